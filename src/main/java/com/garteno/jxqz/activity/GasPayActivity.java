/*
 * Shows a utility bill payment screen for an account that was already looked up, checks the amount
 * the user enters, and submits a payment order to a remote endpoint. onCreate binds the views in
 * initView and then runs setData, which reads the Intent extras "project", "data_bean", "user_num"
 * and "sPaymentBean", fills the labels, and adds one row per item in the info list. Tapping the
 * payment view runs the checks in onClick and requires a phone-style username; requestGoods then
 * posts the form, and getDataGoods parses the reply and opens the payment-mode screen with the
 * order number. The fields amountPayment, usedBean, initialBean and usableBean are shared by the
 * text watchers and actualAmount, which work out how much is left to pay once beans are applied.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.CompanyBean;
import com.garteno.jxqz.http.response.GasPayResponse;
import com.garteno.jxqz.http.response.SimpleResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One screen instance serves one looked-up account; the fields below hold that account's values
 * between setData, the watchers and the request.
 */
public class GasPayActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCurrentBalance;
    private TextView tvCompany;
    private ImageView ivProjectImg;
    private TextView tvPaymentProject;
    private TextView tvUserName;
    private TextView tvUserInformation;
    private TextView tvUserNum;
    private TextView tvUsableBalance;
    private TextView tvOweAmount;
    private EditText etPayNum;
    /**
     * Stays null when the "project" or "data_bean" extra is missing, and onClick then submits
     * nothing.
     */
    private SimpleResponse.DataBean dataSearchBean;
    private LinearLayout ll_user_info;
    private TextView tvResidualBean;
    private EditText etPrintBean;
    private TextView tvPayTotalPrice;
    private Button btnSureOrder;
    private String project;
    /**
     * The starting value of 10 holds only until actualAmount overwrites it with initialBean minus
     * usedBean.
     */
    private double usableBean = 10;
    private double amountPayment;//缴费金额
    /**
     * Assigned inside the amount check in onClick, then sent as amt_jf and passed on again as
     * price_market in getDataGoods.
     */
    private String payNum;//缴费金额
    private double realPayment = 0;//实际支付金额
    /**
     * Upper bound for usedBean, enforced by the bean watcher.
     */
    private double initialBean;
    /**
     * Beans applied to this payment; both watchers clamp it so it is never more than the payment
     * amount or initialBean.
     */
    private double usedBean;
    private TextView tvPayment;
    private String userNum;
    private String userName;
    private double userBalance;
    private String feeType;
    private String content_id;
    /**
     * JSON text of the account's info list, sent unchanged as the heatInfo parameter.
     */
    private String heatInfo;
    private CompanyBean.SPaymentBean sPaymentBean;
    private final String TAG = "GasPayActivity";
    private List<PaymentUserInfo> paymentUserInfos;
    private String userAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_pay);
        initView();
        // If setData throws partway, for example on a null name in replace, the screen keeps
        // whatever was filled before the failure instead of crashing.
        try {
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end use the same page name, so each visible stretch between onResume
        // and onPause is recorded as one view.
        MobclickAgent.onPageStart("在线缴费界面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("在线缴费界面");
        MobclickAgent.onPause(this);
    }

    /**
     * Both "project" and "data_bean" must be present; otherwise project becomes "" and no account
     * values are read.
     */
    private void setData() {
        paymentUserInfos = new ArrayList<>();
        if (getIntent().getStringExtra("project") != null && getIntent().getSerializableExtra("data_bean") != null) {
            project = getIntent().getStringExtra("project");
            dataSearchBean = (SimpleResponse.DataBean) getIntent().getSerializableExtra("data_bean");
            heatInfo = new Gson().toJson(dataSearchBean.getInfo());
            userNum = getIntent().getStringExtra("user_num");
            // Every space is removed, not only leading and trailing ones, so "A B" becomes "AB";
            // the result is also sent as dsuser_name.
            userName = dataSearchBean.getDsuser_name().replace(" ", "");
            sPaymentBean = (CompanyBean.SPaymentBean) getIntent().getSerializableExtra("sPaymentBean");
            // A positive tx_amt is treated as the amount owed and taken as the balance, for
            // example 35.5; at zero or below, amt_jieyu is used instead.
            if (dataSearchBean.getTx_amt() > 0) {
                userBalance = dataSearchBean.getTx_amt();
            } else {
                userBalance = dataSearchBean.getAmt_jieyu();
            }
            // Rows are added only when the info list is non-empty; a null list skips this step.
            if (dataSearchBean.getInfo() != null && dataSearchBean.getInfo().size() > 0) {
                showInfos();
            }
            // Runs after showInfos, so the address from dsaddress replaces any value showInfos
            // left in userAddress.
            userAddress = dataSearchBean.getDsaddress().replace(" ", "");
        } else {
            project = "";
        }
        // When the "sPaymentBean" extra is missing, none of the header labels are filled.
        if (sPaymentBean != null) {
            feeType = sPaymentBean.getType();
            tvPaymentProject.setText(sPaymentBean.getPayment());
            tvCompany.setText(sPaymentBean.getName());
            ivProjectImg.setImageResource(sPaymentBean.getResource());
            tvUserNum.setText(userNum);
            tvUserName.setText(userName);
            tvUserInformation.setText(userAddress);
            // Dividing by 100 always terminates, so divide needs no rounding mode. For example
            // "1250" gives 12.5. A null qn_amt leaves both values null.
            BigDecimal bigfoot = dataSearchBean.getQn_amt() == null ? null : new BigDecimal(dataSearchBean.getQn_amt()).divide(new BigDecimal("100"));
            BigDecimal bigFoot = dataSearchBean.getQn_amt() == null ? null : new BigDecimal(dataSearchBean.getQn_amt()).divide(new BigDecimal("100"));
            // Fee types "10", "09", "04" and "11" lock the amount field so it keeps any prefilled
            // value; other types leave it editable.
            if ("10".equals(feeType)) {
                etPayNum.setEnabled(false);
            } else if ("09".equals(feeType)) {
                etPayNum.setEnabled(false);
            } else if ("04".equals(feeType)) {
                etPayNum.setEnabled(false);
            } else if ("11".equals(feeType)) {
                etPayNum.setEnabled(false);
            }
            // With an amount owed, for example tx_amt 35.5, the label reads as arrears and the
            // amount field is prefilled with "35.5".
            if (dataSearchBean.getTx_amt() > 0) {
                tvCurrentBalance.setText("当前欠费总金额(￥)");
                tvUsableBalance.setText(dataSearchBean.getTx_amt() + "");//欠缴总计
                etPayNum.setText(dataSearchBean.getTx_amt() + "");
            } else {
                // At zero or a negative tx_amt, the absolute value is shown as available funds,
                // for example -20.0 shows "20.0", and the amount field stays empty.
                tvCurrentBalance.setText("当前可用金额(￥)");
                tvUsableBalance.setText(Math.abs(dataSearchBean.getTx_amt()) + "");//可用总计
            }
        }
    }

    /**
     * Must run before setData, which writes into these views; only tvPayment and btnSureOrder get
     * click handling.
     */
    private void initView() {
        setTitle("便捷缴费");
        tvCurrentBalance = (TextView) findViewById(R.id.current_balance);
        tvCompany = (TextView) findViewById(R.id.tv_pay_company);
        ivProjectImg = (ImageView) findViewById(R.id.iv_project_img);
        tvPaymentProject = (TextView) findViewById(R.id.tv_payment_project);
        tvUserName = (TextView) findViewById(R.id.tv_gas_name);
        tvUserInformation = (TextView) findViewById(R.id.tv_gas_user_information);
        tvUserNum = (TextView) findViewById(R.id.tv_gas_num);
        tvUsableBalance = (TextView) findViewById(R.id.tv_gas_usable_balance);
        tvOweAmount = (TextView) findViewById(R.id.tv_gas_owe_amount);
        etPayNum = (EditText) findViewById(R.id.et_pay_num);
        ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
        tvResidualBean = (TextView) findViewById(R.id.tv_residual_bean);
        etPrintBean = (EditText) findViewById(R.id.et_print_bean);
        tvPayTotalPrice = (TextView) findViewById(R.id.tv_pay_total_price);
        btnSureOrder = (Button) findViewById(R.id.bt_sure_submit_order);
        tvPayment = (TextView) findViewById(R.id.tv_payment);
        tvPayment.setOnClickListener(this);
        btnSureOrder.setOnClickListener(this);
    }

    /**
     * Attaches two watchers that keep the amount and bean fields consistent, each ending with a
     * call to actualAmount.
     */
    private void setTextListener() {

        etPayNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as zero; non-numeric text such as a lone "." makes
                // parseDouble throw.
                if (TextUtils.isEmpty(s)) {
                    amountPayment = 0;
                } else {
                    amountPayment = Double.parseDouble(String.valueOf(etPayNum.getText()));

                }
                // When the amount drops below the beans already applied, the beans are cut to
                // match; for example, used 50 with a new amount of 30 sets the bean field to
                // "30.0" and usedBean to 30.
                if (amountPayment < usedBean) {
                    Toast.makeText(GasPayActivity.this, "已自动为您使用" + amountPayment + "晋享豆", Toast.LENGTH_LONG).show();
                    if (amountPayment == 0) {
                        etPrintBean.setText("");
                    } else {
                        etPrintBean.setText(amountPayment + "");
                    }
                    usedBean = amountPayment;
                }
                actualAmount();
            }
        });

        etPrintBean.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the bean field means no beans are used.
                if (TextUtils.isEmpty(s)) {
                    usedBean = 0;
                } else {
                    usedBean = Double.parseDouble(String.valueOf(etPrintBean.getText()));

                }
                // setText here fires this watcher again with the clamped value, which then passes
                // both checks, so the nesting stops after one round; for example, amount 30 with
                // 40 typed becomes "30.0".
                if (usedBean > amountPayment) {
                    Toast.makeText(GasPayActivity.this, "您只需要支付" + amountPayment + "晋享豆", Toast.LENGTH_LONG).show();
                    etPrintBean.setText(amountPayment + "");
                    usedBean = amountPayment;
                }
                // Runs after the amount clamp, so usedBean ends at the smaller of the amount and
                // initialBean.
                if (usedBean > initialBean) {
                    Toast.makeText(GasPayActivity.this, "您暂时拥有" + initialBean + "晋享豆豆", Toast.LENGTH_LONG).show();
                    etPrintBean.setText(initialBean + "");
                    usedBean = initialBean;
                }
                actualAmount();
            }
        });

    }

    /**
     * realPayment is the amount minus the beans, for example 30 - 12 = 18.0; a zero result is
     * shown as "0.01元". With no amount, only a prompt appears and the previous total stays.
     */
    private void actualAmount() {
        if (amountPayment == 0) {
            Toast.makeText(GasPayActivity.this, "请您输入缴费金额", Toast.LENGTH_LONG).show();
        } else {
            realPayment = amountPayment - usedBean;
            if (realPayment == 0) {
                tvPayTotalPrice.setText("0.01元");
            } else {
                tvPayTotalPrice.setText(realPayment + "");
            }
        }
        // Remaining beans are initialBean minus usedBean; the final setText replaces the labelled
        // text with the bare number, for example "88.0".
        usableBean = initialBean - usedBean;
        if (usableBean == 0) {
            tvResidualBean.setText("晋享豆（剩余0");
        } else {
            tvResidualBean.setText("晋享豆（剩余" + usableBean + ")");
        }
        tvResidualBean.setText(usableBean + "");

    }

    @Override
    public void onClick(View v) {
        // The submit button only recomputes the totals; tv_payment is the view that validates the
        // amount and places the order.
        switch (v.getId()) {
            case R.id.bt_sure_submit_order:
                actualAmount();
                break;
            case R.id.tv_payment://支付按钮
                if (TextUtils.isEmpty(etPayNum.getEditableText())) {
                    new AutoDialog(this).setContent("缴费金额不能为空").show();
                } else {
                    // payNum is assigned only when dataSearchBean is non-null. The amount must be
                    // at least tx_amt: with 35.5 owed, entering 30 shows the dialog, and a tx_amt
                    // of zero or less lets any amount pass.
                    if (dataSearchBean != null && Double.parseDouble(payNum = etPayNum.getText().toString()) < dataSearchBean.getTx_amt()) {
                        new AutoDialog(this).setContent("缴费金额应大于欠费金额").show();
                    } else if ("0".equals(etPayNum.getText().toString())) {
                        new AutoDialog(this).setContent("缴费金额不能为0").show();
                    } else {
                        if (dataSearchBean != null) {
                            // The username must pass Util.isPhone and be longer than 10
                            // characters; otherwise the user is sent to ChangeMobileActivity with
                            // type "1" to bind a number.
                            if (Util.isPhone(User.getInstance().getUsername()) && User.getInstance().getUsername().length() > 10) {
                                requestGoods(payNum);
                            } else {
                                Toast.makeText(this, "请绑定您的手机号", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(this, ChangeMobileActivity.class);
                                intent.putExtra("type", "1");
                                startActivity(intent);
                            }
                        }
                    }
                }
        }
    }

    private void showInfos() {
        // Adds one inflated row per info item to ll_user_info; the local views shadow the
        // same-named fields, so the header views stay untouched.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dataSearchBean.getInfo().size(); i++) {
            userAddress = sb.toString();
            View inflate = LayoutInflater.from(this).inflate(R.layout.payment_user_info, null);
            TextView tvUserInformation = (TextView) inflate.findViewById(R.id.tv_gas_user_information);
            TextView tvUserNum = (TextView) inflate.findViewById(R.id.tv_gas_num);
            TextView tvLifeType = (TextView) inflate.findViewById(R.id.tv_life_type);
            TextView currentBalance = (TextView) inflate.findViewById(R.id.current_balance);
            TextView tvUsableBalance = (TextView) inflate.findViewById(R.id.tv_gas_usable_balance);
            tvUserNum.setText(dataSearchBean.getInfo().get(i).getArea_price() + "");
            tvUserInformation.setText(dataSearchBean.getInfo().get(i).getArea() + "");
            // Option "W" and option "N" each get their own label; any other option keeps the label
            // text from the layout.
            if ("W".equals(dataSearchBean.getInfo().get(i).getOption())) {
                tvLifeType.setText("卫生费");
            } else if ("N".equals(dataSearchBean.getInfo().get(i).getOption())) {
                tvLifeType.setText("暖气费");
            }

            tvUsableBalance.setText(dataSearchBean.getInfo().get(i).getPrice() + "");

            ll_user_info.addView(inflate);
        }
    }

//提交缴费订单
    public void requestGoods(String payNum) {
        // The loading dialog opened here is closed in both onNext and onError, so a failed request
        // does not leave it showing.
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Order");
        params.put("class", "Zxjf2");
        params.put("sign", "123456");
        params.put("type", "1");
        params.put("userid", User.getUser().getUserid());
        params.put("fee_type", feeType);
        params.put("dsuser_name", userName);
        params.put("amt_jf", payNum);
        // qn_amt and ws_amt are sent only as a pair; if either is null, both are left out.
        if (dataSearchBean.getQn_amt() != null && dataSearchBean.getWs_amt() != null) {
            params.put("qn_amt", dataSearchBean.getQn_amt());
            params.put("ws_amt", dataSearchBean.getWs_amt());
        }
        // For fee type "01" the signed tx_amt is split: 35.5 sends tx_amt "35.5" and amt_jieyu
        // "0", while -20.0 sends amt_jieyu "20.0" and tx_amt "0". Other types send both values as
        // stored.
        if ("01".equals(feeType)) {
            if (dataSearchBean.getTx_amt() > 0) {
                params.put("amt_jieyu", 0 + "");
                params.put("tx_amt", Math.abs(dataSearchBean.getTx_amt()) + "");
            } else {
                params.put("amt_jieyu", Math.abs(dataSearchBean.getTx_amt()) + "");
                params.put("tx_amt", "0");
            }

        } else {
            params.put("amt_jieyu", dataSearchBean.getAmt_jieyu() + "");
            params.put("tx_amt", dataSearchBean.getTx_amt() + "");
        }
        params.put("heatInfo", heatInfo);//清单的集合
        params.put("dsaddress", userAddress);
        // The user number is encoded from the platform default charset bytes, and the DEFAULT flag
        // adds a trailing line break to the Base64 text.
        params.put("user_idno", Base64.encodeToString(userNum.getBytes(), Base64.DEFAULT));
        params.put("Sel_trace", dataSearchBean.getSel_trace());
        String appUrl = "https://www.payment-host.example/apiSafe2/";
        // On success the raw reply string goes to getDataGoods, which does all parsing and error
        // display.
        mDataManager.loadPostJsonResponse(appUrl, params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        cancelLoadingDialog();
                        getDataGoods(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * A null reply is reported as a timeout; a non-null reply is parsed into GasPayResponse.
     */
    private void getDataGoods(String data) {
        if (data != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<GasPayResponse>() {
            }.getType();
            GasPayResponse gasPayResponse = gson.fromJson(data, type);
            // The status is compared as text, so a numeric 0 or the string "0" both count as
            // success; success with null data opens nothing.
            if ("0".equals(gasPayResponse.getStatus() + "")) {
                if (gasPayResponse.getData() != null) {
                    Intent intent = new Intent(this, NewZaiXianModeOfPaymentActivity.class);
                    GasPayResponse.DataBean data1 = gasPayResponse.getData();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNumber", data1.getOrder_number());
                    bundle.putString("isPayLife", "true");
                    bundle.putString("tag", "payLife");
                    // Passes on the amount captured in onClick, not the field's current text,
                    // along with the same account values that were posted.
                    bundle.putString("price_market", payNum);
                    bundle.putString("Sel_trace", dataSearchBean.getSel_trace());
                    bundle.putString("dsaddress", userAddress);
                    bundle.putString("dsuser_name", userName);
                    bundle.putString("feeType", feeType);
                    bundle.putString("user_idno", userNum);
                    if (dataSearchBean.getQn_amt()!=null&&dataSearchBean.getWs_amt()!=null){
                        bundle.putString("qn_amt", dataSearchBean.getQn_amt());
                        bundle.putString("ws_amt", dataSearchBean.getWs_amt());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                // Shows the server message through the application context, so it does not depend
                // on this screen still being open.
                Toast.makeText(JxqzApplication.getInstance(), gasPayResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    private void requestGasNet() {
    }

    private void requestWaterNet() {
    }

    /**
     * Holder for one info row: area, area_price, an integer total price, and an option code that
     * showInfos maps to a fee label.
     */
    public static class PaymentUserInfo {
        private double area;//清单1
        private double area_price;//清单2
        private int price;//总价
        private String option;//取暖费，卫生费

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public double getArea() {
            return area;
        }

        public void setArea(double area) {
            this.area = area;
        }

        public double getArea_price() {
            return area_price;
        }

        public void setArea_price(double area_price) {
            this.area_price = area_price;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

}
