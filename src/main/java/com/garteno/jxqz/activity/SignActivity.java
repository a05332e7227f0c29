/*
 * Runs the check-in screen: a header with the user's avatar, name, points and streak, plus a
 * check-in button, a rules link, and two pages (check-in schedule and ranking) switched by a tab
 * strip. setdata fills the header from a SignData record and sets the button to checked or
 * unchecked. QianDao posts a check-in and updates the header from the reply, and Update refreshes
 * points and streak from a make-up check-in result. count and num hold the streak and points
 * between these calls, and QianDao shows count + 1, so it relies on setdata or Update having set
 * count first.
 */
package com.garteno.jxqz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyCommentViewPagerAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.BuQianDate;
import com.garteno.jxqz.data.SignData;
import com.garteno.jxqz.fragment.SignFragment;
import com.garteno.jxqz.fragment.SignLevelListFragment;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab titles in page order: index 0 matches signFragment and index 1 the ranking fragment.
     * getCount uses this list's size.
     */
    List tabTitles = Arrays.asList("签到时间表", "排行榜");
    private MagicIndicator tab;
    private ViewPager viewPager;
    private TextView tvScore, tvName, tvRight, tv_day;
    private ImageView img, ivQiandao;
    private int count;//连续签到天数
    private int num;//积分
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SignLevelListFragment fragment;
    private SignFragment signFragment;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sign);
        setTitle("我的签到");
        initView();
        // Records the page visit with the analytics SDK, using the application context.
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "我的签到");//诸葛收集数据
    }

    public void setdata(SignData data) {
        count = data.getCount();
        num = data.getUser().getMy_num();
        ImageLoader.displayImage(data.getUser().getAvatar(), img, 20);
        // Without a nickname the username is shown instead, passed through
        // PersonalInformationActivity.setPhoneNum.
        if (TextUtil.isEmpty(data.getUser().getNickname())) {
            tvName.setText(PersonalInformationActivity.setPhoneNum(data.getUser().getUsername()));
        } else {
            tvName.setText(data.getUser().getNickname());
        }
        tvScore.setText("积分 " + data.getUser().getMy_num());
        tv_day.setText("连续签到天数 " + data.getCount() + " 天");
        // getDay 0 shows the unchecked icon; 1 shows the checked icon and changes the label. Any
        // other value leaves the button as the layout set it.
        if (data.getDay() == 0) {
            ivQiandao.setImageResource(R.drawable.qiandao);
        } else if (data.getDay() == 1) {
            ivQiandao.setImageResource(R.drawable.yiqiandao);
            ((TextView) findViewById(R.id.tv_qiandao)).setText("已签到");
        }
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        img = (ImageView) findViewById(R.id.iv_img);
        ivQiandao = (ImageView) findViewById(R.id.iv_qiandao);
        ivQiandao.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tv_day = (TextView) findViewById(R.id.tv_day);

        tab = (MagicIndicator) findViewById(R.id.tab);
        // The title bar's right-hand text view is reused as the rules button.
        tvRight = (TextView) findViewById(R.id.activity_nearby_store_screen);//规则
        tvRight.setText("规则");
        tvRight.setTextColor(getResources().getColor(R.color.right_red));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);

        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles over the full width of the strip instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.font_black));
                simplePagerTitleView.setText((String) tabTitles.get(index));
                // index is final, so each title's click moves the pager to its own page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the indicator at the fixed 30dp line width rather than at the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 30));
                linePagerIndicator.setColors(getResources().getColor(R.color.lingqu));
                return linePagerIndicator;
            }
        };

        commonNavigator.setAdapter(adapter);
        tab.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent, so reporting a 15dp intrinsic width
        // turns it into a 15dp gap between the titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(SignActivity.this, 15);
            }
        });
        // The tab strip is driven through this helper rather than bound to the pager, so only page
        // selections move it. Each selection animates the indicator over 300ms with an overshoot
        // tension of 2.0, and finger drags between pages are not followed.
        final FragmentContainerHelper containerHelper = new FragmentContainerHelper(tab);
        containerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        containerHelper.setDuration(300);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                containerHelper.handlePageSelected(position);
            }
        });

        signFragment = new SignFragment();
        fragment = new SignLevelListFragment();
        // Added in the same order as tabTitles, so a tab index selects its matching page.
        fragments.add(signFragment);
        fragments.add(fragment);

        MyCommentViewPagerAdapter mAdapter = new MyCommentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qiandao:
                QianDao();
                break;
            case R.id.activity_nearby_store_screen:
                Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                // The rules page is shown by WebViewActivity with content id "9" and a fixed
                // title.
                intent.putExtra("content_id", "9");
                intent.putExtra("title", "使用规则");
                v.getContext().startActivity(intent);
                break;
        }
    }

    /**
     * @Description: 签到
     */
    private void QianDao() {
        // The loading dialog is dismissed in both onError and onNext, so it closes whichever way
        // the request ends.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "QianDao");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String response) {
                        cancelLoadingDialog();
                        toast("签到成功");
                        ivQiandao.setImageResource(R.drawable.yiqiandao);
                        ((TextView) findViewById(R.id.tv_qiandao)).setText("已签到");
                        BuQianDate model = JsonUtil.getModel(response, BuQianDate.class);
                        tvScore.setText("积分 " + (Integer.parseInt(model.getNum()) + model.getBalance()));
                        tv_day.setText("连续签到天数 " + (count + 1) + " 天");
                    }
                });
    }

    /**
     * @Description: 补签
     */

    public void Update(BuQianDate data) {
        // count and num arrive as strings and are parsed, so non-numeric text throws
        // NumberFormatException. For example, num "30" with balance 5 stores and shows 35, and
        // count is replaced by the reply's streak.
        count = Integer.parseInt(data.getCount());
        num = Integer.parseInt(data.getNum()) + data.getBalance();
        tvScore.setText("积分 " + (Integer.parseInt(data.getNum()) + data.getBalance()));
        tv_day.setText("连续签到天数 " + data.getCount() + " 天");
    }

}
