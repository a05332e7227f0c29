/*
 * Shows one day's flash-sale time slots as tabs over a pager, with one SpikeFragment per slot.
 * onCreate colors the status bar, reads the date extra and builds the views. requestData then
 * fetches the slot list, and setData turns it into titles, fragments and custom tab views. The
 * search box forwards each text change, and its close, to the fragment on the current page. Tab
 * colors follow the selection, and the pager opens on the slot that holds the server's current
 * time.
 */
package com.garteno.jxqz.module.seckill;

import android.os.Build;
import android.os.Bundle;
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
import com.google.android.material.tabs.TabLayout;
import com.vise.log.ViseLog;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SpikeActActivity extends BaseActivity {
    private TabLayout tabSpike;
    private ViewPager vpSpike;
    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * Date sent as the "date" parameter of the slot request.
     */
    private String next_time;
    private String actName;
    private SearchView sv_spike;
    private ImageView tv_trail_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21. The window needs the system-bar flag before
        // it will draw that color.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources()
                    .getColor(R.color.spike_background_color));
        }
        setContentView(R.layout.activity_spike);
        try {
            next_time = getIntent().getStringExtra("next_time");
            actName  = getIntent().getStringExtra("actName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        tabSpike = (TabLayout) findViewById(R.id.tab_spike);
        vpSpike = (ViewPager) findViewById(R.id.vp_spike);
        sv_spike = (SearchView) findViewById(R.id.sv_spike);
        sv_spike.setQueryHint("请输入要搜索的商品名称");
        tv_trail_notice = (ImageView) findViewById(R.id.tv_trail_notice);
        tv_trail_notice.setVisibility(View.INVISIBLE);
        // Reaches the SearchView's inner text field by its AppCompat id to restyle it. The result
        // has no background and white 13sp text and hint.
        EditText searchEditText = (EditText) sv_spike.findViewById(R.id.search_src_text);
        searchEditText.setBackground(null);
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.white));
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.white));
        sv_spike.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ViseLog.d("onQueryTextSubmit" + query);
                // Returning false keeps the default handling. Search takes effect as the text
                // changes, not on submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change is sent only to the fragment on the current page.
                setSearchData(newText);
                ViseLog.d("onQueryTextChange" + newText);
                return false;
            }
        });
        sv_spike.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                closeSearch();
                return false;
            }
        });
        requestData();
    }

    private void setSearchData(String newText) {
        int currentItem = vpSpike.getCurrentItem();
        // Guards searches made before the slots load, while fragments is still empty.
        if (currentItem >= fragments.size()) {
            return;
        }
        SpikeFragment spikeFragment = (SpikeFragment) fragments.get(currentItem);
        spikeFragment.searchKey(newText);
    }

    private void closeSearch() {
        int currentItem = vpSpike.getCurrentItem();
        if (currentItem >= fragments.size()) {
            return;
        }
        SpikeFragment spikeFragment = (SpikeFragment) fragments.get(currentItem);
        spikeFragment.closeSearch();
    }

    private void requestData() {
        showLoadingDialog();
        // map is a field shared through the base class. It is cleared so that parameters from an
        // earlier request are not sent again.
        map.clear();
        map.put("app", "SecKill");
        map.put("class", "ListActvTimeInfo3");
        map.put("sign", "123456");
        map.put("date", next_time);
        // Both lists are created anew for each request. So in setData, index i of titles,
        // fragments and the slot list all refer to the same slot.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        getmDataManager().loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                // The loading dialog is dismissed on both the success and the error path.
                cancelLoadingDialog();
                if (json != null) {
                    SecKillListBean.DataBean dataBeanBean = JsonUtil.getModel(json, SecKillListBean.DataBean.class);
                    // A missing model or slot list leaves the pager empty and shows no message.
                    if (dataBeanBean != null ) {
                        int time_curt = dataBeanBean.getTime_curt();
                        if (dataBeanBean.getList() != null) {
                            setData(dataBeanBean.getList(), dataBeanBean.getActv_id(),time_curt,dataBeanBean.getThe_date());
                        }
                    }
                } else {
                    Toast.makeText(JxqzApplication.getInstance(), "请求失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    private void setData(List<SecKillListBean.DataBean.ListBean> day_time, String activity_id, int time_curt, String the_date) {
        for (int i=0; i<day_time.size(); i++) {
            String rule_title = day_time.get(i).getRule_title();
            titles.add(rule_title);
        }
        // titles.size() equals the slot count here, because titles started empty in requestData.
        for (int i=0; i<titles.size(); i++) {
            // Each fragment gets an empty first argument, the date, the slot's rule id and the
            // activity id.
            SpikeFragment spikeFragment = SpikeFragment.newInstance("", the_date, day_time.get(i).getRule_id(), activity_id);
            fragments.add(spikeFragment);
        }
        // An offscreen limit equal to the slot count keeps every page alive, so switching tabs
        // does not destroy them.
        vpSpike.setOffscreenPageLimit(titles.size());
        vpSpike.setAdapter(new SpikePageAdapter(getSupportFragmentManager(), titles, fragments));
        // setupWithViewPager makes one tab per page. The loop below replaces each tab's look with
        // a custom view showing two lines of the slot's title.
        tabSpike.setupWithViewPager(vpSpike);
        for (int i = 0; i < titles.size(); i++) {
            View spikeTabView = LayoutInflater.from(this).inflate(R.layout.spike_tab_view, null);
            TabLayout.Tab tabAt = tabSpike.getTabAt(i);
            if (tabAt != null) {
                String rule_title2 = day_time.get(i).getRule_title2();
                TextView tvSpikeDate = (TextView) spikeTabView.findViewById(R.id.tv_spike_date);
                TextView tvSpikeTime = (TextView) spikeTabView.findViewById(R.id.tv_spike_time);
                tvSpikeDate.setText(rule_title2);
                tvSpikeTime.setText(day_time.get(i).getRule_title3());
                tabAt.setCustomView(spikeTabView);
                // The starting colors are set here, because the listener is added afterwards and
                // does not fire for the tab that is already selected.
                if (tabAt.isSelected()) {
                    tvSpikeDate.setTextColor(getResources().getColor(R.color.white));
                    tvSpikeTime.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvSpikeDate.setTextColor(getResources().getColor(R.color.spike_gray_color));
                    tvSpikeTime.setTextColor(getResources().getColor(R.color.spike_gray_color));
                }
            }
        }
        // Recolors a tab's two text lines as selection changes. It relies on every tab having the
        // custom view set above.
        tabSpike.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView tvSpikeDate = (TextView) customView.findViewById(R.id.tv_spike_date);
                TextView tvSpikeTime = (TextView) customView.findViewById(R.id.tv_spike_time);
                tvSpikeDate.setTextColor(getResources().getColor(R.color.white));
                tvSpikeTime.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView tvSpikeDate = (TextView) customView.findViewById(R.id.tv_spike_date);
                TextView tvSpikeTime = (TextView) customView.findViewById(R.id.tv_spike_time);
                tvSpikeDate.setTextColor(getResources().getColor(R.color.spike_gray_color));
                tvSpikeTime.setTextColor(getResources().getColor(R.color.spike_gray_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Up to three slots share the width in fixed mode. Four or more switch to scrolling tabs.
        if (titles.size() <= 3) {
            tabSpike.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabSpike.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Opens the first slot whose start-to-end range, ends included, holds the server's current
        // time. With time_curt 500 and slots 0–399 and 400–799, page 1 opens. With no match, the
        // pager stays on page 0.
        for (int i = 0; i < day_time.size(); i++) {
            if (time_curt >= day_time.get(i).getTime_s() && time_curt <= day_time.get(i).getTime_e()) {
                vpSpike.setCurrentItem(i);
                break;
            }
        }
    }
    @Override
    public void onBack(View view) {
        super.onBack(view);
    }
}
