/*
 * Shows, under a fixed title, the name and number passed as "card_name" and "card_no" Intent
 * extras in two text views. Nothing is edited or sent.
 */
package com.garteno.jxqz.module.credit.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garteno.jxqz.R;

public class CreditUpdateActivity extends AppCompatActivity {

    private TextView tvCardName;
    private TextView tvCardNo;
    private String card_name;
    private String card_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_update);
        setTitle("身份证照片认证");
        // A missing extra is read as null, and TextView shows null as empty text.
        card_name = getIntent().getStringExtra("card_name");
        card_no = getIntent().getStringExtra("card_no");
        tvCardName = (TextView) findViewById(R.id.tv_id_card_name);
        tvCardNo = (TextView) findViewById(R.id.tv_id_card_no);
        tvCardName.setText(card_name);
        tvCardNo.setText(card_no);
    }
}
