/*
 * Shows the current flash-sale sessions as tabs over a pager, and offers a link to the next
 * activity date when the server announces one. init binds the views, wires that link, starts a
 * timed analytics event and calls requestNet. The response goes through getDataFromNet, which
 * fills next_time and actName for the link and passes the session list to setData. Tapping the
 * link opens SecActKillActivity with those two values. onDestroy ends the timed event that init
 * started.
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
import com.garteno.jxqz.utils.ABAppUtil;
import com.google.android.material.tabs.TabLayout;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 秒杀
 */
public class SecKillActivity extends BaseFragmentActivity {

    private List<String> title;
    private List<String> tag;
    private TabLayout tabTitle;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    /**
     * Read from the intent extra "time" in onCreate.
     */
    private String time;
    private TextView tvTitle;
    private int current_timestamp;//当前时间戳

    /**
     * Date and title of the next activity, set in getDataFromNet only when the announced date is
     * non-empty; both stay null until then.
     */
    private String next_time;
    private String actName;
    /**
     * Link to the next activity; it stays gone until a response says whether there is one.
     */
    private TextView tvActName;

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
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("优选秒杀");

        tvActName = (TextView) findViewById(R.id.sec_kill_act_name);
        tvActName.setVisibility(View.GONE);
        // The link becomes visible only after getDataFromNet has set next_time and actName, so a
        // tap passes on the values it is showing.
        tvActName.setOnClickListener(view -> {
            ABAppUtil.moveTo(SecKillActivity.this, SecActKillActivity.class, "next_time", next_time, "actName", actName);
            try {
                JSONObject json = new JSONObject();
                json.put("名称", actName);
                json.put("活动日期", next_time);
                // Logs the tap with the activity name and date as properties. A JSON error is
                // printed and does not undo the navigation, which was already started above.
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "秒杀预热", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Starts a timed event named "秒杀", which onDestroy ends under the same name.
        ZhugeSDK.getInstance().startTrack("秒杀");

        fragmentList = new ArrayList<>();
        title = new ArrayList<>();
        tag = new ArrayList<>();
        requestNet();

    }

    /**
     * Uses the same classification as the dated screen, but each state gets its own label suffix.
     * For curtTime 1000 and sessions 800..900, 900..1100 and 1100..1200, the suffixes are
     * finished, running and not started, the tags are "0", "1" and "2", and the pager opens on the
     * second tab. Unlike that screen, no description argument is given to the fragments.
     */
    private void setData(List<SecKillListBean.DataBean.ListBean> list, String activity_id, int curtTime, String the_date) {
        for (int i = 0; i < list.size(); i++) {
            if (curtTime < list.get(i).getTime_s()) {//即将开始
                title.add(list.get(i).getRule_title() + getResources().getString(R.string.kill_start));
                tag.add("2");
            } else if (curtTime > list.get(i).getTime_e()) {//抢购已结束
                title.add(list.get(i).getRule_title() + getResources().getString(R.string.kill_finish));
                tag.add("0");
            } else if (curtTime >= list.get(i).getTime_s() && curtTime <= list.get(i).getTime_e()) {//抢购中
                title.add(list.get(i).getRule_title() + getResources().getString(R.string.kill_having));
                tag.add("1");
            }
        }


        // title has one entry per list element, so index i lines up with list.get(i).
        for (int i = 0; i < title.size(); i++) {
            SeckillFragment fragment = new SeckillFragment();
            Bundle bundle = new Bundle();
            bundle.putString("the_date", the_date);//秒杀日期
            bundle.putString("time_point", list.get(i).getRule_id());//时间点
            bundle.putString("activity_id", activity_id);//活动ID
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        for (int i = 0; i < title.size(); i++) {//循环加载Tab数量
            tabTitle.addTab(tabTitle.newTab().setText(title.get(i)));
        }

        ActionTabLayoutAdapter adapter = new ActionTabLayoutAdapter(getSupportFragmentManager(), fragmentList, title);
        viewPager.setAdapter(adapter);
        // Keeps every page in memory, so swiping does not rebuild the fragments.
        viewPager.setOffscreenPageLimit(list.size());
        tabTitle.setupWithViewPager(viewPager);

        // Five or more sessions scroll sideways; four or fewer share the width evenly.
        if (list.size() > 4) {
            tabTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabTitle.setTabMode(TabLayout.MODE_FIXED);
        }

        // Opens on the first running session, or stays on page 0 if no session is running.
        for (int i = 0; i < list.size(); i++) {
            if (curtTime >= list.get(i).getTime_s() && curtTime <= list.get(i).getTime_e()) {//抢购中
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
        // No date is given here, while SecActKillActivity sends the one it received.
        map.put("date", "");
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
     * Only a null body shows a toast; an unparsable body or one without data returns with no
     * feedback.
     */
    private void getDataFromNet(String data) {
        if (data != null) {
            SecKillListBean secKillListBean = JsonUtil.getModel(data, SecKillListBean.class);
            if (secKillListBean == null || secKillListBean.getData() == null) {
                return;
            }
            int curtTime = secKillListBean.getData().getTime_curt();//当前时间

            // A missing actv_next, or one with an empty date, hides the link but keeps its space.
            // Otherwise the link shows the next activity's title, and the date and title are
            // stored for the tap handler.
            if (secKillListBean.getData().getActv_next() != null) {
                if (secKillListBean.getData().getActv_next().getDate().equals("")) {
                    tvActName.setVisibility(View.INVISIBLE);
                } else {
                    tvActName.setVisibility(View.VISIBLE);
                    tvActName.setText(secKillListBean.getData().getActv_next().getActv_title());
                    next_time = secKillListBean.getData().getActv_next().getDate();
                    actName = secKillListBean.getData().getActv_next().getActv_title();
                }
            } else {
                tvActName.setVisibility(View.INVISIBLE);
            }

            // Runs after the link is updated; a null list leaves the screen with no tabs.
            if (secKillListBean.getData().getList() != null) {
                setData(secKillListBean.getData().getList(), secKillListBean.getData().getActv_id(), curtTime, secKillListBean.getData().getThe_date());
            }


        } else {
            Toast.makeText(JxqzApplication.getInstance(), "请求失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (tabTitle != null) {
            tabTitle.clearAnimation();
            tabTitle.removeAllViews();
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
        try {
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment fragment : fragmentList) {
                    SeckillFragment fm = (SeckillFragment) fragment;
                    if (fm != null) {
                        fm.onDestroy();
                    }
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            super.onDestroy();
        }

        // Ends the timed event started in init; the empty object adds no properties.
        JSONObject json = new JSONObject();
        ZhugeSDK.getInstance().endTrack("秒杀", json);
        super.onDestroy();
    }
}
