/*
 * Shows the logged-in user's bean balance and links to pay, transfer and detail screens. On each
 * resume, a logged-in user triggers requestNet, which posts a user-info query; getDataFromNet
 * parses the reply, stores the returned user globally through User.setUser, shows the balance and
 * only then attaches the pay and transfer click handlers. The header detail link is clickable from
 * onCreate on, before any reply arrives.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.InformationResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.Config;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

/**
 * Description: 我的晋享豆
 * 需要用户id
 */
public class MyBeanActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_pay_bean;// 用晋享豆支付
    private TextView tv_send_bean;// 转赠晋享豆
    private TextView headClear;
    private TextView tv_bean_number;
    /**
     * Balance from the last successful reply; null until then, which is why the transfer button,
     * which forwards it, is not wired earlier.
     */
    private String bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bean);

        setTitle("我的晋享豆");
        tv_bean_number = (TextView) findViewById(R.id.tv_bean_number);

        // 用晋享豆支付
        tv_pay_bean = (TextView) findViewById(R.id.tv_pay_bean);
        // 转赠晋享豆
        tv_send_bean = (TextView) findViewById(R.id.tv_send_bean);

        // 查看明细
        headClear = (TextView) findViewById(R.id.activity_shopping_car_head_clear);
        // The layout's shared header text view is made visible and relabelled here to act as the
        // detail link.
        headClear.setVisibility(View.VISIBLE);
        headClear.setText("查看明细");
        headClear.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh and page tracking both run only for a logged-in user; otherwise the pay and
        // transfer buttons never get listeners.
        if (User.isLogin()) {
            requestNet(User.getInstance().getUserid());
            MobclickAgent.onPageStart("我的晋享豆"); //统计页面
            MobclickAgent.onResume(this);
        }
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的晋享豆");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shopping_car_head_clear:// 查看明细
                // Opens the detail list with extra "key" set to "1"; MyIntegralActivity decides
                // what that value selects.
                ABAppUtil.moveTo(v.getContext(), MyIntegralActivity.class, "key", "1");
                break;
            case R.id.tv_pay_bean:// 用晋享豆支付
                ABAppUtil.moveTo(v.getContext(), PayBeanActivity.class);
                break;
            case R.id.tv_send_bean:// 转赠晋享豆
                ABAppUtil.moveTo(v.getContext(), SendBeanActivity.class, "bean", bean);
                break;
        }
    }

    public void requestNet(String uid) {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("class", "GetUserinfo31");
        mHashMap.put("app", "Cas");
        mHashMap.put("sign", "123456");
        mHashMap.put("pushid", Config.JPUSH_ID);
        mHashMap.put("pushdtype", "1");
        mHashMap.put("userid", User.getInstance().getUserid());

        String url = "https://www.shop.example/apiSafe2/";
        // The reply arrives asynchronously in onNext as a raw JSON string; a null string is
        // treated in getDataFromNet as a timeout.
        DataManager.getDataManager().loadPostJsonResponse(url, mHashMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String json) {
        if (json == null) {
            Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_LONG).show();
        } else {

            Gson gson = new Gson();
            InformationResponse s = gson.fromJson(json, new TypeToken<InformationResponse>() {
            }.getType());
            // Status "0" means success; any other status only shows the server message and leaves
            // both buttons unwired.
            if ("0".equals(s.getStatus())) {
                User.setUser(s.getData());
                tv_bean_number.setText(User.getInstance().getBts_bean());
                bean = User.getInstance().getBts_bean();
                tv_send_bean.setOnClickListener(this);
                tv_pay_bean.setOnClickListener(this);
            } else {
                Toast.makeText(getApplicationContext(), s.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
