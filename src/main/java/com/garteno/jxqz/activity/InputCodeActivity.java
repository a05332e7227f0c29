/*
 * Lets the user type a code and submit it to the server for checking. onCreate inflates the
 * layout, then initView binds the views and holdEvent attaches the click handler; holdEvent must
 * run second because it dereferences sureTest. Each tap reads the field and posts it with the
 * current user id, and the reply string is passed to getDataFromNet. A reply with status "0"
 * passes the scanner activity class to finishActivity, opens MyTestActivity and finishes this
 * screen. Any other status shows the server's message, and a null reply shows a timeout toast.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.MyTestResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.HashMap;

import zxing.MipcaActivityCapture;

public class InputCodeActivity extends BaseActivity {
    private String er_code;
    private TextView sureTest;
    private EditText etInputCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);
        initView();
        holdEvent();
    }

    private void holdEvent() {
        sureTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etInputCode.getText() == null) {
                    er_code = "";
                }
                // The field is read fresh on every tap, so the text present at the moment of the
                // click is what gets sent; an empty field sends an empty string.
                er_code = etInputCode.getText().toString();
                requestMyCode(er_code);
            }
        });
    }

    private void initView() {
        setTitle("券码验单");
        sureTest = (TextView) findViewById(R.id.sure_test);
        etInputCode = (EditText) findViewById(R.id.et_input_code);
    }

    /**
     * Builds the form parameters and posts them; the only result handling is onNext, which hands
     * the raw reply to getDataFromNet.
     */
    public void requestMyCode(String code) {
        HashMap<String, String> param = new HashMap<>();
        param.put("app", "Bts");
        param.put("class", "MpVerify3");
        param.put("sign", "123456");
        param.put("userid", User.getInstance().getUserid());
        param.put("e_code", code);
        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop.example/apiSafe2/", param)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    private void getDataFromNet(String json) {
        if (json != null) {
            Gson gson = new Gson();
            Type type = (new TypeToken<MyTestResponse>() {
            }).getType();
            MyTestResponse response = gson.fromJson(json, type);

            // The status is compared as the string "0", and calling equals on the literal means a
            // null status falls into the else branch instead of throwing.
            if ("0".equals(response.getStatus())) {
                Toast.makeText(this, "核单成功", Toast.LENGTH_LONG).show();
                finishActivity(MipcaActivityCapture.class);
                ABAppUtil.moveTo(this, MyTestActivity.class);
                // Finishing after starting MyTestActivity removes this screen, so Back from the
                // next screen does not return to the code entry.
                finish();
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
