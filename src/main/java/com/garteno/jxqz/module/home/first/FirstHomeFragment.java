/*
 * Builds a shop home screen and keeps it filled from three POST requests to one endpoint, told
 * apart by the "class" field: the top section (NewHome2), a paged goods grid (HomeContents) and a
 * popup (HomePopup). The top section is first drawn from the JSON string passed in the arguments.
 * It is fetched again on every onResume, on a login event from the RxBus, on a handler message and
 * on pull-to-refresh. The shared fields page and categoryId steer the goods grid: a refresh or a
 * category tap resets page to 1 and replaces the list, while load-more increments page and
 * appends. Taps go through onClick, onItemChildClick and the jump helpers to other screens,
 * recording analytics events along the way, and permission results are routed by request code.
 */
package com.garteno.jxqz.module.home.first;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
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
import com.garteno.jxqz.activity.RXZXActivity;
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

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class FirstHomeFragment extends BaseFragment implements View.OnClickListener, BGAOnItemChildClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Argument key under which newInstance stores the JSON string that onCreate copies into
     * jsonData; initView parses it to draw the top section before any request has returned.
     */
    private static final String DATA = "json";
    private static final String ARG_PARAM2 = "param2";
    private String jsonData;

    private MyBanner myBanner;
    private ImageView ivFirstSpikeOne, ivFirstSpikeTwo, ivFirstSpikeThree, ivFirstSpikeFour;
    private ImageView ivFirstSendOne, ivFirstSendTwo;
    private ImageView ivFirstRecommendation, ivFirstMovie;
    private FirstPageTimerView tvTime;
    private TextView tvSendCoupon;
    private ImageView ivFirstExpand;
    private TextView tv_first_send;
    private TextView tv_first_movie;

    private TextView tvFirstSpikeOriginalPriceOne, tvFirstSpikeOriginalPriceTwo, tvFirstSpikeOriginalPriceThree;
    private TextView tvFirstSpikeMarketPriceOne, tvFirstSpikeMarketPriceTwo, tvFirstSpikeMarketPriceThree;
    private TextView tvSendAction, tvJxSpikePoint;
    private TextView tv_first_recommendation;
    private BGARefreshLayout refreshLayout;
    private FirstNavAdapter firstNavAdapter;
    private FirstGoodsTitleAdapter firstGoodsTitleAdapter;
    private FirstGoodsAdapter firstGoodsAdapter;
    private FirstGreenAdapter firstGreenAdapter;
    private ViewFlipper newsViewFlipper;
    /**
     * Page number sent as "p" by loadMoreData. It starts at 1, is reset to 1 on refresh and on a
     * category change, and is incremented on load-more. When it is 1 the response replaces the
     * goods list, otherwise the response is appended.
     */
    private int page = 1;
    /**
     * Category filter for the goods grid. It is null until a category title is tapped, and while
     * it is null loadMoreData leaves category_id out of the request.
     */
    private String categoryId;
    /**
     * Activity popup for responses of type 2. It is built on first show and reused by every later
     * show.
     */
    private PopupWindow actPop;
    private boolean isIvExpand = false;
    /**
     * Subscription to login events on the RxBus, made in initView and disposed in onDestroy.
     */
    private Disposable rx;
    /**
     * Red-packet popup. It is created once, and each later show gives it a freshly inflated
     * content view.
     */
    private PopupWindow redWalletPop;
    private WalletCallbackAdapter walletCallbackAdapter;
    /**
     * Window attributes of the host activity, shared by both popups: they lower alpha to 0.7 while
     * a popup is shown and set it back to 1 on dismiss.
     */
    private WindowManager.LayoutParams lp;
    private CardView cv_banner;
    private ConstraintLayout cl_green;

    // Reloads the home data when a message with what == 1 arrives
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what value is ignored. The no-argument Handler binds to the Looper of the
            // thread that creates the fragment, so that thread must have one.
            if (msg.what == 1) {
                loadData();
            }
        }
    };

    @Override
    public void onResume() {
        // Refetches only the top section each time the fragment resumes, so banners, navigation
        // and spike data follow the server; the goods grid is not reloaded here.
        super.onResume();
        loadData();
    }

    /**
     * Both strings go into the argument bundle so they survive fragment recreation; param1 is the
     * top-section JSON that onCreate reads back.
     */
    public static FirstHomeFragment newInstance(String param1, String param2) {
        FirstHomeFragment fragment = new FirstHomeFragment();
        Bundle args = new Bundle();
        args.putString(DATA, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, for example when the fragment is built without newInstance, jsonData
        // stays null.
        if (getArguments() != null) {
            jsonData = getArguments().getString(DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Subscribes before any view lookup. Only an event with type "Login" and info "info"
        // reloads the top section. Under RxJava rules, an error delivered to the empty handler
        // ends the subscription, so later login events are no longer seen.
        rx = RxBus.getDefault().toObservable(RxBusBean.class).subscribe(s -> {
            if ("Login".equals(s.type)) {
                switch (s.info) {
                    case "info":
                        loadData();
                        break;
                }
            }
        }, r -> {
            // errors are ignored
        });

        myBanner = (MyBanner) view.findViewById(R.id.mb_first_home);
        cv_banner = (CardView) view.findViewById(R.id.cv_banner);
        cl_green = (ConstraintLayout) view.findViewById(R.id.cl_green);
        RecyclerView rv_green = (RecyclerView) view.findViewById(R.id.rv_green);
        // Taps on the green-products container and on its list both reach onClick, which opens the
        // green screen for either id.
        rv_green.setOnClickListener(this);
        cl_green.setOnClickListener(this);
        RecyclerView rvNav = (RecyclerView) view.findViewById(R.id.rv_nav);
        firstNavAdapter = new FirstNavAdapter(rvNav, R.layout.adapter_first_nav);
        // Navigation icons are laid out five per row, and their taps reach onItemChildClick with
        // the nav_adapter id.
        rvNav.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rvNav.setAdapter(firstNavAdapter);
        firstNavAdapter.setOnItemChildClickListener(this);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(getActivity(), true);
        // Custom header drawn while the user pulls to refresh.
        refreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A pull resets paging and refetches all three sources: top section, popup and the
                // first goods page. Each response path calls endRefreshing, so whichever response
                // arrives first stops the spinner.
                page = 1;
                loadData();
                loadRed();
                loadMoreData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning true tells the layout that more data is loading. The success and error
                // handlers of loadMoreData end that state.
                page++;
                loadMoreData();
                return true;
            }
        });

        tvJxSpikePoint = view.findViewById(R.id.tv_jx_spike_point);
        ivFirstSpikeOne = (ImageView) view.findViewById(R.id.iv_first_spike_one);
        ivFirstSpikeTwo = (ImageView) view.findViewById(R.id.iv_first_spike_two);
        ivFirstSpikeThree = (ImageView) view.findViewById(R.id.iv_first_spike_three);
        ivFirstSpikeFour = (ImageView) view.findViewById(R.id.iv_first_spike_four);

        tv_first_send = (TextView) view.findViewById(R.id.tv_first_send);

        ViewGroup.LayoutParams params = ivFirstSpikeTwo.getLayoutParams();
        // Logs the current size of the second spike image for debugging; the layout is not
        // changed.
        ViseLog.d(params.height + "params.width:" + params.width);
        tvFirstSpikeOriginalPriceOne = (TextView) view.findViewById(R.id.tv_first_spike_original_price_one);
        tvFirstSpikeMarketPriceOne = (TextView) view.findViewById(R.id.tv_first_spike_market_price_one);

        tvFirstSpikeOriginalPriceTwo = (TextView) view.findViewById(R.id.tv_first_spike_original_price_two);
        tvFirstSpikeMarketPriceTwo = (TextView) view.findViewById(R.id.tv_first_spike_market_price_two);

        tvFirstSpikeOriginalPriceThree = (TextView) view.findViewById(R.id.tv_first_spike_original_price_three);
        tvFirstSpikeMarketPriceThree = (TextView) view.findViewById(R.id.tv_first_spike_market_price_three);

        // setPaintFlags replaces the paint flags with the strike-through flag alone, so the three
        // market prices render struck out next to the sale prices.
        tvFirstSpikeMarketPriceOne.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvFirstSpikeMarketPriceTwo.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvFirstSpikeMarketPriceThree.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        tvSendCoupon = (TextView) view.findViewById(R.id.tv_send_coupon);

        TextView tvNewsMore = (TextView) view.findViewById(R.id.tv_news_more);
        tvNewsMore.setOnClickListener(this);

        ivFirstSendOne = (ImageView) view.findViewById(R.id.iv_first_send_one);

        tv_first_recommendation = (TextView) view.findViewById(R.id.tv_first_recommendation);
        tv_first_movie = (TextView) view.findViewById(R.id.tv_first_movie);

        ivFirstSendTwo = (ImageView) view.findViewById(R.id.iv_first_send_two);

        ivFirstRecommendation = (ImageView) view.findViewById(R.id.iv_first_recommendation);

        ivFirstMovie = (ImageView) view.findViewById(R.id.iv_first_movie);

        tvSendAction = (TextView) view.findViewById(R.id.tv_send_action);

        RecyclerView rvFirstGoodsTitle = (RecyclerView) view.findViewById(R.id.rv_first_goods_title);
        RecyclerView rvFirstGoods = (RecyclerView) view.findViewById(R.id.rv_first_goods);
        RecyclerView rv_swq = (RecyclerView) view.findViewById(R.id.rv_green);
        // rv_swq is the same rv_green view found above. Here it gets a four-column grid and the
        // green adapter, whose item taps all open the green screen whatever the position.
        rv_swq.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        firstGreenAdapter = new FirstGreenAdapter(rv_swq, R.layout.adapter_first_green);
        rv_swq.setAdapter(firstGreenAdapter);
        firstGreenAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup viewGroup, View view, int i) {
                ABAppUtil.moveTo(getActivity(), GreenActivity.class);
            }
        });

        // Theme color from preferences, where the default #f5f5f5 means no override. Only a value
        // that starts with # and is seven characters long, such as "#ff8800", is applied to the
        // refresh layout, the nav list and ll_bg. Color.parseColor throws IllegalArgumentException
        // on bad hex digits, and the catch absorbs it so the views keep their layout colors.
        String info=(String)SharePreferenceUtil.get("color","#f5f5f5");
        if (info!=null&&!info.equals("#f5f5f5")&&info.startsWith("#")&&info.length()==7){
            try {
                String hexString = info.substring(0);
                refreshLayout.setBackgroundColor(Color.parseColor(hexString));
                rvNav.setBackgroundColor(Color.parseColor(hexString));
                view.findViewById(R.id.ll_bg).setBackgroundColor(Color.parseColor(hexString));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Nested scrolling is turned off on the inner lists so they move with the outer
        // refreshable content instead of scrolling on their own.
        rvFirstGoods.setNestedScrollingEnabled(false);
        rvFirstGoodsTitle.setNestedScrollingEnabled(false);
        rvNav.setNestedScrollingEnabled(false);

        firstGoodsTitleAdapter = new FirstGoodsTitleAdapter(rvFirstGoodsTitle, R.layout.adapter_first_goods_title);
        // Category titles in four columns; a tap reaches onItemChildClick with the goods_title id.
        rvFirstGoodsTitle.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        firstGoodsTitleAdapter.setOnItemChildClickListener(this);
        rvFirstGoodsTitle.setAdapter(firstGoodsTitleAdapter);

        firstGoodsAdapter = new FirstGoodsAdapter(rvFirstGoods, R.layout.item_command);
        // Goods in two columns; an item tap reaches onItemChildClick with the adapter id and opens
        // the goods detail.
        rvFirstGoods.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvFirstGoods.setAdapter(firstGoodsAdapter);
        firstGoodsAdapter.setOnItemChildClickListener(this);

        ivFirstExpand = (ImageView) view.findViewById(R.id.iv_first_expand);

        // The spike images after the first, and the price labels, open the spike screen through
        // onClick. The first image gets its own link in showSpike instead.
        ivFirstSpikeTwo.setOnClickListener(this);
        ivFirstSpikeThree.setOnClickListener(this);
        ivFirstSpikeFour.setOnClickListener(this);

        tvFirstSpikeMarketPriceOne.setOnClickListener(this);
        tvFirstSpikeMarketPriceTwo.setOnClickListener(this);
        tvFirstSpikeMarketPriceThree.setOnClickListener(this);

        tvFirstSpikeOriginalPriceTwo.setOnClickListener(this);
        tvFirstSpikeMarketPriceOne.setOnClickListener(this);
        tvFirstSpikeOriginalPriceThree.setOnClickListener(this);

        newsViewFlipper = (ViewFlipper) view.findViewById(R.id.vf_news);
        tvTime = (FirstPageTimerView) view.findViewById(R.id.tv_time);
        // Draws the top section at once from the JSON argument, so the page has content before the
        // network reload started in onResume returns.
        NewFirstBean data = JsonUtil.getModel(jsonData, NewFirstBean.class);
        if (data != null) {
            showTop(data);
        }

        // The first goods page and the popup are requested once at view creation; the top section
        // is left to onResume.
        loadMoreData();
        loadRed();
    }

    /**
     * Requests the home popup data. A parsed response whose data object is present goes to
     * showRedPacket. Parse failures are printed and the popup is skipped.
     */
    private void loadRed() {
        Map<String, String> post = new HashMap<>();
        post.put("app", "Index");
        post.put("class", "HomePopup");
        mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", post).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(@NonNull String s) {
                try {
                    WalletCallbackBean model = JsonUtil.getModel(s, WalletCallbackBean.class);
                    if (model != null) {
                        if (model.getData() != null) {
                            showRedPacket(model.getData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Ends any running refresh or load-more, then shows one of two popups. Type 2 gives an image
     * activity popup; any other type gives a red-packet popup, but only when getRed is non-null.
     * An exception anywhere, including a null nested field, is printed and no popup appears.
     */
    private void showRedPacket(WalletCallbackBean.DataBean data) {
        try {
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
            if (data != null) {
                if (2 == data.getType()) {
                    // When show_limit is anything other than "0", the activity popup appears at
                    // most once per day. The stored "date" is compared with today; if it differs,
                    // today replaces it and the popup is shown. A limit of "0" skips the check, so
                    // the popup shows on every call.
                    if (!data.getAct().getShow_limit().equals("0")) {
                        String currentDay = DateUtil.getCurrentDay();
                        String date = (String) SharePreferenceUtil.get("date", "");
                        if (currentDay.equals(date)) {
                            return;
                        } else {
                            SharePreferenceUtil.put("date",currentDay);
                        }
                    }

                    // The popup and its handlers are built only on first use. Later calls reuse
                    // it, so the image and link stay those captured from the data of the call that
                    // built it.
                    if (actPop == null) {
                        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = mLayoutInflater.inflate(R.layout.popwindow_first_activity, null);
                        ImageView ivFirstActivity = (ImageView) layout.findViewById(R.id.iv_first_activity);
                        Glide.with(getActivity()).load(data.getAct().getP_img()).into(ivFirstActivity);
                        ivFirstActivity.setOnClickListener(v -> {
                            smartJump(data.getAct().getLink_type(), data.getAct().getLink_url());
                            actPop.dismiss();
                        });
                        layout.findViewById(R.id.close).setOnClickListener(v -> actPop.dismiss());
                        actPop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Focusable so the popup takes key input, such as back, instead of the
                        // activity.
                        actPop.setFocusable(true);
                    }

                    // Dims the activity window behind the popup by setting its alpha to 0.7; the
                    // dismiss listener below restores 1.
                    lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(lp);
                    actPop.setAnimationStyle(R.style.anim_bootom_in_out);
                    // The anchor view supplies only the window token; Gravity.CENTER with zero
                    // offsets centers the popup in the window.
                    actPop.showAtLocation(ivFirstExpand, Gravity.CENTER, 0, 0);
                    actPop.setOnDismissListener(() -> {
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                    });
                } else {
                    if (data.getRed() != null) {
                        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = mLayoutInflater.inflate(R.layout.dialog_wallet_callback, null);
                        ConstraintLayout constraint = (ConstraintLayout) layout.findViewById(R.id.constraint);
                        ImageView iv_back = (ImageView) layout.findViewById(R.id.iv_back);
                        // Tapping the body of the red packet opens the trade record screen and
                        // closes the popup.
                        constraint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ABAppUtil.moveTo(getActivity(), TradeRecordActivity.class);
                                redWalletPop.dismiss();
                            }
                        });
                        TextView moneyTV = layout.findViewById(R.id.wallet_money);
                        moneyTV.setText(data.getRed().getMoney());
                        String contenbt = data.getRed().getContent();
                        ListView walletNotice = layout.findViewById(R.id.wallet_notice);
                        List<String> contentList = new ArrayList<>();
                        // The notice text is split on "&&" into separate rows, so "a&&b" gives two
                        // rows; text without the separator becomes one row.
                        if (contenbt.contains("&&")) {
                            contentList.addAll(Arrays.asList(contenbt.split("&&")));
                            walletCallbackAdapter = new WalletCallbackAdapter(getActivity(), contentList, walletNotice.getHeight());
                            walletNotice.setAdapter(walletCallbackAdapter);
                        } else {
                            contentList.add(contenbt);
                            walletCallbackAdapter = new WalletCallbackAdapter(getActivity(), contentList, walletNotice.getHeight());
                            walletNotice.setAdapter(walletCallbackAdapter);
                        }
                        ImageView iv_cancel = layout.findViewById(R.id.iv_cancel);
                        // The red-packet window is created once. Later calls reuse it with the
                        // layout inflated above.
                        if (redWalletPop == null) {
                            redWalletPop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        } else {
                            redWalletPop.setContentView(layout);
                        }
                        redWalletPop.setFocusable(true);
                        // A background drawable is what lets a PopupWindow close on an outside
                        // touch on older Android versions.
                        redWalletPop.setBackgroundDrawable(new BitmapDrawable());
                        lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 0.7f;
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getActivity().getWindow().setAttributes(lp);
                        if (data.getRed() != null) {
                            redWalletPop.showAtLocation(ivFirstExpand, Gravity.CENTER, 0, 0);

                        }

                        iv_cancel.setOnClickListener(v -> redWalletPop.dismiss());
                        redWalletPop.setOnDismissListener(() -> {
                            lp.alpha = 1f;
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
    public void onClick(View v) {
        // Routes the clicks registered in initView. All nine spike ids share seckillJump. The news
        // "more" link records two analytics events before opening the news list.
        switch (v.getId()) {
            case R.id.iv_first_spike_two:
            case R.id.iv_first_spike_three:
            case R.id.iv_first_spike_four:
            case R.id.tv_first_spike_market_price_one:
            case R.id.tv_first_spike_market_price_two:
            case R.id.tv_first_spike_market_price_three:
            case R.id.tv_first_spike_original_price_one:
            case R.id.tv_first_spike_original_price_two:
            case R.id.tv_first_spike_original_price_three:
                seckillJump();
                break;
            case R.id.tv_news_more:
                MobclickAgent.onEvent(getActivity(), "firstNews");
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-更多资讯");
                ABAppUtil.moveTo(getActivity(), InformationActivity.class, "进入渠道", "首页");
                break;
            case R.id.cl_green:
            case R.id.rv_green:
                ABAppUtil.moveTo(getActivity(), GreenActivity.class);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Disposing the subscription stops the bus from calling loadData on a destroyed fragment.
        rx.dispose();
        super.onDestroy();
    }

    private void smartJump(String linkType, String linkUrl) {
        // Passes no title to JumpUtils. requireContext throws IllegalStateException if the
        // fragment is no longer attached, which matters for the lambdas that call this later.
        JumpUtils.smartJump(requireContext(),linkType,linkUrl,null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int i) {
        try {
            if (view.getId() == R.id.nav_adapter) {
                if (firstNavAdapter.getItem(i) != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("名称", firstNavAdapter.getItem(i).getTitle());
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页导航", obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (firstNavAdapter.getItem(i).getLink_type() != null &&
                            firstNavAdapter.getItem(i).getLink_url() != null &&
                            !"".equals(firstNavAdapter.getItem(i).getLink_type())
                            && !"".equals(firstNavAdapter.getItem(i).getLink_url())) {
                        smartJump(firstNavAdapter.getItem(i).getLink_type(), firstNavAdapter.getItem(i).getLink_url());
                    } else {
                        navigationJump(firstNavAdapter.getItem(i).getCategory_id(),
                                firstNavAdapter.getItem(i).getType(), firstNavAdapter.getItem(i).getTitle());
                    }
                }
            } else if (view.getId() == R.id.adapter) {
                // A goods item opens the detail screen only when it has a content id.
                if (firstGoodsAdapter.getItem(i).getContent_id() != null) {
                    goodJump(firstGoodsAdapter.getItem(i).getContent_id());
                }
            } else if (view.getId() == R.id.goods_title) {
                // Selecting a category title resets paging and stores its category id for
                // loadMoreData. It marks only the tapped title as selected and reloads the first
                // page, which replaces the goods list.
                if (firstGoodsTitleAdapter.getItem(i) != null) {
                    page = 1;
                    categoryId = firstGoodsTitleAdapter.getItem(i).getCategory_id();
                    for (int j = 0; j < firstGoodsTitleAdapter.getData().size(); j++) {
                        if (i == j) {
                            firstGoodsTitleAdapter.getItem(j).setSelect(true);
                        } else {
                            firstGoodsTitleAdapter.getItem(j).setSelect(false);
                        }
                    }
                    firstGoodsTitleAdapter.notifyDataSetChanged();
                    loadMoreData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the top section from a parsed response; each block is drawn only when its data is
     * present. It runs from initView with the argument JSON and from loadData on every successful
     * fetch, so it updates the same views repeatedly. Blocks without a hide branch keep their
     * earlier content when their data is missing.
     */
    private void showTop(NewFirstBean data) {
        if (data.getAdvert() != null) {
            myBanner.initImg(getActivity(), data.getAdvert());
        }

        if (data.getNavList() != null && data.getNavList().size() > 0) {
            firstNavAdapter.setData(data.getServerList());

        }

        showSpike(data.getSkInfo());

        showPs(data.getPsInfo());

        // The left and right ads each set a title, an image and a click handler that also passes
        // the title to JumpUtils. A missing ad leaves the previous title, image and listener in
        // place.
        if (data.getAd_left() != null) {
            tv_first_recommendation.setText(data.getAd_left().getTitle());
            ImageLoader.displayImage(data.getAd_left().getImg_path(), ivFirstRecommendation);
            ivFirstRecommendation.setOnClickListener(v -> {
                JumpUtils.smartJump(requireContext(), data.getAd_left().getLink_type(),
                        data.getAd_left().getLink_url(),
                        data.getAd_left().getTitle());
            });
        }

        if (data.getAd_right() != null) {
            tv_first_movie.setText(data.getAd_right().getTitle());
            ImageLoader.displayImage(data.getAd_right().getImg_path(), ivFirstMovie);
            ivFirstMovie.setOnClickListener(v -> {
                JumpUtils.smartJump(requireContext(), data.getAd_right().getLink_type(),
                        data.getAd_right().getLink_url(),
                        data.getAd_right().getTitle());
            });
        }

        if (data.getBanner_expand() != null) {
            ViewGroup.LayoutParams layoutParams = ivFirstExpand.getLayoutParams();
            // Keeps the expand banner at a 71:18 width-to-height ratio over the screen width minus
            // 20dp. For example, a 1080px screen at density 3 gives (1080 - 60) * 18 / 71 = 258px
            // after integer division.
            layoutParams.height = (ScreenUtil.getScreenWidth(getActivity()) - DensityUtils.dp2px(20)) * 18 / 71;
            ivFirstExpand.setLayoutParams(layoutParams);
            // The last argument rounds the image corners by 10dp.
            ImageLoader.displayRImage(data.getBanner_expand().getImg_path(), ivFirstExpand, DensityUtils.dp2px(10));
            ivFirstExpand.setOnClickListener(v -> smartJump(data.getBanner_expand().getLink_type(), data.getBanner_expand().getLink_url()));
            ivFirstExpand.setVisibility(View.VISIBLE);
        } else {
            ivFirstExpand.setVisibility(View.GONE);
        }
        // The green block is shown only when there is at least one product; a null or empty list
        // hides it.
        if (data.getGreenProducts() != null && data.getGreenProducts().size() > 0) {
            cl_green.setVisibility(View.VISIBLE);
            firstGreenAdapter.setData(data.getGreenProducts());
        } else {
            cl_green.setVisibility(View.GONE);
        }

        // News is drawn last; showNews ignores a null list.
        showNews(data.getContent());

    }


    /**
     * Draws the delivery block. The coupon label is built from the minimum and discount amounts,
     * so minnum 20 and money 5 give 满20减5券, and it is hidden when there is no coupon. Both ad
     * images and their links are set only when ad1 and ad2 both exist, and the block title comes
     * from ad1.
     */
    private void showPs(NewFirstBean.PsInfoBean psInfo) {
        if (psInfo != null) {
            if (psInfo.getCoupon() != null) {
                tvSendCoupon.setVisibility(View.VISIBLE);
                tvSendCoupon.setText("满" + psInfo.getCoupon().getMinnum() + "减" + psInfo.getCoupon().getMoney() + "券");
            } else {
                tvSendCoupon.setVisibility(View.GONE);
            }
            if (psInfo.getList() != null) {
                if (psInfo.getList().getAd1() != null && psInfo.getList().getAd2() != null) {
                    ImageLoader.displayImage(psInfo.getList().getAd1().getImg_path(), ivFirstSendOne);
                    ImageLoader.displayImage(psInfo.getList().getAd2().getImg_path(), ivFirstSendTwo);
                    ivFirstSendOne.setOnClickListener(v -> smartJump(psInfo.getList().getAd1().getLink_type(), psInfo.getList().getAd1().getLink_url()));
                    ivFirstSendTwo.setOnClickListener(v -> smartJump(psInfo.getList().getAd2().getLink_type(), psInfo.getList().getAd2().getLink_url()));
                    if (psInfo.getList().getAd1().getTitle() != null) {
                        tv_first_send.setText(psInfo.getList().getAd1().getTitle());
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18135) {
            if (resultCode == 16061) {
                ToastUtils.showToast("位置权限获取成功");
            }
        }
    }


    /**
     * Draws the spike block: first the lead ad image with its link, then up to three goods in
     * three fixed slots, each with sale and market prices prefixed by ¥. List entries after the
     * third are skipped.
     */
    private void showSpike(NewFirstBean.SkInfoBean seckill) {
        if (seckill != null) {
            if (seckill.getSecAd() != null) {
                ImageLoader.displayRImage(seckill.getSecAd().getImg_path(), ivFirstSpikeOne, DensityUtils.dp2px(5));
                ImageLoader.displayImage(seckill.getSecAd().getImg_path(), ivFirstSpikeOne);
                ivFirstSpikeOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smartJump(seckill.getSecAd().getLink_type(), seckill.getSecAd().getLink_url());
                    }
                });
            }

            if (seckill.getSecList() != null) {
                if (seckill.getSecList().getList() != null) {
                    for (int i = 0; i < seckill.getSecList().getList().size(); i++) {
                        if (i == 0) {
                            ImageLoader.displayRImage(seckill.getSecList().getList().get(i).getVgoods_coverimg(), ivFirstSpikeTwo, DensityUtils.dp2px(5));
                            tvFirstSpikeOriginalPriceOne.setText("¥" + seckill.getSecList().getList().get(i).getPrice_sale());
                            tvFirstSpikeMarketPriceOne.setText("¥" + seckill.getSecList().getList().get(i).getPrice_market());
                        } else if (i == 1) {
                            ImageLoader.displayRImage(seckill.getSecList().getList().get(i).getVgoods_coverimg(), ivFirstSpikeThree, DensityUtils.dp2px(5));
                            tvFirstSpikeOriginalPriceTwo.setText("¥" + seckill.getSecList().getList().get(i).getPrice_sale());
                            tvFirstSpikeMarketPriceTwo.setText("¥" + seckill.getSecList().getList().get(i).getPrice_market());
                        } else if (i == 2) {
                            ImageLoader.displayRImage(seckill.getSecList().getList().get(i).getVgoods_coverimg(), ivFirstSpikeFour, DensityUtils.dp2px(5));
                            tvFirstSpikeOriginalPriceThree.setText("¥" + seckill.getSecList().getList().get(i).getPrice_sale());
                            tvFirstSpikeMarketPriceThree.setText("¥" + seckill.getSecList().getList().get(i).getPrice_market());
                        }
                    }
                    long timeStart = seckill.getSecList().getTime_s();
                    long timeEnd = seckill.getSecList().getTime_e();
                    long timeCurrent = seckill.getSecList().getTime_curt();
                    // The label takes the session-end wording only when the current time lies
                    // strictly between start and end. At exactly the start or end, or outside the
                    // window, it takes the start wording.
                    if (timeStart < timeCurrent && timeEnd > timeCurrent) {
                        tvJxSpikePoint.setText(seckill.getSecList().getTime_point() + "点场结束");
                    } else {
                        tvJxSpikePoint.setText(seckill.getSecList().getTime_point() + "点场开始");
                    }
                }
            }
            // Runs even when the list is absent, because showSpikeTime checks getSecList itself.
            showSpikeTime(seckill);
        }
    }

    /**
     * Counts down to the session start while it has not begun, or to its end while it runs, with
     * the end time inclusive. After the end, times stays 0 and the timer is not started.
     */
    private void showSpikeTime(NewFirstBean.SkInfoBean seckill) {
        if (seckill.getSecList() != null) {
            int hour = 0;
            int minute = 0;
            int second = 0;
            int current_time = seckill.getSecList().getTime_curt();
            int start_time = seckill.getSecList().getTime_s();
            int end_time = seckill.getSecList().getTime_e();
            int times = 0;
            if (current_time < start_time) {
                times = start_time - current_time;
            } else if (current_time <= end_time) {
                times = end_time - current_time;
            }
            if (times > 0) {
                // Splits the remaining seconds into hours, minutes and seconds. For 3725 seconds,
                // temp = 125, hour = 1, minute = 2 and second = 5. For 59 seconds the else branch
                // gives minute 0 and second 59.
                int temp = times % 3600;
                if (times > 3600) {
                    hour = times / 3600;
                    if (temp != 0) {
                        if (temp > 60) {
                            minute = temp / 60;
                            if (temp % 60 != 0) {
                                second = temp % 60;
                            }
                        } else {
                            second = temp;
                        }
                    }
                } else {
                    minute = times / 60;
                    if (times % 60 != 0) {
                        second = times % 60;
                    }
                }
                // The timer view gets this fragment, the split time, its two backgrounds and white
                // digits before start() begins the countdown.
                tvTime.setActivity(this);
                tvTime.setTime(hour, minute, second);
                tvTime.setFontLeftBackground(R.drawable.bg_left_time);
                tvTime.setFontRightBackground(R.drawable.bg_right_time);
                tvTime.setFontColor("#ffffff");
                tvTime.start();
            }
        }
    }


    /**
     * Requests one page of 20 goods for the current page and optional category, sending an empty
     * userid when logged out. A response fills the category titles only while that adapter is
     * empty, selecting the first one, so later responses never reset the titles or the user's
     * selection.
     */
    private void loadMoreData() {
        showLoadingDialog();
        Map<String, String> post = new HashMap<>();
        post.put("app", "Index");
        post.put("class", "HomeContents");
        if (categoryId != null) {
            post.put("category_id", categoryId);
        }
        post.put("p", "" + page);
        post.put("psize", "20");
        post.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");
        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", post).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(@NonNull String s) {
                cancelLoadingDialog();
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                FirstGoodsBean data = JsonUtil.getModel(s, FirstGoodsBean.class);
                if (data != null) {
                    if (firstGoodsTitleAdapter.getData().size() == 0) {
                        for (int i = 0; i < data.getCategorys().size(); i++) {
                            if (i == 0) {
                                data.getCategorys().get(i).setSelect(true);
                            } else {
                                data.getCategorys().get(i).setSelect(false);
                            }
                        }
                        firstGoodsTitleAdapter.setData(data.getCategorys());
                    }

                    // Page 1 replaces the list and later pages append, so every caller that wants
                    // a fresh list must set page to 1 first.
                    if (page == 1) {
                        firstGoodsAdapter.setData(data.getList());
                    } else {
                        firstGoodsAdapter.addMoreData(data.getList());
                    }
                }
                // The banner card is made visible after any successful goods response, even when
                // parsing yields nothing.
                cv_banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Fetches the top section, always sending the app version code and sending userid only when
     * logged in. A parsed response goes to showTop.
     */
    private void loadData() {
        showLoadingDialog();
        Map<String, String> post = new HashMap<>();
        post.put("app", "Index");
        post.put("class", "NewHome2");
        if (User.isLogin()) {
            post.put("userid", User.getInstance().getUserid());
        }
        post.put("versionCode", "" + AppUtils.getVersionCode());
        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", post).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(@NonNull String s) {
                cancelLoadingDialog();
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                NewFirstBean data = JsonUtil.getModel(s, NewFirstBean.class);
                if (data != null) {
                    showTop(data);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Only a request that carried userid is retried. The same map is reused with the
                // key removed, so a failed retry reaches only the plain cleanup and cannot chain
                // further.
                if (post.containsKey("userid")) {
                    // retry once without the user id
                    post.remove("userid");
                    mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", post).safeSubscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onNext(@NonNull String s) {
                            cancelLoadingDialog();
                            refreshLayout.endLoadingMore();
                            refreshLayout.endRefreshing();
                            NewFirstBean data = JsonUtil.getModel(s, NewFirstBean.class);
                            if (data != null) {
                                showTop(data);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            cancelLoadingDialog();
                            refreshLayout.endLoadingMore();
                            refreshLayout.endRefreshing();
                        }
                    });
                } else {
                    cancelLoadingDialog();
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                }
            }
        });
    }

    public void showAllType(CommodityClassifyListResponse data) {

    }


    public void showGoods(NewFirstPageCommandData data) {

    }

    /**
     * Rebuilds the news flipper from scratch: old rows are removed, one row is added per item, and
     * each row's click opens that item's article. The index is copied into j because a lambda can
     * capture only effectively final variables. Rows switch every 5000 ms, and a null list leaves
     * the previous rows in place.
     */
    public void showNews(List<NewFirstBean.ContentBean> data) {
        if (data != null) {
            try {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                newsViewFlipper.removeAllViews();
                for (int i = 0; i < data.size(); i++) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.news_first_flipper, null);
                    newsViewFlipper.addView(inflate);
                    TextView tvNews = (TextView) inflate.findViewById(R.id.tv_news);
                    tvNews.setText(data.get(i).getTitle());
                    int j = i;
                    tvNews.setOnClickListener(v -> {
                        newJump(data.get(j).getContent_id());
                    });
                }
                newsViewFlipper.setFlipInterval(5000);
                newsViewFlipper.startFlipping();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showMsgNum(String data) {

    }

    /**
     * Maps a nav item's type, and for type "1" its category id, to a screen, recording analytics
     * events on the way. Category "126" and types "6", "10", "11" and "12" send a logged-out user
     * to login instead. Type "2" and a logged-in type "11" only record an event, and unknown types
     * do nothing.
     */
    public void navigationJump(String categoryId, String type, String title) {
        if ("1".equals(type)) {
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
                // Any other category id under type 1 opens the generic category screen with that
                // id and the nav title, under an event named after the id, so id 57 logs tab_57.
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
            if (User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), ShopCartActivity.class, "进入渠道", "导航");
                MobclickAgent.onEvent(getActivity(), "tab_6");
            } else {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                MobclickAgent.onEvent(getActivity(), "tab_6_LoginActivity");
            }
        } else if ("8".equals(type)) {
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
                ZhugeUtil.trackSamppleEvent("首页-融信速贷");
            }
        } else if ("12".equals(type)) {
            if (!User.isLogin()) {
                ABAppUtil.moveTo(getActivity(), LoginActivity.class, "进入渠道", "导航");
            } else {
                // Type 12 also needs a non-empty username; without one a toast is shown and the
                // user goes to the mobile-number screen with type "1".
                String name = User.getInstance().getUsername();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showMsg("请先设置手机号");
                    ABAppUtil.moveTo(getActivity(), ChangeMobileActivity.class, "type", "1");
                } else {
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-一家配送");
                    ABAppUtil.moveTo(getActivity(), YJBLMainActivity.class, "进入渠道", "导航");
                    MobclickAgent.onEvent(getActivity(), "FirstYJBL");
                }
            }
        }
    }


    private void jumpSendActivity() {
        // Asks for coarse and fine location through PermissionX, showing a reason dialog before
        // the request and a settings dialog for permanently denied permissions. SendActivity opens
        // only when every requested permission is granted; otherwise nothing happens.
        PermissionX.init(FirstHomeFragment.this)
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

    /**
     * Shared target for every spike tap in onClick: records two analytics events, then opens the
     * spike screen with the home page as entry channel.
     */
    private void seckillJump() {
        MobclickAgent.onEvent(getActivity(), "SecKillActivity");
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-秒杀");
        ABAppUtil.moveTo(getActivity(), SpikeActivity.class, "进入渠道", "首页");
    }


    /**
     * Opens a news article by its content id, tagged with the home page as entry channel.
     */
    private void newJump(String content_id) {
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-资讯");
        ABAppUtil.moveTo(getActivity(), InformationParticularsAllActivity.class, "content_id", content_id, "进入渠道", "首页");
    }

    /**
     * Opens the goods detail screen, passing the id under the key "ID" with the home page as entry
     * channel.
     */
    private void goodJump(String id) {
        ZhugeUtil.trackSamppleEvent("首页-商品");
        ABAppUtil.moveTo(getActivity(), NewGoodActivity.class, "ID", id, "进入渠道", "首页");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 1971) {
            ToastUtils.showToast("照相机权限获取成功");
        } else if (requestCode == 18135) {
            ABAppUtil.moveTo(getActivity(), SendActivity.class);
        } else if (10032 == requestCode) {
            ABAppUtil.moveTo(getActivity(), OilMainActivity.class);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 1971) {
            if (perms.contains(Manifest.permission.CAMERA)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("申请照相机权限")
                        .setRationale("使用摄像头需要相机权限")
                        .setPositiveButton("申请")
                        .setNegativeButton("取消")
                        .build().show();
            }
            Toast.makeText(getActivity(), "如需扫码请在系统设置允许相机权限", Toast.LENGTH_LONG).show();
        } else if (requestCode == 18135) {
            if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION) && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("申请位置权限")
                        .setRationale("开通定位权限及存储权限才可正常使用该模块")
                        .setPositiveButton("申请")
                        .setNegativeButton("取消")
                        .build().show();
            }
        }
    }
}
