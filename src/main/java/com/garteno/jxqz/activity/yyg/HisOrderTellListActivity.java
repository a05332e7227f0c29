/*
 * Shows another user's records in three tabs: items they joined, items they won, and orders they
 * shared. initView reads the user ID and nickname from the intent and creates two RecordFragments
 * (type "1" and "2", from "his") and one OrderListFragment (type "3"). Each fragment receives the
 * same user ID. The fragment list and title list are paired by index in ActionTabLayoutAdapter,
 * which feeds the ViewPager that the TabLayout is bound to. onResume and onPause report the start
 * and end of the page to Umeng analytics under one shared page name.
 */
package com.garteno.jxqz.activity.yyg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ActionTabLayoutAdapter;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.fragment.yyg.OrderListFragment;
import com.garteno.jxqz.fragment.yyg.RecordFragment;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：一元购他的晒单
 */
public class HisOrderTellListActivity extends BaseFragmentActivity {
    private TabLayout tabTitle;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private List<String> title;
    /**
     * ID of the user whose records are shown. It is passed unchanged to all three fragments and is
     * null if the intent has no "userid" extra.
     */
    private String userid;
    private TextView tv_order_nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_yyg_my);
        setTitle("抢宝晒单");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must be the same string as the one passed to onPageEnd in onPause so the two events pair
        // up.
        MobclickAgent.onPageStart("一元购 他的晒单");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("一元购 他的晒单");
    }


    /**
     * 描述：初始化组件
     */
    private void initView() {
        try {
            userid = getIntent().getStringExtra("userid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //用户昵称
        tv_order_nick = (TextView) findViewById(R.id.tv_order_nick);
        // The nickname header is made visible first, then hidden again when no "nick" extra
        // exists. Otherwise it reads "<nick>的抢宝记录".
        tv_order_nick.setVisibility(View.VISIBLE);
        if (getIntent().getStringExtra("nick") == null) {
            tv_order_nick.setVisibility(View.GONE);
        } else {
            tv_order_nick.setText(getIntent().getStringExtra("nick") + "的抢宝记录");
        }
        //tab title
        tabTitle = (TabLayout) findViewById(R.id.tb_layout);
        //viewpager
        viewPager = (ViewPager) findViewById(R.id.vp_layout);

        //需要显示的fragment列表
        fragmentList = new ArrayList<>();
        //抢宝记录
        RecordFragment robRecordFragment = new RecordFragment();
        // A new Bundle is built for each fragment instead of reusing one, so each fragment keeps
        // its own type.
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("from", "his");
        bundle.putString("userid", userid);
        robRecordFragment.setArguments(bundle);
        //抢中记录
        RecordFragment winRecordFragment = new RecordFragment();
        bundle = new Bundle();
        bundle.putString("type", "2");
        bundle.putString("from", "his");
        bundle.putString("userid", userid);
        winRecordFragment.setArguments(bundle);
        //晒单记录
        OrderListFragment orderListFragment = new OrderListFragment();
        bundle = new Bundle();
        // Unlike the two record fragments, the order list gets no "from" key.
        bundle.putString("type", "3");
        bundle.putString("userid", userid);
        orderListFragment.setArguments(bundle);
        // The order of adding must match the title list below, because the adapter pairs fragment
        // i with title i.
        fragmentList.add(robRecordFragment);
        fragmentList.add(winRecordFragment);
        fragmentList.add(orderListFragment);
        //标题
        title = new ArrayList<>();
        title.add("抢宝记录");
        title.add("抢中记录");
        title.add("晒单记录");
        //tab模式
        tabTitle.setTabMode(TabLayout.MODE_FIXED);
        //tab标题
        tabTitle.addTab(tabTitle.newTab().setText(title.get(0)));
        tabTitle.addTab(tabTitle.newTab().setText(title.get(1)));
        tabTitle.addTab(tabTitle.newTab().setText(title.get(2)));
        //适配器
        ActionTabLayoutAdapter adapter = new ActionTabLayoutAdapter(getSupportFragmentManager(), fragmentList, title);
        viewPager.setAdapter(adapter);
        //缓存页面
        viewPager.setOffscreenPageLimit(3);
        //绑定适配器
        tabTitle.setupWithViewPager(viewPager);
        tabTitle.setTabsFromPagerAdapter(adapter);
    }

}
