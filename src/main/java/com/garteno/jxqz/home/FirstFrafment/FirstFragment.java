/*
 * Runs the home tab: it lays out the navigation grid, seckill row, news list, paged goods grid,
 * banner, collapsing header and a draggable task button, then shows whatever the presenter returns
 * through the contract's show methods. onCreate builds the presenter before the view exists.
 * onCreateView then inflates the layout, subscribes to login updates and runs initView, which
 * finds every view and finally calls presenter.start(). Some state is shared between callbacks:
 * page links pull-to-refresh, load-more and showGoods; time carries the seckill session to the
 * seckill screen; hasPassword and flag gate the shake gesture. onResume and onPause register and
 * unregister the accelerometer listener.
 */
package com.garteno.jxqz.home.FirstFrafment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AllClassifyActivity;
import com.garteno.jxqz.activity.ChangeMobileActivity;
import com.garteno.jxqz.activity.CommodityInformationActivity;
import com.garteno.jxqz.activity.InformationActivity;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MessageActivity;
import com.garteno.jxqz.activity.MyCommunityActivity;
import com.garteno.jxqz.activity.NearbyStoreActivity;
import com.garteno.jxqz.activity.NewAllClassifyActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.RXZXActivity;
import com.garteno.jxqz.activity.SearchAllActivity;
import com.garteno.jxqz.activity.SecKillActivity;
import com.garteno.jxqz.activity.ShoppingCarActivity;
import com.garteno.jxqz.activity.SimpleLifeActivity;
import com.garteno.jxqz.activity.StoreActivity;
import com.garteno.jxqz.activity.TaskActivity;
import com.garteno.jxqz.activity.TradeRecordActivity;
import com.garteno.jxqz.activity.TravelClassfyActivity;
import com.garteno.jxqz.activity.WebLotteryActivity;
import com.garteno.jxqz.activity.ZCommunityClassfyActivity;
import com.garteno.jxqz.activity.yjbl.YJBLMainActivity;
import com.garteno.jxqz.activity.yjbl.YJBLOrderActivity;
import com.garteno.jxqz.adapter.AllClassifyTitleFirstAdapter;
import com.garteno.jxqz.adapter.FirstNavAdapter;
import com.garteno.jxqz.adapter.FirstPageGoodsAdapter;
import com.garteno.jxqz.adapter.WalletCallbackAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.fragment.FirstTabFragment;
import com.garteno.jxqz.home.FirstPageContract;
import com.garteno.jxqz.http.bean.FirstDaohangChild;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.NewFirstPageCommandBean;
import com.garteno.jxqz.http.bean.SkinfoListBean;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.listener.AllClassifyBottomDismissListener;
import com.garteno.jxqz.listener.HomeFaceListener;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.LogUtil;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.garteno.jxqz.view.CustomScrollView;
import com.garteno.jxqz.view.FirstPageTimerView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import core.http.RxBus;
import core.util.DensityUtils;
import core.util.NetworkUtil;
import core.util.ToastUtil;
import core.util.logger.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the view side of FirstPageContract. It also handles clicks on the page, item-child
 * clicks from the navigation and goods adapters, and touches on the floating task button.
 */
public class FirstFragment extends BaseFragment implements FirstPageContract.View, View.OnClickListener, BGAOnItemChildClickListener, View.OnTouchListener {
    /**
     * Created on the first showRedPacket call and kept for later ones, so the wallet list keeps
     * the lines it was built with.
     */
    WalletCallbackAdapter walletCallbackAdapter;
    private RecyclerView rvNav;
    private RecyclerView rvSeckill;
    private RecyclerView rvNews;
    private RecyclerView rvGoods;
    private FirstPageTimerView timerView;
    private TextView tvLuckyNum;
    private TextView tvMsgNum;
    private MyBanner myBanner;
    /**
     * Seckill session point taken from the latest showTop response. The seckill "more" row and
     * each seckill item pass it to SecKillActivity. It stays empty until a response carries
     * seckill info.
     */
    private String time = "";
    private FirstNavAdapter navAdapter;
    private CommonAdapter<SkinfoListBean> seckillAdapter;
    private CommonAdapter<NewFirstPageCommandBean> newsAdapter;
    private FirstPageGoodsAdapter goodsAdapter;
    private CustomScrollView scrollView;
    private BGARefreshLayout refreshLayout;
    //首页头部控件
    private ImageView ivMsg;
    private ImageView ivSacn;
    private ImageView ivSearch;
    private TextView tvMsg;
    private TextView tvSacn;
    private TextView tvSearch;
    private View rlFirstHead;
    private ImageView taskFloat;
    /**
     * Goods page counter. Pull-to-refresh sets it to 1 and each load-more adds one; showGoods
     * reads it to choose between replacing and appending the list.
     */
    private int page = 1;
    private OnFragmentInteractionListener mListener;
    /**
     * Assigned in onCreate. Every lifecycle and click path calls into it, so it must be set before
     * onCreateView runs.
     */
    private FirstPageContract.Presenter presenter;

    /**
     * Window attributes captured each time the wallet popup is shown; the popup's dismiss listener
     * writes them back with alpha 1.
     */
    private WindowManager.LayoutParams lp;
    private ImageView ivCancel;
    //弹窗
    private LinearLayout llFather;
    private ListView headListView;
    private TextView closeTextView;
    private RelativeLayout rlSeckill;
    private FirstTabFragment.NewOrderDetailAdapter adapter;
    /**
     * Root of the inflated fragment layout; initView looks up all of its child views through it.
     */
    private View view;
    /**
     * Built on the first showRedPacket call only; later calls show the same window again.
     */
    private PopupWindow walletPop;
    //摇一摇
    private SensorManager sensorManager;

    private RelativeLayout rlSearch;
    //一见抱邻
    private RelativeLayout rlYjbl;
    private TextView tvStoreName;
    private TextView tvStoreTime;
    private ImageView ivStorePhone;
    private TextView tvStoreNum;
    private ImageView ivLoan;
    private ImageView ivHandle;
    private List<FirstDaohangChild> list;
    private GridView gv_list_tab;
    /**
     * Popup that shows the store phone number; created on the first initPop call and reused after
     * that.
     */
    private PopupWindow popupWindow;
    /**
     * Full-category popup; showWindow creates it lazily together with headListView and
     * closeTextView.
     */
    private PopupWindow allTypePopupWindow;
    private TextView tvTel;
    private TextView tvCancel;
    /**
     * Store phone number from the latest showTop response. The phone popup displays it and the
     * tv_tel click dials it.
     */
    private String tel;
    /**
     * Main-thread handler: a message whose what is 1 restarts the presenter, and any other code is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    presenter.start();
                    break;
            }
        }
    };
    /**
     * Copied from each showTop response. The shake action goes ahead only when this is 1; any
     * other value shows a prompt to set a payment password.
     */
    private int hasPassword = 1;
    /**
     * One-shot shake latch. It is cleared once a shake has been handled, so later shakes do
     * nothing until setflag(true) is called from outside.
     */
    private boolean flag = true;

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Accelerometer listener registered in onResume and removed in onPause. A strong shake on a
     * logged-in account posts the SENSOR_SHAKE event once per latch.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            //传感器信息改变时执行该方法
            float[] values = event.values;
            float x = values[0]; //x轴方向的重力加速度，向右为正
            float y = values[1];  //y轴方向的重力加速度，向前为正
            float z = values[2];  //z轴方向的重力加速度，向上为正
            //任一方向的重力加速度大于19时表示用户在使劲的摇
            int medumValue = 19;
            // The readings include gravity, so a device at rest shows about 9.8 on one axis and
            // stays below the limit. A reading of 19 or less on every axis, for example x=12, y=3,
            // z=9, does nothing.
            if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
                // Logged-out users are sent to login instead, whatever the password or latch
                // state.
                if (User.isLogin()) {
                    //摇一摇后进行震动
                    if (hasPassword != 1) {
                        ToastUtil.showMsg("您还未设置支付密码，请先到钱包设置！");
                    } else {
                        // The cast requires the host activity to be NewHomeActivity; any other
                        // host throws ClassCastException here.
                        NewHomeActivity activity = (NewHomeActivity) getActivity();
                        Fragment curFg = activity.getCurFg();
                        // Only acts while the activity's current fragment is its home start page
                        // and the latch is still set. This keeps shakes made on other tabs, or
                        // repeated ones, from firing again.
                        if (flag && curFg == activity.homeStartPageFragment) {
                            Log.i("BaseFragment", "flag && curFg == activity.homeStartPageFragment ");
                            // Vibrates for 200 ms, then broadcasts the shake on RxBus. The latch
                            // is cleared last, so events that keep arriving while the device is
                            // still shaking are ignored.
                            VibratorUtil.Vibrate(getActivity(), 200);
                            RxBus.getDefault().post(new RxBusBean("MainActivity", "SENSOR_SHAKE"));
                            flag = false;
                        }
                    }
                } else {
                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments go through newInstance instead.
     */
    public FirstFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FirstFragment.
     */
    public static FirstFragment newInstance(String param1, String param2) {
        FirstFragment fragment = new FirstFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both parameters stay null when the fragment was created without arguments.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        //创建presenter
        presenter = new HomeFirstPresenter(HomeFirstRepository.getInstance(HomeFirstRemoteDataSource.getInstance(), HomeFirstLocalDataSource.getInstance()), this);
        // The loading dialog opened here is closed by showTop, showGoods, showNews or
        // cancelLoading, whichever returns first.
        showLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the repository singleton together with the fragment, so the next home fragment
        // gets a fresh repository from getInstance.
        HomeFirstRepository.destroyInstance();
    }

    private void initView() {
        // Requires view to be inflated already; onCreateView assigns it just before calling this
        // method.
        llFather = (LinearLayout) view.findViewById(R.id.ll_father);
        rvNav = (RecyclerView) view.findViewById(R.id.rv_nav);
        // Navigation entries are laid out four per row; taps come back through onItemChildClick.
        rvNav.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        navAdapter = new FirstNavAdapter(rvNav);
        navAdapter.setOnItemChildClickListener(this);
        rvNav.setAdapter(navAdapter);
        rvSeckill = (RecyclerView) view.findViewById(R.id.rv_seckill);
        // Seckill items show three per row; their adapter is attached later, in showTop.
        rvSeckill.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        //秒杀更多
        rlSeckill = (RelativeLayout) view.findViewById(R.id.rl_seckill);
        rlSeckill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the time field when the tap happens, so it uses the session point from the
                // most recent showTop.
                seckillJump(time);
            }
        });
        rvNews = (RecyclerView) view.findViewById(R.id.rv_news);
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods = (RecyclerView) view.findViewById(R.id.rv_goods);
        // Goods are shown two per row; item taps go to onItemChildClick, which opens the goods
        // detail.
        rvGoods.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        //创建商品适配器
        goodsAdapter = new FirstPageGoodsAdapter(rvGoods, R.layout.item_command);
        goodsAdapter.setOnItemChildClickListener(this);
        //轮播
        myBanner = (MyBanner) view.findViewById(R.id.first_banner);

        // The adapter is attached before the first response arrives; showGoods then fills it
        // through setData or addMoreData.
        rvGoods.setAdapter(goodsAdapter);
        //计时器
        timerView = (FirstPageTimerView) view.findViewById(R.id.tv_time);
        tvLuckyNum = (TextView) view.findViewById(R.id.tv_lucky_num);
        //消息数量
        tvMsgNum = (TextView) view.findViewById(R.id.tv_msg_num);
        //付款
        view.findViewById(R.id.ll_pay).setOnClickListener(new HomeFaceListener(getActivity()));
        //抽奖
        view.findViewById(R.id.iv_lucky).setOnClickListener(this);
        //一见抱邻
        view.findViewById(R.id.iv_yjbl).setOnClickListener(this);
        //任务
        view.findViewById(R.id.iv_task).setOnClickListener(this);
        //办卡
        ivHandle = (ImageView) view.findViewById(R.id.iv_handle);
        // The card and loan icons do not navigate directly. Their onClick cases ask the presenter
        // for an appointment with code "5" or "6".
        ivHandle.setOnClickListener(this);
        //贷款
        ivLoan = (ImageView) view.findViewById(R.id.iv_loan);
        ivLoan.setOnClickListener(this);
        //头条
        view.findViewById(R.id.iv_news).setOnClickListener(this);
        //商品
        view.findViewById(R.id.iv_goods).setOnClickListener(this);
        //消息
        view.findViewById(R.id.ll_msg).setOnClickListener(this);
        //搜索
        view.findViewById(R.id.rl_search).setOnClickListener(this);
        //任务浮球
        taskFloat = (ImageView) view.findViewById(R.id.big_work);
        // The task ball has a click listener and a touch listener. onTouch returns false, so the
        // touch is not consumed, and its up branch opens the task screen when the finger barely
        // moved.
        taskFloat.setOnClickListener(this);
        taskFloat.setOnTouchListener(this);
        //刷新控件
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.bga_refresh_layout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A refresh reloads through presenter.start(). Without a connection the header is
                // closed at once, because no response will arrive to end it. The page counter is
                // reset afterwards so the next load-more asks for page 2.
                presenter.start();
                if (!NetworkUtil.checkConnection(getContext())) {
                    refreshLayout.endRefreshing();
                }
                page = 1;
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // The page is bumped before the request: after a refresh, the first load-more asks
                // for page 2 with category "2". showGoods then appends the result because page is
                // no longer 1.
                page += 1;
                presenter.loadGoods("2", page + "");
                if (!NetworkUtil.checkConnection(getContext())) {
                    refreshLayout.endRefreshing();
                }
                // Returning true keeps the layout in its loading-more state until endLoadingMore
                // is called by one of the show callbacks or by cancelLoading.
                return true;
            }
        });
        scrollView = (CustomScrollView) view.findViewById(R.id.sv_first);
        rlFirstHead = (View) view.findViewById(R.id.head_view);
        // The header starts fully transparent and fades in as the scroll view moves down.
        rlFirstHead.animate().alpha(0).setDuration(50);
        scrollView.setOnScollChangedListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Converts the scroll offset to dp and maps 0 to 60 dp onto an alpha of 0 to 1.
                // For example, 30 dp gives 0.5, and anything past 60 dp is clamped to 1.
                float dp = DensityUtils.px2dp(y);
                float alpha = dp / 60f;
                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha > 1) {
                    alpha = 1;
                }
                // Picks the search bar background by alpha band: above 0.75 gray, above 0.25 up to
                // 0.5 a second gray, 0.25 or less the default. A value above 0.5 up to 0.75, such
                // as 0.6, matches no branch, so the bar keeps its last background.
                if (0.75 < alpha && alpha <= 1) {
                    //背景灰色
                    rlSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.rl_bg_gray));
                } else if (0.25 < alpha && alpha <= 0.5) {
                    rlSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.rl_bg_gray_d));
                } else if (0 <= alpha && alpha <= 0.25) {
                    rlSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.rl_bg));
                }
                // At half opacity or more the header switches to dark icons and text; below that
                // it uses the light set.
                if (alpha >= 0.5) {
                    setHeadBlack();
                } else {
                    setHeadWhite();
                }
                // Uses a 50 ms fade instead of setting alpha directly, so small scroll steps blend
                // smoothly.
                rlFirstHead.animate().alpha(alpha).setDuration(50);
            }
        });
        //获取首页顶部控件
        ivMsg = (ImageView) view.findViewById(R.id.iv_msg);
        ivSacn = (ImageView) view.findViewById(R.id.iv_payment_received);
        tvSacn = (TextView) view.findViewById(R.id.tv_payment_received);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        rlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        //一见抱邻
        rlYjbl = (RelativeLayout) view.findViewById(R.id.rl_yjbl);
        rlYjbl.setOnClickListener(this);
        tvStoreName = (TextView) view.findViewById(R.id.tv_yjbl_name);
        tvStoreTime = (TextView) view.findViewById(R.id.tv_yjbl_time);
        ivStorePhone = (ImageView) view.findViewById(R.id.iv_yjbl_phone);
        tvStoreNum = (TextView) view.findViewById(R.id.tv_yjbl_num);

        // Turning off nested scrolling on the lists lets the outer scroll view move the whole page
        // as one piece instead of each list scrolling on its own.
        rvGoods.setNestedScrollingEnabled(false);
        rvNav.setNestedScrollingEnabled(false);
        rvNews.setNestedScrollingEnabled(false);
        rvSeckill.setNestedScrollingEnabled(false);
        // The first load starts only after every view the show callbacks touch has been looked up.
        presenter.start();
    }

    /**
     * Light header for the transparent state: white icons and light text, with the search hint
     * kept dark because it sits on the search bar's background.
     */
    private void setHeadWhite() {
        ivSacn.setImageResource(R.drawable.iv_payment_received);
        ivMsg.setImageResource(R.drawable.white_msg);
        ivSearch.setImageResource(R.drawable.white_search);
        tvMsg.setTextColor(Color.parseColor("#f6f6f6"));
        tvSacn.setTextColor(Color.parseColor("#f6f6f6"));
        tvSearch.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Dark header for the opaque state; the mirror of setHeadWhite, with the search hint switched
     * to the light color.
     */
    private void setHeadBlack() {
        ivSacn.setImageResource(R.drawable.black_payment_received);
        ivMsg.setImageResource(R.drawable.black_msg);
        ivSearch.setImageResource(R.drawable.black_search);
        tvMsg.setTextColor(Color.parseColor("#333333"));
        tvSacn.setTextColor(Color.parseColor("#333333"));
        tvSearch.setTextColor(Color.parseColor("#f6f6f6"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_first, container, false);
        // The sensor manager is fetched here but registered only in onResume, so nothing listens
        // while the fragment is paused.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // A login broadcast of type "Login" with info "update" reloads the page. Errors from the
        // bus are swallowed by the empty handler.
        RxBus.getDefault().toObserverable(RxBusBean.class)
                .subscribe(new Action1<RxBusBean>() {
                    @Override
                    public void call(RxBusBean bean) {
                        if ("Login".equals(bean.type)){
                            switch (bean.info){
                                case "update":
                                    presenter.start();
                                    break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // initView runs after the subscription is set up and before the view is returned, so every
        // field is ready before the fragment is shown.
        initView();
        return view;
    }

    /**
     * Forwards a URI to the host listener when one is set; with no listener the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void setPresenter(FirstPageContract.Presenter presenter) {
        // Util.checkNotNull guards the assignment, so a null presenter is rejected instead of
        // being stored.
        this.presenter = Util.checkNotNull(presenter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only re-showing the tab reloads the unread count; hiding it does nothing.
        if (!hidden) {
            //显示时刷新消息数量
            presenter.loadMsgNum();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message count is reloaded on every resume, so it reflects messages read on other
        // screens.
        presenter.loadMsgNum();
        if (sensorManager != null) {
            //该sensor注册在onResume，在onPause中注销（取消），是一种优化资源消耗的方式
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Opens the analytics page session named for the home page; onPause closes it with the
        // same name.
        MobclickAgent.onPageStart("首页");
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause, so no shake event reaches the fragment once it starts
        // pausing.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    @Override
    public void showMsgNum(String num) {
        // Only the exact string "0" hides the badge. INVISIBLE keeps its layout space; any other
        // value, even an empty string, is shown as is.
        if ("0".equals(num)) {
            tvMsgNum.setVisibility(View.INVISIBLE);
        } else {
            tvMsgNum.setVisibility(View.VISIBLE);
            tvMsgNum.setText(num);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showTop(FirstPageCarouselBean response) {
        // Any exception, such as a failed integer parse, skips the remaining updates and is only
        // printed. Content set before that point stays on screen.
        try {
            cancelLoadingDialog();
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
            rvNav.setVisibility(View.VISIBLE);
            rvSeckill.setVisibility(View.VISIBLE);
            rvNews.setVisibility(View.VISIBLE);
            rvGoods.setVisibility(View.VISIBLE);
            // The store block appears only when the response carries store info, and it also sets
            // the application-wide shopId.
            if (response.getInfo() != null) {
                rlYjbl.setVisibility(View.VISIBLE);
                // Shows the text between the first full-width opening bracket and the final
                // character. For "Shop（Name）", start is 4 and end is 9, so "Name" is shown. With
                // no bracket, indexOf returns -1 and only the last character is dropped.
                int start = response.getInfo().getStore_name().indexOf("（");
                int end = response.getInfo().getStore_name().length() - 1;
                JxqzApplication.shopId = response.getInfo().getStore_id();
                tvStoreName.setText(response.getInfo().getStore_name().substring(start + 1, end));
                // Joins characters 5 to 15 of the pickup start time with characters 10 to 15 of
                // the end time. Shorter strings throw, and the catch below ends the update.
                tvStoreTime.setText(response.getInfo().getPickup_stime().substring(5, 16) + "-" + response.getInfo().getPickup_etime().substring(10, 16));
                // The phone number is stored in a field so the popup's tv_tel click can dial it
                // later.
                tel = response.getInfo().getTel();
                ivStorePhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPop(tel);
                    }
                });
                tvStoreNum.setText("共" + response.getInfo().getGoods_num() + "件");
                tvStoreTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ABAppUtil.moveTo(getActivity(), YJBLOrderActivity.class);
                    }
                });
                tvStoreName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ABAppUtil.moveTo(getActivity(), YJBLOrderActivity.class);
                    }
                });
            }
            // All three values are parsed as integers in the same unit, and the session state
            // comes from where current falls. For example, current 100 and start 160 give "距离开始"
            // and 60 seconds. Between start and end inclusive, the label changes and the countdown
            // runs to end. After end, seconds stays 0 and the label is left unchanged.
            if (response.getSkInfo() != null) {
                time = response.getSkInfo().getTime_point();
                int current = Integer.parseInt(response.getSkInfo().getCurrent_time());
                int start = Integer.parseInt(response.getSkInfo().getSigning_time_start());
                int end = Integer.parseInt(response.getSkInfo().getSigning_time_end());
                TextView tvSeckillTime = (TextView) view.findViewById(R.id.tv_jx_seckill_time);
                int seconds = 0;
                if (current < start) {
                    tvSeckillTime.setText(response.getSkInfo().getTime_point() + "点场  " + "距离开始");
                    seconds = start - current;
                } else if (current >= start && current <= end) {
                    tvSeckillTime.setText(response.getSkInfo().getTime_point() + "点场  " + "离距结束");
                    seconds = end - current;
                } else if (current > end) {
                    seconds = 0;
                }
                // Splits the seconds into hours, minutes and seconds. For example, 3725 gives temp
                // 125, h = 1, d = 2, s = 5. Below one hour, 125 gives d = 2 and s = 5.
                if (seconds > 0) {
                    int h = 0;
                    int d = 0;
                    int s = 0;
                    int temp = seconds % 3600;
                    if (seconds > 3600) {
                        h = seconds / 3600;
                        if (temp != 0) {
                            if (temp > 60) {
                                d = temp / 60;
                                if (temp % 60 != 0) {
                                    s = temp % 60;
                                }
                            } else {
                                s = temp;
                            }
                        }
                    } else {
                        d = seconds / 60;
                        if (seconds % 60 != 0) {
                            s = seconds % 60;
                        }
                    }
                    // Each response restarts the timer view with the new values.
                    timerView.setActivity(this);
                    timerView.setTime(h, d, s);
                    timerView.setFontBackground(R.drawable.bg_time);
                    timerView.setFontColor("#ffffff");
                    timerView.start();
                } else {
                    // An expired or zero countdown still starts the timer, set to 0:0:0.
                    timerView.setActivity(this);
                    timerView.setTime(0, 0, 0);
                    timerView.setFontBackground(R.drawable.bg_time);
                    timerView.setFontColor("#ffffff");
                    timerView.start();
                }
            }

            // The lottery count, password flag, banner images and navigation entries are refreshed
            // on every response, whether or not the store or seckill sections are present.
            tvLuckyNum.setText("还有" + response.getWord_draw_change() + "次抽奖机会");
            hasPassword = response.getHas_payPwd();
            myBanner.initImg(getActivity(), response.getAdvert());
            navAdapter.setData(response.getNavList());
            // The adapter is built once, from the first response's seckill list. Later responses
            // replace the contents of its list and then call notifyDataSetChanged on it.
            if (seckillAdapter == null) {
                // This line reads getSkInfo() without the null check used above. A response
                // without seckill info throws here and is caught below.
                seckillAdapter = new CommonAdapter<SkinfoListBean>(getActivity(),
                        R.layout.adapter_first_seckill, response.getSkInfo().getList()) {
                    @Override
                    protected void convert(ViewHolder holder, final SkinfoListBean skinfoListBean, int position) {
                        holder.setText(R.id.tv_seckill_name, skinfoListBean.getName());
                        holder.setText(R.id.tv_price_new, "¥" + skinfoListBean.getPrice());
                        holder.setText(R.id.tv_price_old, "¥" + skinfoListBean.getPrice_market());
                        TextView tv = (TextView) holder.getView(R.id.tv_price_old);
                        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        ImageView iv = (ImageView) holder.getView(R.id.iv_seckill);
                        ImageLoader.displayImage(skinfoListBean.getImage_default(), iv);
                        holder.setOnClickListener(R.id.iv_seckill, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                seckillJump(time);
                            }
                        });
                    }
                };
            } else {
                seckillAdapter.getDatas().clear();
                seckillAdapter.getDatas().addAll(response.getSkInfo().getList());
                seckillAdapter.notifyDataSetChanged();
            }
            // The adapter is set again on every response, which also attaches it on the first
            // call.
            rvSeckill.setAdapter(seckillAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a freshly inflated content view with the number and dims the activity to half opacity
     * while the popup is open; the dismiss listener restores full opacity.
     */
    private void initPop(String tel) {
        View conentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_yjbl_tel_s, null);
        tvTel = (TextView) conentView.findViewById(R.id.tv_tel);
        tvCancel = (TextView) conentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvTel.setOnClickListener(this);
        tvTel.setText(tel);
        // The window is created with the first content view, and later calls show the same window
        // again.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha(getActivity(), 1f);
                }
            });
            popupWindow.showAtLocation(llFather,
                    Gravity.BOTTOM, 0, 0);
            Util.setBackgroundAlpha(getActivity(), 0.5f);
        } else {
            popupWindow.showAtLocation(llFather,
                    Gravity.BOTTOM, 0, 0);
            Util.setBackgroundAlpha(getActivity(), 0.5f);
        }
    }

    /**
     * Lets other code read whether the shake latch is still armed.
     */
    public boolean getflag() {
        return flag;
    }

    /**
     * Setting this to true re-arms the shake after it has fired once.
     */
    public void setflag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void showGoods(NewFirstPageCommandData response) {
        // Page 1 replaces the grid contents, as after a refresh. Any higher page appends, as after
        // a load-more.
        cancelLoadingDialog();
        refreshLayout.endLoadingMore();
        refreshLayout.endRefreshing();
        if (page == 1)
            goodsAdapter.setData(response.getList());
        else {
            goodsAdapter.addMoreData(response.getList());
        }
    }

    @Override
    public void showNews(NewFirstPageCommandData response) {
        try {
            cancelLoadingDialog();
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
            // Built from the first response's list; later responses clear and refill that list in
            // place, then notify the adapter.
            if (newsAdapter == null) {
                newsAdapter = new CommonAdapter<NewFirstPageCommandBean>(getActivity(),
                        R.layout.item_fragment_channel_information, response.getList()) {
                    @Override
                    protected void convert(ViewHolder holder, final NewFirstPageCommandBean newFirstPageCommandBean, int position) {
                        holder.setText(R.id.item_fragment_channel_information_theme_textView, newFirstPageCommandBean.getTitle());
                        ImageView imageView = (ImageView) holder.getView(R.id.item_fragment_channel_information_imageView);
                        ImageLoader.displayImage(newFirstPageCommandBean.getImage(), imageView);
                        holder.setVisible(R.id.item_home_first_page_image_video, false);
                        //评论
                        holder.setText(R.id.item_fragment_channel_information_comment_textView, newFirstPageCommandBean.getComment_count());
                        //点赞
                        holder.setText(R.id.item_fragment_channel_information_praise_textView, newFirstPageCommandBean.getAgree_count());
                        //阅读
                        holder.setText(R.id.item_fragment_channel_information_read_textView, newFirstPageCommandBean.getRev());
                        //日期
                        holder.setText(R.id.item_fragment_channel_information_date_textView, newFirstPageCommandBean.getPtime());
                        // Each news row opens the detail screen for its own content id, captured
                        // as a final parameter.
                        holder.setOnClickListener(R.id.rl_new, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                newJump(newFirstPageCommandBean.getContent_id());
                            }
                        });
                    }
                };
            } else {
                newsAdapter.getDatas().clear();
                newsAdapter.getDatas().addAll(response.getList());
                newsAdapter.notifyDataSetChanged();
            }
            // Attaching the adapter after each update also covers the first call, when it was just
            // created.
            rvNews.setAdapter(newsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRedPacket(WalletCallbackBean.DataBean data) {
        try {
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
            // Everything inside this block runs only once. Later calls show the existing popup
            // with the money and lines from the first call.
            if (walletPop == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = inflater.inflate(R.layout.dialog_wallet_callback, null);
                ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraint);
                ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
                // Tapping the popup body opens the trade record screen and closes the popup.
                constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ABAppUtil.moveTo(getActivity(), TradeRecordActivity.class);
                        walletPop.dismiss();
                    }
                });
                TextView tvWallet = (TextView) view.findViewById(R.id.wallet_money);
                tvWallet.setText(data.getMoney());
                ListView lvWalletNotice = (ListView) view.findViewById(R.id.wallet_notice);
                String content = data.getContent();
                List<String> sirngs = new ArrayList<>();
                // Content is split into one line per "&&" segment; for example "a&&b" gives the
                // two lines "a" and "b". Content without the separator becomes a single line.
                if (content.contains("&&")) {
                    String contents[] = content.split("&&");
                    for (String content1 : contents) {
                        sirngs.add(content1);
                    }

                    // The list height is read before the list has been laid out, so the adapter
                    // receives whatever height the ListView reports at that moment.
                    if (walletCallbackAdapter == null) {
                        walletCallbackAdapter = new WalletCallbackAdapter(getActivity(), sirngs, lvWalletNotice.getHeight());
                    } else {
                        walletCallbackAdapter.notifyDataSetChanged();
                    }
                    lvWalletNotice.setAdapter(walletCallbackAdapter);
                } else {
                    sirngs.add(content);
                    if (walletCallbackAdapter == null) {
                        walletCallbackAdapter = new WalletCallbackAdapter(getActivity(), sirngs, lvWalletNotice.getHeight());
                    } else {
                        walletCallbackAdapter.notifyDataSetChanged();
                    }
                    lvWalletNotice.setAdapter(walletCallbackAdapter);
                }
                ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
                // A full-screen window that takes focus; the empty background drawable lets a tap
                // on the back key or outside close it.
                walletPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                walletPop.setFocusable(true);
                walletPop.setBackgroundDrawable(new BitmapDrawable());
            }
            // Adds FLAG_DIM_BEHIND and reapplies the current attributes. The window is anchored on
            // the activity's focused view, so that view must exist.
            lp = getActivity().getWindow().getAttributes();
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(lp);
            walletPop.showAtLocation(getActivity().getCurrentFocus(), Gravity.CENTER, 0, 0);
            ivCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    walletPop.dismiss();
                }
            });
            // On dismiss the stored attributes are rewritten with alpha 1.
            walletPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lp.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void navigationJump(String categoryId, String type, String title) {
        // Each type is checked by its own if statement against a distinct string, so one call
        // follows at most one branch. Types not listed here, for example "4", do nothing.
        if ("1".equals(type)) {
            //分类
            if ("96".equals(categoryId)) {
                //旅游
                MobclickAgent.onEvent(getActivity(), "tab_96");
                Intent intent1 = new Intent(getActivity(), TravelClassfyActivity.class);
                startActivity(intent1);
            } else if ("132".equals(categoryId)) {
                MobclickAgent.onEvent(getActivity(), "tab_132");
                //精选，跳转店铺列表
                Intent intentJXStore = new Intent(getActivity(), StoreActivity.class);
                startActivity(intentJXStore);
            } else if ("126".equals(categoryId)) {
                try{
                    // Category 126 requires login; logged-out users go to the login screen
                    // instead.
                    if (User.isLogin()) {
                        MobclickAgent.onEvent(getActivity(), "tab_7");
                        ABAppUtil.moveTo(getActivity(), RXZXActivity.class);
                    } else {
                        ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                MobclickAgent.onEvent(getActivity(), "tab_" + categoryId);
                Intent intent = new Intent(getActivity(), NewAllClassifyActivity.class);
                intent.putExtra("category", categoryId);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }
        if ("2".equals(type)) {
            // Type "2" navigates nowhere; it asks the presenter for the category list, which comes
            // back through showAllType.
            presenter.loadAllType();
            MobclickAgent.onEvent(getActivity(), "tab_0");

        }
        if ("3".equals(type)) {
            Intent intent = new Intent(getActivity(), AllClassifyActivity.class);
            intent.putExtra("type", "十元专区");
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "shi");
        }
        if ("5".equals(type)) {
            ABAppUtil.moveTo(getActivity(), NearbyStoreActivity.class);
            MobclickAgent.onEvent(getActivity(), "fujin");
        }
        if ("6".equals(type)) {
            //购物车
            if (User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), ShoppingCarActivity.class);
                MobclickAgent.onEvent(getActivity(), "tab_6");
            } else {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                MobclickAgent.onEvent(getActivity(), "tab_6_LoginActivity");
            }
        }
        if ("8".equals(type)) {
            //分类社区
            Intent intent = new Intent(getActivity(), ZCommunityClassfyActivity.class);
            intent.putExtra("category_id", categoryId);
            intent.putExtra("type", type);
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "tab_8");
        }
        if ("9".equals(type)) {
            ABAppUtil.moveTo(getActivity(), MyCommunityActivity.class);
            MobclickAgent.onEvent(getActivity(), "shequ");
        }
        if ("10".equals(type)) {
            if (User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), SimpleLifeActivity.class);
                MobclickAgent.onEvent(getActivity(), "tab_10_SimpleLifeActivity");
            } else {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                MobclickAgent.onEvent(getActivity(), "tab_10_LoginActivity");
            }
        }
    }

    @Override
    public void showAllType(CommodityClassifyListResponse response) {
        // Only status "0" opens the popup. showWindow must run first, because it creates
        // headListView on the first call, before the adapter is set on it.
        if (response.getStatus().equals("0")) {
            showWindow(rvNav);
            headListView.setAdapter(new AllClassifyTitleFirstAdapter(getActivity(), response.getData()));
        }
    }

    /**
     * Builds the popup and its list the first time, then shows it anchored to the bottom of the
     * parent's window. The close label and its dismiss listener are set again on every call.
     */
    private void showWindow(View parent) {
        //设置contentView
        if (allTypePopupWindow == null) {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            View view = layoutInflater.inflate(R.layout.fragment_all, null);
            headListView = (ListView) view.findViewById(R.id.group_listView1);

            closeTextView = (TextView) view.findViewById(R.id.text_close);
            // 创建PopupWindow实例
            allTypePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置动画效果
            allTypePopupWindow.setAnimationStyle(R.style.AnimationFade1);
        }
        // Focusable and outside-touchable with an empty background drawable, so a tap outside the
        // popup or the back key closes it.
        allTypePopupWindow.setFocusable(true);
        allTypePopupWindow.setOutsideTouchable(true);
        allTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        allTypePopupWindow.showAtLocation(parent,
                Gravity.BOTTOM, 0, 0);
        closeTextView.setText("关闭");
        closeTextView.setOnClickListener(new AllClassifyBottomDismissListener(allTypePopupWindow));
    }

    @Override
    public void seckillJump(String time) {
        MobclickAgent.onEvent(getActivity(), "SecKillActivity");
        // The session time goes to SecKillActivity under the "time" key; before any seckill data
        // has arrived it is an empty string.
        ABAppUtil.moveTo(getActivity(), SecKillActivity.class, "time", time);
    }

    @Override
    public void newJump(String contentId) {
        // Opens the news detail screen, passing the id under the "content_id" key.
        ABAppUtil.moveTo(getActivity(), InformationParticularsAllActivity.class, "content_id", contentId);
    }

    @Override
    public void newsJump() {
        MobclickAgent.onEvent(getActivity(), "firstNews");
        ABAppUtil.moveTo(getActivity(), InformationActivity.class);
    }

    @Override
    public void goodJump(String contentId) {
        // Opens the goods detail screen, passing the id under the "ID" key.
        ABAppUtil.moveTo(getActivity(), CommodityInformationActivity.class, "ID", contentId);
    }

    @Override
    public void msgJump() {
        MobclickAgent.onEvent(getActivity(), "firstMsg");
        ABAppUtil.moveTo(getActivity(), MessageActivity.class);
    }

    @Override
    public void searchJump() {
        MobclickAgent.onEvent(getActivity(), "firstSearch");
        // The search screen receives tag "0" in its extras.
        Bundle bundle = new Bundle();
        bundle.putString("tag", "0");
        Intent intent1 = new Intent(getActivity(), SearchAllActivity.class);
        intent1.putExtras(bundle);
        startActivity(intent1);
    }

    @Override
    public void taskJump() {
        MobclickAgent.onEvent(getActivity(), "FirstTask");
        Intent intent2 = new Intent(getActivity(), TaskActivity.class);
        startActivity(intent2);
    }

    @Override
    public void yjblJump() {
        // A stored phone value of "false", which is also the default when none is saved, counts as
        // no phone set.
        SharedPreferences preferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String phone = preferences.getString("phone", "false");
        LogUtil.d(phone);
        // Checked in order: no login goes to the login screen; no phone goes to
        // ChangeMobileActivity with type "1"; only then does the main screen open.
        if (!User.isLogin()) {
            ABAppUtil.moveTo(getActivity(), LoginActivity.class);
        } else if ("false".equals(phone)) {
            ToastUtil.showMsg("请先设置手机号");
            ABAppUtil.moveTo(getActivity(), ChangeMobileActivity.class, "type", "1");
        } else {
            ABAppUtil.moveTo(getActivity(), YJBLMainActivity.class);
            MobclickAgent.onEvent(getActivity(), "FirstYJBL");
        }
    }

    @Override
    public void lotteryJump() {
        // The lottery page requires login; the analytics event is sent only when the page actually
        // opens.
        if (!User.isLogin()) {
            ABAppUtil.moveTo(getActivity(), LoginActivity.class);
        } else {
            Intent intent3 = new Intent(getActivity(), WebLotteryActivity.class);
            startActivity(intent3);
            MobclickAgent.onEvent(getActivity(), "AcLottery");
        }
    }

    @Override
    public void loanJump(String url) {
        try {
            // Opens the URL with a VIEW intent. If no app can handle it, or the URL cannot be
            // parsed, the exception is printed and nothing opens.
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handCardJump(String url) {
        try {
            // Same handling as loanJump: the URL goes to any app that accepts VIEW, and failures
            // are only printed.
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelLoading() {
        cancelLoadingDialog();
        // The null check covers calls made before initView has assigned the refresh layout.
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }

    }

    @Override
    public void setRXVisibility(int visibility) {
        // The card and loan entry icons are shown or hidden together.
        ivHandle.setVisibility(visibility);
        ivLoan.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Central click dispatch for the page icons and for the two views in the phone popup. IDs
        // not listed here are ignored.
        switch (v.getId()) {
            case R.id.iv_yjbl:
                yjblJump();
                break;
            case R.id.iv_lucky:
                lotteryJump();
                break;
            case R.id.iv_goods:
                goodsJump();
                break;
            case R.id.iv_news:
                newsJump();
                break;
            case R.id.iv_task:
                taskJump();
                break;
            case R.id.iv_handle:
                // The card and loan icons both ask the presenter for an appointment, with codes
                // "5" and "6"; the result is handled by the presenter.
                presenter.loadAppointment("5");
                break;
            case R.id.iv_loan:
                presenter.loadAppointment("6");
                break;
            case R.id.ll_msg:
                msgJump();
                break;
            case R.id.rl_search:
                searchJump();
                break;
            case R.id.rl_yjbl:
                ABAppUtil.moveTo(getActivity(), YJBLOrderActivity.class);
                break;
            case R.id.tv_cancel:
                // The popup exists by this point, because tv_cancel only appears inside it once
                // initPop has run.
                popupWindow.dismiss();
                break;
            case R.id.tv_tel:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent phone = new Intent().setData(Uri.parse("tel:" + tel)).setAction(Intent.ACTION_DIAL);
                startActivity(phone);
                break;
        }
    }

    private void goodsJump() {
        // The goods icon opens the category screen with category "1" and the title "美食".
        MobclickAgent.onEvent(getActivity(), "firstGoods");
        Intent intent = new Intent(getActivity(), NewAllClassifyActivity.class);
        intent.putExtra("category", "1");
        intent.putExtra("title", "美食");
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        try {
            // Navigation items forward their category id, type and title to navigationJump. Goods
            // items open detail only when they have a content id. Any exception, such as a
            // position outside the adapter, is printed and ignored.
            if (childView.getId() == R.id.nav_adapter && navAdapter.getItem(position) != null) {
                navigationJump(navAdapter.getItem(position).getCategory_id(), navAdapter.getItem(position).getType(), navAdapter.getItem(position).getTitle());
            }
            if (childView.getId() == R.id.adapter && goodsAdapter.getItem(position).getContent_id() != null) {
                goodJump(goodsAdapter.getItem(position).getContent_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both overrides only call the BaseFragment versions.
     */
    @Override
    protected void addSubscription(Subscription s) {
        super.addSubscription(s);
    }

    @Override
    protected void unSubscribe() {
        super.unSubscribe();
    }

    /**
     * Hosts that want onButtonPressed callbacks implement this interface; mListener is the only
     * field that holds one.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //触屏事件
    private int lastX, lastY;//上次移动离屏幕左上角的位置
    /**
     * Raw screen position of the ACTION_DOWN, used on release to tell a tap from a drag.
     */
    private int firstX, firstY;//第一次点下去离屏幕左上角的位置
    /**
     * Tolerance box in pixels: a release that stays strictly within 10 px of the down point on
     * both axes counts as a tap.
     */
    private static final int MAX_CLICK_DISTANCE = 10;// 允许的误差

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int ea = event.getAction();
        // The screen size bounds the drag, so the ball cannot leave the display.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        int l;//左
        int r;//右
        int t;//上
        int b;//下
        int dx;
        int dy;
        switch (v.getId()) {
            case R.id.big_work:
                switch (ea) {
                    // On down, both the first and the last positions are set to the touch point,
                    // so the first move measures from there.
                    case MotionEvent.ACTION_DOWN:
                        firstX = (int) event.getRawX();
                        firstY = (int) event.getRawY();
                        // 获取距离上一次的坐标
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves the view by the change since the previous event, then pins each
                        // edge inside the screen. For example, a left edge of -15 becomes 0 and
                        // the right edge becomes the view width. lastX and lastY are updated
                        // afterwards so the next move is measured from here.
                        dx = (int) event.getRawX() - lastX;
                        dy = (int) event.getRawY() - lastY;
                        l = v.getLeft() + dx;
                        b = v.getBottom() + dy;
                        r = v.getRight() + dx;
                        t = v.getTop() + dy;
                        // 下面判断移动是否超出屏幕
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (r > widthPixels) {
                            r = widthPixels;
                            l = r - v.getWidth();
                        }
                        if (b > heightPixels) {
                            b = heightPixels;
                            t = b - v.getHeight();
                        }
                        v.layout(l, t, r, b);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        // lastX and lastY hold the position of the last move. For a down at (100,
                        // 200) and a last move at (150, 200), x falls outside 90 to 110, so this
                        // is a drag and the ball snaps.
                        if (!(firstX - MAX_CLICK_DISTANCE < lastX && lastX < firstX + MAX_CLICK_DISTANCE
                                && firstY - MAX_CLICK_DISTANCE < lastY && lastY < firstY + MAX_CLICK_DISTANCE)) {
                            dx = (int) event.getRawX() - lastX;
                            dy = (int) event.getRawY() - lastY;
                            l = v.getLeft() + dx;
                            r = v.getRight() + dx;
                            t = v.getTop() + dy;
                            b = v.getBottom() + dy;
                            // 松手后吸附到最近的屏幕左右边缘
                            if ((l + r) / 2 > 0 && (l + r) / 2 < widthPixels / 2) {
                                l = 0;
                                r = v.getWidth();
                            }

                            if ((l + r) / 2 < widthPixels && (l + r) / 2 > widthPixels / 2) {
                                r = widthPixels;
                                l = r - v.getWidth();
                            }

                            v.layout(l, t, r, b);//确定了屏幕中 移动view的终止位置
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();

                            v.postInvalidate();
                        } else {
                            // A tap opens the task screen when logged in and the login screen
                            // otherwise; the analytics event is sent in both cases.
                            if (User.isLogin()) {
                                Intent intent2 = new Intent(getActivity(), TaskActivity.class);
                                startActivity(intent2);
                            } else {
                                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                            }
                            MobclickAgent.onEvent(getActivity(), "FloatTaskActivity");
                        }
                        break;
                }
                break;
        }
        // Stops the scroll view and refresh layout from taking over the gesture. Returning false
        // leaves the event unconsumed.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
