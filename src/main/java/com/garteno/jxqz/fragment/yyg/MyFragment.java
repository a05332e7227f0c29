/*
 * Builds the user's own records screen: a header title, a three-tab strip and a ViewPager whose
 * pages are two RecordFragment instances and one OrderListFragment. onCreateView inflates the
 * layout and calls initView. initView creates each page with arguments carrying a type code and
 * the current user's id. It then binds the tabs and the pager through one ActionTabLayoutAdapter,
 * so tab i, page i and title i belong together. The resume and pause overrides report visits to
 * this page to Umeng analytics.
 */
package com.garteno.jxqz.fragment.yyg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ActionTabLayoutAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.utils.User;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的一元购
 */
public class MyFragment extends BaseFragment {
    /**
     * Pages in tab order; each index must match the same index in title, since the adapter
     * receives both lists.
     */
    private List<Fragment> fragmentList;
    private ViewPager viewPager;
    private List<String> title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yyg_my, container, false);
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.head_title)).setText("我的夺宝");
        TabLayout tabLayout = view.findViewById(R.id.tb_layout);
        viewPager = view.findViewById(R.id.vp_layout);
        fragmentList = new ArrayList();

        // Type "1" and "2" choose which record list the server returns for the first two tabs.
        // "from" = "my" is given only to the RecordFragment pages, which pass it on to their
        // adapter.
        RecordFragment grabRecordFragment = new RecordFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        bundle1.putString("from", "my");
        bundle1.putString("userid", User.getInstance().getUserid());
        grabRecordFragment.setArguments(bundle1);

        RecordFragment grabFragment = new RecordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        bundle2.putString("from", "my");
        bundle2.putString("userid", User.getInstance().getUserid());
        grabFragment.setArguments(bundle2);

        // The third tab gets type "3" and no "from" argument.
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "3");
        bundle3.putString("userid", User.getInstance().getUserid());
        orderListFragment.setArguments(bundle3);

        fragmentList.add(grabRecordFragment);
        fragmentList.add(grabFragment);
        fragmentList.add(orderListFragment);

        title = new ArrayList<>();
        title.add("抢宝记录");
        title.add("抢中记录");
        title.add("晒单记录");
        tabLayout.addTab(tabLayout.newTab().setText(title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(title.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(title.get(2)));
        ActionTabLayoutAdapter actionTabLayoutAdapter = new ActionTabLayoutAdapter(getChildFragmentManager(), fragmentList, title);
        viewPager.setAdapter(actionTabLayoutAdapter);
        // With three pages, a limit of 3 covers every page on either side of the current one. All
        // three child fragments are therefore created together and kept alive while swiping, so
        // each RecordFragment sends its first request as soon as the pager is set up.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(actionTabLayoutAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name must be passed to onPageEnd in onPause so the start and end of each
        // visit are paired.
        MobclickAgent.onPageStart("一元购 我的");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("一元购 我的");
    }

    private void initEvent() {

    }
}
