/*
 * Sets, changes or resets a six-character payment password; the intent extra "type" ("modify",
 * "forget" or "set") only picks the title. A click on the next button checks that both fields hold
 * exactly six characters and match, then posts them with a computed sign. On success it toasts,
 * posts an RxBus event tagged for WalletActivity with "hasSet", and closes the screen.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.StringUtil;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

/**
 * 设置支付密码
 *
 */
public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_pwd;
    private EditText et_repwd;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_pay_password);
        try {
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any other type value leaves the default title in place.
        switch (type) {
            case "modify":
                setTitle("修改支付密码");

                break;
            case "forget":
                setTitle("忘记支付密码");
                break;
            case "set":
                setTitle("设置支付密码");
                break;
        }

        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_repwd = (EditText) findViewById(R.id.et_repwd);
        findViewById(R.id.next_step).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The only view given this listener is next_step, so there is no id check. The length test
        // uses the untrimmed text: "123456" passes, while "12345" fails.
        if (et_pwd.getText().toString().length() != 6 || et_repwd.getText().toString().length() != 6) {
            toast("请输入正确的支付密码！");
        } else if (!et_pwd.getText().toString().toString().equals(et_repwd.getText().toString().trim())) {
            toast("两次密码不一致，请重新输入！");
        } else {
            requestNet();
        }

    }

    /**
     * The loading dialog is shown before the map is built, and both callbacks hide it.
     */
    private void requestNet() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "SetPaypwd");
        map.put("phone", getIntent().getStringExtra("phone"));
        // Both values are trimmed before sending, and the sign is computed over all six listed
        // keys.
        map.put("password", et_pwd.getText().toString().trim());
        map.put("rpassword", et_repwd.getText().toString().trim());
        String[] signKeys = new String[]{
                "v",
                "m",
                "c",
                "phone",
                "password",
                "rpassword",
        };

        map.put("sign", StringUtil.getSginString(signKeys, map));
        mDataManager.loadPostJsonInfo("https://www.shop.example:83/apicontrol/conv", map)
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        toast("设置成功");

                        // Tells a subscriber keyed to "WalletActivity" that a payment password now
                        // exists.
                        RxBus.getDefault().post(new RxBusBean("WalletActivity", "hasSet"));

                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });


    }
}
