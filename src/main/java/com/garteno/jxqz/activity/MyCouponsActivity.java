/*
 * Shows the user's coupons on two tabs filled by two requests sent one after the other. onCreate
 * reads the coupon type, payable amount and seckill flag from the intent, then requestCouponNet
 * sends status "0"; when that reply succeeds, getDataFromNet keeps its list, switches
 * requestStatues to "1" and sends the second request. Only the status "1" reply builds both
 * fragments and sets the pager adapter, so the tabs stay empty if either request fails or returns
 * no data. Tab buttons and pager selection are kept in step through onClick and onPageSelected.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyVouchersFragmentAdapter;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.fragment.MyVouchersFragment;
import com.garteno.jxqz.http.bean.MyCouponBean;
import com.garteno.jxqz.http.bean.MyCouponInfoBean;
import com.garteno.jxqz.http.response.MyCouponResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Description 我的优惠券页面
 */
public class MyCouponsActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    // 优惠券信息
    private MyCouponBean myCouponBean = new MyCouponBean();
    // 未使用
    private RadioButton notUsedRadioButton;
    // 已过期
    private RadioButton expiredRadioButton;
    //导航栏的 兑换 文字
    private TextView tvExchange;
    /**
     * Filled by initFragment in tab order: TAB_NOT_USED holds the first reply's list, TAB_EXPIRED
     * the second's.
     */
    private List<Fragment> fragments;
    private List<MyCouponInfoBean> unUseInfoBean;
    private List<MyCouponInfoBean> useInfoBean;
    private ViewPager viewPager;
    /**
     * Tab indices shared by initFragment, onClick and onPageSelected.
     */
    public static final int TAB_NOT_USED = 0;
    public static final int TAB_EXPIRED = 1;

    /**
     * Status of the request in flight: "0" for the first fetch, "1" for the chained second one;
     * getDataFromNet branches on it.
     */
    private String requestStatues;
    private String type;
    private String shijipay = "";
    private String is_seck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vouchers);
        unUseInfoBean = new ArrayList<>();
        requestStatues = "0";
        useInfoBean = new ArrayList<>();
        setTitle("我的代金券");
        // If the intent has no extras, requireNonNull throws and the catch swallows it, so
        // shijipay keeps "" and is_seck stays null; type is already read by then.
        try {
            Intent intent = getIntent();
            type = intent.getStringExtra("couponsType");
            shijipay = Objects.requireNonNull(intent.getExtras()).getString("shijipay");
            is_seck = intent.getStringExtra("is_seckill");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "我的代金券");
        requestCouponNet(User.getInstance().getUserid(), type, requestStatues);
        initView();
        initListener();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的代金券"); //统计页面
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的代金券");
        MobclickAgent.onPause(this);
    }

    // 初始化碎片
    private void initFragment() {
        // Each fragment gets its tab index as "type", the intent's coupon type as "from", the same
        // shijipay, and its own list as "infoBean".
        for (int i = 0; i < 2; i++) {
            if (i == TAB_NOT_USED) {
                MyVouchersFragment fragment = new MyVouchersFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", i);
                bundle.putString("from", type);
                bundle.putString("shijipay", shijipay);
                bundle.putSerializable("infoBean", (Serializable) unUseInfoBean);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                MyVouchersFragment fragment = new MyVouchersFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", i);
                bundle.putString("from", type);
                bundle.putString("shijipay", shijipay);
                bundle.putSerializable("infoBean", (Serializable) useInfoBean);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

        }
    }

    // 初始化视图
    private void initView() {
        fragments = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.activity_my_vouchers_viewPager);
        tvExchange = (TextView) findViewById(R.id.activity_shopping_car_head_clear);

        tvExchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ABAppUtil.moveTo(MyCouponsActivity.this, CouponExchange.class);
            }
        });

        notUsedRadioButton = (RadioButton) findViewById(R.id.activity_my_vouchers_not_use_radioButton);
        expiredRadioButton = (RadioButton) findViewById(R.id.activity_my_vouchers_used_radioButton);


    }

    // 初始化监听
    private void initListener() {
        notUsedRadioButton.setOnClickListener(this);
        expiredRadioButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.activity_my_vouchers_not_use_radioButton:
                // The buttons use plain click listeners; the pager then fires onPageSelected,
                // which re-checks the button.
                viewPager.setCurrentItem(TAB_NOT_USED);
                break;
            case R.id.activity_my_vouchers_used_radioButton:
                viewPager.setCurrentItem(TAB_EXPIRED);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        switch (arg0) {
            case TAB_NOT_USED:
                notUsedRadioButton.setChecked(true);
                break;
            case TAB_EXPIRED:
                expiredRadioButton.setChecked(true);
                break;
        }
    }

    private void requestCouponNet(String userid, String storeId, String requestStatues) {
        showLoadingDialog();
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("app", "Bts");
        mHashMap.put("class", "CouponList2");
        mHashMap.put("sign", "123456");

        mHashMap.put("userid", userid);
        // The intent's coupon type arrives here as storeId and is sent as storeid.
        mHashMap.put("storeid", storeId);
        mHashMap.put("status", requestStatues);

        // An "all" extra equal to "1" forces is_seckill to "2", overriding the intent's flag;
        // otherwise the flag is sent only when present.
        if (Objects.equals(getIntent().getStringExtra("all"), "1")) {
            mHashMap.put("is_seckill", "2");
        } else {
            if (is_seck != null) {
                mHashMap.put("is_seckill", is_seck);
            }
        }

        DataManager.getDataManager().
                loadPostJsonResponse("https://www.shop.example/apiSafe2/", mHashMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String json) {
        if (json != null) {
            Gson gson = new Gson();
            MyCouponResponse s = gson.fromJson(json, new TypeToken<MyCouponResponse>() {
            }.getType());
            if ("0".equals(s.getStatus())) {
                cancelLoadingDialog();
                // 成功
                if (s.getData() != null) {
                    // First reply: every coupon in its list is set to status "2" before the list
                    // is kept for the first tab, then the second request is chained with status
                    // "1". A null list stays null and still reaches the first fragment.
                    if (requestStatues.equals("0")) {
                        myCouponBean = s.getData();
                        unUseInfoBean = myCouponBean.getList();
                        if (unUseInfoBean != null) {
                            for (int i = 0; i < unUseInfoBean.size(); i++) {
                                unUseInfoBean.get(i).setStatus("2");
                            }
                        }
                        requestStatues = "1";
                        requestCouponNet(User.getInstance().getUserid(), type, requestStatues);
                    } else if (requestStatues.equals("1")) {
                        myCouponBean = new MyCouponBean();
                        myCouponBean = s.getData();
                        useInfoBean = myCouponBean.getList();
                        // Fragments are built only here, once both lists are known, and a new
                        // adapter is set each time this branch runs.
                        initFragment();
                        // 初始化适配器
                        MyVouchersFragmentAdapter adapter = new MyVouchersFragmentAdapter(getSupportFragmentManager(), fragments);
                        viewPager.setAdapter(adapter);
                    }

                } else {
                    // A success status with null data stops the chain here, so no adapter is set
                    // for either tab.
                    Toast.makeText(this, "请求无效", Toast.LENGTH_LONG).show();
                }
            } else {
                // 失败
                Toast.makeText(this, s.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Reached after timeout, error status and success alike.
        cancelLoadingDialog();
    }

    //判断已过期
    private void judgeOverdue() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date currentTime = sdf.parse(myCouponBean.getTime());
            for (int i = 0; i < unUseInfoBean.size(); i++) {
                Date beginTime = sdf.parse(unUseInfoBean.get(i).getEnd_time());
                long diff = currentTime.getTime() - beginTime.getTime();
                if (diff > 0 && unUseInfoBean.get(i).getStatus().equals("0")) {
                    unUseInfoBean.get(i).setStatus("2");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
