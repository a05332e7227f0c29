/*
 * Shows a fixed layout under the title 积分商城 (points mall); it reads no intent extras, sends no
 * request and sets no listeners.
 */
package com.garteno.jxqz.module.integral.exchange;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garteno.jxqz.R;

public class ExchangeCompleteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_comlete);
        setTitle("积分商城");

    }
}
