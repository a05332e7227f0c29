/*
 * Shows the flash-sale sessions for one activity date, passed in by the launching screen, as a row
 * of tabs over a swipeable pager. onCreate reads the date and the activity name from the intent.
 * It then calls init, which binds the views and calls requestNet. The response reaches
 * getDataFromNet, which parses it and hands the session list to setData to build one
 * SeckillFragment per session. The application-wide isAct flag is true while this screen exists,
 * and onDestroy sets it back to false.
 */
package com.garteno.jxqz.module.seckill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ActionTabLayoutAdapter;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.SecKillListBean;
import com.google.android.material.tabs.TabLayout;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 指定日期的秒杀活动
 */
public class SecActKillActivity extends BaseFragmentActivity {

    /**
     * Tab labels, one per session, in the server's list order; passed to the pager adapter
     * together with fragmentList.
     */
    private List<String> title;
    /**
     * Kept in step with title: "2" means the session has not started, "0" means it has ended and
     * "1" means it is running at the server's current time.
     */
    private List<String> tag;
    private TabLayout tabTitle;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private TextView tvTitle;
    /**
     * Date from the intent extra "next_time", sent as the request's date parameter; it stays null
     * if the extra is absent.
     */
    private String next_time;
    /**
     * Null when the launcher gave no name, in which case init shows the default heading instead.
     */
    private String actName;
    private TextView tvActName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seckill);
        // Set here and cleared first in onDestroy, so it is true only while this screen is alive.
        JxqzApplication.isAct = true;
        try {
            next_time = getIntent().getStringExtra("next_time");
            actName = getIntent().getStringExtra("actName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must come after the extras are read, because init calls requestNet, which sends
        // next_time.
        init();
    }

    private void init() {
        tabTitle = (TabLayout) findViewById(R.id.fragment_home_kill_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.fragment_action_viewPager);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        if (actName == null) {
            tvTitle.setText("优选秒杀");
        } else {
            tvTitle.setText(actName);
        }

        tvActName = (TextView) findViewById(R.id.sec_kill_act_name);
        // Hidden from the start; getDataFromNet still sets its text, but nothing in this screen
        // makes it visible.
        tvActName.setVisibility(View.GONE);


        // The lists start empty because setData only appends to them.
        fragmentList = new ArrayList<>();
        title = new ArrayList<>();
        tag = new ArrayList<>();
        requestNet();

    }

    /**
     * Each session is classified by comparing curtTime with its time_s and time_e, inclusive at
     * both ends. With curtTime 1000, a session 900..1100 gets tag "1", a session 1100..1200 gets
     * "2" and a session 800..900 gets "0". Every label in this screen gets the same preheating
     * suffix, so only the tag differs between states.
     */
    private void setData(List<SecKillListBean.DataBean.ListBean> list, String activity_id, int curtTime, String the_date, String act_foreshow) {
        for (int i = 0; i < list.size(); i++) {
            if (curtTime < list.get(i).getTime_s()) {//该场次未开始
                title.add(list.get(i).getRule_title() + getResources().getString(R.string.kill_preheating));
                tag.add("2");
            } else if (curtTime > list.get(i).getTime_e()) {//该场次已结束
                title.add(list.get(i).getRule_title() + getResources().getString(R.string.kill_preheating));
                tag.add("0");
            } else if (curtTime >= list.get(i).getTime_s() && curtTime <= list.get(i).getTime_e()) {//预热
                title.add(list.get(i).getRule_title() + getResources().getString(R.string.kill_preheating));
                tag.add("1");
            }
        }


        // The three branches above cover every int value, so title has exactly one entry per list
        // element and index i here matches list.get(i).
        for (int i = 0; i < title.size(); i++) {
            SeckillFragment fragment = new SeckillFragment();
            Bundle bundle = new Bundle();
            bundle.putString("the_date", the_date);//秒杀日期
            // Every page shares the date, activity id and description, plus the rule id of its own
            // session.
            bundle.putString("time_point", list.get(i).getRule_id());//时间点
            bundle.putString("activity_id", activity_id);//活动ID
            bundle.putString("act_foreshow", act_foreshow);//活动描述
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        for (int i = 0; i < title.size(); i++) {//循环加载Tab数量
            tabTitle.addTab(tabTitle.newTab().setText(title.get(i)));
        }

        ActionTabLayoutAdapter adapter = new ActionTabLayoutAdapter(getSupportFragmentManager(), fragmentList, title);
        viewPager.setAdapter(adapter);
        // Keeps every page in memory, so swiping back and forth does not rebuild a
        // SeckillFragment.
        viewPager.setOffscreenPageLimit(list.size());
        tabTitle.setupWithViewPager(viewPager);

        // Five or more sessions scroll sideways; four or fewer share the width evenly.
        if (list.size() > 4) {
            tabTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabTitle.setTabMode(TabLayout.MODE_FIXED);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the first running session; if no session is running, the pager stays on page 0.
        for (int i = 0; i < list.size(); i++) {
            if (curtTime >= list.get(i).getTime_s() && curtTime <= list.get(i).getTime_e()) {//预热
                viewPager.setCurrentItem(i);
                break;
            }
        }

    }

    public void requestNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "SecKill");
        map.put("class", "ListActvTimeInfo");
        map.put("sign", "123456");
        map.put("date", next_time);
        getmDataManager()
                .loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        getDataFromNet(data);
                    }
                });
    }

    /**
     * Only a null body shows the failure toast; an unparsable body or one without a data object
     * returns with no feedback.
     */
    private void getDataFromNet(String data) {
        if (data != null) {
            SecKillListBean secKillListBean = JsonUtil.getModel(data, SecKillListBean.class);
            if (secKillListBean == null || secKillListBean.getData() == null) {
                return;
            }
            // Session boundaries are compared against this time sent by the server, not against
            // the device clock.
            int curtTime = secKillListBean.getData().getTime_curt();//当前时间

            tvActName.setText(secKillListBean.getData().getActv_title());

            // A null list leaves the screen with no tabs.
            if (secKillListBean.getData().getList() != null) {
                setData(secKillListBean.getData().getList(), secKillListBean.getData().getActv_id(), curtTime, secKillListBean.getData().getThe_date(), secKillListBean.getData().getActv_desc());
            }

        } else {
            Toast.makeText(JxqzApplication.getInstance(), "请求失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Reset before the cleanup so the flag is cleared even if the cleanup throws.
        JxqzApplication.isAct = false;
        try {
            if (tabTitle != null) {
                tabTitle.clearAnimation();
                tabTitle.removeAllViews();
            }
            if (fragmentList != null && fragmentList.size() > 0) {
                // Each fragment is cast to SeckillFragment; setData adds only that type.
                for (Fragment fragment : fragmentList) {
                    SeckillFragment fm = (SeckillFragment) fragment;
                    if (fm != null) {
                        fm.onDestroy();
                    }
                }
            }
            if (title != null) {
                title.clear();
            }
            if (tag != null) {
                tag.clear();
            }
            if (fragmentList != null) {
                fragmentList.clear();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Placed outside the try, so it still runs when the cleanup throws an exception.
        super.onDestroy();
    }
}
