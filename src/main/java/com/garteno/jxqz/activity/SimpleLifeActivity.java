/*
 * Shows the convenience-payment menu and sends each tapped entry to its payment screen. On
 * creation it sets this activity as the click listener for the entries, then posts one request for
 * a notice record. That record's fields decide whether the heating and fuel entries open or only
 * toast, and whether the sanitation entry is shown. The flags it sets are read later by onClick,
 * so until that response arrives, or if it fails, the gated entries only show the not-yet-open
 * toast. Page start, page end and time on page are reported to Umeng in onResume and onPause, and
 * most navigations also log a Zhuge event.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.module.oil.main.OilMainActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

public class SimpleLifeActivity extends BaseActivity implements View.OnClickListener {
    private ConstraintLayout ll_simple_phone, ll_simple_oil;// 手机话费//加油
    private LinearLayout ll_simple_warm, ll_warm, ll_simple_web, ll_simple_water, ll_simple_tv, ll_simple_more,
            ll_simple_health;// 采暖费//流量//水费//有线电视//燃气费
    /**
     * warm and oil stay false until the notice response sets them. onClick reads them to decide
     * whether a gated entry opens its screen or shows a toast.
     */
    private boolean warm, oil,wxf,health;//采暖

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_life);
        setTitle("便捷缴费");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("便民缴费"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    public void onPause() {
        super.onPause();
        // Pairs with the onPageStart in onResume under the same page name, so the analytics page
        // session is closed when the screen leaves the foreground.
        MobclickAgent.onPageEnd("便民缴费");
        MobclickAgent.onPause(this);
    }

    /**
     * Looks up each entry view and makes this activity its click listener, then starts the notice
     * request. The request must come after the lookups because its callback changes the sanitation
     * entry's visibility.
     */
    private void initView() {
        ll_simple_phone = findViewById(R.id.ll_simple_phone);
        ll_simple_phone.setOnClickListener(this);
        ll_simple_web = findViewById(R.id.ll_simple_web);
        ll_simple_web.setOnClickListener(this);
        ll_simple_oil = findViewById(R.id.ll_simple_oil);
        ll_simple_oil.setOnClickListener(this);
        ll_simple_water = findViewById(R.id.ll_simple_water);
        ll_simple_water.setOnClickListener(this);
        ll_simple_tv = findViewById(R.id.ll_simple_tv);
        ll_simple_tv.setOnClickListener(this);
        ll_simple_more = findViewById(R.id.ll_simple_more);
        ll_simple_more.setOnClickListener(this);
        ll_simple_warm = findViewById(R.id.ll_simple_warm);
        ll_simple_warm.setOnClickListener(this);
        ll_warm = findViewById(R.id.ll_warm);
        ll_simple_health = findViewById(R.id.ll_simple_health);
        // The sanitation entry gets its listener here and again when the response shows it, so it
        // can be tapped even before any response arrives.
        findViewById(R.id.ll_simple_health).setOnClickListener(this);
        requestWarm();
    }

    /**
     * Fetches the switch settings that gate the heating, fuel and sanitation entries. A loading
     * dialog stays up until onNext or onError closes it.
     */
    private void requestWarm() {
        showLoadingDialog();
        // map is the request map shared through the base activity, so it is cleared first to drop
        // any parameters left by an earlier request.
        map.clear();
        map.put("app", "Payment");
        map.put("class", "Notice");
        map.put("type", "8");
        mDataManager.loadPostJsonInfo("https://api.service.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                cancelLoadingDialog();
                // A null result leaves both flags false, so the heating and fuel entries keep
                // showing the not-yet-open toast.
                Notice.DataBean dataBean = JsonUtil.getModel(response, Notice.DataBean.class);
                if (dataBean != null) {
                    // Only the exact value "0" enables an entry. Any other value, for example "1",
                    // leaves its flag false.
                    warm = dataBean.getNotice().equals("0");
                    oil = dataBean.getGroup_oil().equals("0");

                    // 卫生费入口是否显示
                    if (dataBean.getRyws().equals("1")){
                        // A ryws value of "1" hides the entry and its divider line. INVISIBLE
                        // keeps their space in the layout, so the other entries do not shift.
                        ll_simple_health.setVisibility(View.INVISIBLE);
                        findViewById(R.id.ll_simple_health_line).setVisibility(View.INVISIBLE);
                    } else {
                        findViewById(R.id.ll_simple_health).setOnClickListener(SimpleLifeActivity.this);
                        ll_simple_health.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_simple_health_line).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the dialog is closed here, and the flags keep their false defaults.
                super.onError(e);

                cancelLoadingDialog();
            }
        });
    }

    /**
     * Dispatches by view id. Phone, data, sanitation, fuel and heating need a logged-in user and
     * otherwise send the user to LoginActivity. Water, cable TV and gas open without a login
     * check.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_simple_phone://手机话费
                if (User.isLogin()) {
                    startActivity(new Intent(this, PhoneMoneyActivity.class));
                    //诸葛
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "手机话费");
                    // 友盟统计页面跳转效果
                    MobclickAgent.onEvent(this, "PhoneMoneyActivity");
                } else {
                    ABAppUtil.moveTo(this, LoginActivity.class);
                }
                break;
            case R.id.ll_simple_health://卫生费
                if (User.isLogin()) {
                    if (warm) {
                        Intent intent = new Intent(this, GasActivity.class);
                        // GasActivity serves several bill types and is told which one by the
                        // project extra, here "health".
                        intent.putExtra("project", "health");
                        startActivity(intent);
                        //诸葛
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "卫生费");
                    }else {
                        ToastUtils.showToast("暂未开通");
                    }
                } else {
                    ABAppUtil.moveTo(this, LoginActivity.class);
                }
                break;
            case R.id.ll_simple_web: // 流量费
                if (User.isLogin()) {
                    startActivity(new Intent(this, FlowActivity.class));
                    //诸葛
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "流量费");
                    // 友盟统计页面跳转效果
                    MobclickAgent.onEvent(this, "FlowActivity");
                } else {
                    ABAppUtil.moveTo(this, LoginActivity.class);
                }
                break;
            case R.id.ll_simple_oil: // 加油
                if (User.isLogin()) {
                    // The fuel screen opens only when the notice's group_oil field was "0".
                    if(oil){
                        startActivity(new Intent(this, OilMainActivity.class));
                        //诸葛
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "加油");

                        // 友盟统计页面跳转效果
                        MobclickAgent.onEvent(this, "OilPayActivity");
                    }else {
                        ToastUtils.showToast("暂未开通");
                    }
                } else {
                    ABAppUtil.moveTo(this, LoginActivity.class);
                }


                break;
            case R.id.ll_simple_water: // 水费
                // There is no login check on this entry, so a logged-out user goes straight to the
                // water bill screen.
                Intent intentWater = new Intent(this, GasActivity.class);
                intentWater.putExtra("project", "water");
                startActivity(intentWater);
                //诸葛
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "水费");

                // 友盟统计页面跳转效果
                MobclickAgent.onEvent(this, "GasActivity_water");
                break;
            case R.id.ll_simple_tv: // 有线电视
                Intent intentGas = new Intent(this, GasActivity.class);
                intentGas.putExtra("project", "tv");
                startActivity(intentGas);
                //诸葛
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "有线电视费");

                // 友盟统计页面跳转效果
                MobclickAgent.onEvent(this, "GasActivity_tv");
                break;
            case R.id.ll_simple_more: // 燃气费
                Intent intent = new Intent(this, GasActivity.class);
                intent.putExtra("project", "gas");
                startActivity(intent);
                //诸葛
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "燃气费");

                // 友盟统计页面跳转效果
                MobclickAgent.onEvent(this, "GasActivity_Gas");
                break;
            case R.id.ll_simple_warm://采暖费
                if (User.isLogin()) {
                    // The heating screen opens only when the notice's notice field was "0".
                    if (warm) {
                        Intent warnintent = new Intent(this, GasActivity.class);
                        warnintent.putExtra("project", "warm");
                        startActivity(warnintent);
                        //诸葛
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "采暖费");

                        // 友盟统计页面跳转效果
                        MobclickAgent.onEvent(this, "GasActivity_Warm");
                    } else {
                        ToastUtils.showToast("暂未开通");
                        // Returning here ends onClick just as the break below would.
                        return;
                    }
                } else {
                    ABAppUtil.moveTo(this, LoginActivity.class);
                }
                break;
        }
    }
}
