/*
 * Builds the order confirmation screen for buying one product. It reads product, store and flag
 * extras from the launching Intent, shows them, and fetches the bean balance, freight rules,
 * default address and coupon lists through JSON POST requests. Price state lives in string and
 * number fields: bean amount, coupon amounts and minimums, freight and the rongxin reduction.
 * Click handlers, the bean TextWatcher and onActivityResult update these fields and then call
 * maketotal, which recomputes every displayed total. Submitting checks login, phone, address and
 * play date, then requestNetImmediateBuy posts the order and payGo opens the payment screen, while
 * the static BuyTagUtil.isButton flag blocks repeat submits during the request.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.BuyOrderBean;
import com.garteno.jxqz.http.bean.MyCouponInfoBean;
import com.garteno.jxqz.http.response.BuyOrderResponse;
import com.garteno.jxqz.http.response.DefaultAddressResponse;
import com.garteno.jxqz.http.response.MyCouponResponse;
import com.garteno.jxqz.http.response.UserPropertyResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.InvoiceUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.CustomDatePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.TimeUtil;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Handles clicks for every view that init registers with setOnClickListener(this); the play-time
 * row has its own listener, set in setData.
 */
public class SureOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_store_image;
    private TextView tv_shop_name;
    private TextView item_sure_order_child_price_car;// 价格
    private ImageView iv_reduce_number;// -
    private TextView tv_print_number;
    private ImageView iv_add_number;// +
    private TextView tv_sum;// 金额
    private TextView tv_total_price;// 金额
    private RelativeLayout rl_voucher;
    private TextView tv_coupon;// 优惠券
    private RelativeLayout rl_platform_favorable;//平台优惠
    private TextView tv_platform_coupons;//平台优惠券
    private TextView tv_jinXiangDou;// 锦象豆
    private RelativeLayout rl_binding_phone;// 绑定手机号
    private TextView tv_phone;// 手机号
    private TextView tv_phone_hint;// 提示
    private TextView tv_all;
    private TextView tv_all_total_price;
    private Button activity_sure_order_submit_order;// 提交订单
    private RelativeLayout rl_invoice;
    private TextView tv_invoice;

    private LinearLayout ll_my_address;// 添加收获地址
    private TextView tv_add_my_address;
    private RelativeLayout rl_address;
    private TextView tv_people_name;
    private TextView tv_people_phone;
    private TextView tv_people_address;

    private TextView tv_store_name;

    private RelativeLayout rl_rongxinlijian;// 融信抵扣
    private TextView tv_rongxin_reduce;// 融信
    private ImageView iv_rongxinlijian;// 是否融信选择

    private TextView tv_yunfei;//金额中的运费

    private Bundle bundle;
    private String goods_type;

    /**
     * Store coupons from the CouponList response for this store; requestChit replaces the whole
     * list and onDestroy sets it to null.
     */
    private List<MyCouponInfoBean> storeChits = new ArrayList<MyCouponInfoBean>();
    /**
     * Store coupons that getPrice keeps because their minnum is at least the current totalPrice;
     * getPrice adds to this list without clearing it first.
     */
    private List<MyCouponInfoBean> availableStoreChits = new ArrayList<MyCouponInfoBean>();
    /**
     * Platform coupons, from the CouponList request sent with storeid "0".
     */
    private List<MyCouponInfoBean> platformChits = new ArrayList<MyCouponInfoBean>();
    /**
     * Platform coupons that getPrice keeps when their minnum is strictly greater than totalPrice,
     * a stricter test than the store filter.
     */
    private List<MyCouponInfoBean> availablePlatformChits = new ArrayList<MyCouponInfoBean>();

    private RelativeLayout rl_flow_money;
    private TextView tv_flow_money;

    private LinearLayout lltime;

    /**
     * Quantity read only by getPrice; the plus and minus buttons change tv_print_number and sum,
     * not this field.
     */
    private int buyNum = 1;

    /**
     * Money of the first coupon after getPrice sorts its available list in ascending order, so the
     * smallest amount; stays 0 while no coupon passes the filter.
     */
    private double chitDiscountAmount;// 优惠券金额
    /**
     * Parsed from the shop_price extra in init; a missing or non-numeric extra throws there, and
     * the catch in onCreate stops the rest of setup.
     */
    private double unitPrice;// 单价
    private double totalPrice;// 总价格
    /**
     * Freight fee from the Freight32 response; getPrice sets it to 0 once freightMax is below
     * totalPrice.
     */
    private double freightAmount;// 运费
    /**
     * Free-freight threshold from the Freight32 response, used only by getPrice; maketotal uses
     * max2 instead.
     */
    private double freightMax;// 金额达到多少免运费

    /**
     * Set only by getDataFromNetBuy after a successful order response; payGo reads the order
     * number from it.
     */
    private BuyOrderBean buyOrderBean;//生成订单返回的数据
    /**
     * Bean balance parsed from the Credit response; the bean watcher rejects any entry above it,
     * so any positive entry is refused until that response has arrived.
     */
    private int surplusBeanNumber;

    /**
     * Lets the rongxin toggle skip its warning toast the first time it clears a bean entry that is
     * too large.
     */
    private boolean isFirstInto = true;

    /**
     * Bean entry as text, parsed by maketotal with Double.parseDouble; it must stay numeric, so
     * the resets write "0" rather than an empty string.
     */
    private String dou_Money = "0";// 使用晋享豆的金额
    /**
     * Store coupon money from the coupon picker; maketotal subtracts it, and click handlers reset
     * it to "0" whenever tv_coupon shows 未使用.
     */
    private String daijin_money = "0";// 使用代金券金额
    /**
     * Platform coupon money, reset the same way whenever tv_platform_coupons shows 未使用.
     */
    private String platform_money = "0";// 使用平台代金券金额
    /**
     * Goods total minus both coupons and the rongxin reduction, leaving out beans and freight;
     * maketotal floors it at "0.01", and the bean watcher compares the entered bean count with it.
     */
    private String zong_money;// 订单总金额
    /**
     * An empty string means no coupon of that kind has been chosen; getCouponsId joins only the
     * non-empty ids.
     */
    private String daijin_id = "";// 代金券id
    private String platform_id = "";// 平台优惠券id
    private boolean isReduce = false;//是否使用了优惠券

    /**
     * Toggled by the rongxin row; requestNetImmediateBuy sends it as rx_pay "1" or "0", and payGo
     * passes it on as text.
     */
    private boolean isRongXin = false;//是使用融信
    /**
     * Per-unit reduction subtracted from the payable total; it is "0" while the toggle is off and
     * is copied from the isRongXin extra when the toggle is switched on.
     */
    private String rongxin = "0";// 融信
    /**
     * Per-unit reduction shown in the rongxin label whatever the toggle state; onCreate defaults
     * it to "0" when the extra is absent, so maketotal can parse it.
     */
    private String rongxin2 = "";// 融信

    /**
     * True once a default address is found or an address is picked; submit needs it when isSend is
     * true.
     */
    private boolean isAddress = false;//是否存在地址
    /**
     * True when the Freight32 response has send "1"; on submit it decides whether an address is
     * required.
     */
    private boolean isSend = false;//是否物流配送
    /**
     * Address id sent as consignee; stays "0" until onActivityResult receives a picked address,
     * because getDataFromAddress only toggles views and isAddress.
     */
    private String address_id = "0";//用户地址id
    /**
     * Freight added to the final total; maketotal sets it to "0" or to fee2, depending on whether
     * the goods total reaches max2, and parses it with Integer.parseInt.
     */
    private String fee = "0";// 运费
    /**
     * Freight from the Freight32 response, kept so that maketotal can restore fee when a smaller
     * quantity drops the goods total below the threshold.
     */
    private String fee2 = "0";// 运费
    /**
     * Freight label text built in getDataSend; maketotal puts it back on tv_flow_money whenever
     * the goods total is below max2.
     */
    private String sp;
    /**
     * Minimum spend for the chosen store coupon, parsed with Integer.parseInt in maketotal; "0"
     * turns the check off.
     */
    private String minnum = "0";//代金条最低使用限制
    /**
     * Minimum spend for the chosen platform coupon, compared in maketotal with the goods total
     * after the store coupon.
     */
    private String minnum2 = "0";//平台代金券最低使用限制
    private EditText et_print_jinXiangDou;

    private String isNeedCard;
    private String isTickets;
    private String play_time;

    /**
     * Free-freight threshold used by maketotal; it stays 0.0 until a send "1" response arrives, so
     * before that maketotal treats every total as free of freight.
     */
    private double max2;

    private InvoiceUtil invoiceUtil;

    /**
     * 未计融信立减的金额
     */
    private double noRongxinMoney;

    /**
     * 运费接口返回的钱包支付标识
     */
    private int wallet_pay_or;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sure_order);
        setTitle(getString(R.string.sure_order));
        // Extras are read before init because init parses shop_price and reads isTickets.
        try {
            bundle = getIntent().getExtras();
            goods_type = bundle.getString("goods_type");

            // The "0" default keeps Double.parseDouble(rongxin2) in maketotal from failing when
            // the extra is absent.
            rongxin2 = bundle.getString("isRongXin", "0");
            isNeedCard = bundle.getString("is_need_card");
            isTickets = bundle.getString("is_tickets");
            store_id = bundle.getString("store_id");
            init();
            setData();
            // Two independent requests, one for store coupons and one for platform coupons ("0");
            // their responses can arrive in either order.
            requestChit(store_id);// 商家代金券
            requestChit("0");// 平台优惠券
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so the phone row shows a number changed in
        // ChangeMobileActivity. The username counts as a phone when Util.isPhone accepts it and it
        // has more than 10 characters, and a stored "phone" preference is shown in its place.
        if (Util.isPhone(User.getInstance().getUsername()) && User.getInstance().getUsername().length() > 10) {
            if (TextUtils.isEmpty((CharSequence) SharePreferenceUtil.get(this, "phone", ""))) {
                tv_phone.setText(User.getInstance().getUsername());
            } else {
                tv_phone.setText((CharSequence) SharePreferenceUtil.get(this, "phone", ""));
            }
            // onClick compares this hint text to choose the type extra passed to
            // ChangeMobileActivity.
            tv_phone_hint.setText("绑定新手机号");
        } else {
            tv_phone.setText("");
            tv_phone_hint.setText("请绑定手机号");
        }

    }


    public void init() {
        // Unit price for getPrice; maketotal parses shop_price again each time instead of reading
        // this field.
        unitPrice = Double.parseDouble(bundle.getString("shop_price"));

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        rl_invoice = (RelativeLayout) findViewById(R.id.rl_invoice);
        rl_invoice.setOnClickListener(this);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        iv_store_image = (ImageView) findViewById(R.id.iv_store_image);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        item_sure_order_child_price_car = (TextView) findViewById(R.id.item_sure_order_child_price_car);// 价格
        iv_reduce_number = (ImageView) findViewById(R.id.iv_reduce_number);// -
        iv_reduce_number.setOnClickListener(this);
        tv_print_number = (TextView) findViewById(R.id.tv_print_number);
        iv_add_number = (ImageView) findViewById(R.id.iv_add_number);// +
        iv_add_number.setOnClickListener(this);
        tv_sum = (TextView) findViewById(R.id.tv_sum);// 金额
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);// 金额
        rl_voucher = (RelativeLayout) findViewById(R.id.rl_voucher);
        rl_voucher.setOnClickListener(this);
        tvTIme = (TextView) findViewById(R.id.play_time);
        lltime = (LinearLayout) findViewById(R.id.ll_time);
        // Only ticket goods (is_tickets "1") show the play-time row that the submit checks rely
        // on.
        if ("1".equals(isTickets)) {
            lltime.setVisibility(View.VISIBLE);
        } else {
            lltime.setVisibility(View.GONE);
        }
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);// 优惠券
        rl_platform_favorable = (RelativeLayout) findViewById(R.id.rl_platform_favorable);
        rl_platform_favorable.setOnClickListener(this);
        tv_platform_coupons = (TextView) findViewById(R.id.tv_platform_coupons);
        tv_jinXiangDou = (TextView) findViewById(R.id.tv_jinXiangDou);// 锦象豆

        et_print_jinXiangDou = (EditText) this.findViewById(R.id.et_print_jinXiangDou);
        et_print_jinXiangDou.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text counts as 0 beans; Integer.parseInt throws on any other text that is
                // not an integer.
                int numPrint = (et_print_jinXiangDou == null || s.toString().equals("")) ? 0 : Integer.parseInt(s
                        .toString());
                // Clearing the text runs afterTextChanged again with empty text, which
                // recalculates with 0 beans. Example: a balance of 50 and an entry of 80 gives the
                // toast and an empty field.
                if (numPrint > surplusBeanNumber) {
                    Toast.makeText(SureOrderActivity.this, "您的晋享豆不足", Toast.LENGTH_LONG).show();
                    et_print_jinXiangDou.setText("");
                    return;
                }

                double dou_money;
                if (TextUtils.isEmpty(s.toString())) {
                    dou_money = Double.parseDouble("0");

                    dou_Money = "0";
                } else {
                    dou_money = Double.parseDouble(s.toString());

                    dou_Money = s.toString();
                }
                // A coupon label reading 未使用 means no coupon of that kind applies, so its amount
                // and minimum are zeroed before recomputing; every click path that calls maketotal
                // does the same reset first.
                if (tv_coupon.getText().toString().equals("未使用")) {
                    daijin_money = "0";
                    minnum = "0";
                }
                if (tv_platform_coupons.getText().toString().equals("未使用")) {
                    platform_money = "0";
                    minnum2 = "0";
                }
                // maketotal runs first so that zong_money matches the current quantity and coupons
                // before the bean count is compared with it one to one.
                maketotal();
                double zong_moneyd = Double.parseDouble(zong_money);
                if (zong_moneyd >= 0) {
                    // Example: 20 beans against zong_money 15.00 goes to the else branch, while 10
                    // beans passes.
                    if (dou_money <= zong_moneyd) {
                        // Shows the balance minus the entry, for example 50 minus 20 shows 30.
                        tv_jinXiangDou.setText(getString(R.string.bean_surplus_number)
                                + (surplusBeanNumber - numPrint) + getString(R.string.right_bracket));
                        maketotal();
                    } else {
                        Toast.makeText(SureOrderActivity.this, "您使用的晋享豆大于商品金额", Toast.LENGTH_LONG).show();
                        tv_jinXiangDou.setText(getString(R.string.bean_surplus_number) + surplusBeanNumber
                                + getString(R.string.right_bracket));
                        dou_Money = "0";
                        // Setting "0" runs the watcher again with 0 beans, which recomputes the
                        // totals once more.
                        et_print_jinXiangDou.setText("0");
                        if (tv_coupon.getText().toString().equals("未使用")) {
                            daijin_money = "0";
                            minnum = "0";
                        }
                        if (tv_platform_coupons.getText().toString().equals("未使用")) {
                            platform_money = "0";
                            minnum2 = "0";
                        }
                        maketotal();
                    }
                }
            }
        });

        tv_phone_hint = (TextView) findViewById(R.id.tv_phone_hint);
        rl_binding_phone = (RelativeLayout) findViewById(R.id.rl_binding_phone);// 绑定手机号
        rl_binding_phone.setOnClickListener(this);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_all_total_price = (TextView) findViewById(R.id.tv_all_total_price);
        activity_sure_order_submit_order = (Button) findViewById(R.id.activity_sure_order_submit_order);// 提交订单
        activity_sure_order_submit_order.setOnClickListener(this);
        ll_my_address = (LinearLayout) findViewById(R.id.ll_my_address);// 地址
        ll_my_address.setOnClickListener(this);
        tv_add_my_address = (TextView) findViewById(R.id.tv_add_my_address);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_people_name = (TextView) findViewById(R.id.tv_people_name);
        tv_people_phone = (TextView) findViewById(R.id.tv_people_phone);
        tv_people_address = (TextView) findViewById(R.id.tv_people_address);

        tv_rongxin_reduce = (TextView) findViewById(R.id.tv_rongxin_reduce);// 融信
        iv_rongxinlijian = (ImageView) findViewById(R.id.iv_rongxinlijian);// 是否融信选择
        rl_rongxinlijian = (RelativeLayout) findViewById(R.id.rl_rongxinlijian);// 融信抵扣
        rl_rongxinlijian.setOnClickListener(this);
        // The row is shown only when the extra is present and positive; when the extra is absent,
        // the visibility stays as the layout defines it.
        if (bundle.getString("isRongXin") != null) {
            if (Double.parseDouble(bundle.getString("isRongXin")) > 0) {
                tv_rongxin_reduce.setText("融信支付立减" + bundle.getString("isRongXin") + "元");
                rl_rongxinlijian.setVisibility(View.VISIBLE);
            } else {
                rl_rongxinlijian.setVisibility(View.GONE);
            }
        }

        rl_flow_money = (RelativeLayout) findViewById(R.id.rl_flow_money);
        tv_flow_money = (TextView) findViewById(R.id.tv_flow_money);
        item_sure_order_child_distribution_style = (TextView) findViewById(R.id.item_sure_order_child_distribution_style);

    }

    private TextView item_sure_order_child_distribution_style;

    private void setData() {
        tv_store_name.setText(bundle.getString("store_name"));

        ImageLoader.displayImage(bundle.getString("store_image"), iv_store_image);

        tv_shop_name.setText(bundle.getString("shop_name"));

        item_sure_order_child_price_car.setText("¥" + bundle.getString("shop_price"));
        // Labels for the starting quantity of 1, shown before any maketotal call.
        tv_sum.setText("共1件商品，合计：");
        tv_total_price.setText("" + bundle.getString("shop_price"));
        // Freight, address and bean requests need a logged-in user; the coupon requests in
        // onCreate are sent either way.
        if (User.isLogin()) {
            requestSend(bundle.getString("store_id"), bundle.getString("content_id"));// 地址问题
            requestNet();// 晋享豆余额
        }

        //选择游玩时间
        lltime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three extras must be present, otherwise the tap does nothing.
                if (SureOrderActivity.this.getIntent().getStringExtra("startTimeTk") != null && SureOrderActivity.this.getIntent().getStringExtra("endTimeTk") != null && SureOrderActivity.this.getIntent().getStringExtra("last_order_time") != null) {
                    // Appending "000" turns a seconds timestamp string into milliseconds; a start
                    // time already in the past is moved to now.
                    long startTimeTk = Long.parseLong(SureOrderActivity.this.getIntent().getStringExtra("startTimeTk") + "000");
                    if (startTimeTk <= System.currentTimeMillis()) {
                        startTimeTk = System.currentTimeMillis();
                    }

                    long orderTime = Long.parseLong(SureOrderActivity.this.getIntent().getStringExtra("last_order_time"));
                    if (orderTime > 0) {
                        //距离最后下单时间的小时数
                        int cutHour = (int) ((orderTime % (24 * 3600)) / 3600);
                        Calendar calendar = Calendar.getInstance();

                        calendar.setTimeInMillis(System.currentTimeMillis());

                        // Calendar.HOUR_OF_DAY is the 24-hour field (0–23).
                        int hour2 = calendar.get(Calendar.HOUR_OF_DAY);

                        long aa = orderTime / (24 * 3600);
                        if (aa > 0) {
                            startTimeTk = startTimeTk + ((int) aa * 24 * 3600 * 1000);
                        }
                        //若超过最后时间，修改为明天
                        if (cutHour <= hour2) {
                            startTimeTk = startTimeTk + (24 * 3600 * 1000L);
                        }
                    }

                    // End of the selectable range, also converted from seconds by appending "000".
                    long endTimeTk = Long.parseLong(SureOrderActivity.this.getIntent().getStringExtra("endTimeTk") + "000");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String now = sdf.format(new Date());
                    CustomDatePicker customDatePicker = new CustomDatePicker(SureOrderActivity.this, new CustomDatePicker.ResultHandler() {
                        @Override
                        public void handle(String time) { // 回调接口，获得选中的时间
                            // Keeps the first 10 characters, the yyyy-MM-dd date, in both the
                            // label and play_time; the submit checks look at play_time.
                            tvTIme.setText(time.substring(0, 10));
                            play_time = time.substring(0, 10);
                        }
                    }, TimeUtil.getTime(startTimeTk, sdf), TimeUtil.getTime(endTimeTk, sdf));
                    customDatePicker.showSpecificTime(false); // 不显示时和分
                    customDatePicker.setIsLoop(false); // 不允许循环滚动
                    customDatePicker.setTitle("开始时间");
                    customDatePicker.show(now); // 日期格式为yyyy-MM-dd HH:mm
                }


            }
        });
    }

    private TextView tvTIme;


    /**
     * Example: daijin_id "12" and platform_id "" give "12"; "12" and "34" give "12,34"; two empty
     * ids give "".
     */
    public String getCouponsId() {
        String couponsid = "";
        if ("".equals(daijin_id)) {

        }

        if ("".equals(daijin_id) && !"".equals(platform_id)) {
            couponsid = platform_id;
        }

        if (!"".equals(daijin_id) && "".equals(platform_id)) {
            couponsid = daijin_id;
        }

        if (!"".equals(daijin_id) && !"".equals(platform_id)) {
            couponsid = daijin_id + ',' + platform_id;
        }

        return couponsid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sure_order_submit_order:
                // The static flag is set while an order request is running, so a second tap only
                // shows the duplicate-order toast.
                if (!BuyTagUtil.isButton) {
                    String dljxdCoins = et_print_jinXiangDou.getText().toString();
                    if (et_print_jinXiangDou.getText() == null) {
                        dljxdCoins = "0";
                    }

                    if (User.isLogin()) {
                        // An empty phone label, set by onStart, means no bound phone, and the
                        // order is refused.
                        if (TextUtils.isEmpty(tv_phone.getText().toString())) {
                            Toast.makeText(getApplicationContext(), "请绑定手机号", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }


                        if (goods_type.equals("1")) {
                            if (!isSend) { // 普通商品
                                // tv_all holds the quantity text written by maketotal and
                                // getDataSend; it is sent as buy_num.
                                requestNetImmediateBuy(bundle.getString("content_id"), tv_all.getText().toString(),
                                        address_id, getCouponsId(), dljxdCoins);
                            } else {// 物流商品
                                if (isAddress) {
                                    requestNetImmediateBuy(bundle.getString("content_id"), tv_all.getText().toString(),
                                            address_id, getCouponsId(), dljxdCoins);
                                } else {
                                    Toast.makeText(getApplicationContext(), "请选择收货地址", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                        } else if (goods_type.equals("2")) {// 秒杀
                            if (!isSend) { // 普通商品
                                if("1".equals(isTickets)) {
                                    //门票
                                    if ("请选择游玩时间".equals(tvTIme.getText()) || play_time == null) {

                                        AutoDialog dialog = new AutoDialog(this);
                                        dialog.setContent("请选择游玩时间");
                                        dialog.show();
                                        return;
                                    }
                                }
                                requestCode(bundle.getString("content_id"), tv_all.getText().toString(), address_id, dljxdCoins);
                            } else { // 物流商品
                                if (isAddress) {
                                    requestCode(bundle.getString("content_id"), tv_all.getText().toString(),
                                            address_id, dljxdCoins);
                                } else {
                                    Toast.makeText(getApplicationContext(), "请选择收货地址", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                    } else {
                        // A user who is not logged in is sent to LoginActivity and no order is
                        // made.
                        ABAppUtil.moveTo(SureOrderActivity.this, LoginActivity.class);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请勿重复下单", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_binding_phone:
                // 修改手机
                Intent intent = new Intent(SureOrderActivity.this, ChangeMobileActivity.class);
                // Type "0" is sent when a phone is already bound and "1" when none is bound,
                // following the hint text set in onStart.
                if (tv_phone_hint.getText().equals("绑定新手机号")) {
                    intent.putExtra("type", "0");
                } else if (tv_phone_hint.getText().equals("请绑定手机号")) {
                    intent.putExtra("type", "1");
                }
                startActivity(intent);
                break;
            case R.id.iv_reduce_number:
                if (!TextUtils.isEmpty(tv_print_number.getText().toString())) {
                    // Quantity cannot go below 1; at "1" the tap only shows a toast.
                    if (Integer.parseInt(tv_print_number.getText().toString()) < 2) {
                        Toast.makeText(getApplicationContext(), "购买商品数量不能小于一件", Toast.LENGTH_LONG).show();
                    } else {
                        // Decreases the quantity, resets any unused coupon state, then recomputes
                        // all totals.
                        int num = Integer.parseInt(tv_print_number.getText().toString()) - 1;
                        tv_print_number.setText(num + "");
                        if (tv_coupon.getText().toString().equals("未使用")) {
                            daijin_money = "0";
                            minnum = "0";
                        }
                        if (tv_platform_coupons.getText().toString().equals("未使用")) {
                            platform_money = "0";
                            minnum2 = "0";
                        }
                        maketotal();// 计算合计
                    }
                } else {
                    // An empty quantity label goes back to "1" without a recompute.
                    tv_print_number.setText("1");
                }
                break;
            case R.id.iv_add_number:
                if (!TextUtils.isEmpty(tv_print_number.getText().toString())) {
                    // Increases the quantity up to 1000; at 1000 the tap does nothing.
                    if (Integer.parseInt(tv_print_number.getText().toString()) < 1000) {
                        int num = Integer.parseInt(tv_print_number.getText().toString()) + 1;
                        tv_print_number.setText(num + "");
                        if (tv_coupon.getText().toString().equals("未使用")) {
                            daijin_money = "0";
                            minnum = "0";
                        }
                        if (tv_platform_coupons.getText().toString().equals("未使用")) {
                            platform_money = "0";
                            minnum2 = "0";
                        }
                        maketotal();
                    }
                } else {
                    tv_print_number.setText("1");
                }
                break;
            case R.id.rl_voucher:// 代金券
                // Store coupons can be picked only when goods_type is "1"; the result comes back
                // as request code 0.
                if (goods_type.equals("1")) {
                    Intent intent01 = new Intent(SureOrderActivity.this, MyCouponsActivity.class);
                    intent01.putExtra("type", 0);
                    intent01.putExtra("position", 0);
                    // Amount handed to the picker: price times quantity minus beans minus the
                    // platform coupon, as float text. Example: 30 × 2 − 3 − 5 gives "52.0".
                    intent01.putExtra(
                            "shijipay",
                            String.valueOf((Float.valueOf(bundle.getString("shop_price")).floatValue()
                                    * Float.valueOf(tv_print_number.getText().toString()).floatValue()) + 0.00f
                                    - Float.valueOf(dou_Money).floatValue() - Float.valueOf(platform_money)
                                    .floatValue()));
                    intent01.putExtra("couponsType", bundle.getString("store_id"));
                    startActivityForResult(intent01, 0);
                } else {
                    Toast.makeText(SureOrderActivity.this, "秒杀商品不能使用优惠券", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_platform_favorable:// 平台优惠
                if (goods_type.equals("1")) {

                    String dljxdCoins = TextUtils.isEmpty(et_print_jinXiangDou.getText().toString()) ? "0" : et_print_jinXiangDou
                            .getText().toString();
                    // Uses the goods total after the store coupon, as shown in tv_total_price,
                    // minus beans. Example: 55 − 3 gives "52.0"; the result comes back as request
                    // code 1.
                    float shijipay = Float.valueOf(tv_total_price.getText().toString()) - Float.valueOf(dljxdCoins);
                    Intent intent02 = new Intent(SureOrderActivity.this, MyCouponsActivity.class);
                    intent02.putExtra("couponsType", "0");
                    intent02.putExtra("shijipay", "" + shijipay);
                    intent02.putExtra("type", 1);
                    startActivityForResult(intent02, 1);
                } else {
                    Toast.makeText(SureOrderActivity.this, "秒杀商品不能使用优惠券", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.rl_invoice:// 发票
                Intent intent1 = new Intent(SureOrderActivity.this, InvoiceActivity.class);
                intent1.putExtra("store_id", bundle.getString("store_id"));
                // The invoice result comes back as request code 10 and is read in
                // onActivityResult.
                startActivityForResult(intent1, 10);
                break;
            case R.id.ll_my_address:// 地址
                String tag = "buy";
                Intent intent2 = new Intent(SureOrderActivity.this, AddressSelectListActivity.class);
                intent2.putExtra("tag", tag);
                // The address result comes back as request code 111.
                startActivityForResult(intent2, 111);
                break;
            case R.id.rl_rongxinlijian:// 融信
                // Switching off sets the per-unit reduction used by maketotal back to "0".
                if (isRongXin) {
                    iv_rongxinlijian.setImageResource(R.drawable.select_white);
                    isRongXin = false;
                    rongxin = "0";
                } else {
                    iv_rongxinlijian.setImageResource(R.drawable.select_red);

                    // Switching on copies the per-unit reduction from the extra.
                    rongxin = bundle.getString("isRongXin");// 融信
                    try {

                        // If the amount left after coupons and beans, as last computed by
                        // maketotal, is below reduction times quantity, the bean entry is cleared,
                        // and the watcher run that follows recomputes the totals; the warning is
                        // skipped the first time.
                        if (noRongxinMoney < (Double.parseDouble(bundle.getString("isRongXin"))) * sum) {
                            if (isFirstInto) {
                                isFirstInto = false;
                            } else {
                                Toast.makeText(SureOrderActivity.this, "您输入的晋享豆多余所需，请重新输入", Toast.LENGTH_LONG)
                                        .show();
                            }

                            et_print_jinXiangDou.setText("");
                        }
                        isRongXin = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Same unused-coupon reset as the other click paths, then a full recompute with
                // the new toggle state.
                if (tv_coupon.getText().toString().equals("未使用")) {
                    daijin_money = "0";
                    minnum = "0";
                }
                if (tv_platform_coupons.getText().toString().equals("未使用")) {
                    platform_money = "0";
                    minnum2 = "0";
                }
                maketotal();
                break;

            default:
                break;
        }

    }

    int sum;// 商品数量

    /**
     * 计算合计
     */
    public void maketotal() {
        // An empty quantity label is set back to 1, so sum is never taken from empty text.
        if (TextUtils.isEmpty(tv_print_number.getText().toString())) {
            tv_print_number.setText("1");
            sum = 1;
        } else {
            sum = Integer.parseInt(tv_print_number.getText().toString());
        }
        // Goods total for the current quantity, taken from the shop_price extra and not from
        // unitPrice.
        Double shop_price = Double.parseDouble(bundle.getString("shop_price")) * sum;
        // Example: a goods total of 60 against max2 100 restores fee from fee2 and shows the saved
        // freight label; 120 shows free freight.
        if (shop_price >= max2) {
            tv_flow_money.setText("免运费");
            fee = "0";
            tv_yunfei.setText("");
        } else {
            tv_flow_money.setText(sp);
            fee = fee2;
            tv_yunfei.setText("(含运费¥" + fee2 + ")");
        }
        // rongxins is applied to the payable total only while the toggle is on; rongxins2 only
        // feeds the label.
        Double rongxins = Double.parseDouble(rongxin) * sum;
        Double rongxins2 = Double.parseDouble(rongxin2) * sum;
        DecimalFormat fnum = new DecimalFormat("###0.00");
        tv_rongxin_reduce.setText("融信支付立减" + fnum.format(rongxins2) + "元");
        Double daijin_moneys = Double.parseDouble(daijin_money); // 使用的代金券金额
        Double saijindou_moneys = Double.parseDouble(dou_Money); // 使用晋享豆金额
        Double platform_moneys = Double.parseDouble(platform_money); // 使用平台优惠券金额
        tv_sum.setText("共" + sum + "件商品，合计：");
        DecimalFormat f = new DecimalFormat("###0.00");
        // Goods total minus the store coupon, floored at 0.01.
        if ((shop_price - daijin_moneys) <= 0) {
            tv_total_price.setText("0.01");
        } else {
            tv_total_price.setText("" + f.format(shop_price - daijin_moneys));
        }

        // Below the store coupon's minimum spend, the coupon is dropped for this computation, its
        // label goes back to 未使用, and tv_total_price shows the undiscounted goods total.
        if ((Double.parseDouble(bundle.getString("shop_price")) * sum) < Integer.parseInt(minnum)) {
            daijin_moneys = 0.00;
            minnum = "0";
            tv_coupon.setText("未使用");
            tv_total_price.setText("" + f.format(Double.parseDouble(bundle.getString("shop_price")) * sum));
        }


        // The platform minimum is checked against the goods total after the store coupon; below
        // it, the platform coupon is dropped in the same way.
        if ((Double.parseDouble(bundle.getString("shop_price")) * sum - daijin_moneys) < Integer.parseInt(minnum2)) {
            platform_moneys = 0.00;
            minnum2 = "0";
            tv_platform_coupons.setText("未使用");
        }
        // Amount before the rongxin reduction, used by the rongxin toggle to decide whether the
        // bean entry is too large.
        noRongxinMoney = shop_price - daijin_moneys - saijindou_moneys - platform_moneys;
        tv_all.setText("" + sum);
        NumberFormat nf = new DecimalFormat("###0.00");
        // Payable total is goods minus store coupon, beans, platform coupon and rongxin, plus
        // freight, floored at fee + 0.01. Example: 60 − 5 − 3 − 0 − 0 + 10 = 62.00.
        if ((shop_price - daijin_moneys - saijindou_moneys - platform_moneys - rongxins) <= 0) {
            tv_all_total_price.setText(""
                    + nf.format(Integer.parseInt(fee) + 0.01));
        } else {
            tv_all_total_price.setText(nf.format(shop_price - daijin_moneys - saijindou_moneys - platform_moneys
                    - rongxins + Integer.parseInt(fee)));
        }
        // zong_money leaves out beans and freight. With the numbers above it is 60 − 5 = 55.00.
        if (shop_price - daijin_moneys - platform_moneys - rongxins > 0) {
            zong_money = ""
                    + nf.format(shop_price - daijin_moneys - platform_moneys - rongxins);
        } else {
            zong_money = "0.01";
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without result data is ignored.
        if (data == null) {
            return;
        }
        // The chosen invoice is kept in invoiceUtil, which requestNetImmediateBuy serializes into
        // the invoice parameter.
        if (requestCode == 10 && resultCode == 10) {// 发票的回传
            tv_invoice.setText(data.getExtras().getString("text_invoice"));
            invoiceUtil = new InvoiceUtil();
            invoiceUtil.setType(data.getExtras().getString("type"));
            invoiceUtil.setTitle(data.getExtras().getString("title"));
            invoiceUtil.setTitle_content(data.getExtras().getString("title_content"));
            invoiceUtil.setInvoice(data.getExtras().getString("invoice"));

        }

        // Both branches show the picked address and set address_id; the first pick also swaps the
        // add-address prompt for the address block.
        if (requestCode == 111 && resultCode == 111) {// 地址
            if (isAddress) {
                tv_people_name.setText("收货人：" + data.getExtras().getString("name"));
                tv_people_phone.setText(data.getExtras().getString("mobile"));
                tv_people_address.setText("收货地址：" + data.getExtras().getString("address"));
                address_id = data.getExtras().getString("recv_id");
            } else {
                tv_add_my_address.setVisibility(View.GONE);
                rl_address.setVisibility(View.VISIBLE);
                tv_people_name.setText("收货人：" + data.getExtras().getString("name"));
                tv_people_phone.setText(data.getExtras().getString("mobile"));
                tv_people_address.setText("收货地址：" + data.getExtras().getString("address"));
                address_id = data.getExtras().getString("recv_id");
                isAddress = true;
            }
        }
        // Store coupon result. money and minnum come as strings that maketotal parses later;
        // minnum must be integer text for Integer.parseInt.
        if (requestCode == 0 && resultCode == 0) {
            if (data.getExtras() != null) {
                MyCouponInfoBean myCouponInfoBean = (MyCouponInfoBean) data.getExtras().getSerializable("coupons");
                tv_coupon.setText("代金券¥ " + myCouponInfoBean.getMoney());
                daijin_money = myCouponInfoBean.getMoney();
                daijin_id = myCouponInfoBean.getLog_id();
                minnum = myCouponInfoBean.getMinnum();
                maketotal();
                // If the payable total drops below 1 after the coupon, the bean entry is cleared,
                // its watcher recomputes, and then maketotal runs again.
                if (Double.parseDouble(tv_all_total_price.getText().toString()) < 1) {
                    et_print_jinXiangDou.setText("");
                    maketotal();
                }
                isReduce = true;
            }
        }

        // Platform coupon result, handled the same way as the store coupon.
        if (requestCode == 1 && resultCode == 1) {
            if (data.getExtras() != null) {
                MyCouponInfoBean myCouponInfoBean = (MyCouponInfoBean) data.getExtras().getSerializable("coupons");
                tv_platform_coupons.setText("优惠券¥ " + myCouponInfoBean.getMoney());
                platform_money = myCouponInfoBean.getMoney();
                platform_id = myCouponInfoBean.getLog_id();
                minnum2 = myCouponInfoBean.getMinnum();
                maketotal();// 计算合计
                if (Double.parseDouble(tv_all_total_price.getText().toString()) < 1) {
                    et_print_jinXiangDou.setText("");
                    maketotal();
                }
                isReduce = true;
            }
        }

    }


    /**
     * 获取自己的晋享豆
     */
    private void requestNet() {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("app", "Cas");
        mHashMap.put("class", "Credit");
        mHashMap.put("sign", "123456");
        mHashMap.put("userid", User.getInstance().getUserid());
        // The loading dialog is closed by getDataFromNet or by onError.
        this.showLoadingDialog();
        mDataManager.loadPostJsonResponse("https://shop.example/apiSafe2/", mHashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SureOrderActivity.this.cancelLoadingDialog();
                    }
                    @Override
                    public void onNext(String mBaseRespose) {
                        getDataFromNet(mBaseRespose);

                    }
                });

        // Sends the same request a second time through DataManager.getDataManager(); each response
        // is passed to getDataFromNet.
        DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", mHashMap)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String mBaseRespose) {
                        getDataFromNet(mBaseRespose);
                    }
                });
    }

    private void getDataFromNet(String mBaseRespose) {

        if (mBaseRespose != null) {

            UserPropertyResponse userPropertyResponse = new UserPropertyResponse();
            Gson gson = new Gson();
            userPropertyResponse = gson.fromJson(mBaseRespose, new TypeToken<UserPropertyResponse>() {
            }.getType());
            // Status "0" means success; bts_bean must be integer text for Integer.parseInt.
            if ("0".equals(userPropertyResponse.getStatus())) {
                if (userPropertyResponse.getData() != null) {

                    surplusBeanNumber = Integer.parseInt(userPropertyResponse.getData().getBts_bean());
                    tv_jinXiangDou.setText(getString(R.string.bean_surplus_number) + surplusBeanNumber
                            + getString(R.string.right_bracket));
                } else {
                    tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
                }

            } else {
                Toast.makeText(this, userPropertyResponse.getMsg(), Toast.LENGTH_LONG).show();
                tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
            }

        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
        }
        // Closes the loading dialog after each of the branches above.
        cancelLoadingDialog();
    }

    /**
     * 创建订单
     */
    private void requestNetImmediateBuy(String cont_id, String nums, String consignee, String coupons_ids,
                                        String bean_count) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("app", "Order");
        // Ticket goods use TicketsCreate and must carry play_time; other goods use
        // GeneralCreate32.
        if ("1".equals(isTickets)) {
            mHashMap.put("class", "TicketsCreate");
            if ("请选择游玩时间".equals(tvTIme.getText()) || play_time == null) {
                AutoDialog dialog = new AutoDialog(this);
                dialog.setContent("请选择游玩时间");
                dialog.show();
                // Returns before any request is sent, so the submit flag is left as it was.
                return;
            }
            mHashMap.put("play_time", play_time);
        } else {
            mHashMap.put("class", "GeneralCreate32");
        }
        mHashMap.put("sign", "123456");
        mHashMap.put("type", "1");
        mHashMap.put("userid", User.getInstance().getUserid());
        mHashMap.put("content_id", cont_id);
        mHashMap.put("buy_num", nums);
        mHashMap.put("coupon_ids", coupons_ids);
        mHashMap.put("bean_count", bean_count);
        mHashMap.put("consignee", consignee);
        mHashMap.put("freight", "");
        // invoiceUtil is null while no invoice has been chosen, and Gson then writes "null".
        mHashMap.put("invoice", new Gson().toJson(invoiceUtil));
        if (isRongXin) {
            mHashMap.put("rx_pay", "1");
        } else {
            mHashMap.put("rx_pay", "0");
        }
        mDataManager.loadPostJsonResponse("https://shop.example/apiSafe2/", mHashMap)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The flag is set as soon as the request subscribes, so taps during the
                        // request are rejected.
                        BuyTagUtil.isButton = true;
                        SureOrderActivity.this.showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String mBaseRespose) {
                        try {
                            getDataFromNetBuy(mBaseRespose);
                        } catch (Exception e) {
                            // A failure while handling the response clears the flag so the user
                            // can submit again.
                            BuyTagUtil.isButton = false;
                            e.printStackTrace();
                        }

                        SureOrderActivity.this.cancelLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SureOrderActivity.this.cancelLoadingDialog();
                        BuyTagUtil.isButton = false;
                    }
                });
    }

    /**
     * 处理生成订单的返回结果
     *
     * @param mBaseRespose
     */
    private void getDataFromNetBuy(String mBaseRespose) {
        if (mBaseRespose != null) {
            BuyOrderResponse buyOrderResponse = new BuyOrderResponse();
            Gson gson = new Gson();
            buyOrderResponse = gson.fromJson(mBaseRespose, new TypeToken<BuyOrderResponse>() {
            }.getType());
            // Only status "0" with data goes on to payment; any other status clears the flag and
            // shows the server message.
            if ("0".equals(buyOrderResponse.getStatus())) {
                if (buyOrderResponse.getData() != null) {
                    buyOrderBean = buyOrderResponse.getData();
                    payGo();
                }
            } else {
                BuyTagUtil.isButton = false;
                Toast.makeText(this, buyOrderResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            BuyTagUtil.isButton = false;
            Toast.makeText(this, "连接超时,生成订单失败", Toast.LENGTH_LONG).show();
        }

    }

    public void payGo() {
        JxqzApplication.road = "2";

        Intent mIntent = new Intent(this, NewCommedityModeOfPaymentActivity.class);
        Bundle mBundle = new Bundle();
        // Sends isRongXin as the text "true" or "false".
        mBundle.putString("isRongXin", "" + isRongXin);
        mBundle.putString("orderNumber", buyOrderBean.getOrder_number());
        // The amount to pay is the displayed final total from maketotal or getDataSend.
        mBundle.putString("suremoney", tv_all_total_price.getText().toString());
        mBundle.putString("goods_type", "1");
        mBundle.putString("is_tickets", isTickets);
        mBundle.putString("type", getIntent().getStringExtra("type"));
        // hasWallet is added only when the store_id extra equals this id.
        if (getIntent().getStringExtra("store_id").equals("770")) {
            mBundle.putString("hasWallet", "yes");
        }
        mIntent.putExtras(mBundle);
        this.startActivity(mIntent);
        // Clears the submit flag after the payment screen is started.
        BuyTagUtil.isButton = false;
    }

    /**
     * 获取运费信息
     */
    private void requestSend(String sid, String content_ids) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("app", "Goods");
        mHashMap.put("class", "Freight32");
        mHashMap.put("sign", "123456");
        mHashMap.put("store_id", sid);
        mHashMap.put("content_ids", content_ids);
        mDataManager.loadPostJsonResponse("https://shop.example/apiSafe2/", mHashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String mBaseRespose) {
                        getDataSend(mBaseRespose);
                    }
                });
    }

    private String store_id;

    private void getDataSend(String mBaseRespose) {
        if (mBaseRespose != null) {
            DefaultAddressResponse defaultAddressResponse = new DefaultAddressResponse();
            Gson gson = new Gson();
            defaultAddressResponse = gson.fromJson(mBaseRespose, new TypeToken<DefaultAddressResponse>() {
            }.getType());
            if ("0".equals(defaultAddressResponse.getStatus())) {
                if (defaultAddressResponse.getData() != null) {
                    // send "1" turns on freight handling and the address requirement; send "0"
                    // hides the freight row and clears isSend.
                    if (defaultAddressResponse.getData().getSend().equals("1")) {
                        rl_flow_money.setVisibility(View.VISIBLE);
                        isSend = true;

                        wallet_pay_or = defaultAddressResponse.getData().getWallet_pay_or();

                        Double shop_prices = Double.parseDouble(bundle.getString("shop_price"));
                        Double max = Double.parseDouble(defaultAddressResponse.getData().getMax());
                        freightMax = max;
                        freightAmount = Double.valueOf(defaultAddressResponse.getData().getFee());
                        // Stores the threshold both for getPrice (freightMax) and for maketotal
                        // (max2).
                        max2 = max;
                        // Decided on a single unit, since the quantity starts at 1 here. Example:
                        // price 30, max 100 and fee "10" show a total of 40.00.
                        if (shop_prices >= max) {
                            tv_flow_money.setText("免运费");
                            fee = "0";
                            tv_all.setText("1");
                            tv_all_total_price.setText("" + bundle.getString("shop_price"));
                        } else {
                            tv_flow_money.setText("满" + defaultAddressResponse.getData().getMax() + "元免运费  ¥"
                                    + defaultAddressResponse.getData().getFee());
                            fee = defaultAddressResponse.getData().getFee();
                            fee2 = defaultAddressResponse.getData().getFee();
                            tv_yunfei.setText("(含运费¥" + fee2 + ")");
                            tv_all.setText("1");
                            NumberFormat nf = new DecimalFormat("###0.00");
                            // fee must be integer text for Integer.parseInt.
                            Double result = Double.parseDouble(bundle.getString("shop_price"))
                                    + Integer.parseInt(fee);
                            tv_all_total_price.setText(nf.format(result));
                            sp = "满" + defaultAddressResponse.getData().getMax() + "元免运费  ¥"
                                    + defaultAddressResponse.getData().getFee();
                        }

                        item_sure_order_child_distribution_style.setText("物流配送");
                        // The default address is fetched only for goods that need delivery.
                        requestAddress();
                    } else if (defaultAddressResponse.getData().getSend().equals("0")) {
                        tv_all.setText("1");
                        tv_all_total_price.setText("" + bundle.getString("shop_price"));
                        rl_flow_money.setVisibility(View.GONE);
                        isSend = false;
                    }
                    // Recomputes totalPrice and chitDiscountAmount against the platform coupons
                    // after the freight values are set.
                    getPrice("0");
                }
            } else {
                Toast.makeText(this, defaultAddressResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 地址
     */
    private void requestAddress() {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("app", "Consignee");
        mHashMap.put("class", "GetDefault");
        mHashMap.put("sign", "123456");
        mHashMap.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonResponse("https://shop.example/apiSafe2/", mHashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String mBaseRespose) {
                        getDataFromAddress(mBaseRespose);
                    }
                });
    }

    private void getDataFromAddress(String mBaseRespose) {
        if (mBaseRespose != null) {
            DefaultAddressResponse defaultAddressResponse = new DefaultAddressResponse();
            Gson gson = new Gson();
            defaultAddressResponse = gson.fromJson(mBaseRespose, new TypeToken<DefaultAddressResponse>() {
            }.getType());
            // Non-null data means a default address exists; this only switches the address views
            // and isAddress and does not fill in name or id.
            if ("0".equals(defaultAddressResponse.getStatus())) {
                if (defaultAddressResponse.getData() != null) {
                    tv_add_my_address.setVisibility(View.GONE);
                    rl_address.setVisibility(View.VISIBLE);
                    isAddress = true;
                } else {
                    tv_add_my_address.setVisibility(View.VISIBLE);
                    rl_address.setVisibility(View.GONE);
                    isAddress = false;
                }
            } else {
                Toast.makeText(this, defaultAddressResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取优惠券列表
     */
    private void requestChit(final String storeId) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("app", "Bts");
        mHashMap.put("class", "CouponList");
        mHashMap.put("sign", "123456");
        mHashMap.put("userid", User.getUser().getUserid());
        mHashMap.put("storeid", storeId);
        mHashMap.put("status", "0");
        mDataManager.loadPostJsonResponse("https://shop.example/apiSafe2/", mHashMap)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String mBaseRespose) {
                        MyCouponResponse myCouponResponse = JsonUtil.getModel(mBaseRespose,
                                MyCouponResponse.class);
                        // Lists are stored only on status "0" with data; storeid "0" marks the
                        // platform request.
                        if (myCouponResponse.getStatus().equals("0")) {
                            if (myCouponResponse.getData() != null) {
                                if (storeId.equals("0")) {
                                    platformChits = myCouponResponse.getData().getList();
                                    getPrice(storeId);
                                } else {
                                    storeChits = myCouponResponse.getData().getList();
                                    getPrice(storeId);
                                }
                            }
                        }

                    }
                });
    }

    private double getPrice(final String storeId) {
        // Starts from unitPrice times buyNum.
        totalPrice = unitPrice * buyNum;
        if (!storeId.equals("0")) {
            for (int i = 0; i < storeChits.size(); i++) {
                // Keeps store coupons whose minnum is at least totalPrice; minnum must parse as a
                // number.
                if (Double.valueOf(storeChits.get(i).getMinnum()) >= totalPrice) {
                    availableStoreChits.add(storeChits.get(i));
                }
            }
            if (availableStoreChits.size() > 1) {
                // Sorts in ascending order of money, parsed with Integer.valueOf, so money must be
                // integer text.
                Collections.sort(availableStoreChits, new Comparator<MyCouponInfoBean>() {
                    @Override
                    public int compare(MyCouponInfoBean myCouponInfoBean, MyCouponInfoBean t1) {
                        if (Integer.valueOf(myCouponInfoBean.getMoney()) > Integer.valueOf(t1.getMoney())) {
                            return 1;
                        } else if (Integer.valueOf(myCouponInfoBean.getMoney()).equals(Integer.valueOf(t1.getMoney()))) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                // Takes the smallest amount. Example: passing coupons worth 10 and 5 give
                // chitDiscountAmount 5.
                chitDiscountAmount = Integer.valueOf(availableStoreChits.get(0).getMoney());
            } else if (availableStoreChits.size() > 0) {
                chitDiscountAmount = Integer.valueOf(availableStoreChits.get(0).getMoney());
            }
        } else {
            for (int i = 0; i < platformChits.size(); i++) {
                // The platform filter uses strict greater-than, so a minnum equal to totalPrice is
                // left out.
                if (Double.valueOf(platformChits.get(i).getMinnum()) > totalPrice) {
                    availablePlatformChits.add(platformChits.get(i));
                }
            }
            if (availablePlatformChits.size() > 1) {
                Collections.sort(availablePlatformChits, new Comparator<MyCouponInfoBean>() {
                    @Override
                    public int compare(MyCouponInfoBean myCouponInfoBean, MyCouponInfoBean t1) {
                        if (Integer.valueOf(myCouponInfoBean.getMoney()) > Integer.valueOf(t1.getMoney())) {
                            return 1;
                        } else if (Integer.valueOf(myCouponInfoBean.getMoney()).equals(Integer.valueOf(t1.getMoney()))) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                chitDiscountAmount = Integer.valueOf(availablePlatformChits.get(0).getMoney());
            } else if (availablePlatformChits.size() > 0) {
                chitDiscountAmount = Integer.valueOf(availablePlatformChits.get(0).getMoney());
            }
        }
        // Freight is dropped once the threshold is below totalPrice.
        if (freightMax < totalPrice) {
            freightAmount = 0;// 满足免运费条件
        }
        // Example: 30 − 5 − 10 gives 15.
        totalPrice = totalPrice - chitDiscountAmount - freightAmount;
        return totalPrice;
    }

    /**
     * 秒杀
     *
     * @param cont_id
     * @param nums
     * @param consignee
     * @param dljxdCoins
     */
    private void requestCode(String cont_id, String nums, String consignee, String dljxdCoins) {
        BuyTagUtil.isButton = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Later coupon responses would replace these lists.
        platformChits = null;
        storeChits = null;
        // Clears the static flag so a value left true here cannot block the next order screen.
        BuyTagUtil.isButton = false;
    }

}
