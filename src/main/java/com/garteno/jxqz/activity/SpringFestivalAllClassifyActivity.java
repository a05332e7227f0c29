/*
 * Shows a sortable, paged list of goods for the category id and title passed in the launching
 * Intent, with pull-to-refresh and load-more. onCreate reads the extras, builds the views, then
 * sends a first goods request and a child-category request. The category response attaches a
 * listener to the title that lets the user pick another category. Five sort labels share the order
 * and sort fields: each click rewrites them and requests page 1, and later pages reuse them
 * through getDataServer. Pages accumulate in commodities, which is cleared when the server reports
 * page "1", and onResume refreshes the cart count badge.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.SpringFestivalListBean;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.CommodityClassifyBean;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.http.response.CarNumberResponse;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.listener.ShopCarListener;
import com.garteno.jxqz.listener.SpringFestivalClassifyHeadListener;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 运营活动列表的activity页面（活动具体内容列表）
 */
public class SpringFestivalAllClassifyActivity extends BaseActivity implements OnClickListener {
    /**
     * Each flag means that the next tap on its label sorts ascending (sort "1", up arrow). onClick
     * flips it after every tap, so tapping the same label alternates the direction. Each label
     * keeps its own flag, so leaving a label and coming back continues from where that label
     * stopped.
     */
    private boolean aBooleanArea = true;    //范围是否执行
    private boolean aBooleanTime = true;    //时间是否执行
    private boolean aBooleanPrice = true;   //价格是否执行
    private boolean aBooleanSalesVolume = true; //销量是否执行
    private boolean aBooleanEvaluate = true;    //评价是否执行
    /**
     * sort is "1" for ascending and "2" for descending. order is "1" for the area and time labels,
     * "2" for price, "3" for sales and "4" for evaluation. Both start at "1" to match the first
     * request sent from onCreate, and getDataServer reuses them for later pages.
     */
    private String sort = "1";
    private String order = "1";
    /**
     * Sent as category_id in the goods request and as parent_id in the child-category request. It
     * stays null if the Intent carried no extras.
     */
    private String category_id;     //点击分类的id
    private LoadMoreListView listView;  //listview
    /**
     * Holds the page from the most recent successful goods response and is handed to setListView.
     */
    private List<SpringFestivalListBean.DataBean.GoodsListBean> goodsLists;
    private SwipeRefreshLayout swipe;   //刷新控件
    private CommonAdapter allClassifyAdapter;   //listview适配器
    private TextView headTextView;      //页头
    private TextView areaTextView;      //范围选项
    private TextView timeTextView;      //时间选项
    private TextView priceTextView;     //价格选项
    private TextView salesVolumeTextView;   //销量
    private TextView evaluateTextView;  //评价
    private RelativeLayout relativeLayout;      //地域父布局
    private ImageButton shopCarImageButton;     //购物车按钮
    private ImageView iv_search;
    private LoadingDialog loadingDialog;  //提示框
    private List<CommodityClassifySecondBean> commodityClassifySecondBean;    //商品分类数据集合
    private CommodityClassifyBean commodityClassifyBean;        //商品分类数据
    private String title;

    /**
     * Copied once in onCreate from the application-wide values and sent as decimal strings built
     * by concatenation, for example 30.5 becomes "30.5".
     */
    private double my_lat;
    private double my_lng;
    /**
     * String form of the server's current page number. setListView compares it with "1" to decide
     * whether to clear the accumulated items, so it must be set before setListView runs.
     */
    private String currentPage;

    /**
     * These accessors expose the sort flags, the sort parameters, the sort labels and the category
     * id to code outside the activity. Setting a value through them only changes state: no request
     * is sent until the next label tap or page load.
     */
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

    /**
     * Cart count badge inside the head view, shown or hidden by getDataFromNet2.
     */
    private TextView tv_car_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_classify);

        // The coordinates are read only here, so a later change to the application values is not
        // picked up by this screen.
        my_lat = JxqzApplication.my_lat;
        my_lng = JxqzApplication.my_lng;

        // 获取传入的分类id和标题
        try {
            // getExtras() can be null; the catch then leaves category_id and title null, and both
            // are still used by initView and the requests that follow.
            category_id = getIntent().getExtras().getString("category");
            title = getIntent().getExtras().getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set to true again when each goods response or error has been handled in requestNet or
        // getDataFromNet.
        setIsRefresh(false);

        // 初始化界面控件
        initView();

        // First page with an empty psize and order and sort both "1", matching the field defaults,
        // so a later load-more keeps the same ordering.
        requestNet(category_id, "", "1", "1", "1", my_lng + "", my_lat + "");
        // Runs alongside the goods request and only attaches the title's category picker. It does
        // not fill the list.
        requestNetClassify(category_id);
    }

    @Override
    public void showLoadingDialog() {
        // Each call builds a new cancelable dialog and replaces the stored reference, which
        // cancelLoadingDialog dismisses.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        listView = (LoadMoreListView) findViewById(R.id.activity_all_classify_listView);
        swipe = findViewById(R.id.activity_all_classify_swipeRefreshLayout);
        // The title and the cart badge are looked up inside the head view rather than the whole
        // layout.
        final View head = findViewById(R.id.activity_all_classify_head);
        headTextView = (TextView) head.findViewById(R.id.head_title);
        headTextView.setText(title);

        // 标题右侧显示下拉箭头
        headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
        areaTextView = (TextView) findViewById(R.id.activity_all_classify_area_textView);
        timeTextView = (TextView) findViewById(R.id.activity_all_classify_time_textView);
        priceTextView = (TextView) findViewById(R.id.activity_all_classify_price_textView);
        salesVolumeTextView = (TextView) findViewById(R.id.activity_all_classify_salesVolume_textView);
        evaluateTextView = (TextView) findViewById(R.id.activity_all_classify_evaluate_textView);
        shopCarImageButton = (ImageButton) findViewById(R.id.head_shopCar);
        // The cart button's click handling is delegated to ShopCarListener, which gets this
        // activity as its context.
        shopCarImageButton.setOnClickListener(new ShopCarListener(SpringFestivalAllClassifyActivity.this));
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.area_relativeLayout);

        // The region row starts hidden, although the area label still gets a click listener below.
        relativeLayout.setVisibility(View.GONE);
        // Links the swipe layout and the list to BaseActivity's paging; load-more reaches the
        // getPage override further down.
        initPullToRefresh(swipe, listView);
        tv_car_number = (TextView) head.findViewById(R.id.tv_car_number);

        areaTextView.setOnClickListener(this);
        timeTextView.setOnClickListener(this);
        priceTextView.setOnClickListener(this);
        salesVolumeTextView.setOnClickListener(this);
        evaluateTextView.setOnClickListener(this);
        initPullToRefresh(swipe, listView);


    }

    @Override
    public void onClick(View v) {
        // For a sort label, the steps are: recolor the labels with the tapped one passed last,
        // flip its flag, store order and sort, then request page 1 of 10 through sortPort.
        // Example: the first price tap sends order "2", sort "1" with an up arrow; the second
        // sends order "2", sort "2" with a down arrow.
        switch (v.getId()) {
            //范围
            case R.id.activity_all_classify_area_textView:
                sortTextView(v, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView, areaTextView);
                if (aBooleanArea) {
                    //升序
                    aBooleanArea = false;   //标记改变颜色和图片
                    order = "1";
                    sort = "1";
                    // psize "10" with p "1" restarts paging, so the response reports page 1 and
                    // setListView replaces the list instead of appending to it.
                    sortPort(areaTextView, R.drawable.up_picture, category_id, "10", "1", "1", "1");
                } else {
                    //降序
                    aBooleanArea = true;
                    order = "1";
                    sort = "2";
                    sortPort(areaTextView, R.drawable.down_picture, category_id, "10", "1", "1", "2");
                }
                break;
            //时间
            case R.id.activity_all_classify_time_textView:
                // The time label sends the same order "1" as the area label, so both request the
                // same server ordering and differ only in which label is highlighted.
                sortTextView(v, areaTextView, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView);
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
                break;
            //价格
            case R.id.activity_all_classify_price_textView:
                sortTextView(v, areaTextView, salesVolumeTextView, evaluateTextView, timeTextView, priceTextView);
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
                break;
            //销量
            case R.id.activity_all_classify_salesVolume_textView:
                sortTextView(v, areaTextView, priceTextView, evaluateTextView, timeTextView, salesVolumeTextView);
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
                break;
            // Opens the search screen with tag "2" and leaves the sort state unchanged.
            case R.id.iv_search: {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "2");
                Intent intent = new Intent(this, SearchAllActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            //评价
            case R.id.activity_all_classify_evaluate_textView:
                sortTextView(v, areaTextView, priceTextView, salesVolumeTextView, timeTextView, evaluateTextView);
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
                break;
            default:
                break;
        }
    }

    /**
     * Sends the goods-list action as a POST form. lng, lat and the paging and sort values all go
     * as strings.
     */
    public void requestNet(String category_id, String psize, String p, String order, String sort, String lng, String lat) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Goods");
        map.put("class", "BusiGoodsList");
        map.put("sign", "123456");
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("category_id", category_id);
        map.put("psize", psize);
        map.put("p", p);
        map.put("order", order);
        map.put("sort", sort);
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // A parse failure or any exception while binding is caught here. It ends
                        // the loading state in the same way as onError, so the spinner and
                        // load-more footer don't stay stuck.
                        try {
                            getDataFromNet(s);
                        } catch (Exception e) {
                            listView.onLoadComplete();
                            setIsRefresh(true);
                            swipe.setRefreshing(false);
                            cancelLoadingDialog();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so HttpSubscriber's own error handling still
                        // happens before the loading state is reset.
                        super.onError(e);
                        listView.onLoadComplete();
                        setIsRefresh(true);
                        swipe.setRefreshing(false);
                        cancelLoadingDialog();
                    }
                });
    }

    private void getDataFromNet(String result) {
        if (result != null) {
            Gson gson = new Gson();
            // The whole response body is mapped onto SpringFestivalListBean. Status is compared as
            // a number here, unlike the string "0" checks in the other two parsers.
            SpringFestivalListBean commodityClassifyListBean = gson.fromJson(result,
                    new TypeToken<SpringFestivalListBean>() {
                    }.getType());

            if (commodityClassifyListBean.getStatus() == 0) {
                cancelLoadingDialog();

                if (commodityClassifyListBean.getData() != null) {
                    // currentPage is set before setListView because setListView reads it to decide
                    // whether to clear the list.
                    goodsLists = commodityClassifyListBean.getData().getGoodsList();
                    //设置当前页
                    currentPage = String.valueOf(commodityClassifyListBean.getData().getCurrentpage());

                    setListView(goodsLists);
                    listView.onLoadComplete();
                } else {
                    //设置当前页
                    if (commodityClassifyListBean.getData() != null) {
                        currentPage = String.valueOf(commodityClassifyListBean.getData().getCurrentpage());
                    }

                    setListView(goodsLists);
                    listView.onLoadComplete();
                }

            } else {
                // For a non-zero status the server's msg is shown and the list is left as it was.
                Toast.makeText(SpringFestivalAllClassifyActivity.this, commodityClassifyListBean.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(SpringFestivalAllClassifyActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }

        // Runs after every parsed response, whatever the status, to stop the load-more footer and
        // the swipe spinner and re-enable refresh.
        listView.onLoadComplete();
        setIsRefresh(true);
        swipe.setRefreshing(false);
        cancelLoadingDialog();
    }

    public void requestNetClassify(String category_id) {

        // GetCategory with parent_id set to the current category fetches the child categories
        // offered by the title's picker.
        HashMap<String, String> map = new HashMap<>();
        map.put("sign", "123456");
        map.put("class", "GetCategory");

        map.put("app", "Goods");
        map.put("parent_id", category_id);
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // There is no onError override, so a failed request only gets
                        // HttpSubscriber's default handling and the title stays without a
                        // listener.
                        getDataFromNetClassify(s);

                    }
                });
    }

    private void getDataFromNetClassify(String result) {
        if (result != null) {

            Gson gson = new Gson();

            CommodityClassifyListResponse commodityClassifyListResponse = gson.fromJson(result, new TypeToken<CommodityClassifyListResponse>() {
            }.getType());

            // Success is the string "0", matching the status type of
            // CommodityClassifyListResponse.
            if ("0".equals(commodityClassifyListResponse.getStatus())) {

                if (commodityClassifyListResponse.getData() != null) {
                    // The listener receives this activity, the title view, the category list and
                    // the coordinates as strings. It is attached only when data is present.
                    headTextView.setOnClickListener(new SpringFestivalClassifyHeadListener(this, headTextView, commodityClassifyListResponse.getData(), my_lng + "", my_lat + ""));



                }


            } else {
                Toast.makeText(SpringFestivalAllClassifyActivity.this, commodityClassifyListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }


        } else {
            Toast.makeText(SpringFestivalAllClassifyActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs after every category response. This dismisses whatever dialog is currently stored,
        // including one opened by a goods request.
        cancelLoadingDialog();

    }




    /**
     * 获取购物车数量
     */
    private void getCarNumber() {
        // Asks the cart service for the item count of the user returned by User.getInstance(). It
        // is called from onResume, so the badge also updates when returning from other screens.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "CartGetCount");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {

                        getDataFromNet2(s);

                    }
                });
    }

    private void getDataFromNet2(String result) {
        if (result != null) {
            Gson gson = new Gson();

            CarNumberResponse carNumberResponse = gson.fromJson(result, new TypeToken<CarNumberResponse>() {
            }.getType());

            if ("0".equals(carNumberResponse.getStatus())) {
                if (carNumberResponse.getData() != null) {
                    // A null, "0" or empty count hides the badge with INVISIBLE, which keeps its
                    // space in the layout. Any other value is shown as-is, for example "3".
                    if ("0".equals(carNumberResponse.getData()) || TextUtils.isEmpty(carNumberResponse.getData())) {
                        tv_car_number.setVisibility(View.INVISIBLE);
                    } else {
                        tv_car_number.setVisibility(View.VISIBLE);
                        tv_car_number.setText(carNumberResponse.getData());
                    }
                } else {
                    tv_car_number.setVisibility(View.INVISIBLE);
                }
            } else {
                // A non-zero status shows the server message and leaves the badge as it was.
                Toast.makeText(SpringFestivalAllClassifyActivity.this, carNumberResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(SpringFestivalAllClassifyActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        getCarNumber();
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause so
        // that the two calls pair up in the analytics page statistics.
        MobclickAgent.onPageStart("商品列表");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品列表");
        MobclickAgent.onPause(this);
    }

    /**
     * 加载更多
     */
    @Override
    protected boolean getPage(int page) {
        // BaseActivity decides whether another page may be loaded. When it refuses, this returns
        // false without sending a request.
        if (!super.getPage(page)) {
            return false;
        }
        getDataServer();
        return true;
    }

    private void getDataServer() {
        // Uses the stored order and sort, so later pages keep the chosen ordering. Example: after
        // a descending price sort, page 2 sends order "2", sort "2", p "2" and psize "10".
        requestNet(category_id, "10", getCurPage() + "", order, sort, my_lng + "", my_lat + "");
    }

    /**
     * The adapter is built on this list instance, so it must be changed in place with clear and
     * add rather than replaced. Otherwise notifyDataSetChanged would not see the new items.
     */
    List<SpringFestivalListBean.DataBean.GoodsListBean> commodities = new ArrayList<>();

    public void setListView(List<SpringFestivalListBean.DataBean.GoodsListBean> list) {


        // A null or empty page returns early, so the items already shown stay, even when the
        // server reports page 1.
        if (list == null) return;

        if (list.size() == 0) {
            return;
        }

        // Page "1" clears the accumulated items so that a new sort or a refresh replaces the list.
        // Later pages append: page 1 and page 2 of ten items each give 20 rows.
        if (currentPage.equals("1")) {
            commodities.clear();
        }

        for (SpringFestivalListBean.DataBean.GoodsListBean bean : list) {

            commodities.add(bean);
        }

        // The adapter is created lazily on the first non-empty page and attached once. After that
        // only notifyDataSetChanged is needed.
        if (allClassifyAdapter == null) {
            allClassifyAdapter = new CommonAdapter(this, R.layout.item_add_eat, commodities) {

                @Override
                protected void convert(ViewHolder holder, Object o, int position) {
                    bindGoodsItem(holder, (SpringFestivalListBean.DataBean.GoodsListBean) o, position);
                }

                protected void bindGoodsItem(ViewHolder viewHolder, SpringFestivalListBean.DataBean.GoodsListBean content,
                                             final int position) {
                    ImageView imageView = (ImageView) viewHolder.getView(R.id.item_activity_all_classify_activityPicture_imageView);//商品图片
                    // Fields are read from commodities by position. This is the same element as
                    // the content argument because the adapter was built on commodities.
                    ImageLoader.displayImage(commodities.get(position).getImage_default(), imageView);
                    viewHolder.setText(R.id.item_activity_all_classify_activityName_textView, commodities.get(position).getName());
                    viewHolder.setText(R.id.item_activity_all_classify_activityDetails_textView, commodities.get(position).getMemo());//商品详细描述
                    viewHolder.setText(R.id.item_activity_all_classify_newMoney_textView, "￥" + commodities.get(position).getPrice());//现在售价
                    viewHolder.setText(R.id.item_activity_all_classify_oldMoney_textView, "￥" + commodities.get(position).getPrice_market());//原来售价
                    TextView oldTextView = (TextView) viewHolder.getView(R.id.item_activity_all_classify_oldMoney_textView);//从布局里寻找后边有一条横杠的控件
                    // setFlags replaces all of the paint's flags with strike-through alone, rather
                    // than adding it to the existing ones.
                    oldTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置后边带横杠
                    viewHolder.setText(R.id.iv_rongxinlijian, "融信立减" + commodities.get(position).getRx_reduce() + "元");
                    // rx_reduce is parsed as a number and the discount badge is shown only when it
                    // is above zero. For example, "5" shows "融信立减5元" and "0" hides it.
                    if (Double.parseDouble(commodities.get(position).getRx_reduce()) > 0) {
                        viewHolder.setVisible(R.id.iv_rongxinlijian, true);
                    } else {
                        viewHolder.setVisible(R.id.iv_rongxinlijian, false);
                    }
                    viewHolder.setText(R.id.item_scale_num, "已售" + commodities.get(position).getSaleNum() + "件");
                    // Only "0" hides the booking mark; any other value shows it.
                    if (commodities.get(position).getIs_appointment().equals("0")) {
                        viewHolder.setVisible(R.id.need_yuyue, false);
                    } else {
                        viewHolder.setVisible(R.id.need_yuyue, true);//需要预约就显示需要预约
                    }
                    //给评分星星条设置星数
                    if (commodities.get(position).getRank_average() == null || commodities.get(position).getRank_average().equals("")) {
                        viewHolder.setRating(R.id.item_activity_commodity_information_evaluate_ratingBar, 0, 5);
                    } else {
                        float starsNum = Float.parseFloat(commodities.get(position).getRank_average());
                        viewHolder.setRating(R.id.item_activity_commodity_information_evaluate_ratingBar, starsNum, 5);
                    }

                    // The click listener is set again on every bind because row views are
                    // recycled. The captured position opens the item bound at that row and passes
                    // its content_id as "ID".
                    viewHolder.getConvertView().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SpringFestivalAllClassifyActivity.this, NewGoodActivity.class);
                            intent.putExtra("ID", commodities.get(position).getContent_id());
                            startActivity(intent);
                        }
                    });
                }
            };
            listView.setAdapter(allClassifyAdapter);
        } else {
            allClassifyAdapter.notifyDataSetChanged();
        }

    }


    /**
     * @param textView textView控件
     * @param drawable 需要加入的图片
     * @param url      分类id
     * @param psize    一次加载的数量
     * @param p        第几页
     * @param order    高级条件分类
     * @param sort     正序或倒序
     */
    private void sortPort(TextView textView, int drawable, String url, String psize, String p, String order, String sort) {
        // 图标加在右边
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        // The arrow is set before the request is sent, so it shows the new direction even if the
        // request fails. The url argument carries the category id.
        requestNet(url, psize, p, order, sort, my_lng + "", my_lat + "");
    }

    /**
     * @param view      当前textView控件
     * @param textView1 整个五个textView
     */
    private void sortTextView(View view, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        //设置其他条件的文字颜色
        textView1.setTextColor(view.getResources().getColor(R.color.font_black));
        // Every label except the last argument is reset to black, so the tapped label must be
        // passed fifth to be the only one highlighted red.
        textView2.setTextColor(view.getResources().getColor(R.color.font_black));
        textView3.setTextColor(view.getResources().getColor(R.color.font_black));
        textView4.setTextColor(view.getResources().getColor(R.color.font_black));
        //设置点击后string的颜色
        textView5.setTextColor(view.getResources().getColor(R.color.style_red));
    }

}
