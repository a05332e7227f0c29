/*
 * Builds a message-center screen with three tabs, each showing a NewsTabFragment that gets a
 * "type" argument taken from its position. onCreate sets the layout and then calls init, which
 * creates the tabs, fragments and adapter and links the TabLayout to the ViewPager. onResume and
 * onPause report page start and end, plus session timing, to Umeng analytics under one page name.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ViewPagerAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.fragment.NewsTabFragment;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 消息中心页面
 */

public class NewsActivity extends BaseActivity {




    //实例化view
    private TabLayout tab;
    private ViewPager viewPager;

    //文字数组
    private String[] stringArray = {"好友消息", "平台消息", "活动消息"};

    //fragment
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // init must run after setContentView so that findViewById can find the tab and pager
        // views.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("消息中心");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息中心");
        MobclickAgent.onPause(this);
    }

    private void init() {
        setTitle(getString(R.string.message_center_title));
        tab = (TabLayout) findViewById(R.id.fragment_new_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.fragment_new_viewPager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> stringList = new ArrayList<>();
        //add Tab
        for (int i = 0; i < stringArray.length; i++) {
            tab.addTab(tab.newTab().setText(stringArray[i]));
            stringList.add(stringArray[i]);
            NewsTabFragment fragment=new NewsTabFragment();
            Bundle bundle=new Bundle();
            // Position i maps to type i+1, so the third tab (i=2) gets the string "3".
            bundle.putString("type",""+(i+1)); //type===1 好友消息  type===2 平台消息  type===3 活动消息
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, stringArray);
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(viewPagerAdapter);
        tab.setTabsFromPagerAdapter(viewPagerAdapter);
        tab.setTabMode(TabLayout.MODE_FIXED);
        // Links tab selection and page swipes in both directions.
        tab.setupWithViewPager(viewPager);


    }

}
