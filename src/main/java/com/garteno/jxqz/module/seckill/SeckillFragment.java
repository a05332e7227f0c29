/*
 * Shows one flash-sale time slot's goods as a paged list, below a header that holds an advert
 * banner and a countdown. onCreateView reads the slot's date, time point, activity id and optional
 * preview text from the arguments, then sends the first page request. It then builds the header
 * and requests the banner adverts. Each goods response stores the server's page number and
 * restarts the countdown when there is no preview text. It then passes the rows to setListView,
 * which replaces the shown rows on page 1 and appends them on later pages. Later pages come
 * through the base class's getPage, which calls getDataServer.
 */
package com.garteno.jxqz.module.seckill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.SeckillGoodsAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.SecKillGoodsBean;
import com.garteno.jxqz.http.response.SkecillResponse;
import com.garteno.jxqz.utils.LogUtil;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.view.LoadMoreListView;
import com.garteno.jxqz.view.SnapUpCountDownTimerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeckillFragment extends BaseFragment {
    private LoadMoreListView listView;
    /**
     * Page number reported by the last goods response; setListView compares it with 1 to decide
     * between replacing and appending rows.
     */
    private int currentpage;
    private SeckillGoodsAdapter adapter;
    private SwipeRefreshLayout swipe;
    /**
     * Rows gathered across pages. The adapter is built over this same list, so it is changed in
     * place and never reassigned.
     */
    private List<SecKillGoodsBean.DataBean.ListBean> messageListInfoBeanListTotal = new ArrayList<>();
    private String time_point;
    private String activity_id;
    private String the_date;
    private View view;
    private View headView;
    private MyBanner myBanner;
    private TextView tv_seckill_tell;
    private TextView tv_to_now;
    private SnapUpCountDownTimerView tv_time;
    private RelativeLayout rl_seckill;
    /**
     * Preview text from the "act_foreshow" argument. When it is non-null, the header shows it
     * instead of the countdown, and responses skip setTime.
     */
    private String desc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_seckill, container, false);
        // assignment must run before initView, because initView reads desc and only assignment
        // sets it.
        assignment();
        initView();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("秒杀");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("秒杀");
    }

    public void initView() {
        listView = (LoadMoreListView) view.findViewById(R.id.activity_seckill_listView);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.activity_seckill_swipeRefreshLayout);
        initPullToRefresh(swipe, listView);

        //广告
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_head_seckill, null);
        myBanner = headView.findViewById(R.id.banner_sec_kill);
        int screenWidth = ScreenUtil.getScreenWidth(JxqzApplication.getInstance());
        // The banner keeps a 3:1 width-to-height ratio; a 1080-pixel-wide screen gives a
        // 360-pixel-high banner.
        int screenHeight = screenWidth / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        myBanner.setLayoutParams(layoutParams);
        tv_seckill_tell = (TextView) headView.findViewById(R.id.tv_seckill_tell);
        tv_to_now = (TextView) headView.findViewById(R.id.tv_to_now);
        tv_time = (SnapUpCountDownTimerView) headView.findViewById(R.id.tv_time);
        //有活动预告时隐藏倒计时
        if (desc != null) {
            tv_time.setVisibility(View.GONE);
            tv_seckill_tell.setText(desc);
            tv_to_now.setVisibility(View.GONE);
        }
        rl_seckill = (RelativeLayout) headView.findViewById(R.id.rl_seckill);
        listView.addHeaderView(headView);
        // The refresh and header flags are set on the base class before initPullToRefresh is
        // called a second time, so that call sees the header.
        setIsRefresh(false);
        setIsHaveHeader(true);
        initPullToRefresh(swipe, listView);

        requestAvertNet();

    }

    public void assignment() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            the_date = bundle.getString("the_date");
            time_point = bundle.getString("time_point");
            activity_id = bundle.getString("activity_id");
            desc = bundle.getString("act_foreshow");
            try {
                // The first page is requested with page size "200" and page "1". A failure here is
                // only logged, so the view is still built.
                requestNet(time_point, "200", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //获取广告
    public void requestAvertNet() {
        HashMap map = new HashMap<>();
        map.put("app", "Goods");
        map.put("class", "SKGoods3");
        map.put("sign", "123456");
        map.put("type", "1");
        LogUtil.d("https://api.shop.example/apiSafe2/" + map.toString());
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        getDataAvertNet(json);
                    }
                });
    }

    /**
     * A null response is treated as a timeout and shows a toast. Status "0" means success, and the
     * adverts reach the banner only when present. Any other status shows the server's message.
     */
    private void getDataAvertNet(String json) {
        if (json != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<SkecillResponse>() {
            }.getType();
            SkecillResponse seckillResponse = gson.fromJson(json, type);
            if ("0".equals(seckillResponse.getStatus())) {
                if (seckillResponse.getData().getAdvert() != null) {
                    myBanner.initImg(getActivity(), seckillResponse.getData().getAdvert());
                }
            } else {
                Toast.makeText(getActivity(), seckillResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    // 分页
    @Override
    protected boolean getPage(int curPage) {
        // The base class decides whether page curPage may be loaded. When it refuses, no request
        // is sent and false goes back to the caller.
        if (!super.getPage(curPage)) {
            return false;
        }
        getDataServer();
        return true;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    private void getDataServer() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The time point is read again from the arguments, so every page uses the slot of the
            // first request, together with the base class's current page number.
            time_point = bundle.getString("time_point");
            requestNet(time_point, "200", "" + getCurPage());
        }
    }

    // 设置 listview
    public void setListView(final List<SecKillGoodsBean.DataBean.ListBean> messageListInfoBeanListTotal1) {
        // Null or empty pages return before the list is touched, so they never clear rows already
        // on screen.
        if (messageListInfoBeanListTotal1 == null)
            return;
        if (messageListInfoBeanListTotal1.size() == 0)
            return;
        // Page 1 means a fresh load or refresh, so old rows are dropped first. After pages 1 and 2
        // of 200 rows each, a refresh to page 1 leaves 200 rows, not 600.
        if (currentpage == 1) {
            messageListInfoBeanListTotal.clear();
        }
        messageListInfoBeanListTotal.addAll(messageListInfoBeanListTotal1);
        // The adapter is created once, on the first non-empty page. Later pages reach it through
        // notifyDataSetChanged on the shared list.
        if (adapter == null) {
            adapter = new SeckillGoodsAdapter(getActivity(), messageListInfoBeanListTotal);
            listView.setAdapter(adapter);
            return;
        }
        adapter.notifyDataSetChanged();
    }

    // 获取data(网络数据)
    public void requestNet(String time_point_one, final String psize, final String p) {
        // url
        String url = "https://api.shop.example/apiSafe2/";
        HashMap<String, String> map = new HashMap<>();

        // The request carries the activity id, the time point as the rule id, the date, the page
        // size and the page number.
        map.put("app", "SecKill");
        map.put("class", "ListVgoods2");
        map.put("sign", "123456");
        map.put("actv_id", activity_id);
        map.put("rule_id", time_point_one);
        map.put("the_date", the_date);
        map.put("psize", psize);
        map.put("p", p);
        DataManager.getDataManager().loadPostJsonInfo(url, map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                SecKillGoodsBean.DataBean dataBeanBean = JsonUtil.getModel(json, SecKillGoodsBean.DataBean.class);
                // When no model comes back, nothing is updated, but the loading indicators below
                // are still stopped.
                if (dataBeanBean != null) {
                    currentpage = dataBeanBean.getCurrentpage();
                    if (desc == null) {//正常日期
                        // The countdown is rebuilt on every page, not only the first. It uses the
                        // server's current time and the slot's start and end times.
                        setTime(dataBeanBean.getTimeruleInfo().getTime_curt(), dataBeanBean.getTimeruleInfo().getTime_s(), dataBeanBean.getTimeruleInfo().getTime_e());
                    }
                    if (dataBeanBean.getList() != null && dataBeanBean.getList().size() > 0) {
                        try {
                            setListView(dataBeanBean.getList());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty page shows a "no more data" toast and calls
                        // setIsEnableLoad(true) on the list.
                        Toast.makeText(getActivity(), "已没有更多数据", Toast.LENGTH_LONG).show();
                        listView.setIsEnableLoad(true);
                    }
                }
                // These run whatever the response held, so the load-more footer and the swipe
                // spinner always stop, and the base class is told that refreshing may run again.
                listView.onLoadComplete();
                swipe.setRefreshing(false);
                setIsRefresh(true);
            }
        });
    }

    /**
     * 设置时间秒数
     * 当前时间，结束或开始时间
     *
     * @param time_curt
     * @param day_time_s
     * @param day_time_e
     */
    private void setTime(int time_curt, int day_time_s, int day_time_e) {
        // Picks the header text from where the current time falls against the slot's start and
        // end. It then turns the remaining seconds into hours, minutes and seconds for the
        // countdown view.
        int time = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time_curt < day_time_s) { //（当前时间 < 秒杀开始时间）
            tv_seckill_tell.setText("即将开始，先到先得哦");
            tv_to_now.setText("距开始：");
            time = day_time_s - time_curt;

        } else if (time_curt >= day_time_s && time_curt <= day_time_e) {//（秒杀开始时间 <= 当前时间 <= 秒杀结束时间）
            tv_seckill_tell.setText("抢购中，先到先得哦");
            tv_to_now.setText("距结束：");
            time = day_time_e - time_curt;
        } else if (time_curt > day_time_e) {//（当前时间 > 秒杀结束时间）
            tv_seckill_tell.setVisibility(View.INVISIBLE);
            tv_to_now.setText("已结束：");
        }
        // Each branch above leaves time at zero or more, so this block runs in every state.
        if (time >= 0) {
            // For example, 3725 gives 1 hour with 125 left over, then 2 minutes and 5 seconds. A
            // value of 90 takes the else path and gives 1 minute and 30 seconds.
            if (time > 3600) {
                hour = time / 3600;
                time = time % 3600;
                if (time != 0) {
                    if (time > 60) {
                        minute = time / 60;
                        time = time % 60;
                        if (time != 0) {
                            second = time;
                        } else {
                            second = 0;
                        }
                    } else {
                        minute = 0;
                        second = time;
                    }
                } else {
                    minute = 0;
                    second = 0;
                }
            } else {
                minute = time / 60;
                time = time % 60;
                if (time != 0) {
                    second = time;
                } else {
                    second = 0;
                }
            }

            // The timer is styled before start, so it first draws with the white text and the time
            // background.
            tv_time.setTime(hour, minute, second);
            tv_time.setLayoutBackground(R.drawable.bg_time);
            tv_time.setTvPadding(1);
            tv_time.setFontColor("#ffffff");
            tv_time.start();
        }
    }

    public void initEvent() {
    }

    @Override
    public void onDestroy() {
        // Clears the rows, releases the adapter and stops the countdown, so the timer no longer
        // runs once the fragment is destroyed.
        messageListInfoBeanListTotal.clear();
        if (listView != null) {
            listView.destroyDrawingCache();
        }
        if (null != adapter) {
            adapter.onDestory();
        }
        if (tv_time != null) {
            tv_time.stop();
            tv_time.clearAnimation();
            tv_time.removeAllViews();
        }
        if (view != null) {
            view.destroyDrawingCache();
        }
        if (null != swipe) {
            swipe.removeAllViews();
        }
        super.onDestroy();
    }
}
