/*
 * Builds and drives the home tab of NewHomeActivity. onCreateView inflates the layout, and
 * initView binds the widgets, wires the adapters and listeners, then sends three POST requests to
 * one endpoint that differ only in their class parameter: NewHome2 for the top sections,
 * HomeContents for the paged goods grid and HomePopup for a popup. Responses flow through showTop
 * into the banner, navigation grid, spike, ad, green and news sections, while page and categoryId
 * carry paging state between refresh, load-more and category taps. An accelerometer listener,
 * registered in onResume and removed in onPause, turns strong shakes into an RxBus event, gated by
 * login and by JxqzApplication.hasPassword, which showTop sets from the server. Taps end in
 * analytics calls and activity starts, many routed through smartJump or navigationJump.
 */
package com.garteno.jxqz.module.home.first;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AllClassifyActivity;
import com.garteno.jxqz.activity.ChangeMobileActivity;
import com.garteno.jxqz.activity.InformationActivity;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MyCommunityActivity;
import com.garteno.jxqz.activity.NearbyStoreActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.RXZXActivity;
import com.garteno.jxqz.activity.SearchAllActivity;
import com.garteno.jxqz.activity.SimpleLifeActivity;
import com.garteno.jxqz.activity.StoreActivity;
import com.garteno.jxqz.activity.TradeRecordActivity;
import com.garteno.jxqz.activity.TravelClassfyActivity;
import com.garteno.jxqz.activity.ZCommunityClassfyActivity;
import com.garteno.jxqz.activity.yjbl.YJBLMainActivity;
import com.garteno.jxqz.adapter.FirstNavAdapter;
import com.garteno.jxqz.adapter.WalletCallbackAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.module.cart.ShopCartActivity;
import com.garteno.jxqz.module.category.CategoryActivity;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.green.GreenActivity;
import com.garteno.jxqz.module.home.FirstFrafment.NewFirstBean;
import com.garteno.jxqz.module.oil.main.OilMainActivity;
import com.garteno.jxqz.module.seckill.SpikeActivity;
import com.garteno.jxqz.module.send.main.SendActivity;
import com.garteno.jxqz.module.wza.VoiceSearchActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.DateUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.JumpUtils;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.ZhugeUtil;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.garteno.jxqz.view.FirstPageTimerView;
import com.bumptech.glide.Glide;
import com.permissionx.guolindev.PermissionX;
import com.umeng.analytics.MobclickAgent;
import com.vise.log.ViseLog;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.AppUtils;
import core.util.DensityUtils;
import core.util.JsonUtil;
import core.util.ToastUtil;
import core.util.logger.VibratorUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The class is the click listener for most of its views, and it also receives child clicks from
 * the nav, goods and title adapters in onItemChildClick. The green adapter uses its own anonymous
 * listener instead. EasyPermissions reports its results back to this class through the two
 * permission callbacks at the end.
 */
public class WzaFirstHomeFragment extends BaseFragment implements View.OnClickListener, BGAOnItemChildClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Page index sent as p to HomeContents, starting at 1. Pull-to-refresh and a category tap set
     * it back to 1, and load-more raises it by one before each request. Page 1 replaces the goods
     * list and later pages append to it.
     */
    private int page = 1;
    private FirstNavAdapter firstNavAdapter;
    private BGARefreshLayout refreshLayout;
    private MyBanner myBanner;
    /**
     * Goods grid adapter and its category title row; loadMoreData fills both from the same
     * response.
     */
    private FirstGoodsAdapter firstGoodsAdapter;
    private FirstGoodsTitleAdapter firstGoodsTitleAdapter;
    private TextView tvJxSpikePoint;
    private ImageView ivFirstSpikeOne;
    private ImageView ivFirstSpikeTwo;
    private ImageView ivFirstSpikeThree;
    private ImageView ivFirstSpikeFour;
    private TextView tv_first_send;
    private ImageView ivFirstExpand;
    private TextView tvFirstSpikeOriginalPriceOne;
    private TextView tvFirstSpikeOriginalPriceTwo;
    private TextView tvFirstSpikeOriginalPriceThree;
    private TextView tvFirstSpikeMarketPriceOne;
    private TextView tvFirstSpikeMarketPriceTwo;
    private TextView tvFirstSpikeMarketPriceThree;
    /**
     * Id of the selected title tab. It stays null until a tab is tapped, and while it is null the
     * goods request carries no category_id.
     */
    private String categoryId;
    private ImageView ivFirstRecommendation;
    private ImageView ivFirstMovie;
    private TextView tv_first_recommendation;
    private TextView tv_first_movie;
    private ImageView ivFirstSendOne;
    private ImageView ivFirstSendTwo;
    private TextView tvSendAction;
    private TextView tvSendCoupon;
    private PopupWindow actPop;
    /**
     * Both popups are created lazily and then kept for reuse across later loadRed responses.
     */
    private PopupWindow redWalletPop;
    private ViewFlipper newsViewFlipper;
    private WalletCallbackAdapter walletCallbackAdapter;
    private CardView cv_banner;
    private FirstPageTimerView tvTime;
    //用来获取传感器服务
    private SensorManager sensorManager;
    /**
     * Window attributes shared by both popups: set to alpha 0.7 while one shows and set back to 1
     * in its dismiss listener.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Adapter for the green product row; showTop passes it at most three items.
     */
    private FirstGreenAdapter firstGreenAdapter;
    private ConstraintLayout cl_green;
    private ConstraintLayout iv_wza_search;
    /**
     * RxBus subscription made in initView. onDestroy disposes it so later Login events no longer
     * reach loadData on a destroyed fragment.
     */
    private Disposable rx;
    private boolean isIvExpand = false;
    /**
     * 新增的数据
     */
    private static final String DATA = "json";
    /**
     * Filled in onCreate from the argument that newInstance stores under the same json key.
     */
    private String jsonData;

    private static final String ARG_PARAM2 = "param2";

    public WzaFirstHomeFragment() {
        // Required empty public constructor
    }

    //监听事件
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        // Shake detection works on raw accelerometer values in m/s². The listener is registered
        // for the default accelerometer in onResume.
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            //获取各方向上的值，任一方向绝对值大于19时摇一摇，避免轻微碰一下也会触发摇一摇
            float[] values = sensorEvent.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            // A shake counts when any single axis is over 19 in absolute value. Readings of (3,
            // 20.5, 9.8) trigger through y, while (12, -15, 9.8) do not. A device at rest reads
            // about 9.8 on the vertical axis, so a reading needs roughly twice gravity on one axis
            // to count.
            if (Math.abs(x) > 19 || Math.abs(y) > 19 || Math.abs(z) > 19) {
                //这里处理我们摇一摇所需要做的操作
                //判断登录状态
                if (User.isLogin()) {
                    //判断是否设置了密码
                    if (JxqzApplication.hasPassword != 1) {
                        // hasPassword is copied from the server in showTop. Any value other than 1
                        // blocks the shake with this message.
                        ToastUtil.showMsg("您还未设置支付密码，请先到钱包设置！");
                        return;
                    }
                    //防止在其他Fragment弹起动画
                    NewHomeActivity mHomeActivity = (NewHomeActivity) getActivity();
                    // getActivity is cast directly, so this listener relies on the host being
                    // NewHomeActivity. The shake is acted on only when the activity's flag is set
                    // and this fragment is its current one.
                    Fragment currentFragment = mHomeActivity.getCurFg();
                    if (NewHomeActivity.flag && currentFragment == mHomeActivity.firstHomeFragment) {
                        // Vibrates for 300 ms and leaves the real shake handling to whatever
                        // subscribes to the SENSOR_SHAKE event on RxBus.
                        VibratorUtil.Vibrate(getActivity(), 300);  //震动300ms
                        // 发送通知，执行回调
                        RxBus.getDefault().send(new RxBusBean("MainActivity", "SENSOR_SHAKE"));
                    }
                } else {
                    // When logged out, every reading above the threshold starts the login screen
                    // instead.
                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    /**
     * A message with what == 1 reloads the top sections through loadData, and other values are
     * ignored. A Handler built with no Looper argument runs on the Looper of the thread that
     * creates it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                loadData();
            }
        }
    };


    /**
     * Stores json under the key that onCreate reads back into jsonData, and stores param2 under
     * its own key.
     */
    public static WzaFirstHomeFragment newInstance(String json, String param2) {
        WzaFirstHomeFragment fragment = new WzaFirstHomeFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, and then
        // jsonData stays null.
        if (getArguments() != null) {
            jsonData = getArguments().getString(DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fetched in onCreateView so that onResume, which runs later, finds it set. getActivity
        // must be non-null at this point.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.wza_fragment_first_home, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

    }

    @Override
    public void onResume() {
        super.onResume();
        //在Resume()方法中对传感器监听器进行注册
        if (sensorManager != null) {
            // Registering here pairs with the unregister in onPause, so shakes are seen only while
            // the fragment is resumed. Normal sampling delay is enough for this threshold check.
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    /**
     * Binds every view and adapter and applies the saved background color. It then starts the
     * three requests last, because their callbacks write into the views bound above.
     */
    private void initView(View view) {
        // A bus event of type Login with info equal to info reloads the top sections, so values
        // tied to the user, such as hasPassword, refresh after sign-in. Other events are ignored.
        // The empty error consumer stops a stream error from going to RxJava's global error
        // handler as an unhandled error.
        rx = RxBus.getDefault().toObservable(RxBusBean.class).subscribe(new Consumer<RxBusBean>() {
            @Override
            public void accept(RxBusBean bean) {
                if ("Login".equals(bean.type)) {
                    switch (bean.info) {
                        case "info":
                            //刷新界面，登录成功，更新界面
                            loadData();
                            break;
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
//        首页轮播
        myBanner = view.findViewById(R.id.mb_first_home);
        cv_banner = view.findViewById(R.id.cv_banner);
//        搜索
        cl_green = view.findViewById(R.id.cl_green);
        iv_wza_search = view.findViewById(R.id.iv_wza_search);
        // Search opens SearchAllActivity with tag 0 in its extras.
        iv_wza_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhugeUtil.trackSamppleEvent("首页-搜索");
                Bundle bundle = new Bundle();
                bundle.putString("tag", "0");
                Intent intent = new Intent(getActivity(), SearchAllActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Both the green list and its container send taps to onClick, which handles the two ids
        // differently.
        view.findViewById(R.id.rv_green).setOnClickListener(this);
        cl_green.setOnClickListener(this);
//初始化nav页面
        RecyclerView rv_nav = view.findViewById(R.id.rv_nav);
        // Navigation grid with four columns. Its child clicks reach onItemChildClick under the
        // nav_adapter id.
        firstNavAdapter = new FirstNavAdapter(rv_nav, R.layout.adapter_first_nav);
        GridLayoutManager navLayoutManager = new GridLayoutManager(getActivity(), 4);
        rv_nav.setLayoutManager(navLayoutManager);
        rv_nav.setAdapter(firstNavAdapter);
        firstNavAdapter.setOnItemChildClickListener(this);


        refreshLayout = view.findViewById(R.id.refreshLayout);
        // 下拉刷新头部样式
        CustomHeaderViewHolder headerBanner = new CustomHeaderViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(headerBanner);
        // 刷新与加载更多回调
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            // Pull-to-refresh resets paging to page 1 and reloads all three sources. Each response
            // callback ends the refresh state, so whichever finishes first closes the header.
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                page = 1;
                loadData();
                loadRed();
                loadMoreData();
            }

            // Load-more raises page before requesting it. Returning true tells BGARefreshLayout
            // that a load is running, and endLoadingMore in loadMoreData's callbacks ends it.
            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                page++;
                loadMoreData();
                return true;
            }
        });
        tvJxSpikePoint = view.findViewById(R.id.tv_jx_spike_point);
        ivFirstSpikeOne = view.findViewById(R.id.iv_first_spike_one);
        ivFirstSpikeTwo = view.findViewById(R.id.iv_first_spike_two);
        ivFirstSpikeThree = view.findViewById(R.id.iv_first_spike_three);
        ivFirstSpikeFour = view.findViewById(R.id.iv_first_spike_four);


        tv_first_send = view.findViewById(R.id.tv_first_send);
        // Reads the layout params of the second spike image only to log its size.
        ViewGroup.LayoutParams params = ivFirstSpikeTwo.getLayoutParams();
        ViseLog.d(params.height + "params.width:" + params.width);
        tvFirstSpikeOriginalPriceOne = view.findViewById(R.id.tv_first_spike_original_price_one);
        tvFirstSpikeMarketPriceOne = view.findViewById(R.id.tv_first_spike_market_price_one);
        tvFirstSpikeOriginalPriceTwo = view.findViewById(R.id.tv_first_spike_original_price_two);
        tvFirstSpikeMarketPriceTwo = view.findViewById(R.id.tv_first_spike_market_price_two);
        tvFirstSpikeOriginalPriceThree = view.findViewById(R.id.tv_first_spike_original_price_three);
        tvFirstSpikeMarketPriceThree = view.findViewById(R.id.tv_first_spike_market_price_three);
        // Market prices are drawn struck through, so they read as the crossed-out price beside the
        // sale price that showSpike sets.
        tvFirstSpikeMarketPriceOne.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvFirstSpikeMarketPriceTwo.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvFirstSpikeMarketPriceThree.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        tvSendCoupon = view.findViewById(R.id.tv_send_coupon);


        TextView newsMore = view.findViewById(R.id.tv_news_more);
        newsMore.setOnClickListener(this);
        ivFirstSendOne = view.findViewById(R.id.iv_first_send_one);
        tv_first_recommendation = view.findViewById(R.id.tv_first_recommendation);
        tv_first_movie = view.findViewById(R.id.tv_first_movie);
        ivFirstSendTwo = view.findViewById(R.id.iv_first_send_two);
        ivFirstRecommendation = view.findViewById(R.id.iv_first_recommendation);
        ivFirstMovie = view.findViewById(R.id.iv_first_movie);
        tvSendAction = view.findViewById(R.id.tv_send_action);


        RecyclerView recyclerViewGoodsTitle = view.findViewById(R.id.rv_first_goods_title);
        RecyclerView recyclerViewGoods = view.findViewById(R.id.rv_first_goods);
        // This local RecyclerView named cl_green hides the ConstraintLayout field of the same name
        // for the rest of initView, so the lines below refer to the list.
        RecyclerView cl_green = view.findViewById(R.id.rv_green);
        // Three columns, matching showTop, which passes at most three green products.
        GridLayoutManager title_green = new GridLayoutManager(getActivity(), 3);

        cl_green.setLayoutManager(title_green);
        firstGreenAdapter = new FirstGreenAdapter(cl_green, R.layout.adapter_first_green);
        cl_green.setAdapter(firstGreenAdapter);
        // A tap on any green item speaks a fixed phrase through the host, when it is
        // NewHomeActivity, then opens GreenActivity whatever the position.
        firstGreenAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                if (getActivity() instanceof NewHomeActivity) {
                    NewHomeActivity mainActivity = (NewHomeActivity) getActivity();
                    if (mainActivity == null) {
                        return;
                    }
                    mainActivity.speak("绿色农场");
                }
                ABAppUtil.moveTo(getActivity(), GreenActivity.class);

            }
        });

        // Optional theme color from preferences. Only a value other than the default, of the form
        // #RRGGBB with exactly 7 characters, is applied; for example #ffeedd. Values such as #fff,
        // or values without #, are ignored. A parse failure such as #gggggg is caught and leaves
        // the default colors.
        String color = (String) SharePreferenceUtil.get("color", "#f5f5f5");
        if (color != null && !color.equals("#f5f5f5")) {
            if (color.startsWith("#")) {
                if (color.length() == 7) {
                    try {
                        refreshLayout.setBackgroundColor(Color.parseColor(color));
                        rv_nav.setBackgroundColor(Color.parseColor(color));
                        view.findViewById(R.id.ll_bg).setBackgroundColor(Color.parseColor(color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        }
        // Turning nested scrolling off keeps these three lists from taking part in nested
        // scrolling with their parent.
        recyclerViewGoods.setNestedScrollingEnabled(false);
        recyclerViewGoodsTitle.setNestedScrollingEnabled(false);
        rv_nav.setNestedScrollingEnabled(false);
        //商品分类标题列表
        firstGoodsTitleAdapter = new FirstGoodsTitleAdapter(recyclerViewGoodsTitle, R.layout.adapter_first_goods_title);
        GridLayoutManager titleLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerViewGoodsTitle.setLayoutManager(titleLayoutManager);
        firstGoodsTitleAdapter.setOnItemChildClickListener(this);
        recyclerViewGoodsTitle.setAdapter(firstGoodsTitleAdapter);


        // Goods grid in two columns, filled page by page by loadMoreData.
        firstGoodsAdapter = new FirstGoodsAdapter(recyclerViewGoods, R.layout.item_command);
        GridLayoutManager goodsLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViewGoods.setLayoutManager(goodsLayoutManager);
        recyclerViewGoods.setAdapter(firstGoodsAdapter);
        firstGoodsAdapter.setOnItemChildClickListener(this);


        // ivFirstExpand is also the anchor both popups use in showRedPacket, so it must be bound
        // before loadRed's response arrives.
        ivFirstExpand = view.findViewById(R.id.iv_first_expand);
        // The spike images and price texts lead to seckillJump through onClick. The first spike
        // image instead gets its own link handler in showSpike.
        ivFirstSpikeTwo.setOnClickListener(this);
        ivFirstSpikeThree.setOnClickListener(this);
        ivFirstSpikeFour.setOnClickListener(this);
        tvFirstSpikeMarketPriceOne.setOnClickListener(this);
        tvFirstSpikeMarketPriceTwo.setOnClickListener(this);
        tvFirstSpikeMarketPriceThree.setOnClickListener(this);
        tvFirstSpikeOriginalPriceTwo.setOnClickListener(this);
        tvFirstSpikeMarketPriceOne.setOnClickListener(this);
        tvFirstSpikeOriginalPriceThree.setOnClickListener(this);
        view.findViewById(R.id.iv_voice_search).setOnClickListener(this);
        newsViewFlipper = view.findViewById(R.id.vf_news);
        tvTime = view.findViewById(R.id.tv_time);

        loadData();
        loadMoreData();
        loadRed();
    }

    /**
     * 获取红包数据
     */
    private void loadRed() {
        // Asks for the home popup. The result is parsed as WalletCallbackBean, and only a non-null
        // data block reaches showRedPacket. A parse exception is caught and printed, and then
        // nothing is shown.
        Map<String, String> map = new HashMap<>();
        map.put("app", "Index");
        map.put("class", "HomePopup");
        mDataManager.loadPostJsonResponse("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String json) {
                try {
                    WalletCallbackBean bean = JsonUtil.getModel(json, WalletCallbackBean.class);
                    if (bean != null) {
                        if (bean.getData() != null) {
                            showRedPacket(bean.getData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param data 红包数据
     */
    private void showRedPacket(WalletCallbackBean.DataBean data) {
        // The whole body sits in one try, so a missing field in the response, such as a null act
        // block or null content, ends the popup quietly with a printed stack trace.
        try {
            // Ends refresh and load-more because this response may be the last of the three to
            // arrive after a pull-to-refresh.
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
            if (data != null) {
                //优先判断活动弹屏
                if (2 == data.getType()) {
                    //show_limit为0时任何时候都展示，否则限制此模块1天只能弹出一次
                    if (!data.getAct().getShow_limit().equals("0")) {
                        // Once-a-day limit: when show_limit is not 0, today's date is compared
                        // with the date stored in preferences. A match returns before anything is
                        // shown; otherwise today's date is stored and the popup shows, so a second
                        // call on the same day is skipped. When show_limit is 0, the date is
                        // neither read nor written.
                        if (DateUtil.getCurrentDay().equals(SharePreferenceUtil.get("date", ""))) {
                            return;
                        } else {
                            //进去更新日期
                            SharePreferenceUtil.put("date", DateUtil.getCurrentDay());
                        }

                    }

                    // The popup is built only on the first call. The image and the link captured
                    // here are kept, so later calls show the first response's image and follow its
                    // link.
                    if (actPop == null) {
                        View inflate = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_first_activity, null);
                        ImageView imageView = inflate.findViewById(R.id.iv_first_activity);
                        Glide.with(getActivity()).load(data.getAct().getP_img()).into(imageView);
                        imageView.setOnClickListener(v -> {
                            smartJump(data.getAct().getLink_type(), data.getAct().getLink_url());
                            actPop.dismiss();
                        });
                        ImageView close = inflate.findViewById(R.id.close);
                        close.setOnClickListener(v -> actPop.dismiss());
                        actPop = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        actPop.setFocusable(true);
                    }

                    // Dims the activity window to alpha 0.7 behind the popup; the dismiss listener
                    // sets it back to 1.
                    lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(lp);
                    actPop.setAnimationStyle(R.style.anim_bootom_in_out);
                    // The anchor view supplies the window token, and Gravity.CENTER with zero
                    // offsets places the popup in the middle of the screen.
                    actPop.showAtLocation(ivFirstExpand, Gravity.CENTER, 0, 0);
                    actPop.setOnDismissListener(() -> {
                        lp.alpha = 1;
                        getActivity().getWindow().setAttributes(lp);
                    });
                } else {
                    if (data.getRed() != null) {
                        View contentView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_wallet_callback, null);
                        ConstraintLayout myWallet = contentView.findViewById(R.id.constraint);
                        ImageView ivBack = contentView.findViewById(R.id.iv_back);
                        myWallet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ABAppUtil.moveTo(getActivity(), TradeRecordActivity.class);
                                redWalletPop.dismiss();
                            }
                        });
                        TextView businessName = contentView.findViewById(R.id.wallet_money);
                        // The money text is shown exactly as received.
                        businessName.setText(data.getRed().getMoney());
                        String content = data.getRed().getContent();

                        ListView walletNotice = contentView.findViewById(R.id.wallet_notice);
                        List<String> mDatas = new ArrayList<>();
                        walletCallbackAdapter = null;
                        // Notice lines arrive joined by &&. A content of a&&b&&c becomes three
                        // list rows, while text without && becomes a single row.
                        if (content.contains("&&")) {
                            String[] arr = content.split("&&");
                            List<String> lists = Arrays.asList(arr);
                            mDatas.addAll(lists);
                            if (walletCallbackAdapter == null) {
                                walletCallbackAdapter = new WalletCallbackAdapter(getActivity(), mDatas, walletNotice.getHeight());
                            } else {
                                walletCallbackAdapter.notifyDataSetChanged();
                            }
                            walletNotice.setAdapter(walletCallbackAdapter);

                        } else {
                            mDatas.add(content);
                            if (walletCallbackAdapter == null) {
                                walletCallbackAdapter = new WalletCallbackAdapter(getActivity(), mDatas, walletNotice.getHeight());
                            } else {
                                walletCallbackAdapter.notifyDataSetChanged();
                            }
                            walletNotice.setAdapter(walletCallbackAdapter);

                        }

                        ImageView ivCancel = contentView.findViewById(R.id.iv_cancel);
                        // The red popup window is reused, but it gets the newly inflated content
                        // on each call, so the money and notices follow the latest data.
                        if (redWalletPop == null) {
                            redWalletPop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        } else {
                            redWalletPop.setContentView(contentView);
                        }
                        redWalletPop.setFocusable(true);
                        // A background drawable lets the focusable popup react to outside touches
                        // and the back key on older Android versions.
                        redWalletPop.setBackgroundDrawable(new BitmapDrawable());

                        lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 0.7f;
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getActivity().getWindow().setAttributes(lp);
                        if (data.getRed() != null) {
                            redWalletPop.showAtLocation(ivFirstExpand, Gravity.CENTER, 0, 0);
                        }
                        ivCancel.setOnClickListener(v -> redWalletPop.dismiss());
                        // Sets full window alpha back. lp is the shared field, so it holds
                        // whichever window attributes were fetched last.
                        redWalletPop.setOnDismissListener(() -> {
                            lp.alpha = 1;
                            getActivity().getWindow().setAttributes(lp);
                        });
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Sends taps to a target by view id; ids not listed do nothing. Each branch records an
        // analytics event before starting the next screen, except rv_green, which speaks a phrase
        // instead.
        switch (view.getId()) {
            case R.id.tv_news_more://更多资讯
                MobclickAgent.onEvent(getActivity(), "firstNews");
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-更多资讯");
                ABAppUtil.moveTo(getActivity(), InformationActivity.class, "进入渠道", "首页");

                break;
            case R.id.iv_voice_search:
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-语音搜索");
                ABAppUtil.moveTo(getActivity(), VoiceSearchActivity.class, "进入渠道", "首页");
                break;
            // Every spike image and price text opens the spike screen through the same path.
            case R.id.iv_first_spike_two:
            case R.id.iv_first_spike_three:
            case R.id.iv_first_spike_four:
            case R.id.tv_first_spike_original_price_one:
            case R.id.tv_first_spike_market_price_one:
            case R.id.tv_first_spike_original_price_two:
            case R.id.tv_first_spike_market_price_two:
            case R.id.tv_first_spike_original_price_three:
            case R.id.tv_first_spike_market_price_three:
                seckillJump();
                break;
            // The green container opens voice search and records the same event as the voice
            // search button.
            case R.id.cl_green:
                {
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-语音搜索");
                    ABAppUtil.moveTo(getActivity(), VoiceSearchActivity.class, "进入渠道", "首页");
                }
                break;
            case R.id.rv_green:
                {
                    // Same behavior as the green list's item listener: speak a fixed phrase, then
                    // open GreenActivity.
                    if (getActivity() instanceof NewHomeActivity) {
                        NewHomeActivity mainActivity = (NewHomeActivity) getActivity();
                        if (mainActivity == null) {
                            return;
                        }
                        mainActivity.speak("绿色农场");
                    }
                    ABAppUtil.moveTo(getActivity(), GreenActivity.class);
                }
                break;

        }
    }

    @Override
    public void onPause() {
        // Unregistering here stops shake handling whenever another screen covers the fragment.
        if (sensorManager != null) {
            //取消监听器
            sensorManager.unregisterListener(sensorEventListener);
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Disposes the subscription taken in initView so later Login events no longer call
        // loadData.
        rx.dispose();
        if (sensorManager != null) {
            //取消监听器
            sensorManager.unregisterListener(sensorEventListener);
        }
        super.onDestroy();
    }

    /**
     * 统一跳转
     */
    private void smartJump(String type, String linkUrl) {
        // Delegates to JumpUtils with a null title. requireContext throws IllegalStateException
        // when the fragment is no longer attached.
        JumpUtils.smartJump(requireContext(), type, linkUrl, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, final int position) {
        // Sends child clicks from the nav, goods and title adapters by the clicked child's id. The
        // body sits in a try, so an out-of-range position or a null item field ends in a printed
        // stack trace and no navigation.
        try {
            if (childView.getId() == R.id.nav_adapter) {
                if (firstNavAdapter.getItem(position) != null) {
                    //统计点击导航的名字
                    try {
                        JSONObject properties = new JSONObject();
                        // The nav title goes out as the 名称 property. A failure while building the
                        // JSON is caught on its own, so navigation still happens.
                        properties.put("名称", firstNavAdapter.getItem(position).getTitle());
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页导航", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //首先判断是url还是本地导航
                    if (firstNavAdapter.getItem(position).getLink_type() == null
                                    || firstNavAdapter.getItem(position).getLink_url() == null
                                    || "".equals(firstNavAdapter.getItem(position).getLink_type())
                                    || "".equals(firstNavAdapter.getItem(position).getLink_url())) {
                        //导航跳转
                        if (getActivity() instanceof NewHomeActivity) {
                            // A nav item whose link_type or link_url is null or empty is a
                            // built-in entry and goes to navigationJump by type and category_id.
                            // An item with both values present goes through smartJump. In both
                            // cases the title is spoken first when the host is NewHomeActivity.
                            NewHomeActivity mainActivity = (NewHomeActivity) getActivity();
                            if (mainActivity == null) {
                                return;
                            }
                            mainActivity.speak(firstNavAdapter.getItem(position).getTitle());
                        }
                        navigationJump(firstNavAdapter.getItem(position).getCategory_id(), firstNavAdapter.getItem(position).getType(), firstNavAdapter.getItem(position).getTitle());
                    } else {
                        //url跳转
                        if (getActivity() instanceof NewHomeActivity) {
                            NewHomeActivity mainActivity = (NewHomeActivity) getActivity();
                            if (mainActivity == null) {
                                return;
                            }
                            mainActivity.speak(firstNavAdapter.getItem(position).getTitle());
                        }
                        // In the linked route, JumpUtils interprets link_type and link_url.
                        smartJump(firstNavAdapter.getItem(position).getLink_type(), firstNavAdapter.getItem(position).getLink_url());
                    }


                }
            } else if (childView.getId() == R.id.adapter) {
                // Goods taps need a content_id; an item without one does nothing.
                if (firstGoodsAdapter.getItem(position).getContent_id() != null) {
                    if (getActivity() instanceof NewHomeActivity) {
                        NewHomeActivity mainActivity = (NewHomeActivity) getActivity();
                        if (mainActivity == null) {
                            return;
                        }
                        mainActivity.speak(firstGoodsAdapter.getItem(position).getName());
                    }

                    goodJump(firstGoodsAdapter.getItem(position).getContent_id());
                }
            } else if (childView.getId() == R.id.goods_title) {
                if (firstGoodsTitleAdapter.getItem(position) != null) {
                    // Choosing a category restarts paging at 1 and keeps its id for later
                    // load-more calls. It then marks only the tapped title as selected; tapping
                    // position 2 of 4 leaves entries 0, 1 and 3 unselected.
                    page = 1;
                    categoryId = firstGoodsTitleAdapter.getItem(position).getCategory_id();
                    for (int i = 0; i < firstGoodsTitleAdapter.getData().size(); i++) {
                        if (position == i) {
                            firstGoodsTitleAdapter.getItem(i).setSelect(true);
                        } else {
                            firstGoodsTitleAdapter.getItem(i).setSelect(false);
                        }
                    }
                    firstGoodsTitleAdapter.notifyDataSetChanged();
                    // Because page is 1, loadMoreData replaces the goods list for the new category
                    // rather than appending to it.
                    loadMoreData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the top sections from one NewHome2 response in this order: banner, nav grid, spike
     * area, password flag, the showPs block, two side ads, expand banner, green products and news.
     * The lambdas below capture data, so each new response rebinds the listeners to its own links.
     */
    private void showTop(NewFirstBean data) {
        // A missing advert leaves the banner untouched, so it keeps images from an earlier load.
        if (data.getAdvert() != null) {
            myBanner.initImg(getActivity(), data.getAdvert());
        }
        firstNavAdapter.setData(data.getBfreeList());
        // showSpike accepts a null spike block. The hasPassword value stored next is the one the
        // shake listener checks.
        showSpike(data.getSkInfo());
        //存储是否设置过密码
        JxqzApplication.hasPassword = data.getHas_payPwd();

        showPs(data.getPsInfo());
        if (data.getAd_left() != null) {
            tv_first_recommendation.setText(data.getAd_left().getTitle());
            ImageLoader.displayImage(data.getAd_left().getImg_path(), ivFirstRecommendation);
            // Tapping the left ad jumps with the ad's title, then speaks that title when the host
            // is NewHomeActivity; the right ad below works the same way.
            ivFirstRecommendation.setOnClickListener(v -> {
                JumpUtils.smartJump(requireContext(), data.getAd_left().getLink_type(), data.getAd_left().getLink_url(), data.getAd_left().getTitle());
                if (getActivity() instanceof NewHomeActivity) {
                    NewHomeActivity mainActivity = (NewHomeActivity) getActivity();
                    if (mainActivity == null) {
                        return;
                    }
                    mainActivity.speak(data.getAd_left().getTitle());
                }
            });
        }
        if (data.getAd_right() != null) {
            tv_first_movie.setText(data.getAd_right().getTitle());
            ImageLoader.displayImage(data.getAd_right().getImg_path(), ivFirstMovie);
            ivFirstMovie.setOnClickListener(v -> {
                JumpUtils.smartJump(requireContext(), data.getAd_right().getLink_type(), data.getAd_right().getLink_url(), data.getAd_right().getTitle());
                if (getActivity() instanceof NewHomeActivity) {
                    NewHomeActivity mainActivity = (NewHomeActivity) getActivity();
                    if (mainActivity == null) {
                        return;
                    }
                    mainActivity.speak(data.getAd_right().getTitle());
                }
            });
        }
        if (data.getBanner_expand() != null) {
            ViewGroup.LayoutParams layoutParams = ivFirstExpand.getLayoutParams();
            // The height keeps an 18:71 ratio to the screen width less 20 dp. A 1080 px screen
            // where 20 dp is 60 px gives (1020 * 18) / 71 = 258 px after integer division.
            layoutParams.height = ((ScreenUtil.getScreenWidth(getActivity()) - DensityUtils.dp2px(20f)) * 18) / 71;
            ivFirstExpand.setLayoutParams(layoutParams);
            ImageLoader.displayRImage(data.getBanner_expand().getImg_path(), ivFirstExpand, DensityUtils.dp2px(10f));
            ivFirstExpand.setOnClickListener(v -> smartJump(data.getBanner_expand().getLink_type(), data.getBanner_expand().getLink_url()));

            ivFirstExpand.setVisibility(View.VISIBLE);
        } else {
            // With no banner_expand, GONE removes the image from the layout.
            ivFirstExpand.setVisibility(View.GONE);
        }
        if (data.getGreenProducts() != null && data.getGreenProducts().size() > 0) {
            cl_green.setVisibility(View.VISIBLE);
            // At most three green products are shown: five become the first three, and two stay
            // two. subList is a view backed by the response list.
            firstGreenAdapter.setData(data.getGreenProducts().subList(0, Math.min(3, data.getGreenProducts().size())));
        } else {
            cl_green.setVisibility(View.GONE);
        }
        showNews(data.getContent());
    }

    /**
     * A null block changes nothing. The coupon label reads 满{minnum}减{money}券; minnum 99 and money
     * 10 give 满99减10券. The two images and their links are set only when both ad1 and ad2 exist,
     * and the label above them takes ad1's title when it has one.
     */
    private void showPs(NewFirstBean.PsInfoBean data) {
        if (data != null) {
            if (data.getCoupon() != null) {
                tvSendCoupon.setVisibility(View.VISIBLE);
                tvSendCoupon.setText("满" + data.getCoupon().getMinnum() + "减" + data.getCoupon().getMoney() + "券");
            } else {
                tvSendCoupon.setVisibility(View.GONE);
            }
            if (data.getList() != null) {
                if (data.getList().getAd1() != null && data.getList().getAd2() != null) {
                    ImageLoader.displayImage(data.getList().getAd1().getImg_path(), ivFirstSendOne);
                    ImageLoader.displayImage(data.getList().getAd2().getImg_path(), ivFirstSendTwo);
                    ivFirstSendOne.setOnClickListener(v -> smartJump(data.getList().getAd1().getLink_type(), data.getList().getAd1().getLink_url()));
                    ivFirstSendTwo.setOnClickListener(v -> smartJump(data.getList().getAd2().getLink_type(), data.getList().getAd2().getLink_url()));
                    if (data.getList().getAd1().getTitle() != null) {
                        tv_first_send.setText(data.getList().getAd1().getTitle());

                    }
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair of request code 18135 and result code 16061 shows the toast; any other
        // result is ignored.
        if (requestCode == 18135) {
            if (resultCode == 16061) {
                ToastUtils.showToast("位置权限获取成功");
            }
        }
    }


    /**
     * The first three entries of secList fill the three spike slots in order. Extra entries are
     * skipped, and a slot with no entry keeps whatever it showed before. Both prices get a ¥
     * prefix.
     */
    private void showSpike(NewFirstBean.SkInfoBean skInfo) {
        if (skInfo != null) {
            if (skInfo.getSecAd() != null) {
                ImageLoader.displayRImage(skInfo.getSecAd().getImg_path(),ivFirstSpikeOne, DensityUtils.dp2px(5f));
                ImageLoader.displayImage(skInfo.getSecAd().getImg_path(), ivFirstSpikeOne);
                // The ad image gets its own link handler instead of the tap-to-spike path that the
                // other spike images use.
                ivFirstSpikeOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smartJump(skInfo.getSecAd().getLink_type(), skInfo.getSecAd().getLink_url());
                    }
                });
            }
            if (skInfo.getSecList() != null) {
                if (skInfo.getSecList().getList() != null) {
                    for (int i = 0; i < skInfo.getSecList().getList().size(); i++) {
                        if (i == 0) {
                            ImageLoader.displayRImage(skInfo.getSecList().getList().get(i).getVgoods_coverimg(), ivFirstSpikeTwo, DensityUtils.dp2px(5f));
                            tvFirstSpikeOriginalPriceOne.setText("¥" + skInfo.getSecList().getList().get(i).getPrice_sale());
                            tvFirstSpikeMarketPriceOne.setText("¥" + skInfo.getSecList().getList().get(i).getPrice_market());

                        } else if (i == 1) {
                            ImageLoader.displayRImage(skInfo.getSecList().getList().get(i).getVgoods_coverimg(), ivFirstSpikeThree, DensityUtils.dp2px(5f));
                            tvFirstSpikeOriginalPriceTwo.setText("¥" + skInfo.getSecList().getList().get(i).getPrice_sale());
                            tvFirstSpikeMarketPriceTwo.setText("¥" + skInfo.getSecList().getList().get(i).getPrice_market());


                        } else if (i == 2) {
                            ImageLoader.displayRImage(skInfo.getSecList().getList().get(i).getVgoods_coverimg(), ivFirstSpikeFour, DensityUtils.dp2px(5f));
                            tvFirstSpikeOriginalPriceThree.setText("¥" + skInfo.getSecList().getList().get(i).getPrice_sale());
                            tvFirstSpikeMarketPriceThree.setText("¥" + skInfo.getSecList().getList().get(i).getPrice_market());

                        }
                    }
                    long timeStart = skInfo.getSecList().getTime_s();
                    long timeEnd = skInfo.getSecList().getTime_e();
                    long timeCurrent = skInfo.getSecList().getTime_curt();
                    // The comparisons are strict. With start 100, end 200 and current 150, the
                    // label says the time_point session ends; at current 100, 200 or 250 it says
                    // the session starts.
                    if (timeStart < timeCurrent && timeEnd > timeCurrent) {
                        tvJxSpikePoint.setText(skInfo.getSecList().getTime_point() + "点场结束");
                    } else {
                        tvJxSpikePoint.setText(skInfo.getSecList().getTime_point() + "点场开始");
                    }
                }
            }
            showSpikeTime(skInfo);
        }
    }

    public void showAllType(CommodityClassifyListResponse content) {
    }


    /**
     * Requests one page of 20 goods for the current page and categoryId, and sends userid empty
     * when logged out. The same callback also fills the category titles, but only while the title
     * adapter is still empty, so the first successful response sets the titles and selects the
     * first one.
     */
    private void loadMoreData() {
        showLoadingDialog();
        final Map<String, String> map = new HashMap<>();
        map.put("app", "Index");
        map.put("class", "HomeContents");
        if (categoryId != null) {
            map.put("category_id", categoryId);
        }
        map.put("p", page + "");
        map.put("psize", "20");
        map.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");

        mDataManager.loadPostJsonInfo("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String json) {
                // Ends the loading states before parsing, so the header and footer close even when
                // the body cannot be parsed.
                cancelLoadingDialog();
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                FirstGoodsBean bean = JsonUtil.getModel(json, FirstGoodsBean.class);
                if (bean != null) {
                    // Titles are set only once; later pages and category changes leave them and
                    // their selection as they are.
                    if (firstGoodsTitleAdapter.getData().size() == 0) {
                        for (int i = 0; i < bean.getCategorys().size(); i++) {
                            if (i == 0) {
                                bean.getCategorys().get(i).setSelect(true);
                            } else {
                                bean.getCategorys().get(i).setSelect(false);

                            }
                        }
                        firstGoodsTitleAdapter.setData(bean.getCategorys());
                    }

                    // Page 1 replaces the list, so a refresh or a new category drops the old
                    // items; later pages append.
                    if (page == 1) {
                        firstGoodsAdapter.setData(bean.getList());
                    } else {
                        firstGoodsAdapter.addMoreData(bean.getList());
                    }

                }
                // The card is made visible after any successful response, even when parsing
                // returned null.
                cv_banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable errorCode) {
                // On failure only the loading states are closed, and the current list stays.
                super.onError(errorCode);
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                cancelLoadingDialog();
            }
        });
    }

    private void loadData() {
        // Requests the top sections with the app's versionCode, and with userid when logged in. On
        // success the parsed bean goes to showTop.
        showLoadingDialog();
        final Map<String, String> map = new HashMap<>();
        map.put("app", "Index");
        map.put("class", "NewHome2");
        if (User.isLogin()) {
            map.put("userid", User.getInstance().getUserid());
        }
        map.put("versionCode", AppUtils.getVersionCode() + "");

        mDataManager.loadPostJsonInfo("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String json) {
                cancelLoadingDialog();
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                NewFirstBean bean = JsonUtil.getModel(json, NewFirstBean.class);
                if (bean != null) {
                    showTop(bean);
                }
            }

            @Override
            public void onError(Throwable errorCode) {
                super.onError(errorCode);
                //带用户id请求失败时去掉用户id重试一次
                if (map.containsKey("userid")) {
                    map.remove("userid");
                } else {
                    return;
                }
                // The retry handles success like the first attempt, and its failure only closes
                // the loading states.
                mDataManager.loadPostJsonInfo("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String json) {
                        cancelLoadingDialog();
                        refreshLayout.endLoadingMore();
                        refreshLayout.endRefreshing();
                        NewFirstBean bean = JsonUtil.getModel(json, NewFirstBean.class);
                        if (bean != null) {
                            showTop(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable errorCode) {
                        super.onError(errorCode);
                        cancelLoadingDialog();
                        refreshLayout.endLoadingMore();
                        refreshLayout.endRefreshing();

                    }
                });

            }
        });

    }

    public void showGoods(NewFirstPageCommandData content) {

    }

    public void showNews(List<NewFirstBean.ContentBean> data) {
        // Removes the old views first so that a refresh does not stack a second copy of the
        // headlines, then adds one row per item and flips every 5 s. A null list leaves the
        // previous headlines running.
        if (data != null) {
            try {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                newsViewFlipper.removeAllViews();
                for (int i = 0; i < data.size(); i++) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_first_flipper, null);
                    newsViewFlipper.addView(view);
                    TextView tv_news = view.findViewById(R.id.tv_news);
                    tv_news.setText(data.get(i).getTitle());
                    // index is an effectively final copy of i so the lambda can capture it, and
                    // each row opens its own content_id.
                    int index = i;
                    tv_news.setOnClickListener(view1 -> newJump(data.get(index).getContent_id()));
                }
                newsViewFlipper.setFlipInterval(5000); //设置循环播放 时间间隔（单位：毫秒）
                newsViewFlipper.startFlipping();  //播放ViewFlipper

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 跳转到资讯详情
     */
    private void newJump(String contentId) {
        // Opens the article detail with content_id and the home entry-channel extra.
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-资讯");
        ABAppUtil.moveTo(getActivity(), InformationParticularsAllActivity.class, "content_id", contentId, "进入渠道", "首页");
    }

    /**
     * 跳转到商品详情
     */
    private void goodJump(String contentId) {
        // The product detail screen receives the id under the ID key.
        ZhugeUtil.trackSamppleEvent("首页-商品");
        ABAppUtil.moveTo(getActivity(), NewGoodActivity.class, "ID", contentId, "进入渠道", "首页");
    }


    /**
     * Picks a screen from the nav item's type, and for type 1 also from categoryId. Type 2 only
     * records an event, type 11 only records one when logged in, and unknown types do nothing.
     * Branches that need login open LoginActivity instead, and most branches pass 导航 as the entry
     * channel.
     */
    public void navigationJump(String categoryId, String type, String title) {
        if ("1".equals(type)) {
            // With type 1, categories 96, 132 and 126 open dedicated screens. Any other category
            // opens CategoryActivity with the id and title; for example, category 40 logs tab_40.
            if ("96".equals(categoryId)) {
                MobclickAgent.onEvent(getActivity(), "tab_96");
                Intent intent = new Intent(getActivity(), TravelClassfyActivity.class);
                intent.putExtra("进入渠道", "导航");
                startActivity(intent);
            } else if ("132".equals(categoryId)) {
                MobclickAgent.onEvent(getActivity(), "tab_132");

                ZhugeUtil.trackSamppleEvent("首页-晋享商城");
                Intent intent = new Intent(getActivity(), StoreActivity.class);
                intent.putExtra("进入渠道", "导航");
                startActivity(intent);
            } else if ("126".equals(categoryId)) {
                // Only this type 1 branch needs login. It is wrapped in a try, so a failure while
                // starting the screen is printed rather than thrown.
                try {
                    if (User.isLogin()) {
                        MobclickAgent.onEvent(getActivity(), "tab_7");
                        ZhugeUtil.trackSamppleEvent("首页-融信在线");
                        ABAppUtil.moveTo(getActivity(), RXZXActivity.class, "进入渠道", "导航");
                    } else {
                        ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {


                MobclickAgent.onEvent(getActivity(), "tab_" + categoryId);
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                intent.putExtra("category", categoryId);
                intent.putExtra("title", title);
                intent.putExtra("进入渠道", "导航");
                startActivity(intent);
            }
        } else if ("2".equals(type)) {
            MobclickAgent.onEvent(getActivity(), "tab_0");

        } else if ("3".equals(type)) {
            Intent intent = new Intent(getActivity(), AllClassifyActivity.class);
            intent.putExtra("进入渠道", "导航");
            intent.putExtra("type", "十元专区");
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "shi");


        } else if ("5".equals(type)) {
            ABAppUtil.moveTo(getActivity(), NearbyStoreActivity.class, "进入渠道", "导航");
            MobclickAgent.onEvent(getActivity(), "fujin");

        } else if ("6".equals(type)) {
            // Types 6 and 10 log different events for the logged-in path and the login-redirect
            // path.
            if (User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), ShopCartActivity.class, "进入渠道", "导航");
                MobclickAgent.onEvent(getActivity(), "tab_6");
            } else {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                MobclickAgent.onEvent(getActivity(), "tab_6_LoginActivity");
            }

        } else if ("8".equals(type)) {
            // Type 8 passes both categoryId and type on to the next screen.
            Intent intent = new Intent(getActivity(), ZCommunityClassfyActivity.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("type", type);
            intent.putExtra("进入渠道", "导航");
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "tab_8");
        } else if ("9".equals(type)) {
            ABAppUtil.moveTo(getActivity(), MyCommunityActivity.class, "进入渠道", "导航");
            ZhugeUtil.trackSamppleEvent("首页-我的社区");
            MobclickAgent.onEvent(getActivity(), "shequ");
        } else if ("10".equals(type)) {
            if (User.isLogin()) {
                ZhugeUtil.trackSamppleEvent("首页-便捷缴费");
                ABAppUtil.moveTo(getActivity(), SimpleLifeActivity.class, "进入渠道", "导航");
                MobclickAgent.onEvent(getActivity(), "tab_10_SimpleLifeActivity");
            } else {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                MobclickAgent.onEvent(getActivity(), "tab_10_LoginActivity");
            }

        } else if ("11".equals(type)) {
            if (!User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
            } else {
                //统计 融信速贷
                ZhugeUtil.trackSamppleEvent("首页-融信速贷");

            }
        } else if ("12".equals(type)) {//一家配送

            // Type 12 needs login and a non-empty username. An empty username sends the user to
            // ChangeMobileActivity with type 1 instead.
            if (!User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class, "进入渠道", "导航");
            } else {
                // 判断如果没有绑定手机号进行跳转
                if (TextUtils.isEmpty(User.getInstance().getUsername())) {
                    ToastUtil.showMsg("请先设置手机号");
                    ABAppUtil.moveTo(getActivity(), ChangeMobileActivity.class, "type", "1");
                } else {
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-一家配送");
                    ABAppUtil.moveTo(getActivity(), YJBLMainActivity.class,"进入渠道", "导航");
                    MobclickAgent.onEvent(getActivity(), "FirstYJBL");
                }
            }
        }
    }

    private void jumpSendActivity() {
        // Asks for both location permissions through PermissionX. It shows a reason dialog before
        // asking and a settings dialog once the permissions are refused for good. SendActivity
        // starts only when both are granted, and a partial grant does nothing.
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(deniedList, "您需要同意并授权APP使用您的位置权限，以便配送员能找到您！", "确定", "取消");
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "您已拒绝app使用您的位置权限，如需继续使用配送功能，需要前往设置中心允许使用位置！", "确定", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        ABAppUtil.moveTo(getActivity(), SendActivity.class);
                    }
                });
    }

    private void seckillJump() {
        //计数SDK
        MobclickAgent.onEvent(getActivity(), "SecKillActivity");
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-秒杀");
        ABAppUtil.moveTo(getActivity(), SpikeActivity.class, "进入渠道", "首页");
    }




    public void showMsgNum(String number) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request codes are matched by value: 1971 only shows a toast, 18135 opens SendActivity
        // and 10032 opens OilMainActivity. Other codes are ignored.
        if (requestCode == 1971) {
            ToastUtils.showToast("照相机权限获取成功");
        } else if (requestCode == 18135) {
            ABAppUtil.moveTo(getActivity(), SendActivity.class);
        } else if (10032 == requestCode) {
            ABAppUtil.moveTo(getActivity(), OilMainActivity.class);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // For 1971, the settings dialog appears only when CAMERA is among the denied permissions,
        // but the toast shows either way. For 18135, the dialog needs both location permissions
        // denied, so denying only the fine one shows nothing.
        if (requestCode == 1971) {
            if (perms.contains(Manifest.permission.CAMERA)) {
                new AppSettingsDialog.Builder(this).setTitle("申请照相机权限").setRationale("使用摄像头需要相机权限").setPositiveButton("申请").setNegativeButton("取消").build().show();
            }
            Toast.makeText(getActivity(), "如需扫码请在系统设置允许相机权限", Toast.LENGTH_LONG).show();
        } else if (requestCode == 18135) {
            if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION) && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AppSettingsDialog.Builder(this).setTitle("申请位置权限").setRationale("开通定位权限及存储权限才可正常使用该模块").setPositiveButton("申请").setNegativeButton("取消").build().show();
            }
        }
    }

    private void showSpikeTime(NewFirstBean.SkInfoBean skInfoBean) {
    }
}
