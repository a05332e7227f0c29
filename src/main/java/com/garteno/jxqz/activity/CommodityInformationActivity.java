/*
 * Shows one product's detail screen: a header with banner images, price, flash-sale countdown,
 * coupons, store info and a web body sits above a paged list of comments. onCreate reads the "ID"
 * extra and calls setRequest, which starts the detail, first comment page and cart-count requests.
 * A successful detail response fills dataBean and runs initEvent, which also starts the invite and
 * coupon requests. The cart and buy buttons pass through onClick, which opens the spec dialog when
 * the product has attributes; the dialog's commit sets attId, quantity and myChoose, then runs the
 * chosen action. setTime writes the static BuyTagUtil.buyTag that addShopCar and commitOrder
 * check, and onDestroy resets it to "0".
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommodityInformationAdapter;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.StoreDetailCouponAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.dialog.ShareDialog;
import com.garteno.jxqz.dialog.ShopTagDiglog;
import com.garteno.jxqz.dialog.WrongMessageDialog;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.bean.StoreCouponBean;
import com.garteno.jxqz.http.response.AddShopCarResponse;
import com.garteno.jxqz.http.response.CarNumberResponse;
import com.garteno.jxqz.http.response.CommodityInformationResponse;
import com.garteno.jxqz.http.response.InformationParticularsAllCommentResponse;
import com.garteno.jxqz.http.response.StoreCouponResponse;
import com.garteno.jxqz.listener.AddShopCarListener;
import com.garteno.jxqz.listener.CollectCommodityListener;
import com.garteno.jxqz.listener.EvaluateShowAllListener;
import com.garteno.jxqz.listener.ShopCarListener;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ListToDigitGroup;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CommedityTimerView;
import com.garteno.jxqz.view.LoadMoreListView;
import com.garteno.jxqz.view.MyListView;
import com.garteno.jxqz.view.MySwipeRefreshLayout;
import com.garteno.jxqz.view.TagContainerLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 商品详情
 */
public class CommodityInformationActivity extends BaseActivity implements OnClickListener {
    private LoadMoreListView listView;// listView
    private MySwipeRefreshLayout swipe;// 下拉加载
    private TextView addShopCarTextView, buyTextView;// 加入购物车、立即购买
    private CheckBox collect;// 收藏
    private TextView themeTextView, subtitleTextView;// 标题、副标题
    private TextView newMoneyTextView, oldMoneyTextView;// 新、旧价格
    private ImageView iv_search;
    private ImageView ivFullView;//360全景
    private ImageView iv_wrong_message;//抱歉纠错
    private MyListView couponListView;// 优惠券listView
    public TextView couponEmptyView;// 优惠券空
    private TextView nameTextView, addressTextView, phoneTextView;// 店铺名、地址、电话
    private TextView standardTextView;// 商品规格
    private TextView detailsTextView;// 商品详情
    private ImageButton goShopCar;// 购物车
    private ImageButton share;// 分享
    private ArrayList<CommodityInformationResponse.DataBean.AttachmentSBean> picture;// 图片
    private TextView evaluatePeopleNumber;// 评价人数
    private View view;// 头的View
    private CommodityInformationAdapter adapter;// 商品详情
    /**
     * Accumulates comments across pages; the adapter is built on this same list instance, so
     * appending and calling notifyDataSetChanged is enough to show new pages.
     */
    private List<InformationParticularsAllCommentInformationBean> commentListEntityTotal = new ArrayList<InformationParticularsAllCommentInformationBean>();
    private String id;// ID
    /**
     * Page number string taken from the comment response; setListView clears the accumulated list
     * only when it equals "1", and an empty response sets it to "0" so nothing is cleared.
     */
    private String currentPage;// 判断当前是否为第一页
    private MyBanner titleViewPager;// 广告条viewPager
    private LinearLayout shopDetail, pointLayout;// 商家、点线性布局
    private TextView tvWrongMessagel;//抱歉纠错
    private TextView evaluateUserNumber, ratingBarNumberAll;// 用户评论数、所有星的分数
    private RatingBar ratingBarAll;// 评价等级
    private WebView shopDetailWebView;// 商品详情（网页）
    private RelativeLayout rl_daijinquan;// 代金圈 隐藏
    private CommodityInformationResponse.DataBean.AttachmentSBean pictureBean;
    private TextView tv_car_number;
    private CommedityTimerView commedityTimerView;
    private RelativeLayout rl_seckill;
    private TextView tv_to_now, tv_to_finish;
    private String type; // 类型
    private LinearLayout ll_tell;
    private TextView tv_buy_money;
    private TextView tv_rongxin_reduce;
    private TextView tv_detail_size; //商品尺寸，规格

    private View includeView;//头标题
    private boolean hasSize; //是否有尺寸，规格选项

    private TextView item_have_scale; //已售量
    private long startTimeTk, endTimeTk;// 有效期开始、结束时间
    private InviteForCoupons.DataBean notice;
    String inviteResult;
    private MyListView lvRelateCommodi;//相关商品
    /**
     * Built only when the invite response arrives, and requestInvite runs only for a logged-in
     * user, so the share dialog can receive null if it is opened before that or while logged out.
     */
    private String shareUrl;
    /**
     * A null list means the product has no spec options: hasSize stays false, the spec row is
     * hidden and no spec dialog is built.
     */
    private List<CommodityInformationResponse.DataBean.AttributeBean> attributeBeanList; //商品寸尺

    /**
     * Created only by initShopTagDialog, which runs only when attributes exist; onClick shows it
     * only when hasSize is true or from the spec row, which is hidden when there are none.
     */
    private ShopTagDiglog shopTagDiglog;

    private String invite_code;

    private String bodyUrl;
    /**
     * Filled in getDataFromNet from whichever picture list the banner uses.
     */
    private String[] imgDigitGroup;

    private LinearLayout ll_detail_size; //尺寸，规格选项控件linearLayout

    /**
     * Not assigned or read anywhere in this class.
     */
    private AddShopCarListener addShopCarListener;
    private StoreDetailCouponAdapter couponAdapter;
    private ProgressDialog dialog;

    /**
     * 弹框标记
     * 1 加入购物车
     * 2立即购买
     */
    private String isBuy = "0";
    /**
     * Handles message codes 1 and 2 for the countdown; onDestroy removes any pending messages with
     * those codes before the activity goes away.
     */
    public MyHandler handler = new MyHandler(this);
    /**
     * start, end and current are server timestamps in seconds, parsed to int in initEvent; the
     * handler's code-1 branch reads end minus start.
     */
    private int start;
    private int end;
    private int current;
    /**
     * Item count chosen in the spec dialog; it stays 0 until that dialog is committed and is sent
     * as a string to the cart request and the order screen.
     */
    private int quantity; //数量
    /**
     * Id of the chosen spec; empty until the dialog is committed, and both purchase paths refuse
     * to continue while it is empty and hasSize is true.
     */
    private String attId; //尺寸ID
    private String myChoose; //选择的内容

    /**
     * Starts as the "ID" extra and is overwritten in initEvent with the content id the server
     * returns, which later requests and the share link use.
     */
    private String content_id = "";// ID
    /**
     * Server flag read by commitOrder and the share button; the value "0" blocks both, with a
     * dialog or a toast.
     */
    private String is_shelf; // 商品是否下架 1 上架  0 下架
    private List<StoreCouponBean> couponList;
    /**
     * Set in initEvent just before requestCoupon, which reads it, and used again by the address
     * click and the order bundle.
     */
    private String storeId; // 商家ID

    /**
     * Static nested handler that keeps only a weak reference to the activity, so a queued message
     * cannot keep a finished screen in memory and is dropped once the activity has been collected.
     * Code 1 restarts the countdown view from the span end minus start, split into hours, minutes
     * and seconds; code 2 restarts it at zero without changing its label text.
     */
    public static class MyHandler extends Handler {
        //创建一个弱引用变量用来保存Activity实例
        WeakReference<CommodityInformationActivity> activityRef;

        MyHandler(CommodityInformationActivity activity) {
            activityRef = new WeakReference<CommodityInformationActivity>(activity);
        }

        //使用静态内部类Handler,并且持有Activity实例的弱引用,并且在使用实例前判空
        @Override
        public void handleMessage(Message msg) {
            CommodityInformationActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 1) {

                    // The span is the whole sale window, not the time left; for example, 7385
                    // seconds gives temp 185, h 2, then d 3 and s 5, so d holds minutes.
                    int diffTime = activity.end - activity.start;
                    int h = 0;
                    int d = 0;
                    int s = 0;
                    if (diffTime > 0) {
                        int temp = diffTime % 3600;
                        // Exactly 3600 is not greater than 3600, so it falls to the else branch
                        // and gives h 0, d 60, s 0.
                        if (diffTime > 3600) {
                            h = diffTime / 3600;
                            if (temp != 0) {
                                // A remainder of 60 seconds or less is put into s unchanged with d
                                // set to 0; only a larger remainder is split into minutes and
                                // seconds.
                                if (temp > 60) {
                                    d = temp / 60;
                                    s = temp % 60;
                                    if (s == 0) {
                                        s = 0;
                                    }
                                } else {
                                    d = 0;
                                    s = temp;
                                }
                            } else {
                                d = 0;
                                s = 0;
                            }
                        } else {
                            d = diffTime / 60;
                            s = diffTime % 60;
                            if (s == 0) {
                                s = 0;
                            }
                        }
                        // The label, owning activity, time, background and colour are all set
                        // before start, so the view begins from the newly computed values.
                        activity.commedityTimerView.setBuyTag("距结束");
                        activity.commedityTimerView.setActivity(activity);
                        activity.commedityTimerView.setTime(h, d, s);
                        activity.commedityTimerView.setLayoutBackground(R.drawable.bg_time_kuang);
                        activity.commedityTimerView.setFontColor("#333333");
                        activity.commedityTimerView.start();
                    }
                } else if (msg.what == 2) {
                    int h = 0;
                    int d = 0;
                    int s = 0;
                    activity.commedityTimerView.setActivity(activity);
                    activity.commedityTimerView.setTime(h, d, s);
                    activity.commedityTimerView.setLayoutBackground(R.drawable.bg_time_kuang);
                    activity.commedityTimerView.setFontColor("#333333");
                    activity.commedityTimerView.start();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ContentView
        setContentView(R.layout.activity_commodity_information);
        // 接值
        try {
            // When "ID" is missing, content_id stays "" and invite_code stays null; both are later
            // sent as they are.
            if (getIntent().getStringExtra("ID") != null) {
                content_id = getIntent().getStringExtra("ID");
                invite_code = getIntent().getStringExtra("invite_code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passed unchanged to the order screen as the "type" extra.
        type = getIntent().getStringExtra("type");
        //设置标题
        setTitle(getString(R.string.details));
        // 初始化View
        initView();
        // 联网请求
        setRequest();
    }

    /**
     * 初始化View
     */
    private void initView() {
        goShopCar = (ImageButton) findViewById(R.id.head_shopCar);// 购物车
        iv_search = (ImageView) findViewById(R.id.iv_search);// 搜索图片
        // INVISIBLE rather than GONE keeps the icon's space in the title bar layout.
        iv_search.setVisibility(View.INVISIBLE);// 隐藏搜索图片
        listView = (LoadMoreListView) findViewById(R.id.activity_commodity_information_listView);// listView
        swipe = (MySwipeRefreshLayout) findViewById(R.id.activity_commodity_information_swipeRefreshLayout);// 下拉刷新
        share = (ImageButton) findViewById(R.id.activity_commodity_information_share_imageButton);// 分享
        collect = (CheckBox) findViewById(R.id.activity_commodity_information_collect_imageButton);// 收藏
        addShopCarTextView = (TextView) findViewById(R.id.activity_commodity_information_addShopCar_textView);// 加入购物车
        buyTextView = (TextView) findViewById(R.id.activity_commodity_information_buy_textView);// 立即购买
        // The header is inflated without a parent, so every header child is looked up on this view
        // and not on the activity.
        view = View.inflate(this, R.layout.item_activity_commodity_information_head, null);// 头的View
        rl_seckill = (RelativeLayout) view.findViewById(R.id.rl_seckill);
        tv_to_now = (TextView) view.findViewById(R.id.tv_to_now);
        tv_to_finish = (TextView) view.findViewById(R.id.tv_to_finish);
        commedityTimerView = (CommedityTimerView) view.findViewById(R.id.tv_time);
        pointLayout = (LinearLayout) view.findViewById(R.id.point_linearLayout);// 点线性布局
        ivFullView = (ImageView) view.findViewById(R.id.commodi_information_full_view);//360全景
        lvRelateCommodi = (MyListView) view.findViewById(R.id.lv_relate_commodi);//相关商品
        titleViewPager = (MyBanner) view.findViewById(R.id.carouselViewPager);// Viewpager
        themeTextView = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_shopActivity_textView);// 标题
        subtitleTextView = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_introduce_textView);// 副标题
        newMoneyTextView = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_newMoney_textView);// 新价格
        oldMoneyTextView = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_oldMoney_textView);// 旧价格
        item_have_scale = (TextView) view.findViewById(R.id.item_have_scale);
        ll_tell = (LinearLayout) view.findViewById(R.id.ll_tell);
        tv_buy_money = (TextView) view.findViewById(R.id.tv_buy_money);
        tv_rongxin_reduce = (TextView) view.findViewById(R.id.tv_rongxin_reduce);
        ll_detail_size = (LinearLayout) view.findViewById(R.id.ll_detail_size);// 更多规格
        tv_detail_size = (TextView) view.findViewById(R.id.tv_detail_size);//更多规格
        // Only the spec row listener is set here; the cart and buy buttons get their listeners in
        // initEvent, so taps on them do nothing until details have loaded.
        tv_detail_size.setOnClickListener(this);
        ratingBarAll = (RatingBar) view.findViewById(R.id.item_activity_commodity_information_details__ratingBar);// 所有星星的等级
        ratingBarNumberAll = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_number_textView);// 所有星星的分数
        evaluatePeopleNumber = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_evaluatePeopleNumber_textView);// 评价人数
        rl_daijinquan = (RelativeLayout) view.findViewById(R.id.rl_daijinquan);
        couponEmptyView = (TextView) view.findViewById(R.id.activity_store_detail_empty_coupon);// 优惠券为空
        couponListView = (MyListView) view.findViewById(R.id.activity_store_detail_coupon_listView);
        // The list shows this text view whenever it has no adapter or an empty one; the coupon
        // handlers change its text to report failure or no data.
        couponListView.setEmptyView(couponEmptyView);// 设置空视图
        shopDetail = (LinearLayout) view.findViewById(R.id.item_activity_commodity_information_details_shopDetail_linearLayout);// 店铺
        nameTextView = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_shopName_textView);// 店铺名
        iv_wrong_message = (ImageView) view.findViewById(R.id.iv_wrong_message);
        tvWrongMessagel = (TextView) view.findViewById(R.id.tv_wrong_message);
        addressTextView = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_shopAddress_textView);// 详细地址
        phoneTextView = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_shopPhone_textView);// 电话
        standardTextView = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_commodityStandard_textView);// 商品规格
        detailsTextView = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_activityDetails_textView);// 活动详情
        evaluateUserNumber = (TextView) view.findViewById(R.id.item_activity_commodity_information_details_userEvaluateNumber_textView);// 用户评论
        shopDetailWebView = (WebView) view.findViewById(R.id.item_activity_commodity_information_details_webView);// 商品详情
        // 设置当前为false
        setIsRefresh(false);
        // 下拉刷新
        setIsHaveHeader(true);
        // Hands the swipe layout and list to the base class's pull-to-refresh and load-more
        // handling, which later calls getPage.
        initPullToRefresh(swipe, listView);
        // 添加头部
        listView.addHeaderView(view);

        // The cart badge lives in the included title bar, not in the list header, so it is looked
        // up there.
        includeView = findViewById(R.id.activity_commodity_information_head);
        tv_car_number = (TextView) includeView.findViewById(R.id.tv_car_number);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // When the product has specs, isBuy records which action the dialog's commit should run;
        // without specs the action runs at once.
        if (viewId == R.id.activity_commodity_information_addShopCar_textView) {//加入购物车
            if (hasSize) {
                isBuy = "1";
                shopTagDiglog.show();
            } else {
                addShopCar();
            }
        } else if (viewId == R.id.activity_commodity_information_buy_textView) {//立即购买
            if (hasSize) {
                isBuy = "2";
                shopTagDiglog.show();
            } else {
                commitOrder();
            }
        } else if (viewId == R.id.tv_detail_size) { //更多   规格
            // "0" means committing the dialog only stores the selection and updates the row text,
            // without adding to the cart or ordering.
            isBuy = "0";
            shopTagDiglog.show();
        }
    }

    /**
     * Builds the spec dialog from the product's attributes, stock, price and default image; it is
     * called from initEvent only when attributes exist.
     */
    private void initShopTagDialog(String stock, String price, String image) {

        // The banned colour set uses the no-argument constructor, while the default and clicked
        // sets take background and text colours from resources with 0 in the middle argument.
        TagContainerLayout.ViewColor banViewColor = new TagContainerLayout.ViewColor();

        TagContainerLayout.ViewColor defaultViewColor = new TagContainerLayout.ViewColor(ContextCompat
                .getColor(this,
                        R.color.backGroundColor), 0, ContextCompat
                .getColor(this,
                        R.color.textColor));

        TagContainerLayout.ViewColor clickViewColor = new TagContainerLayout.ViewColor(ContextCompat.getColor(this,
                R.color.clickBackGroundColor), 0, ContextCompat
                .getColor(this,
                        R.color.clickTextColor));


        ShopTagDiglog.Builder builder = new ShopTagDiglog.Builder(this)
                .setBanViewColor(banViewColor)
                .setDefaultViewColor(defaultViewColor)
                .setClickViewColor(clickViewColor)
                .setManager(mDataManager)
                .setContentId(content_id)
                .setTagBean(attributeBeanList)
                .setImage(image)
                .setStock(stock)//库存
                .setPrice(price);

        shopTagDiglog = builder.create();


        // The commit callback is the only place attId, quantity and myChoose are set, and
        // addShopCar and commitOrder read those fields afterwards.
        shopTagDiglog.setListener(new ShopTagDiglog.OnCommitClickListener() {
            @Override
            public void onCommitClickListener(String attributeId, int count, String chooseText) {

                attId = attributeId;
                quantity = count;
                myChoose = chooseText;

                tv_detail_size.setText("已选择" + chooseText);

                // TextUtils.equals treats null safely, and the "0" value matches neither branch,
                // so only the label changes.
                if (TextUtils.equals(isBuy, "1")) {
                    addShopCar();
                } else if (TextUtils.equals(isBuy, "2")) {
                    commitOrder();
                }
            }
        });

    }


    /**
     * Checks run in order: no data loaded, not logged in, product off the shelf, flash sale not
     * started or ended, voucher expired, spec not chosen; the first match shows a dialog and
     * stops.
     */
    private void commitOrder() {
        if (dataBean == null) {
            return;
        }
        if (User.isLogin()) {
            // is_shelf is read without a null check and is only set once initEvent has reached
            // that assignment.
            if (is_shelf.equals("0")) {
                new AutoDialog(CommodityInformationActivity.this).setContent("该商品已下架，不能购买").show();
            } else {
                // buyTag "1" and "3" are set by setTime for before-start and after-end; any other
                // value, including the "0" reset, allows buying.
                if (BuyTagUtil.buyTag.equals("1")) {
                    new AutoDialog(CommodityInformationActivity.this).setContent("秒杀未开始").show();
                } else if (BuyTagUtil.buyTag.equals("3")) {
                    new AutoDialog(CommodityInformationActivity.this).setContent("秒杀已结束").show();
                } else {
                    long time = System.currentTimeMillis();
                    // The && stops the expiry parse for non-voucher products; appending "000"
                    // turns seconds into milliseconds, for example 1234 becomes 1234000, so it can
                    // be compared with currentTimeMillis.
                    if ("1".equals(dataBean.getIs_tickets()) && time > Long.parseLong(dataBean.getTicket_time_end() + "000")) {
                        new AutoDialog(CommodityInformationActivity.this).setContent("该商品已过期").show();
                    } else {
                        if (hasSize) {  //有选择项
                            if (TextUtils.isEmpty(attId)) {
                                new AutoDialog(CommodityInformationActivity.this).setContent("请选择规格").show();
                                return;
                            }
                        }

                        // The bundle carries everything the order screen needs, so that screen
                        // does not reload the product.
                        Intent intentFile = new Intent(CommodityInformationActivity.this, NewSureOrderActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("store_name", dataBean.getStore()
                                .getStore_name());// 店名
                        mBundle.putString("store_id", dataBean.getStore()
                                .getStore_id());// ID
                        mBundle.putString("store_image", dataBean
                                .getImage_default());// 头像
                        mBundle.putString("shop_name", dataBean.getName());// 商品名
                        mBundle.putString("shop_price", dataBean.getPrice());// 商品价格
                        mBundle.putString("isRongXin", dataBean.getRx_reduce()); // 是否可以使用融信立减
                        mBundle.putString("content_id", dataBean.getContent_id());// 商品ID
                        mBundle.putString("is_need_card", dataBean.getIs_need_idcard());
                        mBundle.putString("startTimeTk", dataBean.getTicket_time_start());// 开始时间
                        mBundle.putString("endTimeTk", dataBean.getTicket_time_end());// 结束时间
                        mBundle.putString("last_order_time", dataBean.getLast_order_time());// 最晚提货
                        mBundle.putString("Type", "0");// 类型
                        mBundle.putString("goods_type", goods_type);// type
                        mBundle.putString("is_tickets", dataBean.getIs_tickets());// 是否是代金券
                        mBundle.putString("type", type);
                        // This second "store_id" entry replaces the one above, so the value sent
                        // is storeId from the store bean.
                        mBundle.putString("store_id", storeId); //店铺ID
                        // 是否有邀请码
                        mBundle.putString("invite_code", invite_code);
                        mBundle.putString("attId", attId);
                        mBundle.putString("attribute", myChoose);
                        // Sent as a string; it is "0" when the spec dialog was never committed.
                        mBundle.putString("quantity", quantity + "");

                        intentFile.putExtras(mBundle);
                        startActivity(intentFile);
                    }
                }
            }
        } else {
            // The dialog is final so the button callbacks can dismiss it; "yes" opens the login
            // screen and "no" only closes it.
            final NormalDialog dialog = new NormalDialog(CommodityInformationActivity.this);
            dialog.setContent("是否登录？").addButton("是", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ABAppUtil.moveTo(CommodityInformationActivity.this, LoginActivity.class);
                    dialog.dismiss();
                }
            }).addButton("否", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * 加入购物车
     */
    private void addShopCar() {
        // Nothing happens until the detail response has set dataBean, which happens only when it
        // carried both data and store.
        if (dataBean == null) {
            return;
        }
        if (User.isLogin()) {
            // Stock is parsed as an int; a non-numeric or null value throws out of the click
            // handler instead of showing the stock dialog.
            if (Integer.parseInt(dataBean.getStock()) > 0) {
                if (BuyTagUtil.buyTag.equals("1")) {
                    new AutoDialog(CommodityInformationActivity.this).setContent("秒杀未开始").show();
                } else if (BuyTagUtil.buyTag.equals("3")) {
                    new AutoDialog(CommodityInformationActivity.this).setContent("秒杀已结束").show();
                } else {
                    if (hasSize) {  //有选择项
                        // Only a spec chosen through the dialog lets the spec version of the
                        // request run; otherwise the user is asked to choose one.
                        if (!TextUtils.isEmpty(attId)) {
                            requestAddShopCar(dataBean.getContent_id(), attId);
                        } else {
                            new AutoDialog(CommodityInformationActivity.this).setContent("请选择规格").show();
                        }
                    } else {
                        // The one-argument request always sends quantity "1" and no attribute.
                        requestAddShopCar(dataBean.getContent_id());
                    }
                }
            } else {
                new AutoDialog(CommodityInformationActivity.this).setContent("库存不足").show();
            }
        } else {
            final NormalDialog dialog = new NormalDialog(CommodityInformationActivity.this);
            dialog.setContent("是否登录？").addButton("是", view -> {
                ABAppUtil.moveTo(CommodityInformationActivity.this, LoginActivity.class);
                dialog.dismiss();
            }).addButton("否", view -> dialog.dismiss()).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 is the request code used when a coupon row opens the voucher screen, and only
        // a RESULT_OK reply updates the row.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String voNum;
            try {
                voNum = data.getStringExtra("count");
                // couponPosition was saved by the row click that started the voucher screen, so
                // this updates that same coupon.
                String oldTitle = couponList.get(couponPosition).getTitle();
                int indexSu = oldTitle.indexOf("余");
                // Keeps the title up to and including the first "余" and appends the new count, for
                // example "券余5张" with count "4" becomes "券余4张"; when "余" is absent the index is
                // -1, so the whole title becomes "4张".
                String suOld = oldTitle.substring(0, indexSu + 1);

                // Setting the status to "1" makes later taps on this row show the already-claimed
                // toast instead of opening the voucher screen again.
                couponList.get(couponPosition).setReceive_status("1");
                couponList.get(couponPosition).setTitle(suOld + voNum + "张");
                couponAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Null result data, a null list or a bad position all end here, leaving the row
                // unchanged.
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end calls are paired in onResume and onPause, so the analytics agent
        // times each visit to this screen.
        MobclickAgent.onPageStart("商品详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品详情");
        MobclickAgent.onPause(this);
    }

    /**
     * Runs once from onCreate; refresh and load more go through getPage instead.
     */
    private void setRequest() {
        // 移除所有的小点
        pointLayout.removeAllViews();
        // A logged-in user's id goes with both requests so the server can return per-user state
        // such as is_favorite; otherwise an empty id is sent.
        if (User.isLogin()) {
            // 请求网络商品详情信息
            requestNet(content_id, User.getInstance().getUserid());
            // 请求网络商品评论信息
            requestNetComment(content_id, "10", "1", User.getInstance().getUserid());
        } else {
            // 请求网络商品详情信息
            requestNet(content_id, "");
            // 请求网络商品评论信息
            requestNetComment(content_id, "10", "1", "");
        }
        // 监听
        listener();

        //请求购物车数量
        requestCarNumber();
    }

    // 商品详情的实体类
    private CommodityInformationResponse.DataBean dataBean;

    /**
     * 请求网络商品详情信息
     */
    private void requestNet(String contentId, String userid) {
        // The loading dialog is closed on both success and error, so a failed request does not
        // leave it showing.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Goods");
        map.put("class", "GetGoodsDetail32");
        // The same fixed sign value is sent with most requests in this class.
        map.put("sign", "123456");
        map.put("content_id", contentId);
        map.put("userid", userid);
        mDataManager.loadPostJsonResponse("https://www.mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                cancelLoadingDialog();
                getDataFromNet(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * 获取商品详情的请求
     *
     * @param result 请求到的数据
     */
    private void getDataFromNet(String result) {
        // 成功
        if (result != null) {
            // 实例化Gson
            Gson gson = new Gson();
            // 指定解析类型
            CommodityInformationResponse commodityInformationResponse = gson.fromJson(result, CommodityInformationResponse.class);
            cancelLoadingDialog();
            // Status "0" means success; any other status shows the server's message and leaves the
            // screen unfilled.
            if ("0".equals(commodityInformationResponse.getStatus())) {
                // 获取实体类
                if (commodityInformationResponse.getData() != null && commodityInformationResponse.getData().getStore() != null) {

                    dataBean = commodityInformationResponse.getData();
                    try {
                        // initEvent parses several server strings, and an exception part way
                        // through stops the rest of the header from being filled and its later
                        // listeners from being attached.
                        initEvent(dataBean, commodityInformationResponse.getData().getStore());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 广告条的图片
                    if (commodityInformationResponse.getData().getAttachment_s() != null) {
                        List<CommodityInformationResponse.DataBean.AttachmentSBean> listPicture = commodityInformationResponse
                                .getData().getAttachment_s();
                        imgDigitGroup = ListToDigitGroup.listToDigitGroup(listPicture);
                        listToNum(listPicture.size(), listPicture);
                    } else {
                        picture = new ArrayList<>();
                        for (int i = 0; i < 3; i++) {
                            pictureBean = new CommodityInformationResponse.DataBean.AttachmentSBean();
                            pictureBean.setImg_path("http://img0.imgtn.bdimg.com/it/u=3527940960,635823684&fm=21&gp=0.jpg");
                            picture.add(pictureBean);
                        }
                        imgDigitGroup = ListToDigitGroup.listToDigitGroup(picture);
                        listToNum(picture.size(), picture);
                    }

                } else {
                    try {
                        // Empty beans let initEvent run without server data; their null getters
                        // make it throw early, and the throw is caught here while dataBean stays
                        // null.
                        initEvent(new CommodityInformationResponse.DataBean(), new CommodityInformationResponse.DataBean.StoreBean());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    picture = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        pictureBean = new CommodityInformationResponse.DataBean.AttachmentSBean();
                        pictureBean.setImg_path("http://img0.imgtn.bdimg.com/it/u=3527940960,635823684&fm=21&gp=0.jpg");
                        picture.add(pictureBean);
                    }
                    imgDigitGroup = ListToDigitGroup.listToDigitGroup(picture);
                    listToNum(picture.size(), picture);
                }
            } else {
                Toast.makeText(CommodityInformationActivity.this, commodityInformationResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(CommodityInformationActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Product type from the server; "1" is a normal product and "2" a flash sale, and it is sent
     * with cart requests and to the order screen.
     */
    private String goods_type = "";

    /**
     * 初始化数据
     */
    private void initEvent(final CommodityInformationResponse.DataBean commodityBean, final CommodityInformationResponse.DataBean.StoreBean storeEntity) {

        // Only logged-in users get an invite-based share link.
        if (User.isLogin()) {
            requestInvite();
        }
        goods_type = commodityBean.getGoods_type();
        content_id = commodityBean.getContent_id();
        // Voucher products can only be bought directly; INVISIBLE keeps the cart button's space in
        // the bar.
        if ("1".equals(commodityBean.getIs_tickets())) {
            addShopCarTextView.setVisibility(View.INVISIBLE);
        }
        // goods_type "1" hides the flash-sale row and resets buyTag to "0", so a flash-sale state
        // left by an earlier item does not block buying. "2" hides the voucher row and starts the
        // countdown from the server's timestamps, not the device clock. A parse failure is
        // swallowed and leaves buyTag unchanged.
        if ("1".equals(commodityBean.getGoods_type())) { // 普通商品
            rl_seckill.setVisibility(View.GONE);
            BuyTagUtil.buyTag = "0";
        } else if ("2".equals(commodityBean.getGoods_type())) { // 秒杀商品
            rl_daijinquan.setVisibility(View.GONE);
            // The flash-sale branch removes the row's gravity.
            rl_seckill.setGravity(Gravity.NO_GRAVITY);

            try {
                if (commodityBean.getSigning_time_start() != null && commodityBean.getSigning_time_end() != null) {
                    // Each value goes through +"" before parsing, so a null timestamp becomes the
                    // text "null", throws, and is caught below without starting a countdown.
                    current = Integer.parseInt(commodityBean.getCurrent_timestamp() + "");// 当前时间
                    start = Integer.parseInt(commodityBean.getSigning_time_start() + "");// 开始时间
                    end = Integer.parseInt(commodityBean.getSigning_time_end() + "");// 结束时间
                    startTimeTk = Long.parseLong(commodityBean.getTicket_time_start());
                    endTimeTk = Long.parseLong(commodityBean.getTicket_time_end());

                    // setTime compares the server's current time with the window and sets the
                    // shared buy tag and the countdown.
                    setTime(Integer.parseInt(commodityBean.getCurrent_timestamp()), Integer
                            .parseInt(commodityBean.getSigning_time_start()), Integer.parseInt(commodityBean
                            .getSigning_time_end()));// 计算时间
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // storeId must be set before requestCoupon, which puts it in the request.
        storeId = storeEntity.getStore_id();
        requestCoupon();
        is_shelf = commodityBean.getIs_shelf();
        // 标题
        themeTextView.setText(commodityBean.getName());
        // 副标题
        subtitleTextView.setText(commodityBean.getMemo());
        // 新价格
        newMoneyTextView.setText(getResources().getString(R.string.RMB) + commodityBean.getPrice());
        //已售量
        item_have_scale.setText("已售" + commodityBean.getSalenum() + "件");
        // 融信立减
        if (Double.parseDouble(commodityBean.getRx_reduce()) > 0) {
            tv_rongxin_reduce.setText("融信支付立减 ¥ " + commodityBean.getRx_reduce() + "元");
        } else {
            tv_rongxin_reduce.setVisibility(View.GONE);

        }

        //相关商品
        TextView tvRelateCommodi = (TextView) view.findViewById(R.id.tv_relate_commodi);
        // The related-goods list and its title are shown only when the server sends a list; an
        // empty list still shows the title.
        if (commodityBean.getGoods_related() != null) {

            tvRelateCommodi.setVisibility(View.VISIBLE);
            lvRelateCommodi.setAdapter(new CommonAdapter<CommodityInformationResponse.DataBean.GoodsRelatedBean>(CommodityInformationActivity.this,
                    commodityBean.getGoods_related(), R.layout.item_add_eat) {
                @Override
                public void convert(ViewHolder viewHolder, final CommodityInformationResponse.DataBean.GoodsRelatedBean relateCommodiBean) {
                    // 商品图片
                    ImageView activityPicture = (ImageView) viewHolder.getView(R.id.item_activity_all_classify_activityPicture_imageView);
                    ImageLoader.displayImage(relateCommodiBean.getImage(), activityPicture);
                    // 商品名
                    viewHolder.setText(R.id.item_activity_all_classify_activityName_textView, relateCommodiBean.getName());
                    RelativeLayout rlRelateCommodity = (RelativeLayout) viewHolder.getView(R.id.rl_relate_commodity);
                    rlRelateCommodity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (User.isLogin()) {
                                // Tapping a related item first fetches its detail and only opens a
                                // new detail screen if that fetch succeeds.
                                requestNet1(relateCommodiBean.getContent_id(), User.getInstance().getUserid());
                            } else {
                                requestNet1(relateCommodiBean.getContent_id(), "");
                            }
                        }
                    });
                    viewHolder.setText(R.id.item_activity_all_classify_activityDetails_textView, relateCommodiBean.getMeta_title());
                    TextView tvRongXinLiJian = (TextView) viewHolder.getView(R.id.iv_rongxinlijian);
                    ImageView NeedYuyue = (ImageView) viewHolder.getView(R.id.need_yuyue);
                    NeedYuyue.setVisibility(View.INVISIBLE);
                    // 融信立减
                    if ("0.00".equals(relateCommodiBean.getRx_reduce()) || "0".equals(relateCommodiBean.getRx_reduce())) {
                        tvRongXinLiJian.setVisibility(View.GONE);
                    } else {
                        tvRongXinLiJian.setText("融信立减 ¥ " + relateCommodiBean.getRx_reduce() + "元");
                    }
                    // 新价格
                    viewHolder.setText(R.id.item_activity_all_classify_newMoney_textView, "¥ " + relateCommodiBean.getPrice());
                    // 旧价格、删除线
                    TextView itemOldMoney = (TextView) viewHolder.getView(R.id.item_activity_all_classify_oldMoney_textView);
                    // The market price is shown with a strike-through to mark it as the old price.
                    textViewAssignment(itemOldMoney, CommodityInformationActivity.this
                            .getResources().getString(R.string.RMB)
                            + relateCommodiBean.getPrice_market());

                    RatingBar rateBar = (RatingBar) viewHolder.getView(R.id.item_activity_commodity_information_evaluate_ratingBar);
                    // An average that cannot be parsed, including null, shows zero stars instead
                    // of breaking the row.
                    try {
                        rateBar.setRating(Float.parseFloat(relateCommodiBean.getRank_average()));
                    } catch (Exception e) {
                        rateBar.setRating((float) 0.0);
                    }
                }
            });

        } else {
            tvRelateCommodi.setVisibility(View.GONE);
        }

        //旧价格、删除线
        textViewAssignment(oldMoneyTextView, getResources().getString(R.string.RMB) + commodityBean.getPrice_market());

        //限购提示
        if ("1".equals(commodityBean.getIs_spec())) {
            ll_tell.setVisibility(View.VISIBLE);

            tv_buy_money.setText("特惠商品 限购" + commodityBean.getSpec_num() + "件");
        } else {
            ll_tell.setVisibility(View.GONE);
        }

        // 所有星星的评分
        if (commodityBean.getRank_average() == null || commodityBean.getRank_average().equals("")) {
            ratingBarAll.setRating((float) 0.0);
        } else {
            ratingBarAll.setRating(Float.parseFloat(commodityBean.getRank_average()));
        }
        // 所有星星的分数
        if (commodityBean.getRank_average() == null || commodityBean.getRank_average().equals("")) {
            ratingBarNumberAll.setText("0.0" + getString(R.string.minute));
        } else {
            ratingBarNumberAll.setText(commodityBean.getRank_average() + getString(R.string.minute));
        }
        // 评价人数
        String commentNumber = commodityBean.getComment_count()
                + getString(R.string.people_evaluate);
        evaluatePeopleNumber.setText(commentNumber);
        // 商品规格
        standardTextView.setText("商品规格:" + commodityBean.getProperty_name());

        attributeBeanList = commodityBean.getAttribute();
        // Attributes decide hasSize, which makes both purchase buttons go through the spec dialog.
        if (attributeBeanList == null) { //没有尺寸，规格信息
            hasSize = false;
            ll_detail_size.setVisibility(View.GONE);
        } else {
            ll_detail_size.setVisibility(View.VISIBLE);
            hasSize = true;
            initShopTagDialog(commodityBean.getStock(), commodityBean.getPrice(), commodityBean.getImage_default());
        }


        // 活动详情
        if (!TextUtils.isEmpty(commodityBean.getTicket_time_end()) && !TextUtils.isEmpty(commodityBean.getTicket_time_start())) {
            detailsTextView.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);
            Date date1 = new Date(Long.valueOf(commodityBean.getTicket_time_end()) * 1000);
            Date date11 = new Date(Long.valueOf(commodityBean.getTicket_time_start()) * 1000);
            String s_date1 = sdf.format(date1);
            String s_date11 = sdf.format(date11);

            detailsTextView.setText("有效期： " + s_date11 + "--" + s_date1);
            // For one fixed store id the validity line is hidden again after being filled.
            if (commodityBean.getStore().getStore_id().equals("770")) {
                detailsTextView.setVisibility(View.GONE);
            }
        } else {
            detailsTextView.setVisibility(View.GONE);
        }
        // 用户评论
        evaluateUserNumber.setText(commentNumber);
        // 收藏
        if ("0".equals(commodityBean.getIs_favorite())) {
            collect.setChecked(false);
            collect.setTag("0");
        } else {
            collect.setChecked(true);
            collect.setTag("1");
        }
        // 店名
        nameTextView.setText(storeEntity.getStore_name());

        iv_wrong_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error report dialog is given the store id captured from this response.
                new WrongMessageDialog(CommodityInformationActivity.this, storeEntity.getStore_id()).show();
            }
        });

        // 地址
        String addStr = getString(R.string.community_address) + storeEntity.getRegion_name()
                + storeEntity.getAddress();
        addressTextView.setText(addStr);
        // 手机号

        String phoneNumber = "" + storeEntity.getTel();
        phoneTextView.setText(phoneNumber);

        phoneTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null number skips the permission request and shows a dialog instead.
                if (storeEntity.getTel() != null && !storeEntity.getTel().equals("")) {
                    // PermissionX explains the reason before asking, offers the settings page
                    // after a permanent denial, and dials only when every requested permission is
                    // granted.
                    PermissionX.init(CommodityInformationActivity.this)
                            .permissions(Manifest.permission.CALL_PHONE)
                            .explainReasonBeforeRequest()
                            .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                                @Override
                                public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                                    scope.showRequestReasonDialog(deniedList, "需要您开启通话权限，以便您联系商家", "确定",
                                            "取消");

                                }
                            })
                            .onForwardToSettings(new ForwardToSettingsCallback() {
                                @Override
                                public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                                    scope.showForwardToSettingsDialog(deniedList, "您已拒绝电话权限,如需继续拨打电话，需要去设置中心允许电话权限", "确定",
                                            "取消");
                                }
                            })
                            .request(new RequestCallback() {
                                @Override
                                public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                    if (allGranted) {

                                        // ACTION_CALL dials straight away, which is why the
                                        // CALL_PHONE permission is requested first.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storeEntity.getTel()));
                                        startActivity(intent);
                                    }
                                }
                            });

                } else {
                    new AutoDialog(CommodityInformationActivity.this).setContent("电话号码为空").show();
                }
            }
        });

        // 加入购物车
        addShopCarTextView.setOnClickListener(this);
        // 直接购买
        buyTextView.setOnClickListener(this);
        // 进入商家
        addressTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page is opened with storeId, which was set earlier in this method.
                ABAppUtil.moveTo(CommodityInformationActivity.this, StoreAllActivity.class, "store_id", storeId);
            }
        });
        // 收藏
        collect.setOnClickListener(new CollectCommodityListener(this, collect, commodityBean));
        // 分享
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is blocked for products off the shelf; otherwise the dialog gets
                // shareUrl, which may still be null.
                if (is_shelf.equals("0")) {
                    Toast.makeText(getApplicationContext(), "该商品已下架，不能分享", Toast.LENGTH_LONG).show();
                } else {
                    ShareDialog shareDialog = new ShareDialog(CommodityInformationActivity.this);
                    shareDialog.setShareURL(shareUrl);
                    shareDialog.setContent_id(content_id);
                    shareDialog.setType("3");
                    shareDialog.setTitle(commodityBean.getName());
                    shareDialog.setContent(commodityBean.getMemo());
                    shareDialog.show();
                }
            }
        });
        // 商品详情
        if (commodityBean.getBody_url() != null && !commodityBean.getBody_url().equals("")) {
            // JavaScript is enabled only from API 17 upward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                shopDetailWebView.getSettings().setJavaScriptEnabled(true);
            }
            // File access is turned off so the loaded page cannot read local files.
            shopDetailWebView.getSettings().setAllowFileAccess(false);
            bodyUrl = "http://www.mall.example" + commodityBean.getBody_url();
            shopDetailWebView.loadUrl(bodyUrl);
        } else {
            shopDetailWebView.setVisibility(View.GONE);
        }

        // 360全景地址
        final String photo360Url = storeEntity.getPhoto360();
        // Only an empty string counts as no panorama; a null address gets the available icon and
        // goes down the open path when tapped.
        if (photo360Url != null && photo360Url.equals("")) {
            ivFullView.setImageResource(R.drawable.no_full_view);
        } else {
            ivFullView.setImageResource(R.drawable.commodities_full_view);
        }
        ivFullView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photo360Url != null && photo360Url.equals("")) {
                    Toast.makeText(CommodityInformationActivity.this, "当前商家暂无360全景展示", Toast.LENGTH_LONG).show();
                } else {
                    // Any exception from parsing or from starting the view intent, for example
                    // when no app can handle the address, shows the unavailable toast.
                    try {
                        Uri uri = Uri.parse(photo360Url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } catch (Exception e) {
                        Toast.makeText(CommodityInformationActivity.this, "本店全景暂时不可用", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    /**
     * 加入购物车请求
     */
    public void requestAddShopCar(String content_id) {
        // 联网请求数据
        HashMap<String, String> map = new HashMap<String, String>();
        // The spec-free cart request always adds one item.
        map.put("app", "Bts");
        map.put("class", "AddCarts");
        map.put("userid", User.getInstance().getUserid());
        map.put("content_id", content_id);
        map.put("quantity", "1");
        map.put("goods_type", goods_type);


        mDataManager.loadPostJsonResponse("https://www.mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                // Parsing errors in the response, including a badge that is not a number, are
                // caught here and only printed.
                try {
                    getDataAddShopCar(result);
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
            }
        });
    }

    private void getDataAddShopCar(String result) {
        // 成功
        if (result != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<AddShopCarResponse>() {
            }.getType();
            AddShopCarResponse addShopCarResponse = gson.fromJson(result, type);
            // Both branches show the server's message; only success also changes the badge.
            switch (addShopCarResponse.getStatus()) {
                case "0":
                    new AutoDialog(CommodityInformationActivity.this).setContent(addShopCarResponse.getMsg()).show();
                    // 显示购物车数量
                    int num = Integer.parseInt(tv_car_number.getText().toString()) + 1;
                    tv_car_number.setText(num + "");
                    // Showing the badge matters because the cart-count handler hides it when the
                    // count is 0 or empty.
                    tv_car_number.setVisibility(View.VISIBLE);
                    break;
                default:
                    new AutoDialog(CommodityInformationActivity.this).setContent(addShopCarResponse.getMsg()).show();
                    break;
            }
        } else {
            Toast.makeText(CommodityInformationActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 带参数的加入购物车请求
     */
    public void requestAddShopCar(String content_id, String attributeId) {
        HashMap<String, String> addShopCarMap = new HashMap<>();
        addShopCarMap.put("app", "Bts");
        addShopCarMap.put("class", "AddCarts");
        addShopCarMap.put("userid", User.getInstance().getUserid());
        addShopCarMap.put("content_id", content_id);
        // Unlike the spec-free version, this sends the dialog's quantity and the chosen attribute
        // id.
        addShopCarMap.put("quantity", quantity + "");
        addShopCarMap.put("goods_type", goods_type);
        addShopCarMap.put("att", attributeId);


        // This call uses DataManager.getDataManager() rather than the mDataManager field the other
        // requests use, and its parsing is not wrapped in a try.
        DataManager.getDataManager().loadPostJsonResponse("https://www.mall.example/apiSafe2/", addShopCarMap).safeSubscribe(new
                HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        // 成功
                        if (result != null) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<AddShopCarResponse>() {
                            }.getType();
                            AddShopCarResponse addShopCarResponse = gson.fromJson(result, type);
                            switch (addShopCarResponse.getStatus()) {
                                case "0":
                                    new AutoDialog(CommodityInformationActivity.this).setContent(addShopCarResponse
                                            .getMsg()).show();
                                    // 显示购物车数量
                                    int num = Integer.parseInt(tv_car_number.getText().toString()) + 1;
                                    tv_car_number.setText(num + "");
                                    tv_car_number.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    new AutoDialog(CommodityInformationActivity.this).setContent(addShopCarResponse
                                            .getMsg()).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(CommodityInformationActivity.this, "连接超时", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 相关商品请求
     */
    private void requestNet1(final String content_id, String userid) {
        // 联网请求数据
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Goods");
        // Uses a different class value from requestNet, and the response is used only to check
        // that the product still exists.
        map.put("class", "GetGoodsDetail3");
        map.put("sign", "123456");
        map.put("content_id", content_id);
        map.put("userid", userid);
        mDataManager.loadPostJsonResponse("https://www.mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                // Parsing failures are printed and nothing opens.
                try {
                    getDataFromNet1(result, content_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取相关商品的请求
     *
     * @param result 请求到的数据
     */
    private void getDataFromNet1(String result, String content_id1) {
        // 成功
        if (result != null) {
            // 实例化Gson
            Gson gson = new Gson();
            // 指定解析类型
            CommodityInformationResponse commodityInformationResponse = gson.fromJson(result, CommodityInformationResponse.class);
            // Status "0" opens a new instance of this activity with only the "ID" extra, so no
            // invite code is passed on.
            if ("0".equals(commodityInformationResponse.getStatus())) {
                // 跳转到自身
                ABAppUtil.moveTo(CommodityInformationActivity.this, CommodityInformationActivity.class, "ID",
                        content_id1);
            } else {
                Toast.makeText(CommodityInformationActivity.this, "该商品可能已经下架", Toast.LENGTH_LONG).show();
            }
        }
    }

    //请求邀请码，生成分享链接
    private String requestInvite() {
        // 联网请求数据
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Cas");
        map.put("class", "Invite");
        // The user id here comes from User.getUser() rather than User.getInstance().
        map.put("userid", User.getUser().getUserid());

        mDataManager.loadPostJsonInfo("https://www.mall.example/apiSafe2/", map).safeSubscribe(
                new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String t) {
                        // content_id is read when the response arrives, and the resulting link
                        // joins it with the returned invite code.
                        notice = JsonUtil.getModel(t, InviteForCoupons.DataBean.class);
                        shareUrl= "http://www.mall.example/goods/index/detail?content_id=" + content_id +
                                "&signCode=" + notice.getInvite_code();
                    }
                });
        // The link is set in the callback, not through this return value.
        return inviteResult;
    }

    /**
     * 购物车数量请求
     */
    private void requestCarNumber() {
        // 联网请求数据
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Bts");
        map.put("class", "CartGetCount");
        map.put("sign", "123456");
        // Sent whether or not the user is logged in.
        map.put("userid", User.getInstance().getUserid());


        mDataManager.loadPostJsonResponse("https://www.mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataFromNet2(result);
            }
        });
    }

    /**
     * 获取购物车数量的请求
     *
     * @param result 请求到的数据
     */
    private void getDataFromNet2(String result) {
        // 成功
        if (result != null) {
            // 实例化Gson
            Gson gson = new Gson();
            // 指定解析类型
            Type type = new TypeToken<CarNumberResponse>() {
            }.getType();
            // 解析成集合
            CarNumberResponse carNumberResponse = gson.fromJson(result, type);
            if ("0".equals(carNumberResponse.getStatus())) {
                if (carNumberResponse.getData() != null) {
                    // "0", empty or null data hide the badge with INVISIBLE; any other text is
                    // shown as it is and later parsed as an int by the cart handlers.
                    if ("0".equals(carNumberResponse.getData())
                            || TextUtils.isEmpty(carNumberResponse.getData())) {
                        tv_car_number.setVisibility(View.INVISIBLE);
                    } else {
                        tv_car_number.setVisibility(View.VISIBLE);
                        tv_car_number.setText(carNumberResponse.getData());
                    }
                } else {
                    tv_car_number.setVisibility(View.INVISIBLE);
                }
            } else {
                Toast.makeText(CommodityInformationActivity.this, carNumberResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(CommodityInformationActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Row index of the last tapped coupon, kept so onActivityResult can update that row.
     */
    private int couponPosition;

    /**
     * 请求网络优惠券信息
     */
    private void requestCoupon() {
        HashMap<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("app", "Store");
        stringStringMap.put("class", "GetStoreCoupon4");
        stringStringMap.put("sign", "123456");
        stringStringMap.put("store_id", storeId);
        // A null user id becomes "" so the map never holds null for userid.
        stringStringMap.put("userid", User.getInstance().getUserid() == null ? "" : User.getInstance().getUserid());

        mDataManager.loadPostJsonResponse("https://www.mall.example/apiSafe2/", stringStringMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getCouponFromNet(result);
            }
        });

    }

    /**
     * 获取优惠券信息的请求
     *
     * @param result 请求到的数据
     */
    private void getCouponFromNet(String result) {
        // 不为空
        if (result == null) { // 判断是否有结果
            // A null result shows the load-failed text in the empty view, which the list displays
            // while it has no adapter.
            Toast.makeText(CommodityInformationActivity.this, "连接超时", Toast.LENGTH_LONG).show();
            couponEmptyView.setText(getResources().getString(R.string.load_failed));
            return;
        }
        // 成功
        // 实例化Gson
        Gson gson = new Gson();
        // 指定解析类型
        Type type = new TypeToken<StoreCouponResponse>() {
        }.getType();
        // 解析成集合
        StoreCouponResponse storeCouponResponse = gson.fromJson(result, type);
        if ("0".equals(storeCouponResponse.getStatus())) {
            // 获取数据
            couponList = storeCouponResponse.getData();
            // Null data shows a status text in the empty view and leaves the previous list, if
            // any, in place.
            if (couponList == null) { // 数据为空
                couponEmptyView.setText(getResources().getString(R.string.loadingLog));
                return;
            }
            ShowCouponData(); // 使用数据
        } else {
            Toast.makeText(CommodityInformationActivity.this, storeCouponResponse.getMsg(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * A new adapter is built on couponList each time, so onActivityResult can change that list and
     * notify this adapter.
     */
    private void ShowCouponData() {
        // 更改适配器
        couponAdapter = new StoreDetailCouponAdapter(this, couponList, R.layout
                .item_store_detail_coupon_beautiful);
        couponListView.setAdapter(couponAdapter);
        couponListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                couponPosition = position;
                // Receive status "0" means unclaimed; the voucher screen is opened for a result so
                // the row can be updated on return.
                if (couponList.get(position).getReceive_status().equals("0")) {
                    Intent getVoucherActivity = new Intent(CommodityInformationActivity.this,
                            GetVoucherActivity.class);
                    getVoucherActivity.putExtra("coupon_id", couponList.get(position).getCoupon_id());
                    startActivityForResult(getVoucherActivity, 1000);
                } else {
                    Toast.makeText(CommodityInformationActivity.this, "已领取过该优惠券", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * 请求网络商品评论信息
     */
    private void requestNetComment(String content_id, String psize, String page, String userid) {
        // 联网请求数据
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Comment");
        map.put("class", "GetList2");
        map.put("sign", "123456");
        map.put("content_id", content_id);
        // category_type "2" and the page size come with every comment request; page 1 comes from
        // setRequest and later pages from getDataServer.
        map.put("category_type", "2");
        map.put("psize", psize); // 显示数
        map.put("p", page); // 页码
        map.put("userid", userid);


        mDataManager.loadPostJsonResponse("https://www.mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataFromNetComment(result);
            }

            @Override
            public void onError(Throwable e) {
                // On error the loading dialog is closed and a toast shown, but the refresh
                // indicator is not stopped.
                super.onError(e);
                CommodityInformationActivity.this.cancelLoadingDialog();
                ToastUtils.showToast("请求超时");
            }
        });
    }

    /**
     * 获得商品评论的请求
     *
     * @param result 请求到的数据
     */
    private void getDataFromNetComment(String result) {
        // 成功
        if (result != null) {
            // 实例化Gson
            Gson gson = new Gson();
            // 指定解析类型
            Type type = new TypeToken<InformationParticularsAllCommentResponse>() {
            }.getType();
            InformationParticularsAllCommentResponse commentResponse = gson.fromJson(result, type); // 解析成集合
            // Status "0" is success; an empty data body still goes through setListView with an
            // empty list and page "0", which keeps what is already shown.
            if ("0".equals(commentResponse.getStatus())) {
                // 获取实体类
                if (commentResponse.getData() != null && commentResponse.getData().getInfo() != null) {
                    List<InformationParticularsAllCommentInformationBean> commentListEntity = commentResponse.getData().getInfo();

                    currentPage = commentResponse.getData().getCurrentpage();
                    // 设置适配器
                    setListView(commentListEntity);
                } else {
                    List<InformationParticularsAllCommentInformationBean> empty = new ArrayList<InformationParticularsAllCommentInformationBean>();
                    currentPage = "0";
                    setListView(empty);
                }
            } else {
                Toast.makeText(CommodityInformationActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(CommodityInformationActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // 设置刷新或加载更多结束
        swipe.setRefreshing(false);
        listView.onLoadComplete();
        // 设置当前为true
        setIsRefresh(true);
    }

    /**
     * 监听
     */
    private void listener() {
        // 查看全部用户评论
        evaluatePeopleNumber.setOnClickListener(new EvaluateShowAllListener(listView));
        // 进入购物车
        goShopCar.setOnClickListener(new ShopCarListener(this));
    }

    /**
     * 添加删除线
     *
     * @param textView 文本框
     * @param number   字符串
     */
    private void textViewAssignment(TextView textView, String number) {
        // The strike-through spans the whole string, for example 0 to 3 for "¥99".
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int length = number.length();
        sb.append(number);
        sb.setSpan(new StrikethroughSpan(), 0, length, 0);
        textView.setText(sb);
    }

    @Override
    protected boolean getPage(int page) {
        // The base class decides whether another page may load; only then is the next comment page
        // requested.
        if (!super.getPage(page)) {
            return false;
        }
        getDataServer();
        return true;
    }

    /**
     * 获得默认数据
     */
    private void getDataServer() {
        try {
            // 获得ID
            id = getIntent().getStringExtra("ID");
            // 请求网络商品评论信息
            requestNetComment(id, "10", getCurPage() + "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示商品评论的适配器
     *
     * @param commentListEntity 评论实体类
     */
    public void setListView(List<InformationParticularsAllCommentInformationBean> commentListEntity) {
        // 如果当前为第一页，则清空集合
        if (currentPage.equals("1")) {
            commentListEntityTotal.clear();
        }
        for (InformationParticularsAllCommentInformationBean commodityComment : commentListEntity) {
            commentListEntityTotal.add(commodityComment);
        }
        // 判断适配器是否为空，为空则重新绑定，否则设置改变
        if (adapter == null) {
            adapter = new CommodityInformationAdapter(this, commentListEntityTotal, listView);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 广告条
     *
     * @param size     listSize
     * @param mAddList 集合
     */
    private void listToNum(int size, List<CommodityInformationResponse.DataBean.AttachmentSBean> mAddList) {
        List<String> mimages = new ArrayList<String>();

        // Only the image paths are taken from the attachments, in list order, for the banner.
        for (int i = 0; i < mAddList.size(); i++) {
            mimages.add(mAddList.get(i).getImg_path());
        }
        // 广告条Pager
        titleViewPager.initImg(this, null, null, mimages);

    }

    /**
     * Chooses the sale state from server seconds: before start, within the window (both ends
     * included), or after the end. For example current 1000, start 1600 gives "not started",
     * diffTime 600, d 10, s 0. current 2000, end 9385 inside the window gives 7385, so h 2, d 3, s
     * 5.
     */
    private void setTime(int current, int start, int end) {
        int h = 0;
        int d = 0;
        int s = 0;
        int diffTime = 0;// 时间差值
        // 还没开始
        if (current < start) {
            rl_seckill.setVisibility(View.VISIBLE);
            tv_to_now.setText("距开始 ");
            diffTime = start - current;
            // buyTag is a static shared value, and addShopCar and commitOrder block purchase while
            // it is "1" or "3".
            BuyTagUtil.buyTag = "1";
            commedityTimerView.setBuyTag("距开始"); // 设置倒计时前边的内容
        } else if (current >= start && current <= end) {
            // 在时间内
            rl_seckill.setVisibility(View.VISIBLE);
            tv_to_now.setText("距结束 ");
            diffTime = end - current;
            BuyTagUtil.buyTag = "2";
            commedityTimerView.setBuyTag("距结束"); // 设置倒计时前边的内容
        } else if (current > end) {
            // 结束了
            rl_seckill.setVisibility(View.VISIBLE);
            tv_to_finish.setText("秒杀已结束");
            tv_to_now.setVisibility(View.GONE);
            commedityTimerView.setVisibility(View.GONE);
            BuyTagUtil.buyTag = "3";
            commedityTimerView.setBuyTag("秒杀已结束"); // 设置倒计时前边的内容
        }

        // A zero difference, such as current equal to end, starts no timer even though the state
        // is set.
        if (diffTime > 0) { // 大于0时获取时间
            int temp = diffTime % 3600;
            if (diffTime > 3600) {
                h = diffTime / 3600;
                if (temp != 0) {
                    if (temp > 60) {
                        d = temp / 60;
                        s = temp % 60;
                        if (s == 0) {
                            s = 0;
                        }
                    } else {
                        d = 0;
                        s = temp;
                    }
                } else {
                    d = 0;
                    s = 0;
                }
            } else {
                d = diffTime / 60;
                s = diffTime % 60;
                if (s == 0) {
                    s = 0;
                }
            }
            commedityTimerView.setActivity(this);
            commedityTimerView.setTime(h, d, s);
            commedityTimerView.setLayoutBackground(R.drawable.bg_time_kuang);
            commedityTimerView.setFontColor("#333333");
            commedityTimerView.start();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // buyTag is static, so it is reset here to stop this product's sale state from affecting
        // the next detail screen opened.
        BuyTagUtil.buyTag = "0"; // 释放掉
        // The timer is stopped before rl_seckill's children are removed below.
        commedityTimerView.stop(); // 结束掉计时器
        if (goShopCar != null) {
            goShopCar.destroyDrawingCache();
        }

        if (iv_search != null) {
            iv_search.destroyDrawingCache();
        }

        if (view != null) {
            view.destroyDrawingCache();
        }

        if (pointLayout != null) {
            pointLayout.removeAllViews();
            pointLayout = null;
        }

        if (couponListView != null) {
            couponListView = null;
        }
        // The coupon list is cleared and dropped only when it has items.
        if (couponList != null && couponList.size() > 0) {
            couponList.clear();
            couponList = null;
        }

        if (shopDetailWebView != null) {
            shopDetailWebView.destroyDrawingCache();
            shopDetailWebView.clearMatches();
            shopDetailWebView.clearHistory();
            // Clearing the web view's history and cache, files included, frees what the body page
            // loaded.
            shopDetailWebView.clearCache(true);
        }

        if (adapter != null) {
            adapter.clearData();
        }

        if (commentListEntityTotal != null && commentListEntityTotal.size() > 0) {
            commentListEntityTotal.clear();
            commentListEntityTotal = null;
        }

        if (picture != null && picture.size() > 0) {
            picture.clear();
            picture = null;
        }

        if (rl_seckill != null) {
            rl_seckill.removeAllViews();
            rl_seckill = null;
        }

        if (commedityTimerView != null) {
            commedityTimerView.stop();
            commedityTimerView.removeAllViews();
        }
        // Removing codes 1 and 2 stops queued countdown messages from running after the activity
        // is gone.
        handler.removeMessages(1);
        handler.removeMessages(2);
        super.onDestroy();

    }
}
