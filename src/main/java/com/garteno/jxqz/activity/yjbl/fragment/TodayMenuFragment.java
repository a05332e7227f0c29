/*
 * Builds the today's-menu screen and keeps it filled from the server. On creation it sizes a
 * status-bar spacer, puts a single food fragment into a ViewPager, and requests the menu. Tapping
 * the meal title repeats that request. The menu response fills the banner, the scrolling notices,
 * the food fragment's categories, list and cart totals, and the meal label. A lighter cart request
 * runs in onResume only while the fragment is not hidden, and updates just the price and count in
 * the same food fragment.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.WeekDishesActivity;
import com.garteno.jxqz.activity.yjbl.adapter.TodayMenuPagerAdapter;
import com.garteno.jxqz.activity.yjbl.bean.TodayMenuBean;
import com.garteno.jxqz.activity.yjbl.bean.TodayMenuHolder;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.UpDownTextView;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.DensityUtil;
import core.util.JsonUtil;
import core.util.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日菜单
 */
public class TodayMenuFragment extends BaseFragment implements View.OnClickListener {
    private ConvenientBanner banner;
    private List<Fragment> fList;
    /**
     * The only page of the pager. Both responses write into it, so it must exist before
     * requestMenu runs.
     */
    private TodayMenuFoodFragment foodFragment;
    private TodayMenuHolder todayMenuHolder;
    private TextView tb_todaymenu;
    private UpDownTextView tv_notice;
    /**
     * Set only by onHiddenChanged. It starts false, so the first onResume still fetches the cart.
     */
    private boolean hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_today_menu, container, false);
        View sbar = view.findViewById(R.id.sbar);
        // Gives the spacer the status bar's height so the content below starts under the status
        // bar.
        sbar.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getHeight(getContext())));

        banner = (ConvenientBanner) view.findViewById(R.id.cb_todaymenu);
        RelativeLayout rl_todaymenu = (RelativeLayout) view.findViewById(R.id.rl_todaymenu);
        tb_todaymenu = (TextView) view.findViewById(R.id.tb_todaymenu);
        tb_todaymenu.setOnClickListener(this);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_todaymenu);
        TextView head_title = (TextView) view.findViewById(R.id.head_title);
        TextView tv_todaymenu = (TextView) view.findViewById(R.id.tv_todaymenu);
        tv_notice = (UpDownTextView) view.findViewById(R.id.tv_notice);

        head_title.setText("今日菜单");
        tv_todaymenu.setOnClickListener(this);

        fList = new ArrayList<>();
        foodFragment = new TodayMenuFoodFragment();
        fList.add(foodFragment);


        // The child fragment manager ties the pager's page to this fragment's lifecycle rather
        // than the activity's.
        FragmentManager childFragmentManager = getChildFragmentManager();
        viewPager.setAdapter(new TodayMenuPagerAdapter(childFragmentManager, fList));

        // Called after foodFragment is created, because onNext calls refreshMenu and setPrice on
        // it.
        requestMenu();
        return view;
    }

    /**
     * 初始化banner
     */
    private void initBanner(List<TodayMenuBean.BannersBean> bannersBeen) {
        // Every banner page gets its own holder. Pages auto-advance every 5000 ms.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public TodayMenuHolder createHolder() {
                return new TodayMenuHolder();
            }

        }, bannersBeen).setPageIndicator(new int[]{R.drawable.jdwx, R.drawable.jdxz}).startTurning(5000);

        //设置点击监听事件
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * 设置tab标签的间距
     *
     * @param leftMarginDp  左边间距
     * @param rightMarginDp 右边间距
     */
    public void setIndicator(TabLayout tabs, int leftMarginDp, int rightMarginDp) {
        // getDeclaredField looks only at fields declared by the exact runtime class of tabs, not
        // its superclasses.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Needed so the reflective read works even when the field is not public.
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display metrics, and the int cast drops fractions.
        // For example, 10 dp at density 1.5 gives 15 px, and 3 dp at 1.5 gives 4.5, which becomes
        // 4.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDp,
                Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMarginDp,
                Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip's width equally among all tabs after their
            // margins. The padding reset on the line above removes any extra inner space.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the meal title reloads the whole menu. A tap on the weekly entry logs an
        // analytics event and then opens the weekly dishes screen.
        switch (view.getId()) {
            case R.id.tb_todaymenu:
                requestMenu();
                break;
            case R.id.tv_todaymenu:
                MobclickAgent.onEvent(view.getContext(), "yjbl_week");    //点击每周菜单
                startActivity(new Intent(getActivity(), WeekDishesActivity.class));
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept because hiding or showing through a fragment transaction calls onHiddenChanged and
        // not onResume.
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment refreshes the cart, so a hidden tab does not show the loading
        // dialog or make the request.
        if (!hidden) {
            requestCartInfo();
        }
    }

    /**
     * 获取今日菜单
     */
    private void requestMenu() {
        // The v/m/c values choose the server action this post addresses.
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Menu");
        map.put("c", "Index2");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        // The signature is built from the listed key names and the map. userid is sent but is not
        // among the keys passed for signing.
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id"}, map));
        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                // The dialog opens before the base subscriber handles the disposable, and onNext
                // or onError closes it.
                showLoadingDialog();
                super.onSubscribe(disposable);
            }

            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                TodayMenuBean now_bean = JsonUtil.getModel(s, TodayMenuBean.class);
                // The banner is rebuilt from this response's banners each time the menu loads.
                initBanner(now_bean.getBanners());

                List<TodayMenuBean.NoticeBean> notice_list = now_bean.getNotice_list();
                //顶部公告
                ArrayList<String> list = new ArrayList<>();
                // Notices keep the server's order and become the lines the notice view scrolls
                // through.
                for (int i = 0; i < notice_list.size(); i++) {
                    String content = notice_list.get(i).getContent();
                    list.add(content);
                }
                tv_notice.setTextList(list);
                tv_notice.startAutoScroll();

                //顶部分类
                List<TodayMenuBean.CategoryBean> category_list = now_bean.getCategory_list();
                // Categories and dishes go to the food fragment first. Then the cart price and
                // count from the same response set its totals, with price first and count second.
                foodFragment.refreshMenu(category_list, now_bean.getList());
                foodFragment.setPrice(now_bean.getCart_price(), now_bean.getCart_num());

                //标题时间
                int rule_id = now_bean.getRule_id();
                // rule_id 1, 2 or 3 sets the breakfast, lunch or dinner label. Any other value
                // leaves the label's previous text in place.
                switch (rule_id) {
                    case 1: //早餐
                        tb_todaymenu.setText("早餐");
                        break;
                    case 2: //午餐
                        tb_todaymenu.setText("午餐");
                        break;
                    case 3: //晚餐
                        tb_todaymenu.setText("晚餐");
                        break;
                }
            }

            @Override
            public void onError(Throwable t) {
                // The dialog is closed before the base subscriber handles the error, so a failed
                // request does not leave it open.
                cancelLoadingDialog();
                super.onError(t);
            }
        });
    }


    /**
     * 刷新购物车信息
     */
    private void requestCartInfo() {
        // Despite its name, this map holds the posted parameters, built the same way as in
        // requestMenu.
        HashMap<String, String> header = new HashMap<>();
        header.put("v", "CV1");
        header.put("m", "Cart");
        header.put("c", "Data");
        header.put("userid", User.getInstance().getUserid());
        header.put("store_id", JxqzApplication.shopId);
        header.put("cart_type", "1");
        // cart_type is added to the signed key list because it is also sent in the map.
        header.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "cart_type"}, header));

        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", header).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                showLoadingDialog();
                super.onSubscribe(disposable);
            }

            @Override
            public void onNext(String result) {
                cancelLoadingDialog();
                try {
                    // getString throws JSONException when num or total_price is absent. The
                    // exception is caught and printed, and the food fragment keeps its previous
                    // totals.
                    JSONObject obj = new JSONObject(result.toString());
                    String num = obj.getString("num");
                    String total_price = obj.getString("total_price");
                    // The arguments are in the same order as in the menu response: price first,
                    // count second.
                    foodFragment.setPrice(total_price, num);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Same cleanup as the menu request. The dialog closes on failure before the base
                // handling runs.
                cancelLoadingDialog();
                super.onError(t);
            }
        });
    }
}
