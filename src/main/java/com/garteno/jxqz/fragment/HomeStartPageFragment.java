/*
 * Builds the home tab of a shopping app from three network feeds and renders each one into views
 * that init() looks up once. The first feed is the top section: banner adverts, navigation icons
 * split into pages of eight, a pickup-store card and a timed flash-sale block with up to three
 * items. The other two feeds are a news list and a paged goods grid. Responses go to
 * getDataFromNet, getDataNewNet and getDataCommandNet; with no connection, the same parsers replay
 * JSON cached under start_page_1, start_page_2 and start_page_3. Pull-down refresh, the
 * Login/update bus event and handler message 1 reset the page counters and news rows, then reissue
 * the three first-page requests, while load-more only advances the goods page. A shake detected
 * between onResume and onPause posts a bus event once per re-arm of the flag, and a draggable
 * floating button opens the task screen when tapped and snaps to the nearer screen side when
 * dropped.
 */
package com.garteno.jxqz.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.toolsfinal.CountDownTimer;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ChangeMobileActivity;
import com.garteno.jxqz.activity.CommodityInformationActivity;
import com.garteno.jxqz.activity.InformationActivity;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MessageActivity;
import com.garteno.jxqz.activity.MessageFromWebActivity;
import com.garteno.jxqz.activity.NewAllClassifyActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.SearchAllActivity;
import com.garteno.jxqz.activity.SecKillActivity;
import com.garteno.jxqz.activity.TaskActivity;
import com.garteno.jxqz.activity.TradeRecordActivity;
import com.garteno.jxqz.activity.lottery.AcLottery;
import com.garteno.jxqz.activity.yjbl.YJBLMainActivity;
import com.garteno.jxqz.activity.yjbl.YJBLOrderActivity;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.TabPagerAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.adapter.WalletCallbackAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.dialog.SelectvideoDialog;
import com.garteno.jxqz.http.bean.FirstDaohangChild;
import com.garteno.jxqz.http.bean.NewFirstPageCommandBean;
import com.garteno.jxqz.http.bean.NewsNumBean;
import com.garteno.jxqz.http.bean.PayCodeBean;
import com.garteno.jxqz.http.bean.SkInfo;
import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;
import com.garteno.jxqz.http.bean.SkinfoListBean;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.FirstPageCarouselResponse;
import com.garteno.jxqz.http.response.NewFirstPageCommandResponse;
import com.garteno.jxqz.listener.HomeFaceListener;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ListToDigitGroup;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.garteno.jxqz.view.FirstPageTimerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.AppUtils;
import core.util.JsonUtil;
import core.util.NetworkUtil;
import core.util.ToastUtil;
import core.util.logger.VibratorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Handles the handmark pull-to-refresh callbacks, and a BGARefreshLayout delegate is declared in
 * init(); both run the same reset-and-reload steps. The fragment is also its own click, touch and
 * page-change listener, so those handlers switch on the view id or the page index instead of using
 * separate listener objects.
 */
public class HomeStartPageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, View.OnTouchListener, ViewPager.OnPageChangeListener {
    /**
     * Root view inflated in onCreateView; every view lookup in init() goes through it, so init()
     * must run only after it is assigned.
     */
    private View view;
    private ScrollView scrollView;
    private ImageView big_work;
    private User user;
    private FirstPageCarouselResponse firstPageCarouselResponse;
    private MyBanner carouselViewPager;
    private BGARefreshLayout refreshLayout;
    private ImageView first_page_message;
    private LinearLayout fragment_first_page_search, ll_add_new;
    private ViewPager viewPager;
    private RadioButton oneRadioButton;
    private RadioButton twoRadioButton;
    private RadioButton threeRadioButton;
    private TabPagerAdapter adapters;
    /**
     * Pages handed to TabPagerAdapter; main() clears and refills this same list object, so the
     * adapter can be given it again with setFragments.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView tv_hot_new, tv_people_new;
    private ImageView iv_photo_first;
    private CommonAdapter<NewFirstPageCommandBean> adapter;
    private CommonAdapter<NewFirstPageCommandBean> adapter2;
    private CommonAdapter<NewFirstPageCommandBean> adapter3;
    /**
     * Goods-grid page number kept as a string. Load-more increments it through Integer.parseInt,
     * so it must stay numeric. setTop and setListView compare it with "1" to decide whether to
     * clear their lists before appending.
     */
    private String currentPage = "1";
    /**
     * News page number. getDataNewNet replaces it with the server's currentpage, and the expand
     * button increments it before requesting the next news page.
     */
    private int currentPage2 = 1;
    /**
     * Backing list of the main goods grid. The adapter is built over this exact list object, so it
     * is changed in place with clear and addAll and never reassigned.
     */
    private List<NewFirstPageCommandBean> commendList = new ArrayList<>();
    /**
     * Backing list of the top goods grid, used by adapter2 and by the top grid's click handler to
     * map a tapped position to a product id.
     */
    private List<NewFirstPageCommandBean> commendList2 = new ArrayList<>();
    private List<NewFirstPageCommandBean> commendList3 = new ArrayList<>();
    private ImageView iv_one_yuan, iv_tehui, iv_gonglue;
    private RelativeLayout rl_kill, rl_yjbl;
    private SharedPreferences sharedPreferences;
    /**
     * Raw screen coordinates of the previous touch event on the floating button; onTouch measures
     * drag deltas from them. firstX and firstY keep the ACTION_DOWN point for the tap test.
     */
    private int lastX, lastY;
    private int upX, upY;
    private int firstX;
    private int firstY;
    private DisplayMetrics dm;
    private int height;
    private ImageView iv_one_command, iv_two_command, iv_three_command; //一元秒杀
    private TextView tv_one_name, tv_two_name, tv_three_name, tv_one_money, tv_two_money, tv_three_money, tv_one_big_money,  tv_two_big_money, tv_three_big_money, tv_to_now;
    private GridView gv_command, gv_top_command;

    private TextView tvTiaoXingMa, popTvMoney, tvSpread;
    private ImageView ivCancel, tvPackUp;
    private ImageButton iv_face_add;
    private WindowManager.LayoutParams lp;
    private String one_commane_id, two_commane_id, three_commane_id;

    private FirstTabFragment firstTabFragment;
    private SecondTabFragment secondTabFragment;
    private ThirdTabFragment thirdTabFragment;
    private LinearLayout ll_one_command, ll_two_command, ll_three_command, ll_father;
    /**
     * News items accumulated across pages; setNew redraws every row from it, so it must be cleared
     * before a page-1 request or the rows repeat.
     */
    private List<NewFirstPageCommandBean> newsList = new ArrayList<>();
    private RelativeLayout rl_more_new;
    /**
     * False for the hot-news category "1", true for the people category "2"; the expand and
     * collapse buttons read it to pick which category to request.
     */
    private boolean isNew = false;
    private TextView tv_start_time;
    private FirstPageTimerView rushBuyCountDownTimerView;
    /**
     * Filled by setTime and passed as the "time" extra whenever one of the flash-sale views opens
     * SecKillActivity.
     */
    private String time = "";//一元秒杀 3点场时间

    private NewHomeActivity newHomeActivity;

    private CheckBox checkBox;
    private CountDownTimer time1;
    /**
     * Gates the rebuild of the navigation tabs in getDataFromNet; the refresh paths set it to true
     * before reloading.
     */
    private boolean isRefresh = true;
    private NewFirstPageCommandBean item0;
    private NewFirstPageCommandBean item1;
    private ImageView ivTiaoXingMa;
    private ImageView ivErWeiMa;
    private TextView ivMsgNumber;
    private SensorManager sensorManager;
    /**
     * Copied from each top-section response. The shake handler treats any value other than 1 as
     * "no payment password" and only shows a toast.
     */
    private int has_payPwd;
    /**
     * Each requestRecommendNet call overwrites this. The response handler uses a final local copy
     * because a later call can change this field before an earlier response arrives.
     */
    private String key;
    private TextView tvChance;
    private PopupWindow popupWindow;
    private TextView tv_tel;
    private TextView tv_cancel;
    private int i = 1;
    private TextView tv_yjbl_date;
    private TextView tv_yjbl_num;
    private TextView tv_yjbl_name;
    private boolean flag1 = true;
    /**
     * Shake gate. The sensor listener posts SENSOR_SHAKE only while this is true and then clears
     * it, so a sustained shake fires once; setflag(true) re-arms it.
     */
    private boolean flag = true;
    private PopupWindow walletPop;
    /**
     * Total unread message count from the last badge request; it is reset to zero at the start of
     * each response.
     */
    private int msgCount;
    WalletCallbackAdapter walletCallbackAdapter;
    private ViewFlipper viewFlipper;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_start_page, container, false);
        init();
        // Obtained here, but the listener is registered only in onResume and unregistered in
        // onPause, so shakes count only while the fragment is resumed.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // A Login event with info "update" reloads only the top section; the news and goods lists
        // keep their current pages. Every other bus event is ignored.
        RxBus.getDefault().toObservable(RxBusBean.class).subscribe(new Consumer<RxBusBean>() {
            @Override
            public void accept(RxBusBean bean) {
                if ("Login".equals(bean.type)) {
                    switch (bean.info) {
                        case "update":
                            requestNet();
                            break;
                        default:
                            break;
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Supplying an error consumer stops RxJava from rethrowing a stream error as an
            // unhandled exception; such errors are dropped silently.
            @Override
            public void accept(Throwable throwable) {
            }
        });
        return view;
    }

    /**
     * Binds every view and listener from the inflated layout, then performs the first load. The
     * refresh delegate below repeats the steps of onPullDownToRefresh and onPullUpToRefresh, and
     * the Handler at the end of the class repeats the reload. A change to reload behaviour
     * therefore has to be made in each of those places.
     */
    private void init() {
        rl_yjbl = (RelativeLayout) view.findViewById(R.id.rl_yjbl);
        tv_yjbl_name = (TextView) view.findViewById(R.id.tv_yjbl_name);
        tv_yjbl_num = (TextView) view.findViewById(R.id.tv_yjbl_num);
        tv_yjbl_date = (TextView) view.findViewById(R.id.tv_yjbl_date);
        view.findViewById(R.id.iv_yjbl_phone).setOnClickListener(this);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.scroll_tv_1);
        iv_face_add = (ImageButton) view.findViewById(R.id.iv_face_add);
        iv_face_add.setOnClickListener(new HomeFaceListener(getActivity()));
        tvChance = (TextView) view.findViewById(R.id.tv_chance);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.pull_refresh_scrollview);
        CustomHeaderViewHolder holder = new CustomHeaderViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(holder);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Resets the goods and news page counters, clears the accumulated news rows and
                // restores the hot-news tab colours. This way the responses that follow replace
                // the page instead of appending to it.
                user = User.getInstance();
                currentPage = "1";
                currentPage2 = 1;
                isRefresh = true;
                newsList.clear();
                ll_add_new.removeAllViews();
                tv_hot_new.setTextColor(Color.parseColor("#c71321"));
                tv_people_new.setTextColor(Color.parseColor("#333333"));
                // Offline, a section is rebuilt from cached JSON only when its key holds a
                // non-empty string. hasNet false skips the flash-sale countdown, and the news
                // replay always uses category "1", matching the tab colours set above.
                if (!NetworkUtil.checkConnection(getActivity())) {
                    ToastUtils.showToast("当前网络不可用，请检查网络");
                    if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "start_page_1", ""))) {
                        getDataFromNet((String) SharePreferenceUtil.get(getActivity(), "start_page_1", ""), false);
                    }
                    if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "start_page_2", ""))) {
                        getDataNewNet((String) SharePreferenceUtil.get(getActivity(), "start_page_2", ""), "1");
                    }
                    if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "start_page_3", ""))) {
                        getDataCommandNet((String) SharePreferenceUtil.get(getActivity(), "start_page_3", ""));
                    }
                } else {
                    // Online, the three first-page requests go out together and complete
                    // independently: top section, hot news (type 1, category 1) and goods page 1
                    // (type 2).
                    requestNet();
                    requestRecommendNet("1", "1", "1");
                    requestRecommendNet("1", "2", "");
                }
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Load-more only pages the goods grid (type "2"); news paging is driven by the
                // expand button instead. The counter is advanced only when online, so an offline
                // attempt leaves it ready to retry the same page.
                if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "start_page_3", ""))) {
                    if (NetworkUtil.checkConnection(getActivity())) {
                        // For example, "1" becomes "2" through parseInt and string concatenation.
                        currentPage = (Integer.parseInt(currentPage) + 1) + "";
                        requestRecommendNet(currentPage, "2", "");
                    } else {
                        ToastUtils.showToast("当前网络不可用，请检查网络");
                    }
                } else {
                    if (NetworkUtil.checkConnection(getActivity())) {
                        currentPage = (Integer.parseInt(currentPage) + 1) + "";
                        requestRecommendNet(currentPage, "2", "");
                    } else {
                        ToastUtils.showToast("当前网络不可用，请检查网络");
                    }
                }
                // Returning true tells the layout that a load is in progress; the response
                // handlers end it with endLoadingMore().
                return true;
            }
        });
        fragment_first_page_search = (LinearLayout) view.findViewById(R.id.fragment_first_page_search);
        fragment_first_page_search.setOnClickListener(this);
        first_page_message = (ImageView) view.findViewById(R.id.first_page_message);
        first_page_message.setOnClickListener(this);
        big_work = (ImageView) view.findViewById(R.id.big_work);
        big_work.setOnClickListener(this);
        big_work.setOnTouchListener(this);
        iv_one_yuan = (ImageView) view.findViewById(R.id.iv_one_yuan);
        iv_one_yuan.setOnClickListener(this);
        iv_tehui = (ImageView) view.findViewById(R.id.iv_tehui);
        iv_tehui.setOnClickListener(this);
        iv_gonglue = (ImageView) view.findViewById(R.id.iv_gonglue);
        iv_gonglue.setOnClickListener(this);
        carouselViewPager = (MyBanner) view.findViewById(R.id.cv_wheel_play_image);
        ll_father = (LinearLayout) view.findViewById(R.id.ll_father);

        viewPager = (ViewPager) view.findViewById(R.id.personal_center_fragment_viewpager);
        viewPager.setOnTouchListener(this);
        viewPager.setOnPageChangeListener(this);
        oneRadioButton = (RadioButton) view.findViewById(R.id.personal_center_fragment_radio_one);
        twoRadioButton = (RadioButton) view.findViewById(R.id.personal_center_fragment_radio_two);
        threeRadioButton = (RadioButton) view.findViewById(R.id.personal_center_fragment_radio_three);

        ll_add_new = (LinearLayout) view.findViewById(R.id.ll_add_new);
        tv_hot_new = (TextView) view.findViewById(R.id.tv_hot_new);
        tv_hot_new.setOnClickListener(this);
        tv_people_new = (TextView) view.findViewById(R.id.tv_people_new);
        tv_people_new.setOnClickListener(this);
        iv_photo_first = (ImageView) view.findViewById(R.id.iv_photo_first);
        iv_photo_first.setOnClickListener(this);
        rl_more_new = (RelativeLayout) view.findViewById(R.id.rl_more_new);
        tvSpread = (TextView) view.findViewById(R.id.tv_start_spread);
        tvPackUp = (ImageView) view.findViewById(R.id.iv_start_pack_up);
        tvPackUp.setOnClickListener(this);
        tvSpread.setOnClickListener(this);

        rl_more_new.setOnClickListener(this);
        rl_kill = (RelativeLayout) view.findViewById(R.id.rl_kill);
        rl_kill.setOnClickListener(this);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        rushBuyCountDownTimerView = (FirstPageTimerView) view.findViewById(R.id.tv_time);

        ll_one_command = (LinearLayout) view.findViewById(R.id.ll_one_command);
        ll_one_command.setOnClickListener(this);
        iv_one_command = (ImageView) view.findViewById(R.id.iv_one_command);
        tv_one_name = (TextView) view.findViewById(R.id.tv_one_name);
        tv_one_money = (TextView) view.findViewById(R.id.tv_one_money);
        tv_one_big_money = (TextView) view.findViewById(R.id.tv_one_big_money);
        ll_two_command = (LinearLayout) view.findViewById(R.id.ll_two_command);
        ll_two_command.setOnClickListener(this);
        iv_two_command = (ImageView) view.findViewById(R.id.iv_two_command);
        tv_two_name = (TextView) view.findViewById(R.id.tv_two_name);
        tv_two_money = (TextView) view.findViewById(R.id.tv_two_money);
        tv_two_big_money = (TextView) view.findViewById(R.id.tv_two_big_money);
        ll_three_command = (LinearLayout) view.findViewById(R.id.ll_three_command);
        ll_three_command.setOnClickListener(this);
        iv_three_command = (ImageView) view.findViewById(R.id.iv_three_command);
        tv_three_name = (TextView) view.findViewById(R.id.tv_three_name);
        tv_three_money = (TextView) view.findViewById(R.id.tv_three_money);
        tv_three_big_money = (TextView) view.findViewById(R.id.tv_three_big_money);

        gv_top_command = (GridView) view.findViewById(R.id.gv_top_command);
        gv_top_command.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        tv_to_now = (TextView) view.findViewById(R.id.tv_to_now);

        // Positions map straight onto commendList2 because that list backs adapter2, which is the
        // adapter of this grid.
        gv_top_command.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommodityInformationActivity.class);
                intent.putExtra("ID", commendList2.get(position).getContent_id());
                startActivity(intent);
            }
        });

        gv_command = (GridView) view.findViewById(R.id.gv_command);
        gv_command.setOverScrollMode(GridView.OVER_SCROLL_NEVER);

        // Same mapping for the main grid: positions index commendList, the list behind adapter.
        gv_command.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommodityInformationActivity.class);
                intent.putExtra("ID", commendList.get(position).getContent_id());
                startActivity(intent);
            }
        });
        iv_all_new = (ImageView) view.findViewById(R.id.iv_all_new);
        iv_all_new.setOnClickListener(this);
        iv_all_command = (ImageView) view.findViewById(R.id.iv_all_command);
        iv_all_command.setOnClickListener(this);
        ivMsgNumber = (TextView) view.findViewById(R.id.msg_number);

        // The first load uses the same online/offline split as a refresh, but without resetting
        // state, since the fields still hold their initial values.
        if (!NetworkUtil.checkConnection(getActivity())) {
            ToastUtils.showToast("当前网络不可用，请检查网络");
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "start_page_1", ""))) {
                getDataFromNet((String) SharePreferenceUtil.get(getActivity(), "start_page_1", ""), false);
            }
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "start_page_2", ""))) {
                getDataNewNet((String) SharePreferenceUtil.get(getActivity(), "start_page_2", ""), "1");
            }
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "start_page_3", ""))) {
                getDataCommandNet((String) SharePreferenceUtil.get(getActivity(), "start_page_3", ""));
            }
        } else {
            requestNet();
            requestRecommendNet("1", "1", "1");
            requestRecommendNet("1", "2", "");
        }
    }

    /** 首页下拉刷新回调*/
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Same reset-and-reload as the BGARefreshLayout delegate's begin-refreshing callback. It
        // re-reads the user so that a login or logout since the last load is reflected in the
        // userid sent by requestNet.
        user = User.getInstance();
        currentPage = "1";
        currentPage2 = 1;
        isRefresh = true;
        newsList.clear();
        ll_add_new.removeAllViews();
        tv_hot_new.setTextColor(Color.parseColor("#c71321"));
        tv_people_new.setTextColor(Color.parseColor("#333333"));
        if (!NetworkUtil.checkConnection(getActivity())) {
            ToastUtils.showToast("当前网络不可用，请检查网络");
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "start_page_1", ""))) {
                getDataFromNet((String) SharePreferenceUtil.get(getActivity(), "start_page_1", ""), false);
            }
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "start_page_2", ""))) {
                getDataNewNet((String) SharePreferenceUtil.get(getActivity(), "start_page_2", ""), "1");
            }
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "start_page_3", ""))) {
                getDataCommandNet((String) SharePreferenceUtil.get(getActivity(), "start_page_3", ""));
            }
        } else {
            requestNet();
            requestRecommendNet("1", "1", "1");
            requestRecommendNet("1", "2", "");
        }
    }

    /** 优享商品上拉加载回调*/
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances and requests the next goods page when online. Offline, the indicators are ended
        // here because no response will arrive to end them.
        if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "start_page_3", ""))) {
            if (NetworkUtil.checkConnection(getActivity())) {
                currentPage = (Integer.parseInt(currentPage) + 1) + "";
                requestRecommendNet(currentPage, "2", "");
            } else {
                ToastUtils.showToast("当前网络不可用，请检查网络");
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        } else {
            if (NetworkUtil.checkConnection(getActivity())) {
                currentPage = (Integer.parseInt(currentPage) + 1) + "";
                requestRecommendNet(currentPage, "2", "");
            } else {
                ToastUtils.showToast("当前网络不可用，请检查网络");
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        }
    }

    /** 首页广告栏*/
    public void requestNet() {
        // Loads the top-section payload. A successful body goes to getDataFromNet with hasNet
        // true, and parse exceptions are caught and printed. Completion chains the wallet and
        // badge requests for logged-in users, and both completion and error end the refresh
        // indicators.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Index");
        map.put("class", "TopInfo32");
        map.put("sign", "123456");
        map.put("userid", (TextUtils.isEmpty(User.getInstance().getUserid()) ? "" : User.getInstance().getUserid()));
        // "start_page_1" is passed as an extra argument; it is the same key the offline paths read
        // cached top-section JSON from.
        mSubscription = mDataManager.loadPostJsonResponse("https://www.shop-portal.example/api/", map, "start_page_1").subscribeWith(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                try {
                    getDataFromNet(s, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                // Chained on completion, so these two requests run once per top-section load,
                // after its body has been applied.
                if (User.isLogin()) {
                    requestNetForMoney();
                    requestMessageNum();
                }
                super.onCompleted();
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                super.onError(e);
            }
        });
    }

    /** 钱包返现弹框*/
    private void requestNetForMoney() {
        // Asks the wallet service for a cash-back notice and shows the popup only when the status
        // is 0; any parse or lookup exception is swallowed, so a bad body shows nothing. The sign
        // comes from StringUtil.getSginString over the values named in its key array, so that
        // array decides which map entries take part in the signature.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "ConsumBack");
        map.put("userid", (User.isLogin() ? User.getInstance().getUserid() : ""));
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "userid"}, map));
        Log.i("zpj", "requestNetForMoney: " + map);
        mDataManager.loadPostJsonResponse("https://www.shop-portal.example:83/apicontrol/conv", map).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                try {
                    WalletCallbackBean bean = JsonUtil.getModel(s, WalletCallbackBean.class);
                    if (bean.getStatus() == 0) {
                        showWalletPop(bean.getData());
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Builds the popup on the first call only. The money text, notice rows and adapter are filled
     * from that first data object, and later calls show the same popup again. Notice text is split
     * on "&&" into one row per piece: "a&&b" gives rows "a" and "b", and text without the
     * separator becomes a single row.
     */
    private void showWalletPop(WalletCallbackBean.DataBean data) {
        if (walletPop == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.dialog_wallet_callback, null);
            ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraint);
            ImageView view1 = (ImageView) view.findViewById(R.id.iv_back);
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ABAppUtil.moveTo(getActivity(),TradeRecordActivity.class);
                    walletPop.dismiss();
                }
            });
            TextView tvWallet = (TextView) view.findViewById(R.id.wallet_money);
            tvWallet.setText(data.getMoney());
            ListView lvWalletNotice = (ListView) view.findViewById(R.id.wallet_notice);
            String content = data.getContent();
            List<String> sirngs = new ArrayList<>();
            if (content.contains("&&")) {
                String[] contents = content.split("&&");
                for (String content1 : contents) {
                    sirngs.add(content1);
                }
                // The adapter is created once from the first list of rows; on later passes through
                // this code the existing adapter is notified and attached again.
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
            walletPop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            walletPop.setFocusable(true);
            walletPop.setBackgroundDrawable(new BitmapDrawable());
        }

        // Keeps the window attributes object so the dismiss listener can set alpha 1 on it.
        // FLAG_DIM_BEHIND is added so the activity is dimmed while the popup is up.
        lp = getActivity().getWindow().getAttributes();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        // The popup is anchored on the activity's currently focused view, which supplies the
        // window token that showAtLocation needs.
        walletPop.showAtLocation(getActivity().getCurrentFocus(), Gravity.CENTER, 0, 0);
        // Both listeners are reassigned on every show: the cancel icon dismisses the popup, and
        // dismissal restores full window alpha.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletPop.dismiss();
            }
        });
        walletPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void unSubscribe() {
        super.unSubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with show/hide gets no onResume when it reappears, so the badge is
        // refreshed here when it becomes visible.
        if (!hidden) {
            requestMessageNum();
        }
    }

    /**
     * Sums the per-type unread counts and shows the total on the badge. Entries whose count is not
     * an integer are skipped, so counts "3", "", "5" give 8. Totals above 99 show "...", and zero
     * makes the badge INVISIBLE so it keeps its space. onResume and onHiddenChanged call this
     * without a login check.
     */
    private void requestMessageNum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "MessageIndex");
        map.put("userid", User.getUser().getUserid());
        mDataManager.loadPostJsonResponse("https://www.shop-portal.example/api/", map).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {

                // Reset first so each response replaces the previous total instead of adding to
                // it.
                msgCount = 0;
                NewsNumBean newsNumBeen = JsonUtil.getModel(s, NewsNumBean.class);
                if (newsNumBeen.getStatus() == 0) {
                    for (NewsNumBean.DataBean dataBean : newsNumBeen.getData()) {
                        try {
                            msgCount += Integer.parseInt(dataBean.getCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (msgCount > 0) {
                        ivMsgNumber.setVisibility(View.VISIBLE);
                        if (msgCount > 99) {
                            ivMsgNumber.setText("...");
                        } else {
                            ivMsgNumber.setText("" + msgCount);
                        }
                    } else {
                        ivMsgNumber.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Applies a top-section JSON body, freshly fetched (hasNet true) or replayed from cache
     * (false). Status "0" with data fills the store card, banner, navigation tabs, flash-sale
     * block and draw-chance text. Any other status toasts the server message, and a status of "0"
     * without data toasts a fixed message. The refresh indicators are ended on every path,
     * including an empty body.
     */
    private void getDataFromNet(String returnData, boolean hasNet) {
        if (!TextUtils.isEmpty(returnData)) {
            firstPageCarouselResponse = JsonUtil.getModel(returnData, FirstPageCarouselResponse.class);
            if ("0".equals(firstPageCarouselResponse.getStatus())) {
                // The store card is shown only when data.info is present. It becomes clickable
                // here, and the store id is written to the static JxqzApplication.shopId.
                if (firstPageCarouselResponse.getData() != null && firstPageCarouselResponse.getData().getInfo() != null) {
                    rl_yjbl.setVisibility(View.VISIBLE);
                    rl_yjbl.setOnClickListener(this);
                    JxqzApplication.shopId = firstPageCarouselResponse.getData().getInfo().getStore_id();
                    tv_yjbl_name.setText(firstPageCarouselResponse.getData().getInfo().getStore_name());
                    tv_yjbl_num.setText("共" + firstPageCarouselResponse.getData().getInfo().getGoods_num() + "件");
                    // Keeps the first 16 characters of the pickup start time and characters 10 to
                    // 15 of the end time, so both strings must be at least 16 characters long or
                    // substring throws.
                    tv_yjbl_date.setText("自提时间:" + firstPageCarouselResponse.getData().getInfo().getPickup_stime().substring(0, 16) + " -" + firstPageCarouselResponse.getData().getInfo().getPickup_etime().substring(10, 16));
                } else {
                    rl_yjbl.setVisibility(View.GONE);
                }
                if (firstPageCarouselResponse.getData() != null) {
                    // Updated from cached payloads too, so the shake check uses whatever payload
                    // was applied last.
                    has_payPwd = firstPageCarouselResponse.getData().getHas_payPwd();
                    if (firstPageCarouselResponse.getData().getAdvert() != null) {
                        List<SkinfoAdvertListBean> list = firstPageCarouselResponse.getData().getAdvert();
                        setWheelPlay(list);
                    }
                    // Rebuilding the navigation pages creates new child fragments, so it is gated
                    // by isRefresh.
                    if (isRefresh) {
                        if (firstPageCarouselResponse.getData().getNavList() != null) {
                            List<FirstDaohangChild> list1 = firstPageCarouselResponse.getData().getNavList();
                            main(list1);
                        }
                    }
                    // Only a live response starts the flash-sale countdown; a cached payload
                    // carries its old current_time. task_num must parse as an integer on this
                    // path.
                    if (hasNet) {
                        if (firstPageCarouselResponse.getData().getSkInfo() != null) {
                            if (firstPageCarouselResponse.getData().getSkInfo().getList() != null) {
                                setTime(firstPageCarouselResponse.getData().getSkInfo());
                            }
                        }
                        if (Integer.parseInt(firstPageCarouselResponse.getData().getTask_num()) > 0) {

                        }
                    }
                    // Draw chances are refreshed from both live and cached payloads; data is
                    // non-null in this branch.
                    tvChance.setText("还有" + firstPageCarouselResponse.getData().getDraw_chance() + "次抽奖机会");
                } else {
                    Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(getActivity(), firstPageCarouselResponse.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
        refreshLayout.endLoadingMore();
        refreshLayout.endRefreshing();
    }

    /**
     * Maps each advert to its image path and a target activity. An empty link_url gets null,
     * meaning no navigation, and the rest open MessageFromWebActivity. Both lists are
     * index-aligned with list, which MyBanner.initImg also receives. getLink_url must not return
     * null, since equals is called on it.
     */
    public void setWheelPlay(List<SkinfoAdvertListBean> list) {
        // ListToDigitGroup.listToDigitGroup runs on the advert list before the image paths and
        // targets are read from it.
        ListToDigitGroup.listToDigitGroup(list);
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            stringList.add(list.get(i).getImg_path());
        }
        List<Class<?>> listActivity = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLink_url().equals("")) {
                listActivity.add(null);
            } else {
                listActivity.add(MessageFromWebActivity.class);
            }
        }
        carouselViewPager.initImg(getActivity(), listActivity, list, stringList);
    }

    /**
     * Requests one page of either news or goods. News is type "1", three per page, with category
     * "1" for hot or "2" for people. Goods is type "2", ten per page, with no category. The body
     * goes to getDataNewNet or getDataCommandNet by type. Only page "1" is cached, so the offline
     * replay always shows a first page. Errors end the refresh indicators, and on success the
     * parsers end them.
     */
    private void requestRecommendNet(final String page, final String type, final String category) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Index");
        map.put("class", "ContentList3");
        map.put("sign", "123456");
        map.put("type", type); // 1:为新闻列表,2:为商品列表
        if (type.equals("1")) {
            map.put("category", category); // 1:为热门新闻,2:为人物新闻
            map.put("psize", "3");
        } else if (type.equals("2")) {
            map.put("psize", "10");

        }
        map.put("p", page);

        if (type.equals("1")) {
            key = "start_page_2";
        } else {
            key = "start_page_3";
        }
        // Captured as a final local so the callback writes to the key of this request, even if
        // another call changes the key field before the response arrives.
        final String cacheKey = key;
        mSubscription = mDataManager.loadPostJsonResponse("https://www.shop-portal.example/api/", map).subscribeWith(new HttpSubscriber<String>() {
            @Override
            public void onNext(final String s) {
                if (type.equals("1")) {
                    getDataNewNet(s, category);
                } else if (type.equals("2")) {
                    getDataCommandNet(s);
                }
                if (page.equals("1")) {
                    SharePreferenceUtil.put(getActivity(), cacheKey, s);
                }
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                super.onError(e);
            }
        });
    }

    /**
     * Appends the received items to newsList and redraws every row through setNew, so callers
     * clear newsList before asking for page 1. The more button hides when getCurPage() is below 2
     * and fewer than three items came back; an empty list toasts and also hides it. Any other
     * status toasts the server message.
     */
    private void getDataNewNet(String returnData, String category) {
        if (!TextUtils.isEmpty(returnData)) {
            Gson gson = new Gson();
            NewFirstPageCommandResponse commandResponse = gson.fromJson(returnData, new TypeToken<NewFirstPageCommandResponse>() {
            }.getType());
            if ("0".equals(commandResponse.getStatus())) {
                if (commandResponse.getData().getList() != null && commandResponse.getData().getList().size() > 0) {
                    if (commandResponse.getData().getList() != null && commandResponse.getData().getList().size() > 0) {
                        for (int i = 0; i < commandResponse.getData().getList().size(); i++) {
                            newsList.add(commandResponse.getData().getList().get(i));
                        }
                    }
                    // The server's currentpage must be a decimal integer string or parseInt
                    // throws; it becomes the base for the next expand.
                    currentPage2 = Integer.parseInt(commandResponse.getData().getCurrentpage());
                    setNew(newsList, category);
                    rl_more_new.setVisibility(View.VISIBLE);
                    if (getCurPage() < 2 && commandResponse.getData().getList().size() < 3) {
                        rl_more_new.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getActivity(), "已没有更多数据", Toast.LENGTH_SHORT).show();
                    rl_more_new.setVisibility(View.GONE);
                }
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            } else {
                Toast.makeText(getActivity(), commandResponse.getMsg(), Toast.LENGTH_SHORT).show();
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        }
        refreshLayout.endLoadingMore();
        refreshLayout.endRefreshing();
    }

    /**
     * Handles a goods page. The top grid is refreshed from topList only while getCurPage() is
     * below 2, and the page list goes to setListView, which clears or appends based on
     * currentPage. An empty list toasts and hides the more button, a non-zero status toasts the
     * server message, and every path ends the refresh indicators.
     */
    private void getDataCommandNet(String returnData) {
        if (!TextUtils.isEmpty(returnData)) {

            Gson gson = new Gson();
            NewFirstPageCommandResponse commandResponse = gson.fromJson(returnData, new TypeToken<NewFirstPageCommandResponse>() {
            }.getType());
            if ("0".equals(commandResponse.getStatus())) {
                if (commandResponse.getData().getList() != null && commandResponse.getData().getList().size() > 0) {
                    List<NewFirstPageCommandBean> info;
                    if (commandResponse.getData().getList() != null && commandResponse.getData().getList().size() > 0) {
                        info = commandResponse.getData().getList();
                    } else {
                        info = new ArrayList<>();
                    }
                    if (getCurPage() < 2 && commandResponse.getData().getTopList() != null) {
                        setTop(commandResponse.getData().getTopList());
                    }
                    // Runs after setTop so both grids reflect the same response before the more
                    // button is re-evaluated.
                    setListView(info);
                    rl_more_new.setVisibility(View.VISIBLE);
                    if (getCurPage() < 2 && commandResponse.getData().getList().size() < 3) {
                        rl_more_new.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getActivity(), "已没有更多数据", Toast.LENGTH_SHORT).show();
                    rl_more_new.setVisibility(View.GONE);
                }
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            } else {
                Toast.makeText(getActivity(), commandResponse.getMsg(), Toast.LENGTH_SHORT).show();
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        }
        refreshLayout.endLoadingMore();
        refreshLayout.endRefreshing();
    }

    /**
     * Removes the old rows and rebuilds all of them from info. Category "1" uses the
     * channel-information layout with comment, praise and read counts. Category "2" uses the
     * people layout with author photo, nickname and a prefixed comment count. Any other category
     * leaves the container empty.
     */
    public void setNew(final List<NewFirstPageCommandBean> info, String category) {
        ll_add_new.removeAllViews();

        if (category.equals("1")) {
            for (int i = 0; i < info.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.item_fragment_channel_information, null);
                final RelativeLayout rl_new = (RelativeLayout) view.findViewById(R.id.rl_new);
                // Each row stores its index as a tag, and the click handler reads it back to find
                // the item in info. The loop variable i cannot be captured by the anonymous
                // listener, because it is not effectively final.
                rl_new.setTag(i);
                ImageView video = (ImageView) view.findViewById(R.id.item_home_first_page_image_video);
                ImageView pictureImageView = (ImageView) view.findViewById(R.id.item_fragment_channel_information_imageView);
                TextView themeTextView = (TextView) view.findViewById(R.id.item_fragment_channel_information_theme_textView);
                final TextView commentTextView = (TextView) view.findViewById(R.id.item_fragment_channel_information_comment_textView);
                TextView praiseTextView = (TextView) view.findViewById(R.id.item_fragment_channel_information_praise_textView);
                TextView dateTextView = (TextView) view.findViewById(R.id.item_fragment_channel_information_date_textView);
                TextView readNumberTextView = (TextView) view.findViewById(R.id.item_fragment_channel_information_read_textView);
                ImageLoader.displayImage(info.get(i).getImage(), pictureImageView);
                video.setVisibility(View.INVISIBLE);
                themeTextView.setText(info.get(i).getTitle());
                commentTextView.setText(String.valueOf(info.get(i).getComment_count()));
                praiseTextView.setText(String.valueOf(info.get(i).getAgree_count()));
                readNumberTextView.setText(String.valueOf(info.get(i).getRev()));
                dateTextView.setText(info.get(i).getPtime());
                ll_add_new.addView(view);

                rl_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), InformationParticularsAllActivity.class);
                        intent.putExtra("content_id", info.get(Integer.parseInt(rl_new.getTag() + "")).getContent_id());
                        intent.putExtra("subtitle", info.get(Integer.parseInt(rl_new.getTag() + "")).getTitle());
                        getActivity().startActivity(intent);
                    }
                });
            }
        } else if (category.equals("2")) {
            for (int i = 0; i < info.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.item_first_page_people_new, null);
                final RelativeLayout rl_new_people = (RelativeLayout) view.findViewById(R.id.rl_new_people);
                rl_new_people.setTag(i);
                ImageView video = (ImageView) view.findViewById(R.id.item_home_first_page_image_video);
                ImageView pictureImageView = (ImageView) view.findViewById(R.id.item_fragment_channel_information_imageView);
                TextView themeTextView = (TextView) view.findViewById(R.id.item_fragment_channel_information_theme_textView);
                final TextView commentTextView = (TextView) view.findViewById(R.id.item_fragment_channel_information_comment_textView);
                ImageView rv_head = (ImageView) view.findViewById(R.id.rv_head);
                TextView dateTextView = (TextView) view.findViewById(R.id.item_fragment_channel_information_date_textView);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                ImageLoader.displayImage(info.get(i).getImage(), pictureImageView);
                video.setVisibility(View.INVISIBLE);
                themeTextView.setText(info.get(i).getTitle());
                // People rows show the comment count with a text prefix, while hot rows show the
                // bare number.
                commentTextView.setText("评论" + info.get(i).getComment_count() + "");
                ImageLoader.displayImage(info.get(i).getPhoto(),rv_head,1);
                tv_name.setText(info.get(i).getNickname()+"");
                dateTextView.setText(info.get(i).getPtime());
                ll_add_new.addView(view);


                rl_new_people.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), InformationParticularsAllActivity.class);
                        intent.putExtra("content_id", info.get(Integer.parseInt(rl_new_people.getTag() + "")).getContent_id());
                        intent.putExtra("subtitle", info.get(Integer.parseInt(rl_new_people.getTag() + "")).getTitle());
                        // People rows also pass the publish time as the "time" extra; hot rows
                        // send only the id and title.
                        intent.putExtra("time", info.get(Integer.parseInt(rl_new_people.getTag() + "")).getPtime());
                        getActivity().startActivity(intent);
                    }
                });
            }
        }

    }

    /**
     * Fills the top goods grid. On page "1" the backing list is cleared first; otherwise items are
     * appended. The adapter is created and attached on the first call only, and later calls just
     * notify it, which works because commendList2 is always the same list object.
     */
    public void setTop(List<NewFirstPageCommandBean> info) {
        if (currentPage.equals("1")) {
            commendList2.clear();
        }
        for (NewFirstPageCommandBean list : info) {
            commendList2.add(list);
        }
        if (adapter2 == null) {
            adapter2 = (new CommonAdapter<NewFirstPageCommandBean>(getActivity(), commendList2, R.layout.item_command) {
                @Override
                public void convert(ViewHolder helper, NewFirstPageCommandBean item) {
                    ImageView iv_command = helper.getView(R.id.iv_command);
                    if (!StringUtil.isEmpty(item.getImage_default())) {
                        ImageLoader.displayImage(item.getImage_default(), iv_command);
                    }
                    helper.setText(R.id.tv_name, item.getName());
                    helper.setText(R.id.tv_content, item.getMemo());
                    helper.setText(R.id.tv_number, "已售出:" + item.getSales_volume());
                    TextView tv_rongxinlijian = helper.getView(R.id.tv_rongxinlijian);
                    // Rx_reduce must parse as a double. A positive value shows the reduction
                    // label, and zero or less hides it with GONE, so the label's space collapses
                    // in this grid.
                    if (Double.parseDouble(item.getRx_reduce()) > 0) {
                        tv_rongxinlijian.setText("融信立减" + item.getRx_reduce());
                        tv_rongxinlijian.setVisibility(View.VISIBLE);
                    } else {
                        tv_rongxinlijian.setVisibility(View.GONE);
                    }
                    helper.setText(R.id.tv_money, "¥" + item.getPrice());
                    TextView tv_big_money = helper.getView(R.id.tv_big_money);
                    tv_big_money.setText("原价:" + item.getPrice_market());
                    tv_big_money.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
            });
            gv_top_command.setAdapter(adapter2);
        } else {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Same clear-or-append rule as setTop, driven by currentPage. The adapter is created once over
     * commendList, but it is attached to gv_command on every call.
     */
    public void setListView(List<NewFirstPageCommandBean> info) {
        if (currentPage.equals("1")) {
            commendList.clear();

        }
        commendList.addAll(info);
        if (adapter == null) {
            adapter = (new CommonAdapter<NewFirstPageCommandBean>(getActivity(), commendList, R.layout.item_command) {
                @Override
                public void convert(ViewHolder helper, NewFirstPageCommandBean item) {
                    ImageView iv_command = helper.getView(R.id.iv_command);
                    if (!StringUtil.isEmpty(item.getImage_default())) {
                        ImageLoader.displayImage(item.getImage_default(), iv_command);
                    }
                    helper.setText(R.id.tv_name, item.getName());
                    helper.setText(R.id.tv_content, item.getMemo());
                    helper.setText(R.id.tv_number, "已售出:" + item.getSales_volume());
                    TextView tv_rongxinlijian = helper.getView(R.id.tv_rongxinlijian);
                    if (Double.parseDouble(item.getRx_reduce()) > 0) {
                        tv_rongxinlijian.setText("融信立减" + item.getRx_reduce());
                        tv_rongxinlijian.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the label's space in the main grid, so cells stay the
                        // same height whether or not a reduction is shown.
                        tv_rongxinlijian.setVisibility(View.INVISIBLE);
                    }
                    helper.setText(R.id.tv_money, "¥ " + item.getPrice());
                    TextView tv_big_money = helper.getView(R.id.tv_big_money);
                    tv_big_money.setText("原价:" + item.getPrice_market());
                    tv_big_money.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        gv_command.setAdapter(adapter);
    }

    /**
     * Splits the navigation entries into pages of eight, one child fragment per page, and shows
     * the radio indicators for the pages in use. The three fragment fields are nulled first, so
     * each call creates new fragment instances. With 20 entries, the pages get entries 0-7, 8-15
     * and 16-19. More than 24 entries match no branch, so no page is added.
     */
    private void main(List<FirstDaohangChild> list1) {
        fragments.clear();
        if (firstTabFragment != null) {
            firstTabFragment = null;
        }
        if (secondTabFragment != null) {
            secondTabFragment = null;
        }
        if (thirdTabFragment != null) {
            thirdTabFragment = null;
        }
        // Up to eight entries fit on one page, so the second and third indicators are hidden.
        if (list1.size() <= 8) {
            twoRadioButton.setVisibility(View.GONE);
            threeRadioButton.setVisibility(View.GONE);
            if (firstTabFragment == null) {
                firstTabFragment = new FirstTabFragment(list1);
                fragments.add(firstTabFragment);
            } else {
                firstTabFragment.notify(list1);
                fragments.add(firstTabFragment);
            }
        } else if (list1.size() <= 16 && list1.size() > 8) {
            List<FirstDaohangChild> one = new ArrayList<>();
            List<FirstDaohangChild> two = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                one.add(list1.get(i));
            }
            for (int i = 8; i < list1.size(); i++) {
                two.add(list1.get(i));
            }
            viewPager.setOnPageChangeListener(this);
            twoRadioButton.setVisibility(View.VISIBLE);
            threeRadioButton.setVisibility(View.GONE);

            if (firstTabFragment == null) {
                firstTabFragment = new FirstTabFragment(one);
                fragments.add(firstTabFragment);
            } else {
                firstTabFragment.notify(one);
            }
            if (secondTabFragment == null) {
                secondTabFragment = new SecondTabFragment(two);
                fragments.add(secondTabFragment);
            } else {
                secondTabFragment.notify(two);
            }

        } else if (list1.size() <= 24 && list1.size() > 16) {
            List<FirstDaohangChild> one = new ArrayList<>();
            List<FirstDaohangChild> two = new ArrayList<>();
            List<FirstDaohangChild> three = new ArrayList<>();

            for (int i = 0; i < 8; i++) {
                one.add(list1.get(i));
            }
            for (int i = 8; i < 16; i++) {
                two.add(list1.get(i));
            }
            for (int i = 16; i < list1.size(); i++) {
                three.add(list1.get(i));
            }
            viewPager.setOnPageChangeListener(this);
            twoRadioButton.setVisibility(View.VISIBLE);
            threeRadioButton.setVisibility(View.VISIBLE);
            if (firstTabFragment == null) {
                firstTabFragment = new FirstTabFragment(one);
                fragments.add(firstTabFragment);
            } else {
                firstTabFragment.notify(one);
                fragments.add(firstTabFragment);
            }
            if (secondTabFragment == null) {
                secondTabFragment = new SecondTabFragment(two);
                fragments.add(secondTabFragment);
            } else {
                secondTabFragment.notify(two);
                fragments.add(secondTabFragment);
            }
            if (thirdTabFragment == null) {
                thirdTabFragment = new ThirdTabFragment(three);
                fragments.add(thirdTabFragment);
            } else {
                thirdTabFragment.notify(three);
                fragments.add(thirdTabFragment);
            }
        }
        // The pager adapter is created once; later calls hand it the rebuilt list and call
        // notifyDataSetChanged.
        if (adapters == null) {
            adapters = new TabPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapters);
        } else {
            adapters.setFragments(fragments);
            adapters.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int i, float iOffset, int iOffsetPixels) {
    }

    /**
     * Keeps the radio indicator in step with the visible navigation page; indices above 2 change
     * nothing.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == 0) {
            oneRadioButton.setChecked(true);
        } else if (i == 1) {
            twoRadioButton.setChecked(true);
        } else if (i == 2) {
            threeRadioButton.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Drags the floating button and keeps it on screen. The view's bounds are moved with layout(),
     * and the last raw position is recorded after each move. The touch listener is also set on the
     * navigation ViewPager, whose id falls through the switch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int ea = event.getAction();
        dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Candidate new edges are the current bounds shifted by the finger's movement since the
        // previous event. For example, a view spanning 0 to 150 with dx 40 becomes 40 to 190.
        int dx = ((int) event.getRawX()) - lastX;
        int dy = ((int) event.getRawY()) - lastY;
        int l = v.getLeft() + dx;
        int b = v.getBottom() + dy;
        int r = v.getRight() + dx;
        int t = v.getTop() + dy;

        switch (v.getId()) {
            case R.id.big_work:
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:
                        // ACTION_DOWN records both the start point for the tap test and the
                        // reference point for the first move delta.
                        firstX = (int) event.getRawX();
                        firstY = (int) event.getRawY();
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    // A release within 10 pixels of the down point on both axes counts as a tap.
                    // lastX and lastY still hold the last move position here. A tap opens the task
                    // screen, or login when logged out, logs an analytics event and skips the
                    // snapping below.
                    case MotionEvent.ACTION_UP:
                        // 移动距离很小时视为点击
                        if (firstX - 10 < lastX && lastX < firstX + 10 && firstY - 10 < lastY && lastY < firstY + 10) {
                            if (User.isLogin()) {
                                Intent intent2 = new Intent(getActivity(), TaskActivity.class);
                                startActivity(intent2);
                            } else {
                                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                            }
                            MobclickAgent.onEvent(getActivity(), "TaskActivity");
                            break;
                        }
                        // Otherwise the button snaps horizontally to the side its centre is on. On
                        // a 1080-pixel-wide screen, a centre at 300 snaps the left edge to 0, and
                        // a centre at 700 snaps the right edge to 1080. A centre exactly at 540
                        // keeps its position.
                        if ((l + r) / 2 > 0 && (l + r) / 2 < screenWidth / 2) {
                            l = 0;
                            r = v.getWidth();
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
                    // During a move, each edge is clamped to the screen and the opposite edge is
                    // recomputed from the view's width or height, so the size never changes.
                    case MotionEvent.ACTION_MOVE:
                        if (l < 0) {// 左边界
                            l = 0;
                            r = v.getWidth() + l;
                        }
                        if (t < 0) {// 上边界
                            t = 0;
                            b = v.getHeight() + t;
                        }
                        if (r > screenWidth) {// 右边界
                            r = screenWidth;
                            l = r - v.getWidth();
                        }
                        if (b > screenHeight) {// 下边界
                            b = screenHeight;
                            t = b - v.getHeight();
                        }
                        v.layout(l, t, r, b);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                }
                break;
        }
        // Stops the parent layouts from intercepting, so neither the drag nor a pager swipe is
        // taken over by the refresh layout or the scroll view. Returning false lets the view's own
        // touch handling run as well.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Shows the flash-sale time point, starts the countdown and fills up to three item slots.
     * current, start and end are parsed as integers, so each must be a decimal string, and their
     * difference is split into hours, minutes and seconds.
     */
    public void setTime(SkInfo skInfo) {
        tv_start_time.setText(skInfo.getTime_point() + "点场");
        time = skInfo.getTime_point();
        int current = Integer.parseInt(skInfo.getCurrent_time());
        int start = Integer.parseInt(skInfo.getSigning_time_start());
        int end = Integer.parseInt(skInfo.getSigning_time_end());
        int seconds = 0;
        // Before start, the countdown runs to the start and the label changes. From start to end
        // inclusive, it runs to the end. After end it is zero, and the label keeps its previous
        // text.
        if (current < start) {
            tv_to_now.setText("距开始：");
            seconds = start - current;
        } else if (current >= start && current <= end) {
            tv_to_now.setText("距结束：");
            seconds = end - current;
        } else if (current > end) {
            seconds = 0;
        }
        if (seconds > 0) {
            int second = seconds;
            int h = 0;
            int d = 0;
            int s = 0;
            // For 3725 seconds: h = 1, temp = 125, minutes 2, seconds 5. Counts of 3600 or less
            // skip the hour step, so 90 gives 0 h, 1 min and 30 s.
            int temp = second % 3600;

            if (second > 3600) {
                h = second / 3600;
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
                d = second / 60;
                if (second % 60 != 0) {
                    s = second % 60;
                }
            }
            rushBuyCountDownTimerView.setTime(h, d, s);
            rushBuyCountDownTimerView.setFontBackground(R.drawable.bg_time);
            rushBuyCountDownTimerView.setFontColor("#ffffff");
            rushBuyCountDownTimerView.start();
        } else {
            rushBuyCountDownTimerView.setTime(0, 0, 0);
            rushBuyCountDownTimerView.setFontBackground(R.drawable.bg_time);
            rushBuyCountDownTimerView.setFontColor("#ffffff");
            rushBuyCountDownTimerView.start();
        }
        // Three or more items fill all slots from items 0 to 2. Two items make the third slot
        // invisible. One item shows only the first slot. An empty list shows the first slot
        // without changing its contents. The stored content ids come from the same items as the
        // displayed data.
        if (skInfo.getList() != null) {
            if (skInfo.getList().size() > 2) {
                ll_one_command.setVisibility(View.VISIBLE);
                ll_two_command.setVisibility(View.VISIBLE);
                ll_three_command.setVisibility(View.VISIBLE);
                for (int i = 0; i < skInfo.getList().size(); i++) {
                    ImageLoader.displayImage(skInfo.getList().get(0).getImage_default(), iv_one_command);
                    ImageLoader.displayImage(skInfo.getList().get(1).getImage_default(), iv_two_command);
                    ImageLoader.displayImage(skInfo.getList().get(2).getImage_default(), iv_three_command);
                    tv_one_name.setText(skInfo.getList().get(0).getName());
                    tv_two_name.setText(skInfo.getList().get(1).getName());
                    tv_three_name.setText(skInfo.getList().get(2).getName());
                    tv_one_money.setText("¥" + skInfo.getList().get(0).getPrice());
                    tv_two_money.setText("¥" + skInfo.getList().get(1).getPrice());
                    tv_three_money.setText("¥" + skInfo.getList().get(2).getPrice());
                    tv_one_big_money.setText("原价:" + skInfo.getList().get(0).getPrice_market());
                    tv_one_big_money.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_two_big_money.setText("原价:" + skInfo.getList().get(1).getPrice_market());
                    tv_two_big_money.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_three_big_money.setText("原价:" + skInfo.getList().get(2).getPrice_market());
                    tv_three_big_money.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    one_commane_id = skInfo.getList().get(0).getContent_id();
                    two_commane_id = skInfo.getList().get(1).getContent_id();
                    three_commane_id = skInfo.getList().get(2).getContent_id();
                }
            } else if (skInfo.getList().size() > 1) {
                ll_one_command.setVisibility(View.VISIBLE);
                ll_two_command.setVisibility(View.VISIBLE);
                ll_three_command.setVisibility(View.INVISIBLE);
                for (int i = 0; i < skInfo.getList().size(); i++) {
                    ImageLoader.displayImage(skInfo.getList().get(0).getImage_default(), iv_one_command);
                    ImageLoader.displayImage(skInfo.getList().get(1).getImage_default(), iv_two_command);
                    tv_one_name.setText(skInfo.getList().get(0).getName());
                    tv_two_name.setText(skInfo.getList().get(1).getName());
                    tv_one_money.setText("¥" + skInfo.getList().get(0).getPrice());
                    tv_two_money.setText("¥" + skInfo.getList().get(1).getPrice());
                    tv_one_big_money.setText("原价:" + skInfo.getList().get(0).getPrice_market());
                    tv_one_big_money.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_two_big_money.setText("原价:" + skInfo.getList().get(1).getPrice_market());
                    tv_two_big_money.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    one_commane_id = skInfo.getList().get(0).getContent_id();
                    two_commane_id = skInfo.getList().get(1).getContent_id();
                }
            } else {
                ll_one_command.setVisibility(View.VISIBLE);
                ll_two_command.setVisibility(View.INVISIBLE);
                ll_three_command.setVisibility(View.INVISIBLE);
                for (int i = 0; i < skInfo.getList().size(); i++) {
                    ImageLoader.displayImage(skInfo.getList().get(i).getImage_default(), iv_one_command);
                    tv_one_name.setText(skInfo.getList().get(i).getName());
                    tv_one_money.setText("¥" + skInfo.getList().get(i).getPrice());
                    tv_one_big_money.setText("原价:" + skInfo.getList().get(i).getPrice_market());
                    tv_one_big_money.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    one_commane_id = skInfo.getList().get(0).getContent_id();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown view is stopped when the fragment is destroyed so it does not keep ticking
        // afterwards.
        if (rushBuyCountDownTimerView != null) {
            rushBuyCountDownTimerView.stop();
        }
    }

    /**
     * Runs a 60-second countdown (1 * 1 * 60 * 1000 ms, ticking every 1000 ms). Each time it
     * finishes, it requests a fresh pay code and restarts itself; the per-second tick does
     * nothing. The timer is held in time1 so onFinish can restart it.
     */
    private void StartRefresh() {
        time1 = new CountDownTimer(1 * 1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                //在这里请求网络更新二维码!
                requestCode();
                // Restarting from onFinish repeats the refresh every minute until time1 is
                // cancelled.
                time1.start();
            }
        };
        time1.start();
    }

    /** 付款码*/
    private void requestCode() {
        // Fetches the wallet balance and pay code, then renders the code as a barcode and a QR
        // code through AppUtils. popTvMoney, ivTiaoXingMa, ivErWeiMa and tvTiaoXingMa must be
        // non-null when the response arrives, since they are written without checks. An encoding
        // WriterException is printed and leaves the earlier images in place.
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "PayCode");
        map.put("userid", User.getInstance().getUserid());
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "userid"}, map));
        mSubscription = getmDataManager().loadPostJsonInfo("https://www.shop-portal.example:83/apicontrol/conv", map).subscribeWith(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                PayCodeBean model = JsonUtil.getModel(s, PayCodeBean.class);
                popTvMoney.setText("¥" + model.getBalance() + "元");
                try {
                    //生成条形码
                    Bitmap bitmap = AppUtils.CreateOneDCode(model.getPay_code());
                    ivTiaoXingMa.setImageBitmap(bitmap);

                    //生成二维码
                    Bitmap bitmap1 = AppUtils.CreateTwoDCode(model.getPay_code());
                    ivErWeiMa.setImageBitmap(bitmap1);

                    // The code must be at least 12 characters long. The number is shown in groups
                    // separated by two spaces: 1234567890123456 becomes "1234  5678  9012  3456",
                    // and everything after position 12 stays in the last group.
                    tvTiaoXingMa.setText(model.getPay_code().substring(0, 4) + "  " +
                            model.getPay_code().substring(4, 8) + "  " + model.getPay_code().substring(8, 12) + "  " + model.getPay_code().substring(12, model.getPay_code().length()));
                } catch (WriterException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Dispatches every click registered with this fragment, including the two buttons of the
     * store-phone popup built in initPop; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_page_message:
                if (!User.isLogin()) {
                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                    return;
                }
                ABAppUtil.moveTo(getActivity(), MessageActivity.class);
                MobclickAgent.onEvent(getActivity(), "NewsActivity");
                break;
            case R.id.fragment_first_page_search:
                Bundle bundle = new Bundle();
                bundle.putString("tag", "0");
                Intent intent1 = new Intent(getActivity(), SearchAllActivity.class);
                intent1.putExtras(bundle);
                startActivity(intent1);
                MobclickAgent.onEvent(getActivity(), "SearchAllActivity");
                break;
            case R.id.iv_one_yuan:
                // YJBLMainActivity opens only for a logged-in user with a non-empty username.
                // Otherwise the user is sent to ChangeMobileActivity with type "1", or to login
                // when logged out.
                if (User.isLogin()) {
                    if (!TextUtils.isEmpty(User.getInstance().getUsername())) {
                        ABAppUtil.moveTo(getActivity(), YJBLMainActivity.class);
                        break;
                    } else {
                        ToastUtil.showMsg("请先设置手机号");
                        ABAppUtil.moveTo(getActivity(), ChangeMobileActivity.class, "type", "1");
                        break;
                    }
                } else {
                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.iv_tehui:
                Intent intent2 = new Intent(getActivity(), TaskActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_gonglue://抽奖
                if (User.isLogin()) {
                    Intent intent3 = new Intent(getActivity(), AcLottery.class);
                    startActivity(intent3);
                    MobclickAgent.onEvent(getActivity(), "AcLottery");
                } else {
                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.ll_one_command://一元秒杀
                // All four flash-sale views open the same screen with the stored time point and
                // log the same analytics event.
                ABAppUtil.moveTo(getActivity(), SecKillActivity.class, "time", time);
                MobclickAgent.onEvent(getActivity(), "SecKillActivity");
                break;
            case R.id.ll_two_command://一元秒杀
                ABAppUtil.moveTo(getActivity(), SecKillActivity.class, "time", time);
                MobclickAgent.onEvent(getActivity(), "SecKillActivity");
                break;
            case R.id.ll_three_command://一元秒杀
                ABAppUtil.moveTo(getActivity(), SecKillActivity.class, "time", time);
                MobclickAgent.onEvent(getActivity(), "SecKillActivity");
                break;
            case R.id.rl_kill://一元秒杀
                ABAppUtil.moveTo(getActivity(), SecKillActivity.class, "time", time);
                MobclickAgent.onEvent(getActivity(), "SecKillActivity");
                break;

            case R.id.iv_photo_first://上传信息
                if (User.isLogin()) {
                    SelectvideoDialog selectvideoDialog = new SelectvideoDialog(getActivity(), false);
                    selectvideoDialog.show();
                } else {
                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                }
                break;
            // Switching the news category highlights the chosen tab, hides the collapse button,
            // empties newsList and requests page 1 of that category; getDataNewNet then rebuilds
            // the rows.
            case R.id.tv_hot_new:
                tvPackUp.setVisibility(View.INVISIBLE);
                tv_hot_new.setTextColor(Color.parseColor("#c71321"));
                tv_people_new.setTextColor(Color.parseColor("#333333"));
                isNew = false;
                newsList.clear();
                requestRecommendNet("1", "1", "1");
                break;
            case R.id.tv_people_new:
                tvPackUp.setVisibility(View.INVISIBLE);
                tv_people_new.setTextColor(Color.parseColor("#c71321"));
                tv_hot_new.setTextColor(Color.parseColor("#333333"));
                isNew = true;
                newsList.clear();
                requestRecommendNet("1", "1", "2");
                break;
            // Expanding loads the next news page of the current category. getDataNewNet appends it
            // and redraws all rows, then replaces currentPage2 with the page the server reports.
            case R.id.tv_start_spread:
                tvPackUp.setVisibility(View.VISIBLE);
                if (isNew) {
                    currentPage2++;
                    requestRecommendNet(currentPage2 + "", "1", "2");
                } else {
                    currentPage2++;
                    requestRecommendNet(currentPage2 + "", "1", "1");
                }
                break;
            // Collapsing requests page 1 of the current category. The list is cleared in the same
            // handler that issues the request, so the response rebuilds the rows from page 1 only.
            case R.id.iv_start_pack_up:
                tvPackUp.setVisibility(View.INVISIBLE);
                if (isNew) {
                    requestRecommendNet("1", "1", "2");
                    newsList.clear();
                } else {
                    requestRecommendNet("1", "1", "1");
                    newsList.clear();
                }
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            // ACTION_DIAL only fills the dialer with the store's number and the user places the
            // call, so no call permission is involved. It reads data.info from the last
            // top-section response.
            case R.id.tv_tel:
                Intent phone = new Intent().setData(Uri.parse("tel:" + firstPageCarouselResponse.getData().getInfo().getTel()))
                        .setAction(Intent.ACTION_DIAL);
                startActivity(phone);
                break;
            case R.id.iv_yjbl_phone:
                initPop();
                break;
            case R.id.rl_yjbl:
                ABAppUtil.moveTo(getActivity(), YJBLOrderActivity.class);
                break;
            case R.id.iv_all_new:
                ABAppUtil.moveTo(getActivity(), InformationActivity.class);
                break;
            case R.id.iv_all_command:
                Intent intent = new Intent(getActivity(), NewAllClassifyActivity.class);
                intent.putExtra("category", "1");
                intent.putExtra("title", "美食");
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the store-phone sheet at the bottom of ll_father and dims the activity to half alpha;
     * dismissal restores full alpha. The sheet's buttons are routed through onClick. It reads
     * data.info from the last top-section response, so that response must have included the store
     * card.
     */
    private void initPop() {
        View conentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_yjbl_tel_s, null);
        tv_tel = (TextView) conentView.findViewById(R.id.tv_tel);
        tv_cancel = (TextView) conentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_tel.setOnClickListener(this);
        tv_tel.setText(firstPageCarouselResponse.getData().getInfo().getTel());
        if (popupWindow == null) {
            popupWindow = new PopupWindow(conentView,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // 使其聚集
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // popupWindow消失屏幕变为不透明
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha(getActivity(), 1f);
                }
            });
            popupWindow.showAtLocation(ll_father, Gravity.BOTTOM, 0, 0);
            Util.setBackgroundAlpha(getActivity(), 0.5f);
        } else {
            popupWindow.showAtLocation(ll_father, Gravity.BOTTOM, 0, 0);
            Util.setBackgroundAlpha(getActivity(), 0.5f);
        }
    }

    /**
     * Exposes the shake gate; setflag(true) lets the next strong shake post the event again.
     */
    public boolean getflag() {
        return flag;
    }

    public void setflag(boolean flag) {
        this.flag = flag;
    }

    private ImageView iv_all_new;
    private ImageView iv_all_command;

    /**
     * Re-reads the user, refreshes the badge and registers the accelerometer listener at normal
     * delay; onPause unregisters it, so the two calls stay paired. Page analytics start here and
     * end in onPause under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        user = User.getInstance();
        requestMessageNum();
        if (sensorManager != null) {
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
        refreshLayout.setFocusableInTouchMode(true);
        MobclickAgent.onPageStart("首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * Treats any axis reading above 19 as a shake. Gravity alone gives about 9.8 m/s² on the axis
     * facing down, so the phone must be jolted at roughly twice that on one axis.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];
            int medumValue = 19;
            if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
                if (User.isLogin()) {
                    // A logged-in user without a payment password only gets a toast. Otherwise the
                    // host must be NewHomeActivity, since the cast requires it. The event fires
                    // only when this fragment is the activity's current fragment, so a shake while
                    // another tab shows does nothing.
                    if (has_payPwd != 1) {
                        ToastUtil.showMsg("您还未设置支付密码，请先到钱包设置！");
                    } else {
                        NewHomeActivity activity = (NewHomeActivity) getActivity();
                        Fragment curFg = activity.getCurFg();
                        if (flag && curFg == activity.homeStartPageFragment) {
                            VibratorUtil.Vibrate(getActivity(), 200);
                            RxBus.getDefault().post(new RxBusBean("MainActivity", "SENSOR_SHAKE"));
                            // Cleared after posting, so further readings above the threshold are
                            // ignored until setflag(true) re-arms the gate.
                            flag = false;
                        }
                    }
                } else {
                    // When logged out, each reading above the threshold opens the login screen;
                    // the flag gate does not apply on this path.
                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                }

            }
        }


        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {


        }

    };

    /**
     * Message code 1 reloads the whole page like a pull-down refresh, but without re-reading the
     * user or checking connectivity. Other message codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                currentPage = "1";
                currentPage2 = 1;
                isRefresh = true;
                newsList.clear();
                ll_add_new.removeAllViews();
                tv_hot_new.setTextColor(Color.parseColor("#c71321"));
                tv_people_new.setTextColor(Color.parseColor("#333333"));
                requestNet();
                requestRecommendNet("1", "1", "1");
                requestRecommendNet("1", "2", "");
            }
        }
    };

    /**
     * Sums the measured heights of both goods grids, the navigation pager, the flash-sale header,
     * the first slot and the first image into height. Measured heights stay zero until these views
     * have been through a layout pass.
     */
    private void calculate() {
        int h1 = gv_command.getMeasuredHeight();
        int h2 = gv_top_command.getMeasuredHeight();
        int h3 = viewPager.getMeasuredHeight();
        int h4 = rl_kill.getMeasuredHeight();
        int h5 = ll_one_command.getMeasuredHeight();
        int h6 = iv_one_yuan.getMeasuredHeight();
        height = h1 + h2 + h3 + h4 + h5 + h6;
    }

}
