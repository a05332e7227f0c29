/*
 * Loads the order summary for the cart ids passed in "ids", lists its goods and shows a total that
 * follows the chosen receive type and coupon. The goods list is shared with ConfirmOrderAdapter
 * and is refilled when the order info arrives. showRecType recomputes the address text and the
 * total, and stores the total as tvTotal's tag. Paying needs the order info first. The card option
 * hands the tag total and the order fields to JXQZPayCardActivity. WeChat and Alipay first place
 * the order on the server, save its order number in JxqzApplication, then launch the payment SDK.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garteno.jxqz.utils.WxPayUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.JXQZPayCardActivity;
import com.garteno.jxqz.activity.yjbl.adapter.ConfirmOrderAdapter;
import com.garteno.jxqz.activity.yjbl.bean.AliOrderBean;
import com.garteno.jxqz.activity.yjbl.bean.OrderInfoBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.MapUtils;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 易教宝乐购物车确认订单：按购物车 id（"ids"）取订单信息（Order/OrderInfo），选自提或配送、优惠券、备注，
 * 再用融信卡、微信或支付宝下单支付（Order/PlacePay，配送为 Order/PlacePayDist）。
 * 微信支付的结果由 WXPayEntryActivity 按 bean_tag "6" 处理；支付宝结果在本页处理。
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_COUPON = 100;
    /**
     * Endpoint for placing paid orders. Order info is loaded from a different host.
     */
    private static final String HOST = "https://www.payments.example:1343/apicontrol/CvsSafe2/";

    /**
     * Cart ids from the launching intent, sent unchanged to the order info, coupon and placement
     * requests and to the card payment screen.
     */
    private String ids;
    /**
     * Null until the order info request succeeds. While it is null, pay refuses to run and
     * showRecType does nothing.
     */
    private OrderInfoBean orderInfo;
    /**
     * The same list instance the adapter was built with, so it is cleared and refilled in place,
     * followed by notifyDataSetChanged, rather than replaced.
     */
    private final List<OrderInfoBean.CartGoodsBean> goods = new ArrayList<>();
    private ConfirmOrderAdapter adapter;
    private RadioButton rbPickup;
    private RadioButton rbSend;
    private RadioButton rbRongxin;
    private RadioButton rbWechat;
    private TextView tvAddress;
    private TextView tvCoupon;
    private TextView tvTotal;
    private EditText etRemark;
    /**
     * With no coupon chosen, the coupon id is empty and a reduction of 0 leaves the total
     * unchanged.
     */
    private String ucId = "";
    private String reduceAmount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        setTitle("确认订单");
        ids = getIntent().getStringExtra("ids");
        ((TextView) findViewById(R.id.tv_shop_name)).setText(JxqzApplication.shopName);
        rbPickup = findViewById(R.id.rb_rec_pickup);
        rbSend = findViewById(R.id.rb_rec_send);
        rbRongxin = findViewById(R.id.rb_pay_rongxin);
        rbWechat = findViewById(R.id.rb_pay_wechat);
        tvAddress = findViewById(R.id.tv_recv_address);
        tvCoupon = findViewById(R.id.tv_coupon);
        tvTotal = findViewById(R.id.tv_total);
        etRemark = findViewById(R.id.et_remark);
        ListView lvGoods = findViewById(R.id.lv_confirm_goods);
        adapter = new ConfirmOrderAdapter(this, goods);
        lvGoods.setAdapter(adapter);
        // Pickup and the card are the defaults. If neither the card nor WeChat is checked, pay
        // falls through to Alipay.
        rbPickup.setChecked(true);
        rbRongxin.setChecked(true);
        rbPickup.setOnClickListener(this);
        rbSend.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        findViewById(R.id.tv_pay_sure).setOnClickListener(this);
        requestOrderInfo();
    }

    private void requestOrderInfo() {
        showLoadingDialog();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "OrderInfo");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        map.put("cart_ids", ids);
        // The sign is computed from the listed keys before "sign" is put in the map. userid is not
        // among those keys.
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "cart_ids"}, map));
        getmDataManager().loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        orderInfo = JsonUtil.getModel(s, OrderInfoBean.class);
                        // An unparsable response leaves orderInfo null and the screen empty, and
                        // pay then only shows the loading message.
                        if (orderInfo == null) {
                            return;
                        }
                        goods.clear();
                        if (orderInfo.getCart_goods() != null) {
                            goods.addAll(orderInfo.getCart_goods());
                        }
                        adapter.notifyDataSetChanged();
                        showRecType();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * 自提显示取货时间，配送显示默认收货地址；合计 = 商品金额（配送加运费）- 优惠券
     */
    private void showRecType() {
        if (orderInfo == null) {
            return;
        }
        // Worked example: total 100, freight 8 and coupon 10 give 98 for delivery and 90 for
        // pickup. A coupon of 120 on pickup gives -20, which is clamped to 0.
        BigDecimal total = amount(orderInfo.getTotal_price());
        if (rbSend.isChecked()) {
            OrderInfoBean.RecvBean recv = orderInfo.getRecv();
            tvAddress.setText(recv == null ? "暂无收货地址，请先添加收货地址"
                    : "收货人：" + recv.getRecv_name() + "  " + recv.getRecv_phone() + "\n" + recv.getRecv_area() + recv.getRecv_addr());
            total = total.add(amount(orderInfo.getFreight_amount()));
        } else {
            tvAddress.setText("到店自提：" + orderInfo.getPickup_stime() + " 至 " + orderInfo.getPickup_etime());
        }
        total = total.subtract(amount(reduceAmount));
        if (total.signum() < 0) {
            total = BigDecimal.ZERO;
        }
        tvTotal.setText("合计：¥" + Util.intToDouble(total.toPlainString()));
        // The plain total is kept as the tag so that the card payment screen receives the computed
        // amount rather than the formatted text.
        tvTotal.setTag(total.toPlainString());
    }

    /**
     * Parses a money string after trimming, so " 12.50 " gives 12.50. Null or non-numeric input
     * counts as zero, so a missing freight or coupon amount adds nothing.
     */
    private static BigDecimal amount(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Server code for the receive type: "2" for delivery, "1" for pickup.
     */
    private String recType() {
        return rbSend.isChecked() ? "2" : "1";
    }

    /**
     * Reads orderInfo without a null check, so it must only be called after pay has confirmed the
     * order info is loaded. No saved address gives an empty id.
     */
    private String recvId() {
        return orderInfo.getRecv() == null ? "" : orderInfo.getRecv().getRecv_id();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_rec_pickup:
            case R.id.rb_rec_send:
                // Clicking either receive option recomputes the address text and the total, since
                // freight only applies to delivery.
                showRecType();
                break;
            case R.id.tv_coupon:
                Intent couponIntent = new Intent(this, UseCouponActivity.class);
                couponIntent.putExtra("ids", ids);
                startActivityForResult(couponIntent, REQUEST_COUPON);
                break;
            case R.id.tv_pay_sure:
                pay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries a ucId changes the coupon, so going back without one keeps
        // the previous choice. A missing reduceAmount is later read as zero by amount.
        if (requestCode == REQUEST_COUPON && data != null && data.getStringExtra("ucId") != null) {
            ucId = data.getStringExtra("ucId");
            reduceAmount = data.getStringExtra("reduceAmount");
            tvCoupon.setText(data.getStringExtra("couponName"));
            showRecType();
        }
    }

    private void pay() {
        if (orderInfo == null) {
            toast("订单信息加载中");
            return;
        }
        // Delivery without a saved address is refused before any payment screen or request starts.
        if ("2".equals(recType()) && TextUtils.isEmpty(recvId())) {
            toast("请先添加收货地址");
            return;
        }
        // Stored app-wide before either payment path. startAliPay reads it on success to choose
        // between the pickup bill screen and the plain success screen.
        JxqzApplication.deleveryType = recType();
        if (rbRongxin.isChecked()) {
            Intent intent = new Intent(this, JXQZPayCardActivity.class);
            intent.putExtra("price", String.valueOf(tvTotal.getTag()));
            intent.putExtra("style", "order");
            intent.putExtra("cartId", ids);
            intent.putExtra("recType", recType());
            intent.putExtra("stime", orderInfo.getPickup_stime());
            intent.putExtra("etime", orderInfo.getPickup_etime());
            intent.putExtra("recConsigneeId", recvId());
            intent.putExtra("recv_id", recvId());
            intent.putExtra("ucId", ucId);
            intent.putExtra("remark", etRemark.getText().toString());
            startActivity(intent);
        } else {
            requestPlacePay(rbWechat.isChecked() ? "1" : "2");
        }
    }

    /**
     * 用第三方支付下单：pay_type 1 微信、2 支付宝，服务器返回订单号和支付参数
     */
    private void requestPlacePay(final String payType) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        map.put("cart_ids", ids);
        map.put("uc_id", ucId);
        map.put("pay_type", payType);
        map.put("remarks", etRemark.getText().toString());
        // Delivery and pickup use different server actions and different signing. Delivery signs
        // the whole map with MapUtils.getSign after "c" is added. Pickup signs only the listed
        // keys, including the empty consignee id.
        if ("2".equals(recType())) {
            map.put("c", "PlacePayDist");
            map.put("recv_id", recvId());
            map.put("sign", MapUtils.getSign(map));
        } else {
            map.put("c", "PlacePay");
            map.put("rec_type", recType());
            map.put("pickup_stime", orderInfo.getPickup_stime());
            map.put("pickup_etime", orderInfo.getPickup_etime());
            map.put("rec_consignee_id", "");
            map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "cart_ids", "rec_type",
                    "pickup_stime", "pickup_etime", "rec_consignee_id", "uc_id", "pay_type", "remarks"}, map));
        }
        showLoadingDialog();
        getmDataManager().loadPostJsonInfo(HOST, map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String data) {
                cancelLoadingDialog();
                try {
                    // The order number is saved app-wide before payment starts. A response without
                    // order_no stops here with a message, and no payment is launched.
                    JxqzApplication.orderNo = new JSONObject(data).getString("order_no");
                } catch (JSONException e) {
                    toast("支付信息有误");
                    return;
                }
                if ("1".equals(payType)) {
                    // Set before launching WeChat, because that result arrives later in
                    // WXPayEntryActivity rather than here.
                    JxqzApplication.bean_tag = "6";
                    startWxPay(data);
                } else {
                    startAliPay(JsonUtil.getModel(data, AliOrderBean.class));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * 支付宝支付在后台线程调起，只有 resultStatus 为 9000 才算支付成功
     */
    private void startAliPay(AliOrderBean aliOrder) {
        // A null bean sends an empty order string. Otherwise the string joins the raw order, the
        // quoted sign and the type fields.
        final String orderInfoStr = aliOrder == null ? "" : aliOrder.getOri_str()
                + "&sign=\"" + aliOrder.getSign_str() + "\"&" + aliOrder.getType_str();
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread and the
        // result is handled back on the UI thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(ConfirmOrderActivity.this).payV2(orderInfoStr, true);
            runOnUiThread(() -> {
                if ("9000".equals(result.get("resultStatus"))) {
                    finish();
                    // deleveryType "1" (pickup) opens the bill screen; any other value opens the
                    // plain success screen.
                    ABAppUtil.moveTo(this, "1".equals(JxqzApplication.deleveryType) ? PaySuccessBillActivity.class : PaySuccessActivity.class);
                } else {
                    toast("支付失败：" + result.get("memo"));
                    finish();
                    // On failure the screen closes and the order list opens with "select" set to
                    // 1.
                    ABAppUtil.moveTo(this, YJBLOrderActivity.class, "select", 1);
                }
            });
        }).start();
    }

    /**
     * 把服务器返回的预支付单交给微信；支付结果只由微信回调 WXPayEntryActivity
     */
    private void startWxPay(String data) {
        // A non-null return is a message shown as a toast. A null return shows nothing, and the
        // screen stays open.
        String problem = WxPayUtil.pay(this, data);
        if (problem != null) {
            toast(problem);
        }
    }
}
