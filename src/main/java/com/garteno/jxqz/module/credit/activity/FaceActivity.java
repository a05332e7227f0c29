/*
 * Only inflates the activity_face layout; it reads no extras and sets no listeners.
 */
package com.garteno.jxqz.module.credit.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garteno.jxqz.R;

public class FaceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
    }
}
