/*
 * Shows a flash-sale page for one time slot: a header with an advert carousel and a countdown sits
 * above a paged goods list with pull-to-refresh and load-more. onCreateView builds the views, then
 * sends two POST requests to the same endpoint: type 1 for adverts, and type 2 for the goods of
 * the time_point taken from the fragment arguments. Goods replies are parsed by Gson into
 * SkecillResponse, which drives the countdown, the stored page number and the list. Later pages go
 * through getPage, which sends the goods request again for the page BaseFragment reports.
 */
package com.garteno.jxqz.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MessageFromWebActivity;
import com.garteno.jxqz.adapter.SeckillGoodsAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.KeJRequerst;
import com.garteno.jxqz.http.bean.SecKillGoodsBean;
import com.garteno.jxqz.http.bean.SecKillGoodsListBean;
import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;
import com.garteno.jxqz.http.response.SkecillResponse;
import com.garteno.jxqz.utils.ListToDigitGroup;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.view.LoadMoreListView;
import com.garteno.jxqz.view.SnapUpCountDownTimerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeckillFragment extends BaseFragment {
    private View view;
    private LoadMoreListView listView;
    private SwipeRefreshLayout swipe;
    /**
     * 列表显示的数据
     */
    private List<SecKillGoodsBean.DataBean.ListBean> secKillGoodsListTotal = new ArrayList<>();

    private TextView tv_seckill_tell, tv_to_now;
    private SnapUpCountDownTimerView tv_time;
    private RelativeLayout rl_seckill;

    /**
     * listview 适配器
     */
    private SeckillGoodsAdapter adapter;
    /**
     * 头布局
     */
    private View headView;
    private String time_point;
    private MyBanner carouselViewPager;
    /**
     * Page number as echoed by the last successful goods reply, not the page that was asked for;
     * setListView reads it to choose between replacing and appending.
     */
    private int currentpage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initView must run first, because both requests and their callbacks write into the views
        // it finds; the advert and goods requests are both sent before this method returns.
        view = inflater.inflate(R.layout.fragment_seckill, container, false);
        initView();
        requestAvertNet();
        assignment();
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

        // The header is inflated without a parent and added to the list, so the carousel, the
        // slogan and the countdown scroll together with the goods.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_head_seckill, null);
        carouselViewPager = (MyBanner) headView.findViewById(R.id.carouselViewPager);
        tv_seckill_tell = (TextView) headView.findViewById(R.id.tv_seckill_tell);
        tv_to_now = (TextView) headView.findViewById(R.id.tv_to_now);
        tv_time = (SnapUpCountDownTimerView) headView.findViewById(R.id.tv_time);
        rl_seckill = (RelativeLayout) headView.findViewById(R.id.rl_seckill);
        listView.addHeaderView(headView);
        // The refresh flag stays false until getDataFromNet sets it true after a goods reply has
        // been handled.
        setIsRefresh(false);
        setIsHaveHeader(true);
        initPullToRefresh(swipe, listView);

    }

    public void initEvent() {
    }
    public void assignment() {
        // The first page asks for page size 200 and page 1; an exception thrown while sending the
        // request is only printed.
        time_point = getArguments().getString("time_point");
        try {
            requestNet(time_point, "200", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected boolean getPage(int curPage) {
        // If the base class rejects the page, no request is sent; otherwise the page from
        // getCurPage is fetched and the reply is handled in getDataFromNet.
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
        time_point = getArguments().getString("time_point");
        requestNet(time_point, "200", getCurPage() + "");
    }


    public void setListView(List<SecKillGoodsListBean> info) {

        // A null or empty list is ignored, so the rows already shown stay. The adapter is created
        // on the first data and only notified afterwards, because it holds this same list.
        // Example: a page-1 reply with 20 items clears the list and fills it to 20; a page-2 reply
        // with 20 more grows it to 40.
        if (info == null || info.size() == 0) return;
        if (currentpage == 1) {
            secKillGoodsListTotal.clear();
        }
        for (SecKillGoodsListBean list : info) {
            secKillGoodsListTotal.add(list);
        }
        if (adapter == null) {
            adapter = new SeckillGoodsAdapter(
                    getActivity(), secKillGoodsListTotal);
            listView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * 请求网络，获取商品数据
     */
    public void requestNet(String time_point, String psize, String p) {

        // These parameters select the goods module: type 2 asks for the goods list, and psize and
        // p give the page size and page number as strings.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Goods");
        map.put("class", "SKGoods3");
        map.put("sign", "123456");
        map.put("type", "2");
        map.put("time_point", time_point);
        map.put("psize", psize);
        map.put("p", p);
        KeJRequerst.getInstance(getActivity()).getPostRequence("https://www.shop.example:8043/api/", map, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {
                    getDataFromNet(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // A failed request is passed on as null, so getDataFromNet shows the timeout
                    // toast and still resets the loading and refresh indicators.
                    getDataFromNet(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getDataFromNet(String returnData) {

        if (returnData != null) {
            Gson gson = new Gson();
            SkecillResponse myResponse = gson.fromJson(returnData, new
                    TypeToken<SkecillResponse>() {
                    }.getType());
            // Status "0" marks success; any other status shows the server's message. currentpage
            // is stored before setListView runs, because setListView reads it.
            if ("0".equals(myResponse.getStatus())) {


                currentpage = myResponse.getData().getCurrentpage();
                setTime(myResponse.getData().getCurrent_timestamp(),
                        myResponse.getData().getStart_time(), myResponse.getData().getEnd_time());
                if (myResponse.getData().getGoodsList() != null && myResponse.getData().getGoodsList().size() > 0) {
                    try {
                        setListView(myResponse.getData().getGoodsList());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A reply with no goods is treated as the end of the list and reported with a
                    // toast.
                    Toast.makeText(getActivity(), "已没有更多数据", Toast.LENGTH_SHORT).show();
                    listView.setIsEnableLoad(true);
                }
            } else {
                Toast.makeText(getActivity(), myResponse.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT).show();
        }

        // These resets run after the success, error-status and timeout branches alike, so the
        // load-more footer and the swipe spinner are cleared however the reply turned out.
        listView.onLoadComplete();
        swipe.setRefreshing(false);
        setIsRefresh(true);
    }

    /**
     * 设置倒计时时间
     */
    private void setTime(int current, int start, int end) {
        // Before start the countdown runs to start, and within start to end (both inclusive) it
        // runs to end. After end the slogan is hidden and second stays 0, so the timer is set to
        // 0, 0, 0.
        int second = 0;
        if (current < start) {
            tv_seckill_tell.setText("即将开始，先到先得哦");
            tv_to_now.setText("距开始：");
            second = (start - current);
        } else if (current >= start && current <= end) {
            tv_seckill_tell.setText("抢购中，先到先得哦");
            tv_to_now.setText("距结束：");
            second = (end - current);
        } else if (current > end) {
            tv_seckill_tell.setVisibility(View.INVISIBLE);
            tv_to_now.setText("已结束：");
        }

        if (second >= 0) {
            //时
            int hours = 0;
            //分
            int minute = 0;
            //秒
            int second2 = 0;
            // Splits second into hours, minutes and seconds. Example: 3725 gives hours 1 and
            // remainder 125, then minute 2 and second2 5. For 125, the else branch gives minute 2
            // and second2 5 directly.
            int temp = second % 3600;
            if (second > 3600) {
                hours = second / 3600;
                if (temp != 0) {
                    if (temp > 60) {
                        minute = temp / 60;
                        if (temp % 60 != 0) {
                            second2 = temp % 60;
                        }
                    } else {
                        second2 = temp;
                    }
                }
            } else {
                minute = second / 60;
                if (second % 60 != 0) {
                    second2 = second % 60;
                }
            }
            Log.e("==========", hours + "  " + minute + "  " + second2);
            // Every goods reply calls this again with the server's current timestamp, so the
            // countdown is reset and started on each page load, not only the first.
            tv_time.setTime(hours, minute, second2);
            tv_time.setLayoutBackground(R.drawable.bg_time_kuang);
            tv_time.setFontColor("#333333");
            tv_time.start();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown clears the shared list, calls the adapter's onDestory, stops the countdown and
        // empties the timer and swipe layouts before the base class runs.
        secKillGoodsListTotal.clear();

        if (listView != null) {
            listView.destroyDrawingCache();
        }

        if (adapter != null) {
            adapter.onDestory();
        }

        if (tv_time != null) {
            tv_time.stop();
            tv_time.clearAnimation();
            tv_time.removeAllViews();
        }

        if (carouselViewPager != null) {
        }

        if (view != null) {
            view.destroyDrawingCache();
        }
        if (swipe != null) {
            swipe.removeAllViews();
        }
        super.onDestroy();

    }

    public void requestAvertNet() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Goods");
        map.put("class", "SKGoods3");
        map.put("sign", "123456");
        // Same endpoint and module as the goods request, but type 1 asks for the advert block; the
        // error listener is empty, so a failed request shows nothing.
        map.put("type", "1");
        KeJRequerst.getInstance(getActivity()).getPostRequence("https://www.shop.example:8043/api/", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                getDataAvertNet(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void getDataAvertNet(String returnData) {

        if (returnData != null) {
            Gson gson = new Gson();
            SkecillResponse myResponse = gson.fromJson(returnData, new
                    TypeToken<SkecillResponse>() {
                    }.getType());
            // Only a success status with a non-null advert list reaches the carousel; any other
            // status shows a generic failure toast.
            if ("0".equals(myResponse.getStatus())) {


                if (myResponse.getData().getAdvert()!=null){
                    setWheelPlay(myResponse.getData().getAdvert());
                }

            } else {
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 请求数据完成，设置轮播图的数据值
     */
    public void setWheelPlay(List<SkinfoAdvertListBean> list) {
        ListToDigitGroup.listToDigitGroup(list);

        // Builds two lists in step with the adverts: image paths to display, and target classes,
        // where an empty link_url gives null and any other link gives MessageFromWebActivity.
        // Example: three adverts where only the second has a link give [null,
        // MessageFromWebActivity, null].
        List<String> stringList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            stringList.add(list.get(i).getImg_path());
        }

        int[] pointBackground = new int[]{R.drawable.wheel_play_point_true,
                R.drawable.wheel_play_point_false};
        LinearLayout ll_point_group = (LinearLayout) headView.findViewById(R.id.point_linearLayout);

        List<Class<?>> listActivity = new ArrayList<Class<?>>();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLink_url().equals("")) {
                listActivity.add(null);
            } else {
                listActivity.add(MessageFromWebActivity.class);
            }

        }

        // The carousel receives both built lists together with the original adverts, matched index
        // for index, so all three must keep the same order.
        carouselViewPager.initImg(getActivity(), listActivity, list, stringList);

    }


}
