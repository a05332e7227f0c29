/*
 * Shows a paged, sortable list of nearby fuel stations and lets the user filter by fuel grade and
 * brand, open an order screen for a station, or navigate to it. On start it begins Baidu location
 * updates and fetches both a promotional popup and the filter options. When the filters arrive,
 * the first grade is selected and the station list is requested; each changed location fix also
 * reloads page 1. Every list request sends the current oilNo, orderBy, gasType and page fields
 * plus the coordinates stored on JxqzApplication. So the filter, sort, refresh and location
 * handlers first change those fields and then call requestGasData.
 */
package com.garteno.jxqz.module.oil.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.StoreMapActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.module.oil.order.EditOrderActivity;
import com.garteno.jxqz.module.oil.record.OilRecordActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.DateUtil;
import com.garteno.jxqz.utils.HisLocationBean;
import com.garteno.jxqz.utils.JumpUtils;
import com.garteno.jxqz.utils.MapUtil;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.ZhugeUtil;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.bumptech.glide.Glide;
import com.example.zhouwei.library.CustomPopWindow;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团油首页
 */
public class OilMainActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private TextView tv_oil_transaction_Record;//交易记录
    private TextView tv_oil_type;//油品
    private TextView tv_oil_distance;//距离
    private TextView tv_oil_price;//价格
    private TextView tv_oil_brand;//品牌
    private BGARefreshLayout bgaRefreshLayout;
    private OilGasAdapter oilGasAdapter;
    private RecyclerView rv_oil_gas;
    /**
     * Grade and brand options from the conditions request; null until that request parses, and the
     * grade and brand popups open only once it is set.
     */
    private OilFilterBean oilFilterBean;//筛选条件
    private PopOilBrandAdapter popOilBrandAdapter;
    private PopOilTypeAdapter popOilTypeAdapter;

    /**
     * Sent as oilNo in every station request; empty until the filter response or a grade choice
     * sets it.
     */
    private String oilNo = "";//当前油品
    private String oilName = "";//当前油品名
    private String gasType = "";//加油站品牌
    /**
     * Either "distance" or "price", switched by the two sort labels in onClick.
     */
    private String orderBy = "distance";//排序条件

    /**
     * 1-based page of the station list: reset to 1 whenever the query changes, raised by
     * load-more, and stepped back when a load-more fails.
     */
    private int page = 1;
    private CustomPopWindow oilBrandPop;
    private CustomPopWindow oilTypePop;
    /**
     * Grade type copied from the chosen grade and passed to the order screen along with oilNo and
     * oilName.
     */
    private String oilType;
    /**
     * Created on the first showRedPacket call and reused on later calls.
     */
    private PopupWindow actPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        //允许绘制状态栏背景色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //状态栏颜色（只有在Android L(5.0)或者以上版本才能使用此功能）
        window.setStatusBarColor(this.getResources().getColor(R.color.oil_status_bar_bg));
        setContentView(R.layout.activity_oil_main);
        ZhugeUtil.trackSamppleEvent("团油");
        // Must follow setContentView, because initView looks up views from that layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener and stops the client so that its periodic fixes no longer reach
        // myListener, which would otherwise keep issuing list requests after the screen is
        // destroyed.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(myListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    private void initView() {

        // Location starts first; fixes arrive asynchronously, and each one with changed
        // coordinates reloads page 1.
        setLocationOption();
        //返回按钮
        findViewById(R.id.head_back).setOnClickListener(this);
        //油品交易记录
        tv_oil_transaction_Record = (TextView) findViewById(R.id.tv_oil_transaction_Record);
        tv_oil_transaction_Record.setOnClickListener(this);
        //油品
        tv_oil_type = findViewById(R.id.tv_oil_type);
        //距离
        tv_oil_distance = findViewById(R.id.tv_oil_distance);
        //价格
        tv_oil_price = findViewById(R.id.tv_oil_price);
        //品牌
        tv_oil_brand = findViewById(R.id.tv_oil_brand);
        tv_oil_type.setOnClickListener(this);
        tv_oil_distance.setOnClickListener(this);
        tv_oil_price.setOnClickListener(this);
        tv_oil_brand.setOnClickListener(this);
        //刷新控件
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bga_refresh);
        //数据填充
        rv_oil_gas = findViewById(R.id.rv_oil_gas);
        rv_oil_gas.setLayoutManager(new LinearLayoutManager(this));
        oilGasAdapter = new OilGasAdapter(rv_oil_gas, R.layout.adapter_oil_gas);
        // Child clicks inside each row are dispatched by view id in onItemChildClick.
        oilGasAdapter.setOnItemChildClickListener(this);
        rv_oil_gas.setAdapter(oilGasAdapter);
        //自定义控件刷新样式
        CustomHeaderViewHolder customHeader = new CustomHeaderViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(customHeader);
        // Pull-down refresh and load-more come back to this activity through the two delegate
        // methods further down.
        bgaRefreshLayout.setDelegate(this);

        // Both requests run independently. The list is first loaded when the filter response sets
        // oilNo, or earlier if a location fix changes the stored coordinates.
        requestPop();
        requestFilterData();
    }

    /*
     *初始化定位参数并开始定位，坐标类型为bd09ll
     */
    private void setLocationOption() {
        // Created here and released in onDestroy, which null-checks it.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll fixes are stored app-wide and later serve both as the request coordinates and as
        // the navigation start point.
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);//设置为true时，可以从BDLocation类中获取地址信息。
        option.setNeedDeviceDirect(true);//设置需要设备方向结果
        locationClient.setLocOption(option);     //设置定位参数
        locationClient.start(); // 开始定位
    }

    private LocationClient locationClient = null;
    boolean firstLocation = true;

    /*
* 定位监听函数
*/
    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and leaves the stored coordinates unchanged.
            if (null == location) {
                return;
            }
            if (firstLocation) {
                firstLocation = false;
            }

            // Reloads only when the fix differs from the stored latitude or longitude, so
            // identical fixes arriving every 3 seconds do not repeat the request.
            if (location.getLatitude() != JxqzApplication.my_lat || location.getLongitude() != JxqzApplication.my_lng) {

                JxqzApplication.my_lat = location.getLatitude();
                JxqzApplication.my_lng = location.getLongitude();
                // A new position changes the distances and ordering, so the list restarts at page
                // 1 instead of appending.
                page = 1;
                requestGasData();
            }
        }
    };

    private void requestPop() {
        Map<String, String> map = new HashMap<>();
        map.put("app", "GroupOil");
        map.put("class", "GetPopup");
        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                try {
                    // Any parse or display failure is caught and only logged, so the popup is
                    // simply not shown.
                    WalletCallbackBean model = JsonUtil.getModel(json, WalletCallbackBean.class);
                    if (model != null && model.getData() != null) {
                        showRedPacket(model.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showRedPacket(WalletCallbackBean.DataBean dataBean) {
        try {
            // A show_limit other than "0" limits the popup to once per day: today's date is
            // compared with the stored "date" preference, and the method returns if they match.
            // With "0" the popup shows on every call.
            if (!dataBean.getAct().getShow_limit().equals("0")) {
                //频率控制：每天只弹一次
                if (DateUtil.getCurrentDay().equals(SharePreferenceUtil.get("date", ""))) {
                    return;
                }
                // Today's date is saved before the popup is built, so a failure while showing it
                // still counts as today's showing.
                SharePreferenceUtil.put("date", DateUtil.getCurrentDay());
            }

            // The view and its click handlers are built only on the first call. Later calls reuse
            // them, so the image and link captured in these lambdas come from the first dataBean
            // passed in.
            if (actPop == null) {
                //先将布局加载出来
                LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popview = mLayoutInflater.inflate(R.layout.popwindow_first_activity, null);
                ImageView imgView = popview.findViewById(R.id.iv_first_activity);
                Glide.with(this).load(dataBean.getAct().getP_img()).into(imgView);
                // A tap on the image jumps using the act's link type and URL, then closes the
                // popup.
                imgView.setOnClickListener(v -> {
                    JumpUtils.smartJump(OilMainActivity.this, dataBean.getAct().getLink_type(), dataBean.getAct().getLink_url(), "");
                    actPop.dismiss();
                });
                ImageView com_tab_image = popview.findViewById(R.id.close);
                com_tab_image.setOnClickListener(v -> {
                    actPop.dismiss();
                });

                actPop = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Focusable, so the popup takes key events such as back while it is showing.
                actPop.setFocusable(true);
            }
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the activity window to 0.7 alpha while the popup is up; the dismiss listener
            // restores 1.0 through the same LayoutParams object.
            lp.alpha = 0.7f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            actPop.setAnimationStyle(R.style.anim_bootom_in_out);//设置动画
            // rv_oil_gas only supplies the window to attach to; the popup itself is centred.
            actPop.showAtLocation(rv_oil_gas, Gravity.CENTER, 0, 0);
            actPop.setOnDismissListener(() -> {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求油品筛选信息
     */
    private void requestFilterData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("app", "GroupOil");
        param.put("class", "GetGasConditions");
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", param).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                // Replaces any earlier filter data, including the selection flags set on it, each
                // time this runs.
                oilFilterBean = JsonUtil.getModel(json, OilFilterBean.class);
                // Proceeds only if the first grade group has at least one grade; otherwise nothing
                // is selected and no list request is made from here.
                if (oilFilterBean != null && oilFilterBean.getOilNo() != null && oilFilterBean.getOilNo().size() > 0 && oilFilterBean.getOilNo().get(0).getOil_nos() != null && !oilFilterBean.getOilNo().get(0).getOil_nos().isEmpty()) {
                    // Copies each group's oil_type onto its grades, so a grade chosen later from
                    // the popup carries its type into oilType.
                    for (OilFilterBean.OilNoBean data : oilFilterBean.getOilNo()) {
                        for (OilFilterBean.OilNoBean.OilNosBean bean : data.getOil_nos()) {
                            bean.setOil_type(data.getOil_type());
                        }
                    }
                    // Defaults to the first grade of the first group and flags it as selected, so
                    // the grade popup opens with it marked.
                    tv_oil_type.setText(oilFilterBean.getOilNo().get(0).getOil_nos().get(0).getOil_name());
                    oilNo = oilFilterBean.getOilNo().get(0).getOil_nos().get(0).getOil_no();
                    oilName = oilFilterBean.getOilNo().get(0).getOil_nos().get(0).getOil_name();
                    oilType = oilFilterBean.getOilNo().get(0).getOil_nos().get(0).getOil_type();
                    oilFilterBean.getOilNo().get(0).getOil_nos().get(0).setSelect(true);
                    //请求数据
                    requestGasData();

                }
            }
        });
    }

    /**
     * 请求油站数据
     */
    private void requestGasData() {
        // The loading dialog is closed in both onNext and onError.
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("app", "GroupOil");
        param.put("class", "GetGasLists");
        // Coordinates are read from JxqzApplication when the request is built, as last written by
        // the location listener.
        param.put("lat", "" + JxqzApplication.my_lat);
        param.put("lng", "" + JxqzApplication.my_lng);
        param.put("oilNo", oilNo);
        param.put("orderBy", orderBy);
        param.put("gasType", gasType);
        param.put("page", "" + page);
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", param).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                //关闭接口对话框
                cancelLoadingDialog();

                // Both end calls are made whichever gesture started the load, so neither the
                // refresh header nor the load-more footer is left running.
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
                // A null body or the literal "null" means no results: on page 1 the list is
                // cleared, while on later pages the rows already shown are kept.
                if (json != null && !"null".equals(json)) {
                    List<OilGasBean> dataList = JsonUtil.getListModel(json, OilGasBean[].class);
                    // An empty array leaves the adapter untouched on any page.
                    if (!dataList.isEmpty()) {
                        // On page 1 only the first station shows the add-fuel button, which keeps
                        // exactly one expanded row; onItemChildClick preserves this when a row is
                        // tapped.
                        if (page == 1) {
                            for (int i = 0; i < dataList.size(); i++) {
                                if (i == 0) {
                                    dataList.get(i).setShowAddOil(true);
                                } else {
                                    dataList.get(i).setShowAddOil(false);
                                }
                            }
                            oilGasAdapter.setData(dataList);
                        } else {
                            // Later pages are appended below the existing rows with their parsed
                            // showAddOil values.
                            oilGasAdapter.addMoreData(dataList);
                        }
                    }
                } else {
                    if (page == 1) {
                        oilGasAdapter.setData(null);
                    }
                }
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                cancelLoadingDialog();
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
                // Undoes the page++ from load-more so the next attempt asks for the same page; for
                // example, a failed page 3 sets page back to 2. Page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A pull-down refresh restarts the list at page 1.
        page = 1;
        requestGasData();
        // Also refetches the filters. On success that resets the grade to the first one and
        // requests page 1 again, so a refresh can issue two list requests.
        requestFilterData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page is advanced before the request, which then asks for the next page; onError
        // steps it back if the load fails.
        page++;
        requestGasData();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.tv_oil_transaction_Record: //交易记录
                ABAppUtil.moveTo(this, OilRecordActivity.class);
                break;
            case R.id.tv_oil_type: //油品类型
                // The grade and brand popups open only after the filter data has loaded.
                if (oilFilterBean != null) {
                    showOilTypePop();
                }
                break;
            case R.id.tv_oil_distance: //距离
                // Each sort switch restarts at page 1 and restyles the two labels: the active one
                // black at 16sp, the other in the content colour at 14sp.
                orderBy = "distance";
                page = 1;
                //改变字色
                tv_oil_distance.setTextColor(getResources().getColor(R.color.black));
                tv_oil_distance.setTextSize(16);
                tv_oil_price.setTextSize(14);
                tv_oil_price.setTextColor(getResources().getColor(R.color.content));
                requestGasData();
                break;
            case R.id.tv_oil_price://加油站价格
                orderBy = "price";
                page = 1;
                tv_oil_distance.setTextColor(getResources().getColor(R.color.content));
                tv_oil_distance.setTextSize(14);
                tv_oil_price.setTextSize(16);
                tv_oil_price.setTextColor(getResources().getColor(R.color.black));
                requestGasData();
                break;
            case R.id.tv_oil_brand: //品牌点击
                if (oilFilterBean != null) {
                    showOilBrandPop();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 品牌对话框
     */
    private void showOilBrandPop() {
        // A new view, adapter and popup are built on every open, laid out as a three-column grid
        // of brands.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_oil_type, null);
        RecyclerView rv_oil_type_pop = view.findViewById(R.id.rv_oil_pop);
        rv_oil_type_pop.setLayoutManager(new GridLayoutManager(this, 3));
        popOilBrandAdapter = new PopOilBrandAdapter(rv_oil_type_pop, R.layout.adapter_oil_type_pop);
        // A tap on a brand name clears every other selected flag and marks the tapped one. It then
        // closes the popup, stores the brand's id as gasType, shows its name on the label and
        // reloads page 1.
        popOilBrandAdapter.setOnItemChildClickListener((ViewGroup parent, View childView, int position) -> {
            if (childView.getId() == R.id.tv_oil_type_name) {
                for (int i = 0; i < popOilBrandAdapter.getData().size(); i++) {
                    if (popOilBrandAdapter.getData().get(i).isSelect()) {
                        popOilBrandAdapter.getData().get(i).setSelect(false);
                        popOilBrandAdapter.notifyItemChanged(i);
                    }
                }
                popOilBrandAdapter.getData().get(position).setSelect(true);
                popOilBrandAdapter.notifyItemChanged(position);
                oilBrandPop.dissmiss();
                gasType = popOilBrandAdapter.getData().get(position).getId();
                tv_oil_brand.setText(popOilBrandAdapter.getData().get(position).getName());
                page = 1;
                requestGasData();

            }
        });
        popOilBrandAdapter.setData(oilFilterBean.getGasType());
        rv_oil_type_pop.setAdapter(popOilBrandAdapter);
        oilBrandPop = new CustomPopWindow.PopupWindowBuilder(this)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(view)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.8f) // 控制亮度
                .setAnimationStyle(R.style.DialogSelectPicturesButton)
                .create();
        // Both popups drop down below the grade label and dim the background to 0.8.
        oilBrandPop.showAsDropDown(tv_oil_type, 0, 0);

    }

    /**
     * 油品类型对话框
     */
    private void showOilTypePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_oil_type, null);
        RecyclerView rv_oil_type_pop = view.findViewById(R.id.rv_oil_pop);
        rv_oil_type_pop.setLayoutManager(new LinearLayoutManager(this));
        // A grade choice is reported through callBack, not through an item click listener.
        popOilTypeAdapter = new PopOilTypeAdapter(rv_oil_type_pop, R.layout.adapter_oil_type_pop, oilTypePop, callBack);
        rv_oil_type_pop.setAdapter(popOilTypeAdapter);
        // The grades are supplied grouped by type, as parsed in requestFilterData.
        popOilTypeAdapter.setData(oilFilterBean.getOilNo());
        oilTypePop = new CustomPopWindow.PopupWindowBuilder(this)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(view)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.8f) // 控制亮度
                .setAnimationStyle(R.style.DialogSelectPicturesButton)
                .create();
        oilTypePop.showAsDropDown(tv_oil_type, 0, 0);
    }

    /**
     * Applies a chosen grade: sets the number, type and name later passed to the order screen,
     * updates the label, redraws the popup list, closes the popup and reloads page 1.
     */
    PopOilTypeAdapter.CallBack callBack = (OilFilterBean.OilNoBean.OilNosBean bean) -> {
        oilNo = bean.getOil_no();
        oilType = bean.getOil_type();
        oilName = bean.getOil_name();
        tv_oil_type.setText(bean.getOil_name());
        popOilTypeAdapter.notifyDataSetChanged();
        oilTypePop.dissmiss();
        page = 1;
        requestGasData();

    };


    /**
     * Offers navigation to a station through the installed map apps, or falls back to
     * StoreMapActivity. lat and lng arrive as strings and go through Double.parseDouble, which
     * throws NumberFormatException on text that is not a number.
     */
    private void navBaiDu(final String lat, final String lng, final String gas_address) {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_map_window, null);
        TextView tv_oil_baidu = view.findViewById(R.id.baidu);
        TextView tv_oil_gaode = view.findViewById(R.id.gaode);
        TextView tv_oil_tengxun = view.findViewById(R.id.tengxun);
        TextView tv_oil_cancel = view.findViewById(R.id.tv_cancel);
        // MapUtil.hasMap returns the recognised installed map package names; an empty result leads
        // to the confirmation dialog in the else branch.
        if (MapUtil.hasMap(this).size() > 0) {
            // The popup spans the full screen width and slides up from the bottom, anchored to the
            // list's window.
            CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .enableBackgroundDark(true)
                    .size(ScreenUtil.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setView(view)
                    .setAnimationStyle(R.style.SelectPicture)
                    .create();
            customPopWindow.showAtLocation(rv_oil_gas, Gravity.BOTTOM, 0, 0);
            tv_oil_cancel.setOnClickListener(v -> customPopWindow.dissmiss());
            //判断安装的导航APP
            for (int i = 0; i < MapUtil.hasMap(this).size(); i++) {
                if ("com.baidu.BaiduMap".equals(MapUtil.hasMap(this).get(i))) {//百度导航
                    tv_oil_baidu.setOnClickListener(v -> {
                        try {
                            LatLng pt1 = new LatLng(JxqzApplication.my_lat, JxqzApplication.my_lng);
                            LatLng pt2 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                            // Converts the station point from the COMMON coordinate type to
                            // Baidu's system. The start point already comes from bd09ll fixes, so
                            // both ends of the route use one system.
                            CoordinateConverter converter = new CoordinateConverter();
                            converter.from(CoordinateConverter.CoordType.COMMON);
                            converter.coord(pt2);
                            LatLng desLatLng = converter.convert();
                            NaviParaOption para = new NaviParaOption()
                                    .startPoint(pt1).endPoint(desLatLng)
                                    .endName(gas_address);
                            BaiduMapNavigation.openBaiduMapNavi(para, this);
                        } catch (BaiduMapAppNotSupportNaviException e) {
                            e.printStackTrace();
                        }
                        BaiduMapNavigation.finish(this);
                        customPopWindow.dissmiss();
                    });
                } else if ("com.autonavi.minimap".equals(MapUtil.hasMap(this).get(i))) {//高德
                    tv_oil_gaode.setVisibility(View.VISIBLE);
                    tv_oil_gaode.setOnClickListener(v -> {
                        MapUtil.toGaodeNavi(this, new HisLocationBean(JxqzApplication.my_lat, JxqzApplication.my_lng, Double.parseDouble(lat), Double.parseDouble(lng), gas_address));
                        customPopWindow.dissmiss();
                    });
                } else if ("com.tencent.map".equals(MapUtil.hasMap(this).get(i))) {//腾讯
                    tv_oil_tengxun.setVisibility(View.VISIBLE);
                    tv_oil_tengxun.setOnClickListener(v -> {
                        MapUtil.toTencent(this, new HisLocationBean(JxqzApplication.my_lat, JxqzApplication.my_lng, Double.parseDouble(lat), Double.parseDouble(lng), gas_address));
                        customPopWindow.dissmiss();
                    });
                } else {
                    customPopWindow.dissmiss();
                    Intent intent = new Intent(this, StoreMapActivity.class);
                    intent.putExtra("lat", Double.parseDouble(lat));
                    intent.putExtra("lng", Double.parseDouble(lng));
                    startActivity(intent);
                }
            }
        } else {
            // With no map apps installed, the user is asked before the in-app map opens; cancel
            // only closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("地图提示")
                    .setMessage("您未安装地图导航应用，是否进入app内部地图?")
                    .setPositiveButton("确定", (DialogInterface dialog, int which) -> {
                        Intent intent = new Intent(this, StoreMapActivity.class);
                        intent.putExtra("lat", Double.parseDouble(lat));
                        intent.putExtra("lng", Double.parseDouble(lng));
                        startActivity(intent);
                    })
                    .setNegativeButton("取消", (DialogInterface dialog, int which) -> {
                        //do nothing
                    })
                    .create().show();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Tapping a row makes it the only one that shows the add-fuel button. For example, if row
        // 2 is open and row 5 is tapped, row 2 is cleared and redrawn and then row 5 is set.
        // Tapping the row that is already open does nothing.
        if (childView.getId() == R.id.content) {//点击了item
            if (!oilGasAdapter.getItem(position).isShowAddOil()) {
                for (int i = 0; i < oilGasAdapter.getData().size(); i++) {
                    if (oilGasAdapter.getItem(i).isShowAddOil()) {
                        oilGasAdapter.getItem(i).setShowAddOil(false);
                        oilGasAdapter.notifyItemChanged(i);
                    }
                }
                oilGasAdapter.getItem(position).setShowAddOil(true);
                oilGasAdapter.notifyItemChanged(position);
            }
        } else if (childView.getId() == R.id.tv_oil_add_oil) {//点击了团油

            //展示加油界面
            Intent intent = new Intent(this, EditOrderActivity.class);
            // The cast requires OilGasBean to be Serializable. The order screen receives the
            // station along with the currently chosen grade number, name and type.
            intent.putExtra("data", (Serializable) oilGasAdapter.getData().get(position));
            intent.putExtra("oilNo", oilNo);
            intent.putExtra("oilName", oilName);
            intent.putExtra("oilType", oilType);
            startActivity(intent);

        } else if (childView.getId() == R.id.tv_oil_gas_address || childView.getId() == R.id.tv_oil_distance) {
            // A tap on the address or the distance starts the map choice, passing the station's
            // string coordinates and address.
            navBaiDu(oilGasAdapter.getItem(position).getLat(), oilGasAdapter.getItem(position).getLng(), oilGasAdapter.getItem(position).getGas_address());
        }
    }
}
