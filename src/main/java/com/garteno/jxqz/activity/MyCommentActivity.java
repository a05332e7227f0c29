/*
 * Shows the user's comments in three fragments inside a ViewPager, tabbed by a RadioGroup. init
 * must run before initData, because initData hands the looked-up views to the adapter and to two
 * listener classes that keep tabs and pages in step.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyCommentViewPagerAdapter;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.fragment.MyCommentChatFragment;
import com.garteno.jxqz.fragment.MyCommentCommodityFragment;
import com.garteno.jxqz.fragment.MyCommentNewsFragment;
import com.garteno.jxqz.listener.MyCommentRadioGroupListener;
import com.garteno.jxqz.listener.MyCommentViewPagerListener;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseFragmentActivity {

	private RadioGroup radioGroup;
	private RadioButton commodityRadioButton;
	private RadioButton informationRadioButton;
	private RadioButton chatRadioButton;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		setTitle(getResources().getString(R.string.my_comment_label));
		init();
		initData();
	}

	private void init() {
		radioGroup = (RadioGroup) findViewById(R.id.activity_my_comment_radioGroup);
		commodityRadioButton = (RadioButton) findViewById(R.id.activity_my_comment_commodity_radioButton);
		informationRadioButton = (RadioButton) findViewById(R.id.activity_my_comment_information_radioButton);
		chatRadioButton = (RadioButton) findViewById(R.id.activity_my_comment_chat_radioButton);
		viewPager = (ViewPager) findViewById(R.id.activity_my_comment_viewPager);
	}

	private void initData() {
		// Order sets page indices 0 to 2 (commodity, news, chat); the radio buttons are passed to
		// the page listener in the same order.
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new MyCommentCommodityFragment());
		list.add(new MyCommentNewsFragment());
		list.add(new MyCommentChatFragment());

		MyCommentViewPagerAdapter myCommentViewPagerAdapter = new MyCommentViewPagerAdapter(
				getSupportFragmentManager(), list);
		viewPager.setAdapter(myCommentViewPagerAdapter);
		// A limit of 2 keeps both neighbours of any page alive, so with three pages all three
		// fragments stay created while swiping.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(new MyCommentViewPagerListener(commodityRadioButton, informationRadioButton,
				chatRadioButton));
		// The group listener receives the pager so a checked button can move it.
		radioGroup.setOnCheckedChangeListener(new MyCommentRadioGroupListener(viewPager));
	}
}
