/*
 * Lets the user pick a coupon for the cart items whose ids arrive in the "ids" extra, and hands
 * the choice back to the caller. onCreate builds two CouponFragment pages, type "1" for usable and
 * "2" for unusable coupons, and a hidden usage-notes popup. Every onResume fetches the coupon data
 * again, then fills the tab counts, both fragments' lists and the popup text. setBackValue stores
 * the chosen coupon and finishes, and the overridden finish always returns RESULT_OK with those
 * four extras.
 */
package com.garteno.jxqz.activity.yjbl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.SelectCouponBean;
import com.garteno.jxqz.activity.yjbl.fragment.CouponFragment;
import com.garteno.jxqz.adapter.MyCommentViewPagerAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.google.android.material.tabs.TabLayout;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UseCouponActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tb_usecoupon;
    private List<Fragment> fList;
    private CouponFragment fragment1;
    private CouponFragment fragment2;
    private PopupWindow payPopup;
    /**
     * Comma-free cart id string sent as "cart_ids"; stays null if the extra is absent.
     */
    private String ids;
    private TextView tv_couponinfo;

    /**
     * 回调参数
     */
    private String ucId;
    private String couponName;
    private String reduceAmount;
    private String fullAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_coupon);
        setTitle("使用优惠劵");
        TextView tv_use_explain = (TextView) findViewById(R.id.activity_nearby_store_screen);
        tv_use_explain.setText("使用说明");
        tv_use_explain.setVisibility(View.VISIBLE);
        tv_use_explain.setOnClickListener(this);
        // A failure here is only logged, so ids stays null and the request still goes out.
        try {
            ids = getIntent().getStringExtra("ids");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tb_usecoupon = findViewById(R.id.tb_usecoupon);
        ViewPager vp_usecoupon = findViewById(R.id.vp_usecoupon);
        fList = new ArrayList<>();
        fragment1 = new CouponFragment();
        Bundle b1 = new Bundle();
        b1.putString("type", "1");
        fragment1.setArguments(b1);
        // List order sets the page order: index 0 is the usable tab and index 1 the unusable tab,
        // and onNext relies on this.
        fList.add(fragment1);

        fragment2 = new CouponFragment();
        Bundle b2 = new Bundle();
        b2.putString("type", "2");
        fragment2.setArguments(b2);
        fList.add(fragment2);

        FragmentManager fm = getSupportFragmentManager();
        MyCommentViewPagerAdapter adapter = new MyCommentViewPagerAdapter(fm, fList);
        vp_usecoupon.setAdapter(adapter);
        tb_usecoupon.setupWithViewPager(vp_usecoupon);
        tb_usecoupon.setTabsFromPagerAdapter(adapter);
        // Placeholder counts shown until requestCoupon's response replaces them with the server's
        // numbers.
        tb_usecoupon.getTabAt(0).setText("可用优惠劵(1)");
        tb_usecoupon.getTabAt(1).setText("不可用优惠劵(2)");

        // Posting defers the margin change until the tab views are laid out and attached to the
        // strip.
        tb_usecoupon.post(new Runnable() {
            @Override
            public void run() {
                //第0个tab与第1个tab的中间的间距
                setIndicator(tb_usecoupon, 30, 30);
            }
        });

        initPopup();
    }


    /**
     * Reaches the TabLayout's private "mTabStrip" field by reflection and gives every tab view
     * equal weight with the given side margins in dip, which narrows the indicator to the text
     * area. If the field is missing it logs and returns without changes.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (tabStrip == null) {
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display metrics, e.g. 30 dip at density 2.0 gives
        // 60 px; the cast truncates any fraction.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes all tabs share the strip width equally after margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public void initPopup() {
        // Built once in onCreate; requestCoupon later writes the explanation into tv_couponinfo,
        // so this must run before the first response.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_usecoupon, null);
        TextView tv_confirm = popupView.findViewById(R.id.tv_confirm);
        tv_couponinfo = popupView.findViewById(R.id.tv_couponinfo);
        tv_confirm.setOnClickListener(this);
        //创建一个PopuWidow对象
        payPopup = new PopupWindow(popupView, ScreenUtil.getScreenWidth(this) - Util.dp2px(this, 60), LinearLayout.LayoutParams.WRAP_CONTENT);
        //使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
        payPopup.setFocusable(true);
        //设置点击外边可消失
        payPopup.setOutsideTouchable(true);
        // An empty background drawable is set together with outside-touchable so taps outside the
        // popup can dismiss it.
        payPopup.setBackgroundDrawable(new BitmapDrawable());
        //设置播放窗口消失监听
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Every dismissal path, confirm button or outside tap, restores the window dimming
                // applied when the popup opened.
                Util.setBackgroundAlpha(UseCouponActivity.this, 1.0f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_nearby_store_screen:
                // Shows the usage-notes popup centred over the tab bar and dims the rest of the
                // window to half opacity.
                payPopup.showAtLocation(tb_usecoupon, Gravity.CENTER, 0, 0);
                Util.setBackgroundAlpha(UseCouponActivity.this, 0.5f);
                break;
            case R.id.tv_confirm:
                payPopup.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume after onCreate and again each time the screen returns, so
        // counts and lists are refreshed.
        requestCoupon();
    }

    /**
     * 获取优惠劵
     */
    private void requestCoupon() {
        HashMap<String, String> sendMap = new HashMap<>();
        sendMap.put("v", "CV1");
        sendMap.put("m", "Order");
        sendMap.put("c", "Coupon");
        sendMap.put("userid", User.getInstance().getUserid());
        sendMap.put("cart_ids", ids);
        // The signature is computed from the listed keys and the map before "sign" is added, so
        // "sign" is never part of its own input.
        String sgin = StringUtil.getSginString(new String[]{"c", "m", "v", "SIGN_SALT_PLACEHOLDER", "cart_ids"}, sendMap);
        sendMap.put("sign", sgin);
        mDataManager.loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", sendMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog appears as soon as the request subscribes; onNext and onError
                // both close it.
                showLoadingDialog();
                super.onSubscribe(d);
            }

            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                SelectCouponBean couponBean = JsonUtil.getModel(s, SelectCouponBean.class);
                tb_usecoupon.getTabAt(0).setText("可用优惠劵(" + couponBean.getUsable_num() + ")");
                tb_usecoupon.getTabAt(1).setText("不可用优惠劵(" + couponBean.getUnable_num() + ")");


                // Both lists share the UnableBean element type; the usable one feeds fragment1 and
                // the unusable one feeds fragment2.
                List<SelectCouponBean.UnableBean> usable = couponBean.getUsable();
                List<SelectCouponBean.UnableBean> unable = couponBean.getUnable();

                fragment1.setmList(usable);
                fragment2.setmList(unable);

                tv_couponinfo.setText(couponBean.getCoupon_explain());
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    /**
     * Records the chosen coupon's id, name, discount and threshold amounts, then closes the screen
     * so finish can deliver them.
     */
    public void setBackValue(String ucId, String couponName, String reduceAmount, String fullAmount) {
        this.ucId = ucId;
        this.couponName = couponName;
        this.reduceAmount = reduceAmount;
        this.fullAmount = fullAmount;

        finish();
    }

    /**
     * Every call to finish sets the result to RESULT_OK with whatever values the four fields hold
     * at that moment.
     */
    @Override
    public void finish() {
        Intent mIntent = new Intent();
        mIntent.putExtra("ucId", ucId);
        mIntent.putExtra("couponName", couponName);
        mIntent.putExtra("reduceAmount", reduceAmount);
        mIntent.putExtra("fullAmount", fullAmount);
        // 设置结果，并进行传送
        this.setResult(Activity.RESULT_OK, mIntent);
        super.finish();
    }
}
