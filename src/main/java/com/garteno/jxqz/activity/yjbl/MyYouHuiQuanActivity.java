/*
 * Shows the user's coupons for a shop in three swipeable tabs: 未使用, 已使用 and 已过期. Each tab is a
 * YouHuiQuanFragment given a "type" of 0, 1 or 2, and each tab title carries a count. initData
 * fetches the counts for shopId, then rewrites the titles, the shop name and the coupon
 * explanation text. Choosing a shop through YJBLMainActivity refetches the counts and posts the
 * new shop id on RxBus under the tag "MyYouHuiQuanActivity". The top-right icon opens a small menu
 * popup, and one menu entry opens a centred popup with the coupon explanation. onCreate must build
 * the popups before initData, because the response writes into the explanation popup's text view.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.NewsActivity;
import com.garteno.jxqz.activity.yjbl.bean.CouponsCountBean;
import com.garteno.jxqz.activity.yjbl.fragment.YouHuiQuanFragment;
import com.garteno.jxqz.adapter.MyCommentViewPagerAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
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

/**
 * 我的优惠券页
 */
public class MyYouHuiQuanActivity extends BaseActivity implements View.OnClickListener {
    private ImageView right_icon;
    /**
     * Last parsed count response. It is overwritten on each successful load and stays as before
     * when parsing yields null.
     */
    private CouponsCountBean model;
    /**
     * Small menu anchored near the top-right icon.
     */
    private PopupWindow popupWindow;
    /**
     * Centred coupon-explanation popup; its text is filled in by initData.
     */
    private PopupWindow pupup;
    private String shopId;
    private TextView tv_select_shop;
    private MagicIndicator magic_indicator;
    private CommonNavigatorAdapter adapter;
    private CommonNavigator commonNavigator;
    /**
     * Tab titles, read by position whenever the navigator builds its title views; the count inside
     * the parentheses comes from the server.
     */
    private List<String> mDataList = new ArrayList<String>();
    private ViewPager vpPager;
    private TextView tv_couponinfo;
    /**
     * Fragments in tab order; index i matches title i and carries "type" i.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Reused while building the three tabs, so afterwards it refers only to the last fragment.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_you_hui_quan);
        setTitle("我的优惠券");
        initView();
        shopId = JxqzApplication.shopId;
        initPopupList();
        initPopup();
        initData();
    }

    private void initView() {
        right_icon = (ImageView) findViewById(R.id.right_icon);
        right_icon.setOnClickListener(this);
        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        tv_select_shop = (TextView) findViewById(R.id.tv_select_shop);
        tv_select_shop.setOnClickListener(this);
        vpPager = findViewById(R.id.vp_pager);
        // Zero-count placeholders give the navigator three tabs to draw before the count request
        // answers.
        mDataList.add("未使用 (0)");
        mDataList.add("已使用 (0)");
        mDataList.add("已过期 (0)");
        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.font_black));
                simplePagerTitleView.setText(mDataList.get(position));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager. The pager's page-change listener then
                        // moves the indicator, so the two stay in step whichever one the user
                        // touches.
                        vpPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the underline a fixed 30 dp width instead of matching the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setColors(getResources().getColor(R.color.lingqu));
                return indicator;
            }
        };
        commonNavigator.setAdapter(adapter);
        magic_indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A no-argument ColorDrawable is transparent, so the divider only adds 15 dp of space
        // between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(MyYouHuiQuanActivity.this, 15);
            }
        });
        // The indicator is not bound to the ViewPager directly. This helper animates it to each
        // selected page, and it overshoots because of the interpolator.
        final FragmentContainerHelper helper = new FragmentContainerHelper(magic_indicator);
        helper.setInterpolator(new OvershootInterpolator(2.0f));        // 设置切换动画插值器
        helper.setDuration(300);                                        // 设置切换动画时长
        vpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                helper.handlePageSelected(position);
            }
        });
        // Type 0, 1 and 2 follow the title order 未使用, 已使用 and 已过期.
        fragment = new YouHuiQuanFragment();
        Bundle b = new Bundle();
        b.putInt("type", 0);
        fragment.setArguments(b);
        fragments.add(fragment);
        fragment = new YouHuiQuanFragment();
        Bundle b1 = new Bundle();
        b1.putInt("type", 1);
        fragment.setArguments(b1);
        fragments.add(fragment);
        fragment = new YouHuiQuanFragment();
        Bundle b2 = new Bundle();
        b2.putInt("type", 2);
        fragment.setArguments(b2);
        fragments.add(fragment);
        // The pager's adapter and the navigator's adapter are separate, so both lists must keep
        // the same length and order.
        vpPager.setAdapter(new MyCommentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_icon:                // 气泡
                int[] location = new int[2];
                right_icon.getLocationOnScreen(location);
                // The offsets are raw pixels from the icon's top-left corner on screen. For an
                // icon at (900, 60), the menu appears at (770, 135).
                popupWindow.showAtLocation(right_icon,
                        Gravity.NO_GRAVITY, location[0] - 130, location[1] + 75);
                break;
            case R.id.tv_confirm:
                // Dismissing triggers the popup's dismiss listener, which restores the window's
                // full brightness.
                pupup.dismiss();
                break;
            case R.id.tv_select_shop:
                Intent intent = new Intent(this, YJBLMainActivity.class);
                intent.putExtra("type", "change");
                // The result comes back in onActivityResult, which checks only for result code
                // 200.
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * 右上角更多菜单弹窗
     */
    public void initPopupList() {
        View popview = LayoutInflater.from(this).inflate(R.layout.pop_coupon_details, null);
        TextView tv_xiaoxi = (TextView) popview.findViewById(R.id.tv_xiaoxi);
        tv_xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ABAppUtil.moveTo(MyYouHuiQuanActivity.this, NewsActivity.class);
            }
        });
        TextView tv_home = (TextView) popview.findViewById(R.id.tv_home);
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                RxBus.getDefault().send(new RxBusBean("AcYJBL", "Home"));
                // Opens AcYJBL with the application-wide shop id and shop name, not this screen's
                // shopId, so a shop picked here is not the one passed.
                ABAppUtil.moveTo(MyYouHuiQuanActivity.this, AcYJBL.class, "shopId", JxqzApplication.shopId, "shopName", JxqzApplication.shopName);
            }
        });
        TextView tv_coupon = popview.findViewById(R.id.tv_coupon);
        tv_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup is centred on the pager, and the window behind it is dimmed to half
                // brightness until the popup is dismissed.
                pupup.showAtLocation(vpPager, Gravity.CENTER, 0, 0);
                Util.setBackgroundAlpha(MyYouHuiQuanActivity.this, 0.5f);
            }
        });
        // The menu is sized from the screen. On a 1080×1920 screen it is 360×480 pixels.
        popupWindow = new PopupWindow(popview,
                ScreenUtil.getScreenWidth(this) / 3,
                ScreenUtil.getScreenHeight(this) / 4);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_chat_popup_window_background));
        popupWindow.setOutsideTouchable(true);
        // Being focusable and outside-touchable with a background set lets a tap outside or the
        // back key close the menu.
        popupWindow.setFocusable(true);
    }


    public void initPopup() {
        final View inflate = LayoutInflater.from(this).inflate(R.layout.popup_usecoupon, null);
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        tv_couponinfo = inflate.findViewById(R.id.tv_couponinfo);
        tv_confirm.setOnClickListener(this);
        // Width is the screen width less 60 dp, so there is a margin on each side; the height
        // follows the content.
        pupup = new PopupWindow(inflate, ScreenUtil.getScreenWidth(this) - Util.dp2px(this, 60), ViewGroup.LayoutParams.WRAP_CONTENT);
        pupup.setFocusable(true);
        pupup.setOutsideTouchable(true);
        // An empty background drawable is set so that touches outside the popup dismiss it.
        pupup.setBackgroundDrawable(new BitmapDrawable());
        pupup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by the confirm button, an outside tap or back,
                // so the dimming from the menu entry is always undone.
                Util.setBackgroundAlpha(MyYouHuiQuanActivity.this, 1f);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            shopId = data.getStringExtra("shopId");
            initData();
            // The new shop id goes out on RxBus tagged with this class name after the count reload
            // has been started.
            RxBus.getDefault().send(new RxBusBean("MyYouHuiQuanActivity", shopId));
        }
    }

    /**
     * 获取优惠券数
     */
    private void initData() {
        // Unlike the list screens, the loading dialog shows on every call, including reloads after
        // a shop change.
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Home");
        params.put("c", "MyCouponsNums");
        params.put("store_id", shopId);
        params.put("userid", User.getInstance().getUserid());
        // The signature is computed over these keys before "sign" is added to params.
        String sign = StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "store_id"}, params);
        params.put("sign", sign);
        getmDataManager().loadPostJsonInfo("https://api.example:1343/apicontrol/CvsSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        model = JsonUtil.getModel(s, CouponsCountBean.class);
                        // If parsing fails, the titles, shop name and explanation keep their
                        // earlier values.
                        if (model == null) {
                            return;
                        }
                        tv_select_shop.setText(model.getStore_name());
                        // The titles are rebuilt in tab order, so a tab's position never changes
                        // and only its count does.
                        mDataList.clear();
                        mDataList.add("未使用 (" + model.getSta0() + ")");
                        mDataList.add("已使用 (" + model.getSta1() + ")");
                        mDataList.add("已过期 (" + model.getSta2() + ")");
                        commonNavigator.notifyDataSetChanged();
                        // The navigator re-reads mDataList through the adapter, so the new counts
                        // appear in the titles without rebuilding the pager.
                        adapter.notifyDataSetChanged();
                        tv_couponinfo.setText(model.getCoupon_explain());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The tab titles and popup text keep their previous values after a failed
                        // request.
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }
}
