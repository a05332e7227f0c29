/*
 * Shows the details of one refund request and lets the user reject or confirm it. onCreate reads
 * the refund number from the intent, and initView binds the views and starts loadData. On success,
 * loadData fills the labels and the goods list, and only then wires the two buttons, so neither
 * button does anything until the details have loaded. All three requests reuse the inherited
 * treeMap: each clears it, puts its parameters, and adds the signature last.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.RefundDetailBean;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.MapUtils;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

public class RefundDetailActivity extends BaseActivity {

    /**
     * Refund number from the launching intent; it is sent in every request. It is null when the
     * intent carried no "ref_no" extra.
     */
    private String ref_no;
    private TextView tv_order_num;
    private TextView tv_order_type;
    private TextView tv_send_address;
    private TextView tv_recv_name;
    private TextView tv_recv_phone;
    private TextView tv_refund_time;
    private TextView tv_refund_amount;
    private RecyclerView rv_refund_goods;
    private TextView tv_refused_order;
    private TextView tv_sure_refund;

    /**
     * The returned Intent holds only the "ref_no" extra and no target component, so the caller
     * must set the class (for example with setClass) before starting it.
     */
    public static Intent newInstance(String refNum) {
        Intent intent = new Intent();
        intent.putExtra("ref_no", refNum);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        // Must run before initView, because initView calls loadData, which sends this value.
        ref_no = getIntent().getStringExtra("ref_no");
        initView();
        setTitle("退款订单详情");
    }

    private void initView() {
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_order_type = findViewById(R.id.tv_order_type);
        tv_send_address = findViewById(R.id.tv_send_address);
        tv_recv_name = findViewById(R.id.tv_recv_name);
        tv_recv_phone = findViewById(R.id.tv_recv_phone);
        tv_refund_time = findViewById(R.id.tv_refund_time);
        tv_refund_amount = findViewById(R.id.tv_refund_amount);
        tv_refused_order = findViewById(R.id.tv_refused_order);
        tv_sure_refund = findViewById(R.id.tv_sure_refund);

        rv_refund_goods = findViewById(R.id.rv_refund_goods);
        rv_refund_goods.setLayoutManager(new LinearLayoutManager(this));
        loadData();
    }

    private void loadData() {
        showLoadingDialog();
        // treeMap is shared with refusedOrder and sureRefund. Clearing it drops keys left from an
        // earlier request, such as qazxsw and order_no, which would otherwise be sent and signed
        // again.
        treeMap.clear();
        treeMap.put("v", "CV1");
        treeMap.put("m", "Order");
        treeMap.put("c", "RefundGoodsDetail");
        treeMap.put("ref_no", ref_no);
        // The signature is built from the entries present at this point, so it is put after every
        // other parameter; anything added later would not be part of its input.
        treeMap.put("sign", MapUtils.getSign(treeMap));
        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", treeMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        // The dialog is dismissed before parsing, so it also closes when the body
                        // cannot be turned into a model.
                        cancelLoadingDialog();
                        RefundDetailBean model = JsonUtil.getModel(o, RefundDetailBean.class);
                        // On a null model the labels keep their layout text and the buttons get no
                        // listeners.
                        if (model != null) {
                            tv_order_num.setText("订单编号：" + model.getOrder_no());
                            tv_recv_name.setText("收货人姓名：" + model.getReceiver_name());
                            tv_recv_phone.setText("收货人电话：" + model.getReceiver_cellphone());
                            // Time and amount are shown as received, with no label prefix.
                            tv_refund_time.setText(model.getRef_time());
                            tv_refund_amount.setText(model.getRef_amount());
                            // Area and street address are joined with no separator, e.g. "AreaA" +
                            // "Street 5" gives "AreaAStreet 5".
                            tv_send_address.setText("配送地址："+model.getReceiver_area() + model.getReceiver_addr());
                            // A new adapter over items_list is created on each successful load and
                            // replaces any earlier one.
                            rv_refund_goods.setAdapter(new CommonAdapter<RefundDetailBean.ItemsListBean>(RefundDetailActivity.this, R.layout.adapter_refund_goods, model.getItems_list()) {
                                @Override
                                protected void convert(ViewHolder holder, RefundDetailBean.ItemsListBean itemsListBean, int position) {
                                    bindGoodsItem(holder, itemsListBean, position);
                                }

                                // Binds one goods row: the image loads from goods_img, the price
                                // gets a yuan sign prefix, and the quantity gets an "X" prefix,
                                // e.g. 2 becomes "X2".
                                protected void bindGoodsItem(ViewHolder holder, RefundDetailBean.ItemsListBean itemsListBean, int position) {
                                    ImageView iv_refund_icon = (ImageView) holder.getView(R.id.iv_refund_icon);
                                    ImageLoader.displayImage(itemsListBean.getGoods_img(), iv_refund_icon);
                                    holder.setText(R.id.tv_refund_good_name, itemsListBean.getGoods_name());
                                    holder.setText(R.id.tv_refund_good_price, "￥" + itemsListBean.getGoods_price());
                                    holder.setText(R.id.tv_refund_good_num, "X" + itemsListBean.getGoods_num());
                                }
                            });

                            // Set inside the success path so both lambdas capture the order_no
                            // from the loaded model.
                            tv_refused_order.setOnClickListener(view -> {
                                refusedOrder(model.getOrder_no());
                            });
                            tv_sure_refund.setOnClickListener(view -> {
                                sureRefund(model.getOrder_no());
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Base error handling runs first, then the loading dialog is closed so it
                        // does not stay on screen.
                        super.onError(t);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * Sends a reject request with the current user id under qazxsw, plus the order and refund
     * numbers. Success only shows a toast; the screen is not reloaded and both buttons stay
     * clickable.
     */
    private void refusedOrder(String orderNo) {
        showLoadingDialog();
        treeMap.clear();
        treeMap.put("v", "CV1");
        treeMap.put("m", "Order");
        treeMap.put("c", "RefundGoodsRefuse");
        treeMap.put("qazxsw", User.getInstance().getUserid());
        treeMap.put("order_no", orderNo);
        treeMap.put("ref_no", ref_no);
        treeMap.put("sign", MapUtils.getSign(treeMap));
        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", treeMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        cancelLoadingDialog();
                        ToastUtils.showToast("拒绝成功");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * Same flow as refusedOrder, but with the confirm command. Success shows a toast and leaves
     * the displayed details unchanged.
     */
    private void sureRefund(String orderNo) {
        showLoadingDialog();
        treeMap.clear();
        treeMap.put("v", "CV1");
        treeMap.put("m", "Order");
        treeMap.put("c", "RefundGoodsConfirm");
        treeMap.put("qazxsw", User.getInstance().getUserid());
        treeMap.put("order_no", orderNo);
        treeMap.put("ref_no", ref_no);
        treeMap.put("sign", MapUtils.getSign(treeMap));
        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", treeMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        cancelLoadingDialog();
                        ToastUtils.showToast("退货成功");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        cancelLoadingDialog();
                    }
                });
    }
}
