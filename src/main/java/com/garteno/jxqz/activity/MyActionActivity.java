/*
 * Shows two fragment tabs, the user's own activities and friends' activities, in a ViewPager with
 * one radio button per tab. It reuses the vouchers screen layout, hiding its clear button and
 * relabelling both buttons. Clicking a button moves the pager, and a page change checks the
 * matching button, so the two stay in step whichever the user touches. Setup must run in order:
 * the fragment list is built before the adapter that takes it, and views are found before
 * listeners are attached.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyVouchersFragmentAdapter;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.fragment.FriendsActionFragment;
import com.garteno.jxqz.fragment.MyActionFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyActionActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Tab indexes equal the fragments' positions in list as added by initFragment: 0 is
     * MyActionFragment and 1 is FriendsActionFragment.
     */
    public static final int TAB_MY_ACTION = 0;
    public static final int TAB_FRIENDS_ACTION = 1;


    private ViewPager viewPager;
    private RadioButton myActionRadioButton, friendsActionRadioButton;
    private List<Fragment> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vouchers);
        TextView clearTextView = (TextView) findViewById(R.id.activity_shopping_car_head_clear);
        // The shared layout's clear text view has no role on this screen, so it is hidden.
        clearTextView.setVisibility(View.GONE);
        setTitle("我的活动");
        initFragment();
        initView();
        initListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name so the analytics pair
        // matches.
        MobclickAgent.onPageStart("我的活动");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的活动");
        MobclickAgent.onPause(this);
    }

    //初始化Fragment
    private void initFragment() {
        list = new ArrayList<>();
        MyActionFragment myActionFragment = new MyActionFragment();
        list.add(myActionFragment);
        FriendsActionFragment friendsActionFragment = new FriendsActionFragment();
        list.add(friendsActionFragment);
    }

    //初始化View
    private void initView() {
        viewPager = findViewById(R.id.activity_my_vouchers_viewPager);
        myActionRadioButton = findViewById(R.id.activity_my_vouchers_not_use_radioButton);
        myActionRadioButton.setText("我参与的活动");
        friendsActionRadioButton = findViewById(R.id.activity_my_vouchers_used_radioButton);
        friendsActionRadioButton.setText("好友参与的活动");
        MyVouchersFragmentAdapter myVouchersFragmentAdapter = new MyVouchersFragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(myVouchersFragmentAdapter);
    }

    //初始化监听器
    private void initListener() {
        myActionRadioButton.setOnClickListener(this);
        friendsActionRadioButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }


    //ViewPager滑动监听
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //选中某个完成之后进行回调
    @Override
    public void onPageSelected(int position) {
        // Checking the button here keeps the selection correct after a swipe; any position other
        // than the two tabs leaves the buttons unchanged.
        switch (position) {
            case TAB_MY_ACTION:
                myActionRadioButton.setChecked(true);
                break;
            case TAB_FRIENDS_ACTION:
                friendsActionRadioButton.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // Buttons map to tab indexes by id. The ids come from the vouchers layout, which is why
        // they read not_use and used.
        switch (view.getId()) {
            case R.id.activity_my_vouchers_not_use_radioButton:
                viewPager.setCurrentItem(TAB_MY_ACTION);
                break;
            case R.id.activity_my_vouchers_used_radioButton:
                viewPager.setCurrentItem(TAB_FRIENDS_ACTION);
                break;
        }
    }
}
