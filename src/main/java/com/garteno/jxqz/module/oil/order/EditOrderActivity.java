/*
 * Lets the user build a fuel order at one station: it shows the station's price and distance,
 * loads the station's fuel list from the server, and walks the user through three linked choices
 * of fuel type, oil number and pump gun before a pump amount is entered. The station bean, a
 * preselected type name and an oil number arrive as Intent extras in onCreate; initView binds the
 * views and fires the detail request; and that request's callback builds the type buckets and
 * installs the listeners that drive the three grids. The fields oilType, oilNo, oilGun and oilName
 * hold the current selection, and choosing a higher level clears the levels below it. Pressing
 * next runs check() and then sureAmount(), which asks the server for the discount and hands the
 * result, stamped with the selection, to SureOrderActivity.
 */
package com.garteno.jxqz.module.oil.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.StoreMapActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.module.oil.main.OilGasBean;
import com.garteno.jxqz.module.oil.order.adapter.OilGunAdapter;
import com.garteno.jxqz.module.oil.order.adapter.OilNoAdapter;
import com.garteno.jxqz.module.oil.order.adapter.OilTypeAdapter;
import com.garteno.jxqz.utils.HisLocationBean;
import com.garteno.jxqz.utils.MapUtil;
import com.garteno.jxqz.utils.ScreenUtil;
import com.example.zhouwei.library.CustomPopWindow;
import com.vise.log.ViseLog;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Screen state lives in the fields below. The three adapters are filled only after the station
 * detail request succeeds, so until then the grids are empty and check() rejects the order.
 */
public class EditOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headBack;
    private TextView tvOilGasName;
    private OilGunAdapter oilGunAdapter;
    /**
     * Holds the oil numbers of the selected fuel type. Its items are the same objects stored in
     * the type buckets, so selection flags set here persist when the user switches type and comes
     * back.
     */
    private OilNoAdapter oilNoAdapter;
    private OilTypeAdapter oilTypeAdapter;
    private RecyclerView rvOilType;
    private RecyclerView rvOilNo;
    private RecyclerView rvOilGun;
    private TextView amount1;
    private TextView amount2;
    private TextView amount3;
    private EditText etAddOilAmount;
    /**
     * Station passed in by the caller under the "data" extra. initView and navBaiDu read it
     * without a null check, so the extra is required.
     */
    private OilGasBean oilGasBean;
    /**
     * Oil number of the current selection as a string, such as "92". It is cleared to "" when a
     * new type is chosen, and that empty value makes check() stop before the gun check.
     */
    private String oilNo;
    /**
     * Starts as the fuel type name from the Intent, such as "柴油". Once the detail response matches
     * that name to a bucket, it is replaced by the bucket's numeric type, "2" in this example.
     * After that, every write to it stores a numeric string.
     */
    private String oilType;
    /**
     * 枪号
     */
    private String oilGun;
    /**
     * Display name of the chosen oil number. It is forwarded unchanged into the discount result.
     */
    private String oilName;
    private TextView tvOilGasAddress;
    private TextView tvOilDistance;
    private TextView tvOilPrice;
    private TextView tv_oil_international_price;
    private TextView tvOilMarkDown;
    private TextView tvRxReduce;
    private TextView tvChannelReduce;
    private TextView tvCouponReduce;
    private TextView tvRealMoney;
    private TextView tvRealMoney1;
    private ConstraintLayout clReduce;
    /**
     * Written only by check(), from the numeric oilType, so the missing-number prompt can name the
     * fuel type.
     */
    private String oilTypeName;

    /**
     * The extras must be read before initView(), because initView reads oilGasBean immediately and
     * sends oilNo with the detail request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // This flag is needed for setStatusBarColor to take effect on the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.oil_status_bar_bg));
        setContentView(R.layout.activity_edit_order);
        oilGasBean = (OilGasBean) getIntent().getSerializableExtra("data");
        oilNo = getIntent().getStringExtra("oilNo");
        oilName = getIntent().getStringExtra("oilName");
        oilType = getIntent().getStringExtra("oilType");
        initView();
    }

    /**
     * Binds and wires the views, shows the list-level prices from the station bean, and ends by
     * requesting the detail data that fills the grids.
     */
    private void initView() {
        headBack = findViewById(R.id.head_back);
        clReduce = findViewById(R.id.cl_reduce);
        amount1 = findViewById(R.id.tv_amount_1);
        amount1.setOnClickListener(this);
        amount2 = findViewById(R.id.tv_amount_2);
        amount2.setOnClickListener(this);
        amount3 = findViewById(R.id.tv_amount_3);
        amount3.setOnClickListener(this);
        headBack.setOnClickListener(this);
        tvOilGasName = findViewById(R.id.tv_oil_gas_name);
        findViewById(R.id.tv_next).setOnClickListener(this);
        tvOilGasAddress = findViewById(R.id.tv_oil_gas_address);
        tvOilDistance = findViewById(R.id.tv_oil_distance);
        tvOilDistance.setOnClickListener(this);
        tvOilPrice = findViewById(R.id.tv_oil_price);
        // Provisional price from the station list. It is overwritten with the chosen oil number's
        // price when one is tapped.
        tvOilPrice.setText(oilGasBean.getPrice_yfq());

        tv_oil_international_price = findViewById(R.id.tv_oil_international_price);
        tv_oil_international_price.setText("国际价" + "¥" + oilGasBean.getPrice_offical());
        // Setting the paint flag draws the official price struck through.
        tv_oil_international_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        tvOilMarkDown = findViewById(R.id.tv_oil_mark_down);
        // The first character decides the badge style: text starting with "升", such as "升0.12",
        // gets the price-up background, and anything else gets the reduction icon. The value must
        // be at least one character long, or substring throws.
        if (oilGasBean.getMarket_down().substring(0, 1).equals("升")) {
            tvOilMarkDown.setBackgroundResource(R.drawable.oil_price_up_bg);
        } else {
            tvOilMarkDown.setBackgroundResource(R.drawable.oil_reduce_icon);
        }
        tvOilMarkDown.setText(oilGasBean.getMarket_down());
        tvRxReduce = findViewById(R.id.tv_rx_reduce);
        tvChannelReduce = findViewById(R.id.tv_channel_reduce);
        tvCouponReduce = findViewById(R.id.tv_coupon_reduce);
        tvRealMoney = findViewById(R.id.tv_real_money);
        tvRealMoney1 = findViewById(R.id.tv_real_money1);
        rvOilType = findViewById(R.id.rv_oil_type);
        // All three grids use four columns and share the same item layout. Each has its own
        // adapter type.
        rvOilType.setLayoutManager(new GridLayoutManager(this, 4));
        oilTypeAdapter = new OilTypeAdapter(rvOilType, R.layout.adapter_oil_order);
        rvOilType.setAdapter(oilTypeAdapter);
        rvOilNo = findViewById(R.id.rv_oil_no);
        rvOilNo.setLayoutManager(new GridLayoutManager(this, 4));
        oilNoAdapter = new OilNoAdapter(rvOilNo, R.layout.adapter_oil_order);
        rvOilNo.setAdapter(oilNoAdapter);
        rvOilGun = findViewById(R.id.rv_oil_gun);
        rvOilGun.setLayoutManager(new GridLayoutManager(this, 4));
        oilGunAdapter = new OilGunAdapter(rvOilGun, R.layout.adapter_oil_order);
        rvOilGun.setAdapter(oilGunAdapter);
        etAddOilAmount = findViewById(R.id.et_add_oil_amount);
        requestGasData();
    }

    /**
     * Loads the station's full fuel list and fills the three selection grids. The loading dialog
     * is dismissed in both the success and the error callback.
     */
    private void requestGasData() {
        showLoadingDialog();
        // map is reused across requests, so it is cleared first to keep keys from an earlier
        // request out of this one.
        this.map.clear();
        map.put("app", "GroupOil");
        map.put("class", "GetGasDetail");
        map.put("gas_id", oilGasBean.getGas_id());
        // If the caller passed no oil number, the request asks for "92".
        map.put("oil_no", oilNo == null ? "92" : oilNo);
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        OilGasDetailBean model = JsonUtil.getModel(s, OilGasDetailBean.class);
                        if (model != null) {
                            tvOilGasName.setText(model.getGasName());
                            tvOilGasAddress.setText(model.getGas_address());
                            // The station coordinates are converted from the COMMON system into
                            // the Baidu map system before measuring, so both points share one
                            // system. The user's position is taken as already in that system.
                            CoordinateConverter converter = new CoordinateConverter()
                                    .from(CoordinateConverter.CoordType.COMMON);
                            // sourceLatLng待转换坐标
                            LatLng sourceLatLng = new LatLng(
                                    Double.parseDouble(model.getLat()),
                                    Double.parseDouble(model.getLng()));
                            converter.coord(sourceLatLng);
                            LatLng desLatLng = converter.convert();
                            LatLng latLng = new LatLng(JxqzApplication.my_lat, JxqzApplication.my_lng);
                            // DistanceUtil returns metres, so the value is divided by 1000 and
                            // shown with two decimals. For example, 2345.6 m becomes "2.35km".
                            double dis = DistanceUtil.getDistance(desLatLng, latLng);
                            DecimalFormat df = new DecimalFormat("####0.00");
                            tvOilDistance.setText(df.format(dis / 1000) + "km");
                            // Three buckets are appended with types 1, 2 and 3, for gasoline,
                            // diesel and natural gas. The lookup below indexes by oilType - 1, so
                            // it relies on these three being the first entries of the list: type 1
                            // goes to index 0 and type 3 to index 2. An oilType outside 1 to 3
                            // would throw.
                            for (int i = 1; i < 4; i++) {
                                OilGasDetailBean.OilTypeBean typeBean = new OilGasDetailBean.OilTypeBean();
                                typeBean.setType(i);
                                if (i == 3) {
                                    typeBean.setName("天然气");
                                    typeBean.setOilPriceListBeans(new ArrayList<>());
                                } else if (i == 2) {
                                    typeBean.setName("柴油");
                                    typeBean.setOilPriceListBeans(new ArrayList<>());
                                } else {
                                    typeBean.setName("汽油");
                                    typeBean.setOilPriceListBeans(new ArrayList<>());
                                }
                                model.getOilTypeBeans().add(typeBean);
                            }
                            // Each price entry from the response is sorted into the bucket for its
                            // fuel type.
                            for (OilGasDetailBean.OilPriceListBean oilPriceListBean : model.getOilPriceList()) {
                                model.getOilTypeBeans().get(oilPriceListBean.getOilType() - 1)
                                        .getOilPriceListBeans()
                                        .add(oilPriceListBean);
                            }
                            // Applies the caller's preselection. The bucket whose name equals the
                            // incoming type name is marked selected, oilType is switched to its
                            // number, its oil numbers fill the middle grid, and the entry whose
                            // number equals oilNo is marked and its guns shown. If no name
                            // matches, nothing is preselected and oilType keeps the incoming
                            // value.
                            for (OilGasDetailBean.OilTypeBean typeBean : model.getOilTypeBeans()) {
                                if (typeBean.getName().equals(oilType)) {
                                    oilType = "" + typeBean.getType();
                                    typeBean.setSelect(true);
                                    oilNoAdapter.setData(typeBean.getOilPriceListBeans());
                                    for (OilGasDetailBean.OilPriceListBean oilPriceListBean : typeBean.getOilPriceListBeans()) {
                                        // getOilNo() is turned into a string before the
                                        // comparison, so an oilNo of 92 matches the string "92". A
                                        // null oilNo matches nothing.
                                        if (("" + oilPriceListBean.getOilNo()).equals(oilNo)) {
                                            oilPriceListBean.setSelect(true);
                                            oilGunAdapter.setData(oilPriceListBean.getGunNos());
                                        }
                                    }
                                }
                            }
                            // The listeners are attached only after the data is in place, because
                            // each one reads the current adapter data by position.
                            oilTypeAdapter.setData(model.getOilTypeBeans());
                            oilTypeAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
                                    for (OilGasDetailBean.OilPriceListBean oilPriceListBean :
                                            oilTypeAdapter.getData().get(position)
                                                    .getOilPriceListBeans()) {
                                        oilPriceListBean.setSelect(false);
                                    }
                                    EditOrderActivity.this.oilType = "" + oilTypeAdapter.getData().get(position).getType();
                                    oilNoAdapter.setData(oilTypeAdapter.getData().get(position)
                                            .getOilPriceListBeans());
                                    // Every selected type is cleared and redrawn first, and then
                                    // the tapped one is selected. This way the tapped item ends up
                                    // selected even if it was already selected.
                                    for (int i = 0; i < oilTypeAdapter.getData().size(); i++) {
                                        if (oilTypeAdapter.getItem(i).isSelect()) {
                                            oilTypeAdapter.getItem(i).setSelect(false);
                                            oilTypeAdapter.notifyItemChanged(i);
                                        }
                                    }
                                    oilNo = "";
                                    oilGun = "";
                                    oilTypeAdapter.getItem(position).setSelect(true);
                                    oilTypeAdapter.notifyItemChanged(position);
                                    rvOilGun.setVisibility(View.GONE);
                                }
                            });
                            oilNoAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
                                    for (OilGasDetailBean.OilPriceListBean.GunNosBean gunNosBean :
                                            oilNoAdapter.getData()
                                                    .get(position)
                                                    .getGunNos()) {
                                        gunNosBean.setSelect(false);
                                    }
                                    EditOrderActivity.this.oilNo = "" + oilNoAdapter.getItem(position).getOilNo();
                                    oilGun = "";
                                    oilName = "" + oilNoAdapter.getItem(position).getOilName();
                                    oilGunAdapter.setData(oilNoAdapter.getItem(position).getGunNos());

                                    // Clears the previous oil number selection before marking the
                                    // tapped one, so only one item in the grid is selected.
                                    for (int i = 0; i < oilNoAdapter.getData().size(); i++) {
                                        if (oilNoAdapter.getItem(i).isSelect()) {
                                            oilNoAdapter.getItem(i).setSelect(false);
                                            oilNoAdapter.notifyItemChanged(i);
                                        }
                                    }
                                    tvOilPrice.setText(oilNoAdapter.getItem(position).getPriceYfq());
                                    // The markdown is the official price minus the discounted
                                    // price. For example, 7.50 - 7.20 gives 0.30, shown as
                                    // "降0.30". A result of zero or less gets the "升" prefix
                                    // instead.
                                    double market_down = Double.parseDouble(oilNoAdapter.getItem(position).getPriceOfficial()) - Double.parseDouble(oilNoAdapter.getItem(position).getPriceYfq());
                                    DecimalFormat df = new DecimalFormat("###0.00");
                                    String format = df.format(market_down);
                                    if (market_down > 0) {
                                        format = "降" + format;
                                    } else {
                                        format = "升" + format;
                                    }
                                    tvOilMarkDown.setText(format);
                                    tv_oil_international_price.setText(oilNoAdapter.getItem(position).getPriceOfficial());
                                    // The gun grid is made visible again here because a fuel-type
                                    // tap hides it.
                                    rvOilGun.setVisibility(View.VISIBLE);
                                    oilNoAdapter.getItem(position).setSelect(true);
                                    oilNoAdapter.notifyItemChanged(position);
                                    rvOilGun.setVisibility(View.VISIBLE);
                                }
                            });
                            oilGunAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
                                    for (int i = 0; i < oilGunAdapter.getData().size(); i++) {
                                        if (oilGunAdapter.getItem(i).isSelect()) {
                                            oilGunAdapter.getItem(i).setSelect(false);
                                            oilGunAdapter.notifyItemChanged(i);
                                        }
                                    }
                                    oilGunAdapter.getItem(position).setSelect(true);
                                    oilGunAdapter.notifyItemChanged(position);
                                    oilGun = "" + oilGunAdapter.getItem(position).getGunNo();
                                }
                            });
                            ViseLog.d(model);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;
            // Each preset chip fills the amount field with 100, 200 or 300 and turns itself red
            // while the other two turn black. The field stays editable, so the user can still type
            // another amount.
            case R.id.tv_amount_1:
                etAddOilAmount.setText("100");
                amount1.setTextColor(getResources().getColor(R.color.red));
                amount1.setBackground(getResources().getDrawable(R.drawable.bg_red_stoke));
                amount2.setTextColor(getResources().getColor(R.color.black));
                amount2.setBackground(getResources().getDrawable(R.drawable.bg_black_stoke));
                amount3.setTextColor(getResources().getColor(R.color.black));
                amount3.setBackground(getResources().getDrawable(R.drawable.bg_black_stoke));
                break;
            case R.id.tv_amount_2:
                etAddOilAmount.setText("200");
                amount2.setTextColor(getResources().getColor(R.color.red));
                amount2.setBackground(getResources().getDrawable(R.drawable.bg_red_stoke));
                amount1.setTextColor(getResources().getColor(R.color.black));
                amount1.setBackground(getResources().getDrawable(R.drawable.bg_black_stoke));
                amount3.setTextColor(getResources().getColor(R.color.black));
                amount3.setBackground(getResources().getDrawable(R.drawable.bg_black_stoke));
                break;
            case R.id.tv_amount_3:
                etAddOilAmount.setText("300");
                amount3.setTextColor(getResources().getColor(R.color.red));
                amount3.setBackground(getResources().getDrawable(R.drawable.bg_red_stoke));
                amount2.setTextColor(getResources().getColor(R.color.black));
                amount2.setBackground(getResources().getDrawable(R.drawable.bg_black_stoke));
                amount1.setTextColor(getResources().getColor(R.color.black));
                amount1.setBackground(getResources().getDrawable(R.drawable.bg_black_stoke));
                break;
            // The discount request is sent only after every selection and the amount pass
            // validation.
            case R.id.tv_next:
                if (check()) {
                    sureAmount();
                }
                break;
            case R.id.tv_oil_distance:
            case R.id.tv_oil_gas_address:
                navBaiDu();
                break;
        }
    }

    /**
     * Offers navigation from the user's position to the station. When at least one map app is
     * reported by MapUtil.hasMap, a full-width bottom popup lets the user pick one; otherwise a
     * dialog offers the in-app map.
     */
    private void navBaiDu() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_map_window, null);
        TextView tvBaidu = view.findViewById(R.id.baidu);
        TextView tvGaode = view.findViewById(R.id.gaode);
        TextView tvTencent = view.findViewById(R.id.tengxun);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        if (MapUtil.hasMap(this).size() > 0) {
            CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .enableBackgroundDark(true)
                    .size(ScreenUtil.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setView(view)
                    .setAnimationStyle(R.style.SelectPicture)
                    .create();
            popWindow.showAtLocation(tvOilGasAddress, Gravity.BOTTOM, 0, 0);
            tvCancel.setOnClickListener(v -> {
                popWindow.dissmiss();
            });
            // Walks the list of installed map package names. The Gaode and Tencent buttons are
            // made visible, and each button is wired only when its package appears in the list.
            for (int i = 0; i < MapUtil.hasMap(this).size(); i++) {
                if ("com.baidu.BaiduMap".equals(MapUtil.hasMap(this).get(i))) {
                    tvBaidu.setOnClickListener(v -> {
                        try {
                            // The station's coordinates are converted from COMMON into the Baidu
                            // system before being passed as the end point; the start point is used
                            // as stored.
                            LatLng myLatLng = new LatLng(JxqzApplication.my_lat, JxqzApplication.my_lng);
                            LatLng storeLatlng = new LatLng(Double.parseDouble(oilGasBean.getLat()),
                                    Double.parseDouble(oilGasBean.getLng()));
                            CoordinateConverter converter = new CoordinateConverter()
                                    .from(CoordinateConverter.CoordType.COMMON);
                            // storeLatlng待转换坐标
                            converter.coord(storeLatlng);
                            storeLatlng = converter.convert();
                            BaiduMapNavigation.openBaiduMapNavi(new NaviParaOption()
                                    .startPoint(myLatLng)
                                    .endPoint(storeLatlng)
                                    .endName(oilGasBean.getGas_address()), this);
                        } catch (BaiduMapAppNotSupportNaviException e) {
                            e.printStackTrace();
                        }
                        // BaiduMapNavigation.finish and the popup dismissal run after the try
                        // block, so they happen whether or not the Baidu app accepted the
                        // navigation request.
                        BaiduMapNavigation.finish(this);
                        popWindow.dissmiss();
                    });
                } else if ("com.autonavi.minimap".equals(MapUtil.hasMap(this).get(i))) {
                    tvGaode.setVisibility(View.VISIBLE);
                    tvGaode.setOnClickListener(v -> {
                        // Gaode and Tencent receive the raw station coordinates, without the Baidu
                        // conversion used in the Baidu branch.
                        MapUtil.toGaodeNavi(this, new HisLocationBean(JxqzApplication.my_lat, JxqzApplication.my_lng, Double
                                .parseDouble(oilGasBean.getLat()), Double
                                .parseDouble(oilGasBean.getLng()), oilGasBean.getGas_address()));
                        popWindow.dissmiss();
                    });
                } else if ("com.tencent.map".equals(MapUtil.hasMap(this).get(i))) {
                    tvTencent.setVisibility(View.VISIBLE);
                    tvTencent.setOnClickListener(v -> {
                        MapUtil.toTencent(this, new HisLocationBean(JxqzApplication.my_lat,
                                JxqzApplication.my_lng, Double
                                .parseDouble(oilGasBean.getLat()), Double
                                .parseDouble(oilGasBean.getLng()),
                                oilGasBean.getGas_address()));
                        popWindow.dissmiss();
                    });
                } else {
                    //没有导航情况
                    Intent intent = new Intent(this, StoreMapActivity.class);
                    intent.putExtra("lat", Double.parseDouble(oilGasBean.getLat()));
                    intent.putExtra("lng", Double.parseDouble(oilGasBean.getLng()));
                    startActivity(intent);
                }
            }
        } else {
            // Shown only when no map app is found. Confirming opens the in-app map with the same
            // lat and lng extras, and cancelling does nothing.
            new AlertDialog.Builder(this)
                    .setTitle("地图提示")
                    .setMessage("您未安装地图导航应用，是否进入app内部地图?")
                    .setPositiveButton("确定", (dialog, which) -> {
                        Intent intent = new Intent(this, StoreMapActivity.class);
                        intent.putExtra("lat", Double.parseDouble(oilGasBean.getLat()));
                        intent.putExtra("lng", Double.parseDouble(oilGasBean.getLng()));
                        startActivity(intent);
                    })
                    .setNegativeButton("取消", (dialog1, which) -> {
                    }).create()
                    .show();
        }
    }

    /**
     * Validates the order in a fixed order: fuel type, oil number, gun, then amount. The first
     * missing item shows a one-button dialog and returns false, so only one prompt appears per
     * press. Returns true only when all four are present.
     */
    private boolean check() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (TextUtils.isEmpty(oilType)) {
            builder.setMessage("请选择汽油，柴油或天然气").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create().show();
            return false;
        }
        // Maps the numeric type back to its display name for the next prompt, so "2" becomes "柴油".
        // Any other value leaves oilTypeName unchanged.
        if ("1".equals(oilType)) {
            oilTypeName = "汽油";
        } else if ("2".equals(oilType)) {
            oilTypeName = "柴油";
        } else if ("3".equals(oilType)) {
            oilTypeName = "天然气";
        }
        if (TextUtils.isEmpty(oilNo)) {
            builder.setMessage("请选择" + oilTypeName + "编号").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create().show();
            return false;
        }
        if (TextUtils.isEmpty(oilGun)) {
            builder.setMessage("请选择油枪编号").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create().show();
            return false;
        }
        // Only emptiness is checked here. The text itself is sent as the pump amount without
        // further parsing.
        if (TextUtils.isEmpty(etAddOilAmount.getText())) {
            builder.setMessage("请输入机显金额").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create().show();
            return false;
        }
        return true;
    }

    /**
     * Asks the server for the discount on the entered pump amount for the chosen station and oil
     * number. On success, it forwards the parsed result to the confirmation screen.
     */
    private void sureAmount() {
        showLoadingDialog();
        // The shared request map is cleared first so the earlier GetGasDetail keys are not sent
        // along with these.
        this.map.clear();
        map.put("app", "GroupOil");
        map.put("class", "GetDiscount");
        map.put("gas_id", oilGasBean.getGas_id());
        map.put("oil_no", oilNo);
        map.put("amount_gun", etAddOilAmount.getText().toString());
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        ReductionBean model = JsonUtil.getModel(s, ReductionBean.class);
                        // If the response cannot be parsed, the loading dialog is still closed but
                        // the user stays on this screen.
                        if (model != null) {
                            // The response does not carry the user's choices, so the current
                            // selection and the entered amount are written onto the model before
                            // it is passed as the "data" extra.
                            model.setOil_gun(oilGun);
                            model.setOil_type(oilType);
                            model.setGas_id(oilGasBean.getGas_id());
                            model.setOil_no(oilNo);
                            model.setOil_name(oilName);
                            model.setAmount(etAddOilAmount.getText().toString());
                            Intent intent = new Intent(EditOrderActivity.this, SureOrderActivity.class);
                            intent.putExtra("data", model);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the detail request, the super call handles the error first, and
                        // then the loading dialog is closed.
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }
}
