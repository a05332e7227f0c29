/*
 * Shows the wedding-information screen by inflating its layout when the activity is created.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

public class WeddingInformationActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wedding_information);

    }
}
