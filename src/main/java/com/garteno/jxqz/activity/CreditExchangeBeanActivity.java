/*
 * Shows the user's credit balance, fetches the credit-to-money exchange rule from the server, and
 * sets up the click listeners for exchanging an entered amount, exchanging everything and using
 * the result at once. onCreate runs initView, then initEvent, then requestNet. initView must come
 * first: it reads the cached balance from User into score, and initEvent hands score and the text
 * views to the two exchange listeners. requestNet fills in the rule text asynchronously, so the
 * buttons can be tapped before the rule has arrived.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.ScoreRuleBean;
import com.garteno.jxqz.listener.CreditExchangeBeanExchangeAllButtonListener;
import com.garteno.jxqz.listener.CreditExchangeBeanExchangeButtonListener;
import com.garteno.jxqz.listener.CreditExchangeBeanUseNowListener;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

/**
 * @title: 积分兑换银币
 * @projectName Jxqz
 */
public class CreditExchangeBeanActivity extends BaseActivity {

    private TextView creditTextView;    //我的积分

    private TextView exchangeRuleTextView;  //兑换规则

    private EditText editText;  //输入所求积分数

    private Button exchangeButton;  //兑换按钮

    private Button exchangeAllButton;   //全部兑换按钮

    private TextView getBeanTextView;   //可获得银币数量

    private TextView useNowTextView;    //立即领用银币

    /**
     * Defaults to "0" so that a string still reaches the listeners when User holds no balance. The
     * listeners receive this String when initEvent runs, so assigning a new value to the field
     * later would not reach them.
     */
    private String score = "0";     //用户积分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_exchang_bean);

        //设置页面标题
        setTitle("积分兑换");

        //初始化视图
        initView();

        //初始化事件
        initEvent();

        //请求网络
        requestNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start/end calls are paired in onResume and onPause under the same page name, so
        // analytics records the time spent on this screen.
        MobclickAgent.onPageStart("积分兑换");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("积分兑换");
        MobclickAgent.onPause(this);

    }

    /**
     * 初始化视图
     */
    private void initView() {
        creditTextView = (TextView) findViewById(R.id.activity_credit_exchange_bean_credit_TextView);

        // A null balance keeps score at "0" and shows "0".
        if (User.getInstance().getBts_score() != null) {
            score = User.getInstance().getBts_score();
            creditTextView.setText(score);
        } else {
            creditTextView.setText("0");
        }

        exchangeRuleTextView = (TextView) findViewById(R.id.activity_credit_exchange_bean_exchange_rule_TextView);

        editText = (EditText) findViewById(R.id.activity_credit_exchange_bean_EditText);

        exchangeButton = (Button) findViewById(R.id.activity_credit_exchange_bean_exchange_Button);

        exchangeAllButton = (Button) findViewById(R.id.activity_credit_exchange_bean_exchange_all_Button);

        getBeanTextView = (TextView) findViewById(R.id.activity_credit_exchange_bean_get_bean_TextView);

        useNowTextView = (TextView) findViewById(R.id.activity_credit_exchange_bean_use_now_TextView);
    }

    /**
     * 请求网络，获得兑换规则
     */
    public void requestNet() {
        //加载对话框
        showLoadingDialog();

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("app", "Base");
        hashMap.put("class", "ScoreRule");
        hashMap.put("sign", "123456");

        // The loading dialog shown above is dismissed in both onNext and onError, so it is closed
        // on success and on failure.
        getmDataManager().loadPostJsonInfo("https://www.shop-api.example/apiSafe2/", hashMap)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String o) {
                        cancelLoadingDialog();

                        try {
                            // Any exception from parsing or from reading the rule is caught below
                            // and only printed, which leaves the rule text as it was.
                            ScoreRuleBean scoreRuleBean = JsonUtil.getModel(o, ScoreRuleBean.class);

                            // An empty rule shows "无". Otherwise the rule is followed by a fixed
                            // suffix, so a rule of "100" is shown as "100积分兑换一元钱".
                            if (TextUtil.isEmpty(scoreRuleBean.getRule())) {
                                exchangeRuleTextView.setText("无");
                            } else {
                                exchangeRuleTextView.setText(scoreRuleBean.getRule() + "积分兑换一元钱");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });

    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //兑换按钮
        exchangeButton.setOnClickListener(new CreditExchangeBeanExchangeButtonListener(this, editText, score, getBeanTextView, creditTextView));

        //全部兑换按钮
        exchangeAllButton.setOnClickListener(new CreditExchangeBeanExchangeAllButtonListener(this, score, getBeanTextView, creditTextView));

        //立即领用
        useNowTextView.setOnClickListener(new CreditExchangeBeanUseNowListener(this));
    }
}
