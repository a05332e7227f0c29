/*
 * Shows the detail page for one service item. On create it reads the item id from the launching
 * intent and posts two form requests to the same endpoint: one for the item content and one for
 * the first page of its comments. The content reply fills the header, prices, rating, favourite
 * box, store block, web body and other-service rows, and the store id it carries starts a third
 * request for that store's coupons. Tapping a coupon opens GetVoucherActivity for a result, and a
 * successful return marks that coupon as taken, using the row position saved in couponPosition.
 * Every reply string is parsed with Gson inside the subscriber's onNext, and a null reply only
 * shows a toast.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.StoreDetailCouponAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.PhoneDialog;
import com.garteno.jxqz.dialog.ShareDialog;
import com.garteno.jxqz.dialog.WrongMessageDialog;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.bean.StoreCouponBean;
import com.garteno.jxqz.http.response.CommodityInformationResponse;
import com.garteno.jxqz.http.response.InformationParticularsAllCommentResponse;
import com.garteno.jxqz.http.response.StoreCouponResponse;
import com.garteno.jxqz.listener.CollectCommodityListener;
import com.garteno.jxqz.listener.ShopInformationListener;
import com.garteno.jxqz.utils.CommonUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

/**
 * 家政详情页面
 */

public class HomeMakingInfoemationActivity extends BaseActivity {


    private TextView tv_home_making_store;
    private TextView tv_home_making_store_information;
    private TextView tvHomeMakingStoreInformationPrice;
    private TextView tvHomeMakingStoreInformationPriceJx;
    private RatingBar rbHomeMakingStoreInformationRatingBar;
    private TextView tvHomeMakingStoreGrade;
    private TextView tvHomeMakingEvaluateNumber;
    private TextView hmCommodityInformationBuyTextView;
    private TextView iv_rongxinlijian;
    private TextView tvHomeMakingCommodityInformationDetailsShopName;
    private TextView tvCommodityInformationDetailsShopName;
    private TextView tvCommodityInformationDetailsShopAddress;
    private TextView tvCommodityInformationDetailsShopPhone;
    private TextView tvCommodityError;
    private ImageView ivCommodityCall;
    private WebView tvCommodityInformationDetailsWebView;
    private TextView tv_home_making_commodity_information_shopAddress;// 商家地址
    private CheckBox hmCommodityInformationCollectImageButton; //收藏
    private LinearLayout lvUserEvaluate; //  用户评价
    private LinearLayout lvHomeMakingOtherService; // 其他服务
    /**
     * Holds the store's coupons once ShowCouponData gives it an adapter.
     */
    private MyListView lvHomeMakingDetailCoupon;
    CommonAdapter commonAdapter;
    private ImageButton hmCommodityInformationShareImageButton;//分享
    TextView headerTextView;
    TextView footerTextView;
    View headerView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout containerLayout;
    /**
     * Receives the load-failed or loading text when the coupon request yields no list.
     */
    private TextView tvHomeMakingDetailEmptyCoupon;
    private final String TAG = HomeMakingInfoemationActivity.class.getSimpleName();
    /**
     * Share link built in initEvent from the item's content id and read later by the share
     * button's click listener.
     */
    private String shareUrl;
    /**
     * Item id from the "ID" extra, set in onCreate and sent with comment requests.
     */
    private String id;
    /**
     * Store id taken from the content reply. It must be set before the coupon request runs, and
     * initEvent assigns it just before starting that request.
     */
    private String storeId;
    /**
     * Filled from the same "ID" extra by getContentID. It is sent with the content request for
     * logged-in users and passed to the share dialog.
     */
    private String contentID;
    /**
     * Coupons from the latest successful coupon reply. It is null until then and is replaced on
     * each reply.
     */
    private List<StoreCouponBean> couponList;
    private StoreDetailCouponAdapter couponAdapter;
    private List<String> otherServices;
    /**
     * Index of the last tapped coupon row, kept so onActivityResult knows which entry to mark when
     * the voucher screen returns.
     */
    private int couponPosition;
    /**
     * Read from the "num" extra and set to 0 when the extra is absent.
     */
    private int contentNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_h_aking_information);
        // A failure while reading the extra is printed and the page still builds, with id left
        // null.
        try {
            id = getIntent().getStringExtra("ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views must be bound before any request starts, because the replies write straight into
        // them.
        initView();
        // Fills contentID, so it must run before the logged-in branch passes contentID to the
        // content request.
        getContentID();
        // Logged-in users send their user id with both requests and guests send an empty string.
        // Both branches ask for comment page "1" with page size "10".
        if (User.isLogin()) {
            requestNet(contentID, User.getInstance().getUserid());
            requestNetComment(id, "10", "1", User.getInstance().getUserid());
        } else {
            requestNet(id, "");
            requestNetComment(id, "10", "1", "");
        }

    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // The page name given to onPageStart matches the one given to onPageEnd in onPause, so the
        // two calls pair up for the same page.
        MobclickAgent.onPageStart("家政详情"); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("家政详情");
        MobclickAgent.onPause(this);
    }

    /**
     * Binds every view this class writes to. An id that is missing from the layout would give null
     * here and make the later setText or setOnClickListener calls throw.
     */
    private void initView() {
        iv_rongxinlijian = (TextView) findViewById(R.id.tv_rongxin_reduce);
        tv_home_making_store = (TextView) findViewById(R.id.tv_home_making_store);
        tv_home_making_store_information = (TextView) findViewById(R.id.tv_home_making_store_information);
        tvHomeMakingStoreInformationPriceJx = (TextView) findViewById(R.id.tv_home_making_store_information_price_jx);
        tvHomeMakingStoreInformationPrice = (TextView) findViewById(R.id.tv_home_making_store_information_price);
        rbHomeMakingStoreInformationRatingBar = (RatingBar) findViewById(R.id.rb_home_making_store_information_ratingBar);
        tvHomeMakingStoreGrade = (TextView) findViewById(R.id.tv_home_making_store_grade);
        tvHomeMakingEvaluateNumber = (TextView) findViewById(R.id.tv_home_making_evaluate_number);
        lvHomeMakingDetailCoupon = (MyListView) findViewById(R.id.lv_home_making_detail_coupon);
        tvHomeMakingDetailEmptyCoupon = (TextView) findViewById(R.id.tv_home_making_detail_empty_coupon);
        tvHomeMakingCommodityInformationDetailsShopName = (TextView) findViewById(R.id.tv_home_making_commodity_information_details_shopName);//标题
        tv_home_making_commodity_information_shopAddress = (TextView) findViewById(R.id.tv_home_making_commodity_information_shopAddress); //商家地址

        //商家信息
        tvCommodityError = (TextView) findViewById(R.id.tv_commodity_error); //纠错
        tvCommodityInformationDetailsShopName = (TextView) findViewById(R.id.tv_commodity_information_details_shopName);
        tvCommodityInformationDetailsShopAddress = (TextView) findViewById(R.id.tv_commodity_information_details_shopAddress);
        tvCommodityInformationDetailsShopPhone = (TextView) findViewById(R.id.tv_commodity_information_details_shopPhone);
        ivCommodityCall = (ImageView) findViewById(R.id.iv_commodity_call);
        tvCommodityInformationDetailsWebView = (WebView) findViewById(R.id.tv_commodity_information_details_webView); //webview
        // 移除系统注入的 JS 接口
        tvCommodityInformationDetailsWebView.removeJavascriptInterface("accessibility");
        // These removals run before initEvent turns on JavaScript and loads the body page.
        tvCommodityInformationDetailsWebView.removeJavascriptInterface("accessibilityTraversal");
        tvCommodityInformationDetailsWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        lvHomeMakingOtherService = (LinearLayout) findViewById(R.id.lv_home_making_other_service);//其他服务
        lvUserEvaluate = (LinearLayout) findViewById(R.id.lv_user_evaluate) ;//用户评价
        //底部
        hmCommodityInformationShareImageButton = (ImageButton) findViewById(R.id.hm_commodity_information_share_imageButton);
        hmCommodityInformationCollectImageButton = (CheckBox) findViewById(R.id.hm_commodity_information_collect_imageButton);
        hmCommodityInformationBuyTextView = (TextView) findViewById(R.id.hm_commodity_information_buy_textView);
    }


    /**
     * Sets the title from the "type" extra and reads the "ID" and "num" extras. An exception is
     * printed and leaves any field not yet assigned at its old value.
     */
    public void getContentID() {
        try {
            Intent intent = getIntent();
            setTitle(intent.getStringExtra("type"));
            contentID = intent.getStringExtra("ID");
            contentNumber = intent.getIntExtra("num", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void listener() {
    }

    /**
     * 请求商家下的优惠券
     */
    private void requestNet() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("class", "GetStoreCoupon4");
        map.put("app", "Store");
        map.put("sign", "123456");
        map.put("store_id", storeId);
        // A null user id is sent as an empty string, so the map never carries a null userid for
        // the coupon request.
        map.put("userid", User.getInstance().getUserid() == null ? "" : User.getInstance().getUserid());
        // Only onNext is overridden, and the reply string is handed to getCouponFromNet.
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String get) {
                        getCouponFromNet(get);
                    }
                });
    }


    /**
     * 优惠券
     */
    private void getCouponFromNet(String get) {
        // A null reply shows the timeout toast and puts the load-failed text in the empty-coupon
        // view, leaving any earlier list and adapter in place.
        if (get == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            tvHomeMakingDetailEmptyCoupon.setText(getResources().getString(R.string.load_failed));
            return;
        }
        StoreCouponResponse bean = new Gson().fromJson(get,new TypeToken<StoreCouponResponse>() {}.getType());
        // Status "0" counts as success. Any other status shows the server's msg as a toast and
        // leaves the coupon list unchanged.
        if ("0".equals(bean.getStatus())) {
            couponList = bean.getData();
            // Success with null data shows the loading text instead of building the list. An empty
            // but non-null list still goes to ShowCouponData.
            if (couponList == null) {
                tvHomeMakingDetailEmptyCoupon.setText(getResources().getString(R.string.loadingLog));
            } else {
                ShowCouponData();
            }
        } else {
            Toast.makeText(this,bean.getMsg(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 显示优惠券数据
     */
    private void ShowCouponData() {
        // A new adapter is built over couponList on every successful reply, so the list always
        // shows the latest reply.
        couponAdapter = new StoreDetailCouponAdapter(this, couponList, R.layout.item_store_detail_coupon);
        lvHomeMakingDetailCoupon.setAdapter(couponAdapter);

        // The listener reads couponList when the click happens, so it sees the flag that
        // onActivityResult sets later.
        lvHomeMakingDetailCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                couponPosition = position;
                // A non-empty couponType means the coupon is already taken. For example, "1", set
                // after a successful claim, shows the already-claimed toast, while null or ""
                // opens the voucher screen. Calling equals on the literal keeps the null case from
                // throwing.
                if (!"".equals(couponList.get(position).getCouponType()) && couponList.get(position).getCouponType() != null) {
                    Toast.makeText(HomeMakingInfoemationActivity.this, "已领取过该优惠券", Toast.LENGTH_LONG).show();

                } else {
                    Intent intent = new Intent(HomeMakingInfoemationActivity.this, GetVoucherActivity.class);
                    intent.putExtra("coupon_id", couponList.get(position).getCoupon_id());
                    // Request code 1000 is the value onActivityResult checks to link the result
                    // back to this tap.
                    startActivityForResult(intent, 1000);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1000 marks a coupon. A cancelled voucher screen leaves the
        // list as it is.
        if (requestCode == 1000 && resultCode== RESULT_OK) {
            try {
                // Sets the saved row to "1", which the click listener then treats as already
                // claimed, and redraws the list. The try block absorbs a null list or an
                // out-of-range position.
                couponList.get(couponPosition).setCouponType("1");
                couponAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the whole text, from index 0 to its length, in one strikethrough span and shows it in
     * the given view. initEvent uses it for the market price. A null spanText throws at length().
     */
    private void textViewAssignment(TextView get, String spanText) {
        SpannableStringBuilder totalMessage = new SpannableStringBuilder();
        int length = spanText.length();
        totalMessage.append(spanText);
        totalMessage.setSpan(new StrikethroughSpan(), 0, length, 0);
        get.setText(totalMessage);
    }

    @Override
    protected boolean getPage(int cur) {
        if (!super.getPage(cur))
            return false;
        getDataServer();
        return true;
    }

    /**
     * 数据请求
     */
    private void getDataServer() {
        // Sends page size 10 and the current page number as a string, always with an empty user
        // id.
        requestNetComment(id, "10", "" + getCurPage(), "");
    }


    /**
     * 网络请求数据
     */
    private void requestNet(String contentID, String userID) {
        // Content request for one item. The reply goes to getDataFromNet, which fills the page
        // through initEvent.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Goods");
        map.put("class", "GetHmGoodsContent");
        map.put("sign", "123456");
        map.put("content_id", contentID);
        map.put("userid", userID);
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String get) {
                        getDataFromNet(get);
                    }
                });

    }


    /**
     * json解析数据
     */
    private void getDataFromNet(String get) {

        if (get != null) {
            CommodityInformationResponse bean = new Gson().fromJson(get, CommodityInformationResponse.class);
            // initEvent runs only when the status is "0" and both data and its store are present.
            // A success that lacks either one leaves the page unfilled and shows no message.
            if ("0".equals(bean.getStatus())) {
                if (bean.getData() != null && bean.getData().getStore() != null)
                {
                    initEvent(bean.getData(), bean.getData().getStore());
                }
            } else {
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }




    /**
     * 网络请求评论
     */
    private void requestNetComment(String contentID, String psize, String p, String userID) {
        // category_type is fixed at "2" for every comment request from this page, while page size
        // and page number arrive as strings.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Comment");
        map.put("class", "GetList2");
        map.put("sign", "123456");
        map.put("content_id", contentID);
        map.put("category_type", "2");
        map.put("psize", psize);
        map.put("p", p);
        map.put("userid", userID);
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String get) {
                        getDataFromNetComment(get);
                    }
                });

    }


    private void getDataFromNetComment(String get){
        // Each successful reply rebuilds the comment block from scratch. All rows are removed
        // first, so a later page replaces the earlier rows instead of adding to them.
        if (get != null) {
            InformationParticularsAllCommentResponse bean = new Gson().fromJson(get, new TypeToken<InformationParticularsAllCommentResponse>() {}.getType());
            if ("0".equals(bean.getStatus())) {
                lvUserEvaluate.removeAllViews();
                if (bean.getData() != null && bean.getData().getInfo() != null) {
                    List<InformationParticularsAllCommentInformationBean> list = bean.getData().getInfo();
                    for (int i = 0; i < list.size(); i++) {
                        // Inflating with a null parent means the root layout params from the row's
                        // XML are not applied when the row is added.
                        View itemView = LayoutInflater.from(this).inflate(R.layout.item_activity_commodity_information_evaluate, null);
                        ImageView friendHeadImageView = (ImageView) itemView.findViewById(R.id.item_friends_invitation_friend_head_imageView);  //头像
                        TextView friendnameTextView = (TextView) itemView.findViewById(R.id.item_activity_commodity_information_name_textView);  //姓名
                        TextView connectTextView = (TextView) itemView.findViewById(R.id.item_activity_commodity_information_userEvaluate_textView);// 内容
                        TextView evaluateTextView = (TextView) itemView.findViewById(R.id.item_activity_commodity_information_evaluate_textView); // 评分
                        RatingBar evaluateRatingBar = (RatingBar) itemView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar); // 进度条
                        ImageLoader.displayImage(list.get(i).getAvatar(), friendHeadImageView);
                        friendnameTextView.setText(list.get(i).getNickname());
                        connectTextView.setText(list.get(i).getContent());
                        // rank_base is shown as text with the minute suffix and parsed as a float
                        // for the stars, so "4.5" gives 4.5 stars. A value that is not a number
                        // throws NumberFormatException.
                        evaluateTextView.setText(list.get(i).getRank_base() + getString(R.string.minute));
                        evaluateRatingBar.setRating(Float.parseFloat(list.get(i).getRank_base()));
                        lvUserEvaluate.addView(itemView);
                    }
                }
            } else {
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the whole page from one content reply. The store id is stored first, and then the
     * coupon request is started.
     */
    private void initEvent(final CommodityInformationResponse.DataBean bean, final CommodityInformationResponse.DataBean.StoreBean storeBean) {
        storeId = storeBean.getStore_id();
        // Starts the coupon request before any view is filled. It relies on storeId being assigned
        // on the line above.
        requestNet();
        tv_home_making_store.setText(bean.getName());
        tv_home_making_store.getPaint().setFakeBoldText(true);
        tv_home_making_store_information.setText(bean.getMeta_title());
        // The current price is the RMB label followed by the raw price string. The market price
        // below gets the same prefix and is struck through.
        tvHomeMakingStoreInformationPriceJx.setText(getResources().getString(R.string.RMB) + bean.getPrice());
        // rx_reduce is parsed as a double. For example, "5" shows the reduction label with 5,
        // while "0" or a negative value hides the label. A null or non-numeric value throws.
        if (Double.parseDouble(bean.getRx_reduce()) > 0) {
            iv_rongxinlijian.setText("融信支付立减" + bean.getRx_reduce() + "元");
        } else {
            iv_rongxinlijian.setVisibility(View.GONE);
        }
        textViewAssignment(tvHomeMakingStoreInformationPrice, getResources().getString(R.string.RMB) + bean.getPrice_market());
        // A null or empty rank_average gives 0 stars and the text "0.0" plus the suffix. Otherwise
        // the same string feeds both the stars and the grade text.
        if (bean.getRank_average() != null && !bean.getRank_average().equals("")) {
            rbHomeMakingStoreInformationRatingBar.setRating(Float.parseFloat(bean.getRank_average()));
        } else {
            rbHomeMakingStoreInformationRatingBar.setRating(0.0f);
        }
        if (bean.getRank_average() != null && !bean.getRank_average().equals("")) {
            tvHomeMakingStoreGrade.setText(bean.getRank_average() + getString(R.string.minute));
        } else {
            tvHomeMakingStoreGrade.setText("0.0" + getString(R.string.minute));
        }
        tvHomeMakingEvaluateNumber.setText(bean.getComment_count() + getString(R.string.people_evaluate));
        tvHomeMakingEvaluateNumber.setText(bean.getComment_count() + getString(R.string.people_evaluate));
        tvHomeMakingCommodityInformationDetailsShopName.setText(bean.getMemo());// 标题

        //是否收藏
        if ("0".equals(bean.getIs_favorite())) {
            hmCommodityInformationCollectImageButton.setChecked(false);
            hmCommodityInformationCollectImageButton.setTag("0");
        } else {
            hmCommodityInformationCollectImageButton.setChecked(true);
            hmCommodityInformationCollectImageButton.setTag("1");
        }

        //商家信息
        tvCommodityInformationDetailsShopName.setText(storeBean.getStore_name());
        // The address combines the community_address label, the region name and the street
        // address, and tapping it opens ShopInformationListener for this store.
        String address = getString(R.string.community_address) + storeBean.getRegion_name() + storeBean.getAddress();
        tvCommodityInformationDetailsShopAddress.setText(address);//商家地址
        tvCommodityInformationDetailsShopAddress.setOnClickListener(new ShopInformationListener(this, storeBean.getStore_id()));

        // A tap with an empty tel shows a toast. Otherwise it opens PhoneDialog with that number.
        ivCommodityCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(storeBean.getTel())) {
                    new PhoneDialog(HomeMakingInfoemationActivity.this, storeBean.getTel()).show();
                } else {
                    Toast.makeText(getApplicationContext(), "暂无该商家电话", Toast.LENGTH_LONG).show();
                }
            }
        });

        //纠错
        tvCommodityError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The correction dialog receives only the store id.
                WrongMessageDialog dialog = new WrongMessageDialog(HomeMakingInfoemationActivity.this, storeBean.getStore_id());
                dialog.show();
            }
        });

        // The phone label is followed by the tel. The fallback text shows only when this string
        // equals the literal "电话：", which requires the label resource to match that literal and
        // tel to be empty.
        String phone = getString(R.string.phone_text) + storeBean.getTel();
        if (!phone.equals("电话：")) {
            tvCommodityInformationDetailsShopPhone.setText(phone);
            CommonUtil.callPhone(ivCommodityCall, phone, this);
        } else {
            tvCommodityInformationDetailsShopPhone.setText("电话：此商家暂未提供电话");
        }

        //是否收藏
        hmCommodityInformationCollectImageButton.setOnClickListener(new CollectCommodityListener(this, hmCommodityInformationCollectImageButton, bean));


        //分享
        shareUrl = "http://www.shop.example/goods/index/detail?content_id=" + bean.getContent_id();
        // The click listener reads shareUrl at click time. It sends contentID from the intent,
        // type "3", the item name as the title and the memo as the content.
        hmCommodityInformationShareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shareDialog = new ShareDialog(HomeMakingInfoemationActivity.this);
                shareDialog.setShareURL(shareUrl);
                shareDialog.setContent_id(contentID);
                shareDialog.setType("3");
                shareDialog.setTitle(bean.getName());
                shareDialog.setContent(bean.getMemo());
                shareDialog.show();
            }
        });



        // A non-empty body_url is treated as a path and appended to the site root before it is
        // loaded. A null or empty path hides the web view instead. JavaScript is enabled only on
        // API 17 and above.
        if (bean.getBody_url() != null && !bean.getBody_url().equals("")) {
            if (Build.VERSION.SDK_INT >= 17) {
                tvCommodityInformationDetailsWebView.getSettings().setJavaScriptEnabled(true);
            }
            String urls = "https://www.shop.example" + bean.getBody_url();
            tvCommodityInformationDetailsWebView.loadUrl(urls);
        } else {
            tvCommodityInformationDetailsWebView.setVisibility(View.GONE);
        }
        //其他服务
        lvHomeMakingOtherService.removeAllViews();
        // Other-service rows are cleared and then rebuilt with one row per entry, each showing the
        // entry's name. getOtherList must be non-null, or the loop throws.
        for (int i =0;i<bean.getOtherList().size();i++){
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_other_service, null);
            TextView friendHeadImageView = (TextView) itemView.findViewById(R.id.tv_other_service);
            friendHeadImageView.setText(bean.getOtherList().get(i).getName());
            lvHomeMakingOtherService.addView(itemView);
        }


    }


}
