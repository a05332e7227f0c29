/*
 * Shows the order confirmation screen for cart items from one store and works out what the buyer
 * pays before handing off to PayActivity. onCreate reads the extras and, for a logged-in user,
 * posts a freight request. Its reply renders the cart rows, sets the free-freight threshold,
 * delivery days and fee, and then loads either the default address or a distance-sorted address
 * list. Coupon, invoice and address picks return through onActivityResult, and bean input arrives
 * through the TextWatcher. Each of these reruns maketotal, which recomputes every amount from
 * shared string and double fields, and submit passes those fields on according to seckill,
 * delivery and goods type.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.garteno.jxqz.http.bean.BuyOrderBean;
import com.garteno.jxqz.http.bean.MyCouponInfoBean;
import com.garteno.jxqz.http.bean.SCAddressListBean;
import com.garteno.jxqz.http.bean.ShoppingCartCartBean;
import com.garteno.jxqz.http.bean.UserPropertyBean;
import com.garteno.jxqz.http.response.DefaultAddressResponse;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BuyTagUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.InvoiceUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vise.log.ViseLog;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.DensityUtils;
import core.util.JsonUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 结算确定订单
 */
public class NewCarSureOrderActivity extends BaseActivity implements TextWatcher, View.OnClickListener, BGAOnItemChildClickListener {
    /**
     * Amount handed to PayActivity on the non-seckill paths, written only by maketotal: goods
     * minus both coupons and the rongxin reduction, without beans or freight, and never below
     * 0.01. It is static, so every instance of this screen shares it.
     */
    private static String zong_money;
    private TextView tv_invoice;
    private TextView tv_add_my_address;
    private RelativeLayout rl_voucher;
    private RelativeLayout rl_platform_favorable;
    private RelativeLayout rl_address;
    private TextView tv_all;
    private TextView tv_phone;
    private TextView tv_phone_hint;
    private RelativeLayout rl_binding_phone;
    private TextView tv_coupon;
    private TextView tv_platform_coupons;
    private TextView tvAllow;
    private View popView;
    private TextView tv_jinXiangDou;
    private EditText et_print_jinXiangDou;
    private CustomPopWindow customPopWindow;
    private View addressView;
    private ConstraintLayout clReservationTime;
    private TextView tv_send_time;
    private EditText etSureRemark;
    /**
     * Declared but not read or assigned anywhere in this class.
     */
    private BuyOrderBean buyOrderBean;

    /**
     * 实际金额
     */
    private TextView tv_all_total_price;
    /**
     * Submit button; its click runs the login, phone, address and duplicate-order checks before
     * opening PayActivity.
     */
    private Button activity_sure_order_submit_order;
    /**
     * 减免金额
     */
    private TextView tv_total_price;
    /**
     * 减免代金券
     */
    private String daijin_money = "0";
    /**
     * Address bottom sheet, rebuilt on each showAddressPop call; stays null until the first call,
     * hence the null checks before dismissing it.
     */
    private CustomPopWindow addressPop;
    /**
     * 减免平台代金券
     */
    private String platform_money = "0";
    /**
     * 减免金额
     */
    private String dou_Money = "0";
    /**
     * 实际付款
     */
    private double all_Money;
    /**
     * 优惠券代金券id
     */
    private String daijin_id = "";
    /**
     * 优惠券平台卷id
     */
    private String platform_id = "";
    /**
     * 是否减免代金券
     */
    private boolean isReduce = false;
    /**
     * 融信立减金额
     */
    private TextView tv_rongxin_reduce;
    /**
     * Rongxin reduction as a numeric string, "0" while the option is off, otherwise copied from
     * the "isRongXin" extra; maketotal parses it, so it must hold a number whenever maketotal
     * runs.
     */
    private String rongxin = "0";
    /**
     * 融信支付图片
     */
    private ImageView iv_rongxinlijian;
    /**
     * 融信立减布局
     */
    private RelativeLayout rl_rongxinlijian;
    /**
     * 是否融信支付
     */
    private boolean isRongXin = false;
    /**
     * Label that getDataSend switches to the logistics text once the store reports that it
     * delivers.
     */
    private TextView item_sure_order_child_distribution_style;
    private RelativeLayout rl_flow_money;
    /**
     * Freight line: shows either the free-freight text or the threshold-and-fee text kept in sp.
     */
    private TextView tv_flow_money;
    /**
     * 满多少 免运费
     */
    private String sp;
    /**
     * 运费
     */
    private String fee = "0";
    /**
     * Freight fee reported by the server, kept apart from fee because maketotal sets fee to "0"
     * above the threshold and restores it from fee2 below it; it stays "0" when the extra total
     * already reached the threshold.
     */
    private String fee2 = "0";
    /**
     * Free-freight threshold parsed from the freight reply; stays 0 until that reply has been
     * handled, so any earlier maketotal treats the order as free of freight.
     */
    private double max2;
    /**
     * 是否选择了地址
     */
    private boolean isAddress = false;
    /**
     * 是否配送
     */
    private boolean isSend = false;
    /**
     * 收货地址id
     */
    private String address_id = "0";
    /**
     * Store id from the extras; sent with the address-list request and passed to PayActivity and
     * the store screen.
     */
    private String store_id = "";
    /**
     * Intent extras kept for the whole lifetime of the screen; many handlers read "isRongXin",
     * "store_id" and "commedity" from it long after onCreate.
     */
    private Bundle bundle;
    private TextView tv_store_name;
    private AdapterSendDate adapterSendDate;
    private AdapterSendTime adapterSendTime;
    /**
     *  cartId集合
     */
    private String cartIds = "";
    private TextView tv_yunfei;
    /**
     * 用户备注
     */
    private String remark = "";
    private RelativeLayout tv_add_address;
    /**
     * Selects what a tap in the address sheet does: 1 goes straight to payment (set by submit), 0
     * only fills the address block (set by the address row).
     */
    private int type;
    private TextView tv_people_name;
    private TextView tv_people_phone;
    private TextView tv_people_address;
    private TextView tv_coudan;
    private TextView tv_sum;
    /**
     * Date of the chosen delivery day; prefixed to the time slot when pre_time is built.
     */
    private String date;
    private String time = "";
    private SureOrderAddressPopAdapter sureOrderAddressPopAdapter;
    /**
     * Cart items from the "commedity" extra; the list created in init is replaced in setData, so
     * carts.size() counts the items actually shown.
     */
    private List<ShoppingCartCartBean> carts;
    private LinearLayout ll_add_commedity;
    /**
     * Invoice details from InvoiceActivity; stays null until request code 10 returns, and is
     * serialised with Gson when the pay intent is built.
     */
    private InvoiceUtil invoiceUtil;
    private RelativeLayout rl_invoice;
    private LinearLayout ll_my_address;
    private RelativeLayout rl_sure_remark;
    /**
     * Beans the user holds, set by requestBeans; it is 0 until that reply arrives, so any positive
     * entry before then is rejected as too many.
     */
    private int surplusBeanNumber;
    /**
     * Delivery slot text sent to PayActivity; holds this placeholder until the freight reply or a
     * time tap replaces it.
     */
    private String pre_time = "pre_time";
    /**
     * Two-decimal formatter without grouping, e.g. 28.5 becomes "28.50"; used for the seckill pay
     * amount.
     */
    NumberFormat ZW = new DecimalFormat("###0.00");
    /**
     * Whether a default address exists, passed to AddressSelectListActivity.
     */
    private boolean hasAddress;
    /**
     * 是否首次点击融信立减
     */
    private boolean isFirstClick = true;
    /**
     * Parsed rongxin reduction, compared against noRongxinPrice when the option is switched on
     * again.
     */
    private double rongxin_money;
    /**
     * Goods total minus both coupons and beans, saved by maketotal before the rongxin reduction is
     * applied.
     */
    private double noRongxinPrice;
    /**
     * Set once an address has been picked in the sheet or the list screen; together with isAddress
     * it lets submit proceed for goods type "7".
     */
    private boolean isSelected = false;
    /**
     * Flag copied from the freight reply and forwarded to PayActivity unchanged.
     */
    private int wallet_pay_or;
    /**
     * Forwarded to PayActivity as given in the extras.
     */
    private String attid;
    /**
     * 判断是否是秒杀
     */
    private boolean isSeckill;
    /**
     * Goods type from the "good_type" extra; "7" switches to the other freight query, the
     * distance-sorted address sheet and the delivery-time row.
     */
    private String goods_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sure_order);
        setTitle(getString(R.string.sure_order));
        try {
            bundle = getIntent().getExtras();
            // A missing extras bundle makes these reads throw; the outer catch only prints it, so
            // the screen stays without data and no request is sent.
            isSeckill = bundle.getBoolean("isSeckill", false);
            store_id = bundle.getString("store_id");
            attid = bundle.getString("attid");
            goods_type = bundle.getString("good_type");
            // Views must be bound before the network replies arrive, because the reply handlers
            // write into them.
            init();
            if (User.isLogin()) {
                try {
                    // The freight reply is what triggers setData, so cart rows and totals appear
                    // only after this request returns.
                    requestSend(getIntent().getStringExtra("store_id"), getIntent().getStringExtra("content_id"));
                    // Loads the bean balance that afterTextChanged checks entries against.
                    requestBeans();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (User.getInstance().getUsername() != null && !User.getInstance().getUsername().equals("")) {
            tv_phone.setText(User.getInstance().getUsername());
            // These two exact hint strings are compared in onClick to pick the mode for
            // ChangeMobileActivity, so they must stay in sync.
            tv_phone_hint.setText("绑定新手机号");
        } else {
            tv_phone.setText("");
            tv_phone_hint.setText("请绑定手机号");
        }

    }

    /**
     * Binds the views and builds the delivery-time and address popup contents once; the popups are
     * only shown later, from click handlers.
     */
    public void init() {
        clReservationTime = findViewById(R.id.cl_send_time);

        //配送时间选择弹窗
        popView = LayoutInflater.from(this).inflate(R.layout.pop_send_time, null);
        ImageView ivClose = popView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        RecyclerView rvDate = popView.findViewById(R.id.rv_date);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvDate.setLayoutManager(linearLayoutManager);
        RecyclerView rvTime = popView.findViewById(R.id.rv_time);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        rvTime.setLayoutManager(linearLayoutManager2);
        adapterSendDate = new AdapterSendDate(rvDate, R.layout.adapter_send_date);
        adapterSendTime = new AdapterSendTime(rvTime, R.layout.adapter_send_time);

        rvDate.setAdapter(adapterSendDate);
        rvTime.setAdapter(adapterSendTime);

        // Both adapters report taps to this activity's onItemChildClick, which tells them apart by
        // child view id.
        adapterSendTime.setOnItemChildClickListener(this);
        adapterSendDate.setOnItemChildClickListener(this);

        addressView = LayoutInflater.from(this).inflate(R.layout.pop_address, null);
        tv_add_address = addressView.findViewById(R.id.tv_add_address);
        // Request code 111 sends the pick back to onActivityResult, which fills the address block.
        tv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewCarSureOrderActivity.this, AddressSelectListActivity.class);
                intent.putExtra("tag", "buy");
                intent.putExtra("hasAddress", hasAddress);
                startActivityForResult(intent, 111);
            }
        });

        addressView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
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

        //配送时间
        tvAllow = (TextView) findViewById(R.id.tv_allow_time);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        clReservationTime.setOnClickListener(this);
        // Placeholder list so carts is non-null before setData swaps in the extra.
        carts = new ArrayList<>();
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        ll_add_commedity = (LinearLayout) findViewById(R.id.ll_add_commedity);

        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        rl_voucher = (RelativeLayout) findViewById(R.id.rl_voucher);
        rl_voucher.setOnClickListener(this);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        rl_platform_favorable = (RelativeLayout) findViewById(R.id.rl_platform_favorable);
        rl_platform_favorable.setOnClickListener(this);
        tv_platform_coupons = (TextView) findViewById(R.id.tv_platform_coupons);
        tv_jinXiangDou = (TextView) findViewById(R.id.tv_jinXiangDou);
        et_print_jinXiangDou = (EditText) findViewById(R.id.et_print_jinXiangDou);
        // From here every bean edit goes through afterTextChanged, which re-prices the order.
        et_print_jinXiangDou.addTextChangedListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone_hint = (TextView) findViewById(R.id.tv_phone_hint);
        rl_binding_phone = (RelativeLayout) findViewById(R.id.rl_binding_phone);
        rl_binding_phone.setOnClickListener(this);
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
        //融信立减图片
        iv_rongxinlijian = (ImageView) findViewById(R.id.iv_rongxinlijian);
        //融信立减布局
        rl_rongxinlijian = (RelativeLayout) findViewById(R.id.rl_rongxinlijian);
        rl_rongxinlijian.setOnClickListener(this);
        // When the extra is absent the rongxin row keeps its layout visibility; a non-numeric
        // value throws here and skips the rest of onCreate.
        if (bundle.getString("isRongXin") != null) {
            if (Double.parseDouble(bundle.getString("isRongXin")) > 0) {
                tv_rongxin_reduce.setText("融信支付可减" + bundle.getString("isRongXin") + "元");
                //显示该布局
                rl_rongxinlijian.setVisibility(View.VISIBLE);
            } else {
                //隐藏该布局
                rl_rongxinlijian.setVisibility(View.GONE);
            }
        }
        rl_flow_money = (RelativeLayout) findViewById(R.id.rl_flow_money);
        rl_sure_remark = (RelativeLayout) findViewById(R.id.rl_sure_remark);
        etSureRemark = (EditText) findViewById(R.id.et_sure_remark);
        tv_flow_money = (TextView) findViewById(R.id.tv_flow_money);
        tv_coudan = (TextView) findViewById(R.id.tv_coudan);
        tv_coudan.setOnClickListener(this);
        rl_invoice = (RelativeLayout) findViewById(R.id.rl_invoice);
        rl_invoice.setOnClickListener(this);
        item_sure_order_child_distribution_style = (TextView) findViewById(R.id.item_sure_order_child_distribution_style);
    }

    /**
     * Renders one row per cart item, sums price times quantity into all_Money and builds the
     * comma-joined cart id list, then prices the order. Example: price "12.50" × "2" plus "3.00" ×
     * "1" gives 28.0, shown as "28.00".
     */
    private void setData() {
        // Reset so the sum starts fresh each time the rows are built.
        all_Money = 0;
        try {
            tv_store_name.setText(getIntent().getStringExtra("store_name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        carts = (List<ShoppingCartCartBean>) bundle.getSerializable("commedity");
        for (int i = 0; i < carts.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_sure_car_order, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_sure_order_child_image);
            TextView item_sure_order_child_name = (TextView) view.findViewById(R.id.item_sure_order_child_name);
            TextView item_sure_order_child_size = (TextView) view.findViewById(R.id.tv_size);
            final TextView tv_price = (TextView) view.findViewById(R.id.item_sure_order_child_price);
            TextView tv_length = (TextView) view.findViewById(R.id.item_sure_order_child_number);
            item_sure_order_child_name.setText((carts.get(i).getName()));
            ImageLoader.displayImage((carts.get(i).getImage_default()), imageView);
            tv_price.setText("¥" + carts.get(i).getPrice());
            tv_length.setText("*" + carts.get(i).getQuantity());
            item_sure_order_child_size.setText(carts.get(i).getAttribute());
            // Price and quantity arrive as strings; a value that is not numeric throws and ends
            // the freight handling in requestSend's catch.
            all_Money += Double.parseDouble(carts.get(i).getPrice()) * Double.parseDouble(carts.get(i).getQuantity());
            ll_add_commedity.addView(view);
        }
        // Joins ids with commas and no trailing comma, e.g. ids 5 and 9 give "5,9"; cartIds is
        // appended to, not cleared, so it starts from its initial empty value.
        for (int i = 0; i < carts.size(); i++) {
            if (i < carts.size() - 1) {
                cartIds += carts.get(i).getCart_id() + ",";
            } else {
                cartIds += carts.get(i).getCart_id();
            }
        }
        tv_sum.setText("共" + carts.size() + "类商品，合计：");
        NumberFormat nf = new DecimalFormat("###0.00");
        String format = nf.format(all_Money);
        tv_total_price.setText("" + format);
        // max2 is still 0 at this point because getDataSend sets it after calling setData, so this
        // pass takes the free-freight branch until the next recompute.
        maketotal();
    }

    /**
     * 获取优惠券id
     */
    public String getCouponsId() {
        // Combines the store voucher and the platform coupon ids. Example: daijin "11" with no
        // platform coupon gives "11"; both "11" and "22" give "11,22"; neither gives "".
        String couponsId = "";
        if ("".equals(daijin_id) && "".equals(platform_id)) {
            //如果两个变量都为空
            couponsId = "";
        }
        if ("".equals(daijin_id) && !"".equals(platform_id)) {
            //如果代金券变量为空
            couponsId = platform_id;
        }
        if (!"".equals(daijin_id) && "".equals(platform_id)) {
            //只选了代金券
            couponsId = daijin_id;
        }
        if (!"".equals(daijin_id) && !"".equals(platform_id)) {
            couponsId = daijin_id + "," + platform_id;
        }
        return couponsId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sure_order_submit_order:
                // The remark is read here so that the address-sheet path started below also sends
                // it.
                if (etSureRemark.getText() == null) {
                    remark = "";
                } else {
                    remark = etSureRemark.getText().toString();
                }
                // BuyTagUtil.isButton is a shared static flag that onDestroy clears; while it is
                // true, submit only shows the duplicate-order toast.
                if (!BuyTagUtil.isButton) {
                    String printJinXiangDou = et_print_jinXiangDou.getText().toString();
                    Editable text = et_print_jinXiangDou.getText();
                    //首先判断是否已经登录
                    if (User.isLogin()) {
                        // The phone text comes from onStart, so an empty label means the account
                        // has no bound number.
                        if (TextUtils.isEmpty(tv_phone.getText().toString())) {
                            Toast.makeText(getApplicationContext(), "请绑定手机号", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Seckill orders pay the plain goods total formatted by ZW, with no coupon
                        // ids and no bean count, because coupons are refused for them.
                        if (isSeckill) {
                            if (!isSend) {
                                startActivity(PayActivity.getIntents(this, ZW.format(all_Money), null, cartIds, store_id, bundle.getString("isRongXin"), null, null, new Gson().toJson(invoiceUtil), "1", null, "" + carts.size(), null, null, null, "yes", attid, "", "", wallet_pay_or));
                            } else {
                                if (isAddress) {
                                    startActivity(PayActivity.getIntents(this, ZW.format(all_Money), null, cartIds, store_id, bundle.getString("isRongXin"), address_id, fee, new Gson().toJson(invoiceUtil), "1", null, "" + carts.size(), null, "" + max2, null, "yes", attid, "", "", wallet_pay_or));
                                } else {
                                    Toast.makeText(getApplicationContext(), "请选择收货地址", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        } else {
                            if (!isSend) {
                                // Pickup orders send no address and no fee; beans travel
                                // separately as the "bean_count" extra because zong_money excludes
                                // them.
                                startActivity(PayActivity.getIntents(this, zong_money, getCouponsId(), cartIds, store_id, bundle.getString("isRongXin"), null, null, new Gson().toJson(invoiceUtil), null, null, "" + carts.size(), null, null, null, "yes", attid, "", "", wallet_pay_or).putExtra("bean_count", dou_Money));
                            } else {
                                // Goods type "7" needs an address picked from the sheet
                                // (isSelected); other types accept the default or listed address
                                // (isAddress).
                                if ((isAddress  &&!"7".equals(goods_type)) || isSelected) {
                                    startActivity(PayActivity.getIntents(this, zong_money, getCouponsId(), cartIds, store_id, bundle.getString("isRongXin"), address_id, fee, new Gson().toJson(invoiceUtil), null, null, "" + carts.size(), null, "" + max2, null, "yes", attid, "", "", remark, goods_type, pre_time, wallet_pay_or).putExtra("bean_count", dou_Money));
                                } else if ("7".equals(goods_type)) {
                                    // With type 1 the address tap in the sheet opens payment
                                    // directly instead of returning here.
                                    type = 1;
                                    showAddressPop();
                                } else {
                                    Toast.makeText(getApplicationContext(), "请选择收货地址", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                    } else {
                        ABAppUtil.moveTo(this, LoginActivity.class);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请勿重复下单", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.cl_send_time:
                // A new popup is built on each tap around the shared popView; the last one is
                // stored so iv_close and a time tap can dismiss it.
                customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(popView)//显示的布局，还可以通过设置一个View
                        .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                        .setBgDarkAlpha(0.5f) //控制亮度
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
            case R.id.ll_my_address:
                // Goods type "7" chooses from the distance-sorted sheet filled by
                // requestAddressList; other types use the full address list screen.
                if ("7".equals(goods_type)){
                    type = 0;
                    showAddressPop();
                }else {
                    Intent intent = new Intent(this, AddressSelectListActivity.class);
                    intent.putExtra("tag", "buy");
                    intent.putExtra("hasAddress", hasAddress);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.rl_binding_phone:
                Intent intent = new Intent(this, ChangeMobileActivity.class);
                // Type "0" means replacing an existing number and "1" binding a first one, judged
                // from the hint text onStart wrote.
                if (tv_phone_hint.getText().equals("绑定新手机号")) {
                    intent.putExtra("type", "0");
                } else if (tv_phone_hint.getText().equals("请绑定手机号")) {
                    intent.putExtra("type", "1");
                }
                startActivity(intent);
                break;
            case R.id.rl_invoice:
                Intent intent1 = new Intent(this, InvoiceActivity.class);
                intent1.putExtra("store_id", bundle.getString("store_id"));
                startActivityForResult(intent1, 10);
                break;
            case R.id.rl_platform_favorable:
                if (!isSeckill){
                    // Beans default to "0" when the field is empty. Example: tv_total_price
                    // "50.00" and 10 beans give shijipay 40.0, the amount the coupon list checks
                    // against.
                    String jinxiangdou = TextUtils.isEmpty(et_print_jinXiangDou.getText().toString()) ? "0" : et_print_jinXiangDou.getText().toString();
                    float shijipay = Float.valueOf(tv_total_price.getText().toString()) - Float.valueOf(jinxiangdou);
                    Intent intent2 = new Intent(this, MyCouponsActivity.class);
                    intent2.putExtra("couponsType", "0");
                    intent2.putExtra("shijipay", "" + shijipay);
                    intent2.putExtra("type", 1);
                    // Request code 1 is the platform coupon; onActivityResult expects result code
                    // 1 as well.
                    startActivityForResult(intent2, 1);
                } else {
                    Toast.makeText(this,"秒杀商品不能优惠券",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_rongxinlijian:
                // Toggles the rongxin reduction; switching off sets rongxin back to "0" so
                // maketotal drops it.
                if (isRongXin) {
                    iv_rongxinlijian.setImageResource(R.drawable.select_white);
                    isRongXin = false;
                    rongxin = "0";
                } else {
                    iv_rongxinlijian.setImageResource(R.drawable.select_red);
                    isRongXin = true;
                    rongxin = bundle.getString("isRongXin");
                    // The first switch-on skips the bean check; later ones compare the reduction
                    // with noRongxinPrice from the last maketotal.
                    if (isFirstClick) {
                        isFirstClick = false;
                    } else {
                        rongxin_money = Double.parseDouble(rongxin);
                        if (rongxin_money > noRongxinPrice) {
                            dou_Money = "0";
                            // Writing "0" fires afterTextChanged, which re-prices before the
                            // maketotal below runs again.
                            et_print_jinXiangDou.setText("0");
                            Toast.makeText(this, "使用的晋享豆多余所需，请重新输入", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                maketotal();
                break;
            case R.id.rl_voucher:
                if (!isSeckill){
                    Intent intent2 = new Intent(this, MyCouponsActivity.class);
                    intent2.putExtra("type", 0);
                    intent2.putExtra("position", 0);
                    // Subtracts beans and the platform coupon from the displayed price. Example:
                    // "50.00" − "10" − "5" gives 35.0.
                    float shijipay = Float.valueOf(tv_total_price.getText().toString()) - Float.valueOf(dou_Money) - Float.valueOf(platform_money);
                    intent2.putExtra("shijipay", "" + shijipay);
                    intent2.putExtra("couponsType", bundle.getString("store_id"));
                    // Request code 0 is the store voucher; the result handler needs result code 0
                    // too.
                    startActivityForResult(intent2, 0);
                } else {
                    Toast.makeText(this,"秒杀商品不能使用优惠券",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_coudan:
                Intent intent2 = new Intent(this, StoreAllActivity.class);
                // Opens the store's product list so the buyer can add goods toward the
                // free-freight threshold.
                intent2.putExtra("is_courier", "1");
                intent2.putExtra("store_id", store_id);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Shows the 400dp address sheet and sets its tap handler; type, set by the caller, decides
     * whether a tap pays at once or only fills the address block.
     */
    private void showAddressPop() {
        int bottomSheetHeight = DensityUtils.dp2px(400f);
        addressPop = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(addressView)//显示的布局，还可以通过设置一个View
                .size(ViewGroup.LayoutParams.MATCH_PARENT, bottomSheetHeight) //设置显示的大小，不设置就默认包裹内容
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .create();
        // The listener is set again on each call; it reads type when tapped, not when it was
        // registered.
        sureOrderAddressPopAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                if (childView.getId() == R.id.content) {
                    addressPop.dissmiss();
                    if (type == 1) {
                        address_id = sureOrderAddressPopAdapter.getItem(position).getRecv_id();
                        // An is_able of 2 marks an address outside the delivery range; in that
                        // case no payment is started, though address_id has already been updated.
                        if (sureOrderAddressPopAdapter.getItem(position).getIs_able() == 2) {
                            ToastUtils.showToast("该地址不在配送范围内");
                        } else {
                            // Uses zong_money from the most recent maketotal, so it includes any
                            // coupon and rongxin choices made so far.
                            String payAmount = zong_money;
                            Intent intent = PayActivity.getIntents(NewCarSureOrderActivity.this, payAmount, getCouponsId(), cartIds, store_id, bundle.getString("isRongXin"), address_id, fee, new Gson().toJson(invoiceUtil), null, null, "" + carts.size(), null, "" + max2, null, "yes", attid, "", "", remark, goods_type,pre_time, wallet_pay_or).putExtra("bean_count", dou_Money);
                            startActivity(intent);
                        }
                    } else if (type == 0) {
                        if (sureOrderAddressPopAdapter.getItem(position).getIs_able() == 2) {
                            ToastUtils.showToast("该地址不在配送范围内");
                        } else {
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
            }
        });
        // tv_phone serves only as the anchor view for showing the popup.
        addressPop.showAtLocation(tv_phone, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 计算金额
     */
    public void maketotal() {
        Double all = Double.parseDouble(all_Money + "");
        // At or above the threshold freight is cleared; below it fee is restored from fee2 and sp
        // reappears as the freight line.
        if (all >= max2) {
            fee = "0";
            tv_yunfei.setText("");
            tv_flow_money.setText("免运费");
            tv_coudan.setVisibility(View.INVISIBLE);
        } else {
            fee = fee2;
            tv_flow_money.setText(sp);
            tv_coudan.setVisibility(View.VISIBLE);
            tv_yunfei.setText("(含运费" + "¥" + fee2 + ")");
        }

        Double rongxinMoney = Double.parseDouble(rongxin);
        // While the option is off the label shows the reduction offered by the extra, not the zero
        // in use.
        if (rongxin.equals("0")) {
            tv_rongxin_reduce.setText("融信支付立减" + bundle.getString("isRongXin") + "元");
        } else {
            NumberFormat nf = new DecimalFormat("###0.00");
            String format = nf.format(rongxinMoney);
            tv_rongxin_reduce.setText("融信支付立减" + format + "元");
        }

        Double money = Double.parseDouble(daijin_money);
        Double dou_Money2 = Double.parseDouble(dou_Money);
        Double platformMoney = Double.parseDouble(platform_money);
        tv_sum.setText("共" + carts.size() + "件商品，合计：");
        NumberFormat nf = new DecimalFormat("###0.00");
        String format = null;
        // Saved before the rongxin reduction so the rongxin toggle can check whether beans still
        // fit.
        noRongxinPrice = all - platformMoney - money - dou_Money2;
        // The price line subtracts only the store voucher and never goes below 0.01.
        if (all - money <= 0) {
            tv_total_price.setText("0.01");
        } else {
            format = nf.format(all - money);
            tv_total_price.setText("" + format);
        }
        tv_all.setText("" + carts.size());
        NumberFormat nf3 = new DecimalFormat("###0.00");

        // The payable total subtracts every discount, floors the goods part at 0.01 and always
        // adds freight; e.g. discounts that exceed the goods with fee "8" show "8.01".
        if (all - money - dou_Money2 - platformMoney - rongxinMoney <= 0) {
            tv_all_total_price.setText("" + nf3.format(0.01 + Double.parseDouble(fee)));
        } else {
            tv_all_total_price.setText(nf3.format(all - money - dou_Money2 - platformMoney - rongxinMoney + Double.parseDouble(fee)));
        }
        // Beans and freight are excluded here because they reach PayActivity as separate values.
        if (all - money - platformMoney - rongxinMoney > 0) {
            NumberFormat nf2 = new DecimalFormat("###0.00");
            zong_money = "" + nf2.format(all - money - platformMoney - rongxinMoney);
        } else {
            zong_money = "0.01";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens may return no intent; without this check the getExtras calls below
        // would throw.
        if (data == null) return;
        // Each request code is paired with an equal result code: 10 invoice, 111 address, 0 store
        // voucher, 1 platform coupon.
        if (requestCode == 10 && resultCode == 10) {
            tv_invoice.setText(data.getExtras().getString("text_invoice"));
            invoiceUtil = new InvoiceUtil();
            invoiceUtil.setType(data.getExtras().getString("type"));
            invoiceUtil.setTitle(data.getExtras().getString("title"));
            invoiceUtil.setTitle_content(data.getExtras().getString("title_content"));
            invoiceUtil.setInvoice(data.getExtras().getString("invoice"));
        }
        if (requestCode == 111 && resultCode == 111) {
            // A second pick only replaces the shown address and its id; the first pick also
            // reveals the block and loads the address list.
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
                // Marks the pick so that goods type "7" may submit, and closes the sheet if it was
                // open.
                isSelected = true;
                if (addressPop != null) {
                    addressPop.dissmiss();
                }
                isAddress = true;
            }

        }
        if (requestCode == 0 && resultCode == 0 && data.getExtras() != null) {
            MyCouponInfoBean myCouponInfoBean = (MyCouponInfoBean) data.getExtras().getSerializable("coupons");
            tv_coupon.setText("代金券¥ " + myCouponInfoBean.getMoney());
            daijin_money = myCouponInfoBean.getMoney();
            daijin_id = myCouponInfoBean.getLog_id();
            // Recompute first so tv_all_total_price shows the new voucher before the below-1 check
            // reads it.
            maketotal();
            if (Double.parseDouble(tv_all_total_price.getText().toString()) < 1) {
                // Clearing the field fires afterTextChanged, which sets dou_Money to "0" and
                // re-prices; the next call then redraws once more.
                et_print_jinXiangDou.setText("");
                maketotal();
            }
            isReduce = true;
        }
        if (requestCode == 1 && resultCode == 1 && data.getExtras() != null) {
            MyCouponInfoBean myCouponInfoBean = (MyCouponInfoBean) data.getExtras().getSerializable("coupons");
            tv_platform_coupons.setText("优惠券¥ " + myCouponInfoBean.getMoney());
            platform_money = myCouponInfoBean.getMoney();
            platform_id = myCouponInfoBean.getLog_id();
            maketotal();
            if (Double.parseDouble(tv_all_total_price.getText().toString()) < 1) {
                et_print_jinXiangDou.setText("");
                maketotal();
            }
            isReduce = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int wantNum = 0;
        // An empty field counts as 0; Integer.parseInt accepts only whole numbers, so other text
        // throws here.
        if (null != et_print_jinXiangDou && !s.toString().equals("")) {
            wantNum = Integer.parseInt(s.toString());
        }
        if (wantNum > surplusBeanNumber) {
            Toast.makeText(this, "您的晋享豆不足", Toast.LENGTH_LONG).show();
            // The reset re-enters this method with an empty value, which takes the else branch and
            // re-prices.
            et_print_jinXiangDou.setText("");
        } else {
            double jinxiangdou = 0.00;
            if (TextUtils.isEmpty(s.toString())) {
                jinxiangdou = Double.parseDouble("0");
                dou_Money = "0";
            } else {
                jinxiangdou = Double.parseDouble(s.toString());
                dou_Money = s.toString();
            }
            // Recompute first so zong_money reflects the current coupons before the beans are
            // compared with it.
            maketotal();
            double money = Double.parseDouble(zong_money);
            if (money >= 0) {
                if (jinxiangdou > money) {
                    Toast.makeText(this, "您使用的晋享豆大于商品金额", Toast.LENGTH_LONG).show();
                    tv_jinXiangDou.setText(getString(R.string.bean_surplus_number) + surplusBeanNumber + getString(R.string.right_bracket));
                    dou_Money = "0";
                    // This nested call sees "0", passes both checks and ends, so the re-entry
                    // stops after one level.
                    et_print_jinXiangDou.setText("0");
                    maketotal();
                } else {
                    tv_jinXiangDou.setText(getString(R.string.bean_surplus_number) + (surplusBeanNumber - wantNum) + getString(R.string.right_bracket));
                    maketotal();
                }
            }
        }
    }

    /***
     * 判断是否满足免运费
     * @param store_id 商家id
     * @param contentId 商品id
     */
    private void requestSend(String store_id, String contentId) {
        // Goods type "7" queries the Dist freight class; other types use the Goods one.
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
        map.put("content_ids", contentId);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String resultInfo) {
                try {
                    // Any exception while handling the reply, including from setData, is printed
                    // and ends processing here.
                    getDataSend(resultInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解析运费及配送信息
     */
    private void getDataSend(String resultInfo) {
        if (resultInfo != null) {
            DefaultAddressResponse defaultAddressResponse = new Gson().fromJson(resultInfo, new TypeToken<DefaultAddressResponse>() {
            }.getType());
            // Runs before the status check, so the cart rows appear even when the server returns
            // an error message.
            setData();
            if ("0".equals(defaultAddressResponse.getStatus())) {
                if (defaultAddressResponse.getData() != null) {
                    if (defaultAddressResponse.getData().getSend().equals("1")) {
                        if ("7".equals(goods_type)) {
                            clReservationTime.setVisibility(View.VISIBLE);
                            ll_my_address.setVisibility(View.VISIBLE);
                            tv_add_my_address.setVisibility(View.VISIBLE);
                        }
                        rl_flow_money.setVisibility(View.VISIBLE);
                        rl_sure_remark.setVisibility(View.VISIBLE);
                        wallet_pay_or = defaultAddressResponse.getData().getWallet_pay_or();
                        isSend = true;
                        // The extra total, with any trailing "元" removed, is what is compared with
                        // the threshold; all_Money is not used for this test.
                        String totalPrice = bundle.getString("totalPrice");
                        if (totalPrice == null) {
                            // Returning here leaves max2 at 0 and skips the delivery days and the
                            // address lookup.
                            return;
                        }
                        if (totalPrice.contains("元")) {
                            totalPrice = totalPrice.replace("元", "");
                        }
                        Double price2 = Double.parseDouble(totalPrice);
                        Double price = Double.parseDouble(defaultAddressResponse.getData().getMax());
                        // Stored so later maketotal calls apply the threshold; maketotal is not
                        // called again here, so the labels below are set directly.
                        max2 = price;
                        if (price2 >= price) {
                            tv_flow_money.setText("免运费");
                            tv_coudan.setVisibility(View.INVISIBLE);
                            tv_all.setText("" + carts.size());
                            NumberFormat nf = new DecimalFormat("###0.00");
                            String format = nf.format(all_Money);
                            tv_all_total_price.setText("" + format);
                        } else {
                            tv_coudan.setVisibility(View.VISIBLE);
                            tv_flow_money.setText("满" + defaultAddressResponse.getData().getMax() + "元免运费" + "  ¥" + defaultAddressResponse.getData().getFee());
                            // Saved so maketotal can show the threshold text again whenever the
                            // total drops below it.
                            sp = "满" + defaultAddressResponse.getData().getMax() + "元免运费" + "  ¥" + defaultAddressResponse.getData().getFee();
                            fee = defaultAddressResponse.getData().getFee();
                            fee2 = defaultAddressResponse.getData().getFee();
                            tv_yunfei.setText("(含运费" + "¥" + fee2 + ")");
                            tv_all.setText("" + carts.size());

                            NumberFormat nf = new DecimalFormat("###0.00");
                            String format = nf.format(all_Money);
                            format = nf.format(Double.parseDouble(format) + Double.parseDouble(fee));
                            tv_all_total_price.setText(format);
                        }
                        if (defaultAddressResponse.getData() != null) {
                            if (defaultAddressResponse.getData().getDays() != null) {
                                // Preselects the first day and its first slot; an empty days or
                                // times list would throw here.
                                defaultAddressResponse.getData().getDays().get(0).setSelect(true);
                                date = defaultAddressResponse.getData().getDays().get(0).getDate();
                                time = defaultAddressResponse.getData().getDays().get(0).getTimes().get(0);
                                // An immediate-delivery slot is sent without a date; any other
                                // slot becomes "<date> <time>".
                                if (time.equals("即时配送")) {
                                    pre_time = time;
                                } else {
                                    pre_time = date + " " + time;
                                }
                                tv_send_time.setText(pre_time);
                                //时间选择器数据
                                adapterSendDate.setData(defaultAddressResponse.getData().getDays());
                                //时间段选择器
                                adapterSendTime.setData(defaultAddressResponse.getData().getDays().get(0).getTimes());
                            }
                        }
                        item_sure_order_child_distribution_style.setText("物流配送");
                        // Goods type "7" fills the address sheet; other types show the default
                        // address directly.
                        if ("7".equals(goods_type)){
                            requestAddressList();
                        }else {
                            requestAddress();
                        }

                    } else if (defaultAddressResponse.getData().getSend().equals("0")) {
                        rl_flow_money.setVisibility(View.GONE);
                        isSend = false;
                        tv_all.setText("" + carts.size());
                        NumberFormat nf = new DecimalFormat("###0.00");
                        String format = nf.format(all_Money);
                        tv_all_total_price.setText("" + format);
                    }
                }
            } else {
                Toast.makeText(this, defaultAddressResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 晋享豆余额
     */
    private void requestBeans() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "Credit");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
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
     * Loads the user's addresses for this store, computes each one's distance to the app's saved
     * location and sorts nearest first for the sheet.
     */
    private void requestAddressList() {
        // map is the inherited request map, cleared first so keys from an earlier request are not
        // sent.
        map.clear();
        map.put("app", "Dist");
        map.put("class", "RecvList");
        map.put("sign", "123456");
        map.put("store_id", store_id);
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String resultInfo) {
                List<SCAddressListBean.RecvListBean> list = JsonUtil.getListModel(resultInfo, SCAddressListBean.RecvListBean[].class);
                // An empty reply leaves the adapter with whatever data it already had.
                if (list.size() > 0) {
                    for (SCAddressListBean.RecvListBean recvListBean : list) {
                        LatLng startP = new LatLng(Double.parseDouble(recvListBean.getLat()), Double.parseDouble(recvListBean.getLng()));
                        LatLng endP = new LatLng(JxqzApplication.my_lat, JxqzApplication.my_lng);
                        recvListBean.setDistance(DistanceUtil.getDistance(endP, startP));
                    }
                    Collections.sort(list, new Comparator<SCAddressListBean.RecvListBean>() {

                        @Override
                        public int compare(SCAddressListBean.RecvListBean o1,
                                           SCAddressListBean.RecvListBean o2) {
                            // The distance difference is truncated to int, so addresses less than
                            // 1 apart compare as equal. Example: 350.9 against 1200.4 gives −849,
                            // so 350.9 sorts first.
                            return (int) (o1.getDistance() - o2.getDistance());
                        }
                    });
                    ViseLog.d(list);
                    sureOrderAddressPopAdapter.setData(list);
                }
            }
        });
    }

    /**
     * 查找默认地址
     */
    private void requestAddress() {
        map.clear();
        map.put("app", "Cas");
        map.put("class", "RecvGetDefault");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String resultInfo) {
                getDataFromAddress(resultInfo);
            }
        });
    }

    /**
     * 解析默认地址
     */
    private void getDataFromAddress(String resultInfo) {
        if (resultInfo != null) {
            DefaultAddressInfo defaultAddressInfo = new Gson().fromJson(resultInfo, new TypeToken<DefaultAddressInfo>() {
            }.getType());
            if ("0".equals(defaultAddressInfo.getStatus())) {
                if (defaultAddressInfo.getData() != null) {
                    tv_add_my_address.setVisibility(View.GONE);
                    rl_address.setVisibility(View.VISIBLE);
                    tv_people_name.setText("收货人：" + defaultAddressInfo.getData().getRecvInfo().getRecv_name());
                    tv_people_phone.setText(defaultAddressInfo.getData().getRecvInfo().getRecv_phone());
                    tv_people_address.setText("收货地址：" + defaultAddressInfo.getData().getRecvInfo().getRecv_area() + defaultAddressInfo.getData().getRecvInfo().getRecv_addr());
                    // The default counts as chosen, so non-"7" orders can submit without opening
                    // the address list.
                    address_id = defaultAddressInfo.getData().getRecvInfo().getRecv_id();
                    isAddress = true;
                    hasAddress = true;
                } else {
                    tv_add_my_address.setVisibility(View.VISIBLE);
                    rl_address.setVisibility(View.GONE);
                    hasAddress = false;
                    isAddress = false;
                }
            } else {
                Toast.makeText(this, defaultAddressInfo.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared duplicate-order flag so the next screen instance accepts submit.
        BuyTagUtil.isButton = false;
    }

    /**
     * 日历适配器点击
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getId() == R.id.tv_content_date) {
            date = adapterSendDate.getData().get(position).getDate();
            //时间段选择器
            adapterSendTime.setData(adapterSendDate.getData().get(position).getTimes());
            // Keeps exactly one day marked selected so the date list highlights the tapped day.
            for (int i = 0; i < adapterSendDate.getData().size(); i++) {
                if (i == position) {
                    adapterSendDate.getData().get(i).setSelect(true);
                } else {
                    adapterSendDate.getData().get(i).setSelect(false);
                }
            }
            adapterSendDate.notifyDataSetChanged();
        } else if (childView.getId() == R.id.tv_content_time) {
            // Combines with the date of the last tapped day, or the first day when no day was
            // tapped.
            time = adapterSendTime.getData().get(position);
            if (time.equals("即时配送")) {
                pre_time = time;
            } else {
                pre_time = date + " " + time;
            }
            tv_send_time.setText(pre_time);
            // customPopWindow is set when cl_send_time opens the popup, which is the only way
            // these lists can be tapped.
            customPopWindow.dissmiss();
        }
    }

    /**
     * Gson target for the default-address reply: status "0" means success, msg carries the error
     * text, and data.recvInfo holds the address; field names must match the JSON keys.
     */
    public static class DefaultAddressInfo {

        private DataBean data;
        private String status;
        private String msg;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            private RecvInfoBean recvInfo;

            public RecvInfoBean getRecvInfo() {
                return recvInfo;
            }

            public void setRecvInfo(RecvInfoBean recvInfo) {
                this.recvInfo = recvInfo;
            }

            public static class RecvInfoBean {

                private String recv_id;
                private String recv_name;
                private String recv_phone;
                private String recv_tel;
                private String recv_area;
                private String recv_addr;

                public String getRecv_id() {
                    return recv_id;
                }

                public void setRecv_id(String recv_id) {
                    this.recv_id = recv_id;
                }

                public String getRecv_name() {
                    return recv_name;
                }

                public void setRecv_name(String recv_name) {
                    this.recv_name = recv_name;
                }

                public String getRecv_phone() {
                    return recv_phone;
                }

                public void setRecv_phone(String recv_phone) {
                    this.recv_phone = recv_phone;
                }

                public String getRecv_tel() {
                    return recv_tel;
                }

                public void setRecv_tel(String recv_tel) {
                    this.recv_tel = recv_tel;
                }

                public String getRecv_area() {
                    return recv_area;
                }

                public void setRecv_area(String recv_area) {
                    this.recv_area = recv_area;
                }

                public String getRecv_addr() {
                    return recv_addr;
                }

                public void setRecv_addr(String recv_addr) {
                    this.recv_addr = recv_addr;
                }
            }
        }
    }
}
