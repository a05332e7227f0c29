/*
 * Shows one order's details: it reads a status code, order id and recharge flag from the intent,
 * looks up views in a header and footer inflated around the item list, then posts a detail
 * request. On a successful reply the data is stored in orderBean and initData fills the store
 * name, amounts, times, items and status label, and builds the cancel and pay listeners from that
 * data. The status code from the intent, not the reply, decides which fields and buttons are
 * shown. A payment number can be copied to the clipboard through a confirm dialog.
 */
package com.garteno.jxqz.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.OrderDetailedInformationAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.NewOrderDetailDataBean;
import com.garteno.jxqz.http.bean.OrderInfoItemBeanBean;
import com.garteno.jxqz.http.response.NewOrderDetailResponse;
import com.garteno.jxqz.listener.CancelOrderInformationListener;
import com.garteno.jxqz.listener.OrderDetailedInformationPayListener;
import com.garteno.jxqz.listener.OrderDetailedInformationStoreNameListener;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailedInformationActivity extends BaseActivity {
    private ListView listView;
    private TextView juan;
    private TextView status;
    private TextView storeNameTextView;
    private TextView couponTextView;
    private TextView payPriceTextView;
    private TextView orderNumberView;
    private TextView createdTimeTextView;
    private TextView payTimeTextView;
    private Button cancelOrderButton;
    private Button payButton;
    private LinearLayout ll_money;

    private View headView;
    private View footView;
    private View storeNameLayout;
    private String orderId;

    private NewOrderDetailDataBean orderBean;
    public String TYPE = "type";
    /**
     * 待付款
     */
    public final int TYPE_NOT_PAY = 0;
    /**
     * 待使用
     */
    public final int TYPE_UNUSED = 1;
    /**
     * 待评价
     */
    public final int TYPE_USED = 2;
    /**
     * Status code from the intent, matched against the TYPE_ constants and the literal codes 5, 6
     * and 7 in initData; it stays 0, the unpaid code, when the extra is missing or not a number.
     */
    private int type;
    private String is_recharge;

    private TextView activity_order_remark;
    private TextView tvPlayTime;
    /**
     * 已完成
     */
    public final int TYPE_COMMENT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detailed_information);
        try {
            // Parsing comes first inside the try, so if it throws, orderId and is_recharge are not
            // read and stay null, and the request then goes out with a null order id.
            type = Integer.parseInt(getIntent().getStringExtra("status"));
            orderId = getIntent().getStringExtra("orderId");
            is_recharge = getIntent().getStringExtra("is_recharge");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(getResources().getString(R.string.order_detail));
        init();
        //请求订单信息
        requestOrderInfo(orderId);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("订单详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情");
        MobclickAgent.onPause(this);
    }

    private void init() {
        // 订单商品列表
        listView = (ListView) findViewById(R.id.activity_order_detailed_listView);
        // Header and footer are inflated without a parent; init only looks up their child views,
        // and they are attached to the list in initData once data has arrived.
        headView = LayoutInflater.from(this).inflate(R.layout.head_order_detailed_information, null);
        footView = LayoutInflater.from(this).inflate(R.layout.foot_order_detailed_information, null);
        storeNameLayout = headView.findViewById(R.id.activity_order_detailed_information_store_name_layout);
        storeNameTextView = (TextView) headView.findViewById(R.id.activity_order_detailed_information_store_name_textView);
        status = (TextView) footView.findViewById(R.id.state);
        juan = (TextView) footView.findViewById(R.id.juan);
        couponTextView = (TextView) footView.findViewById(R.id.activity_order_detailed_information_coupon_textView);
        payPriceTextView = (TextView) footView.findViewById(R.id.activity_order_detailed_information_disbursements_textView);
        orderNumberView = (TextView) footView.findViewById(R.id.activity_order_detailed_information_order_number_textView);
        ll_money = (LinearLayout) footView.findViewById(R.id.ll_money);
        createdTimeTextView = (TextView) footView.findViewById(R.id.activity_order_detailed_information_created_time_textView);
        payTimeTextView = (TextView) footView.findViewById(R.id.activity_order_detailed_information_pay_time_textView);
        cancelOrderButton = (Button) findViewById(R.id.activity_order_detailed_information_cancel_order_button);
        payButton = (Button) findViewById(R.id.activity_order_detailed_information_pay_button);
        activity_order_remark = (TextView) findViewById(R.id.activity_order_remark);
    }

    private void initData() {
        // Runs only after a reply with non-null data, and reads the store, order and receiver
        // sections of it directly.
        storeNameTextView.setText(orderBean.getStoreInfo().getStore_name());
        // The store id for the store link comes from the intent, not from the reply.
        storeNameLayout.setOnClickListener(new OrderDetailedInformationStoreNameListener(this,getIntent().getStringExtra("storeId")));
        // For unpaid orders the payment number, its label, the amount row and the pay time are
        // hidden, since only the else branch fills them.
        if (this.type == TYPE_NOT_PAY){
            juan.setVisibility(View.GONE);
            couponTextView.setVisibility(View.GONE);
            ll_money.setVisibility(View.GONE);
            payTimeTextView.setVisibility(View.GONE);
        }else {
            couponTextView.setText(orderBean.getOrderInfo().getPay_number());
            couponTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy dialog opens only when the payment number is present and non-empty.
                    if (!("").equals(orderBean.getOrderInfo().getPay_number()) && orderBean.getOrderInfo().getPay_number() != null)
                    showCopyDialog();
                }
            });
            String total_amount = orderBean.getOrderInfo().getTotal_amount();
            // Cuts the amount to two decimals without rounding, e.g. "12.3456" shows "12.34". An
            // amount with no point or fewer decimals is shown as it is.
            int dotIndex = total_amount.indexOf(".");
            String shownAmount = dotIndex < 0 ? total_amount : total_amount.substring(0, Math.min(total_amount.length(), dotIndex + 3));
            payPriceTextView.setText(getResources().getString(R.string.price_symbol) + shownAmount);
            payTimeTextView.setText(getResources().getString(R.string.pay_for_the_bill_time_text) + orderBean.getOrderInfo().getPay_time());
        }
        orderNumberView.setText(getResources().getString(R.string.order_number_text) + orderBean.getOrderInfo().getChild_order_number());
        createdTimeTextView.setText(getResources().getString(R.string.created_time_text) + orderBean.getOrderInfo().getCtime());
        cancelOrderButton.setOnClickListener(new CancelOrderInformationListener(this,orderBean.getOrderInfo().getChild_order_number()));
        payButton.setOnClickListener(new OrderDetailedInformationPayListener(this,type,orderBean));
        // The header holds the store name and the footer holds the status, amounts, numbers and
        // times, so both wrap the item rows.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        List<OrderInfoItemBeanBean> datas = orderBean.getOrderInfo().getList();
        // Runs of adjacent items with the same content_id collapse into the run's first item,
        // whose buy_num grows by one for each later item in the run; items split by another id are
        // not merged. E.g. ids A, A, B, A, each with buy_num "1", give A with "2", then B, then A
        // with "1". The first item's bean is changed in place.
        List<OrderInfoItemBeanBean> datas2 = new ArrayList<>();
        if (datas.size() > 0) {
            String content_id = datas.get(0).getContent_id();
            datas2.add(datas.get(0));
            if (datas.size() > 1) {
                for (int i = 1; i < datas.size(); i++) {
                    if (content_id.equals(datas.get(i).getContent_id())) {
                        // buy_num must parse as an integer here; each merged item adds exactly
                        // one, not its own buy_num.
                        datas2.get(datas2.size() - 1).setBuy_num("" + (Integer.parseInt(datas2.get(datas2.size() - 1).getBuy_num()) + 1));
                    } else {
                        datas2.add(datas.get(i));
                        content_id = datas.get(i).getContent_id();
                    }
                }
            }
        }
        OrderDetailedInformationAdapter adapter = new OrderDetailedInformationAdapter(this, datas2, is_recharge);
        listView.setAdapter(adapter);
        // The remark line is made visible only when the remark is non-empty; otherwise it keeps
        // the visibility set in the layout.
        if (!orderBean.getRecvInfo().getRemarks().equals("")) {
            activity_order_remark.setVisibility(View.VISIBLE);
            activity_order_remark.setText("备注：" + orderBean.getRecvInfo().getRemarks());
        }
        // Codes 1, 2, 3, 5, 6 and 7 hide both buttons; code 0 labels them as cancel and pay; any
        // other code shows the refund-pending label and leaves the buttons as laid out.
        switch (this.type) {
            case TYPE_NOT_PAY:
                status.setText("待付款");
                cancelOrderButton.setText(R.string.cancel_order);
                payButton.setText(R.string.pay);
                break;
            case TYPE_UNUSED:
                status.setText("待使用");
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                break;
            case TYPE_USED:
                status.setText("待评价");
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                break;
            case TYPE_COMMENT:
                status.setText("已完成");
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                break;
            case 7:
                status.setText("已失效");
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                break;
            case 5:
                status.setText("已退款");
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                break;
            case 6:
                status.setText("已过期");
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                break;
            default:
                status.setText("申请退款中");
                break;

        }
    }

    /**
     * Copies the text currently shown in the payment number view; touches outside do not close the
     * dialog, only its two buttons do.
     */
    public Dialog showCopyDialog() {
        Dialog dialog = new AlertDialog.Builder(this)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        copy(couponTextView.getText().toString(), getBaseContext());
                        Toast.makeText(getBaseContext(), "文本已复制到粘贴板", Toast.LENGTH_LONG).show();
                    }
                }).setNegativeButton("取消", null).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed before the text is put on the clipboard.
        cmb.setText(content.trim());
    }

    //请求订单信息
    private void requestOrderInfo(final String orderId) {
        // The dialog shown here is dismissed at the start of onNext, or in onError, so it closes
        // before parsing begins, even if parsing then throws.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Order");
        map.put("class", "Detail4");
        map.put("sign", "123456");
        map.put("userid", User.getUser().getUserid());
        map.put("child_order_id", orderId);
        //字符串请求
        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                try {
                    cancelLoadingDialog();
                    // An empty or null reply is reported as a connection timeout.
                    if (!TextUtils.isEmpty(response)) {
                        NewOrderDetailResponse bean = new Gson().fromJson(response,new TypeToken<NewOrderDetailResponse>(){}.getType());
                        // Status "0" with non-null data leads to initData; any other status, or
                        // missing data, shows the server message.
                        if ("0".equals(bean.getStatus())) {
                            //订单信息
                            orderBean = bean.getData();
                            if (orderBean != null) {
                                initData();
                            } else {
                                Toast.makeText(OrderDetailedInformationActivity.this, bean.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(OrderDetailedInformationActivity.this, bean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(OrderDetailedInformationActivity.this, "连接超时", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }
}
