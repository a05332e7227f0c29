/*
 * Shows the full detail of one child order. onCreate reads the order id and the logistics and
 * recharge flags from the launching intent, builds the fixed header view, and posts an
 * Order/Detail4 request; getDataFromNet parses the JSON answer and hands it to initData. initData
 * fills the header, picks the order-level status label and action button from the order status and
 * voucher states, draws the total QR code, and then inflates one row per goods item with one
 * sub-row per e-voucher. Button clicks open refund dialogs, the refund screens or a confirm-use
 * call, and a successful confirm-use reloads the whole detail through requestNet. The counters, id
 * lists, code and flag fields are shared between initData and the click listeners, which read them
 * at click time.
 */
package com.garteno.jxqz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.DetailCancelOneDialogReasonDialog;
import com.garteno.jxqz.dialog.OrderDetailCancelDialogReasonDialog;
import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.bean.NewOrderDetailDataBean;
import com.garteno.jxqz.http.bean.OrderInfoBean;
import com.garteno.jxqz.http.bean.OrderInfoItemBeanBean;
import com.garteno.jxqz.http.bean.RefundInfoBean;
import com.garteno.jxqz.http.bean.StoreInfoBean;
import com.garteno.jxqz.http.bean.VoucherBean;
import com.garteno.jxqz.http.response.NewOrderDetailResponse;
import com.garteno.jxqz.listener.OrderDetailedInformationStoreNameListener;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 全部订单详情
 */
public class NewOrderDetailInformationActivity extends BaseActivity {
    /**
     * Header containers: ll_add_all receives the inflated header, ll_add_view receives one row per
     * goods item, and ll_back holds the return or recipient block whose visibility initData
     * decides.
     */
    private LinearLayout ll_add_view, ll_add_all, ll_back;
    /**
     * tv_cancel_order and tv_pay_order are reassigned for every voucher sub-row built in initData,
     * so after rendering they hold the views of the most recently built sub-row.
     */
    private TextView tv_cancel_order, tv_order_remark, tv_rxcount, tv_pcouponcount, tv_scouponcount, tv_pay_order, tv_all_pay_time, tv_all_time, tv_all_stop_time, tv_all_number;
    private ImageView iv_all_code;
    private List<View> viewStoreList;
    /**
     * Item-id lists filled by initData: itemList holds unused vouchers (status "1") and allList
     * every voucher shown. itemList2 holds vouchers that can still be refunded, and itemList3,
     * itemList4 and itemList5 hold those whose refund application is refused, pending and in
     * progress. They are created in onCreate before the request goes out and are cleared before
     * each refill.
     */
    private List<String> itemList, itemList2, itemList3, itemList4, itemList5, allList, iconNumberList;
    private TextView tv_address, tv_people, tv_phone, tv_post, storeNameTextView, tv_shou_people, tv_shou_phone, tv_shou_address, tv_shou_pre_time;
    /**
     * state shows the order total. cancelText is the order-level action button, and its current
     * label chooses what its click does. sureText shows the order-level status label.
     */
    private TextView state,cancelText,sureText;
    private TextView tv_all_code,tvSureUse,tvUnchecked;
    private TextView freight;
    private Bundle bundle;
    private TextView tvPayType;
    private TextView tvPlayTime;
    private RelativeLayout rl_zong_code,rlZYB;
    /**
     * Compared with "1" and "0" in several branches of initData and the click listeners. It must
     * not be null because equals is called on it, so onCreate falls back to "0" when the extra is
     * missing.
     */
    private String is_logistics = "0";
    /**
     * Counted by initData over every voucher of every item. goods_num is the total. no_num counts
     * the vouchers matching the current status branch: unused ones for order status "1",
     * refundable ones for status "2"/"3".
     */
    private int goods_num = 0;
    private int no_num = 0;
    /**
     * Text behind the total code image, either the ticket QR code or the pay number, chosen in
     * initData. A value starting with http is loaded as an image; anything else is encoded into a
     * QR bitmap.
     */
    private String code;
    /**
     * Starts with the value from the intent, then is replaced by the store id from the response,
     * so the store-name listener uses the loaded value.
     */
    private String store_id;
    private String child_order_id;
    private String storeName;
    private String type;
    private String child_order_number;
    /**
     * Voucher code of the sub-row being built. Each later row overwrites it, so the image click
     * listener recomputes the code from its captured indices instead of reading this field.
     */
    private String iconNumber;
    /**
     * Set when the ticket type is "1". It is sent to the scan-code screen as the string "true" or
     * "false".
     */
    private boolean isTickets;
    /**
     * True when the order status is "4" and refund info came with the response; voucher sub-rows
     * in status "4" or "5" then hide their own refund-detail button. It is only written in the
     * status "4" branch, so for other statuses it keeps its earlier value.
     */
    private boolean flag = false;

    @Override
    public DataManager getmDataManager() {
        return super.getmDataManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail_information);
        // Extras are read before init(), because init() needs bundle for the recharge check. Any
        // exception here is only printed, and the fields keep their defaults.
        try {
            bundle = getIntent().getExtras();
            store_id = getIntent().getStringExtra("store_id");
            child_order_id = getIntent().getStringExtra("child_order_id");
            is_logistics = getIntent().getStringExtra("is_logistics");
            // A missing is_logistics extra becomes "0", so the equals calls in initData and the
            // listeners always have a value to compare.
            if (is_logistics == null) {
                is_logistics = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(getResources().getString(R.string.order_detail));
        init();
        // The lists are created before requestNet starts the request, so they exist by the time
        // the asynchronous response reaches initData.
        itemList = new ArrayList<>();
        itemList2 = new ArrayList<>();
        itemList3 = new ArrayList<>();
        itemList4 = new ArrayList<>();
        itemList5 = new ArrayList<>();
        allList = new ArrayList<>();
        requestNet(User.getInstance().getUserid(), type, store_id, child_order_id, child_order_number);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking. onPageStart here and onPageEnd in onPause use the same page
        // name ("order details"), so the two calls pair up.
        MobclickAgent.onPageStart("订单详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情");
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the header view once. initData later fills it and reuses the same views on every
     * reload.
     */
    private void init() {
        ll_add_all = findViewById(R.id.ll_add_all);
        // The header layout is inflated without a parent. It is added to ll_add_all at the end of
        // this method, after every view reference has been looked up.
        View viewStoreInformation = LayoutInflater.from(this).inflate(R.layout.new_head_order_detailed_information, null);
        tv_order_remark = viewStoreInformation.findViewById(R.id.tv_order_remark);
        rlZYB = viewStoreInformation.findViewById(R.id.rl_zyb);
        tvUnchecked = viewStoreInformation.findViewById(R.id.tv_zyb_unchecked);
        rl_zong_code = viewStoreInformation.findViewById(R.id.rl_zong_code);
        // Recharge kinds "1", "4" and "9" hide the total code block here. initData sets this
        // visibility again from the item kfc_id, the pay number and the ticket type, so the final
        // state is decided there.
        if (bundle.getString("is_recharge") != null && (bundle.getString("is_recharge").toString().equals("1")
                || bundle.getString("is_recharge").toString().equals("4") || bundle.getString("is_recharge").toString().equals("9"))) {
            rl_zong_code.setVisibility(View.GONE);
        } else {
            rl_zong_code.setVisibility(View.VISIBLE);
        }
        tvPayType = viewStoreInformation.findViewById(R.id.tv_pay_type);
        tv_pcouponcount = viewStoreInformation.findViewById(R.id.tv_pcouponcount);
        tv_scouponcount = viewStoreInformation.findViewById(R.id.tv_scouponcount);
        tv_rxcount = viewStoreInformation.findViewById(R.id.tv_rxcount);
        ll_back = viewStoreInformation.findViewById(R.id.ll_back);
        tv_address = viewStoreInformation.findViewById(R.id.tv_address);
        tv_people = viewStoreInformation.findViewById(R.id.tv_people);
        tv_phone = viewStoreInformation.findViewById(R.id.tv_phone);
        tv_post = viewStoreInformation.findViewById(R.id.tv_post);
        tv_shou_people = viewStoreInformation.findViewById(R.id.tv_shou_people);
        tv_shou_phone = viewStoreInformation.findViewById(R.id.tv_shou_phone);
        tv_shou_address = viewStoreInformation.findViewById(R.id.tv_shou_address);
        tv_shou_pre_time = viewStoreInformation.findViewById(R.id.tv_shou_pre_time);
        storeNameTextView = viewStoreInformation.findViewById(R.id.tv_store_name);
        state = viewStoreInformation.findViewById(R.id.state);
        freight = viewStoreInformation.findViewById(R.id.freight);
        cancelText = viewStoreInformation.findViewById(R.id.item_activity_my_order_cancel_order__Button);
        sureText = viewStoreInformation.findViewById(R.id.item_activity_my_order_payMoney_Button);
        tv_all_number = viewStoreInformation.findViewById(R.id.tv_all_number);
        tv_all_time = viewStoreInformation.findViewById(R.id.tv_all_time);
        tv_all_pay_time = viewStoreInformation.findViewById(R.id.tv_all_pay_time);
        tvPlayTime = viewStoreInformation.findViewById(R.id.tv_all_play_time);
        tv_all_code = viewStoreInformation.findViewById(R.id.tv_all_code);
        tv_all_stop_time = viewStoreInformation.findViewById(R.id.tv_all_stop_time);
        // The validity line stays hidden, even though initData sets its text.
        tv_all_stop_time.setVisibility(View.GONE);
        iv_all_code = viewStoreInformation.findViewById(R.id.iv_all_code);
        // Tapping the total code opens the scan-code screen with three extras: the code with
        // dashes removed, the store name, and isTickets as a string. Both values of isTickets send
        // the same extras; for example, code 4401-2233 is sent as 44012233. code and storeName are
        // only set by initData, so the tap depends on a loaded response.
        iv_all_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTickets) {
                    String replace = code.replaceAll("-", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("isTickets", isTickets + "");
                    bundle.putString("store_name", storeName);
                    bundle.putString("code", replace);
                    Intent intent = new Intent(NewOrderDetailInformationActivity.this, ScanCodeAddFriendsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    String replace = code.replaceAll("-", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("isTickets", isTickets + "");
                    bundle.putString("store_name", storeName);
                    bundle.putString("code", replace);
                    Intent intent = new Intent(NewOrderDetailInformationActivity.this, ScanCodeAddFriendsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // ll_add_view is the container that initData clears and refills with one row per goods
        // item.
        ll_add_view = viewStoreInformation.findViewById(R.id.ll_add_view);
        ll_add_all.addView(viewStoreInformation);
    }

    /**
     * Renders a loaded order in this order: the header fields, the order-level status label and
     * action button, the total code, and finally the per-item rows with their voucher sub-rows. It
     * runs again after every successful confirm-use, which is why the item container and the id
     * lists are cleared before they are refilled.
     */
    private void initData(StoreInfoBean consigneeInfo, StoreInfoBean storeInfo, OrderInfoBean orderInfo, RefundInfoBean refundInfo, NewOrderDetailDataBean.RecvInfoBean recvInfoBean) {
        // Logistics orders show the store's return address, contact, phone and postage rule. The
        // recipient check below can still change ll_back's visibility, and because it runs later,
        // it decides the final state.
        if (is_logistics != null && is_logistics.equals("1")) {
            ll_back.setVisibility(View.VISIBLE);
            tv_address.setText("如需退货请将商品寄到 " + storeInfo.getAddress_return());
            tv_people.setText("收货人 " + storeInfo.getName_return());
            tv_phone.setText("电话 " + storeInfo.getTel());
            tv_post.setText("邮费说明 " + storeInfo.getReturn_rule());
        } else {
            ll_back.setVisibility(View.GONE);
        }
        if (orderInfo.getPayment_alias() != null) {
            tvPayType.setText("支付方式：" + orderInfo.getPayment_alias());
        }
        tv_rxcount.setText("融信立减：" + orderInfo.getRxcount() + "元");
        tv_pcouponcount.setText("平台优惠：" + orderInfo.getPcouponcount() + "元");
        tv_scouponcount.setText("店铺优惠：" + orderInfo.getScouponcount() + "元");
        // Only a recipient name exactly equal to the empty string hides the block; any other
        // value, including null, shows it. The expected-delivery-time row is only ever made
        // visible here, never hidden, so it keeps its layout default when the time is absent.
        if (!"".equals(recvInfoBean.getRecv_name())) {
            ll_back.setVisibility(View.VISIBLE);
            tv_shou_people.setText("收货人：" + recvInfoBean.getRecv_name());
            tv_shou_phone.setText("电话：" + recvInfoBean.getRecv_phone());
            tv_shou_address.setText("收货地址：" + recvInfoBean.getRecv_area() + recvInfoBean.getRecv_addr());
            if (!TextUtils.isEmpty(recvInfoBean.getPre_time())) {
                tv_shou_pre_time.setText("期望配送时间：" + recvInfoBean.getPre_time());
                tv_shou_pre_time.setVisibility(View.VISIBLE);
            }
        } else {
            ll_back.setVisibility(View.GONE);
        }
        // Same rule as the recipient name: the remark shows unless it is exactly the empty string.
        if (!"".equals(recvInfoBean.getRemarks())) {
            tv_order_remark.setVisibility(View.VISIBLE);
            tv_order_remark.setText("备注：" + recvInfoBean.getRemarks());
        }
        // storeName feeds the total-code click and store_id feeds the store-name listener; the
        // store_id set here replaces the value that came from the intent.
        storeName = storeInfo.getStore_name();
        store_id = storeInfo.getStore_id();
        storeNameTextView.setText(storeInfo.getStore_name());
        storeNameTextView.setOnClickListener(new OrderDetailedInformationStoreNameListener(this, this.store_id));

        state.setText("¥" + orderInfo.getTotal_amount());
        // Freight is shown only when it is non-null, non-empty and not the exact string "0.00".
        if (orderInfo.getFreight() != null && !"".equals(orderInfo.getFreight()) && !"0.00".equals(orderInfo.getFreight())) {
            freight.setVisibility(View.VISIBLE);
            freight.setText("含运费：" + orderInfo.getFreight() + "元");
        }
        // Order-level status: "1" pending use, "2"/"3" used, "4" processing, "5" refunded, "7"
        // under review, "8" refund refused. Any other status leaves both views untouched by this
        // chain.
        if ("1".equals(orderInfo.getStatus())) {
            sureText.setText("待使用");
            // Logistics orders and orders with refund_type "1" get no order-level cancel button.
            // Otherwise its visibility depends on how many vouchers are still unused.
            if (this.is_logistics.equals("1") || "1".equals(orderInfo.getRefund_type())) {
                cancelText.setVisibility(View.INVISIBLE);
            } else {
                // Counts every voucher of every item into goods_num, and those with status "1"
                // into no_num. Example: two items whose vouchers have status 1, 1 and 2 give
                // goods_num 3 and no_num 2.
                goods_num = 0;
                no_num = 0;
                for (int orderInfoIndex = 0; orderInfoIndex < orderInfo.getList().size(); orderInfoIndex++) {
                    for (int i = 0; i < orderInfo.getList().get(orderInfoIndex).getE_voucher().size(); i++) {
                        goods_num++;
                        if (orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getStatus().equals("1")) {
                            no_num++;
                        }
                    }
                }
                // For is_coupon 1 the button needs every voucher unused, so the example above
                // hides it; otherwise one unused voucher is enough, so it shows. A non-numeric
                // is_coupon makes parseInt throw, which ends initData and is caught in
                // requestNet's onNext.
                if (1 == Integer.parseInt(orderInfo.getIs_coupon())) {
                    if (goods_num == no_num) {
                        cancelText.setVisibility(View.VISIBLE);
                    } else {
                        cancelText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (no_num > 0) {
                        cancelText.setVisibility(View.VISIBLE);
                    } else {
                        cancelText.setVisibility(View.INVISIBLE);
                    }
                }
                // With no unused voucher left, the label switches from pending use to processing.
                if (no_num == 0) {
                    sureText.setText("处理中");
                }
            }
        } else if ("2".equals(orderInfo.getStatus()) || "3".equals(orderInfo.getStatus())) {
            // For is_logistics "0" a used order is final: label used, no button. Any other value
            // looks at each voucher's refund application instead.
            if (this.is_logistics.equals("0")) {
                sureText.setText("已使用");
                cancelText.setVisibility(View.INVISIBLE);
            } else {
                // Counters and lists are reset because this branch runs again on every reload.
                goods_num = 0;
                no_num = 0;
                itemList2.clear();
                itemList3.clear();
                itemList4.clear();
                itemList5.clear();
                for (int orderInfoIndex = 0; orderInfoIndex < orderInfo.getList().size(); orderInfoIndex++) {
                    for (int i = 0; i < orderInfo.getList().get(orderInfoIndex).getE_voucher().size(); i++) {
                        goods_num++;
                        // A voucher counts as refundable when it is used (status "2" or "3") and
                        // its apply_status is "4"; its item id goes to itemList2 for a partial
                        // refund. apply_status "2", "0" and "1" sort vouchers into the refused,
                        // applying and refunding lists, whatever the voucher status.
                        if ((orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getStatus().equals("2")
                                || orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getStatus().equals("3"))
                                && orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getApply_status().equals("4")) {
                            no_num++;
                            itemList2.add(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getItem_id());
                        }
                        if (orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getApply_status().equals("2")) {//已拒绝
                            itemList3.add(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getItem_id());
                        }
                        if (orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getApply_status().equals("0")) {//申请中
                            itemList4.add(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getItem_id());
                        }
                        if (orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getApply_status().equals("1")) {//退款中
                            itemList5.add(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getItem_id());
                        }
                    }
                }
                // Any refundable voucher turns cancelText into the request-refund button, and that
                // label is what the click listener below checks.
                if (no_num > 0) {
                    cancelText.setVisibility(View.VISIBLE);
                    cancelText.setText("申请退款");
                    sureText.setText("已使用");
                } else {
                    // Otherwise a label is chosen only when every voucher shares one application
                    // state. Example: three vouchers all with apply_status "2" fill itemList3 to
                    // size 3, which equals goods_num, so the label reads refund refused. A mix
                    // where no list holds every voucher leaves the label blank and hidden.
                    if (itemList3.size() == goods_num) {
                        cancelText.setVisibility(View.GONE);
                        sureText.setText("拒绝退款");
                    } else if (itemList4.size() == goods_num) {
                        cancelText.setVisibility(View.GONE);
                        sureText.setText("审核中");
                    } else if (itemList5.size() == goods_num) {
                        cancelText.setVisibility(View.GONE);
                        sureText.setText("退款中");
                    } else {
                        cancelText.setVisibility(View.GONE);
                        sureText.setText("");
                        sureText.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if ("4".equals(orderInfo.getStatus())) {
            sureText.setText("处理中");
            // With refund info in the response, the button becomes refund details and flag is set,
            // so the per-voucher refund-detail buttons stay hidden.
            if (refundInfo != null) {
                cancelText.setText("退款详情");
                cancelText.setVisibility(View.VISIBLE);
                flag = true;
            } else {
                flag = false;
                cancelText.setVisibility(View.INVISIBLE);
            }
        } else if ("5".equals(orderInfo.getStatus())) {
            sureText.setText("已退款");
            cancelText.setVisibility(View.INVISIBLE);
        } else if ("7".equals(orderInfo.getStatus())) {
            sureText.setText("审核中");
            cancelText.setVisibility(View.INVISIBLE);
        } else if ("8".equals(orderInfo.getStatus())) {
            sureText.setText("拒绝退款");
            cancelText.setVisibility(View.INVISIBLE);
        }

        // The action depends on cancelText's label at click time, so the label strings set above
        // and the ones tested here must stay identical. Any other label makes the click do
        // nothing.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelText.getText().toString().equals("申请退款")) {
                    // Logistics refunds go to BackMoneyActivity. When every voucher is refundable
                    // (no_num equals goods_num) it gets type "1" and empty item_ids; otherwise it
                    // gets type "2" and the refundable ids.
                    if (is_logistics.equals("1")) {
                        if (no_num == goods_num) {
                            Intent backReason = new Intent(NewOrderDetailInformationActivity.this, BackMoneyActivity.class);
                            backReason.putExtra("child_order_id", child_order_id);
                            backReason.putExtra("type", "1");
                            backReason.putExtra("item_ids", "");
                            backReason.putExtra("refund_type", "new");
                            startActivity(backReason);
                        } else {
                            // Joins itemList2 with commas and no trailing comma; for example, ids
                            // a, b and c become "a,b,c".
                            String str = "";
                            for (int i = 0; i < itemList2.size(); i++) {
                                if (i < itemList2.size() - 1) {
                                    str += itemList2.get(i) + ",";
                                } else {
                                    str += itemList2.get(i);
                                }
                            }
                            Intent backReason = new Intent(NewOrderDetailInformationActivity.this, BackMoneyActivity.class);
                            backReason.putExtra("child_order_id", child_order_id);
                            backReason.putExtra("type", "2");
                            backReason.putExtra("item_ids", str);
                            backReason.putExtra("refund_type", "new");
                            startActivity(backReason);
                        }
                    } else {
                        // Non-logistics orders compare all shown vouchers with the unused ones.
                        // Equal sizes open the whole-order cancel dialog; otherwise the partial
                        // dialog receives the unused ids joined by commas. For recharge kinds "1",
                        // "4" and "9" no voucher sub-rows are built, so both lists are empty and
                        // the whole-order dialog opens.
                        if (allList.size() == itemList.size()) {
                            new OrderDetailCancelDialogReasonDialog(NewOrderDetailInformationActivity.this, child_order_id, "", cancelText, sureText).show();
                        } else {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < itemList.size(); i++) {
                                if (i < itemList.size() - 1) {
                                    stringBuilder.append(itemList.get(i)).append(",");
                                } else {
                                    stringBuilder.append(itemList.get(i));
                                }
                            }
                            new DetailCancelOneDialogReasonDialog(NewOrderDetailInformationActivity.this, child_order_id, stringBuilder.toString(), cancelText, sureText).show();
                        }
                    }
                } else if (cancelText.getText().toString().equals("退款详情")) {
                    // Passes the order-level refund reason, remark, apply time, mtime and images
                    // to BackMoneyReasonActivity, with num set to "1".
                    if (refundInfo != null) {
                        Intent intent = new Intent(NewOrderDetailInformationActivity.this, BackMoneyReasonActivity.class);
                        intent.putExtra("reason", refundInfo.getReason());
                        intent.putExtra("num", "1");
                        intent.putExtra("remark", refundInfo.getRemark());
                        intent.putExtra("shenqing_time", refundInfo.getApply_time());
                        intent.putExtra("tongguo_time", refundInfo.getMtime());
                        if (refundInfo.getImages() != null) {
                            // putStringArrayListExtra only accepts an ArrayList, hence the cast of
                            // the images list.
                            intent.putStringArrayListExtra("images", (ArrayList<String>) refundInfo.getImages());
                        }
                        startActivity(intent);

                    }
                }
            }
        });

        // The first item's kfc_id decides for the whole order: empty shows the total code block,
        // non-empty hides it and the order-level button. This check and the later get(0) calls
        // expect the order to hold at least one item.
        if (orderInfo.getList().get(0).getKfc_id().equals("")) {
            rl_zong_code.setVisibility(View.VISIBLE);
        } else {
            rl_zong_code.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
        }

        tv_all_number.setText("订单编号：" + orderInfo.getChild_order_number());
        tv_all_time.setText("创建时间：" + orderInfo.getCtime());
        tv_all_pay_time.setText("付款时间：" + orderInfo.getPay_time());
        tv_all_code.setText(orderInfo.getPay_number());
        // A missing pay number hides the total code block again. This runs after the kfc_id check,
        // so it can undo that check's VISIBLE.
        if (orderInfo.getPay_number() == null) {
            rl_zong_code.setVisibility(View.GONE);
        } else {
            rl_zong_code.setVisibility(View.VISIBLE);
        }
        tv_all_stop_time.setText("有效期至：" + orderInfo.getValid_time());

        // Chooses code. Tickets of type "0" use the ticket QR code; tickets of type "1" also use
        // it but replace the total code block with the ticket block; non-tickets use the pay
        // number. Any other ticket type leaves code as it was.
        try {
            if ("1".equals(orderInfo.getIs_tickets())) {
                tvPlayTime.setText("游玩时间：" + orderInfo.getPlay_time());
                if ("0".equals(orderInfo.getTickets_type())) {
                    code = orderInfo.getTicket_qrcode();
                } else if ("1".equals(orderInfo.getTickets_type())) {
                    try {
                        // Hiding rl_zong_code here runs last, so it overrides both earlier
                        // visibility decisions for ticket type "1".
                        isTickets = true;
                        code = orderInfo.getTicket_qrcode();
                        rl_zong_code.setVisibility(View.GONE);
                        rlZYB.setVisibility(View.VISIBLE);
                        // Shows the unchecked count over the first item's bought quantity; for
                        // example, 2 and 5 read as 未使用2/5 (unused 2 of 5).
                        tvUnchecked.setText("未使用" + orderInfo.getUncheck_number() + "/" + orderInfo.getList().get(0).getBuy_num());
                        rlZYB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String replace = code.replaceAll("-", "");
                                Bundle bundle = new Bundle();
                                bundle.putString("isTickets", isTickets + "");
                                bundle.putString("store_name", storeName);
                                bundle.putString("code", replace);
                                Intent intent = new Intent(NewOrderDetailInformationActivity.this, ScanCodeAddFriendsActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                tvPlayTime.setVisibility(View.GONE);
                code = orderInfo.getPay_number();
            }
            // An empty code leaves the image as it was. A code starting with http is loaded as an
            // image URL; anything else is QR-encoded without dashes, so 1234-5678 becomes the
            // content 12345678.
            if (!TextUtils.isEmpty(code)) {
                String replace = code.replaceAll("-", "");
                if (code.startsWith("http")) {
                    ImageLoader.displayImage(code, iv_all_code);
                } else {
                    Bitmap bitmap = qr_code(replace, BarcodeFormat.QR_CODE);
                    iv_all_code.setImageBitmap(bitmap);
                }
            }
        } catch (WriterException e) {
            // Only a WriterException from qr_code is caught here. Other exceptions in this block
            // propagate out of initData.
            e.printStackTrace();
        }

        // Clears the previous rows and the id lists before rebuilding, so a reload after
        // confirm-use does not duplicate rows or ids.
        ll_add_view.removeAllViews();
        allList.clear();
        itemList.clear();
        for (int orderInfoIndex = 0; orderInfoIndex < orderInfo.getList().size(); orderInfoIndex++) {
            View every_item = LayoutInflater.from(this).inflate(R.layout.item_new_order_detail, null);
            RelativeLayout activity_order_detailed_information_commodity_layout = every_item
                    .findViewById(R.id.activity_order_detailed_information_commodity_layout);
            // The tag carries the item index to the row click listener, which reads it back with
            // v.getTag().
            activity_order_detailed_information_commodity_layout.setTag(orderInfoIndex);
            TextView activity_order_detailed_information_commodity_start_time = every_item
                    .findViewById(R.id.activity_order_detailed_information_commodity_start_time);
            TextView activity_order_detailed_information_commodity_end_time = every_item
                    .findViewById(R.id.activity_order_detailed_information_commodity_end_time);
            ImageView activity_order_detailed_information_head_imageView = every_item
                    .findViewById(R.id.activity_order_detailed_information_head_imageView);
            TextView activity_order_detailed_information_commodity_name_textView = every_item
                    .findViewById(R.id.activity_order_detailed_information_commodity_name_textView);
            TextView tv_detail_size = every_item
                    .findViewById(R.id.tv_detail_size);
            TextView activity_order_detailed_information_commodity_price_textView = every_item
                    .findViewById(R.id.activity_order_detailed_information_commodity_price_textView);
            TextView activity_order_detailed_information_commodity_count_textView = every_item
                    .findViewById(R.id.activity_order_detailed_information_commodity_count_textView);
            TextView tv_all_money = every_item.findViewById(R.id.tv_all_money);
            TextView tvValidityPeriod = every_item.findViewById(R.id.tv_validity_period);
            tvValidityPeriod.setText(orderInfo.getList().get(orderInfoIndex).getEfftime());
            LinearLayout ll_add_item = every_item.findViewById(R.id.ll_add_item);

            ImageLoader.displayImage(orderInfo.getList().get(orderInfoIndex).getGoods_image(),
                    activity_order_detailed_information_head_imageView);
            activity_order_detailed_information_commodity_name_textView
                    .setText(orderInfo.getList().get(orderInfoIndex).getGoods_name());
            String size = orderInfo.getList().get(orderInfoIndex).getAttribute();
            if (!TextUtils.isEmpty(size)) {
                tv_detail_size.setText(size);
                tv_detail_size.setVisibility(View.VISIBLE);
            } else {
                tv_detail_size.setVisibility(View.GONE);
            }
            activity_order_detailed_information_commodity_price_textView
                    .setText("¥" + orderInfo.getList().get(orderInfoIndex).getBuy_price());
            activity_order_detailed_information_commodity_count_textView
                    .setText("X" + orderInfo.getList().get(orderInfoIndex).getBuy_num());
            // Start and end times appear only for items with a kfc_id. INVISIBLE keeps their space
            // in the row.
            if (!TextUtils.isEmpty(orderInfo.getList().get(orderInfoIndex).getKfc_id())) {
                activity_order_detailed_information_commodity_start_time
                        .setText("启用时间：" + orderInfo.getList().get(orderInfoIndex).getKfc_stime());
                activity_order_detailed_information_commodity_end_time
                        .setText("结束时间：" + orderInfo.getList().get(orderInfoIndex).getKfc_etime());
            } else {
                activity_order_detailed_information_commodity_start_time.setVisibility(View.INVISIBLE);
                activity_order_detailed_information_commodity_end_time.setVisibility(View.INVISIBLE);
            }
            activity_order_detailed_information_commodity_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only orders with is_recharge "0" react to a row tap. Items with online_show
                    // "1" open the goods page by content_id; the others show an offline-goods
                    // toast.
                    if ("0".equals(bundle.getString("is_recharge"))) {
                        if ("1".equals(orderInfo.getList().get((Integer) v.getTag()).getOnline_show())) {
                            Intent com = new Intent(NewOrderDetailInformationActivity.this, NewGoodActivity.class);
                            com.putExtra("ID", orderInfo.getList().get((Integer) v.getTag()).getContent_id());
                            startActivity(com);
                        } else {
                            Toast.makeText(NewOrderDetailInformationActivity.this, "线下商品，请勿下单！", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // Row subtotal is buy_price times buy_num with two decimals; for example, price "12.5"
            // and quantity 3 give 37.5, shown as "¥ 37.50". A non-numeric quantity or price throws
            // and stops the rendering of the remaining rows.
            int number = Integer.parseInt(orderInfo.getList().get(orderInfoIndex).getBuy_num());
            double money = Double.parseDouble(orderInfo.getList().get(orderInfoIndex).getBuy_price()) * number;
            DecimalFormat df = new DecimalFormat("###0.00");
            String result = df.format(money);
            tv_all_money.setText("¥ " + result);
            ll_add_view.addView(every_item);
            // Recharge kinds "1", "4" and "9" get the item row but no voucher sub-rows, so their
            // vouchers never reach allList or itemList.
            if (bundle.getString("is_recharge") != null) {
                if ("1".equals(bundle.getString("is_recharge"))) {
                    continue;
                }
                if ("4".equals(bundle.getString("is_recharge")) || "9".equals(bundle.getString("is_recharge"))) {
                    continue;
                }
            }
            for (int i = 0; i < orderInfo.getList().get(orderInfoIndex).getE_voucher().size(); i++) {
                // copies of the loop indices for use in the listeners below
                final int index = orderInfoIndex;
                final int position = i;
                View add_icon = LayoutInflater.from(this).inflate(R.layout.item_every_icon, null);
                // tvSureUse, tv_cancel_order and tv_pay_order are overwritten for every sub-row.
                // Listeners that need this row's own views use the captured rowCancelOrder and
                // rowPayOrder.
                tvSureUse = add_icon.findViewById(R.id.tv_sure_used);
                TextView tv_under_stock = add_icon.findViewById(R.id.tv_under_stock);
                TextView tv_code = add_icon.findViewById(R.id.tv_code);
                tv_cancel_order = add_icon.findViewById(R.id.tv_cancel_order);
                tv_pay_order = add_icon.findViewById(R.id.tv_pay_order);
                final TextView rowCancelOrder = tv_cancel_order;
                final TextView rowPayOrder = tv_pay_order;
                ImageView iconImageView = add_icon.findViewById(R.id.iv_icon);
                ImageView iv_under_sock_icon = add_icon.findViewById(R.id.iv_under_sock_icon);
                // With an empty first-item kfc_id, the sub-row shows the voucher code and hides
                // the two under-stock views. Otherwise it shows kfc_code, and the status branches
                // below settle visibility.
                if (orderInfo.getList().get(0).getKfc_id().equals("")) {
                    iconNumber = orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getCode();
                    tv_under_stock.setVisibility(View.GONE);
                    iv_under_sock_icon.setVisibility(View.GONE);
                } else {
                    iconNumber = orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getKfc_code();
                }
                tv_code.setText("券码：" + iconNumber);
                // Every shown voucher goes into allList, and unused ones (status "1") also go into
                // itemList. The order-level cancel listener compares the sizes of these two lists.
                allList.add(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getItem_id());
                if ("1".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getStatus())) {
                    itemList.add(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getItem_id());
                }
                tv_cancel_order.setTag(i);
                tvSureUse.setTag(i);
                // Asks for confirmation, then calls requestSureUse with the voucher's item id. The
                // voucher position comes back from the view tag set just above.
                tvSureUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String item_id = orderInfo.getList().get(index).getE_voucher().get((int) v.getTag()).getItem_id();
                        new AlertDialog.Builder(NewOrderDetailInformationActivity.this).setMessage("是否确认已使用")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton("确认使用", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestSureUse(child_order_id, item_id, index, index);
                            }
                        }).show();
                    }
                });
                iconImageView.setTag(i);
                // A sub-row QR code is drawn only for a non-empty code. An encoding failure is
                // printed and leaves the image empty.
                if (!TextUtils.isEmpty(iconNumber)) {
                    try {
                        iconImageView.setImageBitmap(qr_code(iconNumber.replaceAll("-", ""), BarcodeFormat.QR_CODE));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
                // The tap recomputes the code from the captured indices, because iconNumber holds
                // the value of the last row built. Nothing opens when that code is empty.
                iconImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderInfo.getList().get(0).getKfc_id().equals("")) {
                            iconNumber = orderInfo.getList().get(index).getE_voucher().get(position).getCode();
                        } else {
                            iconNumber = orderInfo.getList().get(index).getE_voucher().get(position).getKfc_code();
                        }
                        if (!TextUtils.isEmpty(iconNumber)) {
                            String replace = iconNumber.replaceAll("-", "");
                            Bundle bundle = new Bundle();
                            bundle.putString("code", replace);
                            bundle.putString("commodi_name", orderInfo.getList().get(index).getGoods_name());
                            Intent intent = new Intent(NewOrderDetailInformationActivity.this, ScanCodeAddFriendsActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
                // Per-voucher status: "1" pending use, "2"/"3" used, "4" processing, "5" refunded,
                // "6" expired. Other statuses leave the status and cancel views as inflated.
                if ("1".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getStatus())) {
                    // An unused voucher can be cancelled on its own only in non-logistics orders
                    // whose is_coupon is not 1. The dialog gets this row's own cancel and status
                    // views.
                    if (is_logistics.equals("1")) {
                        tv_cancel_order.setVisibility(View.GONE);
                    } else {
                        if (1 == Integer.parseInt(orderInfo.getIs_coupon())) {
                            tv_cancel_order.setVisibility(View.GONE);
                        } else {
                            tv_cancel_order.setVisibility(View.VISIBLE);
                            tv_cancel_order.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (is_logistics.equals("0")) {
                                        String item_id = orderInfo.getList().get(index).getE_voucher().get(position).getItem_id();
                                        new DetailCancelOneDialogReasonDialog(NewOrderDetailInformationActivity.this, NewOrderDetailInformationActivity.this.child_order_id, item_id, rowCancelOrder, rowPayOrder).show();
                                    }
                                }
                            });
                        }
                        // For kfc orders, a voucher with a code shows its QR and the confirm-use
                        // button and hides cancel. Without a code it shows the under-stock views
                        // and the cancel button instead. This overrides the cancel visibility
                        // chosen just above.
                        if (!orderInfo.getList().get(0).getKfc_id().equals("")) {
                            if (!TextUtils.isEmpty(iconNumber) && !iconNumber.equals("")) {
                                tv_under_stock.setVisibility(View.GONE);
                                iv_under_sock_icon.setVisibility(View.GONE);
                                tv_cancel_order.setVisibility(View.GONE);
                                iconImageView.setVisibility(View.VISIBLE);
                                tv_code.setVisibility(View.VISIBLE);
                                tvSureUse.setVisibility(View.VISIBLE);
                            } else {
                                tv_cancel_order.setVisibility(View.VISIBLE);
                                tv_under_stock.setVisibility(View.VISIBLE);
                                iv_under_sock_icon.setVisibility(View.VISIBLE);
                                iconImageView.setVisibility(View.GONE);
                                tv_code.setVisibility(View.INVISIBLE);
                                tvSureUse.setVisibility(View.GONE);
                            }
                        }
                    }
                    tv_pay_order.setText("待使用");
                } else if ("2".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getStatus()) || "3".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getStatus())) {
                    // Logistics vouchers are labelled by apply_status: "0" under review, "3" used,
                    // "2" refund refused with a toast on tap, "1" refunding with the tap cleared,
                    // "4" used with a request-refund button. Other apply_status values keep the
                    // inflated labels.
                    if (is_logistics.equals("1")) {
                        if ("0".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getApply_status()) || "3".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getApply_status())) {
                            tv_cancel_order.setVisibility(View.INVISIBLE);
                            if ("0".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getApply_status())) {
                                tv_pay_order.setText("审核中");
                            } else if ("3".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getApply_status())) {
                                tv_pay_order.setText("已使用");
                            }
                        } else if ("2".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getApply_status())) {
                            tv_cancel_order.setVisibility(View.INVISIBLE);
                            tv_pay_order.setText("拒绝退款");
                            tv_pay_order.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(NewOrderDetailInformationActivity.this, "您的退款申请被拒绝了，如有疑问，请联系商家", Toast.LENGTH_LONG).show();
                                }
                            });
                        } else if ("1".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getApply_status())) {
                            tv_cancel_order.setVisibility(View.INVISIBLE);
                            tv_pay_order.setText("退款中");
                            tv_pay_order.setOnClickListener(null);
                        } else if ("4".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getApply_status())) {
                            tv_pay_order.setText("已使用");
                            // is_coupon 1 hides the refund button; otherwise the button gets the
                            // request-refund label and is shown.
                            if (1 == Integer.parseInt(orderInfo.getIs_coupon())) {
                                tv_cancel_order.setVisibility(View.GONE);
                            } else {
                                tv_cancel_order.setText("申请退款");
                                if (1 == Integer.parseInt(orderInfo.getIs_coupon())) {
                                    tv_cancel_order.setVisibility(View.GONE);
                                } else {
                                    tv_cancel_order.setVisibility(View.VISIBLE);
                                }
                            }
                            // For a logistics order, this click opens BackMoneyActivity with type
                            // "2" and this single voucher's item id as item_ids.
                            tv_cancel_order.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (is_logistics.equals("0")) {
                                        String item_id = orderInfo.getList().get(index).getE_voucher().get(position).getItem_id();
                                        new DetailCancelOneDialogReasonDialog(NewOrderDetailInformationActivity.this, NewOrderDetailInformationActivity.this.child_order_id, item_id, NewOrderDetailInformationActivity.this.tv_cancel_order, NewOrderDetailInformationActivity.this.tv_pay_order).show();
                                    } else {
                                        Intent intent = new Intent(NewOrderDetailInformationActivity.this, BackMoneyActivity.class);
                                        intent.putExtra("type", "2");
                                        intent.putExtra("child_order_id", child_order_id);
                                        intent.putExtra("item_ids", orderInfo.getList().get(index).getE_voucher().get(position).getItem_id());
                                        intent.putExtra("refund_type", "new");
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        // Non-logistics used vouchers are final: used label, no button.
                        tv_pay_order.setText("已使用");
                        tv_cancel_order.setVisibility(View.INVISIBLE);
                    }
                } else if ("4".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getStatus())) {
                    tv_pay_order.setText("处理中");
                    // When order-level refund details exist (flag), the voucher hides its own
                    // button. Otherwise it offers this voucher's refund details, unless is_coupon
                    // is 1.
                    if (flag) {
                        tv_cancel_order.setVisibility(View.INVISIBLE);
                    } else {
                        tv_cancel_order.setText("退款详情");
                        if (1 == Integer.parseInt(orderInfo.getIs_coupon())) {
                            tv_cancel_order.setVisibility(View.GONE);
                        } else {
                            tv_cancel_order.setVisibility(View.VISIBLE);
                        }
                        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the voucher's own refund reason, remark, apply time, mtime
                                // and images, using the same extras as the order-level refund
                                // details.
                                Intent intent = new Intent(NewOrderDetailInformationActivity.this, BackMoneyReasonActivity.class);
                                intent.putExtra("reason", orderInfo.getList().get(index).getE_voucher().get(position).getReason());
                                intent.putExtra("num", "1");
                                intent.putExtra("remark", orderInfo.getList().get(index).getE_voucher().get(position).getRemark());
                                intent.putExtra("shenqing_time", orderInfo.getList().get(index).getE_voucher().get(position).getApply_time());
                                intent.putExtra("tongguo_time", orderInfo.getList().get(index).getE_voucher().get(position).getMtime());
                                if (orderInfo.getList().get(index).getE_voucher().get(position).getImages() != null) {
                                    intent.putStringArrayListExtra("images", (ArrayList<String>) orderInfo.getList().get(index).getE_voucher().get(position).getImages());
                                }
                                startActivity(intent);
                            }
                        });
                    }
                    // Same kfc code rule as for unused vouchers, but the cancel button is left as
                    // set above.
                    if (!orderInfo.getList().get(0).getKfc_id().equals("")) {
                        if (!TextUtils.isEmpty(iconNumber) && !iconNumber.equals("")) {
                            tv_under_stock.setVisibility(View.GONE);
                            iv_under_sock_icon.setVisibility(View.GONE);
                            iconImageView.setVisibility(View.VISIBLE);
                            tv_code.setVisibility(View.VISIBLE);
                            tvSureUse.setVisibility(View.VISIBLE);
                        } else {
                            tv_under_stock.setVisibility(View.VISIBLE);
                            iv_under_sock_icon.setVisibility(View.VISIBLE);
                            iconImageView.setVisibility(View.GONE);
                            tv_code.setVisibility(View.INVISIBLE);
                            tvSureUse.setVisibility(View.GONE);
                        }
                    }
                } else if ("5".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getStatus())) {
                    // Refunded vouchers with flag false get the refund-details label and listener,
                    // but the button stays GONE.
                    if (flag) {
                        tv_cancel_order.setVisibility(View.INVISIBLE);
                    } else {
                        tv_cancel_order.setText("退款详情");
                        tv_cancel_order.setVisibility(View.GONE);
                        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(NewOrderDetailInformationActivity.this, BackMoneyReasonActivity.class);
                                intent.putExtra("reason", orderInfo.getList().get(index).getE_voucher().get(position).getReason());
                                intent.putExtra("num", "1");
                                intent.putExtra("remark", orderInfo.getList().get(index).getE_voucher().get(position).getRemark());
                                intent.putExtra("shenqing_time", orderInfo.getList().get(index).getE_voucher().get(position).getApply_time());
                                intent.putExtra("tongguo_time", orderInfo.getList().get(index).getE_voucher().get(position).getMtime());
                                if (orderInfo.getList().get(index).getE_voucher().get(position).getImages() != null) {
                                    intent.putStringArrayListExtra("images", (ArrayList<String>) orderInfo.getList().get(index).getE_voucher().get(position).getImages());
                                }
                                startActivity(intent);
                            }
                        });
                    }
                    if (!orderInfo.getList().get(0).getKfc_id().equals("")) {
                        if (!TextUtils.isEmpty(iconNumber) && !iconNumber.equals("")) {
                            tv_under_stock.setVisibility(View.GONE);
                            iv_under_sock_icon.setVisibility(View.GONE);
                            iconImageView.setVisibility(View.VISIBLE);
                            tv_code.setVisibility(View.VISIBLE);
                            tvSureUse.setVisibility(View.VISIBLE);
                        } else {
                            tv_under_stock.setVisibility(View.VISIBLE);
                            iv_under_sock_icon.setVisibility(View.VISIBLE);
                            iconImageView.setVisibility(View.GONE);
                            tv_code.setVisibility(View.INVISIBLE);
                            tvSureUse.setVisibility(View.GONE);
                        }
                    }
                    tv_pay_order.setText("已退款");
                } else if ("6".equals(orderInfo.getList().get(orderInfoIndex).getE_voucher().get(i).getStatus())) {
                    // Expired vouchers get the expired label and no button.
                    tv_cancel_order.setVisibility(View.INVISIBLE);
                    tv_pay_order.setText("已过期");
                }
                // The sub-row is added only after all its state has been set.
                ll_add_item.addView(add_icon);
            }
            // Runs after each item row: an order with an empty kfc_id, a single item and at most
            // one voucher hides that item's voucher list.
            if (orderInfo.getList().get(0).getKfc_id().equals("")) {
                if (orderInfo.getList().size() == 1) {
                    if (orderInfo.getList().get(0).getE_voucher().size() < 2) {
                        ll_add_item.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Posts a UseGoods call that marks one voucher as used. The "1" it returns is fixed and says
     * nothing about the outcome, which arrives later in getDataFromNetSure through the
     * subscriber's onNext.
     */
    private String requestSureUse(String child_order_id, String item_id, int orderInfoIndex, int i) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("app", "Bts");
        maps.put("class", "UseGoods");
        maps.put("sign", "123456");
        maps.put("userid", User.getUser().getUserid());
        maps.put("child_order_id", child_order_id);
        maps.put("item_id", item_id);
        mDataManager.loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", maps)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        getDataFromNetSure(data, orderInfoIndex, i);
                    }
                });
        return "1";
    }

    /**
     * Parses the confirm-use reply. Status "0" shows a success toast and reloads the order, so
     * initData redraws every label; any other status shows the server message, and null data shows
     * a connection-timeout toast.
     */
    private void getDataFromNetSure(String data, int orderInfoIndex, int i) {
        if (data != null) {
            Gson gson = new Gson();
            JXQZHttpResponse jxqzHttpResponse = gson.fromJson(data, new TypeToken<JXQZHttpResponse>() {
            }.getType());
            if ("0".equals(jxqzHttpResponse.getStatus())) {
                Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
                try {
                    requestNet(User.getInstance().getUserid(), type, store_id, child_order_id, child_order_number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, jxqzHttpResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the loading dialog and posts an Order/Detail4 request whose body is built from
     * User.getUser()'s id and child_order_id.
     */
    private void requestNet(String userid, String type, String store_id, String child_order_id, String child_order_number) {
        showLoadingDialog();
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("app", "Order");
        maps.put("class", "Detail4");
        maps.put("sign", "123456");
        maps.put("userid", User.getUser().getUserid());
        maps.put("child_order_id", child_order_id);
        mDataManager.loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", maps)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        // Any exception while parsing or rendering, such as a parseInt failure in
                        // initData, is printed here and leaves the screen partly filled.
                        try {
                            getDataFromNet(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On a failed request the loading dialog is closed here, since getDataFromNet,
                    // which normally closes it, is not reached.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    private void getDataFromNet(String data) {
        // Closes the loading dialog first, so every outcome below leaves it closed.
        cancelLoadingDialog();
        if (data != null) {
            Gson gson = new Gson();
            final NewOrderDetailResponse newOrderDetailDataBean = gson.fromJson(data, new TypeToken<NewOrderDetailResponse>() {
            }.getType());
            // Status "0" with data renders through initData using the consignee, store, order,
            // refund and recipient parts. Status "0" without data, or any other status, shows the
            // server message.
            if ("0".equals(newOrderDetailDataBean.getStatus())) {
                if (newOrderDetailDataBean.getData() != null) {
                    initData(newOrderDetailDataBean.getData().getConsigneeInfo(), newOrderDetailDataBean.getData().getStoreInfo(),
                            newOrderDetailDataBean.getData().getOrderInfo(), newOrderDetailDataBean.getData().getRefundInfo(),
                            newOrderDetailDataBean.getData().getRecvInfo());
                } else {
                    Toast.makeText(this, newOrderDetailDataBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, newOrderDetailDataBean.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 二维码转换
     */
    public Bitmap qr_code(String str, BarcodeFormat type) throws WriterException {
        // Encodes str as a 400 by 400 matrix with UTF-8 content and a one-module margin, then
        // copies it into a bitmap.
        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hst.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = writer.encode(str, type, 400, 400, hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The pixel array starts as zeros, which in ARGB means fully transparent, so only set
        // modules become black and the background shows through.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = Color.BLACK;
                }
            }
        }
        // ARGB_4444 keeps the alpha channel that the transparent background needs.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        image.setPixels(pixels, 0, width, 0, 0, width, height);
        return image;
    }
}
