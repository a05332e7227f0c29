/*
 * Binds a list of order beans to the rows of an order list, showing each order's shop header,
 * totals, status-dependent buttons and one inflated sub-row per purchased item. getView chooses
 * button labels, visibility and click targets from the order's status string and from whether the
 * order ships by logistics or is used in store, then rebuilds the item sub-rows. Two timers share
 * state: preserveSystemTime advances an adapter-wide clock every second, and each ViewHolder runs
 * its own one-second countdown seeded from a remaining time that getView derives from that clock.
 * Every created holder is kept in array so that recy() can stop all countdowns, and deleting an
 * order posts a request and drops the row when a reply arrives.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BackMoneyActivity;
import com.garteno.jxqz.activity.GoodFlowDetailActivity;
import com.garteno.jxqz.activity.NewOrderDetailInformationActivity;
import com.garteno.jxqz.activity.OrderDetailedInformationActivity;
import com.garteno.jxqz.activity.ScGoodFlowDetailActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.CancelDialogReasonDialog;
import com.garteno.jxqz.http.bean.MyOrderInformationBean;
import com.garteno.jxqz.http.bean.MyOrderInformationItemBean;
import com.garteno.jxqz.listener.MyOrderCancelOrderListener;
import com.garteno.jxqz.listener.MyOrderEvaluateListener;
import com.garteno.jxqz.listener.MyOrderPayListener;
import com.garteno.jxqz.listener.MyOrderRefundListener;
import com.garteno.jxqz.listener.MyOrderShopNameListener;
import com.garteno.jxqz.utils.DateUtil;
import com.garteno.jxqz.utils.FinalUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.Tools;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单适配器
 */
public class MyOrderAdapter extends BaseAdapter {

    /**
     * Read by position on every bind and by every click listener at click time, so listeners see
     * the bean that occupies that position when tapped. refresh, setmData, removeId and
     * requestDeleteNet all replace or mutate it.
     */
    private List<MyOrderInformationBean> list;// 数据源
    private Context context;
    /**
     * Scratch reference, reassigned to each item sub-row's delete icon as getView builds the rows.
     */
    private ImageView ivDelete;
    private double money;
    /**
     * Adapter-wide clock in milliseconds. It stays 0 until preserveSystemTime is called and is
     * then advanced by that method's ticker; getView subtracts order creation time from it to get
     * elapsed time.
     */
    private long systemTime;
    /**
     * Guards preserveSystemTime so that repeated calls on the same adapter never stack extra
     * one-second tickers.
     */
    private boolean tickerStarted;
    /**
     * Every holder created in getView is added here and never removed except by recy(), so the
     * list grows with the number of distinct row views, not with the data size.
     */
    public List<ViewHolder> array = new ArrayList<>();

    /**
     * Stores the server time in milliseconds and starts a ticker that adds 1000 to systemTime
     * every second. Each adapter instance starts its ticker only once. Later
     * calls only overwrite systemTime, and the ticker already running keeps advancing the adapter
     * instance that started it.
     */
    public void preserveSystemTime(long systemTime) {
        this.systemTime = systemTime;
        // The no-argument Handler binds to the calling thread's Looper, so this method has to run
        // on a thread that has one, normally the main thread.
        final android.os.Handler handler = new android.os.Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // handler自带方法实现定时器
                MyOrderAdapter.this.systemTime += 1000;
                // Re-posting itself keeps the tick going for as long as the Handler's looper runs,
                // since nothing here ever removes this callback.
                handler.postDelayed(this, 1000);
            }
        };
        if (!tickerStarted) {
            tickerStarted = true;
            // Running the callback directly applies the first increment at once:
            // preserveSystemTime(T) leaves systemTime at T+1000 immediately, T+2000 one second
            // later, and so on.
            runnable.run();
            // Set only on the first call, together with starting the ticker.
            FinalUtil.isGo = true;
        }
    }

    public MyOrderAdapter(Context context, List<MyOrderInformationBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the data and redraws, keeping array so recy() can still reach every holder.
     */
    public void refresh(List<MyOrderInformationBean> list, int selectPosition) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setmData(List<MyOrderInformationBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows rather than throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The bean is captured once here but most lines below re-read list.get(position); both
        // give the same bean within this call.
        final MyOrderInformationBean bean = list.get(position);
        long user_time = 0;
        // Orders without expire_time keep user_time at 0, which makes the holder's countdown show
        // "00:00" and hide the seckill bar on its first tick.
        if (!TextUtils.isEmpty(bean.getExpire_time())) {
            // expire_time is parsed as seconds and scaled to milliseconds; a non-numeric string
            // throws out of getView.
            long expire_time = Long.parseLong(bean.getExpire_time()) * 1000;
            long create_time = DateUtil.getSecond(bean.getCtime());
            // The absolute value keeps elapsed time non-negative even if creation time is later
            // than the clock. This subtraction works only if DateUtil.getSecond returns the same
            // unit as systemTime.
            long minus = Math.abs(systemTime - create_time);
            // Remaining time in milliseconds. For example, expire_time "900" gives 900000, and
            // with 300000 elapsed user_time is 600000, which the countdown shows as "10:00".
            user_time = expire_time - minus;
        }
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            // A reused view's countdown is already running, so only its remaining time is replaced
            // and the next tick displays the new value.
            holder.setmTime(user_time);
        } else {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row's root layout parameters from XML are not
            // applied against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_my_order, null);

            holder.seckillLayout = (LinearLayout) convertView.findViewById(R.id.rl_seckill);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.shopLayout = (RelativeLayout) convertView.findViewById(R.id.rl_shop);
            holder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.rl_btn);
            holder.orderLayout = (LinearLayout) convertView.findViewById(R.id.ll_order);

            holder.name = (TextView) convertView.findViewById(R.id.item_activity_my_order_shop_name_textView);//店铺名字
            holder.addBuyLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_buy);//要展示的订单详情父布局
            holder.rentalText = (TextView) convertView.findViewById(R.id.item_activity_my_order_trade_rental_TextView);//合计:￥
            holder.goodsCountText = (TextView) convertView.findViewById(R.id.item_activity_my_order_trade_num_TextView);//共?件商品
            holder.freightText = (TextView) convertView.findViewById(R.id.item_tv_flow_money);
            holder.flowButton = (Button) convertView.findViewById(R.id.item_bt_flow);
            holder.cancelOrderButton = (Button) convertView.findViewById(R.id.item_activity_my_order_cancel_order__Button);//取消订单
            holder.payButton = (Button) convertView.findViewById(R.id.item_activity_my_order_payMoney_Button);//支付
            holder.totalPriceText = (TextView) convertView.findViewById(R.id.tv_total_price);
            holder.totalNumText = (TextView) convertView.findViewById(R.id.tv_total_num);
            convertView.setTag(holder);
            // Registered so recy() can later reach this holder's Handler and stop its countdown.
            array.add(holder);
            holder.setmTime(user_time);
            // Starts this holder's countdown only once, when the holder is created; the first run
            // shows the value immediately and then schedules itself every second.
            holder.runnable.run();
        }
        // Stored on the holder but not read anywhere in this adapter.
        holder.item = bean;
        holder.postion = position;
        holder.name.setText(list.get(position).getStore_name());
        // A fresh listener is created on every bind, so a reused row always carries the current
        // order's store id.
        holder.shopLayout.setOnClickListener(new MyOrderShopNameListener(context, list.get(position).getStore_id()));
        // Default for the seckill bar; status "0" below may widen it, other statuses hide it, and
        // the countdown hides it once time reaches zero.
        if (list.get(position).getOrder_type().equals("2")) {
            holder.seckillLayout.setVisibility(View.VISIBLE);
        } else {
            holder.seckillLayout.setVisibility(View.GONE);
        }
        // Parsed outside the try block, so a null or non-numeric freight string throws out of
        // getView; any positive amount shows the freight-included note.
        if (Double.parseDouble(list.get(position).getFreight()) > 0) {
            holder.freightText.setVisibility(View.VISIBLE);
            holder.freightText.setText("(含运费)");
        } else {
            holder.freightText.setVisibility(View.GONE);
        }
        try {
            int sum = 0;
            if (list != null && list.size() != 0) {
                // Sums buy_num over the order's items. For example, quantities "2" and "3" give
                // "共5件商品,". A null item list or a bad number jumps to the catch, leaving both
                // texts as a reused row last had them.
                for (int i = 0; i < (list.get(position).getItems().size()); i++) {
                    sum = sum + Integer.parseInt((list.get(position)).getItems().get(i).getBuy_num());
                }
            }
            holder.goodsCountText.setText("共" + sum + "件商品,");
            holder.rentalText.setText("合计：¥" + list.get(position).getTotal_amount() + "元");
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (list.get(position).getStatus()) {
            case "0"://待付款
                // While unpaid, ticket orders with is_tickets "1" also show the seckill bar, not
                // only order type "2".
                if (list.get(position).getOrder_type().equals("2") || list.get(position).getIs_tickets().equals("1")) {
                    holder.seckillLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.seckillLayout.setVisibility(View.GONE);
                }
                holder.payButton.setText ("付款");
                holder.cancelOrderButton.setText("取消订单");
                holder.flowButton.setVisibility(View.GONE);
                if (!list.get(position).getUseNum().equals("0")) {//0 未消费(可退款)  1已消费(不可退款)
                    // INVISIBLE instead of GONE keeps the button's space, so the pay button stays
                    // in the same place whether or not cancel is offered.
                    holder.cancelOrderButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.cancelOrderButton.setVisibility(View.VISIBLE);
                }
                holder.payButton.setVisibility(View.VISIBLE);
                // 取消订单
                holder.cancelOrderButton.setOnClickListener(new MyOrderCancelOrderListener(context, list.get(position).getChild_order_id(), list.get(position).getOrder_type(), this, holder.cancelOrderButton, position, list, list.get(position).getParent_order_id()));
                // 去付款
                holder.payButton.setOnClickListener(new MyOrderPayListener(context, holder.tv_time, list.get(position)));
                // Top padding is 0dp unless position_type is 0 or 3, in which case it is 10dp; the
                // side padding is always 10dp and the bottom is always 0.
                holder.orderLayout.setPadding(Tools.dp2px(10), (list.get(position).getPosition_type() != 0 && list.get(position).getPosition_type() != 3) ? Tools.dp2px(0) : Tools.dp2px(10),Tools.dp2px(10),0);
                // Only rows whose position_type is 2 or higher show the button bar and the
                // combined totals; others hide the whole bar, including the pay and cancel buttons
                // set above.
                if (list.get(position).getPosition_type() >= 2) {
                    // An empty getAllPrice hides both combined totals, even when getAllNum has a
                    // value.
                    if (StringUtil.isEmpty(list.get(position).getAllPrice())) {
                        holder.totalPriceText.setVisibility(View.GONE);
                        holder.totalNumText.setVisibility(View.GONE);
                    } else {
                        holder.totalPriceText.setVisibility(View.VISIBLE);
                        holder.totalNumText.setVisibility(View.VISIBLE);
                        holder.totalPriceText.setText("共计:￥" + list.get(position).getAllPrice());
                        holder.totalNumText.setText("共" + list.get(position).getAllNum() + "件");
                    }
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.buttonLayout.setVisibility(View.GONE);
                }
                break;
            case "1"://正在消费
                holder.totalPriceText.setVisibility(View.GONE);
                holder.totalNumText.setVisibility(View.GONE);
                holder.seckillLayout.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.orderLayout.setPadding(Tools.dp2px(10), Tools.dp2px(10), Tools.dp2px(10), 0);
                // In-store orders are those where neither is_logistics nor dist_or is "1"; the
                // else branch covers orders where either one is "1".
                if (!"1".equals(list.get(position).getIs_logistics()) && !"1".equals(list.get(position).getDist_or())) {
                    //到店
                    //子订单的退款
                    holder.flowButton.setVisibility(View.GONE);
                    holder.totalNumText.setVisibility(View.GONE);
                    holder.cancelOrderButton.setText("申请退款");
                    holder.payButton.setText("查看");
                    if ("1".equals(list.get(position).getIs_tickets())) {//0普通券，1特殊券
                        if ("1".equals(list.get(position).getRefund_type())) {//1不可退  0 可退
                            holder.cancelOrderButton.setVisibility(View.GONE);
                        } else {
                            holder.cancelOrderButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //判断是否是充值卡
                        if (list.get(position).getItems().get(0).getIs_recharge().equals("1")) {//充值卡【点击查看直接退款】
                            holder.cancelOrderButton.setVisibility(View.INVISIBLE);
                            holder.payButton.setVisibility(View.VISIBLE);
                        } else {
                            //不是充值，是团购或者不可退
                            if (!list.get(position).getUseNum().equals("0")) {
                                holder.cancelOrderButton.setVisibility(View.INVISIBLE);
                            } else {
                                holder.cancelOrderButton.setVisibility(View.VISIBLE);
                                //团购订单判断,初始化状态不能退款  0 未消费(可退款)  1已消费(不可退款)
                                if (!"".equals(list.get(position).getItems().get(0).getKfc_id())) {
                                    holder.cancelOrderButton.setVisibility(View.INVISIBLE);
                                }
                            }
                            holder.payButton.setVisibility(View.VISIBLE);
                        }
                    }
                    // The refund listener is attached whichever visibility was chosen above; an
                    // INVISIBLE or GONE button simply cannot be tapped.
                    holder.cancelOrderButton.setOnClickListener(new MyOrderRefundListener(context, list.get(position).getChild_order_id(), "", "1", this, position));
                } else {
                    //物流
                    // 订单退款---【新版】
                    holder.payButton.setText("查看");
                    holder.flowButton.setVisibility (View.VISIBLE);
                    holder.cancelOrderButton.setVisibility(View.VISIBLE);
                    /*
                    1 表示可以申请退款,显示为退款
                    2 表示禁止退款
                    3 表示超过退款时间
                    4 表示已经申请退款且申请未处理
                    5 表示申请退款被拒绝
                     */
                    if ("1".equals(list.get(position).getApply_allow())) {
                        holder.cancelOrderButton.setText("申请退款");
                        holder.cancelOrderButton.setOnClickListener(v -> {
                            // Opens the cancel-reason dialog rather than calling the network
                            // directly; position and order type are passed through to it.
                            requestRefund(list.get(position).getChild_order_id(), position, list.get(position).getOrder_type());
                        });
                    } else if ("2".equals(list.get(position).getApply_allow())) {
                        holder.cancelOrderButton.setText("禁止退款");
                        holder.cancelOrderButton.setOnClickListener(v -> ToastUtils.showToast("您的订单被禁止申请退款"));
                    } else if ("3".equals(list.get(position).getApply_allow())) {
                        holder.cancelOrderButton.setText("退款超时");
                        holder.cancelOrderButton.setOnClickListener(v -> ToastUtils.showToast("您的订单被已超过退款时间"));
                    } else if ("4".equals(list.get(position).getApply_allow())) {
                        holder.cancelOrderButton.setText("退款审核中");
                        holder.cancelOrderButton.setOnClickListener(v -> ToastUtils.showToast("该订单退款正在审核中"));
                    } else if ("5".equals(list.get(position).getApply_allow())) {
                        holder.cancelOrderButton.setText("已拒绝退款");
                        holder.cancelOrderButton.setOnClickListener(v -> ToastUtils.showToast("您申请的退款已被拒绝"));
                    }
                }
                // 查看订单详情
                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.get(position) != null) {
                            Intent i = new Intent(context, NewOrderDetailInformationActivity.class);
                            i.putExtra("store_id", list.get(position).getStore_id());
                            i.putExtra("child_order_id", list.get(position).getChild_order_id());
                            i.putExtra("child_order_number", list.get(position).getChild_order_number());
                            // The first item's recharge flag is sent for the whole order.
                            i.putExtra("is_recharge", list.get(position).getItems().get(0).getIs_recharge());
                            i.putExtra("useNum", list.get(position).getUseNum());
                            i.putExtra("type", list.get(position).getStatus());
                            // The is_logistics extra carries dist_or, not getIs_logistics.
                            i.putExtra("is_logistics", list.get(position).getDist_or());
                            context.startActivity(i);
                        }
                    }
                });
                break;
            case "2"://待评价
                holder.totalPriceText.setVisibility(View.GONE);
                holder.totalNumText.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.orderLayout.setPadding(Tools.dp2px(10), Tools.dp2px(10), Tools.dp2px(10), 0);
                holder.seckillLayout.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.VISIBLE);

                // Logistics orders take this branch when either flag is "1", the inverse of the
                // status "1" test above.
                if ("1".equals(list.get(position).getIs_logistics()) || "1".equals(list.get(position).getDist_or())) {
                    //物流
                    //子订单的退款
                    holder.payButton.setOnClickListener(null);
                    //通过退款状态字段配置按钮
                    if ("1".equals(list.get(position).getApply_allow())) {
                        holder.flowButton.setVisibility (View.VISIBLE);
                        holder.payButton.setText("评价");
                        holder.payButton.setOnClickListener(new MyOrderEvaluateListener(context, list.get(position).getChild_order_id(), list.get(position).getItems(), list.get(position).getStore_name(), list.get(position).getStore_id()));
                        holder.cancelOrderButton.setVisibility(View.VISIBLE);
                        holder.cancelOrderButton.setText("申请退款");
                        holder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, BackMoneyActivity.class);
                                i.putExtra("type", "1");
                                i.putExtra("item_ids", "");
                                i.putExtra("child_order_id", list.get(position).getChild_order_id());
                                // is_logistics is checked first, so an order with both flags "1"
                                // is sent as "old"; an order with neither adds no refund_type,
                                // though this branch only runs when one of them is "1".
                                if ("1".equals(list.get(position).getIs_logistics())) {
                                    i.putExtra("refund_type", "old");
                                } else if ("1".equals(list.get(position).getDist_or())) {
                                    i.putExtra("refund_type", "new");
                                }
                                context.startActivity(i);
                            }
                        });
                    } else if ("4".equals(list.get(position).getApply_allow())) {
                        holder.flowButton.setVisibility (View.VISIBLE);
                        holder.cancelOrderButton.setVisibility(View.VISIBLE);
                        holder.cancelOrderButton.setText("审核中");
                        holder.cancelOrderButton.setOnClickListener(null);
                        holder.payButton.setText("评价");
                        holder.payButton.setOnClickListener(new MyOrderEvaluateListener(context, list.get(position).getChild_order_id(), list.get(position).getItems(), list.get(position).getStore_name(), list.get(position).getStore_id()));
                    } else if ("5".equals(list.get(position).getApply_allow())) {
                        holder.flowButton.setVisibility (View.VISIBLE);
                        holder.cancelOrderButton.setVisibility(View.GONE);
                        // When the refund was refused, the pay button becomes a label with no
                        // action and the evaluate action is not offered.
                        holder.payButton.setText("拒绝退款");
                        holder.payButton.setOnClickListener(null);
                    } else {
                        holder.flowButton.setVisibility (View.VISIBLE);
                        holder.cancelOrderButton.setVisibility(View.GONE);
                        holder.payButton.setText("评价");
                        holder.payButton.setOnClickListener(new MyOrderEvaluateListener(context, list.get(position).getChild_order_id(), list.get(position).getItems(), list.get(position).getStore_name(), list.get(position).getStore_id()));
                    }
                } else {
                    //到店
                    holder.flowButton.setVisibility (View.GONE);
                    holder.cancelOrderButton.setVisibility(View.GONE);
                    // Only non-recharge orders, judged by the first item, can be evaluated;
                    // recharge orders show a completed label.
                    if (list.get(position).getItems().get(0).getIs_recharge().equals("0")) {
                        holder.payButton.setText("评价");
                        holder.payButton.setOnClickListener(new MyOrderEvaluateListener(context, list.get(position).getChild_order_id(), list.get(position).getItems(), list.get(position).getStore_name(), list.get(position).getStore_id()));
                    } else {
                        holder.payButton.setText("已完成");
                        holder.payButton.setOnClickListener(null);
                    }
                }
                break;
            case "3"://已完成
                holder.totalPriceText.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.totalNumText.setVisibility(View.GONE);
                holder.orderLayout.setPadding(Tools.dp2px(10), Tools.dp2px(10), Tools.dp2px(10), 0);
                holder.seckillLayout.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setText("已完成");
                // Defaults for a completed order; the logistics branch below may relabel the pay
                // button while the refund is under review.
                holder.payButton.setOnClickListener(null);

                if ("1".equals(list.get(position).getIs_logistics()) || "1".equals(list.get(position).getDist_or())) {
                    //物流
                    holder.flowButton.setVisibility (View.VISIBLE);
                    // A completed logistics order can still open the refund screen when
                    // apply_allow is "1", with the same extras as the status "2" refund.
                    if ("1".equals(list.get(position).getApply_allow())) {
                        holder.cancelOrderButton.setVisibility(View.VISIBLE);
                        holder.cancelOrderButton.setText("申请退款");
                        holder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, BackMoneyActivity.class);
                                i.putExtra("type", "1");
                                i.putExtra("child_order_id", list.get(position).getChild_order_id());
                                i.putExtra("item_ids", "");
                                if ("1".equals(list.get(position).getIs_logistics())) {
                                    i.putExtra("refund_type", "old");
                                } else if ("1".equals(list.get(position).getDist_or())) {
                                    i.putExtra("refund_type", "new");
                                }
                                context.startActivity(i);
                            }
                        });
                    } else if ("4".equals(list.get(position).getApply_allow())) {
                        holder.cancelOrderButton.setVisibility(View.GONE);
                        holder.payButton.setText("审核中");
                        holder.payButton.setOnClickListener(null);
                    } else {
                        holder.cancelOrderButton.setVisibility(View.GONE);
                        holder.payButton.setText("已完成");
                        holder.payButton.setOnClickListener(null);
                    }
                } else {
                    //到店
                    holder.flowButton.setVisibility (View.GONE);
                    holder.cancelOrderButton.setVisibility(View.GONE);
                }
                break;
            // Statuses 4 to 8 share one layout: no cancel, flow or totals, and an inert pay button
            // whose label names the state.
            case "4"://已取消
                holder.totalNumText.setVisibility(View.GONE);
                holder.totalPriceText.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.orderLayout.setPadding(Tools.dp2px(10), Tools.dp2px(10), Tools.dp2px(10), 0);
                holder.seckillLayout.setVisibility(View.GONE);
                holder.cancelOrderButton.setVisibility(View.GONE);
                holder.payButton.setText("处理中");
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setOnClickListener(null);
                holder.flowButton.setVisibility (View.GONE);
                break;
            case "5"://已退款
                holder.totalNumText.setVisibility(View.GONE);
                holder.totalPriceText.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.orderLayout.setPadding(Tools.dp2px(10), Tools.dp2px(10), Tools.dp2px(10), 0);
                holder.seckillLayout.setVisibility(View.GONE);
                holder.cancelOrderButton.setVisibility(View.GONE);
                holder.payButton.setText("已退款");
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setOnClickListener(null);
                holder.flowButton.setVisibility (View.GONE);
                break;
            case "6"://已经过期
                holder.totalNumText.setVisibility(View.GONE);
                holder.totalPriceText.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.orderLayout.setPadding(Tools.dp2px(10), Tools.dp2px(10), Tools.dp2px(10), 0);
                holder.seckillLayout.setVisibility(View.GONE);
                holder.cancelOrderButton.setVisibility(View.GONE);
                holder.payButton.setText("已过期");
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setOnClickListener(null);
                holder.flowButton.setVisibility (View.GONE);
                break;
            case "7"://审核中
                holder.totalNumText.setVisibility(View.GONE);
                holder.totalPriceText.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.orderLayout.setPadding(Tools.dp2px(10), Tools.dp2px(10), Tools.dp2px(10), 0);
                holder.seckillLayout.setVisibility(View.GONE);
                holder.cancelOrderButton.setVisibility(View.GONE);
                holder.payButton.setText("审核中");
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setOnClickListener(null);
                holder.flowButton.setVisibility (View.GONE);
                break;
            case "8"://拒绝退款
                holder.totalNumText.setVisibility(View.GONE);
                holder.totalPriceText.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.orderLayout.setPadding(Tools.dp2px(10), Tools.dp2px(10), Tools.dp2px(10), 0);
                holder.seckillLayout.setVisibility(View.GONE);
                holder.cancelOrderButton.setVisibility(View.GONE);
                holder.payButton.setText("已拒绝");
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setOnClickListener(null);
                holder.flowButton.setVisibility (View.GONE);
                break;
            default:
                break;
        }
        // 查看物流详情
        holder.flowButton.setOnClickListener (v -> {
            // Records an analytics event before navigating.
            MobclickAgent.onEvent(context, "order_flow");
            if ("1".equals(list.get(position).getIs_logistics())) {
                Intent i = new Intent(context, GoodFlowDetailActivity.class);
                i.putExtra("child_order_number", list.get(position).getChild_order_number());
                i.putExtra("child_order_id", list.get(position).getChild_order_id());
                context.startActivity(i);
            } else {
                Intent i = new Intent(context, ScGoodFlowDetailActivity.class);
                i.putExtra("child_order_number", list.get(position).getChild_order_number());
                i.putExtra("child_order_id", list.get(position).getChild_order_id());
                context.startActivity(i);
            }
        });

        // A reused row still holds the previous order's item sub-rows, so they are cleared before
        // new ones are added.
        holder.addBuyLayout.removeAllViews();
        if (list.get(position).getItems() != null) {
            for (int i = 0; i < list.get(position).getItems().size(); i++) {
                // item 订单详情
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_activity_my_order_my_listview, null);
                ImageView photoImage = (ImageView) itemView.findViewById(R.id.item_activity_my_order_trade_photo_ImageView);
                ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete_order);
                // The delete icon and its label are hidden for statuses 0, 1 and 4, so delete is
                // offered only for the other statuses.
                if (list.get(position).getStatus().equals("1") || list.get(position).getStatus().equals("0") || list.get(position).getStatus().equals("4")) {
                    ivDelete.setVisibility(View.GONE);
                    itemView.findViewById(R.id.tv_delete_order).setVisibility(View.GONE);
                }
                TextView nameText = (TextView) itemView.findViewById(R.id.item_activity_my_order_trade_name_textView);
                TextView number = (TextView) itemView.findViewById(R.id.item_activity_my_order_trade_number_TextView);
                TextView price = (TextView) itemView.findViewById(R.id.item_activity_my_order_trade_price_TextView);
                TextView specification = (TextView) itemView.findViewById(R.id.item_order_product_specification);
                ImageLoader.displayImage(list.get(position).getItems().get(i).getGoods_image(), photoImage);
                nameText.setText(list.get(position).getItems().get(i).getGoods_name());
                price.setText(context.getResources().getString(R.string.RMB) + list.get(position).getItems().get(i).getBuy_price());
                number.setText(context.getResources().getString(R.string.times_sign) + list.get(position).getItems().get(i).getBuy_num());
                // The specification line shows only for a non-null att_id other than "0".
                if (list.get(position).getItems().get(i).getAtt_id() != null && !list.get(position).getItems().get(i).getAtt_id().equals("0")) {
                    specification.setVisibility(View.VISIBLE);
                    specification.setText(list.get(position).getItems().get(i).getAttribute());
                } else {
                    specification.setVisibility(View.GONE);
                }
                // The item index is stored as the tag, though the click handler below ignores it
                // and uses the order's fields.
                itemView.setTag(i);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unpaid (0), expired (6) and under-review (7) orders open the older
                        // detail screen; every other status opens the newer one.
                        if (!list.get(position).getStatus().equals("0") && !list.get(position).getStatus().equals("6") && !list.get(position).getStatus().equals("7")) {
                            if (list.get(position) != null) {
                                Intent i = new Intent(context, NewOrderDetailInformationActivity.class);
                                i.putExtra("store_id", list.get(position).getStore_id());
                                i.putExtra("child_order_id", list.get(position).getChild_order_id());
                                i.putExtra("child_order_number", list.get(position).getChild_order_number());
                                i.putExtra("is_recharge", list.get(position).getItems().get(0).getIs_recharge());
                                i.putExtra("useNum", list.get(position).getUseNum());//0 未消费(可退款)  1 已消费(不可退)
                                i.putExtra("type", list.get(position).getStatus());
                                i.putExtra("is_logistics", list.get(position).getDist_or());
                                context.startActivity(i);
                            }
                        } else {
                            Intent i = new Intent(context, OrderDetailedInformationActivity.class);
                            i.putExtra("orderId", list.get(position).getChild_order_id());
                            i.putExtra("status", list.get(position).getStatus());
                            i.putExtra("storeId", list.get(position).getStore_id());
                            i.putExtra("is_recharge", list.get(position).getItems().get(0).getIs_recharge());
                            i.putExtra("tag", list.get(position).getStatus());
                            context.startActivity(i);
                        }
                    }
                });
            // Bound inside the loop, so each item sub-row's icon opens the same confirmation for
            // the whole order.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 弹出删除订单确认框
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("删除订单");
                    builder.setMessage("您是否确定删除该订单");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Orders with status "1" are refused with a toast instead of being
                            // deleted.
                            if ("1".equals(list.get(position).getStatus())) {
                                ToastUtils.showToast("待时用订单请勿删除");
                            } else {
                                // Uses the position captured when the row was bound.
                                requestDeleteNet(list.get(position).getChild_order_id(), position);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            });
                holder.addBuyLayout.addView(itemView);
            }
        }
        return convertView;
    }

    /**
     * 请求退款网络
     */
    private void requestRefund(String childOrderId, final int position, String order_type) {

        new CancelDialogReasonDialog(context, this, childOrderId, "", order_type, position, true).show();
    }

    /**
     * 请求删除网络
     */
    private void requestDeleteNet(String childOrderId, final int position) {
        // The request body has four entries: module, action, user id and child order id.
        HashMap<String, String> map = new HashMap<>(4);
        map.put("app", "Order");
        map.put("class", "Del");
        map.put("userid", User.getInstance().getUserid());
        map.put("child_order_id", childOrderId);
        DataManager.getDataManager().loadPostJsonInfo("https://www.orders.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String baseBean) {
                        // The row is dropped only when a reply arrives; the reply body itself is
                        // not inspected.
                        try {
                            AutoDialog autoDialog = new AutoDialog(context);
                            autoDialog.setContent("删除成功");
                            autoDialog.show();
                            // Removes whatever bean sits at the captured position when the reply
                            // arrives, then redraws the list.
                            list.remove(position);
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Stops every countdown: removing callbacks cancels any pending tick, and nulling the Handler
     * makes a tick that is already running return early. Clearing the list means holders still
     * attached to reused views are not restarted, while holders created later register and tick
     * again.
     */
    public void recy() {
        for (int i = 0; i < this.array.size(); i++) {
            ViewHolder holder = array.get(i);
            holder.handler.removeCallbacksAndMessages(null);
            holder.handler = null;
        }
        this.array.clear();
        // Only a request; the VM may ignore it.
        System.gc();

    }

    /**
     * Removes the bean at position and redraws, shifting every later row up by one.
     */
    public void removeId(int position) {
        list.remove(position);
        notifyDataSetChanged();

    }

    public void updateItem(int position) {
        // Only changes the bean; the row shows as cancelled after the next notifyDataSetChanged.
        list.get(position).setStatus("4");
    }

    /**
     * Caches a row's views and owns that row's countdown: a Handler and a runnable that every
     * second write the remaining mTime to tv_time and then subtract 1000.
     */
    class ViewHolder {
        TextView name, rentalText, goodsCountText, freightText, totalPriceText, totalNumText;
        LinearLayout addBuyLayout,seckillLayout,orderLayout;
        RelativeLayout shopLayout,buttonLayout;
        TextView tv_time;
        Button cancelOrderButton, payButton, flowButton;
        public MyOrderInformationBean item;
        /**
         * Written by the countdown but not read anywhere in this adapter.
         */
        public boolean flag = false;
        /**
         * Set on every bind but not read anywhere in this adapter.
         */
        public int postion;
        /**
         * Remaining time in milliseconds; getView overwrites it on each bind and the runnable
         * lowers it by 1000 each tick, past zero as well.
         */
        public long mTime = 0;
        /**
         * Created when the holder is constructed in getView, so it binds to the main thread's
         * Looper; recy() sets it to null.
         */
        public Handler handler = new Handler();
        public Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Stops the chain after recy() has nulled the Handler.
                if (handler == null) {
                    return;
                }
                String min = null;
                try {
                    // The "mm" field is minute-of-hour, so 600000 shows "10:00" while 3660000 (61
                    // minutes) shows "01:00".
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                    min = sdf.format(mTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // At or below zero the seckill bar is hidden on every tick, overriding the
                // visibility getView set for the current order.
                if (mTime <= 0) {
                    seckillLayout.setVisibility(View.GONE);
                    tv_time.setText("00:00");
                } else {
                    tv_time.setText(min);
                    flag = false;
                }
                // The decrement comes after display, so the first tick shows the full remaining
                // time.
                mTime -= 1000;

                // Checked again so that a tick that started before recy() does not schedule
                // another.
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }

            }
        };

        public long getmTime() {
            return mTime;
        }

        public void setmTime(long mTime) {
            this.mTime = mTime;
        }
    }

}
