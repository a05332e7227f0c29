/*
 * Exchanges points for the user. Two buttons feed one shared field, point: one reads the "point"
 * extra, which IntegralForActivity fills with its displayed balance, and the other reads the
 * number typed into the EditText. Both then call requestNetForExchange, which enforces a 500
 * minimum before posting the exchange request. initView also fires a one-time notice request whose
 * text fills the rule view. A successful exchange passes IntegralForActivity to finishActivity,
 * starts a new IntegralForActivity and finishes this screen, so the balance screen shown
 * afterwards reloads its balance in onCreate.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.PointExchangeBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class IntegralExchangeActivity extends BaseActivity {

    /**
     * Written by each button handler immediately before calling requestNetForExchange, which reads
     * it; no other code sets it.
     */
    private int point;
    private EditText etPoint;
    private TextView tvExchangeRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange);
        setTitle("积分兑换");
        initView();

    }

    private void initView() {
        etPoint = (EditText) findViewById(R.id.et_points_exchange_num);
        tvExchangeRule = (TextView) findViewById(R.id.tv_exchange_rule);
        TextView convertAll = (TextView) findViewById(R.id.tv_points_all_exchange);
        convertAll.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extra holds the balance text from the previous screen. It is trimmed
                        // and parsed, for example " 1200 " becomes 1200. A missing extra does
                        // nothing, and text that is not a number returns without sending any
                        // request.
                        if (getIntent().getStringExtra("point") != null) {
                            try {
                                point = Integer.parseInt(getIntent().getStringExtra("point").trim());
                            } catch (NumberFormatException e) {
                                return;
                            }
                            requestNetForExchange();
                        }
                    }
                }
        );
        TextView convert = (TextView) findViewById(R.id.tv_points_exchange);
        convert.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // TextUtils.isEmpty treats both null and "" as empty, so an empty field
                        // shows a prompt and sends nothing.
                        if (!TextUtils.isEmpty(etPoint.getText())) {
                            point = Integer.parseInt(etPoint.getText().toString());
                            requestNetForExchange();
                        } else {
                            ToastUtils.showToast("请输入要兑换的数量");
                        }
                    }
                }
        );

        // Runs once per creation of the activity, because initView is only called from onCreate.
        requestNetForNotice();
    }

    private void requestNetForNotice() {
        HashMap<String, String> param = new HashMap<>();
        param.put("app", "Payment");
        param.put("class", "Notice");
        // Type "7" selects which notice the server returns; the reply is mapped straight to
        // Notice.DataBean.
        param.put("type", "7");
        param.put("sign", "123456");

        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", param)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        Notice.DataBean notice = JsonUtil.getModel(s, Notice.DataBean.class);
                        TextView rule = (TextView) findViewById(R.id.tv_exchange_rule);
                        rule.setText(notice.getNotice());
                    }
                });
    }

    private void requestNetForExchange() {

        // The 500 check happens on the client before any request, so 499 shows the shortfall toast
        // with no network call, while 500 or more is posted as a decimal string, for example 1200
        // is sent as "1200".
        if (point >= 500) {
            HashMap<String, String> param = new HashMap<>();
            param.put("app", "RxCard");
            param.put("class", "Integral_Exchange");
            param.put("userid", User.getInstance().getUserid());
            param.put("point", point + "");
            param.put("flag", "1");

            mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", param)
                    .safeSubscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The loading dialog appears when the subscription starts; onCompleted
                            // and onError both cancel it, so it closes whether the request ends
                            // normally or fails.
                            showLoadingDialog();
                            super.onSubscribe(d);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            cancelLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            cancelLoadingDialog();
                        }

                        @Override
                        public void onNext(String s) {
                            PointExchangeBean pointExchangeBean = JsonUtil.getModel(s, PointExchangeBean.class);
                            // A status of 0 is treated as success; every other value shows the
                            // server's message and keeps this screen open so the user can retry.
                            if (pointExchangeBean.getStatus() == 0) {
                                ToastUtils.showToast("兑换成功");
                                finishActivity(IntegralForActivity.class);
                                // The new IntegralForActivity queries the balance again in its
                                // onCreate, so the points it shows already reflect this exchange.
                                ABAppUtil.moveTo(IntegralExchangeActivity.this, IntegralForActivity.class);
                                finish();
                            } else {
                                ToastUtils.showToast(pointExchangeBean.getMsg());
                            }
                        }
                    });
        } else {
            ToastUtils.showToast("您兑换的积分不足500");
        }
    }

}
