/*
 * Shows a paged, sortable list of goods for one category, or the ten-yuan zone list, inside a
 * swipe-to-refresh list view. onCreate first fetches the category tree. That response goes to
 * commodityClassifyBeanAssignment, which reads the launching intent's extras to choose the mode
 * (type 1 pages with requestNet, type 0 with requestNetTen), sets the title and sends the first
 * page request. Each goods response is parsed with Gson and merged into the matching list by
 * setListView or setListViewTen, where a current page of "1" clears the list first. Sort header
 * clicks store order and sort in fields and request page 1 again, and getPage reuses those fields
 * for every later page.
 */
package com.garteno.jxqz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.HouseAllClassifyAdapter;
import com.garteno.jxqz.adapter.TenMoneyAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;
import com.garteno.jxqz.http.bean.CommodityClassifyListSecondBean;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.http.bean.HouseCommodityClassifyBean;
import com.garteno.jxqz.http.bean.TenMoneyInfoBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.http.response.HouseCommodityClassifyResponse;
import com.garteno.jxqz.http.response.TenMoneyResponse;
import com.garteno.jxqz.listener.HouseAllClassifyHeadListener;
import com.garteno.jxqz.listener.ShopCarListener;
import com.garteno.jxqz.listener.TenDetailsListener;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener itself so the five sort headers can share one onClick, which tells
 * them apart by view id.
 */
public class  HouseAllClassfyActivity extends BaseActivity implements View.OnClickListener{
    private LoadMoreListView listView;
    //点击分类进入的页面
    List<TenMoneyInfoBean> tenMoneyInfoList = new ArrayList<>();
    private HouseAllClassifyAdapter HouseAllClassifyAdapter;
    /**
     * Rows shown in category mode, kept by the same page-1 rule; this is the list handed to
     * HouseAllClassifyAdapter.
     */
    List<CommodityClassifySecondBean> classifySecondList = new ArrayList<>();
    private HouseCommodityClassifyBean commodityClassifyBean;
    /**
     * Category tree from the classify response; the index branches of
     * commodityClassifyBeanAssignment read entries from it by position.
     */
    private List<CommodityClassifyListBean> commodityClassifyListBean;
    /**
     * Second-level categories handed to HouseAllClassifyHeadListener together with headTextView
     * and the coordinates.
     */
    private List<CommodityClassifyListSecondBean> commodityClassifyListSecondBean;
    private List<CommodityClassifySecondBean> commodityClassifySecondBean;
    private ProgressDialog dialog;
    /**
     * Page number of the last parsed goods response, as a string; both setListView methods compare
     * it with "1" to choose between replacing and appending.
     */
    private String currentPage;
    private TextView headTextView;
    private TextView areaTextView;
    private TextView timeTextView;
    private TextView priceTextView;
    private TextView salesVolumeTextView;
    private TextView evaluateTextView;
    private ImageButton shopCarImageButton;
    /**
     * Category whose goods are listed in type 1 mode; getDataServer sends it with every later
     * page.
     */
    private String category_id;
    private ImageView iv_search;
    public static final String TYPE = "type";
    public static final String ALL = "全部";
    public static final String PREFECTURE = "十元专区";
    public static final String RECREATION = "娱乐";
    public static final String HOTEL = "酒店";
    public static final String CATERING = "餐饮";
    public static final String FESTIVAL = "节日";
    public static final String HEAD = "HEAD";
    public static final String PRINT = "PRINT";
    /**
     * Each of these five flags holds the next direction for its column: true means the next click
     * asks for sort "1" with the up arrow, false means sort "2" with the down arrow. Clicking one
     * column does not reset the others, so each column keeps its own toggle.
     */
    private boolean aBooleanArea = true;
    private boolean aBooleanTime = true;
    private boolean aBooleanPrice = true;
    private boolean aBooleanSalesVolume = true;
    private boolean aBooleanEvaluate = true;
    /**
     * Last chosen sort field and direction, reused by getDataServer when paging; the field codes
     * are listed on sortPort, and both start at "1".
     */
    private String order = "1";
    private String sort = "1";
    private TextView tv_car_number;
    private double my_lng;   //经度
    private double my_lat;   //纬度
    /**
     * Rows of the most recent ten-money response, before setListViewTen merges them into
     * tenMoneyInfoList.
     */
    private ArrayList<TenMoneyInfoBean> tenMoneyBean;
    private String page_name;
    private SwipeRefreshLayout swipe;
    /**
     * Selects the paging request: 1 uses requestNet, any other value requestNetTen. It stays 0
     * until commodityClassifyBeanAssignment sets it.
     */
    private int type;
    /**
     * Price sort container, hidden in ten-money mode.
     */
    private RelativeLayout relativeLayout;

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

    /**
     * Like setOrder below, this sends no request; the value is only read when getDataServer builds
     * the next page request.
     */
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

    /**
     * Does not reload the list; the new id takes effect from the next getDataServer call.
     */
    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_all_classify);
        // The coordinates are copied once as primitive doubles, so later changes to the
        // application's values do not reach this screen; every request sends these copies as
        // strings.
        my_lng = JxqzApplication.my_lng;
        my_lat = JxqzApplication.my_lat;
        // Paired with setIsRefresh(true) at the end of getDataFromNet and getDataFromNetTen, so
        // the flag stays false until a goods response has been handled.
        setIsRefresh(false);
        // initView must run before requestNetClassify, which calls swipe.setRefreshing straight
        // away.
        initView();
        // Loads the category list with parent_id "0"; its handler picks the screen mode and sends
        // the first goods request.
        requestNetClassify("0");
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart("家政列表");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one started in onResume, so each start has its end.
        MobclickAgent.onPageEnd("家政列表");
        MobclickAgent.onPause(this);
    }
    public void initView(){

        listView = (LoadMoreListView) findViewById(R.id.activity_all_classify_listView);
        swipe = (SwipeRefreshLayout) findViewById(R.id.activity_all_classify_swipeRefreshLayout);
        View includeHead = findViewById(R.id.activity_all_classify_head);
        // The title and cart count sit inside the included head layout, so they are looked up
        // through includeHead rather than the activity.
        headTextView = (TextView) includeHead.findViewById(R.id.head_title);
        areaTextView = (TextView) findViewById(R.id.activity_all_classify_area_textView);
        timeTextView = (TextView) findViewById(R.id.activity_all_classify_time_textView);
        priceTextView = (TextView) findViewById(R.id.activity_all_classify_price_textView);
        salesVolumeTextView = (TextView) findViewById(R.id.activity_all_classify_salesVolume_textView);
        evaluateTextView = (TextView) findViewById(R.id.activity_all_classify_evaluate_textView);
        shopCarImageButton = (ImageButton) findViewById(R.id.head_shopCar);
        // The cart button and its count are hidden here, though initEvent still attaches a
        // ShopCarListener to the button.
        shopCarImageButton.setVisibility(View.GONE);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        relativeLayout = (RelativeLayout) findViewById(R.id.price_relativeLayout);
        initPullToRefresh(swipe,listView);//刷新
        tv_car_number = (TextView) includeHead.findViewById(R.id.tv_car_number);
        tv_car_number.setVisibility(View.GONE);
    }

    public void initEvent(){
        shopCarImageButton.setOnClickListener(new ShopCarListener(this));
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag","2");
                Intent intent = new Intent(HouseAllClassfyActivity.this, SearchAllActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        areaTextView.setOnClickListener(this);
        timeTextView.setOnClickListener(this);
        priceTextView.setOnClickListener(this);
        salesVolumeTextView.setOnClickListener(this);
        evaluateTextView.setOnClickListener(this);

    }

    /**
     * Chooses the mode from the launching intent once the category list is known. A type equal to
     * the ten-yuan zone title switches to ten-money mode. A type equal to ALL takes the title from
     * the HEAD extra and the category from the ALL extra. Otherwise a c_id extra names the
     * category directly, and without one the type extra is read as an index into the category
     * list. Any exception, such as a missing type extra or a non-numeric index, is printed and
     * swallowed, leaving the title and list unset.
     */
    private void commodityClassifyBeanAssignment(List<CommodityClassifyListBean> commodityClassifyListBean){
        try {
            // The index branches need a decimal string here, e.g. "2" selects
            // commodityClassifyListBean.get(2); a null value throws at the next line and ends in
            // the catch.
            String number = getIntent().getStringExtra("type");
            if (number.equals(PREFECTURE)){

                headTextView.setText(PREFECTURE);
                page_name = headTextView.getText().toString();
                // Ten-money mode hides the price container and disables the title, so no
                // second-level category listener is attached.
                relativeLayout.setVisibility(View.GONE);
                headTextView.setEnabled(false);
                setIsRefresh(false);
                // Argument order here is (order, p, sort, psize), unlike requestNet. This asks for
                // order 5 (distance), page 1, sort 1, 10 per page. The order field is set to match,
                // so later pages keep the distance order.
                order = "5";
                requestNetTen("5","1","1","10",my_lng+"", my_lat+"");
                // type 0 makes getDataServer page with requestNetTen.
                type = 0;
            }else if (getIntent().getStringExtra("type").equals(ALL)){
                headTextView.setText(getIntent().getStringExtra(HEAD));
                page_name = headTextView.getText().toString();
                headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
                // The ALL extra carries the category id, kept in category_id for paging.
                category_id = getIntent().getStringExtra(ALL);
                type = 1;
                setIsRefresh(false);
                // psize is sent empty here, unlike the "10" used by the other branches and by
                // paging.
                requestNet(getIntent().getStringExtra(ALL),"","1","1","1",my_lng+"",my_lat+"");
                // The second-level list comes from the entry whose id equals the PRINT extra. If
                // several match, the last one's listener wins; if none match, the title shows the
                // arrow but gets no click listener.
                for (CommodityClassifyListBean c : commodityClassifyListBean){
                    if (c.getCategory_id().equals(getIntent().getStringExtra(PRINT))){
                        commodityClassifyListSecondBean = c.getSecond();
                        headTextView.setOnClickListener(new HouseAllClassifyHeadListener(this, headTextView, commodityClassifyListSecondBean,my_lng+"",my_lat+""));
                    }
                }

            }else if (getIntent().getExtras().getString("c_id") != null){
                category_id = getIntent().getExtras().getString("c_id");
                // The title is taken from typeHead only for c_id values 120 through 125; any other
                // c_id leaves the title's current text.
                if ("120".equals(getIntent().getExtras().getString("c_id"))) {
                    headTextView.setText(getIntent().getExtras().getString("typeHead"));
                    page_name = headTextView.getText().toString();
                }
                if ("121".equals(getIntent().getExtras().getString("c_id"))) {
                    headTextView.setText(getIntent().getExtras().getString("typeHead"));
                    page_name = headTextView.getText().toString();
                }
                if ("122".equals(getIntent().getExtras().getString("c_id"))) {
                    headTextView.setText(getIntent().getExtras().getString("typeHead"));
                    page_name = headTextView.getText().toString();
                }
                if ("123".equals(getIntent().getExtras().getString("c_id"))) {
                    headTextView.setText(getIntent().getExtras().getString("typeHead"));
                    page_name = headTextView.getText().toString();
                }
                if ("124".equals(getIntent().getExtras().getString("c_id"))) {
                    headTextView.setText(getIntent().getExtras().getString("typeHead"));
                    page_name = headTextView.getText().toString();
                }
                if ("125".equals(getIntent().getExtras().getString("c_id"))) {
                    headTextView.setText(getIntent().getExtras().getString("typeHead"));
                    page_name = headTextView.getText().toString();
                }
                headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
                type = 1;
                setIsRefresh(false);
                requestNet(category_id,"10","1","1","1",my_lng+"",my_lat+"");
                // The adapter exists only after a first non-empty result; notifying here just
                // redraws the current rows, since the new rows come with the response.
                if (HouseAllClassifyAdapter != null) {
                    HouseAllClassifyAdapter.notifyDataSetChanged();
                }
                // Even with a c_id, the second-level list is still picked by parsing type as an
                // index into the category list, so a non-numeric type throws here after the
                // request was already sent.
                commodityClassifyListSecondBean = commodityClassifyListBean.get(Integer.parseInt(number)).getSecond();
                headTextView.setOnClickListener(new HouseAllClassifyHeadListener(this, headTextView, commodityClassifyListSecondBean,my_lng+"",my_lat+""));
            } else {
                // Example: type "4" makes category_id the id of the fifth category, and that
                // entry's name becomes the title.
                category_id = commodityClassifyListBean.get(Integer.parseInt(number)).getCategory_id();
                // Index "3" gets a fixed title instead of the category name.
                if ("3".equals(number)){
                    headTextView.setText("周周特惠");
                    page_name = headTextView.getText().toString();
                }else {
                    headTextView.setText(commodityClassifyListBean.get(Integer.parseInt(number)).getCategory_name());
                    page_name = headTextView.getText().toString();
                }
                headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
                type = 1;
                setIsRefresh(false);
                requestNet(category_id,"10","1","1","1",my_lng+"",my_lat+"");
                if (HouseAllClassifyAdapter != null) {
                    HouseAllClassifyAdapter.notifyDataSetChanged();
                }
                commodityClassifyListSecondBean = commodityClassifyListBean.get(Integer.parseInt(number)).getSecond();
                headTextView.setOnClickListener(new HouseAllClassifyHeadListener(this, headTextView, commodityClassifyListSecondBean,my_lng+"",my_lat+""));

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Paging hook from BaseActivity: when the superclass rejects the page, nothing is requested
     * and false is returned; otherwise the next page is fetched with the stored mode, order and
     * sort.
     */
    @Override
    protected boolean getPage(int page) {
        if(!super.getPage(page)){
            return false;
        }
        getDataServer();
        return true;
    }
    /**
     * Page size is fixed at 10 and the page number comes from getCurPage(). Example: with type 1,
     * order "3", sort "2" and page 2, this asks requestNet for ten goods of category_id on page
     * "2" by sales with sort "2".
     */
    private void getDataServer(){
        if(type==1){
            requestNet(category_id,"10",getCurPage()+"",order,sort,my_lng+"", my_lat+"");
        }else{
            requestNetTen(order,getCurPage()+"",sort,"10",my_lng+"", my_lat+"");
        }
    }

    /**
     * Null or empty results return before anything changes, so a page-1 response with no rows
     * leaves the old rows visible. The adapter is created once over classifySecondList and
     * attached to listView; later calls only notify it.
     */
    public void setListView(List<CommodityClassifySecondBean> commodityClassifySecondBean){
        if (commodityClassifySecondBean == null){
            return;
        }
        if (commodityClassifySecondBean.size() == 0){
            return;
        }
        // currentPage is set from the same response just before this call; "1" comes back for a
        // fresh query such as a new sort, so old rows are dropped.
        if (currentPage.equals("1")) classifySecondList.clear();
        for (CommodityClassifySecondBean c : commodityClassifySecondBean) classifySecondList.add(c);
        if (HouseAllClassifyAdapter == null) {
            HouseAllClassifyAdapter = new HouseAllClassifyAdapter(this, classifySecondList);
            listView.setAdapter(HouseAllClassifyAdapter);
        }else HouseAllClassifyAdapter.notifyDataSetChanged();
    }
    /**
     * Same flow as setListView for the ten-money list, with the same early return on null or empty
     * input.
     */
    public void setListViewTen(ArrayList<TenMoneyInfoBean> tenMoneyBean){
        if (tenMoneyBean == null){
            return;
        }
        if (tenMoneyBean.size() == 0){
            return;
        }
        if (currentPage.equals("1")) tenMoneyInfoList.clear();
        for (TenMoneyInfoBean c : tenMoneyBean) tenMoneyInfoList.add(c);
        if (tenMoneyAdapter == null) {
            tenMoneyAdapter = new TenMoneyAdapter(this, tenMoneyInfoList);
            listView.setAdapter(tenMoneyAdapter);
        }else tenMoneyAdapter.notifyDataSetChanged();
        // The item click listener is replaced on every non-empty result, each time built over the
        // same tenMoneyInfoList.
        listView.setOnItemClickListener(new TenDetailsListener(this,tenMoneyInfoList));
    }

    /**
     * Created on the first non-empty ten-money result and attached to the same listView used in
     * category mode.
     */
    private TenMoneyAdapter tenMoneyAdapter;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_all_classify_area_textView:
                sortTextView(v, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView, areaTextView);
                // type 1 goes through sortPort with the category; any other mode goes through
                // sortPortTen, whose argument order is (order, p, sort, psize).
                if (aBooleanArea) {
                    aBooleanArea = false;
                    order = "5";
                    sort = "1";
                    if(type==1){
                        sortPort(areaTextView, R.drawable.up_picture, category_id, "10", "1", "5", "1");
                    }else{
                        sortPortTen(areaTextView, R.drawable.up_picture,"5", "1", "1", "10");
                    }

                } else {
                    aBooleanArea = true;
                    order = "5";
                    sort = "2";
                    if(type==1){
                        sortPort(areaTextView, R.drawable.down_picture, category_id, "10", "1", "5", "2");
                    }else{
                        sortPortTen(areaTextView, R.drawable.down_picture,"5", "1", "2", "10");
                    }
                }
                break;
            case R.id.activity_all_classify_time_textView:
                sortTextView(v, areaTextView, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView);
                if (aBooleanTime) {
                    aBooleanTime = false;
                    order = "1";
                    sort = "1";
                    if(type==1){
                        sortPort(timeTextView, R.drawable.up_picture, category_id, "10", "1", "1", "1");
                    }else{
                        sortPortTen(timeTextView, R.drawable.up_picture,"1", "1", "1", "10");
                    }
                } else {
                    aBooleanTime = true;
                    order = "1";
                    sort = "2";
                    if(type==1){
                        sortPort(timeTextView, R.drawable.down_picture, category_id, "10", "1", "1", "2");
                    }else{
                        sortPortTen(timeTextView, R.drawable.down_picture,"1", "1", "2", "10");
                    }
                }
                break;
            case R.id.activity_all_classify_price_textView:
                sortTextView(v, areaTextView, salesVolumeTextView, evaluateTextView, timeTextView, priceTextView);
                // The price branch has no type check and always goes through sortPort with
                // category_id.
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
            case R.id.activity_all_classify_salesVolume_textView:
                sortTextView(v, areaTextView, priceTextView, evaluateTextView, timeTextView, salesVolumeTextView);
                if (aBooleanSalesVolume) {
                    aBooleanSalesVolume = false;
                    order = "3";
                    sort = "1";
                    if(type==1){
                        sortPort(salesVolumeTextView, R.drawable.up_picture, category_id, "10", "1", "3", "1");
                    }else{
                        sortPortTen(salesVolumeTextView, R.drawable.up_picture,"3", "1", "1", "10");
                    }
                } else {
                    aBooleanSalesVolume = true;
                    order = "3";
                    sort = "2";
                    if(type==1){
                        sortPort(salesVolumeTextView, R.drawable.down_picture, category_id, "10", "1", "3", "2");
                    }else{
                        sortPortTen(salesVolumeTextView, R.drawable.down_picture,"3", "1", "2", "10");
                    }
                }
                break;
            case R.id.activity_all_classify_evaluate_textView:
                sortTextView(v, areaTextView, priceTextView, salesVolumeTextView, timeTextView, evaluateTextView);
                if (aBooleanEvaluate) {
                    aBooleanEvaluate = false;
                    order = "4";
                    sort = "1";
                    if(type==1){
                        sortPort(evaluateTextView, R.drawable.up_picture, category_id, "10", "1", "4", "1");
                    }else{
                        sortPortTen(evaluateTextView, R.drawable.up_picture,"4", "1", "1", "10");
                    }
                } else {
                    aBooleanEvaluate = true;
                    order = "4";
                    sort = "2";
                    if(type==1){
                        sortPort(evaluateTextView, R.drawable.down_picture, category_id, "10", "1", "4", "2");
                    }else{
                        sortPortTen(evaluateTextView, R.drawable.down_picture,"4", "1", "2", "10");
                    }
                }
                break;

        }
    }

    /**
     * 把前四个文字颜色变黑，最后一个变红
     */
    private void sortTextView(View v ,TextView one,TextView two,TextView three,TextView four,TextView five){
            // Callers pass the clicked header last so it is the one turned red; v only supplies
            // the Resources used to look up the colours.
            one.setTextColor(v.getResources().getColor(R.color.font_black));
            two.setTextColor(v.getResources().getColor(R.color.font_black));
            three.setTextColor(v.getResources().getColor(R.color.font_black));
            four.setTextColor(v.getResources().getColor(R.color.font_black));
            five.setTextColor(v.getResources().getColor(R.color.style_red));
    }
    /**
     * 排序方法
     * @param textView 显示箭头的文字
     * @param id 箭头图片
     * @param category_id 分类id
     * @param psize 每页数量
     * @param p 当前页码
     * @param order 字段顺序：1上架时间2价格3销量4评分5距离
     * @param sort 排序值
     */
    private void sortPort(TextView textView,int id ,String category_id,String psize,String p,String order,String sort){
            // The arrow shows the direction just requested; onClick always passes "1" as the page,
            // so a new sort starts from the first page.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
            requestNet(category_id,psize,p,order,sort,my_lng+"", my_lat+"");
    }

    private void sortPortTen(TextView textView,int id ,String order,String p,String sort,String psize){
        // Mirrors requestNetTen's argument order, not sortPort's: ("3", "1", "2", "10") means
        // order 3, page 1, sort 2, ten per page.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        requestNetTen(order,p,sort,psize,my_lng+"", my_lat+"");
    }
    /**
     * 请求分类商品列表
     */
    public void requestNet(String category_id,String psize,String p,String order,String sort,String lng,String lat){
        // Builds a POST with class Housekeeping3 plus the category, paging, sorting and position
        // values; only onNext is handled here, and its body goes to getDataFromNet.
        Map<String, String> params = new HashMap<>();
        params.put("app", "Goods");
        params.put("class", "Housekeeping3");
        params.put("sign", "123456");
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("category_id", category_id);
        params.put("psize", psize);
        params.put("p", p);
        params.put("order", order);
        params.put("sort", sort);
        DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String onNext) {
                getDataFromNet(onNext);
            }
        });
    }

    /**
     * 网络返回的数据
     * @param data 数据
     */
    private void getDataFromNet(String data){
        // A null body is reported as a connection timeout. Status "0" means success; any other
        // status shows the server message. Whatever the outcome, the block at the end completes
        // the load, stops the spinner and closes the dialog.
        if(data != null){
            Gson gson = new Gson();

            Type type = new TypeToken<HouseCommodityClassifyResponse>(){}.getType();
            HouseCommodityClassifyResponse respons = (HouseCommodityClassifyResponse) gson.fromJson(data,type);

            if("0".equals(respons.getStatus())){
                if(respons.getData() != null){
                    commodityClassifyBean = respons.getData();
                    // When info is null, the previous list and page number are passed on
                    // unchanged.
                    if (commodityClassifyBean.getInfo() != null){
                        commodityClassifySecondBean = commodityClassifyBean.getInfo();
                        currentPage = String.valueOf(commodityClassifyBean.getCurrentpage());
                    }
                    setListView(commodityClassifySecondBean);
                    listView.onLoadComplete();
                }else {
                    // Before the first page has arrived the bean is still null, and nothing is
                    // reset.
                    if (commodityClassifyBean != null && commodityClassifyBean.getInfo() != null){
                        commodityClassifyBean = new HouseCommodityClassifyBean();
                        commodityClassifySecondBean = commodityClassifyBean.getInfo();
                        currentPage = String.valueOf(commodityClassifyBean.getCurrentpage());
                    }
                    setListView(commodityClassifySecondBean);
                    listView.onLoadComplete();
                }
            }else{
                Toast.makeText(this, respons.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this,"连接超时",Toast.LENGTH_LONG).show();
        }
        // Runs after every parsed or null response, in addition to the calls inside the success
        // branches.
        listView.onLoadComplete();
        setIsRefresh(true);
        swipe.setRefreshing(false);
        cancelLoadingDialog();
    }
    /**
     * 请求网络获取商品分类
     */
    public void requestNetClassify(String num){
        // The spinner started here is stopped by the goods handlers, since getDataFromNetClassify
        // does not call swipe.setRefreshing(false).
        swipe.setRefreshing(true);
        Map<String, String> params = new HashMap<>();
        params.put("sign", "123456");
        params.put("class", "GetCategory");
        params.put("app", "Goods");
        params.put("parent_id", num);
        DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String onNext) {
                getDataFromNetClassify(onNext);
            }
        });
    }

    /**
     * 网络返回的数据
     * @param data 数据
     */
    private void getDataFromNetClassify(String data){
        // On success the category list, or an empty list when data is null, goes to
        // commodityClassifyBeanAssignment, which sends the goods request. With an empty list the
        // ten-money and ALL branches still run, while the index lookups throw and are caught
        // there.
        if(data != null){
            Gson gson = new Gson();

            Type type = new TypeToken<CommodityClassifyListResponse>(){}.getType();
            CommodityClassifyListResponse respons = (CommodityClassifyListResponse) gson.fromJson(data,type);

            if("0".equals(respons.getStatus())){
                if(respons.getData() != null){
                    commodityClassifyListBean = respons.getData();
                    commodityClassifyBeanAssignment(commodityClassifyListBean);
                    if (commodityClassifyListBean.size() > 1) commodityClassifyListBean.get(1).getSecond();
                }else {
                    commodityClassifyListBean = new ArrayList<>();
                    commodityClassifyBeanAssignment(commodityClassifyListBean);
                    if (commodityClassifyListBean.size() > 1) commodityClassifyListBean.get(1).getSecond();
                }
            }else{
                Toast.makeText(this, respons.getMsg(), Toast.LENGTH_LONG).show();
            }

        }else{
            Toast.makeText(this,"连接超时",Toast.LENGTH_LONG).show();
        }

        cancelLoadingDialog();

    }
    public void requestNetTen(String order,String p,String sort,String pagesize,String lng,String lat){

        // Fetches the ten-money list with class GetSaleGoodsList2; no category is sent, only
        // position, order, page, sort and page size.
        Map<String, String> params = new HashMap<>();
        params.put("app", "Goods");
        params.put("class", "GetSaleGoodsList2");
        params.put("sign", "123456");
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("order", order);
        params.put("p",p);
        params.put("sort", sort);
        params.put("psize", pagesize);
        DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/",params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String onNext) {
                getDataFromNetTen(onNext);
            }
        });
    }

    /**
     * 网络返回的数据
     * @param data 数据
     */

    private void getDataFromNetTen(String data){
        if(data != null){

            Type type = new TypeToken<TenMoneyResponse>() {}.getType();
            Gson gson = new Gson();
            TenMoneyResponse tenMoneyResponse  = gson.fromJson(data,type);

            // Status "0" with data but no info changes nothing; null data passes an empty list,
            // which setListViewTen ignores.
            if("0".equals(tenMoneyResponse.getStatus())){
                if(tenMoneyResponse.getData() != null){
                    if (tenMoneyResponse.getData().getInfo() != null){

                        tenMoneyBean = tenMoneyResponse.getData().getInfo();
                            // currentPage is updated before setListViewTen, which relies on it to
                            // choose between clearing and appending.
                            currentPage = String.valueOf(tenMoneyResponse.getData().getCurrentpage());
                        setListViewTen(tenMoneyBean);
                        listView.onLoadComplete();
                    }

                }else{
                    tenMoneyBean = new ArrayList<>();
                    setListViewTen(tenMoneyBean);
                    listView.onLoadComplete();
                }
            }else{

                Toast.makeText(this, tenMoneyResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this,"连接超时",Toast.LENGTH_LONG).show();
        }
        // Unlike getDataFromNet, this end block does not call listView.onLoadComplete; that
        // happens only in the branches above.
        setIsRefresh(true);
        swipe.setRefreshing(false);
        cancelLoadingDialog();
    }
}
