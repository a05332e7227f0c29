/*
 * Offers two entries for managing the payment password, and both forward the "phone" extra this
 * screen was started with. The change entry opens ChangePayPwd1Activity. The forget entry opens
 * PayPasswordActivity with type "forget".
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

/**
 * 支付管理
 */
public class PayManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_changePw;
    private TextView tv_forgetPw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_manager);
        setTitle("支付管理");
        tv_changePw = (TextView) findViewById(R.id.tv_changePw);
        tv_forgetPw = (TextView) findViewById(R.id.tv_forgetPw);

        tv_changePw.setOnClickListener(this);
        tv_forgetPw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_changePw:
                try {
                    Intent intent = new Intent(this,ChangePayPwd1Activity.class);
                    // The phone extra is passed through unchanged and is null when the caller did
                    // not supply it.
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    startActivity(intent);
                } catch (Exception e) {
                    // A failure to start the next screen is only printed, so the tap shows nothing
                    // to the user.
                    e.printStackTrace();
                }
                break;

            case R.id.tv_forgetPw:
                try {
                    Intent intent = new Intent(this,PayPasswordActivity.class);
                    intent.putExtra("type","forget");
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
