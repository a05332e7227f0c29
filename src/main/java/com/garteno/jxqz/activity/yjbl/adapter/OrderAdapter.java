/*
 * Renders the order list, one row per OrdersBean. bindOrderItem writes the store, a short order
 * number, a status-driven set of visible buttons and panels, the delivery type, the coupon and the
 * total, then builds a nested OrderItemAdapter for the goods. Order status is switched first, and
 * within status "1" the receive type is switched too. Each branch sets button visibility
 * explicitly because rows are recycled. Button taps go to the adapter's item-child listener, while
 * tapping any goods line opens YJBLOrderDetailActivity with the order's fields and the shopName
 * given to setData.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.YJBLOrderDetailActivity;
import com.garteno.jxqz.activity.yjbl.bean.OrderBean;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.DateUtil;

import java.math.BigDecimal;

public class OrderAdapter extends BGARecyclerViewAdapter<OrderBean.OrdersBean> {
    private String shopId;
    /**
     * Replaced on every bind, so it refers only to the nested adapter of the row bound most
     * recently.
     */
    private OrderItemAdapter itemAdapter;
    /**
     * Rebuilt on every goods-line tap just before it is started.
     */
    private Intent intent;
    /**
     * Read at tap time rather than bind time, so calling setData later changes the shopName extra
     * for rows already shown.
     */
    private String shopName;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OrderBean.OrdersBean model) {
        bindOrderItem(helper, position, model);
    }

    public OrderAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_yjbl_order);
    }

    /**
     * This two-string overload is separate from the inherited list setData. It only stores the two
     * values; it changes no rows and requests no refresh.
     */
    public void setData(String shopId, String shopName) {
        this.shopId = shopId;
        this.shopName = shopName;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // All eight buttons report taps to the item-child click listener set on this adapter,
        // where they must be told apart by view id.
        helper.setItemChildClickListener(R.id.bt_delete_order);
        helper.setItemChildClickListener(R.id.buy_again);
        helper.setItemChildClickListener(R.id.confirmed);
        helper.setItemChildClickListener(R.id.bt_cancel_order);
        helper.setItemChildClickListener(R.id.bt_comment);
        helper.setItemChildClickListener(R.id.bt_pay);
        helper.setItemChildClickListener(R.id.tv_refund_detail);
        helper.setItemChildClickListener(R.id.iv_code);
    }

    protected void bindOrderItem(BGAViewHolderHelper helper, int position, final OrderBean.OrdersBean order) {
        RelativeLayout tuikuan = helper.getView(R.id.rl_tuikuan);
        try {
            // This text is the part between "（" and the last character, e.g. "Shop（Branch）" gives
            // "Branch". A name without "（" is shown whole, and a null name is caught, showing the
            // full name instead.
            int start = order.getStore_name().indexOf("（");
            helper.setText(R.id.tv_bld_store, start < 0 ? order.getStore_name() : order.getStore_name().substring(start + 1, order.getStore_name().length() - 1));
        } catch (Exception e) {
            helper.setText(R.id.tv_bld_store, order.getStore_name());
        }
        // Shows only the last five characters of order_no, so a number ending in 12345 shows
        // "12345". An order number shorter than five characters makes substring throw.
        helper.setText(R.id.tv_number, order.getOrder_no().substring(order.getOrder_no().length() - 5, order.getOrder_no().length()));
        RelativeLayout peisong = helper.getView(R.id.rl_peisong);
        RelativeLayout peisong_code = helper.getView(R.id.rl_peisong_code);
        Button buttonPay = helper.getView(R.id.bt_pay);
        Button confirmed = helper.getView(R.id.confirmed);
        Button bt_delete_order = helper.getView(R.id.bt_delete_order);
        Button buyAgain = helper.getView(R.id.buy_again);
        Button cancel = helper.getView(R.id.bt_cancel_order);
        Button comment = helper.getView(R.id.bt_comment);
        // Hidden on every bind, and no branch below shows it again.
        helper.setVisibility(R.id.tv_refund_status, View.GONE);
        // A null status throws NullPointerException. A status outside "0" to "6" changes no
        // visibility, so the row keeps the views of the order it showed before recycling.
        switch (order.getOrder_status()) {
            case "0":
                // Unpaid: only the pay and cancel buttons are shown.
                helper.setText(R.id.tv_state, "待付款");
                peisong.setVisibility(View.GONE);
                buttonPay.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                confirmed.setVisibility(View.GONE);
                bt_delete_order.setVisibility(View.GONE);
                buyAgain.setVisibility(View.GONE);
                comment.setVisibility(View.GONE);
                peisong_code.setVisibility(View.GONE);
                tuikuan.setVisibility(View.GONE);
                break;
            case "1":
                // Only status "1" fills the countdown text, from diff_time through
                // DateUtil.getTimeDifference2.
                helper.setText(R.id.tv_timmer, DateUtil.getTimeDifference2(order.getDiff_time()));
                // Receive type "1" shows the pickup panel and the code area titled "取货码". Type "2"
                // hides both and offers confirm. Type "3" hides the pickup panel, shows the code
                // area titled "扫码核单" and hides buy-again. Any other type leaves these views
                // unchanged.
                switch (order.getRec_type()) {
                    case "1":
                        peisong.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_state, "待取货");
                        helper.setText(R.id.tv_code_type, "取货码");
                        // The pickup window is written only when pickup_etime has more than ten
                        // characters; otherwise tv_send_date keeps its old text. For "yyyy-MM-dd
                        // HH:mm:ss" values, the result reads "取货时间: yyyy-MM-dd HH:mm - HH:mm".
                        // Both times need at least 16 characters, or substring throws.
                        if (!TextUtil.isEmpty(order.getPickup_etime())) {
                            if (order.getPickup_etime().length() > 10) {
                                helper.setText(R.id.tv_send_date, "取货时间: " + order.getPickup_stime().substring(0, 16) + " -" + order.getPickup_etime().substring(10, 16));
                            }
                        }
                        confirmed.setVisibility(View.GONE);
                        buyAgain.setVisibility(View.VISIBLE);
                        peisong_code.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        peisong.setVisibility(View.GONE);
                        helper.setText(R.id.tv_state, "待收货");
                        confirmed.setVisibility(View.VISIBLE);
                        buyAgain.setVisibility(View.VISIBLE);
                        peisong_code.setVisibility(View.GONE);
                        break;
                    // This branch shows peisong_code for scan-to-verify; the refund panel is set
                    // after this switch.
                    case "3":
                        peisong.setVisibility(View.GONE);
                        helper.setText(R.id.tv_state, "待收货");
                        confirmed.setVisibility(View.VISIBLE);
                        buyAgain.setVisibility(View.GONE);
                        peisong_code.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_code_type, "扫码核单");
                        break;
                }
                // These four are set after the inner switch, so they apply whatever the receive
                // type is.
                buttonPay.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                bt_delete_order.setVisibility(View.GONE);
                comment.setVisibility(View.GONE);
                // Refund panel: "1" shows it with refund_apply_num, "0" hides it, and any other
                // value leaves it as the recycled row had it. Statuses "2" and "3" repeat this
                // block.
                switch (order.getRefund_apply_or()) {
                    case "0":
                        tuikuan.setVisibility(View.GONE);
                        break;
                    case "1":
                        tuikuan.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_refund_num, "您有" + order.getRefund_apply_num() + "笔退款申请信息");
                        break;

                }
                break;
            case "2":
                // Awaiting review: comment and delete are shown, and pay, cancel and confirm are
                // hidden.
                helper.setText(R.id.tv_state, "待评价");
                peisong.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                bt_delete_order.setVisibility(View.VISIBLE);
                buttonPay.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                confirmed.setVisibility(View.GONE);
                // equals throws if rec_type is null. Across all statuses, self-service orders of
                // type "3" never show buy-again.
                if (order.getRec_type().equals("3")) {
                    buyAgain.setVisibility(View.GONE);
                } else {
                    buyAgain.setVisibility(View.VISIBLE);
                }
                peisong_code.setVisibility(View.GONE);
                switch (order.getRefund_apply_or()) {
                    case "0":
                        tuikuan.setVisibility(View.GONE);
                        break;
                    case "1":
                        tuikuan.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_refund_num, "您有" + order.getRefund_apply_num() + "笔退款申请信息");
                        break;

                }
                break;
            case "3":
                // Completed: like awaiting review, but without the comment button.
                helper.setText(R.id.tv_state, "已完成");
                peisong.setVisibility(View.GONE);
                bt_delete_order.setVisibility(View.VISIBLE);
                comment.setVisibility(View.GONE);
                buttonPay.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                confirmed.setVisibility(View.GONE);
                if (order.getRec_type().equals("3")) {
                    buyAgain.setVisibility(View.GONE);
                } else {
                    buyAgain.setVisibility(View.VISIBLE);
                }
                peisong_code.setVisibility(View.GONE);
                switch (order.getRefund_apply_or()) {
                    case "0":
                        tuikuan.setVisibility(View.GONE);
                        break;
                    case "1":
                        tuikuan.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_refund_num, "您有" + order.getRefund_apply_num() + "笔退款申请信息");
                        break;

                }
                break;
            case "4":
                // Refunding: delete is hidden and the refund panel is always hidden, unlike in
                // statuses "5" and "6".
                helper.setText(R.id.tv_state, "退款中");
                peisong.setVisibility(View.GONE);
                buttonPay.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                confirmed.setVisibility(View.GONE);
                if (order.getRec_type().equals("3")) {
                    buyAgain.setVisibility(View.GONE);
                } else {
                    buyAgain.setVisibility(View.VISIBLE);
                }
                bt_delete_order.setVisibility(View.GONE);
                comment.setVisibility(View.GONE);
                peisong_code.setVisibility(View.GONE);
                tuikuan.setVisibility(View.GONE);
                break;
            case "5":
                // Statuses "5" and "6" set the same views and differ only in the status text.
                helper.setText(R.id.tv_state, "退款成功");
                peisong.setVisibility(View.GONE);
                buttonPay.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                confirmed.setVisibility(View.GONE);
                if (order.getRec_type().equals("3")) {
                    buyAgain.setVisibility(View.GONE);
                } else {
                    buyAgain.setVisibility(View.VISIBLE);
                }
                bt_delete_order.setVisibility(View.VISIBLE);
                comment.setVisibility(View.GONE);
                peisong_code.setVisibility(View.GONE);
                tuikuan.setVisibility(View.GONE);
                break;
            case "6":
                helper.setText(R.id.tv_state, "交易关闭");
                peisong.setVisibility(View.GONE);
                buttonPay.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                confirmed.setVisibility(View.GONE);
                if (order.getRec_type().equals("3")) {
                    buyAgain.setVisibility(View.GONE);
                } else {
                    buyAgain.setVisibility(View.VISIBLE);
                }
                bt_delete_order.setVisibility(View.VISIBLE);
                comment.setVisibility(View.GONE);
                peisong_code.setVisibility(View.GONE);
                tuikuan.setVisibility(View.GONE);
                break;
        }
        // Any other rec_type value leaves tv_way with its previous text.
        switch (order.getRec_type()) {
            case "1":
                helper.setText(R.id.tv_way, "自提");
                break;
            case "2":
                helper.setText(R.id.tv_way, "配送");
                break;
            case "3":
                helper.setText(R.id.tv_way, "自助购物");
                break;
        }
        // Case "1" needs getCouponInfo() to be non-null. A full amount of 100 with a reduction of
        // 10 reads "优惠:满100减10".
        switch (order.getCoupon_or()) {
            case "0":
                helper.setText(R.id.tv_discount, "优惠:无");
                break;
            case "1":
                helper.setText(R.id.tv_discount, "优惠:满" + order.getCouponInfo().getFull_amount() + "减" + order.getCouponInfo().getReduce_amount());
                break;
        }
        helper.setText(R.id.tv_num, "共计" + order.getTotal_num() + "件商品" + "  合计:");
        helper.setText(R.id.tv_date, "下单时间: " + order.getCtime());
        //合计金额
        TextView tv_total_money = helper.getTextView(R.id.tv_total_money);
        // The total is real_amount plus freight_amount, added as BigDecimal so the sum keeps the
        // larger scale: "12.5" plus "3.00" gives "15.50". A null or non-numeric field throws here.
        SpannableString spannableString = new SpannableString("¥" + new BigDecimal(order.getReal_amount()).add(new BigDecimal(order.getFreight_amount())).toString());
        // All but the last two characters are styled big and the last two small, so "¥15.50" shows
        // "¥15." big and "50" small. A whole-number sum such as "¥15" leaves only "¥" big.
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.text_big), 0, spannableString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.text_small), spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_total_money.setText(spannableString, TextView.BufferType.SPANNABLE);

        // Each bind makes a new layout manager and OrderItemAdapter, so a recycled row lists only
        // the current order's goods. Auto-measure lets the nested list take the height of its
        // lines.
        RecyclerView rvList = helper.getView(R.id.rv_list);
        rvList.setFocusableInTouchMode(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setAutoMeasureEnabled(true);
        rvList.setLayoutManager(layoutManager);
        itemAdapter = new OrderItemAdapter(rvList);
        // The tapped position is ignored: any goods line opens the detail screen for the whole
        // order. The listener captures this bind's order, so it always matches the row's current
        // content.
        itemAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                intent = new Intent(mContext, YJBLOrderDetailActivity.class);
                intent.putExtra("order_no", order.getOrder_no());
                intent.putExtra("order_status", order.getOrder_status());
                intent.putExtra("type", order.getRec_type());
                // shopId comes from the order's store_id, while shopName comes from the adapter
                // field.
                intent.putExtra("shopId", order.getStore_id());
                intent.putExtra("shopName", shopName);
                intent.putExtra("code", order.getRec_code());
                // Money repeats the header's total computation, so it matches the digits in
                // tv_total_money.
                intent.putExtra("Money", new BigDecimal(order.getReal_amount()).add(new BigDecimal(order.getFreight_amount())).toString());
                mContext.startActivity(intent);
            }
        });
        rvList.setAdapter(itemAdapter);
        itemAdapter.setData(order.getItems());
    }
}
