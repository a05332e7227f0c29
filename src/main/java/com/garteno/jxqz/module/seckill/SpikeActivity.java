/*
 * Shows the flash-sale screen: a tab strip bound to a view pager with one SpikeFragment per time
 * slot, a search box whose text goes to the fragment on the current page, and a banner image that
 * opens the next event's screen. onCreate colors the status bar, starts an analytics track and
 * calls initView, which wires the search listeners and then calls requestData. requestData clears
 * the shared request map, resets titles and fragments, and posts the request. On success the
 * response is parsed and setData builds the tabs and pages, then selects the slot whose time range
 * contains the response's current time. onDestroy ends the track started in onCreate.
 */
package com.garteno.jxqz.module.seckill;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.SecKillListBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.google.android.material.tabs.TabLayout;
import com.vise.log.ViseLog;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：秒杀页面
 */

public class SpikeActivity extends BaseActivity {
    private TabLayout tab_spike;
    private ViewPager vp_spike;
    private SearchView sv_spike;
    private ImageView tv_trail_notice;
    private List<String> titles; // tab数据
    private List<Fragment> fragments;//fragment数据
    /**
     * Date of the upcoming event, set in requestData and read by the banner's click listener when
     * it is tapped, not when the listener is created.
     */
    private String next_time;
    /**
     * Title of the upcoming event, kept alongside next_time for the same click listener.
     */
    private String actName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, and the system paints the bar color only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both calls stay inside this check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.spike_background_color));
        }

        setContentView(R.layout.activity_spike);
        // Paired with endTrack in onDestroy under the same event name.
        ZhugeSDK.getInstance().startTrack("秒杀");
        initView();
    }

    private void initView() {
        tab_spike = (TabLayout) findViewById(R.id.tab_spike);
        vp_spike = (ViewPager) findViewById(R.id.vp_spike);
        sv_spike = (SearchView) findViewById(R.id.sv_spike);
        sv_spike.setQueryHint("请输入要搜索的商品名称");
        tv_trail_notice = (ImageView) findViewById(R.id.tv_trail_notice);
        // The SearchView's inner text field is looked up by its search_src_text id so that its
        // hint, text color and size can be restyled.
        EditText textView = (EditText) sv_spike.findViewById(R.id.search_src_text);
        textView.setHintTextColor(ContextCompat.getColor(this, R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        //对搜索框进行监听
        sv_spike.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ViseLog.d("onQueryTextSubmit"+query);
                // Returning false leaves the submit to the SearchView's default handling;
                // filtering already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each text change filters only the page being shown; other pages keep whatever
                // search state they had.
                setSearchData(query);
                ViseLog.d("onQueryTextChange"+query);
                return false;
            }
        });
        //搜索框关闭
        sv_spike.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false below lets the SearchView also run its own close handling after
                // the page's search is cleared.
                closeSearch();
                ViseLog.d("关闭");
                return false;
            }
        });
        // Called after the listeners are set; the search handlers index into fragments, which
        // requestData creates as an empty list before any response arrives.
        requestData();
    }

    /**
     * 设置搜索内容
     */
    private void setSearchData(String key) {
        // With no pages loaded the pager reports item 0 and fragments is empty, so 0 >= 0 returns
        // before the cast.
        int currentItem = vp_spike.getCurrentItem();
        // 数据未加载时没有fragment
        if (currentItem >= fragments.size()) {
            return;
        }
        // The cast holds because setData adds only SpikeFragment instances.
        SpikeFragment spikeFragment = (SpikeFragment) fragments.get(currentItem);
        spikeFragment.searchKey(key);
    }

    /**
     * 关闭搜索
     */
    private void closeSearch() {
        // Same guard and lookup as setSearchData, but clears the current page's search instead of
        // setting a key.
        int currentItem = vp_spike.getCurrentItem();
        // 数据未加载时没有fragment
        if (currentItem >= fragments.size()) {
            return;
        }
        SpikeFragment spikeFragment = (SpikeFragment) fragments.get(currentItem);
        spikeFragment.closeSearch();
    }

    private void requestData() {
        showLoadingDialog();
        // map is reused across requests, so it is cleared first to drop keys left by an earlier
        // call.
        map.clear();
        map.put("app", "SecKill");
        map.put("class", "ListActvTimeInfo3");
        map.put("sign", "123456");
        map.put("date", "");
        // Fresh lists mean setData appends into empty lists, and until the response arrives the
        // search handlers see size 0 and return early.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        getmDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // The loading dialog is dismissed on the success path here and on the error path
                // in onError.
                cancelLoadingDialog();
                if (s != null) {
                    SecKillListBean.DataBean dataBean = JsonUtil.getModel(s, SecKillListBean.DataBean.class);
                    if (dataBean != null) {
                        // Current time from the response, later compared with each slot's time_s
                        // and time_e to choose the starting tab.
                        int time_curt = dataBean.getTime_curt();
                        if (dataBean.getActv_next()!=null){
                            // An empty next-event date hides the banner; INVISIBLE keeps its space
                            // in the layout, unlike GONE.
                            if (dataBean.getActv_next().getDate().equals("")){
                                tv_trail_notice.setVisibility(View.INVISIBLE);
                            }else {
                                tv_trail_notice.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(dataBean.getActv_next().getActv_title2())) {
                                    // The banner image is loaded only when an image address is
                                    // present; otherwise the view shows whatever it had.
                                    ImageLoader.displayImage(dataBean.getActv_next().getActv_title2(), tv_trail_notice);
                                }
                                next_time = dataBean.getActv_next().getDate();
                                actName = dataBean.getActv_next().getActv_title();
                                tv_trail_notice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens SpikeActActivity with the date and title as extras
                                        // named "next_time" and "actName", then logs an analytics
                                        // event; a JSON failure is only printed, and the
                                        // navigation has already started.
                                        ABAppUtil.moveTo(SpikeActivity.this, SpikeActActivity.class, "next_time", next_time,"actName",actName);
                                        try {
                                            JSONObject eventProperty = new JSONObject();
                                            eventProperty.put("名称", actName);
                                            eventProperty.put("活动日期", next_time);
                                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "秒杀预热", eventProperty);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        }else {
                            tv_trail_notice.setVisibility(View.INVISIBLE);
                        }

                        // Tabs and pages are built only when the list is present; otherwise the
                        // pager stays empty and the search handlers keep returning early.
                        if (dataBean.getList() != null) {
                            setData(dataBean.getList(), dataBean.getActv_id(), time_curt, dataBean.getThe_date());
                        }
                    }
                } else {
                    Toast.makeText(JxqzApplication.getInstance(), "请求失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The superclass handling runs first, then the loading dialog is dismissed.
                super.onError(e);
                cancelLoadingDialog();

            }
        });
    }

    /**
     * 设置activity数据
     */
    private void setData(List<SecKillListBean.DataBean.ListBean> list, String actId, int timeCurt, String the_date) {
        // One title per slot, then one fragment per title, so titles, fragments and list share
        // indexes and tab i always maps to list.get(i).
        for (int i = 0; i < list.size(); i++) {
            SecKillListBean.DataBean.ListBean listBean = list.get(i);
            String rule_title = listBean.getRule_title();
            titles.add(rule_title);
        }
        String rule_title3 = "";
        for (int i = 0; i < titles.size(); i++) {
            // Each page's fragment gets the response date, that slot's rule id and the activity
            // id.
            SpikeFragment spikeFragment = SpikeFragment.newInstance(rule_title3, the_date, list.get(i).getRule_id(),actId);
            fragments.add(spikeFragment);
        }
        // The limit equals the page count, so every page's fragment stays alive and switching tabs
        // does not rebuild it.
        vp_spike.setOffscreenPageLimit(titles.size());
        vp_spike.setAdapter(new SpikePageAdapter(getSupportFragmentManager(), titles, fragments));
        // setupWithViewPager creates one tab per adapter page, so the custom views below can only
        // be attached after this call.
        tab_spike.setupWithViewPager(vp_spike);
        //为每个tab设置自定义的view
        for (int i = 0; i < titles.size(); i++) {
            View spike_tab_layout = LayoutInflater.from(this).inflate(R.layout.spike_tab_view, null);
            final TabLayout.Tab tabAt = tab_spike.getTabAt(i);
            // getTabAt returns null for an index outside the tab count.
            if (tabAt != null) {
                String rule_title2 = list.get(i).getRule_title2();
                final TextView tv_spike_date = (TextView) spike_tab_layout.findViewById(R.id.tv_spike_date);
                TextView tv_spike_time = (TextView) spike_tab_layout.findViewById(R.id.tv_spike_time);
                tv_spike_date.setText(rule_title2);
                tv_spike_time.setText(list.get(i).getRule_title3());
                tabAt.setCustomView(spike_tab_layout);
                // 设置默认选中项文字的颜色
                if (tabAt.isSelected()) {
                    tv_spike_date.setTextColor(getResources().getColor(R.color.white));
                    tv_spike_time.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_spike_date.setTextColor(getResources().getColor(R.color.spike_gray_color));
                    tv_spike_time.setTextColor(getResources().getColor(R.color.spike_gray_color));
                }
            }
        }
        // 多于三个滚动显示，3个及以下固定显示
        if (titles.size()<=3){
            tab_spike.setTabMode(TabLayout.MODE_FIXED);
        }else {
            tab_spike.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // 设置点击不同选项时文字颜色的变化
        tab_spike.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Assumes every tab carries the custom view set in the loop above; both text views
                // are recolored together.
                TextView tv_spike_date = (TextView) tab.getCustomView().findViewById(R.id.tv_spike_date);
                TextView tv_spike_time = (TextView) tab.getCustomView().findViewById(R.id.tv_spike_time);
                tv_spike_date.setTextColor(getResources().getColor(R.color.white));
                tv_spike_time.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_spike_date = (TextView) tab.getCustomView().findViewById(R.id.tv_spike_date);
                TextView tv_spike_time = (TextView) tab.getCustomView().findViewById(R.id.tv_spike_time);
                tv_spike_date.setTextColor(getResources().getColor(R.color.spike_gray_color));
                tv_spike_time.setTextColor(getResources().getColor(R.color.spike_gray_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //设置当前选中项
        for (int i = 0; i < list.size(); i++) {
            int time_s = list.get(i).getTime_s();
            int time_e = list.get(i).getTime_e();
            if (timeCurt >= time_s && timeCurt <= time_e) {
                vp_spike.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onBack(View v) {
        super.onBack(v);
    }

    @Override
    protected void onDestroy() {
        // Ends the track begun in onCreate, with an empty property object.
        JSONObject eventProperty = new JSONObject();
        ZhugeSDK.getInstance().endTrack("秒杀",eventProperty);
        super.onDestroy();
    }


}
