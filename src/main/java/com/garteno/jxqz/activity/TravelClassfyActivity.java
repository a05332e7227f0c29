/*
 * Shows a travel goods list that the user can sort by distance, date, price, sales or rating and
 * can page through. On creation it reads the stored location, binds the views, then asks the
 * server for the category tree under parent "0". When that reply succeeds,
 * commodityClassifyBeanAssignment fixes the category id and sends the first page request. Each
 * list request goes through requestNet; its JSON reply is parsed in getDataFromNet and merged into
 * displayedItems by setListView, which feeds the adapter. The fields order, sort, category_id and
 * currentPage are shared state: sort taps rewrite order and sort, and later page loads through
 * getPage reuse them.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.TravelClassifyAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.CommodityClassifyBean;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;
import com.garteno.jxqz.http.bean.CommodityClassifyListSecondBean;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.http.response.CommodityClassifyResponse;
import com.garteno.jxqz.listener.TravelClassifyHeadListener;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @des 旅游攻略
 */
public class TravelClassfyActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Location is copied once in onCreate from the application-wide values and sent as strings
     * with every list request. Later changes to the application values are not seen by this
     * screen.
     */
    private double my_lng;
    private double my_lat;
    private SwipeRefreshLayout swipe;
    private LoadMoreListView listView;
    /**
     * Backing list handed to the adapter when it is created. setListView changes this same
     * instance and notifies the adapter, so it must not be replaced while the adapter is in use.
     */
    List<CommodityClassifySecondBean> displayedItems = new ArrayList<>();
    private TravelClassifyAdapter allClassifyAdapter;
    private TextView areaTextView;
    private TextView timeTextView;
    private TextView priceTextView;
    private TextView salesVolumeTextView;
    private TextView evaluateTextView;

    /**
     * Set only by commodityClassifyBeanAssignment once the category reply arrives. Until then it
     * is null, and getDataServer and the sort taps pass whatever it holds.
     */
    private String category_id;
    private String order = "5";//排序条件   1：按日期 2：按价格高低 3：按销量 4：按评分 5：按距离近 ；

    /**
     * These accessors expose the sort state and header views to other classes. Inside this file
     * the fields are read and written directly.
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    private String sort = "1";//排序类型：1：降序 2：升序 ；


    public TextView getAreaTextView() {
        return areaTextView;
    }

    public void setAreaTextView(TextView areaTextView) {
        this.areaTextView = areaTextView;
    }

    public TextView getTimeTextView() {
        return timeTextView;
    }

    public void setTimeTextView(TextView timeTextView) {
        this.timeTextView = timeTextView;
    }

    public TextView getPriceTextView() {
        return priceTextView;
    }

    public void setPriceTextView(TextView priceTextView) {
        this.priceTextView = priceTextView;
    }

    public TextView getSalesVolumeTextView() {
        return salesVolumeTextView;
    }

    public void setSalesVolumeTextView(TextView salesVolumeTextView) {
        this.salesVolumeTextView = salesVolumeTextView;
    }

    public TextView getEvaluateTextView() {
        return evaluateTextView;
    }

    public void setEvaluateTextView(TextView evaluateTextView) {
        this.evaluateTextView = evaluateTextView;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    private TextView headTextView;
    private CommodityClassifyBean commodityClassifyBean;
    private List<CommodityClassifySecondBean> commodityClassifySecondBean;
    private List<CommodityClassifyListBean> commodityClassifyListBean;
    private List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean;
    private ImageView ivTravelStrategy;
    private ImageView iv_search;

    public boolean isaBooleanArea() {
        return aBooleanArea;
    }

    public void setaBooleanArea(boolean aBooleanArea) {
        this.aBooleanArea = aBooleanArea;
    }

    public boolean isaBooleanTime() {
        return aBooleanTime;
    }

    public void setaBooleanTime(boolean aBooleanTime) {
        this.aBooleanTime = aBooleanTime;
    }

    public boolean isaBooleanPrice() {
        return aBooleanPrice;
    }

    public void setaBooleanPrice(boolean aBooleanPrice) {
        this.aBooleanPrice = aBooleanPrice;
    }

    public boolean isaBooleanSalesVolume() {
        return aBooleanSalesVolume;
    }

    public void setaBooleanSalesVolume(boolean aBooleanSalesVolume) {
        this.aBooleanSalesVolume = aBooleanSalesVolume;
    }

    public boolean isaBooleanEvaluate() {
        return aBooleanEvaluate;
    }

    public void setaBooleanEvaluate(boolean aBooleanEvaluate) {
        this.aBooleanEvaluate = aBooleanEvaluate;
    }

    //点击一次切换一个状态 默认降序
    private boolean aBooleanArea = true;//true降序,false升序
    private boolean aBooleanTime = true;//true降序,false升序
    private boolean aBooleanPrice = true;//true降序,false升序
    private boolean aBooleanSalesVolume = true;//true降序,false升序
    private boolean aBooleanEvaluate = true;//true降序,false升序

    /**
     * Page number echoed by the last list reply. setListView compares it with "1" to choose
     * between replacing and appending rows, so it must be set before a non-null page reaches that
     * method.
     */
    private String currentPage;
    public String TYPE = "type";

    /**
     * initView must run before initEvent, because initEvent attaches listeners to the views that
     * initView looks up. The location is copied first so every request built later has it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_classfy);
        setTitle("旅游");
        my_lat = JxqzApplication.my_lat;
        my_lng = JxqzApplication.my_lng;
        initView();
        initEvent();
    }

    /**
     * Overrides the base class paging hook. When the base check rejects the page, nothing is
     * fetched. Otherwise the page from getCurPage is requested with the current category, order
     * and sort, ten rows per page.
     */
    @Override
    protected boolean getPage(int paramInt) {
        if (!super.getPage(paramInt)) {
            return false;
        }
        getDataServer();
        return true;
    }

    private void getDataServer() {

        requestNet(category_id, "10", getCurPage() + "", order, sort, my_lng + "", my_lat + "");
    }

    private void initEvent() {
        String c_id = "0";
        // Parent id "0" asks for the top-level categories. The goods list itself is only fetched
        // after this reply arrives.
        requestNetClassify(c_id);
        if (allClassifyAdapter != null) {
            allClassifyAdapter.notifyDataSetChanged();
        }
        areaTextView.setOnClickListener(this);
        timeTextView.setOnClickListener(this);
        priceTextView.setOnClickListener(this);
        salesVolumeTextView.setOnClickListener(this);
        evaluateTextView.setOnClickListener(this);
        initPullToRefresh(swipe, listView);
        ivTravelStrategy.setOnClickListener(this);
        ivTravelStrategy.setImageResource(R.drawable.travel_strategy_go);
        // The cast requires travel_strategy_go to be an animation resource; any other drawable
        // type makes it throw ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivTravelStrategy.getDrawable();
        animationDrawable.start();

    }

    private void initView() {
        // The title view lives inside the included head layout, so it is looked up from that
        // container rather than from the activity root.
        headTextView = (TextView) findViewById(R.id.activity_travel_classify_head).findViewById(R.id.head_title);
        listView = (LoadMoreListView) findViewById(R.id.activity_travel_classify_listView);
        swipe = (SwipeRefreshLayout) findViewById(R.id.activity_travel_classify_swipeRefreshLayout);
        areaTextView = (TextView) findViewById(R.id.activity_travel_classify_area_textView);
        timeTextView = (TextView) findViewById(R.id.activity_travel_classify_time_textView);
        priceTextView = (TextView) findViewById(R.id.activity_travel_classify_price_textView);
        salesVolumeTextView = (TextView) findViewById(R.id.activity_travel_classify_salesVolume_textView);
        evaluateTextView = (TextView) findViewById(R.id.activity_travel_classify_evaluate_textView);
        ivTravelStrategy = (ImageView) findViewById(R.id.iv_travel_strategy);
    }

    /**
     * Each sort header follows one pattern: recolour the headers, flip its own flag, store order
     * and sort so later pages keep the same ordering, set the arrow and reload from page "1". For
     * price, the first tap sees aBooleanPrice true, sets it false, and sends order "2" and sort
     * "1" with the up arrow. The second tap sends sort "2" with the down arrow. The flags are
     * independent, so switching columns keeps each column's last direction.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first area tap sends order "5", sort "1", the same query as the initial load, so
            // the rows only change from the second tap.
            case R.id.activity_travel_classify_area_textView:
                sortTextView(v, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView, areaTextView);
                {
                    if (aBooleanArea) {
                        aBooleanArea = false;
                        order = "5";
                        sort = "1";
                        sortPort(areaTextView, R.drawable.up_picture, category_id, "10", "1", "5", "1");
                    } else {
                        aBooleanArea = true;
                        order = "5";
                        sort = "2";
                        sortPort(areaTextView, R.drawable.down_picture, category_id, "10", "1", "5", "2");
                    }
                }
                break;
            case R.id.activity_travel_classify_time_textView:
                sortTextView(v, areaTextView, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView);
                {
                    if (aBooleanTime) {
                        aBooleanTime = false;
                        order = "1";
                        sort = "1";
                        sortPort(timeTextView, R.drawable.up_picture, category_id, "10", "1", "1", "1");
                    } else {
                        aBooleanTime = true;
                        order = "1";
                        sort = "2";
                        sortPort(timeTextView, R.drawable.down_picture, category_id, "10", "1", "1", "2");
                    }
                }
                break;
            case R.id.activity_travel_classify_price_textView:
                sortTextView(v, areaTextView, salesVolumeTextView, evaluateTextView, timeTextView, priceTextView);
                {
                    if (aBooleanPrice) {
                        order = "2";
                        sort = "1";
                        aBooleanPrice = false;
                        sortPort(priceTextView, R.drawable.up_picture, category_id, "10", "1", "2", "1");
                    } else {
                        order = "2";
                        sort = "2";
                        aBooleanPrice = true;
                        sortPort(priceTextView, R.drawable.down_picture, category_id, "10", "1", "2", "2");
                    }
                }
                break;
            case R.id.activity_travel_classify_salesVolume_textView:
                sortTextView(v, areaTextView, priceTextView, evaluateTextView, timeTextView, salesVolumeTextView);
                {
                    if (aBooleanSalesVolume) {
                        aBooleanSalesVolume = false;
                        order = "3";
                        sort = "1";
                        sortPort(salesVolumeTextView, R.drawable.up_picture, category_id, "10", "1", "3", "1");
                    } else {
                        aBooleanSalesVolume = true;
                        order = "3";
                        sort = "2";
                        sortPort(salesVolumeTextView, R.drawable.down_picture, category_id, "10", "1", "3", "2");
                    }
                }
                break;
            case R.id.activity_travel_classify_evaluate_textView:
                sortTextView(v, areaTextView, priceTextView, salesVolumeTextView, timeTextView, evaluateTextView);
                {
                    if (aBooleanEvaluate) {
                        aBooleanEvaluate = false;
                        order = "4";
                        sort = "1";
                        sortPort(evaluateTextView, R.drawable.up_picture, category_id, "10", "1", "4", "1");
                    } else {
                        aBooleanEvaluate = true;
                        order = "4";
                        sort = "2";
                        sortPort(evaluateTextView, R.drawable.down_picture, category_id, "10", "1", "4", "2");
                    }
                }
                break;
            // Starting the strategy screen is wrapped so that a failed start is only logged and
            // the list screen stays open.
            case R.id.iv_travel_strategy://攻略主页
                Intent intent = new Intent(TravelClassfyActivity.this, TravelStrategyActivity.class);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sets the tapped header's right-hand arrow and requests the given page. Callers in this file
     * always pass page "1", so a sort change restarts the list and setListView replaces the rows.
     */
    private void sortPort(TextView textView, int drawable_picture, String category_id, String psize, String p, String order, String sort) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable_picture,
                0);
        requestNet(category_id, psize, p, order, sort, my_lng + "", my_lat + "");
    }

    /**
     * Parameter names do not match the views passed in, so go by position: the first four
     * arguments turn black and the last one, the tapped header, turns red.
     */
    private void sortTextView(View v, TextView areaTextView, TextView priceTextView, TextView salesVolumeTextView, TextView timeTextView, TextView salesVolumeTextView2) {
        areaTextView.setTextColor(v.getResources().getColor(R.color.font_black));
        priceTextView.setTextColor(v.getResources().getColor(R.color.font_black));
        salesVolumeTextView.setTextColor(v.getResources().getColor(R.color.font_black));
        timeTextView.setTextColor(v.getResources().getColor(R.color.font_black));
        salesVolumeTextView2.setTextColor(v.getResources().getColor(R.color.style_red));
    }

    /**
     * Starts the swipe spinner; getDataFromNet turns it off when a response arrives, onError when
     * the request fails.
     */
    public void requestNet(String categoryId, String psize, String p, String order, String sort, String lng, String lat) {
        swipe.setRefreshing(true);
        {
            // Form parameters for the goods-list call. psize is the page size and p is the page
            // number, both as strings.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("app", "Goods");
            map.put("class", "GetGoodsList5");
            map.put("sign", "123456");
            map.put("lng", lng);
            map.put("lat", lat);
            map.put("category_id", categoryId);
            map.put("psize", psize);
            map.put("p", p);
            map.put("order", order);//排序条件   1：按日期 2：按价格高低 3：按销量 4：按评分 5：按距离近 ；
            map.put("sort", sort);

            // Each call opens a new subscription and this code keeps no handle to it, so replies
            // are handled in the order they arrive.
            DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
                @Override
                public void onNext(String json) {
                    getDataFromNet(json);

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    listView.onLoadComplete();
                    setIsRefresh(true);
                    swipe.setRefreshing(false);
                }
            });

        }
    }

    /**
     * Reports the page and session to the Umeng analytics SDK; onPause makes the matching session
     * call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("旅游攻略列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageStart("旅游攻略列表");
        MobclickAgent.onPause(this);
    }

    /**
     * Parses the reply, where status "0" means success. With data, the info list and the page
     * number go to setListView. With no data, a previously filled bean is swapped for a fresh one,
     * and that bean's info and page are used instead; setListView returns early if that info is
     * null. A null reply or a non-zero status shows a toast and leaves the rows alone.
     */
    private void getDataFromNet(String json) {
        if (json != null) {
            CommodityClassifyResponse commodityClassifyResponse = new Gson().fromJson(json, new TypeToken<CommodityClassifyResponse>() {
            }.getType());
            if ("0".equals(commodityClassifyResponse.getStatus())) {
                if (commodityClassifyResponse.getData() != null) {//如果请求数据项集合不为空
                    commodityClassifyBean = commodityClassifyResponse.getData();
                    commodityClassifySecondBean = commodityClassifyBean.getInfo();
                    if (commodityClassifySecondBean != null) {
                        // currentPage changes only when the page has an info list; otherwise the
                        // previous page number stays.
                        currentPage = String.valueOf(commodityClassifyBean.getCurrentpage());
                    }
                    setListView(commodityClassifySecondBean);
                    listView.onLoadComplete();
                } else {//-- 如果请求数据项集合为空
                    if (commodityClassifyBean != null && commodityClassifyBean.getInfo() != null) {
                        commodityClassifyBean = new CommodityClassifyBean();//清空状态
                        commodityClassifySecondBean = commodityClassifyBean.getInfo();//清空数据
                        currentPage = String.valueOf(commodityClassifyBean.getCurrentpage());
                    }
                    setListView(commodityClassifySecondBean);
                    listView.onLoadComplete();
                }
            } else {
                Toast.makeText(TravelClassfyActivity.this, commodityClassifyResponse.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(TravelClassfyActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs on every path, including the toast paths, so the spinner is turned off after any
        // reply.
        listView.onLoadComplete();
        setIsRefresh(true);
        swipe.setRefreshing(false);
    }

    /**
     * Page "1" replaces the shown rows, so an empty page "1" empties the list, and any other page
     * appends to them. A null page, or an empty later page, returns first, so the list keeps its
     * previous rows and the adapter is not notified.
     */
    public void setListView(List<CommodityClassifySecondBean> info) {
        if (info == null) return;
        // Example: page "1" with 10 rows clears the list and shows 10. Page "2" with 10 rows gives
        // 20. An empty page "3" returns here and keeps 20.
        if (info.size() == 0 && !currentPage.equals("1")) return;
        if (currentPage.equals("1")) {
            displayedItems.clear();
        }
        for (CommodityClassifySecondBean item : info)
            displayedItems.add(item);

        // The adapter is created by the first call that gets past the checks and is bound once.
        // Later calls only notify it, because it shares displayedItems.
        if (allClassifyAdapter == null) {
            allClassifyAdapter = new TravelClassifyAdapter(TravelClassfyActivity.this, displayedItems);
            listView.setAdapter(allClassifyAdapter);
        } else {
            allClassifyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for the categories below c_id. There is no onError override here, so on failure this
     * path makes no list request.
     */
    public void requestNetClassify(String c_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sign", "123456");
        map.put("class", "GetCategory");
        map.put("app", "Goods");
        map.put("parent_id", c_id);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataFromNetClassify(json);

            }
        });

    }

    /**
     * Status "0" always leads to commodityClassifyBeanAssignment, with an empty list when the
     * reply carries no data, so the list request is made even without categories. Any other
     * status, or a null reply, only shows a toast.
     */
    private void getDataFromNetClassify(String json) {
        if (json != null) {
            CommodityClassifyListResponse commodityClassifyListResponse = new Gson().fromJson(json, new TypeToken<CommodityClassifyListResponse>() {
            }.getType());
            if ("0".equals(commodityClassifyListResponse.getStatus())) {
                if (commodityClassifyListResponse.getData() != null) {
                    commodityClassifyListBean = commodityClassifyListResponse.getData();
                    commodityClassifyBeanAssignment(commodityClassifyListBean);
                    if (commodityClassifyListBean.size() > 1) commodityClassifyListBean.get(1).getSecond();
                } else {
                    commodityClassifyListBean = new ArrayList<CommodityClassifyListBean>();
                    commodityClassifyBeanAssignment(commodityClassifyListBean);
                    if (commodityClassifyListBean.size() > 1) commodityClassifyListBean.get(1).getSecond();

                }
            } else {
                Toast.makeText(TravelClassfyActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(TravelClassfyActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Loads the list for a fixed category whatever categories were received, and clears the
     * refresh flag before the request. The header title gets its dropdown arrow. When data has at
     * least nine entries, the title also gets a TravelClassifyHeadListener built from the ninth
     * entry's second-level list. With fewer entries get(8) throws, the exception is caught and
     * logged, and the header keeps no click listener.
     */
    public void commodityClassifyBeanAssignment(List<CommodityClassifyListBean> data) {
        headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture,
                0);//默认第一次进来
        setIsRefresh(false);
        // The local name shadows the field. setCategory_id copies the value there so getDataServer
        // and the sort taps reuse it.
        String category_id = "96";//分类id
        setCategory_id(category_id);
        // Page "1", order "5", sort "1" is the initial query, and it matches the field defaults
        // for order and sort.
        requestNet(category_id, "10", "1", "5", "1", my_lng + "", my_lat + "");
        if (allClassifyAdapter != null) {
            allClassifyAdapter.notifyDataSetChanged();
        }
        try {
            commodityClassifyListSecondBean = data.get(8).getSecond();
            headTextView.setOnClickListener(new TravelClassifyHeadListener(this, headTextView, commodityClassifyListSecondBean, my_lng + "", my_lat + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops references to the reply data. Each list is cleared and nulled only when it has
     * entries; an empty list keeps its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        commodityClassifyBean = null;
        if (commodityClassifySecondBean != null && this.commodityClassifySecondBean.size() > 0) {
            this.commodityClassifySecondBean.clear();
            this.commodityClassifySecondBean = null;
        }
        if (displayedItems != null && displayedItems.size() > 0) {
            displayedItems.clear();
            displayedItems = null;
        }
        if (commodityClassifyListBean != null && commodityClassifyListBean.size() > 0) {
            commodityClassifyListBean.clear();
            commodityClassifyListBean = null;
        }
        if (commodityClassifyListSecondBean != null && commodityClassifyListSecondBean.size() > 0) {
            commodityClassifyListSecondBean.clear();
            commodityClassifyListSecondBean = null;
        }
    }
}
