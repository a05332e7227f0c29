/*
 * Builds and drives the shop app's home screen as a presenter-backed fragment. onCreate creates
 * the presenter and onCreateView inflates the layout, subscribes to login bus events and wires
 * every view in initView. The presenter answers through the show* callbacks, which fill the
 * adapters, banner, news flipper, countdown and popups. Taps go through onClick, onItemChildClick,
 * the promotion lambdas, smartJump and navigationJump, which start other screens, many only after
 * a login check. Fields shared across these paths include page for goods paging, time for the
 * flash-sale screen, tel for the call popup and flag for the one-shot shake.
 */
package com.garteno.jxqz.module.home.FirstFrafment;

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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.activity.AllClassifyActivity;
import com.garteno.jxqz.activity.ChangeMobileActivity;
import com.garteno.jxqz.activity.CommunityDetailsActivity;
import com.garteno.jxqz.activity.InformationActivity;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.InviteForCoupons;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MessageActivity;
import com.garteno.jxqz.activity.MyCommunityActivity;
import com.garteno.jxqz.activity.NearbyStoreActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.RXZXActivity;
import com.garteno.jxqz.activity.SearchAllActivity;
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
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.NewFirstPageCommandBean;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.SkInfo;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.listener.AllClassifyBottomDismissListener;
import com.garteno.jxqz.listener.HomeFaceListener;
import com.garteno.jxqz.module.cart.ShopCartActivity;
import com.garteno.jxqz.module.category.CategoryActivity;
import com.garteno.jxqz.module.community.detail.CommunityDetailActivity;
import com.garteno.jxqz.module.coupon.GetCouponActivity;
import com.garteno.jxqz.module.credit.activity.CreditMainActivity;
import com.garteno.jxqz.module.food.eat_food.EatFoodActivity;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.home.FirstPageContract;
import com.garteno.jxqz.module.integral.store.IntegralStoreActivity;
import com.garteno.jxqz.module.seckill.SeckillWebActivity;
import com.garteno.jxqz.module.seckill.SpikeActivity;
import com.garteno.jxqz.module.send.main.SendActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ButtonUtil;
import com.garteno.jxqz.utils.DateUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.garteno.jxqz.view.CustomScrollView;
import com.garteno.jxqz.view.FirstPageTimerView;
import com.permissionx.guolindev.PermissionX;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import core.http.DataManager;
import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.DensityUtils;
import core.util.JsonUtil;
import core.util.NetworkUtil;
import core.util.ToastUtil;
import core.util.logger.VibratorUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * {@link Fragment} subclass.
 * Use the {@link FirstFragment#newInstance} factory method to
 * create an instance of this fragment.
 * 首页fragment
 */
public class FirstFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, BGAOnItemChildClickListener, FirstPageContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Flash-sale date copied from the last showTop result and passed to SpikeActivity by
     * seckillJump; it stays empty until showTop has run with seckill info.
     */
    private String time = "";
    /**
     * Goods page counter. Pull-to-refresh resets it to 1, load-more increments it first and then
     * requests that page, and showGoods reads it to choose between replacing the list (page 1) and
     * appending to it.
     */
    private int page = 1;
    private String mParam1;
    private String mParam2;
    private RecyclerView rvNav;
    private RecyclerView rvSeckill;
    private RecyclerView rvNews;
    private RecyclerView rvGoods;
    private CommonAdapter<NewFirstPageCommandBean> newsAdapter;
    private FirstPageGoodsAdapter goodsAdapter;
    private View view;
    private FirstPageContract.Presenter presenter;
    private BGARefreshLayout refreshLayout;
    private FirstPageTimerView timerView;
    private FirstNavAdapter navAdapter;
    private TextView tvLuckyNum;
    private CommonAdapter<SkInfo.ListBean> seckillAdapter;
    private TextView tvMsgNum;
    /**
     * Backing list handed to sendAdapter. showTop clears and refills this same instance, so an
     * existing adapter only needs notifyDataSetChanged.
     */
    private List<FirstPageCarouselBean.PsInfoBean> psInfoBeans = new ArrayList<>();
    /**
     * Backing list for seckillAdapter. Like psInfoBeans, it is refilled in place and never
     * replaced, so the adapter keeps its reference to it.
     */
    private List<SkInfo.ListBean> skInfos = new ArrayList<>();//数据源
    private RecyclerView rv_send;
    private CommonAdapter<FirstPageCarouselBean.PsInfoBean> sendAdapter;
    private MyBanner myBanner;
    private ViewFlipper newsViewFlipper;
    private OnFragmentInteractionListener mListener;
    private TextView tvMoreNews;
    private View flipperView;
    private LinearLayout llFather;
    private ImageView iv_task;
    private ImageView ivHandle;
    private ImageView ivLoan;
    private ImageView ivYjbl;
    private ImageView ivActivity;
    private ImageView iv_community;
    private ImageView taskFloat;
    private ImageView ivSacn;//扫码付款
    private ImageView ivMsg;//信息
    private ImageView ivSearch;//搜索
    private TextView tvMsg;//信息
    private TextView tvSearch;
    private TextView tvSacn;
    private RelativeLayout rlSearch;//搜索
    private String tel;//电话
    private TextView tvTel;//电话
    private PopupWindow popupWindow;//电话框
    private PopupWindow allTypePopupWindow;
    private CardView cv_send_block;
    private RelativeLayout rlYjbl;
    private RelativeLayout rlSeckill;
    private TextView tvStoreName;
    private TextView tvStoreTime;
    private TextView tvStoreNum;
    private ImageView ivStorePhone;
    private PopupWindow actPop;
    private TextView closeTextView;//关闭按钮
    private PopupWindow redWalletPop;//钱包浮层
    private ImageView ivCancel;//关闭按钮
    private View rlFirstHead;
    /**
     * Notice adapter for the wallet popup. It is created on the first wallet packet only, because
     * the popup view itself is built only once.
     */
    WalletCallbackAdapter walletCallbackAdapter;
    private CustomScrollView scrollView;
    /**
     * Window attributes captured when a popup dims the screen. Both dismiss listeners write alpha
     * 1 back through this same object.
     */
    private WindowManager.LayoutParams lp;
    /**
     * List inside the category popup. It stays null until showWindow first builds that popup, so
     * showAllType must call showWindow before it sets an adapter.
     */
    private ListView headListView;
    /**
     * 收到消息1时刷新顶部数据
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1 does anything; any other what value is ignored. The presenter
            // must already exist, which holds once onCreate has run.
            if (msg.what == 1) {
                presenter.loadTop();
            }
        }
    };
    /**
     * lastX and lastY hold the raw screen position of the previous touch event. onTouch derives
     * each drag step from them, and both floating views share them.
     */
    private int lastX, lastY;
    /**
     * Raw position at ACTION_DOWN. On ACTION_UP it is compared with the last position to tell a
     * tap from a drag.
     */
    private int firstX, firstY;
    private RelativeLayout rl_head;//头部
    private SensorManager sensorManager;
    /**
     * One-shot guard for the shake gesture. The listener clears it after sending its event, and
     * nothing shown sets it back except setflag.
     */
    private boolean flag = true;
    /**
     * Accelerometer callback that is registered in onResume and removed in onPause, so shakes are
     * seen only while the fragment is resumed.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;// 获取加速度传感器的三个参数
            float x = values[0]; // x轴方向的重力加速度，向右为正// Y轴方向的重力加速度，向前为正// Z轴方向的重力加速度，向上为正
            float y = values[1];
            float z = values[2];
            // A shake counts when any axis goes past 19 in either direction. A phone lying still
            // reads roughly (0, 0, 9.8), so it does not trigger, while a reading of (3, 20, 9.8)
            // does because |20| > 19.
            int medumValue = 19;
            if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
                if (User.isLogin()) {
                    // hasPassword is written by showTop from the server's has_payPwd. Any value
                    // other than 1 shows a toast on every strong shake and sends no event.
                    if (JxqzApplication.hasPassword != 1) {
                        ToastUtil.showMsg("您还未设置支付密码，请先到钱包设置！");
                        return;
                    }

                    // The host must be NewHomeActivity, or this cast throws. The event fires only
                    // while this home fragment is the activity's current one and flag is still
                    // true.
                    NewHomeActivity activity = (NewHomeActivity) getActivity();
                    Fragment curFg = activity.getCurFg();
                    if (flag && curFg == activity.homeStartPageFragment) {
                        VibratorUtil.Vibrate(getActivity(), 200);//震动200ms需要震动权限，若清单没有震动权限，则程序会崩溃
                        // Tells the bus subscribers that a shake happened. Clearing flag
                        // afterwards makes later shakes do nothing until setflag(true) is called.
                        RxBus.getDefault().send(new RxBusBean("MainActivity", "SENSOR_SHAKE"));
                        flag = false;
                    }
                } else {
                    // Shaking while logged out opens the login screen on every strong reading,
                    // because flag is not touched on this branch.
                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * Login-event subscription made in onCreateView and disposed in onDestroy.
     */
    Disposable subscribe;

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
        // The arguments are stored through setArguments, so they come back in onCreate even when
        // the system re-creates the fragment.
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
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The presenter is built here, before onCreateView runs. initView calls
        // presenter.loadRedPacket and the refresh delegate calls presenter.start, so both need it
        // to exist first.
        presenter = new HomeFirstPresenter(HomeFirstRepository.getInstance(HomeFirstRemoteDataSource.getInstance(), HomeFirstLocalDataSource.getInstance())
                , this);
        // The loading dialog stays up until a show* callback or cancelLoading calls
        // cancelLoadingDialog.
        showLoadingDialog();
    }

    @Override
    public void onDestroy() {
        // The repository singleton is released so that a new fragment builds a fresh one. The two
        // popups are dismissed so they do not outlive the fragment, and the bus subscription is
        // disposed so it stops calling into this object.
        HomeFirstRepository.destroyInstance();
        if (redWalletPop != null && redWalletPop.isShowing()) {
            redWalletPop.dismiss();
        }
        if (actPop != null && actPop.isShowing()) {
            actPop.dismiss();
        }

        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        super.onDestroy();
    }

    /**
     * Must run after onCreateView has assigned view, since every lookup goes through it. Listener
     * and adapter wiring here happens once per created view.
     */
    private void initView() {
        ivActivity = (ImageView) view.findViewById(R.id.iv_activity);
        tvMoreNews = view.findViewById(R.id.tv_more_news);
        // The "more news" link and newsJump lead to the same list screen.
        tvMoreNews.setOnClickListener((v) -> {
            newsJump();
        });
        newsViewFlipper = view.findViewById(R.id.vf_news);
        llFather = view.findViewById(R.id.ll_father);
        rvNav = view.findViewById(R.id.rv_nav);
        // The navigation grid uses 5 columns, the flash-sale grid 3, the goods grid 2 and the
        // delivery grid 3.
        rvNav.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        navAdapter = new FirstNavAdapter(rvNav);
        navAdapter.setOnItemChildClickListener(this);
        rvNav.setAdapter(navAdapter);
        rvSeckill = view.findViewById(R.id.rv_seckill);
        rvSeckill.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rlSeckill = view.findViewById(R.id.rl_seckill);
        rlSeckill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses whatever time holds at the moment of the tap, which is an empty string
                // before the first showTop.
                seckillJump(time);
            }
        });
        rvNews = view.findViewById(R.id.rv_news);
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods = view.findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        goodsAdapter = new FirstPageGoodsAdapter(rvGoods, R.layout.item_command);
        goodsAdapter.setOnItemChildClickListener(this);
        myBanner = (MyBanner)view.findViewById(R.id.first_banner);

        rvGoods.setAdapter(goodsAdapter);
        timerView = (FirstPageTimerView) view.findViewById(R.id.tv_time);
        tvLuckyNum = (TextView) view.findViewById(R.id.tv_lucky_num);
        tvMsgNum = (TextView) view.findViewById(R.id.tv_msg_num);
        // The first tap only asks for the camera permission. When it is granted, the listener
        // replaces itself with HomeFaceListener, so the next tap reaches that listener rather than
        // this request.
        view.findViewById(R.id.ll_pay).setOnClickListener((v) -> {
            if (getActivity() == null)
                return;
            PermissionX.init(this).permissions(Manifest.permission.CAMERA)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((scope, deniedList) -> {
                        scope.showRequestReasonDialog(new CustomDialog(getActivity(), "需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
                    })
                    .onForwardToSettings((scope, deniedList) -> {
                        scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能！", "确定", "取消");
                    })
                    .request((allGranted, grantedList, deniedList) -> {
                        // Any denied permission leaves this request listener in place, so the next
                        // tap asks again.
                        if (allGranted)
                            view.findViewById(R.id.ll_pay).setOnClickListener(new HomeFaceListener(getActivity()));
                    });
        });
        view.findViewById(R.id.iv_lucky).setOnClickListener(this);
        ivYjbl = (ImageView) view.findViewById(R.id.iv_yjbl);
        view.findViewById(R.id.iv_task).setOnClickListener(this);

        ivHandle = (ImageView) view.findViewById(R.id.iv_handle);//手牌
        ivLoan = (ImageView) view.findViewById(R.id.iv_loan);//贷款
        view.findViewById(R.id.iv_goods).setOnClickListener(this);//商品
        view.findViewById(R.id.ll_msg).setOnClickListener(this);//信息
        view.findViewById(R.id.rl_search).setOnClickListener(this);//搜索
        iv_task = view.findViewById(R.id.iv_task);
        taskFloat = view.findViewById(R.id.big_work);
        iv_community = view.findViewById(R.id.iv_community);
        iv_community.setOnClickListener(this);
        taskFloat.setOnClickListener(this);
        taskFloat.setOnTouchListener(this);
        iv_community.setOnTouchListener(this);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.bga_refresh_layout);
        // The refresh layout background comes from a saved colour that is applied only in the form
        // #rrggbb. "#f1f5f7" passes the check, a short form like "#fff" is skipped, and a parse
        // failure is printed and ignored, leaving the layout default.
        String color = (String) SharePreferenceUtil.get("color", "#f1f5f7");
        if (color != null && color.startsWith("#") && color.length() == 7) {
            try {
                refreshLayout.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CustomHeaderViewHolder holder = new CustomHeaderViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(holder);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Pull-to-refresh reloads everything through presenter.start. When offline, the
                // spinner is closed at once so it does not wait for a reply that will not come.
                presenter.start();
                if (!NetworkUtil.checkConnection(getContext())) {
                    refreshLayout.endRefreshing();
                }
                // Back to the first page so the next showGoods replaces the goods list instead of
                // appending to it.
                page = 1;
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // The counter moves forward before the request: starting from page 1, the first
                // load-more asks for page "2". The "2" first argument is passed unchanged to the
                // presenter on every call.
                page++;
                presenter.loadGoods("2", page + "");
                if (!NetworkUtil.checkConnection(getContext())) {
                    refreshLayout.endRefreshing();
                }
                // Returning true keeps the footer in loading state until showGoods, showTop or
                // cancelLoading ends it.
                return true;
            }
        });
        // The red-packet or activity popup is requested each time the view is built, and the
        // answer arrives in showRedPacket.
        presenter.loadRedPacket();
        scrollView = view.findViewById(R.id.sv_first);
        rlFirstHead = view.findViewById(R.id.head_view);
        // The sticky header starts fully transparent; the scroll listener fades it in as the page
        // scrolls.
        rlFirstHead.animate().alpha(0).setDuration(50);
        scrollView.setOnScollChangedListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(CustomScrollView v, int l, int t, int oldl, int oldt) {
                // Scroll offset in dp divided by 60 and clamped to 0..1, so the header is fully
                // opaque after 60 dp. At 30 dp the value is 0.5: the search box gets rl_bg_gray_d
                // and the icons switch to black. At 45 dp the value is exactly 0.75, which matches
                // none of the three branches, so the search box keeps its previous background.
                float mScrollY = DensityUtils.px2dp(t) / 60.0F;
                if (mScrollY < 0) {
                    mScrollY = 0;
                } else if (mScrollY > 1) {
                    mScrollY = 1;
                }
                if (mScrollY > 0.75 && mScrollY <= 1) {
                    rlSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.rl_bg_gray));
                } else if (mScrollY <= 0.5 && mScrollY > 0.25) {
                    rlSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.rl_bg_gray_d));
                } else if (mScrollY <= 0.25 && mScrollY >= 0) {
                    rlSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.rl_bg));
                }
                // Half-way through the fade the icons and text switch from white to dark so they
                // stay readable on the header.
                if (mScrollY >= 0.5) {
                    setHeadBlack();
                } else {
                    setHeadWhite();
                }
                // The header's alpha follows the same 0..1 value.
                rlFirstHead.animate().alpha(mScrollY).setDuration(50);
            }
        });

        ivMsg = (ImageView) view.findViewById(R.id.iv_msg);
        rl_head = (RelativeLayout) view.findViewById(R.id.rl_head);

        ivSacn = (ImageView) view.findViewById(R.id.iv_payment_received);
        tvSacn = (TextView) view.findViewById(R.id.tv_payment_received);

        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        rlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);

        rlYjbl = (RelativeLayout) view.findViewById(R.id.rl_yjbl);
        tvStoreName = (TextView) view.findViewById(R.id.tv_yjbl_name);
        tvStoreTime = (TextView) view.findViewById(R.id.tv_yjbl_time);
        ivStorePhone = (ImageView) view.findViewById(R.id.iv_yjbl_phone);
        tvStoreNum = (TextView) view.findViewById(R.id.tv_yjbl_num);
        cv_send_block = (CardView) view.findViewById(R.id.cv_send_block);
        rv_send = (RecyclerView) view.findViewById(R.id.rv_send);
        rv_send.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        cv_send_block.setOnClickListener(this);
        // Turning off nested scrolling on the grids leaves all scrolling to the outer scroll view,
        // so the grids move with the page.
        rvGoods.setNestedScrollingEnabled(false);
        rvNav.setNestedScrollingEnabled(false);
        rvSeckill.setNestedScrollingEnabled(false);

    }

    /**
     * Light icon set, used while the header is less than half visible and content shows through
     * behind it.
     */
    private void setHeadWhite() {
        ivSacn.setImageResource(R.drawable.iv_payment_received);
        ivMsg.setImageResource(R.drawable.white_msg);
        ivSearch.setImageResource(R.drawable.black_search);
        tvMsg.setTextColor(Color.parseColor("#f6f6f6"));
        tvSacn.setTextColor(Color.parseColor("#f6f6f6"));
        tvSearch.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Dark icon set, used once the header background is at least half opaque.
     */
    private void setHeadBlack() {
        ivSacn.setImageResource(R.drawable.black_payment_received);
        ivMsg.setImageResource(R.drawable.black_msg);
        ivSearch.setImageResource(R.drawable.white_search);
        tvMsg.setTextColor(Color.parseColor("#333333"));
        tvSacn.setTextColor(Color.parseColor("#333333"));
        tvSearch.setTextColor(Color.parseColor("#f6f6f6"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The sensor manager is fetched here, while onResume and onPause do the register and
        // unregister.
        view = inflater.inflate(R.layout.fragment_first, container, false);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // A Login event with info "update" reloads the whole page, and "info" re-checks whether
        // the community button should show. Other types and infos are ignored, and the empty error
        // consumer drops the error; under RxJava rules the subscription ends at that point.
        subscribe = RxBus.getDefault().toObservable(RxBusBean.class).subscribe(new Consumer<RxBusBean>() {
            @Override
            public void accept(RxBusBean rxBusBean) {
                if ("Login".equals(rxBusBean.type)) {
                    switch (rxBusBean.info) {
                        case "update":
                            presenter.start();
                            break;
                        case "info":
                            setIsShowSmart();
                            break;
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // 错误忽略
            }
        });
        // initView runs after the subscription is made, so a bus event can arrive before the views
        // exist.
        initView();
        return view;
    }

    private void setIsShowSmart() {
        // The null check covers events that arrive before initView has found the button.
        if (iv_community != null) {
            // Only when the user's is_smart_member equals 1 is the floating community button
            // shown; every other value removes it from the layout.
            if (User.getInstance().getIs_smart_member() == 1) {
                iv_community.setVisibility(View.VISIBLE);
            } else {
                iv_community.setVisibility(View.GONE);
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void setPresenter(FirstPageContract.Presenter presenter) {
        this.presenter = Util.checkNotNull(presenter);
    }

    //监听fragment是显示还是隐藏
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            presenter.loadMsgNum();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count is reloaded on every resume as well, covering a return from the message
        // screen.
        presenter.loadMsgNum();
        if (sensorManager != null)
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // The home page analytics timer starts here and is closed in onPause.
        MobclickAgent.onPageStart("首页");
    }

    @Override
    public void onPause() {
        if (sensorManager != null)
            sensorManager.unregisterListener(sensorEventListener);
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    @Override
    public void showMsgNum(String num) {
        // Only the exact string "0" hides the badge. INVISIBLE keeps its space in the layout, and
        // any other value is shown as given.
        if ("0".equals(num)) {
            tvMsgNum.setVisibility(View.INVISIBLE);
        } else {
            tvMsgNum.setVisibility(View.VISIBLE);
            tvMsgNum.setText(num);
        }
    }

    @Override
    public void showTop(FirstPageCarouselBean bean) {
        try {
            // Both refresh states are closed first, so a pull-to-refresh or load-more waiting on
            // this reply always ends. Any exception further down is printed by the catch, and the
            // rest of the update is skipped.
            cancelLoadingDialog();
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
            // Delivery items are copied into the shared list. The delivery card is shown only when
            // the server sent at least one of them.
            psInfoBeans.clear();
            if (bean != null && bean.getPsInfo() != null) {
                psInfoBeans.addAll(bean.getPsInfo());
                cv_send_block.setVisibility(View.VISIBLE);
                if (bean.getPsInfo().size() == 0) {
                    cv_send_block.setVisibility(View.GONE);
                }
            } else {
                cv_send_block.setVisibility(View.GONE);
            }
            // Flash-sale items are refilled in place; a missing list leaves skInfos empty.
            skInfos.clear();
            if (bean.getSkInfo() != null && bean.getSkInfo().getList() != null) {
                skInfos.addAll(bean.getSkInfo().getList());
            }

            rvNav.setVisibility(View.VISIBLE);
            rvSeckill.setVisibility(View.VISIBLE);
            rvGoods.setVisibility(View.VISIBLE);
            if (bean.getInfo() != null) {
                rlYjbl.setVisibility(View.VISIBLE);
                // The branch name shown is the text between the full-width "（" and the last
                // character. For "Shop（East）", start is 4 and end is 9, so the label reads "East".
                // A name without "（" gives start -1, and only its last character is dropped.
                int start = bean.getInfo().getStore_name().indexOf("（");
                int end = bean.getInfo().getStore_name().length() - 1;
                // Store id and name go into application-wide static fields as well as into the
                // views.
                JxqzApplication.shopId = bean.getInfo().getStore_id();
                JxqzApplication.shopName = bean.getInfo().getStore_name();
                tvStoreName.setText(bean.getInfo().getStore_name().substring(start + 1, end));
                // Pickup times are cut by character position: characters 5 to 15 of the start time
                // and 10 to 15 of the end time. Both strings must be at least 16 characters long,
                // or substring throws and the catch ends the update.
                tvStoreTime.setText(bean.getInfo().getPickup_stime().substring(5, 16) + "-" + bean.getInfo().getPickup_etime().substring(10, 16));
                // The phone number is kept in a field because both the popup and the dial action
                // in onClick read it later.
                tel = bean.getInfo().getTel();
                ivStorePhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initPop(tel);
                    }
                });
                tvStoreTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the store's time or name opens the order screen.
                        ABAppUtil.moveTo(getActivity(), YJBLOrderActivity.class);
                    }
                });
                tvStoreName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ABAppUtil.moveTo(getActivity(), YJBLOrderActivity.class);
                    }
                });
                tvStoreNum.setText("共" + bean.getInfo().getGoods_num() + "件");
            }
            // Same rule as setIsShowSmart, with the extra condition that the user is logged in.
            if (User.isLogin() && User.getInstance().getIs_smart_member() == 1) {
                iv_community.setVisibility(View.VISIBLE);
            } else {
                iv_community.setVisibility(View.GONE);
            }
            if (bean.getSkInfo() != null) {
                // The server sends current, start and end as numeric strings; a non-numeric value
                // throws in parseInt and the catch ends the update. Before the start the label and
                // countdown count to the start, inside the window they count to the end, and after
                // the end millis stays 0 and no timer starts.
                time = bean.getSkInfo().getThe_date();
                int nowTime = Integer.parseInt(bean.getSkInfo().getTime_curt());
                int startTime = Integer.parseInt(bean.getSkInfo().getTime_s());
                int endTime = Integer.parseInt(bean.getSkInfo().getTime_e());
                int millis = 0;
                TextView tvSeckillTime = (TextView) view.findViewById(R.id.tv_jx_seckill_time);
                if (nowTime < startTime) {
                    tvSeckillTime.setText(bean.getSkInfo().getTime_point() + "点场" + "  " + "距离开始");
                    millis = startTime - nowTime;
                } else if ((nowTime >= startTime) && (nowTime <= endTime)) {
                    tvSeckillTime.setText(bean.getSkInfo().getTime_point() + "点场" + "  " + "距离结束");
                    millis = endTime - nowTime;
                }
                int hour = 0;
                int minute = 0;
                int second = 0;
                // millis is split as a number of seconds. For 3725: hour = 1, rest = 125, minute =
                // 2 and second = 5. For 125, the else branch gives minute = 2 and second = 5 with
                // hour 0.
                if (millis > 0) {
                    int rest;
                    if (millis > 3600) {
                        hour = millis / 3600;
                        rest = millis % 3600;
                        if (rest != 0) {
                            if (rest > 60) {
                                minute = rest / 60;
                                rest = rest % 60;
                                if (rest != 0) {
                                    second = rest;
                                }
                            } else {
                                second = rest;
                            }
                        }
                    } else {
                        minute = millis / 60;
                        rest = millis % 60;
                        if (rest != 0) {
                            second = rest;
                        }
                    }
                    // The timer gets its host, time, style and colour before start is called.
                    timerView.setActivity(this);
                    timerView.setTime(hour, minute, second);
                    timerView.setFontBackground(R.drawable.bg_time);
                    timerView.setFontColor("#ffffff");
                    timerView.start();
                }
            }else{
                // Without seckill info both the header and the grid are hidden.
                rlSeckill.setVisibility(View.GONE);
                rvSeckill.setVisibility(View.GONE);
            }
            tvLuckyNum.setText("还有" + bean.getWord_draw_change() + "次抽奖机会");
            // Stored globally so the shake listener can tell whether a payment password exists.
            JxqzApplication.hasPassword = bean.getHas_payPwd();


            if (bean.getAdvert() != null) {
                // Banner, navigation list and delivery-card visibility are updated only from the
                // parts that are present; missing parts keep their previous state.
                myBanner.initImg(getActivity(),bean.getAdvert());
            }
            if (bean.getNavList() != null) {
                navAdapter.setData(bean.getNavList());
            }
            if (bean.getPsInfo() != null) {
                cv_send_block.setVisibility(View.VISIBLE);
            } else {
                cv_send_block.setVisibility(View.GONE);
            }
            // seckillAdapter is created once over the shared skInfos list; later calls only notify
            // it of the refilled contents.
            if (skInfos != null) {
                if (seckillAdapter == null) {
                    seckillAdapter = new CommonAdapter<SkInfo.ListBean>(getActivity(), R.layout.adapter_first_seckill, skInfos) {

                        @Override
                        protected void convert(ViewHolder holder, SkInfo.ListBean o, int position) {
                            bindItem(holder, o, position);
                        }

                        // Sale price and market price are both prefixed with ¥, and the market
                        // price is struck through. Tapping an item's image opens the flash-sale
                        // screen with the current time.
                        protected void bindItem(ViewHolder holder, SkInfo.ListBean item, int position) {
                            holder.setText(R.id.tv_seckill_name, item.getVgoods_name());
                            holder.setText(R.id.tv_price_new, "¥" + item.getPrice_sale());
                            holder.setText(R.id.tv_price_old, "¥" + item.getPrice_market());
                            TextView tvPriceOld = holder.getView(R.id.tv_price_old);
                            tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            ImageView ivSeckill = holder.getView(R.id.iv_seckill);
                            ImageLoader.displayImage(item.getVgoods_coverimg(), ivSeckill);
                            holder.setOnClickListener(R.id.iv_seckill, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    seckillJump(time);
                                }
                            });
                        }
                    };
                    rvSeckill.setAdapter(seckillAdapter);
                } else {
                    seckillAdapter.notifyDataSetChanged();
                }
            } else {
                rlSeckill.setVisibility(View.GONE);
            }
            // sendAdapter is created once over psInfoBeans, and later calls only notify it. With
            // no delivery items the grid is hidden.
            if (psInfoBeans != null && psInfoBeans.size() > 0) {
                if (sendAdapter == null) {
                    sendAdapter = new CommonAdapter<FirstPageCarouselBean.PsInfoBean>(getActivity(), R.layout.adapter_first_seckill, psInfoBeans) {

                        @Override
                        protected void convert(ViewHolder holder, FirstPageCarouselBean.PsInfoBean o, int position) {
                            bindItem(holder, o, position);
                        }

                        protected void bindItem(ViewHolder holder, FirstPageCarouselBean.PsInfoBean item, int position) {
                            holder.setText(R.id.tv_seckill_name, item.getName());
                            holder.setText(R.id.tv_price_new, "¥" + item.getPrice());
                            holder.setText(R.id.tv_price_old, "¥" + item.getPrice_market());
                            TextView tvPriceOld = holder.getView(R.id.tv_price_old);
                            tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                            // A corner badge is shown only when the item has a subscript image;
                            // otherwise it stays INVISIBLE so the item layout does not shift.
                            ImageView ivSubScript = holder.getView(R.id.iv_subscript);
                            if (!TextUtils.isEmpty(item.getSubscript())) {
                                ImageLoader.displayImage(item.getSubscript(), ivSubScript);
                                ivSubScript.setVisibility(View.VISIBLE);
                            } else {
                                ivSubScript.setVisibility(View.INVISIBLE);
                            }
                            ImageView ivSeckill = holder.getView(R.id.iv_seckill);
                            ImageLoader.displayImage(item.getImage_default(), ivSeckill);
                            holder.setOnClickListener(R.id.iv_seckill, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Image taps open the delivery screen directly, without the
                                    // location check that jumpSendActivity makes for the card.
                                    ABAppUtil.moveTo(getActivity(), SendActivity.class);
                                }
                            });
                        }
                    };
                    rv_send.setAdapter(sendAdapter);
                } else {
                    sendAdapter.notifyDataSetChanged();
                }
            } else {
                rv_send.setVisibility(View.GONE);
            }
            rv_send.setAdapter(sendAdapter);

            // Five promotion slots are filled only when their status is non-zero. A slot with
            // status 0 keeps its earlier image and listener, except the top banner, which is
            // hidden. Each listener reads the bean captured by this call, so it follows the latest
            // showTop that set it.
            if (bean.getPromotion() != null && bean.getPromotion().getBanner_expand() != null) {
                if (bean.getPromotion().getBanner_expand().getStatus() != 0) {
                    ImageLoader.displayImage(bean.getPromotion().getBanner_expand().getImg_path(), ivActivity);
                    ivActivity.setVisibility(View.VISIBLE);
                    ivActivity.setOnClickListener((v) -> {
                        // The banner and each ad slot route their link through smartJump and
                        // record a tracking event numbered by slot.
                        smartJump(bean.getPromotion().getBanner_expand().getLink_type(), bean.getPromotion().getBanner_expand().getLink_url());
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-0");
                    });
                } else {
                    ivActivity.setVisibility(View.GONE);
                }
                if (bean.getPromotion().getAd_mid().getStatus() != 0) {
                    ImageLoader.displayImage(bean.getPromotion().getAd_mid().getImg_path(), ivYjbl);
                    ivYjbl.setOnClickListener((v) -> {
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-2");
                        smartJump(bean.getPromotion().getAd_mid().getLink_type(), bean.getPromotion().getAd_mid().getLink_url());
                    });
                }
                if (bean.getPromotion().getAd_left().getStatus() != 0) {
                    ImageLoader.displayImage(bean.getPromotion().getAd_left().getImg_path(), ivHandle);
                    ivHandle.setOnClickListener((v) -> {
                        smartJump(bean.getPromotion().getAd_left().getLink_type(), bean.getPromotion().getAd_left().getLink_url());
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-4");
                    });
                }
                if (bean.getPromotion().getAd_right().getStatus() != 0) {
                    ImageLoader.displayImage(bean.getPromotion().getAd_right().getImg_path(), ivLoan);
                    ivLoan.setOnClickListener((v) -> {
                        smartJump(bean.getPromotion().getAd_right().getLink_type(), bean.getPromotion().getAd_right().getLink_url());
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-5");
                    });
                }
                if (bean.getPromotion().getAd_mid_right().getStatus() != 0) {
                    ImageLoader.displayImage(bean.getPromotion().getAd_mid_right().getImg_path(), iv_task);
                    iv_task.setOnClickListener((v) -> {
                        smartJump(bean.getPromotion().getAd_mid_right().getLink_type(), bean.getPromotion().getAd_mid_right().getLink_url());
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-3");
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a server link by link type: "0" opens the URL in the in-app web screen, "1" opens an
     * in-app route, "2" opens a goods page with activity and rule ids, and "3" hands the URL to
     * the system viewer. Unknown types do nothing. A fast second tap and a detached fragment
     * return early.
     */
    private void smartJump(String linkType, String type) {
        if (ButtonUtil.isFastDoubleClick())
            return;
        Context context = getActivity();
        if (context == null)
            return;
        if ("0".equals(linkType)) {
            Intent intent = new Intent(context, SeckillWebActivity.class);
            intent.putExtra("LINK_URL", type);
            context.startActivity(intent);
        } else if ("1".equals(linkType)) {
            // For type "1" the route name runs from index 4 up to the first "&", and the value is
            // whatever follows the 5 characters starting at that "&". For "abcdgoods&ids=42" the
            // route is "goods", substring2 is "&ids=42" and substring is "42". The link must
            // contain "&" after index 4, or substring throws.
            String substring1 = type.substring(4, type.indexOf("&"));
            String substring2 = type.substring(type.indexOf("&"), type.length());
            String substring = substring2.substring(5, substring2.length());
            switch (substring1) {

                case "goods":
                    ABAppUtil.moveTo(context, NewGoodActivity.class, "ID", substring);
                    break;
                case "bbs":
                    ABAppUtil.moveTo(context, InvitationDetailActivity.class, "invitationId", substring);
                    break;
                case "column":
                    // Column routes are numbered 1 to 6. Every one except 5 sends logged-out users
                    // to login first, and any other number does nothing.
                    switch (substring) {
                        case "1":
                            if (!User.isLogin()) {
                                loginActivity(getActivity());
                                return;
                            }
                            ABAppUtil.moveTo(context, WebLotteryActivity.class);
                            break;
                        case "2":
                            //任务
                            if (!User.isLogin()) {
                                loginActivity(getActivity());
                                return;
                            }
                            ABAppUtil.moveTo(context, TaskActivity.class);
                            break;
                        case "3":
                            if (!User.isLogin()) {
                                loginActivity(getActivity());
                                return;
                            }
                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页邀请");
                            ABAppUtil.moveTo(context, InviteForCoupons.class);
                            break;
                        case "4":
                            //领取卡券
                            if (!User.isLogin()) {
                                loginActivity(getActivity());
                                return;
                            }
                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "领券中心");
                            // The coupon and points screens are told that they were entered from
                            // the home page.
                            ABAppUtil.moveTo(context, GetCouponActivity.class, "进入渠道", "首页");
                            break;
                        case "5":
                            ABAppUtil.moveTo(context, EatFoodActivity.class);

                            break;
                        case "6":
                            //进入积分商城
                            if (!User.isLogin()) {
                                loginActivity(getActivity());
                                return;
                            }
                            ABAppUtil.moveTo(context, IntegralStoreActivity.class, "进入渠道", "首页");
                            break;
                    }

                    break;
                case "activity":
                    // The article and activity routes pass the value as content_id, the community
                    // route passes it as store_id.
                    context.startActivity(new Intent(context, ActivityDetailsActivity.class).putExtra("content_id", substring));
                    break;
                case "article":
                    ABAppUtil.moveTo(context, InformationParticularsAllActivity.class, "content_id", substring);
                    break;
                case "community":
                    ABAppUtil.moveTo(context, CommunityDetailsActivity.class, "store_id", substring);
                    break;
            }
        } else if ("2".equals(linkType)) {
            String substring1 = type.substring(4, type.indexOf("&"));
            if (substring1.equals("vgoods")) {
                // Reads three ids by marker: the text after "actv_id=" up to "&rule_id", after
                // "rule_id=" up to "$vgoods_id", and after "vgoods_id=" to the end. For
                // "abcdvgoods&actv_id=7&rule_id=3$vgoods_id=9" this gives actId 7, ruleId 3 and
                // vGoodId 9.
                String actId = type.substring(type.indexOf("actv_id=") + 8, type.indexOf("&rule_id"));
                String ruleId = type.substring(type.indexOf("rule_id=") + 8, type.indexOf("$vgoods_id"));
                String vGoodId = type.substring(type.indexOf("vgoods_id=") + 10, type.length());
                Intent intent = new Intent(context, NewGoodActivity.class);
                intent.putExtra("v_good_id", vGoodId);
                intent.putExtra("act_id", actId);
                intent.putExtra("rule_id", ruleId);
                context.startActivity(intent);
            }

        } else if ("3".equals(linkType)) {
            // External links leave the app through a view intent and record an analytics event.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(type)));
            MobclickAgent.onEvent(getActivity(), "first_handle");
        }
    }

    private void initPop(String num) {
        // A new content view is inflated on each call, and the popup window itself is created only
        // on the first call. Both rows send their clicks to onClick.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_yjbl_tel_s, null);
        tvTel = (TextView) contentView.findViewById(R.id.tv_tel);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);//取消
        tvCancel.setOnClickListener(this);
        tvTel.setOnClickListener(this);
        tvTel.setText(num);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
            // The activity is dimmed to half alpha while the popup shows; the dismiss listener
            // restores it to 1.
            popupWindow.showAtLocation(llFather, Gravity.BOTTOM, 0, 0);
            Util.setBackgroundAlpha(getActivity(), 0.5f);
        } else {
            popupWindow.showAtLocation(llFather, Gravity.BOTTOM, 0, 0);
            Util.setBackgroundAlpha(getActivity(), 0.5f);
        }
    }


    public boolean getflag() {
        return flag;
    }

    public void setflag(boolean b) {
        // Passing true arms the shake trigger again after it has fired.
        flag = b;
    }

    @Override
    public void showGoods(NewFirstPageCommandData newHomePageCommandDataSense) {
        // The loading and refresh indicators always stop here, even when the list is null and the
        // adapter is left untouched.
        cancelLoadingDialog();
        refreshLayout.endLoadingMore();
        refreshLayout.endRefreshing();
        if (newHomePageCommandDataSense.getList() != null) {
            // Page 1 replaces the goods list and later pages append to it, following the page
            // counter kept by the refresh delegate.
            if (page == 1) {
                goodsAdapter.setData(newHomePageCommandDataSense.getList());
            } else {
                goodsAdapter.addMoreData(newHomePageCommandDataSense.getList());
            }
        }
    }

    @Override
    public void showNews(NewFirstPageCommandData newHomePageCommandDataSense) {

        // Each reply rebuilds the flipper from scratch: old children are removed and one view is
        // inflated per news item. Indicators stop only when a list is present, and exceptions are
        // printed and swallowed.
        try {
            cancelLoadingDialog();
            if (newHomePageCommandDataSense.getList() != null) {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                newsViewFlipper.removeAllViews();
                for (int i = 0; i < newHomePageCommandDataSense.getList().size(); i++) {
                    flipperView = LayoutInflater.from(getActivity()).inflate(R.layout.news_layout_view_flipper, null);
                    newsViewFlipper.addView(flipperView);
                    TextView tvFlipperTitle = flipperView.findViewById(R.id.tv_flipper_new_title);
                    TextView tvFlipperComment = flipperView.findViewById(R.id.tv_flipper_comment);
                    TextView tvFlipperLike = flipperView.findViewById(R.id.tv_flipper_like);
                    TextView tvFlipperRead = flipperView.findViewById(R.id.tv_flipper_read);
                    tvFlipperTitle.setText(newHomePageCommandDataSense.getList().get(i).getTitle());
                    tvFlipperComment.setText(newHomePageCommandDataSense.getList().get(i).getComment_count());
                    tvFlipperLike.setText(newHomePageCommandDataSense.getList().get(i).getAgree_count());
                    tvFlipperRead.setText(newHomePageCommandDataSense.getList().get(i).getRev());
                    // A fixed copy of the index is needed because the lambda can only capture
                    // effectively final locals.
                    int finalI = i;
                    tvFlipperTitle.setOnClickListener((v) -> {
                        newJump(newHomePageCommandDataSense.getList().get(finalI).getContent_id());
                    });
                }
                // Rotation runs every 5000 ms through all items just added.
                newsViewFlipper.setFlipInterval(5000);
                newsViewFlipper.startFlipping();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRedPacket(WalletCallbackBean.DataBean packet) {
        // Type 2 shows the activity popup; any other type shows the wallet popup. A null packet
        // shows nothing but still stops the refresh indicators.
        try {
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
            if (packet != null) {

                if (packet.getType() == 2) {//活动弹層
                    // A show_limit other than "0" limits the popup to once per day. The current
                    // day is compared with the saved "date"; on a match it returns, otherwise
                    // today is saved before showing. A show_limit of "0" shows it on every call.
                    if (!packet.getAct().getShow_limit().equals("0")) {//每天显示一次
                        if (DateUtil.getCurrentDay().equals(SharePreferenceUtil.get("date", ""))) {
                            return;
                        } else {
                            SharePreferenceUtil.put("date", DateUtil.getCurrentDay());
                        }
                    }
                    // The activity popup is built only the first time; later calls show the same
                    // view again.
                    if (actPop == null) {

                        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View vPopwindow = mLayoutInflater.inflate(R.layout.popwindow_first_activity, null);
                        ImageView close = vPopwindow.findViewById(R.id.close);
                        close.setOnClickListener((v) -> {
                            actPop.dismiss();
                        });
                        actPop = new PopupWindow(vPopwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        actPop.setFocusable(true);
                    }
                    // Dims the window to 0.7 alpha behind the popup. The dismiss listener sets
                    // alpha back to 1, while FLAG_DIM_BEHIND stays on the window.
                    lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(lp);
                    actPop.setAnimationStyle(R.style.anim_bootom_in_out);
                    actPop.showAtLocation(ivMsg, Gravity.CENTER, 0, 0);
                    actPop.setOnDismissListener(() -> {
                        //当popupWindow消失时，恢复其为原来的颜色
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);

                    });
                } else {

                    // The wallet popup is built only on the first such packet, so money and
                    // notices come from that first packet. Tapping its body opens the trade
                    // records and closes it.
                    if (redWalletPop == null) {

                        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View popupWindow = mLayoutInflater.inflate(R.layout.dialog_wallet_callback, null);
                        ConstraintLayout constraintLayout = popupWindow.findViewById(R.id.constraint);
                        ImageView ivBack = popupWindow.findViewById(R.id.iv_back);
                        constraintLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ABAppUtil.moveTo(getActivity(), TradeRecordActivity.class);
                                redWalletPop.dismiss();
                            }
                        });
                        TextView walletMoney = popupWindow.findViewById(R.id.wallet_money);
                        walletMoney.setText(packet.getRed().getMoney());
                        ListView walletNotice = popupWindow.findViewById(R.id.wallet_notice);
                        String content = packet.getRed().getContent();
                        List<String> notices = new ArrayList<>();
                        // Notices are separated by "&&": "a&&b" becomes two rows, "a" and "b",
                        // while text without the separator becomes a single row.
                        if (content.contains("&&")) {
                            notices.addAll(Arrays.asList(content.split("&&")));
                            if (walletCallbackAdapter == null) {
                                walletCallbackAdapter = new WalletCallbackAdapter(getActivity(), notices, walletNotice.getHeight());
                            } else {
                                walletCallbackAdapter.notifyDataSetChanged();
                            }
                            walletNotice.setAdapter(walletCallbackAdapter);

                        } else {
                            notices.add(content);
                            if (walletCallbackAdapter == null) {
                                walletCallbackAdapter = new WalletCallbackAdapter(getActivity(), notices, walletNotice.getHeight());
                            } else {
                                walletCallbackAdapter.notifyDataSetChanged();
                            }
                            walletNotice.setAdapter(walletCallbackAdapter);
                        }
                        ivCancel = popupWindow.findViewById(R.id.iv_cancel);
                        redWalletPop = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        redWalletPop.setFocusable(true);
                        redWalletPop.setBackgroundDrawable(new BitmapDrawable());
                    }
                    lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(lp);
                    redWalletPop.showAtLocation(ivMsg, Gravity.CENTER, 0, 0);

                    // The cancel button and the dismiss listener are wired on every show, and both
                    // act on the same popup.
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            redWalletPop.dismiss();
                        }
                    });
                    redWalletPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //当popupWindow消失时，恢复其为原来的颜色
                            lp.alpha = 1f;
                            getActivity().getWindow().setAttributes(lp);
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void navigationJump(String type1, String type2, String title) {
        if ("1".equals(type2)) {
            if ("96".equals(type1)) {
                MobclickAgent.onEvent(getActivity(), "tab_96");
                Intent intent = new Intent(getActivity(), TravelClassfyActivity.class);//旅游
                intent.putExtra("进入渠道", "导航");
                startActivity(intent);
            } else if ("132".equals(type1)) {
                MobclickAgent.onEvent(getActivity(), "tab_132");
                Intent intent = new Intent(getActivity(), StoreActivity.class);
                intent.putExtra("进入渠道", "导航");
                startActivity(intent);
            } else if ("126".equals(type1)) {
                // The try only guards this branch; the login check decides between the target
                // screen and the login page.
                try {
                    if (User.isLogin()) {
                        MobclickAgent.onEvent(getActivity(), "tab_7");
                        ABAppUtil.moveTo(getActivity(), RXZXActivity.class, "进入渠道", "导航");
                    } else {
                        ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MobclickAgent.onEvent(getActivity(), "tab_" + type1);
                Intent intent = new Intent(getActivity(), CategoryActivity.class);//分类
                intent.putExtra("category", type1);
                intent.putExtra("title", title);
                intent.putExtra("进入渠道", "导航");
                startActivity(intent);
            }
        } else if ("2".equals(type2)) {
            // Type 2 asks for the full category list, and the reply arrives in showAllType, which
            // opens the category popup.
            presenter.loadAllType();
            MobclickAgent.onEvent(getActivity(), "tab_0");
        } else if ("3".equals(type2)) {//十元专区
            Intent intent = new Intent(getActivity(), AllClassifyActivity.class);
            intent.putExtra("进入渠道", "导航");
            intent.putExtra("type", "十元专区");
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "shi");
        } else if ("5".equals(type2)) {
            ABAppUtil.moveTo(getActivity(), NearbyStoreActivity.class, "进入渠道", "导航");
            MobclickAgent.onEvent(getActivity(), "fujin");
        } else if ("6".equals(type2)) {
            if (User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), ShopCartActivity.class, "进入渠道", "导航");
                MobclickAgent.onEvent(getActivity(), "tab_6");
            } else {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                MobclickAgent.onEvent(getActivity(), "tab_6_LoginActivity");
            }
        } else if ("8".equals(type2)) {
            Intent intent = new Intent(getActivity(), ZCommunityClassfyActivity.class);
            intent.putExtra("category_id", type1);
            intent.putExtra("type", type2);
            intent.putExtra("进入渠道", "导航");
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "tab_8");
        } else if ("9".equals(type2)) {
            ABAppUtil.moveTo(getActivity(), MyCommunityActivity.class, "进入渠道", "导航");
            MobclickAgent.onEvent(getActivity(), "shequ");
        } else if ("10".equals(type2)) {
            if (User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), SimpleLifeActivity.class, "进入渠道", "导航");
                MobclickAgent.onEvent(getActivity(), "tab_10_SimpleLifeActivity");
            } else {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                MobclickAgent.onEvent(getActivity(), "tab_10_LoginActivity");
            }
        } else if ("11".equals(type2)) {
            // Type 11 needs a login and then a server notice check in requestRXSD before the
            // credit screen can open.
            if (!User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                return;
            }
            requestRXSD();

        } else if ("12".equals(type2)) {
            if (!User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class, "进入渠道", "导航");
                return;
            }
            // A logged-in user without a username is sent to ChangeMobileActivity with type "1"
            // before the main screen can open.
            if (org.apache.http.util.TextUtils.isEmpty(User.getInstance().getUsername())) {
                ToastUtil.showMsg("请先设置手机号");
                ABAppUtil.moveTo(getActivity(), ChangeMobileActivity.class, "type", "1");
                return;
            }
            ABAppUtil.moveTo(getActivity(), YJBLMainActivity.class, "进入渠道", "导航");
            MobclickAgent.onEvent(getActivity(), "FirstYJBL");
        }
    }

    private void requestRXSD() {
        // Fetches notice type 9 from the payment service. A notice of "0" opens the credit screen,
        // any other value shows a "coming soon" dialog, and an unparsable reply shows nothing. The
        // loading dialog is closed on success and on error.
        showLoadingDialog();
        //获取公告
        map.clear();
        map.put("app", "Payment");
        map.put("class", "Notice");
        map.put("type", "9");
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                Notice.DataBean notice = JsonUtil.getModel(s, Notice.DataBean.class);
                if (notice != null) {
                    if (notice.getNotice().equals("0")) {
                        ABAppUtil.moveTo(getActivity(), CreditMainActivity.class);
                    } else {
                        AutoDialog ad = new AutoDialog(getActivity());
                        ad.setContent("即将开通");
                        ad.show();
                    }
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
    public void showAllType(CommodityClassifyListResponse allTypeBean) {
        // Only status "0" opens the popup. showWindow must come first, because it creates
        // headListView.
        if (allTypeBean.getStatus().equals("0")) {
            showWindow(rvNav);
            headListView.setAdapter(new AllClassifyTitleFirstAdapter(getActivity(), allTypeBean.getData()));
        }

    }

    private void showWindow(View parent) {
        // The popup and its views are created once. Focus, outside-touch and background are
        // applied again on every show, and the close text gets a fresh dismiss listener each time.
        if (allTypePopupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vPopwindow = mLayoutInflater.inflate(R.layout.fragment_all, null);
            headListView = (ListView) vPopwindow.findViewById(R.id.group_listView1);
            closeTextView = (TextView) vPopwindow.findViewById(R.id.text_close);
            allTypePopupWindow = new PopupWindow(vPopwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            allTypePopupWindow.setAnimationStyle(R.style.AnimationFade1);
        }
        allTypePopupWindow.setFocusable(true);
        allTypePopupWindow.setOutsideTouchable(true);
        allTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        allTypePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        closeTextView.setText("关闭");
        closeTextView.setOnClickListener(new AllClassifyBottomDismissListener(allTypePopupWindow));
    }

    @Override
    public void seckillJump(String time) {
        // A fast repeated tap is dropped, so a single tap opens one flash-sale screen.
        if (ButtonUtil.isFastDoubleClick())
            return;
        MobclickAgent.onEvent(getActivity(), "SecKillActivity");
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-秒杀");
        ABAppUtil.moveTo(getActivity(), SpikeActivity.class, "time", time, "进入渠道", "首页");
    }

    @Override
    public void newJump(String contentId) {
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-资讯");
        ABAppUtil.moveTo(getActivity(), InformationParticularsAllActivity.class, "content_id", contentId, "进入渠道", "首页");
    }

    @Override
    public void newsJump() {
        MobclickAgent.onEvent(getActivity(), "firstNews");
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-更多资讯");
        ABAppUtil.moveTo(getActivity(), InformationActivity.class, "进入渠道", "首页");
    }

    @Override
    public void goodJump(String goodsId) {
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-商品");
        ABAppUtil.moveTo(getActivity(), NewGoodActivity.class, "ID", goodsId, "进入渠道", "首页");
    }

    @Override
    public void msgJump() {
        MobclickAgent.onEvent(getActivity(), "firstMsg");
        // Logged-out users get a toast instead of the login screen.
        if (User.isLogin())
            ABAppUtil.moveTo(getActivity(), MessageActivity.class);
        else
            ToastUtils.showToast("登录后才可查看平台信息");
    }

    @Override
    public void searchJump() {//搜索
        MobclickAgent.onEvent(getActivity(), "firstSearch");
        Bundle bundle = new Bundle();
        // Tag "0" is passed in a bundle to the search screen.
        bundle.putString("tag", "0");
        Intent searchIntent = new Intent(getActivity(), SearchAllActivity.class);
        searchIntent.putExtras(bundle);
        startActivity(searchIntent);
    }

    @Override
    public void taskJump() {
        MobclickAgent.onEvent(getActivity(), "get_coupons_center");
        Intent couponIntent = new Intent(getActivity(), GetCouponActivity.class);
        startActivity(couponIntent);
    }

    @Override
    public void yjblJump() {
        if (!User.isLogin()) {
            ABAppUtil.moveTo(getActivity(), LoginActivity.class);
        } else {
            MobclickAgent.onEvent(getActivity(), "mine_invite");
            ABAppUtil.moveTo(getActivity(), InviteForCoupons.class);
        }
    }

    @Override
    public void lotteryJump() {//幸运抽奖
        if (!User.isLogin()) {
            ABAppUtil.moveTo(getActivity(), LoginActivity.class);
        } else {
            Intent intent = new Intent(getActivity(), WebLotteryActivity.class);
            intent.putExtra("进入渠道", "首页");
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "AcLottery");
        }
    }

    @Override
    public void loanJump(String type) {
        try {
            // "0" means the service is not open yet. Any other value is opened as a URI, and a
            // failure such as no app able to view it is printed and ignored.
            if (type.equals("0")) {
                ToastUtils.showToast("即将开通");
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(type)));
                MobclickAgent.onEvent(getActivity(), "first_loan");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handCardJump(String type) {
        try {
            // Same rule as loanJump: "0" shows a toast, anything else is opened as a URI.
            if (type.equals("0")) {
                ToastUtils.showToast("即将开通");
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(type)));
                MobclickAgent.onEvent(getActivity(), "first_hand");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelLoading() {
        cancelLoadingDialog();
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

    @Override
    public void setRXVisibility(int visibility) {
        ivHandle.setVisibility(View.VISIBLE);
        ivLoan.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // One dispatcher for the ids registered with this listener. The floating views' ids are
        // not listed here, so their taps are handled in onTouch.
        switch (view.getId()) {
            case R.id.iv_lucky://幸运抽奖
                //抽奖
                lotteryJump();
                break;
            case R.id.iv_yjbl:
                yjblJump();
                break;
            case R.id.iv_handle://手牌
                presenter.loadAppointment("5");
                break;
            case R.id.iv_loan://贷款
                presenter.loadAppointment("6");
                break;
            case R.id.iv_goods:
                goodsJump();
                break;
            case R.id.ll_msg:
                msgJump();
                break;
            case R.id.rl_search:
                searchJump();
                break;

            case R.id.tv_tel://拨打电话
                // A DIAL intent only fills the dialer with the saved number, so no call permission
                // is needed.
                startActivity(new Intent().setData(Uri.parse("tel:" + tel)).setAction("android.intent.action.DIAL"));
                break;
            case R.id.tv_cancel://关闭电话框
                // The popup exists only after initPop has run, and the cancel row is reachable
                // only from that popup.
                popupWindow.dismiss();
                break;
            case R.id.cv_send_block://配送板块
                jumpSendActivity();

                break;
            default:
                break;
        }
    }

    private void jumpSendActivity() {
        // Asks for both coarse and fine location, explaining the reason first and offering the
        // settings page after a permanent denial. The delivery screen opens only when both are
        // granted.
        PermissionX.init(this).permissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(new CustomDialog(getActivity(), "使用配送板块需要您同意使用位置权限！", deniedList));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "使用配送板块需要您开启位置权限！", "确定", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted){
                        ABAppUtil.moveTo(getActivity(), SendActivity.class);
                    }
                });
    }

    /**
     * 商品
     */
    private void goodsJump() {
        // Always opens the fixed category "1" with its fixed title.
        MobclickAgent.onEvent(getActivity(), "firstGoods");
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        intent.putExtra("category", "1");
        intent.putExtra("title", "美食");
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        try {
            // For a nav item: its title is tracked first, and a tracking error does not stop the
            // jump. A non-empty link type and link url both go to smartJump; otherwise the item's
            // category, type and title go to navigationJump. Any exception during the jump is
            // printed by the outer catch.
            if (childView.getId() == R.id.nav_adapter) {
                if (navAdapter.getItem(position) != null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("名称",navAdapter.getItem(position).getTitle());
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(),"首页导航",object);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (navAdapter.getItem(position).getLink_type() != null && navAdapter.getItem(position).getLink_url() != null) {
                        if (!navAdapter.getItem(position).getLink_type().equals("") && !navAdapter.getItem(position).getLink_url().equals("")) {
                            smartJump(navAdapter.getItem(position).getLink_type(), navAdapter.getItem(position).getLink_url());
                        } else {
                            navigationJump(navAdapter.getItem(position).getCategory_id(), navAdapter.getItem(position).getType(), navAdapter.getItem(position).getTitle());
                        }
                    } else {
                        navigationJump(navAdapter.getItem(position).getCategory_id(), navAdapter.getItem(position).getType(), navAdapter.getItem(position).getTitle());
                    }
                }
            }
            // A goods card opens its detail page only when it has a content id.
            if (childView.getId() == R.id.adapter) {
                if (goodsAdapter.getItem(position).getContent_id() != null) {
                    goodJump(goodsAdapter.getItem(position).getContent_id());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // 参数设置
        int dx = (int) event.getRawX() - lastX;
        int dy = (int) event.getRawY() - lastY;
        int l = v.getLeft() + dx;
        int b = v.getBottom() + dy;
        int r = v.getRight() + dx;
        int t = v.getTop() + dy;
        // 下面判断移动是否超出屏幕
        switch (v.getId()) {
            case R.id.big_work:
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        firstX = (int) event.getRawX();
                        firstY = (int) event.getRawY();
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each edge is clamped to the screen and the opposite edge is moved to
                        // keep the width or height. With left 700, width 100, screen width 720 and
                        // dx 50: l = 750 and r = 850, which is past 720, so r becomes 720 and l
                        // becomes 620.
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }
                        if (b > screenHeight) {
                            b = screenHeight;
                            t = b - v.getHeight();
                        }
                        v.layout(l, t, r, b);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起位置离按下位置不超过10像素时当作点击
                        if (firstX - 10 < lastX && lastX < firstX + 10 && firstY - 10 < lastY && lastY < firstY + 10) {
                            if (User.isLogin()) {
                                startActivity(new Intent(getActivity(), TaskActivity.class));
                            } else {
                                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                            }
                            MobclickAgent.onEvent(getActivity(), "FloatTaskActivity");
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                        // The centre decides the side: left of half the screen width snaps to the
                        // left edge, right of it to the right edge.
                        if ((l + r) / 2 > 0 && (l + r) / 2 < screenWidth / 2) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if ((l + r) / 2 < screenWidth && (l + r) / 2 > screenWidth / 2) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }

                        v.layout(l, t, r, b);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;

                }

                break;
            case R.id.iv_community:
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        firstX = (int) event.getRawX();
                        firstY = (int) event.getRawY();
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }
                        if (b > screenHeight) {
                            b = screenHeight;
                            t = b - v.getHeight();
                        }
                        v.layout(l, t, r, b);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起位置离按下位置不超过10像素时当作点击
                        if (firstX - 10 < lastX && lastX < firstX + 10 && firstY - 10 < lastY && lastY < firstY + 10) {
                            if (User.isLogin()) {
                                // A tap opens the user's own community, passing smart_id as
                                // store_id.
                                ABAppUtil.moveTo(getActivity(), CommunityDetailActivity.class, "store_id", User.getInstance().getSmart_id(), "进入渠道", "首页");
                            } else {
                                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                            }
                            MobclickAgent.onEvent(getActivity(), "FloatTaskActivity");
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                        if ((l + r) / 2 > 0 && (l + r) / 2 < screenWidth / 2) {
                            // Unlike the task button, this one snaps with a 10 px inset: the left
                            // edge moves to 10, or the right edge to 10 px inside the screen.
                            l = 0 + 10;
                            r = v.getWidth();
                        }
                        if ((l + r) / 2 < screenWidth && (l + r) / 2 > screenWidth / 2) {
                            r = screenWidth - 10;
                            l = r - v.getWidth();
                        }

                        v.layout(l, t, r, b);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;

                }

                break;
            default:
                break;
        }
        // Stops the scroll view from taking over the gesture. Returning false leaves the event
        // unconsumed, so the view's normal touch handling runs as well.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
/**
 * 从系统设置页返回后提示定位权限是否已授权
 * @param requestCode
 * @param resultCode
 * @param data
 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The success toast needs both coarse and fine location to be granted.
        if(requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            ToastUtils.showToast(EasyPermissions.hasPermissions(getActivity(),ACCESS_COARSE_LOCATION,ACCESS_FINE_LOCATION) ? "定位权限成功授权" : "定位权限授权失败");
        }
    }
    /**
     *把权限请求结果交给EasyPermissions处理
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The super call comes first, so the fragment's own result handling still runs before
        // EasyPermissions sorts the result into the granted and denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        // Code 1971 wires ll_pay to HomeFaceListener, as the PermissionX grant path in initView
        // does. Code 18135 opens the delivery screen, and other codes are ignored.
        if (requestCode == 1971) {
            view.findViewById(R.id.ll_pay).setOnClickListener(new HomeFaceListener(getActivity()));
        }else if (requestCode == 18135) {
            ABAppUtil.moveTo(getActivity(), SendActivity.class);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 1971) {
            Toast.makeText(getActivity(), "如需扫码请在系统设置允许相机权限", Toast.LENGTH_LONG).show();
        }else if (requestCode == 18135) {
            // The settings dialog is offered only when coarse location is among the denied ones.
            // Coming back from settings reaches onActivityResult with the default settings code.
            if(perms.contains(ACCESS_COARSE_LOCATION)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("申请位置权限")
                        .setRationale("开通定位权限及存储权限才可正常使用该模块")
                        .setPositiveButton("申请")
                        .setNegativeButton("取消")
                        .build()
                        .show();
            }
        }
    }

    @Override
    protected void unSubscribe() {
        // Only passes the call on to BaseFragment.
        super.unSubscribe();

    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
