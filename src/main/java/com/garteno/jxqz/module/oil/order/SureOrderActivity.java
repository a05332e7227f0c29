/*
 * Shows the confirm screen for a fuel order and takes the buyer through creating the order and
 * paying for it with a bound card and password. The ReductionBean passed in the intent drives
 * everything: showData fills the price rows, calculateAmount subtracts the discounts, and
 * showCoupons lets the user pick a coupon that changes the total. Each time the screen resumes,
 * requestNetCard loads the default card and sets hasCard. Tapping next then either opens the
 * password popup or offers to bind a card. The popup creates the order first; entering the full
 * password calls payOrder, and cancelOrder releases an unpaid order when the popup is closed or
 * the screen is destroyed.
 */
package com.garteno.jxqz.module.oil.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.FaceBidingBankActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.RongxinCardBean;
import com.garteno.jxqz.module.oil.order.adapter.OilCouponAdapter;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.view.GridPasswordView;
import com.example.zhouwei.library.CustomPopWindow;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 确认订单页面
 */
public class SureOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used when startBindingCard opens the card binding screen for a result.
     */
    public static final int REQUEST_CODE = 1010;
    public static final int RESULT_CODE = 1020;
    private TextView tv_oil_type;//油品类型
    private TextView tv_oil_no_gun;//油品名称和油枪号
    private TextView tv_oil_amount;//加油金额
    private TextView tv_rx_reduce;//融信立减金额
    private TextView tv_channel_reduce;//渠道立减金额
    private TextView tv_coupon_reduce;//优惠券立减金额
    private TextView tv_real_money;//实付金额
    private TextView tv_next;//下一步
    private TextView tv_real_money1;//实付金额
    /**
     * Id of the chosen coupon, or "-1" while none has been picked; calculateAmount compares
     * against "-1", and createOrder sends it as coupon_id either way.
     */
    private String couponId = "-1";
    /**
     * Popup holding the order progress and password views; created in sureOrder and dismissed on
     * close or after payment succeeds.
     */
    private CustomPopWindow passwordPop;
    private ImageView ivClose;
    private LinearLayout ll_progress;
    private String mPassword;
    /**
     * Order number returned by createOrder; it is null until an order exists and set back to null
     * after payment succeeds, so cancelOrder only cancels an order that is still unpaid.
     */
    private String orderNum;
    private ConstraintLayout cl_password;
    private TextView tvMsg;
    private TextView tv_error_msg;
    /**
     * Card number of the default card from requestNetCard; it is masked in the popup and put in
     * front of the password in payOrder.
     */
    private String card_no;
    /**
     * Starts as true, so next can open sureOrder before the card request has answered;
     * requestNetCard sets it to false when no default card number comes back.
     */
    private boolean hasCard = true;
    /**
     * Money taken off by the selected coupon, in the same unit as the amount; 0 until a coupon is
     * chosen.
     */
    private double couponReduce;
    /**
     * Order and discount data from the previous screen; every price, memo and order field on this
     * screen is read from it.
     */
    private ReductionBean reductionBean;


    /**
     * Tints the status bar, then reads the "data" extra; when that extra is missing the bean is
     * null and initView leaves the price rows empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.oil_status_bar_bg));
        setContentView(R.layout.activity_sure_order);
        reductionBean = (ReductionBean) getIntent().getSerializableExtra("data");

        initView();
    }


    /**
     * Binds the views and click handlers; coupon clicks go to onClick at first, and showData
     * replaces that handler when coupons exist.
     */
    private void initView() {
        findViewById(R.id.reduce).setOnClickListener(this);
        findViewById(R.id.head_back).setOnClickListener(this);
        tv_oil_type = (TextView) findViewById(R.id.tv_oil_type);
        tv_oil_no_gun = (TextView) findViewById(R.id.tv_oil_no_gun);
        tv_oil_amount = (TextView) findViewById(R.id.tv_oil_amount);
        tv_rx_reduce = (TextView) findViewById(R.id.tv_rx_reduce);
        tv_channel_reduce = (TextView) findViewById(R.id.tv_channel_reduce);
        tv_coupon_reduce = (TextView) findViewById(R.id.tv_coupon_reduce);
        tv_coupon_reduce.setOnClickListener(this);
        tv_real_money = (TextView) findViewById(R.id.tv_real_money);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_real_money1 = (TextView) findViewById(R.id.tv_real_money1);
        if (reductionBean != null) {
            showData();
        }
    }


    /**
     * Posts the card list request and keeps the default card's number; on error, hasCard and
     * card_no keep their previous values.
     */
    public void requestNetCard() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "RxCard");
        params.put("class", "List");
        params.put("sign", "123456");
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        RongxinCardBean model = JsonUtil.getModel(s, RongxinCardBean.class);
                        if (model != null && model.getDefaultCard() != null) {
                            card_no = model.getDefaultCard().getCard_no();
                            // A number that is present and not empty counts as a bound card.
                            if (!TextUtil.isEmpty(card_no) && card_no != null) {
                                hasCard = true;
                            } else {
                                hasCard = false;
                            }
                        } else {
                            hasCard = false;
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
     * Builds the password popup with the masked card number and the payable amount, shows it, and
     * then starts createOrder. If card_no has not loaded yet, it only starts the card request and
     * returns, so the user must tap next again.
     */
    private void sureOrder() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_sure_oil_order, null);
        //处理popWindow 显示内容
        TextView tv_order_money = (TextView) contentView.findViewById(R.id.tv_order_money);
        TextView tv_bank_no = (TextView) contentView.findViewById(R.id.tv_bank_no);
        if (card_no == null) {
            requestNetCard();
            return;
        }
        // The mask shows the first six characters and the last three, so card_no must have at
        // least six characters; for example "6230123456789012" becomes "623 012* **** **** *012".
        String sub1 = card_no.substring(0, 3);
        String sub2 = card_no.substring(3, 6);
        String sub3 = card_no.substring(card_no.length() - 3);

        tv_bank_no.setText(sub1 + " " + sub2 + "* **** **** *" + sub3);

        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        tv_sure.setVisibility(View.INVISIBLE);
        ivClose = (ImageView) contentView.findViewById(R.id.iv_pop_close);
        ll_progress = (LinearLayout) contentView.findViewById(R.id.ll_progress);
        cl_password = (ConstraintLayout) contentView.findViewById(R.id.cl_password);
        tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
        tv_error_msg = (TextView) contentView.findViewById(R.id.tv_error_msg);
        tv_error_msg.setVisibility(View.VISIBLE);

        // This handler can run before any order exists; cancelOrder does nothing while orderNum is
        // null, and createOrder swaps this handler once an order number arrives.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder(orderNum);
                if (passwordPop != null) {
                    passwordPop.dissmiss();
                }
            }
        });

        // Payment starts as soon as the grid is full, so there is no confirm button; tv_sure stays
        // hidden.
        GridPasswordView gridPasswordView = (GridPasswordView) contentView.findViewById(R.id.activity_set_password);
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {

            }

            @Override
            public void onMaxLength(String psw) {
                payOrder(orderNum, psw);
            }
        });
        tv_order_money.setText(calculateAmount() + "");

        // The popup is full width and dims the background to 0.6; it is shown before createOrder,
        // which needs the ll_progress and cl_password views found above.
        passwordPop = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.6f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        passwordPop.showAtLocation(tv_next, Gravity.CENTER, 0, 0);

        //下单
        createOrder();
    }

    /**
     * Creates the order on the server using fields from reductionBean and couponId. While the
     * request is in flight, it fades the progress view in and the password grid out. Every reply
     * fades them back, but only a status of 0 with data stores orderNum.
     */
    private void createOrder() {

        // The inherited map is shared by createOrder, cancelOrder and payOrder, so it is cleared
        // before each request to drop keys from the last one.
        map.clear();
        map.put("app", "GroupOil");
        map.put("class", "OrderCreate");

        map.put("gas_id", reductionBean.getGas_id());
        map.put("oil_no", reductionBean.getOil_no());
        map.put("amount_gun", reductionBean.getAmount() + "");
        map.put("gun_no", reductionBean.getOil_gun());
        if (couponId != null)
            map.put("coupon_id", couponId);

        //数据初始化
        ll_progress.animate().setDuration(500).alpha(1f).start();
        // Over 500 ms, ll_progress fades to fully visible and cl_password to transparent; the
        // callbacks reverse both.
        cl_password.animate().setDuration(500).alpha(0f).start();
        tvMsg.setText("订单创建中...");

        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        OilOrderBean model = JsonUtil.getModel(s, OilOrderBean.class);
                        if (model != null) {
                            if (model.getStatus() == 0) {
                                if (model.getData() != null) {
                                    // payOrder and cancelOrder read this number; typing the
                                    // password before it arrives passes a null order number.
                                    orderNum = model.getData().getOrder_number();
                                    ll_progress.animate().setDuration(500).alpha(0f).start();
                                    cl_password.animate().setDuration(500).alpha(1f).start();
                                    tv_error_msg.setText("订单创建成功，输入密码完成支付...");
                                    // The new handler dismisses first and then cancels the order
                                    // that was just created.
                                    ivClose.setOnClickListener(v -> {
                                        passwordPop.dissmiss();
                                        cancelOrder(orderNum);
                                    });
                                } else {
                                    ll_progress.animate().setDuration(500).alpha(0f).start();
                                    cl_password.animate().setDuration(500).alpha(1f).start();
                                    tvMsg.setText("订单创建失败...");
                                    tv_error_msg.setText("订单创建失败...");
                                }

                            } else {
                                tvMsg.setText(model.getMsg());
                                tv_error_msg.setText(model.getMsg());
                                ll_progress.animate().setDuration(500).alpha(0f).start();
                                cl_password.animate().setDuration(500).alpha(1f).start();
                            }
                        } else {
                            tvMsg.setText("返回异常,订单创建失败...");
                            tv_error_msg.setText("返回异常,订单创建失败...");
                            ll_progress.animate().setDuration(500).alpha(0f).start();
                            cl_password.animate().setDuration(500).alpha(1f).start();
                        }
                    }

                    // On a network error the password grid comes back, but no message is changed.
                    @Override
                    public void onError(Throwable e) {
                        ll_progress.animate().setDuration(500).alpha(0f).start();
                        cl_password.animate().setDuration(500).alpha(1f).start();
                    }
                });
    }

    /**
     * Runs on every resume, including the return from the binding screen, so hasCard reflects a
     * newly bound card.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestNetCard();
    }

    /**
     * Posts a cancel for the given order and ignores the reply; a null number sends nothing.
     */
    private void cancelOrder(String orderNumber) {
        if (orderNumber != null) {
            map.clear();
            map.put("app", "GroupOil");
            map.put("class", "OrderCancel");
            map.put("order_number", orderNumber);
            mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map)
                    .safeSubscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onNext(String s) {

                        }
                    });
        }
    }

    /**
     * Pays the order with pay_type "4" and shows the progress view. Success clears orderNum, so
     * onDestroy will not cancel a paid order, then opens the success screen and closes this screen
     * and the edit screen. On failure the server message is shown and the password grid returns.
     */
    private void payOrder(String orderNumber, String password) {
        //数据初始化
        ll_progress.animate().setDuration(500).alpha(1f).start();
        cl_password.animate().setDuration(500).alpha(0f).start();
        tvMsg.setText("支付中...");

        map.clear();
        map.put("app", "GroupOil");
        map.put("class", "OrderPayment");
        map.put("pay_type", "4");
        map.put("orderNumber", orderNumber);
        // The card number and password are joined and Base64 encoded (Base64.DEFAULT adds a
        // trailing newline) and sent as acpd.
        String cardPwd = card_no + password;
        String pwdBase64 = Base64.encodeToString(cardPwd.getBytes(), Base64.DEFAULT);
        map.put("acpd", pwdBase64);
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        OilPaySuccessBean model = JsonUtil.getModel(s, OilPaySuccessBean.class);
                        if (model != null) {
                            if (model.getStatus() == 0) {
                                // Cleared before finishing, so the cancelOrder in onDestroy does
                                // nothing for this paid order.
                                orderNum = null;
                                passwordPop.dissmiss();
                                ABAppUtil.moveTo(SureOrderActivity.this, OilSuccessActivity.class);
                                // Closes the earlier order editing screen as well, so back does
                                // not return into the finished order.
                                finishActivity(EditOrderActivity.class);
                                finishActivity();
                            } else {
                                tvMsg.setText(model.getMsg());
                                tv_error_msg.setText(model.getMsg());
                                ll_progress.animate().setDuration(500).alpha(0f).start();
                                cl_password.animate().setDuration(500).alpha(1f).start();
                            }
                        } else {
                            tvMsg.setText("返回异常,支付失败...");
                            tv_error_msg.setText("返回异常,支付失败...");
                            ll_progress.animate().setDuration(500).alpha(0f).start();
                            cl_password.animate().setDuration(500).alpha(1f).start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ll_progress.animate().setDuration(500).alpha(0f).start();
                        cl_password.animate().setDuration(500).alpha(1f).start();
                    }
                });
    }

    /**
     * Fills the rows from reductionBean; the Rongxin and channel discounts must be non-null here,
     * because their amounts are read without a check.
     */
    private void showData() {
        //初始化数据内容
        tv_oil_type.setText(reductionBean.getOil_type_str());
        tv_oil_no_gun.setText(reductionBean.getOil_name() + "," + reductionBean.getOil_gun() + "号");
        tv_oil_amount.setText(reductionBean.getAmount());
        tv_rx_reduce.setText("- ¥" + reductionBean.getRx_reduce().getReduce());
        tv_channel_reduce.setText("- ¥" + reductionBean.getChannel_reduce().getReduce());
        // The coupon row opens the picker only when the coupon list has at least one entry;
        // otherwise it keeps the onClick listener from initView, whose switch has no case for it.
        if (reductionBean.getGp_coupons() != null && reductionBean.getGp_coupons().getReduce() != null && reductionBean.getGp_coupons().getReduce().size() > 0) {
            tv_coupon_reduce.setText("选择优惠券");
            tv_coupon_reduce.setOnClickListener(v -> showCoupons());
        } else {
            tv_coupon_reduce.setText("暂无可用优惠券");
        }
        //计算实付金额
        tv_real_money.setText("¥" + calculateAmount());
        tv_real_money1.setText(calculateAmount() + "");
        calculateAmount();
    }

    //计算实付金额
    private double calculateAmount() {
        // Amount minus the Rongxin, coupon and channel discounts, worked in BigDecimal and
        // returned as a double. For example, amount 300, Rongxin 10, coupon 0 and channel 5 give
        // 285.0.
        double rxMoney = reductionBean.getRx_reduce().getReduce();
        BigDecimal rxReduce = new BigDecimal(rxMoney);
        // Once a coupon id is set but couponReduce is still 0, the first coupon's money is used as
        // a fallback; before any coupon is picked, couponId is "-1" and this never runs.
        if (!"-1".equals(couponId) && couponReduce == 0 && reductionBean.getGp_coupons() != null && reductionBean.getGp_coupons().getReduce() != null && reductionBean.getGp_coupons().getReduce().size() > 0) {
            couponReduce = reductionBean.getGp_coupons().getReduce().get(0).getCouponMoney();
        }
        // new BigDecimal(double) keeps the exact binary value of the double, so the subtraction is
        // exact on those values and only doubleValue rounds.
        BigDecimal couponReduce1 = new BigDecimal(couponReduce);
        BigDecimal channelReduce = new BigDecimal(reductionBean.getChannel_reduce().getReduce());
        BigDecimal bigDecimalMoney = new BigDecimal(reductionBean.getAmount());
        bigDecimalMoney = bigDecimalMoney.subtract(rxReduce);
        bigDecimalMoney = bigDecimalMoney.subtract(couponReduce1);
        bigDecimalMoney = bigDecimalMoney.subtract(channelReduce);
        // The result can be negative when the discounts add up to more than the amount; nothing
        // here clamps it.
        double money = bigDecimalMoney.doubleValue();
        return money;
    }

    /**
     * Routes the next button, the back arrow and the discount info link; the coupon row is wired
     * separately in showData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Without a bound card, the dialog's confirm button goes to the binding flow and
                // no order is created.
                if (hasCard) {
                    sureOrder();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage("您还没有绑定融信村镇银行卡,是否前去绑定")
                            .setTitle("绑定银行卡")
                            .setPositiveButton("确定", (dialog, which) -> {
                                startBindingCard();
                            })
                            .create()
                            .show();
                }

                break;
            case R.id.head_back:
                finishActivity();
                break;
            case R.id.reduce:
                showReducePop();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the binding screen with REQUEST_CODE; the new card is picked up by requestNetCard in
     * onResume, not by onActivityResult.
     */
    private void startBindingCard() {
        Intent intent = new Intent(SureOrderActivity.this, FaceBidingBankActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only passes the result on to the base class; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancels any order that was created but not paid before the screen goes away.
     */
    @Override
    protected void onDestroy() {
        cancelOrder(orderNum);
        super.onDestroy();
    }

    /**
     * Builds a popup that lists the memo lines of each discount type under its heading, each line
     * indented with six spaces. The two action buttons in the layout are hidden, and the close
     * icon dismisses it.
     */
    private void showReducePop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_oil_reduce, null);
        ImageView ivPopClose = (ImageView) contentView.findViewById(R.id.iv_pop_close);
        TextView tvReselect = (TextView) contentView.findViewById(R.id.tv_reselect);
        TextView tvContinuePay = (TextView) contentView.findViewById(R.id.tv_continue_pay);
        tvReselect.setVisibility(View.GONE);
        tvContinuePay.setVisibility(View.GONE);
        TextView tv_pop_content = (TextView) contentView.findViewById(R.id.tv_pop_content);
        //拼接优惠说明
        StringBuilder content = new StringBuilder();
        if (reductionBean.getRx_reduce() != null) {
            content.append("融信立减优惠说明：");
            content.append("\n");
            content.append("      ");
            for (String section : reductionBean.getRx_reduce().getMemo()) {
                content.append(section);
                content.append("\n");
                content.append("      ");
            }
        }
        if (reductionBean.getChannel_reduce() != null) {
            // Removes the six-space indent left after the last memo line, so the new heading
            // starts right after its newline; this needs at least six characters already in the
            // builder.
            content.delete(content.length() - 6, content.length());
            content.append("\n渠道优惠说明：\n");
            content.append("      ");

            for (String section : reductionBean.getChannel_reduce().getMemo()) {
                content.append(section);
                content.append("\n");
                content.append("      ");
            }
        }
        if (reductionBean.getGp_coupons() != null) {
            content.delete(content.length() - 6, content.length());
            content.append("\n代金券优惠说明：");
            content.append("\n");
            content.append("      ");

            for (String section : reductionBean.getGp_coupons().getMemo()) {
                content.append(section);
                content.append("\n");
                content.append("      ");
            }
        }

        String s = content.toString();
        // Drops only the last character, one space of the final indent; the newline before it
        // stays.
        tv_pop_content.setText(s.substring(0, content.length() - 1));

        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.6f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        customPopWindow.showAtLocation(tv_next, Gravity.BOTTOM, 0, 0);
        ivPopClose.setOnClickListener(v -> customPopWindow.dissmiss());
    }

    /**
     * Shows the coupon list in a popup. Choosing a coupon through its tv_user child stores its id
     * and money, sets the channel discount to zero in both the row and the bean, recalculates the
     * total and closes the popup.
     */
    private void showCoupons() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_oil_coupons, null);
        RecyclerView exchangeRecord = (RecyclerView) contentView.findViewById(R.id.rv_popup_coupons);
        exchangeRecord.setLayoutManager(new LinearLayoutManager(this));
        ImageView ivPopClose = (ImageView) contentView.findViewById(R.id.iv_close);
        OilCouponAdapter adapter = new OilCouponAdapter(exchangeRecord, R.layout.adapter_pop_oil_coupons);
        exchangeRecord.setAdapter(adapter);
        adapter.setData(reductionBean.getGp_coupons().getReduce());

        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.6f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        customPopWindow.showAtLocation(tv_next, Gravity.BOTTOM, 0, 0);

        ivPopClose.setOnClickListener(v -> customPopWindow.dissmiss());

        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                switch (childView.getId()) {
                    case R.id.tv_user:
                        // The id is kept as a string, so it no longer matches "-1" and createOrder
                        // sends it.
                        couponId = "" + adapter.getItem(position).getId();
                        //计算使用代金券后的费用
                        tv_coupon_reduce.setText(adapter.getItem(position).getCouponConditionMoney() + "减" + adapter.getItem(position).getCouponMoney());
                        couponReduce = adapter.getItem(position).getCouponMoney();
                        //使用代金券之后，渠道优惠就会置为0
                        tv_channel_reduce.setText("- ¥0");
                        // The zero is written into reductionBean, so later calls to
                        // calculateAmount and showReducePop also see no channel discount, even if
                        // a different coupon is picked later.
                        reductionBean.getChannel_reduce().setReduce("0");
                        double money = calculateAmount();
                        tv_real_money1.setText(money + "");
                        tv_real_money.setText(money + "");
                        customPopWindow.dissmiss();
                        break;
                }
            }
        });

    }

    /**
     * Reply model for the payment request; payOrder reads only status, where 0 means success, and
     * msg.
     */
    public static class OilPaySuccessBean {

        private int status;
        private String msg;
        private DataBean data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Transaction details in a payment reply; this screen does not read them.
         */
        public static class DataBean {
            private String tx_month;
            private String tx_time;
            private String channel;
            private String tx_date;
            private String Jx_date;
            private String trace_no;
            private String Jx_trace;
            private String tx_code;

            public String getTx_code() {
                return tx_code;
            }

            public void setTx_code(String tx_code) {
                this.tx_code = tx_code;
            }

            public String getJx_date() {
                return Jx_date;
            }

            public void setJx_date(String jx_date) {
                Jx_date = jx_date;
            }

            public String getJx_trace() {
                return Jx_trace;
            }

            public void setJx_trace(String jx_trace) {
                Jx_trace = jx_trace;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public String getTrace_no() {
                return trace_no;
            }

            public void setTrace_no(String trace_no) {
                this.trace_no = trace_no;
            }

            public String getTx_date() {
                return tx_date;
            }

            public void setTx_date(String tx_date) {
                this.tx_date = tx_date;
            }

            public String getTx_month() {
                return tx_month;
            }

            public void setTx_month(String tx_month) {
                this.tx_month = tx_month;
            }

            public String getTx_time() {
                return tx_time;
            }

            public void setTx_time(String tx_time) {
                this.tx_time = tx_time;
            }
        }
    }
}
