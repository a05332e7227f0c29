/*
 * Redeems a voucher code typed by the user. The button sends a non-empty code together with the
 * user id in a POST request. The loading dialog shows on subscribe and is cancelled at the start
 * of getDataFromNet, on a parse failure or on error. The response is parsed into ExchangeDataBean.
 * A status of 0 shows the data value, replaces any open coupon list with a fresh one and finishes
 * this screen; any other status shows msg.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.retrofit.HttpSubscriber;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CouponExchange extends BaseActivity {

    private EditText etExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_exchange);
        setTitle("代金券兑换");
        initView();
    }

    private void initView() {
        etExchange = findViewById(R.id.et_exchange);
        TextView exchange = findViewById(R.id.tv_sure_exchange);
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; a code of spaces is sent as typed.
                if (!etExchange.getText().toString().equals("")) {
                    request(etExchange.getText().toString());
                } else {
                    ToastUtils.showToast("请输入有效的券码");
                }
            }
        });
    }

    private void request(String number) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "CouponExchange");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("number", number);
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog();
                super.onSubscribe(d);
            }

            @Override
            public void onNext(String s) {
                try {
                    // If parsing throws, the dialog is cancelled here and no toast is shown.
                    getDataFromNet(s);
                } catch (Exception e) {
                    cancelLoadingDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    private void getDataFromNet(String time) {
        cancelLoadingDialog();

        // A null body shows nothing and leaves this screen open.
        if (time != null) {
            Gson gson0 = new Gson();//json数据解析需要的gson对象

            //json数据解析
            Type type0 = new TypeToken<ExchangeDataBean>() {
            }.getType();
            ExchangeDataBean data0 = gson0.fromJson(time, type0);
            // The int status is compared as text, so only 0 counts as success. Gson leaves an int
            // field at 0 when the key is absent, which also passes this check.
            if (("" + data0.getStatus()).equals("0")) {
                ToastUtils.showToast("" + data0.getData());
                // Closes any open coupon list first, then opens a new one with couponsType set to
                // "-1", so only one copy remains.
                finishActivity(MyCouponsActivity.class);
                ABAppUtil.moveTo(this, MyCouponsActivity.class, "couponsType", "-1");
                finish();
            } else {
                ToastUtils.showToast("" + data0.getMsg());
            }
        }
    }

    /**
     * Gson target for the exchange response. Data is typed Object so any JSON value parses, and it
     * is displayed through string concatenation.
     */
    public static class ExchangeDataBean {

        private int status;
        private Object data;
        private String msg;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

}
