/*
 * Shows a sortable, paged product list in one of two modes chosen from the launching intent: a
 * category list (type 1) or the PREFECTURE list (type 0). onCreate asks for the top-level category
 * tree. Its response goes to commodityClassifyBeanAssignment, which reads the intent extras to
 * pick the mode, set the title, send the first list request and attach the subcategory chooser to
 * the title. Each list response is parsed with Gson and appended to a backing list owned by the
 * activity, which is cleared when the server reports page 1. The five header labels and getPage
 * both reuse the stored order and sort codes, and every resume refreshes the cart badge.
 */
package com.garteno.jxqz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.AllClassifyAdapter;
import com.garteno.jxqz.adapter.TenMoneyAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.CommodityClassifyBean;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;
import com.garteno.jxqz.http.bean.CommodityClassifyListSecondBean;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.http.bean.TenMoneyInfoBean;
import com.garteno.jxqz.http.response.CarNumberResponse;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.http.response.CommodityClassifyResponse;
import com.garteno.jxqz.http.response.TenMoneyResponse;
import com.garteno.jxqz.listener.AllClassifyHeadListener;
import com.garteno.jxqz.listener.ShopCarListener;
import com.garteno.jxqz.listener.TenDetailsListener;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部分类
 */
public class AllClassifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the server-reported page number of the latest list response as a string. setListView
     * and setListViewTen clear their backing list when it equals "1". It stays null until a
     * response carrying data has set it.
     */
    private String currentPage;
    private TextView timeTextView, priceTextView, salesVolumeTextView;
    private ProgressDialog dialog;
    private List<CommodityClassifyListBean> commodityClassifyListBean;
    private List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean;
    private List<CommodityClassifySecondBean> commodityClassifySecondBean;
    private CommodityClassifyBean commodityClassifyBean;
    private AllClassifyAdapter allClassifyAdapter;
    private TenMoneyAdapter tenMoneyAdapter;
    private ArrayList<TenMoneyInfoBean> tenMoneyBean;
    /**
     * Backing list for the PREFECTURE mode. This same instance is passed to TenMoneyAdapter and
     * TenDetailsListener, and each later page is added into it in place before
     * notifyDataSetChanged is called.
     */
    List<TenMoneyInfoBean> tenMoneyInfoList=new ArrayList<>();
    /**
     * Backing list for the category mode. It is handed to AllClassifyAdapter once and then grows
     * in place page by page, so appended items show up after notifyDataSetChanged.
     */
    List<CommodityClassifySecondBean> commodityClassifySecondList=new ArrayList<>();
    /**
     * Stays at its default 0 until commodityClassifyBeanAssignment sets it. getDataServer and
     * every header case in onClick except price use it to choose between requestNet and
     * requestNetTen.
     */
    private int type;//0：十元专区；1：分类商品列表
    private TextView headTextView;
    private String page_name;
    // 地址
    private boolean aBooleanArea = true;

    // 时间
    private boolean aBooleanTime = true;

    // 价格
    private boolean aBooleanPrice = true;

    // 月销量
    private boolean aBooleanSalesVolume = true;

    // 评价
    private boolean aBooleanEvaluate = true;

    /**
     * Each aBoolean flag is true when the next tap on its header sorts ascending (sort "1", up
     * arrow). onClick flips the flag after every tap. The flags are independent, so changing to
     * another header keeps the previous header's direction.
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

    // 地址
    private String order = "5";
    // 升序
    private String sort = "1";
    private ImageButton shopCarImageButton;
    private ImageView iv_search;

    /**
     * order and sort keep the codes of the last header tapped. getDataServer sends them with every
     * later page, so paging keeps the chosen sort. They start at order "5" and sort "1", the same
     * codes the initial requests send.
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

    private LoadMoreListView listView;

    private TextView areaTextView;
    private TextView evaluateTextView;

    public TextView getEvaluateTextView() {
        return evaluateTextView;
    }

    public void setEvaluateTextView(TextView evaluateTextView) {
        this.evaluateTextView = evaluateTextView;
    }



    private SwipeRefreshLayout swipe;
    private double my_lat;
    private double my_lng;
    /**
     * Set in commodityClassifyBeanAssignment, either from an intent extra or from the category
     * list. Every type 1 request, including paging and sorting, sends it as category_id.
     */
    private String category_id;
    private RelativeLayout relativeLayout;
    private static final String TAG = "zpj";

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before any network callback can touch them, so initView runs
        // before the category request. The list request itself is sent only after the category
        // tree arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_classify);
        // Location is read once here from the application's static fields. Each request then sends
        // it as strings built with + "", so later location changes do not reach this screen.
        my_lat = JxqzApplication.my_lat;
        my_lng = JxqzApplication.my_lng;
        // Pull-to-refresh stays off until a list response or error handler calls
        // setIsRefresh(true).
        setIsRefresh(false);
        initView();
        // parent_id "0" is passed to the category request. Its success path drives the title, the
        // mode and the first product request.
        requestNetClassify("0");
        initEvent();
    }

    /**
     * Finds every view the activity uses. The title and cart badge come from the included head
     * layout, and the rest come from the activity root.
     */
    public void initView() {
        listView = (LoadMoreListView) findViewById(R.id.activity_all_classify_listView);
        swipe = (SwipeRefreshLayout) findViewById(R.id.activity_all_classify_swipeRefreshLayout);
        View view = findViewById(R.id.activity_all_classify_head);
        headTextView = (TextView) view.findViewById(R.id.head_title);
        areaTextView = (TextView) findViewById(R.id.activity_all_classify_area_textView);
        timeTextView = (TextView) findViewById(R.id.activity_all_classify_time_textView);
        priceTextView = (TextView) findViewById(R.id.activity_all_classify_price_textView);
        salesVolumeTextView = (TextView) findViewById(R.id.activity_all_classify_salesVolume_textView);
        evaluateTextView = (TextView) findViewById(R.id.activity_all_classify_evaluate_textView);
        shopCarImageButton = (ImageButton) findViewById(R.id.head_shopCar);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        relativeLayout = (RelativeLayout) findViewById(R.id.price_relativeLayout);
        // The swipe layout and the list are registered with the base class here. This is what
        // routes later page loads through getPage.
        initPullToRefresh(swipe, listView);
        // Looked up inside the head view rather than the root. getDataFromNet2 shows or hides this
        // badge.
        tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
    }

    public void initEvent() {
        shopCarImageButton.setOnClickListener(new ShopCarListener(this));
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // SearchAllActivity receives the key "tag" with the value "2" in its extras
                // bundle.
                bundle.putString("tag", "2");
                Intent intent = new Intent(AllClassifyActivity.this, SearchAllActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 地址
        areaTextView.setOnClickListener(this);

        // 时间
        timeTextView.setOnClickListener(this);

        // 价格
        priceTextView.setOnClickListener(this);

        // 月销量
        salesVolumeTextView.setOnClickListener(this);

        // 评价
        evaluateTextView.setOnClickListener(this);
    }

    /**
     * 根据传入的类型设置标题、请求对应的商品列表并绑定标题的分类选择
     *
     * @param classifyList 分类列表
     */
    private void commodityClassifyBeanAssignment(List<CommodityClassifyListBean> classifyList) {
        // One try block covers every branch. A null TYPE extra, a TYPE that does not parse as an
        // int, or an index outside classifyList throws, and is only logged. When that happens, the
        // title listener and often the first list request are skipped.
        try {
            // TYPE is read as a string that is compared with PREFECTURE and ALL. In the last two
            // branches it is parsed as an index into classifyList.
            String stringExtra = getIntent().getStringExtra(TYPE);
            // PREFECTURE mode: it uses a fixed title, hides price_relativeLayout, disables title
            // taps and loads requestNetTen instead of the category list.
            if (stringExtra.equals(PREFECTURE)) {//十元专区
                headTextView.setText(PREFECTURE);
                page_name=headTextView.getText().toString();
                relativeLayout.setVisibility(View.GONE);
                headTextView.setEnabled(false);
                setIsRefresh(false);//下拉刷新
                try {
                    // Asks for order "5", page "1", sort "1" and psize "10", the same codes the
                    // area header sends for its ascending sort.
                    requestNetTen("5", "1", "1", "10", my_lng + "", my_lat + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // type is set after the asynchronous request is queued. It is already 0 by the
                // time the response or a later getPage reads it.
                type = 0;
            } else if (getIntent().getStringExtra(TYPE).equals(ALL)) {
                // ALL mode: the HEAD extra gives the title, the ALL extra gives the category id,
                // and PRINT picks which top-level category's children fill the chooser.
                headTextView.setText(getIntent().getStringExtra(HEAD));
                page_name=headTextView.getText().toString();
                headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
                category_id = getIntent().getStringExtra(ALL);
                type = 1;
                setIsRefresh(false);//下拉刷新
                // This first load sends an empty psize, page "1", order "5" and sort "1". The
                // other category branches send psize "10".
                requestNet(getIntent().getStringExtra(ALL), "", "1", "5", "1", my_lng + "", my_lat + "");
                // Scans every top-level category and attaches a new chooser for each one whose id
                // equals PRINT. If several match, the last listener set wins. If none match, the
                // title has no click listener.
                for (CommodityClassifyListBean commodityClassifyListBean : classifyList) {
                    if (commodityClassifyListBean.getCategory_id().equals(getIntent().getStringExtra(PRINT))) {
                        commodityClassifyListSecondBean = commodityClassifyListBean.getSecond();
                        headTextView.setOnClickListener(new AllClassifyHeadListener(this, headTextView, commodityClassifyListSecondBean, my_lng + "", my_lat + ""));
                    }
                }
            } else if (getIntent().getExtras().getString("category") != null) {//不只是点击美食，周周特惠，休闲娱乐
                // Reached when TYPE is neither PREFECTURE nor ALL and a "category" extra exists.
                // category_id comes from that extra. The title is set only for the eight ids
                // listed below; any other id keeps the layout's title text.
                category_id = getIntent().getExtras().getString("category");
                if ("5".equals(getIntent().getExtras().getString("category"))) {
                    headTextView.setText("周周特惠");
                    page_name=headTextView.getText().toString();
                }
                if ("1".equals(getIntent().getExtras().getString("category"))) {
                    headTextView.setText("美食");
                    page_name=headTextView.getText().toString();
                }
                if ("4".equals(getIntent().getExtras().getString("category"))) {
                    headTextView.setText("休闲娱乐");
                    page_name=headTextView.getText().toString();
                }

                if ("96".equals(getIntent().getExtras().getString("category"))) {
                    headTextView.setText("旅游");
                    page_name=headTextView.getText().toString();
                }
                if ("3".equals(getIntent().getExtras().getString("category"))) {
                    headTextView.setText("酒店");
                    page_name=headTextView.getText().toString();
                }
                if ("20".equals(getIntent().getExtras().getString("category"))) {
                    headTextView.setText("丽人");
                    page_name=headTextView.getText().toString();
                }
                if ("109".equals(getIntent().getExtras().getString("category"))) {
                    headTextView.setText("生日婚宴");
                    page_name=headTextView.getText().toString();
                }
                if ("117".equals(getIntent().getExtras().getString("category"))) {
                    headTextView.setText("节日专享");
                    page_name=headTextView.getText().toString();
                }
                headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
                type = 1;
                setIsRefresh(false);//下拉刷新
                requestNet(category_id, "10", "1", "5", "1", my_lng + "", my_lat + "");

                // The adapter is null on the first load, so this refresh only matters when the
                // activity already shows a list.
                if (allClassifyAdapter != null) {
                    allClassifyAdapter.notifyDataSetChanged();
                }

                // The chooser's subcategories come from classifyList at the index parsed from
                // TYPE, not from the "category" extra. For example, TYPE "2" uses the third
                // top-level entry.
                commodityClassifyListSecondBean = classifyList.get(Integer.parseInt(stringExtra)).getSecond();
                headTextView.setOnClickListener(new AllClassifyHeadListener(this, headTextView, commodityClassifyListSecondBean, my_lng + "", my_lat + ""));
            } else {
                // Fallback branch: TYPE is parsed as an index, and that entry supplies both the
                // category id and, unless TYPE is "3", the title. For example, TYPE "0" uses
                // classifyList.get(0)'s id and name.
                category_id = classifyList.get(Integer.parseInt(stringExtra)).getCategory_id();
                // Index "3" gets the fixed title 周周特惠 instead of the category name from the
                // server.
                if("3".equals(stringExtra)){
                    headTextView.setText("周周特惠");
                    page_name=headTextView.getText().toString();
                } else {
                    headTextView.setText(classifyList.get(Integer.parseInt(stringExtra)).getCategory_name());
                    page_name=headTextView.getText().toString();
                }

                headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
                type = 1;
                setIsRefresh(false);//下拉刷新
                // Same first-page request as the "category" branch: psize "10", page "1", order
                // "5", sort "1".
                requestNet(category_id, "10", "1", "5", "1", my_lng + "", my_lat + "");
                if (allClassifyAdapter != null) {
                    allClassifyAdapter.notifyDataSetChanged();
                }

                commodityClassifyListSecondBean = classifyList.get(Integer.parseInt(stringExtra)).getSecond();
                headTextView.setOnClickListener(new AllClassifyHeadListener(this, headTextView, commodityClassifyListSecondBean, my_lng + "", my_lat + ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected boolean getPage(int pageNumberKey) {
        // The base class decides whether the page change is accepted. Only then does getDataServer
        // fetch the page that getCurPage reports.
        if (!super.getPage(pageNumberKey)) {
            return false;
        }
        // Uses the stored type, order and sort, so a loaded page follows the last header choice
        // rather than the initial codes.
        getDataServer();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is fetched on every resume, so the badge reflects changes made on other
        // screens.
        getCarNumber();
        // Paired with the onPageEnd and onPause calls in onPause. MobclickAgent records time on
        // this page under one fixed name, for either mode.
        MobclickAgent.onPageStart("商品列表");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("商品列表");
        MobclickAgent.onPause(this);
    }

    private void getDataServer() {

        // type 1 loads the category list with category_id. Any other value loads the PREFECTURE
        // list. Both send psize "10" and the current page.
        if (type == 1) {

            // getCurPage() comes from the base class and is turned into a string for the p field.
            requestNet(category_id, "10", getCurPage() + "", order, sort, my_lng + "", my_lat + "");

        } else {

            requestNetTen(order, getCurPage() + "", sort, "10", my_lng + "", my_lat + "");

        }
    }

    /**
     * 分类商品的总listview
     */
    public void setListView(List<CommodityClassifySecondBean> commodityClassifySecondBean) {
        // A null or empty page returns before anything is cleared. An empty first page therefore
        // leaves the previous rows on screen.
        if (commodityClassifySecondBean == null){
            return;
        }
        if(commodityClassifySecondBean.size() == 0){
            return;
        }
        // Clearing only when the server reports page 1 makes a sort change or a refresh replace
        // the rows, while later pages append. For example, page 1 with 10 items gives 10 rows, and
        // page 2 with 10 more gives 20.
        if (currentPage.equals("1")) {       //第一页时清空旧数据
            commodityClassifySecondList.clear();
        }
        for (CommodityClassifySecondBean commodityClassifySecondBean1 : commodityClassifySecondBean) {
            commodityClassifySecondList.add(commodityClassifySecondBean1);
        }
        // The adapter is created once with the backing list and kept. After that only
        // notifyDataSetChanged is called, because the list instance it holds has already been
        // updated.
        if (allClassifyAdapter == null) {
            allClassifyAdapter = new AllClassifyAdapter(this, commodityClassifySecondList);
            listView.setAdapter(allClassifyAdapter);
        } else {
            allClassifyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same clear-on-page-1 and append logic as setListView, applied to the PREFECTURE list. It
     * also sets a new item click listener on every successful call, each holding the same backing
     * list.
     */
    public void setListViewTen(ArrayList<TenMoneyInfoBean> tenMoneyBean) {
        if (tenMoneyBean == null){
            return;
        }
        if(tenMoneyBean.size() == 0){
            return;
        }
        if (currentPage.equals("1")) {       //第一页时清空旧数据
            tenMoneyInfoList.clear();
        }
        for (TenMoneyInfoBean tenMoneyInfoBean : tenMoneyBean) {
            tenMoneyInfoList.add(tenMoneyInfoBean);
        }
        if (tenMoneyAdapter == null) {
            tenMoneyAdapter = new TenMoneyAdapter(this,tenMoneyInfoList);
            listView.setAdapter(tenMoneyAdapter);
        } else {
            tenMoneyAdapter.notifyDataSetChanged();
        }

        //        十元专区点击事件
        listView.setOnItemClickListener(new TenDetailsListener(this,tenMoneyInfoList));
    }

    @Override
    public void onClick(View view) {
        // Each case first recolours the headers, then flips its own flag and stores order and sort
        // for later pages. It then requests page "1" with psize "10". Codes by header: area 5,
        // time 1, price 2, sales 3, evaluation 4. Sort "1" is paired with the up arrow and "2"
        // with the down arrow.
        switch (view.getId()) {
            // 地址
            case R.id.activity_all_classify_area_textView:
                // The last argument is the tapped header, which turns red. The other four turn
                // back to font_black.
                sortTextView(view, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView, areaTextView);
                // The first tap sends order "5" with sort "1". The second tap sends sort "2", and
                // the third tap goes back to "1".
                if (aBooleanArea) {
                    aBooleanArea = false;
                    order = "5";
                    sort = "1";
                    if (type == 1) {
                        // Argument order for sortPort is category_id, psize, page, order, sort.
                        // Here that is psize "10", page "1", order "5", sort "1".
                        sortPort(areaTextView, R.drawable.up_picture, category_id, "10", "1", "5", "1");

                    } else {
                        // 5为距离排序
                        sortPortTen(areaTextView, R.drawable.up_picture, "5", "1", "1", "10");

                    }

                } else {
                    aBooleanArea = true;
                    order = "5";
                    sort = "2";
                    if (type == 1) {
                        sortPort(areaTextView, R.drawable.down_picture, category_id, "10", "1", "5", "2");
                    } else {
                        sortPortTen(areaTextView, R.drawable.down_picture, "5", "1", "2", "10");
                    }
                }
                break;
            // 时间
            case R.id.activity_all_classify_time_textView:
                sortTextView(view, areaTextView, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView);
                if (aBooleanTime) {
                    aBooleanTime = false;
                    order = "1";
                    sort = "1";
                    if (type == 1) {
                        sortPort(timeTextView, R.drawable.up_picture, category_id, "10", "1", "1", "1");
                    } else {
                        sortPortTen(timeTextView, R.drawable.up_picture, "1", "1", "1", "10");
                    }
                } else {
                    aBooleanTime = true;
                    order = "1";
                    sort = "2";
                    if (type == 1) {
                        sortPort(timeTextView, R.drawable.down_picture, category_id, "10", "1", "1", "2");
                    } else {
                        sortPortTen(timeTextView, R.drawable.down_picture, "1", "1", "2", "10");
                    }
                }
                break;
            // 价格
            case R.id.activity_all_classify_price_textView:
                // The price case has no type check. Both of its branches call sortPort and
                // requestNet with category_id.
                sortTextView(view, areaTextView, salesVolumeTextView, evaluateTextView, timeTextView, priceTextView);
                if (aBooleanPrice) {
                    order = "2";
                    sort = "1";
                    aBooleanPrice = false;
                    // The flag is flipped before the request, so a failed request still leaves the
                    // next tap set to the opposite direction.
                    sortPort(priceTextView, R.drawable.up_picture, category_id, "10", "1", "2", "1");
                } else {
                    order = "2";
                    sort = "2";
                    aBooleanPrice = true;
                    sortPort(priceTextView, R.drawable.down_picture, category_id, "10", "1", "2", "2");
                }
                break;
            // 月销量
            case R.id.activity_all_classify_salesVolume_textView:
                sortTextView(view, areaTextView, priceTextView, evaluateTextView, timeTextView, salesVolumeTextView);
                if (aBooleanSalesVolume) {
                    aBooleanSalesVolume = false;
                    order = "3";
                    sort = "1";
                    if (type == 1) {
                        sortPort(salesVolumeTextView, R.drawable.up_picture, category_id, "10", "1", "3", "1");
                    } else {
                        sortPortTen(salesVolumeTextView, R.drawable.up_picture, "3", "1", "1", "10");
                    }
                } else {
                    aBooleanSalesVolume = true;
                    order = "3";
                    sort = "2";
                    if (type == 1) {
                        sortPort(salesVolumeTextView, R.drawable.down_picture, category_id, "10", "1", "3", "2");
                    } else {
                        sortPortTen(salesVolumeTextView, R.drawable.down_picture, "3", "1", "2", "10");
                    }
                }
                break;
            // 评价
            case R.id.activity_all_classify_evaluate_textView:
                sortTextView(view, areaTextView, priceTextView, salesVolumeTextView, timeTextView, evaluateTextView);
                if (aBooleanEvaluate) {
                    aBooleanEvaluate = false;
                    order = "4";
                    sort = "1";
                    if (type == 1) {
                        sortPort(evaluateTextView, R.drawable.up_picture, category_id, "10", "1", "4", "1");
                    } else {
                        sortPortTen(evaluateTextView, R.drawable.up_picture, "4", "1", "1", "10");
                    }
                } else {
                    aBooleanEvaluate = true;
                    order = "4";
                    sort = "2";
                    if (type == 1) {
                        sortPort(evaluateTextView, R.drawable.down_picture, category_id, "10", "1", "4", "2");
                    } else {
                        sortPortTen(evaluateTextView, R.drawable.down_picture, "4", "1", "2", "10");
                    }
                }
                break;
        }
    }

    /**
     * 属性复原，最后一个为选中项
     *
     * @param view
     * @param articleTextView
     * @param articleTextView1
     * @param articleTextView2
     * @param articleTextView3
     * @param articleTextView4
     */
    private void sortTextView(View view, TextView articleTextView, TextView articleTextView1, TextView articleTextView2, TextView articleTextView3, TextView articleTextView4) {
        // The view argument is used only to reach resources for the colours. The text views
        // themselves are passed in by position.
        articleTextView.setTextColor(view.getResources().getColor(R.color.font_black));
        articleTextView1.setTextColor(view.getResources().getColor(R.color.font_black));
        articleTextView2.setTextColor(view.getResources().getColor(R.color.font_black));
        articleTextView3.setTextColor(view.getResources().getColor(R.color.font_black));
        articleTextView4.setTextColor(view.getResources().getColor(R.color.style_red));
    }

    /**
     * 分类商品排序
     *
     * @param textView
     * @param identification
     */
    private void sortPort(TextView textView, int identification, String category_id, String pageNumber, String currentPage, String order, String sort) {
        // The arrow is set as the right-hand compound drawable of the tapped header only. Other
        // headers keep whichever arrow they last showed.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, identification, 0);
        requestNet(category_id, pageNumber, currentPage, order, sort, my_lng + "", my_lat + "");
    }

    /**
     * 十元专区排序
     *
     * @param textView
     * @param identification
     */
    private void sortPortTen(TextView textView, int identification, String order, String p, String sort, String psize) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, identification, 0);
        requestNetTen(order, p, sort, psize, my_lng + "", my_lat + "");
    }

    // 商品列表（美食，休闲娱乐，酒店，周周特惠）
    public void requestNet(String category_id, String pageNumber, String currentPage, String order, String sort, String lng, String lat) {
        // The request is a form map sent to the shared endpoint. app and class select the server
        // operation, and the remaining keys carry location, category and paging.
        final HashMap<String, String> map = new HashMap<>();
        map.put("app", "Goods");
        map.put("class", "GetGoodsList5");
        map.put("sign", "123456");
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("category_id", category_id);
        // The pageNumber parameter is sent under the key psize and currentPage under p. Callers
        // pass the page size first, for example "10" and then "1".
        map.put("psize", pageNumber);
        map.put("p", currentPage);
        map.put("order", order);
        map.put("sort", sort);
        // Responses arrive through HttpSubscriber. onNext parses them, and onError resets the
        // loading state through finishListLoad.
        getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // The dialog is dismissed before parsing. Any exception thrown while parsing or
                // filling the list is caught and only logged here.
                cancelLoadingDialog();
                try {
                    getDataFromNet(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // An error response never reaches getDataFromNet, so finishListLoad is what stops
                // the spinner and re-enables refresh.
                super.onError(e);
                cancelLoadingDialog();
                finishListLoad();
            }
        });
    }

    /**
     * @param s
     */
    private void getDataFromNet(String s) {
        // A null body shows a timeout toast. A status other than "0" shows the server's message.
        // In both cases the closing steps below still run.
        if (s != null) {
            //获取数据成功
            Gson gson = new Gson();
            CommodityClassifyResponse response = gson.fromJson(s, new TypeToken<CommodityClassifyResponse>() {
            }.getType());
            // "0" is the success status. currentPage is updated only when info is present, so
            // setListView decides clearing from the latest successful page.
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    commodityClassifyBean = response.getData();
                    if (commodityClassifyBean.getInfo() != null) {
                        commodityClassifySecondBean = commodityClassifyBean.getInfo();
                        // The server's current page is stored before setListView runs, because
                        // setListView reads it to decide whether to clear.
                        currentPage = String.valueOf(commodityClassifyBean.getCurrentpage());
                    }
                    setListView(commodityClassifySecondBean);
                    listView.onLoadComplete();
                } else {
                    // When data is null but an earlier page had info, the stored bean is replaced
                    // with a newly constructed one, and its info and current page are used.
                    // setListView then returns early if that info is null or empty.
                    if (commodityClassifyBean != null && commodityClassifyBean.getInfo() != null) {
                        commodityClassifyBean = new CommodityClassifyBean();
                        commodityClassifySecondBean = commodityClassifyBean.getInfo();
                        currentPage = String.valueOf(commodityClassifyBean.getCurrentpage());
                    }
                    setListView(commodityClassifySecondBean);
                    listView.onLoadComplete();
                }
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs on every path: it ends the load-more footer, allows pull-to-refresh again and stops
        // the swipe spinner.
        listView.onLoadComplete();
        setIsRefresh(true);
        swipe.setRefreshing(false);
    }


    private void finishListLoad() {
        // onDestroy sets swipe to null. This check lets a late error callback return without
        // touching released views.
        if (swipe == null) {
            return;
        }
        listView.onLoadComplete();
        setIsRefresh(true);
        swipe.setRefreshing(false);
    }

    /**
     * Fetches the category tree for the given parent. Only its success path calls
     * commodityClassifyBeanAssignment, so a failed request leaves the screen with no title mode
     * and no product list.
     */
    public void requestNetClassify(final String parentId) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("sign", "123456");
        map.put("class", "GetCategory");
        map.put("app", "Goods");
        // onCreate passes "0" here.
        map.put("parent_id", parentId);
        getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                try {
                    getDataFromNetClassify(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * @param s
     */
    private void getDataFromNetClassify(String s) {
        if (s != null) {
            //获取数据成功
            Gson gson = new Gson();
            CommodityClassifyListResponse response = gson.fromJson(s, new TypeToken<CommodityClassifyListResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    commodityClassifyListBean = response.getData();
                    // The whole category list is stored and then passed on.
                    // commodityClassifyBeanAssignment reads entries from it by index or by id.
                    commodityClassifyBeanAssignment(commodityClassifyListBean);
                    commodityClassifyListBean.get(1).getSecond();
                } else {
                    commodityClassifyListBean = new ArrayList<>();
                    commodityClassifyBeanAssignment(commodityClassifyListBean);
                    commodityClassifyListBean.get(1).getSecond();
                }
            } else {
                Toast.makeText(this, "请求失败", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    // 十元专区
    public void requestNetTen(String order, String p, String sort, String psize, String lng, String lat) {
        // The spinner is turned on before the request is sent. It is turned off in
        // getDataFromNetTen or finishListLoad.
        swipe.setRefreshing(true);
        final HashMap<String, String> map = new HashMap<>();


        map.put("app", "Goods");
        map.put("class", "GetSaleGoodsList2");
        map.put("sign", "123456");
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("order", order);
        map.put("p", p);
        map.put("sort", sort);
        map.put("psize", psize);
        getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                try {
                    getDataFromNetTen(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
                finishListLoad();
            }
        });
    }

    /**
     * @param s
     */
    private void getDataFromNetTen(String s) {
        // Parsing mirrors getDataFromNet: a null body gives the timeout toast, and a status other
        // than "0" shows the server message.
        if (s != null) {
            //获取数据成功
            Gson gson = new Gson();
            TenMoneyResponse response = gson.fromJson(s, new TypeToken<TenMoneyResponse>() {
            }.getType());
            // When data is present but its info is null, nothing is added and currentPage is left
            // unchanged.
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    // The info list and page number are stored before setListViewTen, which
                    // compares currentPage with "1" to decide whether to clear.
                    if (response.getData().getInfo() != null) {
                        tenMoneyBean = response.getData().getInfo();
                        currentPage = String.valueOf(response.getData().getCurrentpage());
                        try {
                            setListViewTen(tenMoneyBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listView.onLoadComplete();
                    }
                } else {
                    tenMoneyBean = new ArrayList<>();
                    // This branch runs only when getData() is null, so the conditional keeps the
                    // previous currentPage. setListViewTen then returns at its empty check.
                    currentPage = response.getData() != null ? String.valueOf(response.getData().getCurrentpage()) : currentPage;
                    try {
                        setListViewTen(tenMoneyBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listView.onLoadComplete();
                }
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Refresh is re-enabled and the spinner stopped on every path through this method.
        setIsRefresh(true);
        swipe.setRefreshing(false);
    }

    /**
     * HEAD, PRINT and TYPE are read as intent extra keys in commodityClassifyBeanAssignment. ALL
     * is used both as an extra key and as a TYPE value, and PREFECTURE is compared as a TYPE value
     * and also used as that mode's title.
     */
    public static final String HEAD = "HEAD";
    public static final String ALL = "全部";
    public static final String PRINT = "PRINT";
    public static final String TYPE = "type";
    public static final String RECREATION = "娱乐";
    public static final String CATERING = "餐饮";
    public static final String HOTEL = "酒店";
    public static final String PREFECTURE = "十元专区";
    private TextView tv_car_number;

    /**
     * 获取购物车中的数量
     */
    private void getCarNumber() {//CartGetCount
        // Asks the Bts app for the cart count of the current user. getDataFromNet2 shows or hides
        // the head badge from the result.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "CartGetCount");
        map.put("sign", "123456");
        // The user id comes from the User singleton when each request is built, so a login change
        // shows on the next resume.
        map.put("userid", User.getInstance().getUserid());
        getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                try {
                    getDataFromNet2(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    private void getDataFromNet2(String result) {
        if (result != null) {
            CarNumberResponse response = new Gson().fromJson(result, new TypeToken<CarNumberResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    // A count of "0" or an empty string hides the badge but keeps its space, using
                    // INVISIBLE. Any other value is shown as the count text, for example "3".
                    if ("0".equals(response.getData()) || TextUtils.isEmpty(response.getData())) {
                        tv_car_number.setVisibility(View.INVISIBLE);
                    } else {
                        tv_car_number.setVisibility(View.VISIBLE);
                        tv_car_number.setText(response.getData());
                    }
                } else {
                    tv_car_number.setVisibility(View.INVISIBLE);
                }
            } else {
                Toast.makeText(this, "请求失败", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list, adapters and swipe layout are released after super.onDestroy. Because swipe is
        // now null, finishListLoad returns early for callbacks that arrive late.
        listView = null;
        allClassifyAdapter = null;
        tenMoneyAdapter = null;
        swipe = null;
        // The content view is replaced with view_null as the last step of onDestroy.
        setContentView(R.layout.view_null);
    }
}
