/*
 * Shows the activity_test layout and adds a single tab labelled "hello" to its TabLayout; nothing
 * else is set up.
 */
package com.garteno.jxqz.module.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garteno.jxqz.R;
import com.google.android.material.tabs.TabLayout;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        TabLayout tabLayout = findViewById(R.id.tab);
        tabLayout.addTab(tabLayout.newTab().setText("hello"));
    }
}
