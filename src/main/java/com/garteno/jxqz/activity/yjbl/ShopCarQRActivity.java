/*
 * Loads the scan cart when the screen opens and turns each cart line into a text row. It keeps the
 * comma-joined cart ids and the BigDecimal total in fields that the pay button reads later.
 * Pressing pay either hands those values to the card pay screen, or places an order and passes the
 * server reply to the WeChat or Alipay SDK. The screen reads JxqzApplication.shopId and writes
 * deleveryType, orderNo and bean_tag there as application-wide state before leaving. Paying before
 * the cart reply arrives is refused, because cartIds starts empty.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garteno.jxqz.utils.WxPayUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.JXQZPayCardActivity;
import com.garteno.jxqz.activity.yjbl.bean.AliOrderBean;
import com.garteno.jxqz.activity.yjbl.bean.ShopCarBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码购结算：列出扫码购物车（cart_type 2）里的商品，用融信卡、微信或支付宝下单支付（Order/PlacePay，rec_type 3）。
 * 微信支付的结果由 WXPayEntryActivity 按 bean_tag "7" 处理；支付宝结果在本页处理。
 */
public class ShopCarQRActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backs the adapter by reference: it is cleared and refilled in place and then
     * notifyDataSetChanged redraws it, so swapping in a new list object would leave the adapter
     * showing the old one.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvTotal;
    private RadioButton rbRongxin;
    private RadioButton rbWechat;
    /**
     * Comma-joined cart ids of the last loaded cart, e.g. "12,15"; it stays empty until a cart
     * with lines loads, and while empty onClick refuses to pay.
     */
    private String cartIds = "";
    /**
     * Cart total as a plain decimal string; it is "0" until the first reply and is sent as the
     * price to the card pay screen.
     */
    private String total = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car_qr);
        setTitle("扫码购结算");
        ((TextView) findViewById(R.id.tv_shop_name)).setText(JxqzApplication.shopName);
        tvTotal = findViewById(R.id.tv_total);
        rbRongxin = findViewById(R.id.rb_pay_rongxin);
        rbWechat = findViewById(R.id.rb_pay_wechat);
        // Card payment is the default, so a user who never touches the radio buttons goes to the
        // card screen.
        rbRongxin.setChecked(true);
        ListView lvGoods = findViewById(R.id.lv_scan_goods);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lvGoods.setAdapter(adapter);
        findViewById(R.id.tv_pay_sure).setOnClickListener(this);
        requestCart();
    }

    /**
     * Fetches cart type 2 for the current user and store, then rebuilds rows, cartIds and total
     * from scratch on each reply.
     */
    private void requestCart() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Cart");
        params.put("c", "Index");
        params.put("userid", User.getInstance().getUserid());
        params.put("store_id", JxqzApplication.shopId);
        params.put("cart_type", "2");
        // Only the listed keys feed the signature; userid is sent in the request but is not in the
        // list.
        params.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "cart_type"}, params));
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String content) {
                        cancelLoadingDialog();
                        ShopCarBean bean = JsonUtil.getModel(content, ShopCarBean.class);
                        // Rows are cleared before the null check, so a reply that does not parse
                        // empties the list and sets the total to 0.
                        rows.clear();
                        StringBuilder ids = new StringBuilder();
                        BigDecimal sum = BigDecimal.ZERO;
                        if (bean != null && bean.getCarts() != null) {
                            for (ShopCarBean.CartsBean cart : bean.getCarts()) {
                                // A row reads name, then "×" and the quantity, then "¥" and the
                                // price as the server sent it.
                                rows.add(cart.getGoods_name() + "  ×" + cart.getGoods_num() + "    ¥" + cart.getSelling_price());
                                // The comma goes only between ids, so one line gives "12" and two
                                // give "12,15" with no trailing comma.
                                if (ids.length() > 0) {
                                    ids.append(",");
                                }
                                ids.append(cart.getCart_id());
                                try {
                                    // Line total is price times quantity: 3.50 × 2 = 7.00 plus
                                    // 1.20 × 1 = 1.20 gives 8.20, kept exact by BigDecimal.
                                    sum = sum.add(new BigDecimal(cart.getSelling_price()).multiply(BigDecimal.valueOf(cart.getGoods_num())));
                                } catch (NullPointerException | NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        cartIds = ids.toString();
                        // toPlainString keeps the value out of exponent form, so the card screen
                        // receives e.g. "8.20".
                        total = sum.toPlainString();
                        tvTotal.setText("合计：¥" + Util.intToDouble(total));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (cartIds.isEmpty()) {
            toast("请添加商品");
            return;
        }
        // Set for both payment paths before leaving this screen.
        JxqzApplication.deleveryType = "3";
        if (rbRongxin.isChecked()) {
            Intent intent = new Intent(this, JXQZPayCardActivity.class);
            intent.putExtra("price", total);
            intent.putExtra("style", "shopcarqr");
            intent.putExtra("cartId", cartIds);
            intent.putExtra("ucId", "");
            startActivity(intent);
        } else {
            // Whenever the card option is not checked, WeChat gives pay_type "1" and anything else
            // gives "2", the Alipay path.
            requestPlacePay(rbWechat.isChecked() ? "1" : "2");
        }
    }

    /**
     * 用第三方支付下单：pay_type 1 微信、2 支付宝，服务器返回订单号和支付参数
     */
    private void requestPlacePay(final String payType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "PlacePay");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        map.put("cart_ids", cartIds);
        // The empty pickup, consignee and uc_id values are still sent because each of those keys
        // is in the signature list below.
        map.put("rec_type", "3");
        map.put("pickup_stime", "");
        map.put("pickup_etime", "");
        map.put("rec_consignee_id", "");
        map.put("uc_id", "");
        map.put("pay_type", payType);
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "cart_ids", "rec_type",
                "pickup_stime", "pickup_etime", "rec_consignee_id", "uc_id", "pay_type"}, map));
        showLoadingDialog();
        getmDataManager().loadPostJsonInfo("https://www.payments.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        cancelLoadingDialog();
                        try {
                            // The order number goes into the application-wide field before any SDK
                            // starts; a reply without order_no stops here with a toast and no
                            // payment begins.
                            JxqzApplication.orderNo = new JSONObject(data).getString("order_no");
                        } catch (JSONException e) {
                            toast("支付信息有误");
                            return;
                        }
                        if ("1".equals(payType)) {
                            // The tag is written before WeChat is called, so it is already in
                            // place when the result arrives in the other activity.
                            JxqzApplication.bean_tag = "7";
                            startWxPay(data);
                        } else {
                            // A reply that does not parse into AliOrderBean gives null, which
                            // startAliPay turns into an empty order string.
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
        // The order string is ori_str, then the sign in double quotes, then type_str, e.g. "a=1"
        // with sign "s" and "b=2" gives a=1&sign="s"&b=2.
        final String orderInfoStr = aliOrder == null ? "" : aliOrder.getOri_str()
                + "&sign=\"" + aliOrder.getSign_str() + "\"&" + aliOrder.getType_str();
        // payV2 blocks until Alipay returns, so it runs on a new thread and only the screen
        // changes go back through runOnUiThread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(ShopCarQRActivity.this).payV2(orderInfoStr, true);
            runOnUiThread(() -> {
                // This screen closes on both outcomes before the next screen opens.
                finish();
                if ("9000".equals(result.get("resultStatus"))) {
                    ABAppUtil.moveTo(this, PaySuccessBillActivity.class);
                } else {
                    toast("支付失败：" + result.get("memo"));
                    // On failure the memo from Alipay is shown and the order list opens with
                    // "select" set to 1.
                    ABAppUtil.moveTo(this, YJBLOrderActivity.class, "select", 1);
                }
            });
        }).start();
    }

    /**
     * 把服务器返回的预支付单交给微信；支付结果只由微信回调 WXPayEntryActivity
     */
    private void startWxPay(String data) {
        // A non-null return is a message that is shown as a toast; on null nothing more happens
        // here.
        String problem = WxPayUtil.pay(this, data);
        if (problem != null) {
            toast(problem);
        }
    }
}
