/*
 * Shows the wallet balance and a grid of top-up amounts, and routes each button to its next
 * screen. Each onResume posts a signed balance request again. One reply string is parsed twice,
 * into the balance bean and into the top-up options, and it also sets the phone and the password
 * flag that later clicks read. The confirm button finds the selected option and passes its amount
 * to the card flow or the WeChat flow, depending on which radio button is checked.
 */
package com.garteno.jxqz.module.wallet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ChargeActivity;
import com.garteno.jxqz.activity.FuKuanCodeActivity;
import com.garteno.jxqz.activity.JXQZPayCardActivity;
import com.garteno.jxqz.activity.PayManagerActivity;
import com.garteno.jxqz.activity.SetPayPwdActivity;
import com.garteno.jxqz.activity.TradeRecordActivity;
import com.garteno.jxqz.activity.WalletExchangeActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.ChargeBean;
import com.garteno.jxqz.http.bean.WalletBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import java.util.HashMap;
import java.util.List;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;


/**
 * 我的钱包：余额和充值档位来自 Wallet/Balance2；选档位后用融信卡或微信充值，
 * 另有交易记录、充值卡兑换、钱包付款码和支付管理入口（后两项需先设置支付密码）。
 * 微信充值的结果由 WXPayEntryActivity 按 bean_tag "5" 处理。
 */
public class WalletOneActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvMoney;
    private RadioButton rbRongxin;
    private RadioButton rbWechat;
    private WalletChargeAdapter chargeAdapter;
    /**
     * Starts empty and is replaced only by a non-null phone from the reply, so an empty value
     * means no bound phone and blocks the payment code entry.
     */
    private String phone = "";
    /**
     * Stays false until a reply says otherwise; while it is false, both the payment code and
     * management entries show the set-password dialog.
     */
    private boolean hasPayPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_one);
        setTitle("我的钱包");
        tvMoney = findViewById(R.id.tv_money);
        rbRongxin = findViewById(R.id.rb_pay_rongxin);
        rbWechat = findViewById(R.id.rb_pay_wechat);
        // The card option starts checked, so confirming without touching the radio buttons goes to
        // the card flow.
        rbRongxin.setChecked(true);
        RecyclerView rvCharge = findViewById(R.id.rv_wallet_charge);
        rvCharge.setLayoutManager(new GridLayoutManager(this, 3));
        chargeAdapter = new WalletChargeAdapter(rvCharge, R.layout.item_wallet_charge);
        // Tapping an option marks that index selected, clears every other one, then redraws the
        // grid. With three options and a tap on index 1, the flags become false, true, false.
        chargeAdapter.setOnItemChildClickListener((parent, childView, position) -> {
            List<ChargeBean.ChargeData.OptionBean> options = chargeAdapter.getData();
            for (int i = 0; i < options.size(); i++) {
                options.get(i).setSelect(i == position);
            }
            chargeAdapter.notifyDataSetChanged();
        });
        rvCharge.setAdapter(chargeAdapter);
        findViewById(R.id.tv_pay_sure).setOnClickListener(this);
        findViewById(R.id.tv_trade_record).setOnClickListener(this);
        findViewById(R.id.tv_wallet_charge).setOnClickListener(this);
        findViewById(R.id.tv_pay_code).setOnClickListener(this);
        findViewById(R.id.tv_pay_manager).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the balance and flags each time the screen returns, for example
        // from the top-up, password or exchange screens.
        requestBalance();
    }

    private void requestBalance() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "Balance2");
        map.put("userid", User.getInstance().getUserid());
        // Runs after v, m and c are put, since it receives the map along with those names; its
        // result is added as the sign entry.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_KEY_PLACEHOLDER"}, map));
        getmDataManager().loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        WalletBean walletBean = JsonUtil.getModel(s, WalletBean.class);
                        // The same reply is parsed a second time as top-up data, so the balance
                        // and the options come from one response.
                        ChargeBean.ChargeData chargeData = JsonUtil.getModel(s, ChargeBean.ChargeData.class);
                        if (walletBean != null) {
                            tvMoney.setText("¥" + Util.intToDouble(walletBean.getBalance()));
                            phone = walletBean.getPhone() == null ? "" : walletBean.getPhone();
                            hasPayPwd = walletBean.getHas_payPwd() != 0;
                        }
                        // Options are replaced only when present, so a reply without them keeps
                        // the previous grid and its selection.
                        if (chargeData != null && chargeData.getOption() != null) {
                            chargeAdapter.setData(chargeData.getOption());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Closes the loading dialog on failure too; the earlier balance and flags
                        // stay as they were.
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * Returns the first option whose flag is set, or null when none is selected, which also covers
     * an empty grid.
     */
    private ChargeBean.ChargeData.OptionBean selectedOption() {
        for (ChargeBean.ChargeData.OptionBean option : chargeAdapter.getData()) {
            if (option.isSelect()) {
                return option;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_sure:
                ChargeBean.ChargeData.OptionBean option = selectedOption();
                if (option == null) {
                    toast("请选择充值金额");
                } else if (rbRongxin.isChecked()) {
                    Intent intent = new Intent(this, JXQZPayCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("price", option.getAmount());
                    bundle.putString("style", "charge");
                    bundle.putString("tphone", phone);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (rbWechat.isChecked()) {
                    ChargeActivity.requestWxCharge(this, option.getAmount(), phone);
                }
                break;
            case R.id.tv_trade_record:
                ABAppUtil.moveTo(this, TradeRecordActivity.class);
                break;
            case R.id.tv_wallet_charge:
                ABAppUtil.moveTo(this, WalletExchangeActivity.class);
                break;
            case R.id.tv_pay_code:
                // The phone is checked before the password flag, so a user with no bound phone
                // sees the bind prompt even with a password set.
                if (StringUtil.isEmpty(phone)) {
                    toast("未绑定手机号，请先绑定!");
                } else if (hasPayPwd) {
                    ABAppUtil.moveTo(this, FuKuanCodeActivity.class);
                } else {
                    showSetPasswordDialog();
                }
                break;
            case R.id.tv_pay_manager:
                // Unlike the payment code, this entry is not gated on the phone, and it passes the
                // phone even when it is empty.
                if (hasPayPwd) {
                    ABAppUtil.moveTo(this, PayManagerActivity.class, "phone", phone);
                } else {
                    showSetPasswordDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Not cancelable, so it closes only through its two buttons; the positive button opens
     * password setup in set mode with the current phone.
     */
    private void showSetPasswordDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.notsetpwd)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.setting, (dialog, which) ->
                        ABAppUtil.moveTo(this, SetPayPwdActivity.class, "type", "set", "phone", phone))
                .setCancelable(false)
                .show();
    }
}
