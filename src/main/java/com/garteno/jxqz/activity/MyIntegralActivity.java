/*
 * Hosts a points-style screen that has three variants, and the intent's "key" extra picks one. Key
 * "0", "1" or "2" sets the title, the two sub-tab labels and the visibility of the header's
 * right-hand text. It also sets tag to 1, 2 or 3, which chooses the analytics page name. The first
 * fragment is added to the frame container only when no visible fragment is found there after a
 * restore. The currently shown fragment is kept in olderFragment, with a getter and setter, for
 * the listeners this activity passes itself to.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.fragment.MyIntegralGetIntegralFragment;
import com.garteno.jxqz.listener.MyIntegralActivityRadioGroupListener;
import com.garteno.jxqz.listener.MyIntegralRightTextListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的积分activity
 */
public class MyIntegralActivity extends BaseFragmentActivity{

	/**
	 * radioGroup子标题条
	 */
	private RadioGroup radioGroup;
	/**
	 * Activity子标题条左边RadioButton
	 */
	private RadioButton left;
	/**
	 * Activity子标题条右边RadioButton
	 */
	private RadioButton right;
	/**
	 * 当前的Fragment
	 */			
	private Fragment olderFragment;
	/**
	 * 标题右边文字
	 */
    private TextView rightTextView;
    /**
     * 判断是什么块
     */
    private int tag = 0;
	/**
	 * On a fresh start tag is 0 and olderFragment is null. initView must run before initEvent
	 * because initEvent attaches listeners to the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_integral);
		
		//初始化
		initView();
		initEvent();
		
		// After recreation the fragment manager has already restored its fragments. The visible
		// one found in the frame becomes olderFragment, and adding a new fragment is skipped so no
		// second copy stacks on top.
		if (savedInstanceState != null) {
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				if (fragment != null && fragment.getId() == R.id.activity_my_integral_FrameLayout && !fragment.isHidden()) {
					olderFragment = fragment;
				}
			}
			if (olderFragment != null) {
				return;
			}
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		//获取积分Fragment
		MyIntegralGetIntegralFragment getIntegralFragment = new MyIntegralGetIntegralFragment();
		//传递参数
		Bundle bundle = new Bundle();
		try {
			// The same "key" extra is forwarded to the fragment as an argument, so the fragment
			// can tell which of the three variants it serves.
			bundle.putString("key", getIntent().getStringExtra("key"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		getIntegralFragment.setArguments(bundle);
		//添加
		transaction.add(R.id.activity_my_integral_FrameLayout, getIntegralFragment, "myIntegralGetIntegralFragment").commit();
		//记录当前的Fragment
		olderFragment = getIntegralFragment;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.activity_my_integral_RadioGroup);
		right = (RadioButton) findViewById(R.id.activity_my_integral_get_integral_RadioButton);
		left = (RadioButton) findViewById(R.id.activity_my_integral_consumer_integral_RadioButton);
		rightTextView = (TextView) findViewById(R.id.head_with_right_text);
		
		rightTextView.setText(R.string.i_want_exchange);
		//根据传入的key设置页面内容
        try {
            // A missing "key" makes getStringExtra return null, and .equals then throws. That
            // exception is caught below, so tag stays 0 and the default labels remain. Any value
            // other than "0", "1" or "2" also leaves tag at 0.
            if( getIntent().getStringExtra("key").equals("0")) {
                setTitle("我的积分");
                tag = 1;
                right.setText("获取积分");
                left.setText("消费积分");
                rightTextView.setVisibility(View.VISIBLE);
            }else if( getIntent().getStringExtra("key").equals("1")) {
                setTitle("我的晋享豆");
                tag = 2;
                right.setText("获取晋享豆");
                left.setText("消费晋享豆");
                rightTextView.setVisibility(View.GONE);
            }else if( getIntent().getStringExtra("key").equals("2")){
                setTitle("我的打赏");
                tag = 3;
                right.setText("我打赏的");
                left.setText("打赏我的");
                rightTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// tag 0 starts no analytics page, but MobclickAgent.onResume is still called below.
		if (tag == 1 ) {
			// 统计当前 Activity
			MobclickAgent.onPageStart("我的积分");
		}else if( tag == 2 ){
			MobclickAgent.onPageStart("我的晋享豆");
		}else if( tag == 3 ){
			MobclickAgent.onPageStart("我的打赏");
		}

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page names here must match the ones started in onResume for the same tag, so each
		// start is paired with its end.
		if (tag == 1 ) {
			// 统计当前 Activity
			MobclickAgent.onPageEnd("我的积分");
		}else if( tag == 2 ){
			MobclickAgent.onPageEnd("我的晋享豆");
		}else if( tag == 3 ){
			MobclickAgent.onPageEnd("我的打赏");
		}

		MobclickAgent.onPause(this);
	}
	/**
	 * 初始化相关事件
	 */
	private void initEvent() {
		//radioGroup切换事件监听
		radioGroup.setOnCheckedChangeListener(new MyIntegralActivityRadioGroupListener(this,getIntent().getStringExtra("key")));
		//标题右边文字点击事件
		rightTextView.setOnClickListener(new MyIntegralRightTextListener(this));
	}
	
	/**
	 * 获取当前的Fragment
	 */
	public Fragment getOlderFragment() {
		return olderFragment;
	}
	
	/**
	 * 设置当前的Fragment
	 */
	public void setOlderFragment(Fragment olderFragment) {
		this.olderFragment = olderFragment;
	}
}
