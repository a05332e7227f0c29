/*
 * An order-confirmation screen for buying one item directly, with a quantity. It reads the
 * product, price and flags from the launching Intent extras. When the user is logged in, it asks
 * the server whether the item is delivered, what freight and time slots apply, and how many beans
 * the user holds. maketotal() recomputes every amount from string fields whenever the quantity,
 * beans, coupons or the reduce toggle change. Coupon, invoice and address picks come back through
 * onActivityResult under request codes 0, 1, 10 and 111, and submit passes zong_money, the coupon
 * ids and the other values to PayActivity.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.AdapterSendDate;
import com.garteno.jxqz.adapter.AdapterSendTime;
import com.garteno.jxqz.adapter.SureOrderAddressPopAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.MyCouponInfoBean;
import com.garteno.jxqz.http.bean.SCAddressListBean;
import com.garteno.jxqz.http.bean.UserPropertyBean;
import com.garteno.jxqz.http.response.DefaultAddressResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.InvoiceUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.CustomDatePicker;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vise.log.ViseLog;

import core.http.retrofit.HttpSubscriber;
import core.util.DensityUtils;
import core.util.JsonUtil;
import core.util.TimeUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener for the screen's rows and buttons, and
 * BGAOnItemChildClickListener for the date and time lists in the delivery-time popup.
 */
public class NewSureOrderActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {
    // true表示首次进入，不显示Toast
    private boolean isFirstInto = true;
    private TextView tv_people_name, tv_people_phone, tv_people_address, tv_store_name, item_sure_order_child_price_car, tv_rongxin_reduce;
    private TextView tv_invoice, tv_yunfei;
    private ImageView iv_store_image, iv_rongxinlijian;
    private RelativeLayout rlSureRemark, rl_platform_favorable, rl_invoice, rl_address, tv_add_address;
    private TextView tv_shop_name, tv_type_name, tv_sum, tv_total_price, tv_jinXiangDou, tv_send_time;
    private TextView tv_all, tv_all_total_price, tv_coupon, tv_phone, tv_phone_hint, tv_flow_money;
    private TextView tv_add_my_address, item_sure_order_child_distribution_style;
    private EditText etSureRemark;
    private RelativeLayout rl_flow_money;
    private ImageView iv_add_number, iv_reduce_number;
    private TextView tv_print_number, tv_platform_coupons;
    private EditText et_print_jinXiangDou;
    private RelativeLayout rl_voucher, rl_rongxinlijian, rl_binding_phone;
    private LinearLayout ll_my_address, llIDCard, lltime;
    private Button activity_sure_order_submit_order;
    private int type;//0选择收货地址    1确认订单
    private TextView tvTIme;
    private String goods_type;
    private String store_id;
    // 商品总金额
    private double totalMoney;
    private Bundle bundle;
    private String isTickets;
    private EditText etIdCard;
    private TextView tvAllow;
    private String invite_code;
    private String ruleId;
    private String actId;
    private String vGoodId;


    //购买数量
    private String quantity;
    private String remark;
    /**
     * Current quantity, parsed from tv_print_number by maketotal(); starts at 1 and is sent to
     * PayActivity as the purchase count.
     */
    int sum = 1;

    /**
     * Taken from the freight reply only when the item is delivered, and passed unchanged into
     * every PayActivity intent; otherwise it stays at the int default of 0.
     */
    private int wallet_pay_or;
    /**
     * Goods amount to pay, formatted with two decimals by maketotal(): the price total minus the
     * voucher, the platform coupon and the reduction. Beans and freight are not subtracted here,
     * because beans travel separately as the "bean_count" extra. It never drops below "0.01" and
     * is null until maketotal() first runs.
     */
    private String zong_money;

    //可使用积象豆数量
    private int surplusBeanNumber;

    // 晋享豆抵扣金额
    private String dou_Money = "0";
    // 代金券优惠金额
    private String daijin_money = "0";
    //  平台优惠券金额
    private String platform_money = "0";
    // 代金券ID
    private String daijin_id = "";
    // 平台优惠券ID
    private String platform_id = "";


    /**
     * Formats money with at least one integer digit and exactly two decimals; for example 5
     * becomes "5.00" and 0.5 becomes "0.50".
     */
    NumberFormat zw = new DecimalFormat("###0.00");

    // 免运费金额
    private double max2;
    // 未使用融信立减时的金额
    private double noRongxinMoney;
    /**
     * Date of the selected delivery day, combined with time into pre_time unless the slot is the
     * instant-delivery label.
     */
    private String date;
    private String time = "";
    /**
     * Ticket play date: the first ten characters (yyyy-MM-dd) of the picker result. Submit for
     * tickets requires it, and it stays null until a date is picked.
     */
    private String play_time;
    /**
     * Stays null until InvoiceActivity returns; each pay intent carries it as Gson JSON, which is
     * the text "null" while no invoice is chosen.
     */
    private InvoiceUtil invoiceUtil;
    private boolean isReduce = false;
    /**
     * Current state of the reduce toggle row. It decides whether rongxin holds the per-item amount
     * or "0".
     */
    private boolean isRongXin = false;
    //  融信可用金额
    private String rongxin = "0";
    /**
     * Per-item reduction read from the "isRongXin" extra. maketotal() uses it only for the reduce
     * label, and treats empty or null as zero.
     */
    private String rongxin2 = "";
    /**
     * True once a default address has loaded or a picked address has come back; for delivered
     * goods other than type "7", submit requires it.
     */
    private boolean isAddress = false;
    /**
     * Set from the freight reply. True means the item ships, which switches submit to the
     * address-based paths and turns on freight.
     */
    private boolean isSend = false;
    /**
     * Receiver id sent to PayActivity, filled from the default address, the address list result or
     * the popup; "0" until then.
     */
    private String address_id = "0";
    /**
     * Freight charged on this order: "0" when the goods total reaches max2, otherwise a copy of
     * fee2.
     */
    private String fee = "0";
    /**
     * Raw freight amount from the server, kept so that maketotal() can reapply it when the
     * quantity drops below the free-shipping threshold.
     */
    private String fee2 = "0";
    /**
     * Minimum spend of the chosen voucher; maketotal() drops the voucher when price × quantity
     * falls below it.
     */
    private String minnum = "0";
    /**
     * Minimum spend of the chosen platform coupon, checked against the total after the voucher.
     */
    private String minnum2 = "0";
    /**
     * "1" requires an ID card number for ticket orders; "0" or a missing extra hides the ID row.
     */
    private String isNeedCard = "0";
    private AdapterSendDate adapterSendDate;
    private AdapterSendTime adapterSendTime;
    /**
     * customPopWindow shows the delivery-time lists and addressPop shows the store's address list
     * for goods type "7"; both are rebuilt on each open.
     */
    private CustomPopWindow customPopWindow, addressPop;
    private View popView, addressView;
    private RecyclerView rvDate;
    private RecyclerView rvTime;
    /**
     * Delivery time sent to PayActivity: the instant-delivery label on its own, or the date and
     * slot joined by a space.
     */
    private String pre_time = "即时配送";
    private ConstraintLayout clReservationTime;
    /**
     * True after a goods-type-"7" address has been picked in the popup or returned from the
     * address screen. It lets submit go ahead without isAddress for that type.
     */
    private boolean isSelected = false;
    /**
     * Whether a default address existed, forwarded to AddressSelectListActivity as "hasAddress".
     */
    private boolean hasAddress;
    private SureOrderAddressPopAdapter sureOrderAddressPopAdapter;

    /**
     * Freight rule label built from the freight reply. maketotal() shows it when the goods total
     * is under the threshold, and it is null before the reply arrives.
     */
    private String sp;

    /**
     * Runs on every return to the screen, so the phone row reflects the latest binding.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // A username counts as a phone only when Util.isPhone accepts it and it is longer than ten
        // characters. A stored "phone" preference takes priority over the username. Otherwise the
        // field is emptied, and an empty field makes submit ask the user to bind a phone.
        if (Util.isPhone(User.getInstance().getUsername()) && User.getInstance().getUsername().length() > 10) {
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(this, "phone", ""))) {
                tv_phone.setText((String) SharePreferenceUtil.get(this, "phone", ""));
            } else {
                tv_phone.setText(User.getInstance().getUsername());
            }
            // The hint text also serves as state: the bind-phone click reads it back to choose
            // between type "0" and type "1".
            tv_phone_hint.setText("绑定新手机号");
        } else {
            tv_phone.setText("");
            tv_phone_hint.setText("请绑定手机号");
        }
    }

    /**
     * Reads the extras first, because init() and setData() both depend on the flags and on the
     * bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sure_order);
        setTitle(getString(R.string.sure_order));
        // If anything throws here, such as a missing or non-numeric "shop_price", the exception is
        // caught, and the fields assigned after that point keep their previous values.
        try {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                goods_type = bundle.getString("goods_type");
                rongxin2 = bundle.getString("isRongXin");
                isNeedCard = bundle.getString("is_need_card");
                isTickets = bundle.getString("is_tickets");
                store_id = bundle.getString("store_id");
                totalMoney = Double.valueOf(bundle.getString("shop_price"));
                invite_code = bundle.getString("invite_code");
                ruleId = bundle.getString("rule_id");
                actId = bundle.getString("act_id");
                vGoodId = bundle.getString("v_good_id");
                quantity = bundle.getString("quantity");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViseLog.d(vGoodId);
        // init() must run before setData(), which writes into the views that init() looks up.
        init();
        setData();

    }


    /**
     * Looks up every view and wires its listeners, and inflates the two popups once so later opens
     * reuse them.
     */
    public void init() {
        clReservationTime = findViewById(R.id.cl_send_time);
        // The time popup's view is inflated once and reused on every cl_send_time click. Its close
        // button goes through onClick's iv_close case.
        popView = LayoutInflater.from(NewSureOrderActivity.this).inflate(R.layout.pop_send_time, null);
        popView.findViewById(R.id.iv_close).setOnClickListener(this);
        rvDate = popView.findViewById(R.id.rv_date);
        rvDate.setLayoutManager(new LinearLayoutManager(this));
        rvTime = popView.findViewById(R.id.rv_time);
        rvTime.setLayoutManager(new LinearLayoutManager(this));
        adapterSendDate = new AdapterSendDate(rvDate, R.layout.adapter_send_date);
        adapterSendTime = new AdapterSendTime(rvTime, R.layout.adapter_send_time);
        rvDate.setAdapter(adapterSendDate);
        rvTime.setAdapter(adapterSendTime);
        // Both list adapters report taps to this activity's onItemChildClick, which tells date
        // rows from time rows by view id.
        adapterSendTime.setOnItemChildClickListener(this);
        adapterSendDate.setOnItemChildClickListener(this);

        // Address popup content, used only for goods type "7". Its add button opens the address
        // list with request code 111.
        addressView = LayoutInflater.from(NewSureOrderActivity.this).inflate(R.layout.pop_address, null);
        tv_add_address = addressView.findViewById(R.id.tv_add_address);
        tv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewSureOrderActivity.this, AddressSelectListActivity.class);
                intent.putExtra("tag", "buy");
                intent.putExtra("hasAddress",hasAddress);
                // Request code 111 is handled in onActivityResult only when the result code is
                // also 111.
                startActivityForResult(intent, 111);
            }
        });
        TextView tvCancel = addressView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressPop != null) {
                    addressPop.dissmiss();
                }
            }
        });
        RecyclerView rvAddress = addressView.findViewById(R.id.rv_address);
        sureOrderAddressPopAdapter = new SureOrderAddressPopAdapter(rvAddress, R.layout.adapter_pop_address);
        rvAddress.setAdapter(sureOrderAddressPopAdapter);


        tvAllow = findViewById(R.id.tv_allow_time);
        tv_send_time = findViewById(R.id.tv_send_time);
        clReservationTime.setOnClickListener(this);
        rlSureRemark = findViewById(R.id.rl_sure_remark);
        etSureRemark = findViewById(R.id.et_sure_remark);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        llIDCard = (LinearLayout) findViewById(R.id.ll_id_card);
        // The ID card row is hidden for "0" or a missing flag; any other value shows it.
        if ("0".equals(isNeedCard) || null == isNeedCard) {
            llIDCard.setVisibility(View.GONE);
        } else {
            llIDCard.setVisibility(View.VISIBLE);
        }
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        rl_invoice = (RelativeLayout) findViewById(R.id.rl_invoice);
        rl_invoice.setOnClickListener(this);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        iv_store_image = (ImageView) findViewById(R.id.iv_store_image);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        item_sure_order_child_price_car = findViewById(R.id.item_sure_order_child_price_car);
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        iv_reduce_number = findViewById(R.id.iv_reduce_number);
        iv_reduce_number.setOnClickListener(this);
        tv_print_number = (TextView) findViewById(R.id.tv_print_number);
        iv_add_number = findViewById(R.id.iv_add_number);
        iv_add_number.setOnClickListener(this);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        rl_voucher = (RelativeLayout) findViewById(R.id.rl_voucher);
        rl_voucher.setOnClickListener(this);
        tvTIme = findViewById(R.id.play_time);
        lltime = (LinearLayout) findViewById(R.id.ll_time);
        // The play-date row appears only for tickets ("1"); its click listener is set in
        // setData().
        if ("1".equals(isTickets)) {
            lltime.setVisibility(View.VISIBLE);
        } else {
            lltime.setVisibility(View.GONE);
        }
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        rl_platform_favorable = (RelativeLayout) findViewById(R.id.rl_platform_favorable);
        rl_platform_favorable.setOnClickListener(this);
        tv_platform_coupons = (TextView) findViewById(R.id.tv_platform_coupons);
        tv_jinXiangDou = (TextView) findViewById(R.id.tv_jinXiangDou);
        et_print_jinXiangDou = (EditText) findViewById(R.id.et_print_jinXiangDou);
        // Validates the bean amount on every edit and then recomputes the totals.
        et_print_jinXiangDou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text counts as zero beans.
                int bean = 0;
                if (null != et_print_jinXiangDou && !s.toString().equals("")) {
                    bean = Integer.parseInt(s.toString());
                }

                // More beans than the balance: the field is cleared. Clearing runs this watcher
                // again with empty text, which resets dou_Money to "0".
                if (bean > surplusBeanNumber) {
                    Toast.makeText(NewSureOrderActivity.this, "您的晋享豆不足", Toast.LENGTH_LONG).show();
                    et_print_jinXiangDou.setText("");
                } else {
                    double num = 0;
                    if (TextUtils.isEmpty(s.toString())) {
                        num = Double.parseDouble("0");
                        dou_Money = "0";
                    } else {
                        num = Double.parseDouble(s.toString());
                        dou_Money = s.toString();
                    }


                    // A coupon row that reads "未使用" has its amount and minimum zeroed so that
                    // maketotal() does not reuse stale values.
                    if (tv_coupon.getText().toString().equals("未使用")) {
                        daijin_money = "0";
                        minnum = "0";
                    }
                    if (tv_platform_coupons.getText().toString().equals("未使用")) {
                        platform_money = "0";
                        minnum2 = "0";
                    }

                    // maketotal() runs first so that zong_money is current before the bean count
                    // is compared with it.
                    maketotal();
                    double zongMoney = Double.parseDouble(zong_money);
                    if (zongMoney >= 0) {
                        // The bean count is compared directly with zong_money, which excludes
                        // beans. With zong_money 20.00, typing 15 is accepted and the balance
                        // label drops by 15; typing 25 shows the toast.
                        if (num <= zongMoney) {
                            tv_jinXiangDou.setText(getString(R.string.bean_surplus_number)
                                    + (surplusBeanNumber - bean) + getString(R.string.right_bracket));
                            maketotal();
                        } else {
                            Toast.makeText(NewSureOrderActivity.this, "您使用的晋享豆大于商品金额", Toast.LENGTH_LONG).show();
                            tv_jinXiangDou.setText(getString(R.string.bean_surplus_number)
                                    + surplusBeanNumber + getString(R.string.right_bracket));
                            dou_Money = "0";
                            // Setting "0" runs this watcher again with a value that passes, which
                            // restores the label and recomputes.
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


            }
        });


        tv_phone_hint = (TextView) findViewById(R.id.tv_phone_hint);
        rl_binding_phone = (RelativeLayout) findViewById(R.id.rl_binding_phone);
        rl_binding_phone.setOnClickListener(this);
        etIdCard = (EditText) findViewById(R.id.et_ID_card);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_all_total_price = (TextView) findViewById(R.id.tv_all_total_price);
        activity_sure_order_submit_order = (Button) findViewById(R.id.activity_sure_order_submit_order);
        activity_sure_order_submit_order.setOnClickListener(this);
        ll_my_address = (LinearLayout) findViewById(R.id.ll_my_address);
        ll_my_address.setOnClickListener(this);
        tv_add_my_address = (TextView) findViewById(R.id.tv_add_my_address);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_people_name = (TextView) findViewById(R.id.tv_people_name);
        tv_people_phone = (TextView) findViewById(R.id.tv_people_phone);
        tv_people_address = (TextView) findViewById(R.id.tv_people_address);
        tv_rongxin_reduce = (TextView) findViewById(R.id.tv_rongxin_reduce);
        iv_rongxinlijian = (ImageView) findViewById(R.id.iv_rongxinlijian);
        rl_rongxinlijian = (RelativeLayout) findViewById(R.id.rl_rongxinlijian);
        rl_rongxinlijian.setOnClickListener(this);
        // The reduce row stays hidden whether the amount is positive or not, and maketotal() later
        // replaces the label text set here.
        if (bundle.getString("isRongXin") != null) {
            if (Double.parseDouble(bundle.getString("isRongXin")) > 0) {
                tv_rongxin_reduce.setText("融信支付可减" + bundle.getString("isRongXin") + "元");
                rl_rongxinlijian.setVisibility(View.GONE);
            } else {
                rl_rongxinlijian.setVisibility(View.GONE);
            }
        }
        rl_flow_money = (RelativeLayout) findViewById(R.id.rl_flow_money);
        tv_flow_money = (TextView) findViewById(R.id.tv_flow_money);
        item_sure_order_child_distribution_style = (TextView) findViewById(R.id.item_sure_order_child_distribution_style);
    }

    /**
     * Fills the header from the extras, starts the server requests and draws the first totals.
     */
    private void setData() {
        tv_store_name.setText(bundle.getString("store_name"));
        ImageLoader.displayImage(bundle.getString("store_image"), iv_store_image);
        tv_shop_name.setText(bundle.getString("shop_name"));
        if ("1".equals(bundle.getString("isAtt"))) {
            tv_type_name.setVisibility(View.VISIBLE);
            tv_type_name.setText(bundle.getString("attribute"));
        } else {
            tv_type_name.setVisibility(View.GONE);
        }
        item_sure_order_child_price_car.setText("\u00A5" + bundle.getString("shop_price"));
        tv_print_number.setText(quantity);
        tv_sum.setText("共" + quantity + "件商品，合计：");


        // Freight and bean requests run only for logged-in users. Without them max2 stays 0, so
        // maketotal() treats shipping as free.
        if (User.isLogin()) {
            requestSend(bundle.getString("store_id"), bundle.getString("content_id"));
            requestBeans();
        }
        // Opens a date picker bounded by the ticket window from the extras.
        lltime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when all three time extras are present; otherwise the tap
                // does nothing.
                if (getIntent().getStringExtra("startTimeTk") == null || getIntent().getStringExtra("endTimeTk") == null || getIntent().getStringExtra("last_order_time") == null) {
                    return;
                }
                // Appending "000" turns a seconds value into milliseconds, for example "12"
                // becomes 12000.
                long starttime = Long.parseLong(getIntent().getStringExtra("startTimeTk") + "000");
                // The earliest selectable moment is never in the past.
                if (starttime <= System.currentTimeMillis()) {
                    starttime = System.currentTimeMillis();
                }
                // last_order_time is in seconds and is split into whole days and an hour within
                // the day.
                long last = Long.parseLong(getIntent().getStringExtra("last_order_time"));
                if (last > 0) {
                    // For example, last = 93600 s gives h = 2 and dayLong = 1. At a current hour
                    // of 10, the start moves forward one day for dayLong and one more because 2 <=
                    // 10.
                    int h = (int) ((last % (3600 * 24)) / 3600);
                    Calendar calendar = Calendar
                            .getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int c = calendar.get(Calendar.HOUR_OF_DAY);
                    Log.i(TAG, getClass() + "\nonClick: " + c);
                    long dayLong = last / (3600 * 24);
                    if (dayLong > 0) {
                        starttime += (dayLong * 3600 * 24 * 1000);
                    }
                    if (h <= c) {
                        starttime += 3600 * 24 * 1000;
                    }
                }
                // The end of the window also goes from seconds to milliseconds.
                long endtime = Long.parseLong(getIntent().getStringExtra("endTimeTk") + "000");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                Log.i(TAG, getClass() + "\nonClick: " + starttime + "endtime:" + sdf.format(endtime) + "last:" + getIntent().getStringExtra("last_order_time"));
                String now = sdf.format(new Date(System.currentTimeMillis()));
                CustomDatePicker mTimerPicker = new CustomDatePicker(NewSureOrderActivity.this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // Keeps only the yyyy-MM-dd part of the picker's result for display and
                        // for play_time.
                        tvTIme.setText(time.substring(0, 10));
                        play_time = time.substring(0, 10);
                    }
                }, TimeUtil.getTime(starttime, sdf), TimeUtil.getTime(endtime, sdf));
                // The picker offers dates only, with no time columns.
                mTimerPicker.showSpecificTime(false);
                // 不允许循环滚动
                mTimerPicker.setIsLoop(false);
                mTimerPicker.setTitle("开始时间");
                mTimerPicker.show(now);
            }
        });
        // Draws the initial totals from the extras before any server reply arrives.
        maketotal();
    }

    /**
     * Joins the selected coupon ids for PayActivity. Both empty gives "", one set gives that id,
     * and both set gives "voucherId,platformId", for example "12,34".
     */
    public String getCouponsId() {

        String couponsId = "";
        if ("".equals(daijin_id)) {
            if (!"".equals(platform_id)) {
                couponsId = platform_id;
            }
        }

        if (!"".equals(daijin_id)) {
            if ("".equals(platform_id)) {
                couponsId = daijin_id;
            }
        }

        if (!"".equals(daijin_id)) {
            if (!"".equals(platform_id)) {
                couponsId = daijin_id + "," + platform_id;
            }
        }

        return couponsId;

    }

    /**
     * Handles every clickable row and button on the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //  下单
            case R.id.activity_sure_order_submit_order:
                // Captures the remark text before any branch runs, because the delivered paths
                // send it to PayActivity.
                if (etSureRemark.getText() == null) {
                    remark = "";
                } else {
                    remark = etSureRemark.getText().toString();
                }

                // While the shared BuyTagUtil.isButton flag is set, submission is refused;
                // onDestroy clears it.
                if (BuyTagUtil.isButton) {
                    Toast.makeText(getApplicationContext(), "请勿重复下单", Toast.LENGTH_LONG).show();
                } else {
                    String bean = et_print_jinXiangDou.getText().toString();
                    String quant = et_print_jinXiangDou.getText().toString();
                    if (User.isLogin()) {
                        // An empty phone field, as set by onStart, stops submission.
                        if (TextUtils.isEmpty(tv_phone.getText().toString())) {
                            Toast.makeText(getApplicationContext(), "请绑定手机号", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Types "1" and "7" go through PayActivity.getIntents, type "2" goes
                        // through getSecKillIntents, and any other type leaves the tap without
                        // effect.
                        if (goods_type.equals("1") || goods_type.equals("7")) {
                            //如果不用送货
                            if (!isSend) {
                                // Items that are not delivered split into tickets and plain goods.
                                if (isTickets.equals("1")) {

                                    // Ticket orders that need an ID card check the play date, then
                                    // that an ID was entered and is not the placeholder, and then
                                    // Util.isIDCard.
                                    if ("1".equals(isNeedCard)) {
                                        // The placeholder text counts as no date picked.
                                        if (TextUtils.isEmpty(tvTIme.getText()) || "请选择游玩时间".equals(tvTIme.getText().toString())) {
                                            AutoDialog d = new AutoDialog(this);
                                            d.setContent("请选择游玩时间");
                                            d.show();
                                            return;
                                        } else if (TextUtils.isEmpty(etIdCard.getText()) || "第二代居民身份证".equals(etIdCard.getText().toString())) {
                                            AutoDialog d = new AutoDialog(this);
                                            d.setContent("请填写正确的身份证号");
                                            d.show();
                                            return;
                                        } else if (!Util.isIDCard(etIdCard.getText().toString())) {

                                            AutoDialog d = new AutoDialog(this);
                                            d.setContent("请填写正确的身份证号");
                                            d.show();
                                            return;
                                        }
                                        // The ID card number is passed as its own argument, and
                                        // the bean count rides along as the "bean_count" extra.
                                        startActivity(PayActivity.getIntents(this, zong_money,
                                                getCouponsId(), bundle.getString("content_id"), store_id, bundle.getString("isRongXin"), null,
                                                null, new Gson().toJson(invoiceUtil),
                                                null, play_time, sum + "", bundle.getString("shop_price"), null, invite_code,
                                                "no", bundle.getString("attId"), bundle.getString("quantity"), etIdCard.getText().toString(),wallet_pay_or).putExtra("bean_count", dou_Money));

                                    } else {
                                        if (TextUtils.isEmpty(tvTIme.getText()) || "请选择游玩时间".equals(tvTIme.getText().toString())) {
                                            AutoDialog d = new AutoDialog(this);
                                            d.setContent("请选择游玩时间");
                                            d.show();
                                            return;
                                        }
                                        // play_time is checked as well as the label, because only
                                        // the picker callback sets it.
                                        if (play_time != null) {
                                            startActivity(PayActivity.getIntents(this, zong_money,
                                                    getCouponsId(), bundle.getString("content_id"), store_id, bundle.getString("isRongXin"), null,
                                                    null, new Gson().toJson(invoiceUtil),
                                                    null, play_time, sum + "", bundle.getString("shop_price"), null, invite_code,
                                                    "no", bundle.getString("attId"), bundle.getString("quantity"), "",wallet_pay_or).putExtra("bean_count", dou_Money));
                                        } else {
                                            AutoDialog d = new AutoDialog(this);
                                            d.setContent("请选择游玩时间");
                                            d.show();
                                            return;
                                        }
                                    }
                                } else {
                                    // Plain goods that are not delivered go straight to payment
                                    // with no address, freight or play date.
                                    startActivity(PayActivity.getIntents(this, zong_money,
                                            getCouponsId(), bundle.getString("content_id"), store_id, bundle.getString("isRongXin"), null,
                                            null, new Gson().toJson(invoiceUtil),
                                            null, null, sum + "", bundle.getString("shop_price"), null, invite_code,
                                            "no", bundle.getString("attId"), bundle.getString("quantity"), "",wallet_pay_or).putExtra("bean_count", dou_Money));

                                }
                            } else {
                                //  true表示可以送货
                                if ((isAddress && !"7".equals(goods_type)) || isSelected) {
                                    // Delivered goods carry the address, freight, free-shipping
                                    // threshold, remark, goods type and delivery time.
                                    startActivity(PayActivity.getIntents(this, zong_money,
                                            getCouponsId(), bundle.getString("content_id"), store_id, bundle.getString("isRongXin"), address_id,
                                            fee, new Gson().toJson(invoiceUtil),
                                            null, null, sum + "", bundle.getString("shop_price"), max2 + "", invite_code, "no",
                                            bundle.getString("attId"), bundle.getString("quantity"), "",
                                            remark
                                            , goods_type,
                                            pre_time,wallet_pay_or).putExtra("bean_count", dou_Money));
                                } else {
                                    // Type "7" without a picked address opens the popup in mode 1,
                                    // where picking an address starts payment at once.
                                    if ("7".equals(goods_type)) {
                                        type = 1;
                                        showAddressPop();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "请选择收货地址", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                        } else if (goods_type.equals("2")) {
                            if (!isSend) {
                                // Flash-sale orders send totalMoney (price × quantity from the
                                // last recompute) with no coupon ids or beans, because both coupon
                                // rows refuse non-"1" goods.
                                startActivity(PayActivity.getSecKillIntents(this, zw.format(totalMoney),
                                        bundle.getString("isRongXin"),
                                        null, new Gson().toJson(invoiceUtil), sum + ""
                                        , bundle.getString("shop_price"), invite_code, bundle.getString("attId"), "", vGoodId, ruleId, actId, "", "1",
                                        store_id
                                        , "0",wallet_pay_or, max2 + ""));
                            } else {
                                // Delivered flash-sale items need an address and also send the
                                // freight.
                                if (isAddress) {
                                    startActivity(PayActivity.getSecKillIntents(this, zw.format(totalMoney),
                                            bundle.getString("isRongXin"),
                                            address_id, new Gson().toJson(invoiceUtil), sum + ""
                                            , bundle.getString("shop_price"), invite_code, bundle.getString("attId"), "", vGoodId, ruleId, actId, remark, "1",
                                            store_id
                                            , fee, wallet_pay_or, max2 + ""));
                                } else {
                                    Toast.makeText(getApplicationContext(), "请选择收货地址", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                    } else {
                        ABAppUtil.moveTo(NewSureOrderActivity.this, LoginActivity.class);
                    }
                }

                break;
            //  减数量
            case R.id.iv_reduce_number:
                // Lowers the quantity but not below 1. Coupons showing "未使用" are zeroed first, and
                // maketotal() may also drop a coupon whose minimum is no longer met.
                if (!TextUtils.isEmpty(tv_print_number.getText().toString())) {
                    if (Integer.parseInt(tv_print_number.getText().toString()) < 2) {
                        Toast.makeText(getApplicationContext(), "购买商品数量不能小于一件", Toast.LENGTH_LONG).show();
                    } else {
                        int number = Integer.parseInt(tv_print_number.getText().toString()) - 1;
                        tv_print_number.setText(number + "");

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

            //  加数量
            case R.id.iv_add_number:
                // Raises the quantity up to 1000. At 1000 the tap does nothing and shows no
                // message.
                if (!TextUtils.isEmpty(tv_print_number.getText().toString())) {
                    if (Integer.parseInt(tv_print_number.getText().toString()) < 1000) {
                        int number = Integer.parseInt(tv_print_number.getText().toString()) + 1;
                        tv_print_number.setText(number + "");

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
            case R.id.cl_send_time:
                // A new popup is built on each tap around the same popView, so the earlier date
                // and time selections remain.
                customPopWindow = new CustomPopWindow.PopupWindowBuilder(NewSureOrderActivity.this)
                        .setView(popView)
                        .enableBackgroundDark(true)
                        .setBgDarkAlpha(0.5f)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setAnimationStyle(R.style.SelectPicture)
                        .create();
                customPopWindow.showAtLocation(clReservationTime, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_close:
                if (customPopWindow != null) {
                    customPopWindow.dissmiss();
                }
                break;
            case R.id.rl_voucher:
                if (goods_type.equals("1")) {
                    //  获取代金券的信息
                    Intent intent = new Intent(this, MyCouponsActivity.class);
                    // Request code 0 and type 0 select a store voucher; the coupon screen receives
                    // the store id and the amount the voucher would apply to.
                    intent.putExtra("type", 0);
                    intent.putExtra("position", 0);
                    // Amount for the voucher: unit price × quantity minus beans minus the platform
                    // coupon. For example, 30 × 2 − 5 − 10 = 45.0.
                    float shijipay = Float.valueOf(bundle.getString("shop_price")) * Float.valueOf(tv_print_number.getText().toString()) + 0.0f - Float.valueOf(dou_Money) - Float.valueOf(platform_money);
                    intent.putExtra("shijipay", String.valueOf(shijipay));
                    intent.putExtra("couponsType", bundle.getString("store_id"));
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(this, "秒杀商品不能使用优惠券", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.rl_platform_favorable:
                if (goods_type.equals("1")) {
                    //  获取优惠券的信息
                    String num = !TextUtils.isEmpty(et_print_jinXiangDou.getText().toString()) ? et_print_jinXiangDou.getText().toString() : "0";
                    // Amount for the platform coupon: the shown goods price, which already has the
                    // voucher removed, minus the typed beans. For example, 50.00 − 5 = 45.0.
                    float shijipay = Float.valueOf(tv_total_price.getText().toString()) - Float.valueOf(num);
                    Intent mIntent = new Intent(this, MyCouponsActivity.class);
                    mIntent.putExtra("couponsType", "0");
                    mIntent.putExtra("shijipay", shijipay + "");
                    mIntent.putExtra("type", 1);
                    // Request code 1 is matched in onActivityResult with result code 1.
                    startActivityForResult(mIntent, 1);
                } else {
                    Toast.makeText(this, "秒杀商品不能使用优惠券", Toast.LENGTH_LONG).show();

                }
                break;

            case R.id.rl_rongxinlijian:
                // Toggles the per-item reduction. Turning it off sets rongxin to "0"; turning it
                // on loads the extra amount.
                if (isRongXin) {
                    iv_rongxinlijian.setImageResource(R.drawable.select_white);
                    isRongXin = false;
                    rongxin = "0";
                } else {
                    iv_rongxinlijian.setImageResource(R.drawable.select_red);
                    rongxin = bundle.getString("isRongXin");
                    try {
                        // If the amount before reduction (noRongxinMoney) is below amount ×
                        // quantity, the bean field is cleared. For example, "5" × 2 = 10 against 8
                        // clears it. The toast is skipped only the first time.
                        if (noRongxinMoney < Double.parseDouble(bundle.getString("isRongXin")) * sum) {
                            if (isFirstInto) {
                                isFirstInto = false;
                            } else {
                                Toast.makeText(NewSureOrderActivity.this, "您输入的晋享豆多余所需，请重新输入", Toast.LENGTH_LONG).show();
                            }
                            et_print_jinXiangDou.setText("");
                        }
                        isRongXin = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Zeroes any unused coupon before the recompute, as every path that calls
                // maketotal() does.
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

            case R.id.rl_binding_phone:
                //  绑定（新）手机号
                Intent bIntent = new Intent(NewSureOrderActivity.this, ChangeMobileActivity.class);
                // Type "0" is sent when a phone is already bound and "1" when none is, based on
                // the hint set in onStart.
                if (tv_phone_hint.getText().equals("绑定新手机号")) {
                    bIntent.putExtra("type", "0");
                } else if (tv_phone_hint.getText().equals("请绑定手机号")) {
                    bIntent.putExtra("type", "1");
                }
                startActivity(bIntent);
                break;
            case R.id.rl_invoice:
                // Request code 10 is answered by InvoiceActivity with result code 10.
                Intent intent = new Intent(this, InvoiceActivity.class);
                intent.putExtra("store_id", bundle.getString("store_id"));
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_my_address:
                // Type "7" picks from the popup in mode 0, which only fills the address card;
                // other types open the full address list.
                if ("7".equals(goods_type)) {
                    type = 0;
                    showAddressPop();
                } else {
                    Intent intent1 = new Intent(this, AddressSelectListActivity.class);
                    intent1.putExtra("tag", "buy");
                    intent1.putExtra("hasAddress",hasAddress);
                    startActivityForResult(intent1, 111);
                }

                break;
        }
    }

    /**
     * Builds a new 400dp popup on each call and sets its item listener again, so the listener
     * always reads the current type.
     */
    private void showAddressPop() {
        addressPop = new CustomPopWindow.PopupWindowBuilder(NewSureOrderActivity.this)
                .setView(addressView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(400))
                .enableBackgroundDark(true)
                .create();
        sureOrderAddressPopAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {

            @Override
            public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
                // Reacts only to taps on a row's content view, and closes the popup first.
                if (view.getId() == R.id.content) {
                    addressPop.dissmiss();
                    if (type == 1) {
                        // In mode 1 the id is stored before the range check. An address with
                        // is_able 2 is refused with a toast, and no payment starts.
                        address_id = sureOrderAddressPopAdapter.getItem(position).getRecv_id();
                        if (sureOrderAddressPopAdapter.getItem(position).getIs_able() == 2) {
                            ToastUtils.showToast("该地址不在配送范围内");
                            return;
                        }
                        // Pays the goods amount at the time of the tap, with the same arguments as
                        // the delivered submit path.
                        String money = zong_money;

                        Intent intent1 = PayActivity.getIntents(NewSureOrderActivity.this, money,
                                getCouponsId(), bundle.getString("content_id"), store_id, bundle.getString("isRongXin"), address_id,
                                fee, new Gson().toJson(invoiceUtil), null,
                                null, sum + "", bundle.getString("shop_price"), max2 + "", invite_code, "no",
                                bundle.getString("attId"), bundle.getString("quantity"), "", remark, goods_type, pre_time, wallet_pay_or).putExtra("bean_count", dou_Money);
                        startActivity(intent1);
                    } else if (type == 0) {
                        // In mode 0 an out-of-range address is refused; an accepted one fills the
                        // card and sets isSelected so that submit can proceed.
                        if (sureOrderAddressPopAdapter.getItem(position).getIs_able() == 2) {
                            ToastUtils.showToast("该地址不在配送范围内");
                            return;
                        }

                        tv_add_my_address.setVisibility(View.GONE);
                        rl_address.setVisibility(View.VISIBLE);
                        tv_people_name.setText("收货人：" + sureOrderAddressPopAdapter.getItem(position).getRecv_name());
                        tv_people_phone.setText(sureOrderAddressPopAdapter.getItem(position).getRecv_phone());
                        tv_people_address.setText("收货地址：" + sureOrderAddressPopAdapter.getItem(position).getRecv_area() + sureOrderAddressPopAdapter.getItem(position).getRecv_addr());
                        address_id = sureOrderAddressPopAdapter.getItem(position).getRecv_id();
                        isSelected = true;
                    }
                }
            }
        });
        // Anchored to the bottom of the window through tv_phone.
        addressPop.showAtLocation(tv_phone, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Recomputes every amount in a fixed order: quantity, freight, voucher, coupon minimums,
     * beans, reduction. It writes totalMoney, fee, noRongxinMoney and zong_money, and the labels.
     */
    public void maketotal() {
        // An empty quantity is reset to 1 on screen as well as in sum.
        if (TextUtils.isEmpty(tv_print_number.getText().toString())) {
            tv_print_number.setText("1");
            sum = 1;
        } else {
            sum = Integer.parseInt(tv_print_number.getText().toString());
        }

        // 商品总金额
        totalMoney = Double.parseDouble(bundle.getString("shop_price")) * sum;
        // 商品总金额
        Double total = Double.parseDouble(bundle.getString("shop_price")) * sum;
        // Freight: a goods total at or above max2 ships free; otherwise fee2 applies. With max2 99
        // and price 30, three items (90) pay freight and four items (120) ship free.
        if (total >= max2) {
            tv_flow_money.setText("免运费");
            fee = "0";
            tv_yunfei.setText("");
        } else {
            tv_flow_money.setText(sp);
            fee = fee2;
            tv_yunfei.setText("(含运费¥" + fee2 + ")");
        }

        // The applied reduction follows the toggle through rongxin; reduceMoney comes from the
        // extra and feeds only the label.
        Double rongxinlijian = Double.parseDouble(rongxin) * sum;
        Double reduceMoney = TextUtils.isEmpty(rongxin2) ? 0d : Double.parseDouble(rongxin2) * sum;

        NumberFormat nf = new DecimalFormat("###0.00");
        tv_rongxin_reduce.setText("融信支付立减" + nf.format(reduceMoney) + "元");

        Double daijinMoney = Double.parseDouble(daijin_money);
        Double totaljinxiangdou = Double.parseDouble(dou_Money);
        Double zhekouquan = Double.parseDouble(platform_money);

        tv_sum.setText("共" + sum + "件商品，合计：");
        // 第一步：代金券
        if (total - daijinMoney <= 0) {
            // The goods line shows total minus voucher, and shows 0.01 when the voucher covers
            // everything.
            tv_total_price.setText("0.01");
        } else {
            tv_total_price.setText(zw.format(total - daijinMoney) + "");
        }

        // If price × quantity is below the voucher's minimum, the voucher is dropped for this run
        // and the label reads "未使用". Callers then zero daijin_money on their next recompute.
        if (Double.parseDouble(bundle.getString("shop_price")) * sum < Double.parseDouble(minnum)) {
            daijinMoney = 0.00;
            minnum = "0";
            tv_coupon.setText("未使用");
            tv_total_price.setText(zw.format(Double.parseDouble(bundle.getString("shop_price")) * sum) + "");
        }
        // The platform coupon's minimum is checked against the total after the voucher. For
        // example, 100 − 20 = 80 is below a minimum of 90, so the coupon is dropped.
        if (Double.parseDouble(bundle.getString("shop_price")) * sum - daijinMoney < Double.parseDouble(minnum2)) {
            zhekouquan = 0.00;
            minnum2 = "0";
            tv_platform_coupons.setText("未使用");
        }

        // 第二步 晋享豆
        // noRongxinMoney  没有使用融信立减的情况下金额
        noRongxinMoney = total - daijinMoney - totaljinxiangdou - zhekouquan;

        // noRongxinMoney, set just above, is the amount after voucher, beans and coupon; the
        // reduce toggle compares against it.
        tv_all.setText(sum + "");
        nf = new DecimalFormat("###0.00");

        // 第三步，融信立减
        // 上述计算完成后，计算融信立减优惠金额， 如果融信立减金额大于以上计算结果，则订单金额为运费加0.01
        if (total - daijinMoney - totaljinxiangdou - zhekouquan - rongxinlijian <= 0) {
            // Grand total = total − voucher − beans − coupon − reduction + freight. For example,
            // 100 − 20 − 5 − 10 − 0 + 8 = 73.00. When the discounts reach or pass zero, the result
            // is freight + 0.01.
            tv_all_total_price.setText(nf.format(Double.parseDouble(fee) + 0.01) + "");
        } else {
            tv_all_total_price.setText(nf.format(total - daijinMoney - totaljinxiangdou - zhekouquan - rongxinlijian + Double.parseDouble(fee)));
        }

        // zong_money leaves out beans and freight. For example, 100 − 20 − 10 = 70.00; with no
        // remainder it becomes "0.01".
        if (total - daijinMoney - zhekouquan - rongxinlijian > 0) {
            zong_money = nf.format(total - daijinMoney - zhekouquan - rongxinlijian) + "";
        } else {
            zong_money = "0.01";
        }

    }

    /**
     * Every branch needs the returned Intent, so a null result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Builds the invoice object from the returned extras; it is sent as JSON with later pay
        // intents.
        if (requestCode == 10 && resultCode == 10) {
            tv_invoice.setText(data.getExtras().getString("text_invoice"));
            invoiceUtil = new InvoiceUtil();
            invoiceUtil.setType(data.getExtras().getString("type"));
            invoiceUtil.setTitle(data.getExtras().getString("title"));
            invoiceUtil.setTitle_content(data.getExtras().getString("title_content"));
            invoiceUtil.setInvoice(data.getExtras().getString("invoice"));
        }

        // With an address already shown, only the card and id change. Otherwise the card is
        // revealed, the popup list reloaded and closed, and both address flags set.
        if (requestCode == 111 && resultCode == 111) {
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
                requestAddressList();
                if (addressPop != null) {
                    addressPop.dissmiss();
                }
                isSelected = true;
                isAddress = true;
            }

        }
        //  代金券
        if (requestCode == 0 && resultCode == 0 && data.getExtras() != null) {
            // 代金券信息对象
            MyCouponInfoBean myCouponInfoBean = (MyCouponInfoBean) data.getExtras().getSerializable("coupons");
            // Stores the voucher's amount, id and minimum, then recomputes. If the grand total
            // drops below 1, the bean entry is cleared and the totals recomputed again.
            tv_coupon.setText("代金券¥ " + myCouponInfoBean.getMoney());
            daijin_money = myCouponInfoBean.getMoney();
            daijin_id = myCouponInfoBean.getLog_id();
            minnum = myCouponInfoBean.getMinnum();
            maketotal();
            if (Double.parseDouble(tv_all_total_price.getText().toString()) < 1) {
                et_print_jinXiangDou.setText("");
                maketotal();
            }
            isReduce = true;
        }

        //   平台优惠券
        if (requestCode == 1 && resultCode == 1 && data.getExtras() != null) {
            // 优惠券所有信息
            MyCouponInfoBean myCouponInfoBean = (MyCouponInfoBean) data.getExtras().getSerializable("coupons");
            // Handles the platform coupon in the same way as the voucher: store amount, id and
            // minimum, recompute, and clear beans if the grand total drops below 1.
            tv_platform_coupons.setText("优惠券¥ " + myCouponInfoBean.getMoney());
            platform_money = myCouponInfoBean.getMoney();
            platform_id = myCouponInfoBean.getLog_id();
            minnum2 = myCouponInfoBean.getMinnum();
            maketotal();
            if (Double.parseDouble(tv_all_total_price.getText().toString()) < 1) {
                et_print_jinXiangDou.setText("");
                maketotal();
            }
            isReduce = true;
        }

    }

    /**
     * Asks for delivery terms; type "7" uses a different freight class in the request. The loading
     * dialog closes on both success and error.
     */
    private void requestSend(String store_id, String content_id) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        if ("7".equals(goods_type)) {
            map.put("app", "Dist");
            map.put("class", "Freight7");
        } else {
            map.put("class", "Freight32");
            map.put("app", "Goods");
        }
        map.put("sign", "123456");
        map.put("store_id", store_id);
        map.put("content_ids", content_id);
        mDataManager.loadPostJsonResponse("https://mall.example/apiSafe2/",
                map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String o) {
                getDataSend(o);
                cancelLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Applies the freight reply. A status other than "0" shows the server message, and a null body
     * shows a timeout toast.
     */
    private void getDataSend(String o) {
        if (o != null) {
            DefaultAddressResponse data = new Gson().fromJson(o, new TypeToken<DefaultAddressResponse>() {
            }.getType());
            if ("0".equals(data.getStatus())) {
                if (data.getData() != null) {
                    if ("1".equals(data.getData().getSend())) {
                        // 需要送货
                        if ("7".equals(goods_type)) {
                            // Only type "7" shows the delivery-time row and the address area here.
                            clReservationTime.setVisibility(View.VISIBLE);
                            ll_my_address.setVisibility(View.VISIBLE);
                            tv_add_my_address.setVisibility(View.VISIBLE);
                        }
                        rl_flow_money.setVisibility(View.VISIBLE);
                        rlSureRemark.setVisibility(View.VISIBLE);
                        isSend = true;
                        wallet_pay_or = data.getData().getWallet_pay_or();

                        //如果大于额度免邮
                        Double max = Double.parseDouble(bundle.getString("shop_price")) * Integer.parseInt(quantity);
                        // This check uses the quantity from the extras rather than the current
                        // sum; maketotal() later repeats it with the live quantity.
                        max2 = Double.parseDouble(data.getData().getMax());
                        fee2 = data.getData().getFee();
                        sp = "满" + data.getData().getMax() + "元免运费  ¥" + data.getData().getFee();

                        // Both branches set the grand total directly to price × quantity +
                        // freight, without discounts, until the next recompute.
                        if (max >= max2){
                            tv_flow_money.setText("免运费");
                            fee = "0";
                            tv_all.setText(bundle.getString("quantity"));
                            NumberFormat nf = new DecimalFormat("###0.00");
                            double number = Double.parseDouble(bundle.getString("shop_price")) * Double.parseDouble(bundle.getString("quantity"))
                                    + Double.parseDouble(fee);
                            tv_all_total_price.setText(nf.format(number));
                        } else {
                            tv_flow_money.setText("满" + data.getData().getMax() + "元免运费  ¥" + data.getData().getFee());
                            fee = data.getData().getFee();
                            tv_yunfei.setText("(含运费¥"+fee2+")");
                            tv_all.setText(bundle.getString("quantity"));
                            NumberFormat nf = new DecimalFormat("###0.00");
                            double number = Double.parseDouble(bundle.getString("shop_price")) * Double.parseDouble(bundle.getString("quantity"))
                                    + Double.parseDouble(fee);
                            tv_all_total_price.setText(nf.format(number));
                        }

                        // 配送时间
                        if (data.getData() != null && data.getData().getDays() != null) {
                            // The first day is marked selected, and its first slot becomes the
                            // default delivery time.
                            data.getData().getDays().get(0).setSelect(true);
                            date = data.getData().getDays().get(0).getDate();
                            time = data.getData().getDays().get(0).getTimes().get(0);
                            if (time.equals("即时配送")) {
                                pre_time = time;
                            } else {
                                pre_time = date + " " + time;
                            }
                            tv_send_time.setText(pre_time);
                            adapterSendDate.setData(data.getData().getDays());
                            adapterSendTime.setData(data.getData().getDays().get(0).getTimes());
                        }

                        // The goods line here includes freight, unlike the value maketotal()
                        // writes.
                        tv_total_price.setText(zw.format(Double.parseDouble(bundle.getString("shop_price")) * Integer.parseInt(quantity) + Double.parseDouble(fee)));
                        item_sure_order_child_distribution_style.setText("物流配送");
                        // Type "7" loads the store's address list for the popup; other types load
                        // the user's default address.
                        if ("7".endsWith(goods_type)) {
                            requestAddressList();
                        } else {
                            requestAddress();
                        }

                    } else {
                        // 不需要送货
                        tv_all.setText(sum + "");
                        // When nothing ships, the time and freight rows are hidden and totals are
                        // recomputed without delivery.
                        clReservationTime.setVisibility(View.GONE);
                        maketotal();
                        rl_flow_money.setVisibility(View.GONE);
                        isSend = false;
                    }
                }
            } else {
                Toast.makeText(this, data.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 晋享豆余额
     */
    private void requestBeans() {
        // Loads the user's bean balance, which caps the amount the bean watcher accepts.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "Credit");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonInfo("https://mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                UserPropertyBean property = JsonUtil.getModel(s, UserPropertyBean.class);
                if (property != null) {
                    surplusBeanNumber = Integer.parseInt(property.getBts_bean());
                    tv_jinXiangDou.setText(getString(R.string.bean_surplus_number) + surplusBeanNumber + getString(R.string.right_bracket));
                }
            }
        });
    }

    /**
     * Loads the store's receiving addresses for the type "7" popup, sorted nearest first.
     */
    private void requestAddressList() {
        // Clears the inherited request map before use so that keys from earlier requests do not
        // carry over.
        map.clear();
        map.put("app", "Dist");
        map.put("class", "RecvList");
        map.put("sign", "123456");
        map.put("store_id", store_id);
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonInfo("https://mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                List<SCAddressListBean.RecvListBean> recvListBeans = JsonUtil.getListModel(s, SCAddressListBean.RecvListBean[].class);
                if (null != recvListBeans && recvListBeans.size() > 0) {
                    for (SCAddressListBean.RecvListBean recv_list : recvListBeans) {
                        // Distance runs from the location stored on JxqzApplication to each
                        // address, and is kept on the bean for sorting.
                        LatLng endLatLng = new LatLng(Double.parseDouble(recv_list.getLat()), Double.parseDouble(recv_list.getLng()));
                        LatLng startLatLng = new LatLng(JxqzApplication.my_lat, JxqzApplication.my_lng);
                        double distance = DistanceUtil.getDistance(startLatLng, endLatLng);
                        recv_list.setDistance(distance);
                    }
                    // Sorts by ascending distance, so the nearest address is listed first.
                    Collections.sort(recvListBeans, new Comparator<SCAddressListBean.RecvListBean>() {
                        @Override
                        public int compare(SCAddressListBean.RecvListBean o1, SCAddressListBean.RecvListBean o2) {
                            double v = o1.getDistance() - o2.getDistance();
                            return (int) v;
                        }
                    });
                    ViseLog.d(recvListBeans);
                    sureOrderAddressPopAdapter.setData(recvListBeans);
                }
            }
        });

    }

    /**
     * Fetches the user's default receiving address for delivered goods other than type "7".
     */
    private void requestAddress() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "RecvGetDefault");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonResponse("https://mall.example/apiSafe2/",
                map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String o) {
                getDataFromAddress(o);
            }
        });
    }

    private void getDataFromAddress(String o) {
        if (o != null) {
            // Parses with the response type declared in NewCarSureOrderActivity.
            NewCarSureOrderActivity.DefaultAddressInfo data = new Gson().fromJson(o, new TypeToken<NewCarSureOrderActivity.DefaultAddressInfo>() {
            }.getType());
            if ("0".equals(data.getStatus())) {
                // A default address fills the card and sets both address flags. Without one, the
                // add prompt shows and both flags are cleared.
                if (data.getData().getRecvInfo() != null) {
                    tv_add_my_address.setVisibility(View.GONE);
                    rl_address.setVisibility(View.VISIBLE);
                    tv_people_name.setText("收货人：" + data.getData().getRecvInfo().getRecv_name());
                    tv_people_phone.setText(data.getData().getRecvInfo().getRecv_phone());
                    tv_people_address.setText("收货地址：" + data.getData().getRecvInfo().getRecv_area() + data.getData().getRecvInfo().getRecv_addr());
                    address_id = data.getData().getRecvInfo().getRecv_id();
                    isAddress = true;
                    hasAddress = true;
                } else {
                    tv_add_my_address.setVisibility(View.VISIBLE);
                    rl_address.setVisibility(View.GONE);
                    hasAddress = false;
                    isAddress = false;
                }

            } else {
                Toast.makeText(NewSureOrderActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }


    }


    @Override
    protected void onDestroy() {
        // Clearing BuyTagUtil.isButton on exit lets orders be submitted again later.
        super.onDestroy();
        //取消
        BuyTagUtil.isButton = false;
    }

    /**
     * A date tap swaps in that day's time slots and moves the selected mark, keeping the popup
     * open. A time tap sets pre_time and closes it.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        if (view.getId() == R.id.tv_content_date) {
            date = adapterSendDate.getData().get(position).getDate();
            adapterSendTime.setData(adapterSendDate.getData().get(position).getTimes());
            // Exactly one date ends up marked selected.
            for (int i = 0; i < adapterSendDate.getData().size(); i++) {
                if (i == position) {
                    adapterSendDate.getData().get(i).setSelect(true);
                } else {
                    adapterSendDate.getData().get(i).setSelect(false);
                }
            }
            adapterSendDate.notifyDataSetChanged();
        } else if (view.getId() == R.id.tv_content_time) {
            time = adapterSendTime.getData().get(position);
            // The instant-delivery label is used on its own; any other slot is prefixed with the
            // chosen date.
            if (time.equals("即时配送")) {
                pre_time = time;
            } else {
                pre_time = date + " " + time;
            }
            tv_send_time.setText(pre_time);
            customPopWindow.dissmiss();
        }
    }

}
