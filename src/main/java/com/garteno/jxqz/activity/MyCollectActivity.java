/*
 * Hosts three collection fragments in a ViewPager and keeps a RadioGroup of tabs in step with it
 * in both directions: checking a button moves the pager to index 0, 1 or 2, and selecting a page
 * checks the matching button. The fragment order in init must match those indices. Page views are
 * reported to two analytics SDKs.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyCollectPagerAdapter;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.fragment.MyCollectCommodityFragment;
import com.garteno.jxqz.fragment.MyCollectInformationFragment;
import com.garteno.jxqz.fragment.MyCollectShopFragment;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RadioButton shop, commodity, information;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_collect);
		setTitle(getString(R.string.my_collect));
		init();
		initListener();
		ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "我的收藏");
	}

	private void init() {
		radioGroup = (RadioGroup) findViewById(R.id.activity_my_collect_radioGroup);
		shop = (RadioButton) findViewById(R.id.activity_my_collect_shop);
		commodity = (RadioButton) findViewById(R.id.activity_my_collect_commodity);
		information = (RadioButton) findViewById(R.id.activity_my_collect_information);

		viewPager = (ViewPager) findViewById(R.id.activity_my_collect_viewPager);

		// Order fixes the page indices (shop 0, commodity 1, information 2) that onCheckedChanged
		// and onPageSelected both rely on.
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new MyCollectShopFragment());
		list.add(new MyCollectCommodityFragment());
		list.add(new MyCollectInformationFragment());
		MyCollectPagerAdapter adapter = new MyCollectPagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
	}

	private void initListener() {
		radioGroup.setOnCheckedChangeListener(this);
		// The two listeners do not loop: setCurrentItem on the page already shown returns without
		// firing onPageSelected, and setChecked on an already-checked button does not fire
		// onCheckedChanged.
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的收藏"); //统计页面
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的收藏");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unlisted ids are ignored and leave the pager where it is.
		switch (checkedId) {
		case R.id.activity_my_collect_shop:
			viewPager.setCurrentItem(0);
			break;
		case R.id.activity_my_collect_commodity:
			viewPager.setCurrentItem(1);
			break;
		case R.id.activity_my_collect_information:
			viewPager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Indices outside 0 to 2 check nothing.
		switch (arg0) {
		case 0:
			shop.setChecked(true);
			break;
		case 1:
			commodity.setChecked(true);
			break;
		case 2:
			information.setChecked(true);
			break;
		}
	}

}
