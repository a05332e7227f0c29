/*
 * Builds the activities home screen: four HotActionFragment pages in a ViewPager, each told its
 * category index through a "type" argument, under a TabLayout labelled with the matching titles.
 * Two header texts open the calendar and my-activities listeners, and onResume and onPause bracket
 * analytics page tracking under a single page name.
 */
package com.garteno.jxqz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ActionTabLayoutAdapter;
import com.garteno.jxqz.listener.HomeActionCalendarListener;
import com.garteno.jxqz.listener.HomeActionMyActionListener;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @des ${首页活动}
 */


public class HomeActionFragment extends Fragment {
    private String TAG = "HomeActionFragment";
    private TextView actionCalendar, myAction;
    private List<Fragment> fragmentList;
    private ViewPager viewPager;
    private HotActionFragment fragment;
    private List<String> title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action, container, false);
        initView(view);
        initEvent();

        return view;
    }

    private void initEvent() {
        //活动日历
        actionCalendar.setOnClickListener(new HomeActionCalendarListener(this));
        //我的活动
        myAction.setOnClickListener(new HomeActionMyActionListener(this));
    }

    private void initView(View view) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.fragment_action_tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_action_viewPager);
        // Posting repeats the tab binding after the layout pass, on top of the direct call at the
        // end of initView.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        actionCalendar = (TextView) view.findViewById(R.id.head_action_action_date);
        myAction = (TextView) view.findViewById(R.id.fragment_action_head_my_action);

        fragmentList = new ArrayList<>();
        // Page i receives "type" i, so the pages get 0 to 3 in the same order as the titles below.
        for (int i = 0; i < 4; i++) {
            fragment = new HotActionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        title = new ArrayList<>();
        title.add("热推活动");
        title.add("平台活动");
        title.add("商家活动");
        title.add("社区活动");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // These four tabs are added by hand, but setupWithViewPager below rebuilds the tabs from
        // the pager adapter's titles.
        tabLayout.addTab(tabLayout.newTab().setText(title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(title.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(title.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(title.get(3)));


        ActionTabLayoutAdapter actionTabLayoutAdapter = new ActionTabLayoutAdapter(getChildFragmentManager(), fragmentList, title);
        viewPager.setAdapter(actionTabLayoutAdapter);
        // With four pages, an offscreen limit of 3 keeps all of them alive, so switching tabs does
        // not destroy the child fragments' views.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabsFromPagerAdapter(actionTabLayoutAdapter);//从PagerAdapter更新TabItems
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, so time on this screen is recorded for
        // each visit.
        MobclickAgent.onPageStart("首页活动");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("首页活动");
    }
}
