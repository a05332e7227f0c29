/*
 * Reads order_no and an optional shopId from the intent, loads that order, and sets the cancel,
 * pay and refund buttons from its status and rec_type. The first successful load creates both
 * child fragments in one container with the follow page hidden; later loads only post a refresh
 * event for them. RxBus events for a cancel, from the wallet password dialog, or for a refund
 * update each trigger a reload. showPayChoice and requestWxPay are static and take any
 * BaseActivity, so they use no state of this instance and pass the order through JxqzApplication
 * fields.
 */
package com.garteno.jxqz.activity.yjbl;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garteno.jxqz.utils.WxPayUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.JXQZPayCardActivity;
import com.garteno.jxqz.activity.yjbl.bean.OrderdetailBean;
import com.garteno.jxqz.activity.yjbl.dialog.YJBLCancelOrderDialog1;
import com.garteno.jxqz.activity.yjbl.fragment.OrderDetailFragment;
import com.garteno.jxqz.activity.yjbl.fragment.OrderFollowFragment;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.dialog.YJBLWalletPasswordDialog;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import java.util.HashMap;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;


/**
 * 易教宝乐订单详情：先取订单（Order/Detail）放进 bean，再显示“订单详情”（OrderDetailFragment）和
 * “订单跟踪”（OrderFollowFragment）两页；待付款的订单可取消或去支付。
 * 取消或钱包支付后重新取订单，并发 RxBus("YJBLOrderDetailActivity", "refresh") 让两页重读 bean。
 */
public class YJBLOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /** 当前订单，两个子页面直接读取 */
    public OrderdetailBean bean;

    /**
     * Order number used for every request here and handed to the fragments, the cancel dialog, the
     * refund screen and the pay choices.
     */
    private String orderNo;
    /**
     * Taken from the intent, or from JxqzApplication.shopId when the intent has none.
     */
    private String shopId;
    private RadioButton rbDetail;
    private TextView tvCancel;
    private TextView tvPay;
    private TextView tvRefund;
    /**
     * Both stay null until the first detail reply; a null detailFragment means the pages have not
     * been set up yet.
     */
    private Fragment detailFragment;
    private Fragment followFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yjbl_order_detail);
        setTitle("订单详情");
        orderNo = getIntent().getStringExtra("order_no");
        shopId = getIntent().getStringExtra("shopId");
        if (shopId == null) {
            shopId = JxqzApplication.shopId;
        }
        rbDetail = findViewById(R.id.rb_order_detail);
        RadioButton rbFollow = findViewById(R.id.rb_order_follow);
        tvCancel = findViewById(R.id.tv_cancel_order);
        tvPay = findViewById(R.id.tv_pay_order);
        rbDetail.setOnClickListener(this);
        rbFollow.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvRefund = findViewById(R.id.tv_refund_order);
        tvRefund.setOnClickListener(this);
        // The detail tab starts checked so that the isChecked test in onClick matches the page
        // shown first.
        rbDetail.setChecked(true);
        // Only these three events reload; the "refresh" event this class posts does not match, so
        // a reload never triggers another reload.
        addSubscription(RxBus.getDefault().toObservable(RxBusBean.class).subscribe(rxBusBean -> {
            if (("YJBLOrderDetailActivity".equals(rxBusBean.type) && "cancel".equals(rxBusBean.info))
                    || "YJBLWalletPasswordDialog".equals(rxBusBean.type)
                    || ("YJBLOrderRefundActivity".equals(rxBusBean.type) && "update".equals(rxBusBean.info))) {
                requestDetail();
            }
        }));
        requestDetail();
    }

    /**
     * Used both for the first load and for every reload; it always asks for the order in orderNo.
     */
    private void requestDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "Detail");
        map.put("userid", User.getInstance().getUserid());
        map.put("order_no", orderNo);
        // The signature covers v, m, c, the listed string and order_no; userid is sent but not
        // signed.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "order_no"}, map));
        showLoadingDialog();
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        OrderdetailBean detail = JsonUtil.getModel(s, OrderdetailBean.class);
                        // A reply that does not parse leaves the previous bean, buttons and
                        // fragments unchanged.
                        if (detail == null) {
                            return;
                        }
                        bean = detail;
                        // Only status "0" shows cancel and pay; status "1", for example, hides
                        // both.
                        boolean waitPay = "0".equals(bean.getOrder_status());
                        tvCancel.setVisibility(waitPay ? View.VISIBLE : View.GONE);
                        tvPay.setVisibility(waitPay ? View.VISIBLE : View.GONE);
                        // 已付款、未配送的订单（自提、自助购物）可申请退款（YJBLOrderRefundActivity，Order/RefundApplyPickup）
                        boolean refundable = ("1".equals(bean.getOrder_status()) || "2".equals(bean.getOrder_status()))
                                && !"2".equals(bean.getRec_type());
                        // Example: status "2" with rec_type "3" shows the refund button, while
                        // rec_type "2" hides it for any status.
                        tvRefund.setVisibility(refundable ? View.VISIBLE : View.GONE);
                        // The fragments get the real_amount from this first load; both go into the
                        // same container, and the follow page is hidden so the tabs switch by show
                        // and hide without rebuilding.
                        if (detailFragment == null) {
                            detailFragment = OrderDetailFragment.newInstance(orderNo, shopId, bean.getReal_amount());
                            followFragment = OrderFollowFragment.newInstance(orderNo);
                            // commitAllowingStateLoss is used because the reply can arrive after
                            // the activity's state was saved, when a plain commit would throw.
                            getSupportFragmentManager().beginTransaction()
                                    .add(R.id.fl_order_detail, detailFragment)
                                    .add(R.id.fl_order_detail, followFragment)
                                    .hide(followFragment)
                                    .commitAllowingStateLoss();
                        } else {
                            // Later loads keep the existing fragments and tell them to re-read the
                            // public bean.
                            RxBus.getDefault().send(new RxBusBean("YJBLOrderDetailActivity", "refresh"));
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
    public void onClick(View v) {
        // Both tabs share one branch: the checked state of rbDetail, already updated when the
        // click arrives, picks the page to show.
        switch (v.getId()) {
            case R.id.rb_order_detail:
            case R.id.rb_order_follow:
                // Before the first load the fragments are null and tab clicks do nothing.
                if (detailFragment != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (rbDetail.isChecked()) {
                        transaction.show(detailFragment).hide(followFragment);
                    } else {
                        transaction.show(followFragment).hide(detailFragment);
                    }
                    transaction.commitAllowingStateLoss();
                }
                break;
            case R.id.tv_cancel_order:
                new YJBLCancelOrderDialog1(this, this, orderNo, mSubscription).show();
                break;
            case R.id.tv_refund_order:
                // An RxBus event of type YJBLOrderRefundActivity with info "update" reloads this
                // page.
                ABAppUtil.moveTo(this, YJBLOrderRefundActivity.class, "order_no", orderNo, "shopId", shopId);
                break;
            case R.id.tv_pay_order:
                // The pay choice needs the loaded real amount, so the click does nothing before
                // the first reply.
                if (bean != null) {
                    showPayChoice(this, orderNo, bean.getReal_amount(), shopId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 待付款的易教宝乐订单去支付：钱包（YJBLWalletPasswordDialog）、融信卡（JXQZPayCardActivity，style yjblorder）
     * 或微信（Order/Payment，pay_type 1，结果由 WXPayEntryActivity 按 bean_tag "6" 处理）
     */
    public static void showPayChoice(final BaseActivity activity, final String orderNo, final String money, final String shopId) {
        // Item index 0 is the wallet, 1 is the card and any other index is WeChat.
        new AlertDialog.Builder(activity)
                .setTitle("选择支付方式")
                .setItems(new String[]{"钱包支付", "融信卡支付", "微信支付"}, (dialog, which) -> {
                    // Written before any branch, so the wallet, card and WeChat paths all see this
                    // order and store.
                    JxqzApplication.shopId = shopId;
                    JxqzApplication.orderNo = orderNo;
                    if (which == 0) {
                        // The amount is passed twice: once with the "￥" prefix and once as the raw
                        // value.
                        new YJBLWalletPasswordDialog(activity, "￥" + money, orderNo, money, shopId).show();
                    } else if (which == 1) {
                        Intent intent = new Intent(activity, JXQZPayCardActivity.class);
                        intent.putExtra("price", money);
                        intent.putExtra("orderNumber", orderNo);
                        intent.putExtra("style", "yjblorder");
                        activity.startActivity(intent);
                    } else {
                        requestWxPay(activity, orderNo, shopId);
                    }
                })
                .show();
    }

    /**
     * Asks the server for WeChat payment (pay_type "1") of an existing order and hands the request
     * to WxPayUtil with tag "6".
     */
    private static void requestWxPay(final BaseActivity activity, String orderNo, String shopId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Order");
        params.put("c", "Payment");
        params.put("userid", User.getInstance().getUserid());
        params.put("store_id", shopId);
        params.put("pay_type", "1");
        params.put("order_no", orderNo);
        // The signed keys here include store_id, pay_type and order_no; userid is sent but not
        // signed.
        params.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "qazxsw", "store_id", "pay_type", "order_no"}, params));
        WxPayUtil.request(activity, "https://www.payments.example:1343/apicontrol/CvsSafe2/", params, "6");
    }
}
