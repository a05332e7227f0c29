/*
 * Shows one order's details inside the order-detail screen, reading the order object already
 * loaded by its host YJBLOrderDetailActivity rather than fetching it. onCreateView binds the
 * views, sets up the item list, subscribes to RxBus and draws once through initData. initData runs
 * again when an RxBus event of type "YJBLOrderDetailActivity" or "YJBLWalletPasswordDialog"
 * arrives, and when the fragment resumes while marked visible. The host must be a
 * YJBLOrderDetailActivity whose bean is filled before the view is created, because the cast and
 * the first draw happen there. Item taps open the goods page, and two views open the refund list
 * and the enlarged code.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BigTiaoXingActivity;
import com.garteno.jxqz.activity.yjbl.GoodsDetailActivity;
import com.garteno.jxqz.activity.yjbl.RefundListAcitivty;
import com.garteno.jxqz.activity.yjbl.YJBLOrderDetailActivity;
import com.garteno.jxqz.activity.yjbl.adapter.OrderDetailItemAdapter;
import com.garteno.jxqz.activity.yjbl.bean.OrderdetailBean;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.DateUtil;
import com.garteno.jxqz.view.TimerTextView;

import core.http.RxBus;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * Acts as its own click listener, so tv_refund_detail and iv_code share one onClick that
 * dispatches by view id.
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set once in onCreateView. initData reads its bean field on every redraw, so that field must
     * already hold the order.
     */
    private YJBLOrderDetailActivity orderDetailActivity;
    private RelativeLayout rl_send_date, rl_address, rl_tuikuan, rl_code,rl_shipping_fee;
    private ImageView iv_code;
    private TextView tv_refund_num;
    private TextView tv_code;    //1自提取货码  2配送码
    /**
     * Counts toward the pickup end time in seconds. It is given a fresh value and restarted on
     * each state-1 redraw.
     */
    private TimerTextView tv_peisong;
    private TextView tv_select_shop, tv_people_name, tv_people_address, tv_people_phone, tv_shipping_fee, order_type, tv_send, tv_send_date, tv_fukuan, order_state, order_money, tv_pay_date, tv_pay_type, tv_discount, tv_order_date, tv_order_number;
    /**
     * Copy of the host's bean from the last initData. onClick reads it for the code image; the
     * first draw in onCreateView fills it before any tap.
     */
    private OrderdetailBean bean;
    private OrderDetailItemAdapter itemAdapter;
    private RecyclerView rv_list;
    private HashMap<String, String> map;
private RelativeLayout rl_pay_date;
    /**
     * Packs the order number, shop id and amount into the fragment arguments. The click handlers
     * read order_no and shopId back from here.
     */
    public static OrderDetailFragment newInstance(String param1, String param2,String param3) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_no", param1);
        bundle.putString("shopId", param2);
        bundle.putString("Money", param3);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_order_detail, container, false);
        // The cast throws ClassCastException under any other host activity. The host is kept
        // rather than its bean so that each redraw picks up a replaced order object.
        orderDetailActivity = (YJBLOrderDetailActivity) getActivity();
        rl_address = view.findViewById(R.id.rl_address);
        rl_tuikuan = view.findViewById(R.id.rl_tuikuan);
        rl_code = view.findViewById(R.id.rl_code);
        tv_refund_num = view.findViewById(R.id.tv_refund_num);
        tv_code = view.findViewById(R.id.tv_code);
        tv_peisong = view.findViewById(R.id.tv_peisong);
        TextView tv_refund_detail = view.findViewById(R.id.tv_refund_detail);
        tv_refund_detail.setOnClickListener(this);
        tv_select_shop = view.findViewById(R.id.tv_select_shop);
        tv_people_name = view.findViewById(R.id.tv_people_name);
        iv_code = view.findViewById(R.id.iv_code);
        iv_code.setOnClickListener(this);
        tv_people_address = view.findViewById(R.id.tv_people_address);
        tv_people_phone = view.findViewById(R.id.tv_people_phone);
        order_type = view.findViewById(R.id.order_type);
        rl_send_date = view.findViewById(R.id.rl_send_date);
        rl_pay_date = view.findViewById(R.id.rl_pay_date);
        tv_send = view.findViewById(R.id.tv_send);
        tv_send_date = view.findViewById(R.id.tv_send_date);
        tv_fukuan = view.findViewById(R.id.tv_fukuan);
        order_state = view.findViewById(R.id.order_state);
        order_money = view.findViewById(R.id.order_money);
        tv_pay_date = view.findViewById(R.id.tv_pay_date);
        tv_pay_type = view.findViewById(R.id.tv_pay_type);
        tv_discount = view.findViewById(R.id.tv_discount);
        tv_order_date = view.findViewById(R.id.tv_order_date);
        tv_order_number = view.findViewById(R.id.tv_order_number);
        rv_list = view.findViewById(R.id.rv_list);
        rl_shipping_fee = view.findViewById(R.id.rl_shipping_fee);
        tv_shipping_fee = view.findViewById(R.id.tv_shipping_fee);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Lets the list measure its height from its items.
        linearLayoutManager.setAutoMeasureEnabled(true);
        rv_list.setLayoutManager(linearLayoutManager);
        itemAdapter = new OrderDetailItemAdapter(rv_list);
        itemAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View view, int position) {
                // Takes the goods id from the tapped row of the adapter's current data and the
                // shop id from the arguments. The position indexes the item list set by the latest
                // initData.
                ABAppUtil.moveTo(getActivity(),GoodsDetailActivity.class,"goodsId",itemAdapter.getData().get(position).getGoods_id(),"shopId",getArguments().getString("shopId"));
            }
        });
        rv_list.setAdapter(itemAdapter);
        // Both event types lead to the same full redraw from the host's bean, and any other type
        // is ignored. rxBusBean.type must be non-null, or equals throws.
        mSubscription = RxBus.getDefault().toObservable(RxBusBean.class)
                .subscribe(new Consumer<RxBusBean>() {
                    @Override
                    public void accept(RxBusBean rxBusBean) {
                        if (rxBusBean.type .equals( "YJBLOrderDetailActivity")) {
                            initData();
                        } else if (rxBusBean.type .equals( "YJBLWalletPasswordDialog")){
                            initData();
                        }
                    }
                });
        addSubscription(mSubscription);
        // First draw, which relies on the host bean being ready at view creation.
        initData();
        return view;
    }

    /**
     * Redraws every view from orderDetailActivity.bean, which must be non-null along with its items
     * and store info. Rows are hidden here; rl_pay_date is shown again only for state 1 and rl_code
     * only for paid pickup orders. A later redraw keeps other rows hidden by an earlier state, so only the first run sees the
     * layout defaults.
     */
    private void initData() {
        // Re-read on every call so that an order replaced on the host is shown.
        bean = orderDetailActivity.bean;
        itemAdapter.setData(bean.getItems());
        // The delivery type chooses the address block. Pickup shows the store address and a
        // tappable store phone, delivery shows the recipient and the freight, and self-service
        // hides the address row. An unknown value changes none of these views.
        switch (bean.getRec_type()) {       //1：自提  2：配送  3:自助购物
            case "1":
                tv_people_name.setText("自提地址: " + bean.getStoreInfo().getAddress());
                tv_people_address.setText("电话: " + bean.getStoreInfo().getTel());
                // The listener reads the bean when tapped, so after a redraw it dials the current
                // store's phone. ACTION_DIAL opens the dialer with the number filled in and does
                // not place the call.
                tv_people_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("tel:" + bean.getStoreInfo().getTel()));
                        intent.setAction(Intent.ACTION_DIAL);
                        startActivity(intent);
                    }
                });
                // Cleared because for pickup the store phone goes on the address line.
                tv_people_phone.setText("");
                rl_address.setVisibility(View.VISIBLE);
                order_type.setText("自提");
                tv_code.setText("取货码");
                rl_shipping_fee.setVisibility(View.GONE);
                break;
            case "2":
                rl_address.setVisibility(View.VISIBLE);
                tv_people_name.setText("收货人: " + bean.getRevInfo().getRecv_name());
                tv_people_address.setText("收货地址: " + bean.getRevInfo().getRecv_area() + bean.getRevInfo().getRecv_addr());
                tv_people_phone.setText(bean.getRevInfo().getRecv_phone());
                order_type.setText("配送");
                tv_code.setText("配送码");
                rl_code.setVisibility(View.GONE);
                rl_send_date.setVisibility(View.GONE);
                tv_peisong.setVisibility(View.GONE);
                rl_shipping_fee.setVisibility(View.VISIBLE);
                tv_shipping_fee.setText("￥"+bean.getFreight_amount());
                break;
            case "3":
                rl_address.setVisibility(View.GONE);
                order_type.setText("自助购物");
                break;
        }
        tv_select_shop.setText(bean.getStoreInfo().getStore_name());
        // The status sets the payment and state labels, the refund notice and which time and code
        // rows show. Case 1 nests a second switch on the delivery type, and states 2 to 5 repeat
        // the same refund-notice switch.
        switch (bean.getOrder_status()) {    //订单状态
            case "0":
                order_state.setText("待付款");
                tv_fukuan.setText("待付款");
                rl_code.setVisibility(View.GONE);
                tv_peisong.setVisibility(View.GONE);
                rl_pay_date.setVisibility(View.GONE);
                rl_send_date.setVisibility(View.GONE);
                break;
            case "1":
                tv_fukuan.setText("已付款");
                rl_pay_date.setVisibility(View.VISIBLE);
                // The refund notice shows only when the flag is 1. It is hidden when the flag is
                // 0, and any other value leaves rl_tuikuan as it was.
                switch (bean.getRefund_apply_or()){    //退款申请  (0:无退款申请 1：有退款申请)
                    case "0":
                        rl_tuikuan.setVisibility(View.GONE);
                        break;
                    case "1":
                        rl_tuikuan.setVisibility(View.VISIBLE);
                        tv_refund_num.setText("您有" + bean.getRefund_apply_num() + "笔退款申请信息");
                        break;
                }
                // Evaluated before the type switch, so it runs for every status-1 order,
                // self-service included. getPickup_etime must therefore suit DateUtil.getSecond
                // for all of them.
                Long aLong = DateUtil.getSecond(bean.getPickup_etime());
                switch (bean.getRec_type()) {    //1：自提  2：配送  3:自助购物
                    case "1":
                        tv_send.setText("自提时间");
                        rl_code.setVisibility(View.VISIBLE);
                        order_state.setText("待取货");
                        tv_peisong.setVisibility(View.VISIBLE);
                        rl_send_date.setVisibility(View.VISIBLE);
                        // The start keeps its first 16 characters and the end keeps characters 10
                        // through 15. Both strings need at least 16 characters, or substring
                        // throws StringIndexOutOfBoundsException.
                        tv_send_date.setText(bean.getPickup_stime().substring(0, 16)+ " - " + bean.getPickup_etime().substring(10, 16));
                        // Only pickup orders show the countdown, so the row is made visible before
                        // the timer starts.
                        tv_peisong.setTime(aLong);
                        tv_peisong.start();
                        break;
                    case "2":
                        tv_send.setText("配送时间");
                        order_state.setText("待收货");
                        rl_code.setVisibility(View.GONE);
                        rl_send_date.setVisibility(View.GONE);
                        // For delivery the time text and the countdown are still set and started,
                        // but their rows stay hidden.
                        tv_peisong.setVisibility(View.GONE);
                        tv_send_date.setText(bean.getPickup_stime().substring(0, 16)+ " - " + bean.getPickup_etime().substring(10, 16));
                        tv_peisong.setTime(aLong);
                        tv_peisong.start();
                        break;
                    case "3":
                        // Self-service only relabels the code row; its visibility stays as the
                        // delivery-type switch or an earlier draw left it.
                        tv_code.setText("扫码核单");
                        break;
                }
                break;
            case "2":
                tv_fukuan.setText("已付款");
                order_state.setText("待评价");
                rl_send_date.setVisibility(View.GONE);
                tv_peisong.setVisibility(View.GONE);
                switch (bean.getRefund_apply_or()){    //退款申请  (0:无退款申请 1：有退款申请)
                    case "0":
                        rl_tuikuan.setVisibility(View.GONE);
                        break;
                    case "1":
                        rl_tuikuan.setVisibility(View.VISIBLE);
                        tv_refund_num.setText("您有" + bean.getRefund_apply_num() + "笔退款申请信息");
                        break;
                }
                break;
            case "3":
                tv_fukuan.setText("已付款");
                order_state.setText("已完成");
                rl_send_date.setVisibility(View.GONE);
                tv_peisong.setVisibility(View.GONE);
                switch (bean.getRefund_apply_or()){    //退款申请  (0:无退款申请 1：有退款申请)
                    case "0":
                        rl_tuikuan.setVisibility(View.GONE);
                        break;
                    case "1":
                        rl_tuikuan.setVisibility(View.VISIBLE);
                        tv_refund_num.setText("您有" + bean.getRefund_apply_num() + "笔退款申请信息");
                        break;
                }
                break;
            case "4":
                tv_fukuan.setText("已付款");
                order_state.setText("申请退款");
                tv_peisong.setVisibility(View.GONE);
                rl_send_date.setVisibility(View.GONE);
                switch (bean.getRefund_apply_or()){    //退款申请  (0:无退款申请 1：有退款申请)
                    case "0":
                        rl_tuikuan.setVisibility(View.GONE);
                        break;
                    case "1":
                        rl_tuikuan.setVisibility(View.VISIBLE);
                        tv_refund_num.setText("您有" + bean.getRefund_apply_num() + "笔退款申请信息");
                        break;
                }
                break;
            case "5":
                tv_fukuan.setText("已付款");
                order_state.setText("已退款");
                switch (bean.getRefund_apply_or()){    //退款申请  (0:无退款申请 1：有退款申请)
                    case "0":
                        rl_tuikuan.setVisibility(View.GONE);
                        break;
                    case "1":
                        rl_tuikuan.setVisibility(View.VISIBLE);
                        tv_refund_num.setText("您有" + bean.getRefund_apply_num() + "笔退款申请信息");
                        break;
                }
                tv_peisong.setVisibility(View.GONE);
                rl_send_date.setVisibility(View.GONE);
                break;
            // Cancelled orders also hide the pay-date and code rows, and leave the refund row
            // untouched.
            case "6":
                tv_fukuan.setText("已付款");
                order_state.setText("已取消");
                tv_peisong.setVisibility(View.GONE);
                rl_send_date.setVisibility(View.GONE);
                rl_pay_date.setVisibility(View.GONE);
                rl_code.setVisibility(View.GONE);
                break;
        }
        // Amount, order number, creation time and pay time are shown exactly as the bean holds
        // them.
        order_money.setText("¥" + bean.getReal_amount());
        tv_order_number.setText(bean.getOrder_no());
        tv_order_date.setText(bean.getCtime());
        tv_pay_date.setText(bean.getPay_time());
        // Codes 4 to 6 go beyond the inline comment. Any other code keeps the previous text.
        switch (bean.getPay_type()) {   //支付方式  1：微信  2：支付宝 3:银联
            case "1":
                tv_pay_type.setText("微信");
                break;
            case "2":
                tv_pay_type.setText("支付宝");
                break;
            case "3":
                tv_pay_type.setText("银联");
                break;
            case "4":
                tv_pay_type.setText("融信");
                break;
            case "5":
                tv_pay_type.setText("微信公众号");
                break;
            case "6":
                tv_pay_type.setText("钱包");
                break;
        }
        // TextUtils.equals returns false for a null flag, so a null coupon flag takes the coupon
        // branch, which needs getCouponInfo to be non-null.
        if (TextUtils.equals(bean.getCoupon_or(),"0")) {
            tv_discount.setText("无");
        } else {
            tv_discount.setText("满" + bean.getCouponInfo().getFull_amount() + "减" + bean.getCouponInfo().getReduce_amount());

        }
        addSubscription(mSubscription);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Driven by a pager's visibility changes. Becoming visible while already resumed calls
        // onResume and so redraws; becoming hidden calls onPause.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws only when marked visible, so a resumed page that is off-screen in a pager does
        // not redraw.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refund_detail:
                // Uses the order number and shop id from the arguments, not from the bean.
                ABAppUtil.moveTo(getActivity(), RefundListAcitivty.class, "order_no", getArguments().getString("order_no"), "shopId", getArguments().getString("shopId"));
                break;
            case R.id.iv_code:
                // Passes the order's receive code from the last drawn bean to the enlarged code
                // screen.
                ABAppUtil.moveTo(getActivity(), BigTiaoXingActivity.class, "info", bean.getRec_code());
                break;
        }
    }
}
