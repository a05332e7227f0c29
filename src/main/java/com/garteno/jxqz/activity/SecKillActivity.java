/*
 * Builds one tab and page per flash-sale time point returned by the server. requestNet posts the
 * query through Volley, and getDataFromNet parses the reply with Gson. On status "0", setData
 * labels each point as upcoming, running or finished by comparing the server's current timestamp
 * with the point's start and end. Pages are SeckillFragment instances keyed by time point, and the
 * page whose point equals the "time" extra is selected; onDestroy tears down the fragments and
 * clears the lists.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ActionTabLayoutAdapter;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.fragment.SeckillFragment;
import com.garteno.jxqz.http.KeJRequerst;
import com.garteno.jxqz.http.bean.TimePointListBean;
import com.garteno.jxqz.http.response.SkecillResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 秒杀
 */
public class SecKillActivity extends BaseFragmentActivity {
    /**
     * 时间控件
     */
    private TabLayout tabTitle;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    /**
     * Time point to open on; when null or unmatched, setCurrentItem is never called and the pager
     * keeps its first page.
     */
    private String time;
    private List<String> title;
    /**
     * Status per tab, parallel to title: "2" not started, "1" running, "0" finished.
     */
    private List<String> tag;

    private int current_timestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seckill);
        setTitle("秒杀");
        try {
            time = getIntent().getStringExtra("time");
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    private void init() {
        tabTitle = (TabLayout) findViewById(R.id.fragment_home_kill_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.fragment_action_viewPager);
        fragmentList = new ArrayList<>();
        title = new ArrayList<>();
        tag = new ArrayList<>();
        //进行网络请求
        requestNet();
    }

    private void setData(List<TimePointListBean> time_point_list, int current) {

        for (int i = 0; i < time_point_list.size(); i++) {
            // Example with start 100 and end 200: current 50 gives the start label and "2", 250
            // the finish label and "0", and 100 to 200 inclusive the running label and "1". The
            // third condition holds whenever the first two fail, so each point adds exactly one
            // title.
            if (current < time_point_list.get(i).getSigning_time_start()) {
                // Labels are the time point plus ":00" and a string resource, so point "10" starts
                // with "10:00".
                title.add(time_point_list.get(i).getTime_point() + ":00" + getResources().getString(R.string.kill_start));
                tag.add("2");
            } else if (current > time_point_list.get(i).getSigning_time_end()) {
                title.add(time_point_list.get(i).getTime_point() + ":00" + getResources().getString(R.string.kill_finish));
                tag.add("0");
            } else if (current >= time_point_list.get(i).getSigning_time_start() && current <= time_point_list.get(i).getSigning_time_end()) {
                title.add(time_point_list.get(i).getTime_point() + ":00" + getResources().getString(R.string.kill_having));
                tag.add("1");
            }
        }
        // Indexing time_point_list by title position works because the loop above adds one title
        // per point, so both lists have the same size.
        for (int i = 0; i < title.size(); i++) {
            SeckillFragment fragment = new SeckillFragment();
            Bundle bundle = new Bundle();
            bundle.putString("time_point", time_point_list.get(i).getTime_point());
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        for (int i = 0; i < title.size(); i++) {
            tabTitle.addTab(tabTitle.newTab().setText(title.get(i)));
        }
        FragmentPagerAdapter adapter = new ActionTabLayoutAdapter(getSupportFragmentManager(), fragmentList, title);
        viewPager.setAdapter(adapter);
        // Setting the offscreen limit to the number of points keeps every page's fragment alive
        // while paging.
        viewPager.setOffscreenPageLimit(time_point_list.size());
        tabTitle.setupWithViewPager(viewPager);
        tabTitle.setTabsFromPagerAdapter(adapter);
        // Five or more points make the tabs scroll; four or fewer share the width in fixed mode.
        if (time_point_list.size() > 4) {
            tabTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabTitle.setTabMode(TabLayout.MODE_FIXED);
        }
        for (int i = 0; i < time_point_list.size(); i++) {
            if (time_point_list.get(i).getTime_point().equals(time)) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    //网络请求
    public void requestNet() {

        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Goods");
        map.put("class", "SKGoods3");
        map.put("sign", "123456");
        map.put("type", "1");
        // Volley errors go to an empty handler, so a failed request leaves the tabs empty without
        // a message.
        KeJRequerst.getInstance(this).getPostRequence("https://www.shop.example/api/", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getDataFromNet(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void getDataFromNet(String returnData) {

        if (returnData != null) {
            Gson gson = new Gson();
            SkecillResponse myResponse = gson.fromJson(returnData, new TypeToken<SkecillResponse>() {
            }.getType());
            // "0".equals tolerates a null status, which falls to the failure toast; a null time
            // point list shows no tabs and no message.
            if ("0".equals(myResponse.getStatus())) {
                current_timestamp = myResponse.getData().getCurrent_timestamp();
                if (myResponse.getData().getTime_point_list() != null) {
                    setData(myResponse.getData().getTime_point_list(), current_timestamp);
                }
            } else {
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Each page fragment's onDestroy is called directly, and the lists are cleared before the
        // superclass teardown; the cast holds because setData adds only SeckillFragment instances.
        tabTitle.clearAnimation();
        tabTitle.removeAllViews();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fg : fragmentList
                    ) {
                SeckillFragment fragment = (SeckillFragment) fg;
                fragment.onDestroy();
            }
        }
        title.clear();
        tag.clear();
        fragmentList.clear();
        super.onDestroy();
    }
}
