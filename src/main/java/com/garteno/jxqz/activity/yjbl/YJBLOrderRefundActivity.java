/*
 * Lets the user choose which items of one order to refund and how many of each, then submits a
 * refund application to the shop API. When the activity is created, it reads the order and store
 * ids from the intent, builds the list and its click handlers, subscribes to RxBus, and loads the
 * order detail. The select-all button, per-item taps and the plus/minus buttons all change the
 * same adapter data and the isChecked flag. On confirm, the chosen items are encoded into goods
 * and a YJBLRefundDialog is shown. The refund request itself is sent only when an RxBus event of
 * type "YJBLRefundDialog" arrives, and its info is used as the refund reason.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.RefundAdapter;
import com.garteno.jxqz.activity.yjbl.bean.OrderdetailBean;
import com.garteno.jxqz.activity.yjbl.dialog.YJBLRefundDialog;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YJBLOrderRefundActivity  extends BaseActivity implements View.OnClickListener {

    /**
     * order_no and shopId come from the launching intent and are sent in every request; if reading
     * them throws, they stay null and the requests still go out.
     */
    private String order_no;
    private RecyclerView rv_list;
    private RefundAdapter refundAdapter;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private ImageView iv_check;
    private List<OrderdetailBean.ItemsBean> items;
    private LinearLayout ll_check;
    /**
     * Mirrors the select-all control: true only when every adapter item is checked, and it decides
     * which confirm branch runs.
     */
    private boolean isChecked;
    /**
     * Refund spec in the form "goods_id:qty", with entries joined by "|"; when it is empty,
     * refundOrder sends a whole-order refund without a goods key.
     */
    private String goods;
    private String shopId;
    /**
     * Scratch list reused on each confirm; each RxBusBean holds a goods id in type and a quantity
     * in info, not an event.
     */
    private ArrayList<RxBusBean> list = new ArrayList<>();
    private YJBLRefundDialog refundDialog;
    private OrderdetailBean bean;
    /**
     * Copied from the order detail on load; it stays null until that request succeeds, and "1"
     * marks a coupon order that only allows a whole-order refund.
     */
    private String coupon_or;
    /**
     * Items whose refundable count is not "0", shown in the list; it is only appended to, so it
     * relies on initData running once.
     */
    private List<OrderdetailBean.ItemsBean> newList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjbl_order_refund);
        setTitle("商品退款");

        try {
            order_no = getIntent().getStringExtra("order_no");
            shopId = getIntent().getStringExtra("shopId");

        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();

        // 订阅接收消息
        mSubscription = RxBus.getDefault().toObservable(RxBusBean.class)
                .subscribe(new Consumer<RxBusBean>() {
                    @Override
                    public void accept(RxBusBean rxBusEvent) {
                        // Only events from the refund dialog trigger a request, and the event's
                        // info string becomes ref_reason.
                        if (rxBusEvent.type.equals("YJBLRefundDialog")) {
                            refundOrder(rxBusEvent.info);
                        }
                    }
                });
        addSubscription(mSubscription);
        initData();
    }

    /**
     * Sends RefundApplyPickup and picks whole-order or partial by whether TextUtil.isEmpty reports
     * goods empty; both branches finish the activity on success and keep it open on error.
     */
    private void refundOrder(String info) {
        if (TextUtil.isEmpty(goods)) {//整单退
            // 申请退款
            showLoadingDialog();
            map = new HashMap<>();
            map.put("v", "CV1");
            map.put("m", "Order");
            map.put("c", "RefundApplyPickup");
            map.put("userid", User.getInstance().getUserid());
            map.put("order_no", order_no);
            map.put("store_id", shopId);
            map.put("ref_reason", info);
            // The sign is computed over the listed key names from the same map, so any key added
            // to the request must also be added to this array.
            map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "order_no", "ref_reason", "store_id"}, map));
            getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                    .safeSubscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onNext(String json) {
                            cancelLoadingDialog();
                            toast("申请退款成功");
                            // Only the whole-order branch broadcasts "update" to other screens;
                            // the partial branch finishes without sending it.
                            RxBus.getDefault().send(new RxBusBean("YJBLOrderRefundActivity", "update"));
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelLoadingDialog();
                            super.onError(e);
                        }
                    });
            addSubscription(mSubscription);
        } else {//拍下退

            // 申请退款
            showLoadingDialog();
            map = new HashMap<>();
            map.put("v", "CV1");
            map.put("m", "Order");
            map.put("c", "RefundApplyPickup");
            map.put("userid", User.getInstance().getUserid());
            map.put("order_no", order_no);
            map.put("store_id", shopId);
            map.put("ref_reason", info);
            // The partial branch adds goods to both the map and the sign key list, so the server
            // can check the item list.
            map.put("goods", goods);
            map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "order_no", "ref_reason", "store_id", "goods"}, map));
            getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                    .safeSubscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onNext(String json) {
                            cancelLoadingDialog();
                            toast("申请退款成功");
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelLoadingDialog();
                            super.onError(e);
                        }
                    });
            addSubscription(mSubscription);
        }
    }

    private void initView() {
        iv_check = findViewById(R.id.iv_check);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        rv_list = findViewById(R.id.rv_list);
        ll_check = findViewById(R.id.ll_check);
        ll_check.setOnClickListener(this);

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        refundAdapter = new RefundAdapter(rv_list);
        rv_list.setAdapter(refundAdapter);
        refundAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // A tapped item toggles its own check. Unchecking any item clears select-all at
                // once, while checking re-enables select-all only if ifAllCheck finds no unchecked
                // item left.
                if (refundAdapter.getData().get(position).isCheck) {
                    refundAdapter.getData().get(position).isCheck = false;
                    iv_check.setImageDrawable(getResources().getDrawable(R.drawable.wx));
                    isChecked = false;
                } else {
                    refundAdapter.getData().get(position).isCheck = true;

                    if (ifAllCheck()) {
                        iv_check.setImageDrawable(getResources().getDrawable(R.drawable.cb_select));
                        isChecked = true;
                    }
                }
                refundAdapter.notifyItemChanged(position);
            }
        });

        refundAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                switch (childView.getId()) {

                    case R.id.iv_minus://减

                        // Coupon orders cannot change per-item quantities, so both buttons stop
                        // here before touching the data.
                        if (bean.getCoupon_or().equals("1")){
                            toast("使用优惠券的订单，不支持分单退款，您可以选择整单退款。");
                            return;
                        }

                        // ref_max_num serves as the chosen refund quantity and can go no lower
                        // than 1; for example, 2 becomes 1, and 1 stays 1.
                        if (Integer.parseInt(refundAdapter.getData().get(position).getRef_max_num()) > 1) {
                            refundAdapter.getData().get(position).setRef_max_num(Integer.parseInt(refundAdapter.getData().get(position).getRef_max_num()) - 1 + "");
                            refundAdapter.notifyItemChanged(position);
                        }

                        break;
                    case R.id.iv_plus://加

                        if (bean.getCoupon_or().equals("1")){
                            toast("使用优惠券的订单，不支持分单退款，您可以选择整单退款。");
                            return;
                        }

                        // ref_num is the refundable ceiling. With ref_num 3 and a current 2, the
                        // quantity rises to 3, and a further tap returns here because 3 <= 3.
                        if (Integer.parseInt(refundAdapter.getData().get(position).getRef_num()) <= Integer.parseInt(refundAdapter.getData().get(position).getRef_max_num()))
                            return;
                        refundAdapter.getData().get(position).setRef_max_num(Integer.parseInt(refundAdapter.getData().get(position).getRef_max_num()) + 1 + "");
                        refundAdapter.notifyItemChanged(position);

                        break;
                }
            }
        });

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    /**
     * Returns true for an empty list too, since the loop has nothing to reject.
     */
    private boolean ifAllCheck() {
        List<OrderdetailBean.ItemsBean> data = refundAdapter.getData();
        for (OrderdetailBean.ItemsBean itemsBean : data) {
            if (!itemsBean.isCheck)
                return false;
        }
        return true;
    }

    /**
     * Loads the order detail that fills the list; confirm does nothing useful until this succeeds
     * and sets bean and coupon_or.
     */
    private void initData() {
        showLoadingDialog();
        map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "Detail");
        map.put("userid", User.getInstance().getUserid());
        map.put("order_no", order_no);
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "order_no"}, map));
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        cancelLoadingDialog();

                        bean = JsonUtil.getModel(json, OrderdetailBean.class);

                        items = bean.getItems();

                        // Each item starts with the chosen quantity equal to its refundable
                        // maximum, so an untouched selection refunds everything allowed.
                        for (OrderdetailBean.ItemsBean itemsBean : items) {
                            itemsBean.setRef_max_num(itemsBean.getRef_num());
                        }

                        coupon_or = bean.getCoupon_or();

                        // 处理数据
                        for (OrderdetailBean.ItemsBean itemsBean : items) {
                            // Items with nothing left to refund are left out of the list, which
                            // later makes isZhengDan return false for this order.
                            if (!itemsBean.getRef_max_num().equals("0")) {
                                newList.add(itemsBean);
                            }
                        }

                        // 更新Adapter
                        refundAdapter.setData(newList);

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
        addSubscription(mSubscription);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:

                // Cancel unchecks everything and restores each quantity to ref_num, the same state
                // initData sets up.
                isChecked = false;
                List<OrderdetailBean.ItemsBean> data1 = refundAdapter.getData();

                for (OrderdetailBean.ItemsBean itemsBean : data1) {
                    itemsBean.isCheck = false;
                    itemsBean.setRef_max_num(itemsBean.getRef_num());
                }

                iv_check.setImageDrawable(getResources().getDrawable(R.drawable.wx));
                refundAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_confirm:

                // For coupon orders the dialog opens only when everything is selected. goods is
                // not built in that branch, so an empty goods sends the whole-order request.
                // Before the order detail has loaded, coupon_or is null and the tap does nothing.
                if (coupon_or == null) {
                    break;
                }
                // Coupon orders reach the dialog only with everything selected; goods is never
                // assigned on this path, so the request goes out without a goods key.
                if (coupon_or.equals("1")) {
                    if (!isChecked) {
                        toast("使用优惠券的订单，不支持分单退款，您可以选择整单退款。");
                    } else {
                        refundDialog = new YJBLRefundDialog(this);
                        refundDialog.show();
                        Window dialogWindow = refundDialog.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialogWindow.setAttributes(lp);
                    }
                } else {
                    if (isChecked) {
                        // No goods list is built here; goods is cleared, which refundOrder treats
                        // as a whole-order refund.
                        if (isZhengDan()) {
                            // 整单退
                            goods = null;
                        } else {
                            // 拍下退
                            if (newList.size() == 1) {
                                // With everything selected but the order not fully refundable,
                                // every listed item is encoded with its chosen quantity.
                                goods = newList.get(0).getGoods_id() + ":" + newList.get(0).getRef_max_num();
                            } else {
                                goods = newList.get(0).getGoods_id() + ":" + newList.get(0).getRef_max_num();
                                // Each new entry is put in front, so the string comes out in
                                // reverse list order: items A:2, B:1, C:3 give "C:3|B:1|A:2".
                                for (int i = 1; i < newList.size(); i++) {
                                    goods = newList.get(i).getGoods_id() + ":" + newList.get(i).getRef_max_num() + "|" + goods;
                                }
                            }
                        }
                    } else {
                        // 拍下退
                        list.clear();
                        // Only checked items are sent, each with its current chosen quantity from
                        // ref_max_num.
                        for (OrderdetailBean.ItemsBean itemsBean : newList) {
                            if (itemsBean.isCheck)
                                list.add(new RxBusBean(itemsBean.getGoods_id(), itemsBean.getRef_max_num()));
                        }

                        // Returning here skips the dialog, so no request can be made with no items
                        // chosen.
                        if (list.size() == 0) {
                            toast("请选择要退款的商品");
                            return;
                        }

                        if (list.size() == 1) {
                            goods = list.get(0).type + ":" + list.get(0).info;
                        } else {
                            goods = list.get(0).type + ":" + list.get(0).info;
                            // The same front-insertion as above, so checked items appear in
                            // reverse order in goods.
                            for (int i = 1; i < list.size(); i++) {
                                goods = list.get(i).type + ":" + list.get(i).info + "|" + goods;
                            }
                        }
                    }

                    // Both non-coupon paths end by showing the reason dialog stretched to full
                    // width; its RxBus event later calls refundOrder with the goods set here.
                    refundDialog = new YJBLRefundDialog(this);
                    refundDialog.show();
                    Window dialogWindow = refundDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    dialogWindow.setAttributes(lp);
                }

                break;
            case R.id.ll_check:
                List<OrderdetailBean.ItemsBean> data = refundAdapter.getData();
                // Select-all flips every item to the opposite of the current flag, then the flag
                // itself is flipped after the loop.
                if (isChecked) {
                    for (OrderdetailBean.ItemsBean itemsBean : data) {
                        itemsBean.isCheck = false;
                    }
                    iv_check.setImageDrawable(getResources().getDrawable(R.drawable.wx));
                } else {
                    for (OrderdetailBean.ItemsBean itemsBean : data) {
                        itemsBean.isCheck = true;
                    }
                    iv_check.setImageDrawable(getResources().getDrawable(R.drawable.cb_select));
                }

                isChecked = !isChecked;
                refundAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Whole-order only when no item was dropped for a zero refundable count and each item's chosen
     * quantity covers its goods_num. For example, goods_num 2 with a chosen 2 passes, but lowering
     * it to 1 returns false.
     */
    private boolean isZhengDan() {
        if (items.size() > newList.size())
            return false;

        for (OrderdetailBean.ItemsBean itemsBean : items) {
            if (Integer.parseInt(itemsBean.getGoods_num()) > Integer.parseInt(itemsBean.getRef_max_num())) {
                return false;
            }
        }
        return true;
    }
}
