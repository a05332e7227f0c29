/*
 * Loads the balance and the charge options in one request and refills the options list. The
 * selected option is kept as the adapter's num, where -1 means none. The pay button checks that
 * selection, then either opens card payment with price, style and tphone extras or calls
 * requestWxCharge. The phone from the balance reply goes into both payment paths, and it stays
 * empty until that reply arrives.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.utils.WxPayUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.GalleyAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.ChargeBean;
import com.garteno.jxqz.http.bean.WalletBean;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;


/**
 * 钱包充值：从钱包余额接口（Wallet/Balance2）取余额和充值档位，选一个档位后用融信卡或微信支付。
 * 融信卡支付成功后 JXQZPayPasswordActivity 打开 ChargeSucceedActivity；
 * 微信支付的结果由 WXPayEntryActivity 按 bean_tag "5" 处理。
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This list is never replaced, only cleared and refilled, and each change is followed by
     * notifyDataSetChanged.
     */
    private final List<ChargeBean.ChargeData.OptionBean> options = new ArrayList<>();
    private GalleyAdapter adapter;
    private TextView tvBalance;
    private TextView tvAmount;
    private RadioButton rbRongxin;
    private RadioButton rbWechat;
    /**
     * Starts as "" and the balance reply maps a null phone to "", so the tphone value is never
     * null.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        setTitle("充值");
        tvBalance = findViewById(R.id.tv_charge_balance);
        tvAmount = findViewById(R.id.tv_charge_amount);
        rbRongxin = findViewById(R.id.rb_pay_rongxin);
        rbWechat = findViewById(R.id.rb_pay_wechat);
        rbRongxin.setChecked(true);
        RecyclerView rvCharge = findViewById(R.id.rv_charge);
        rvCharge.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new GalleyAdapter(this, options);
        // A tap stores the position as the selection, redraws the list to mark it, and shows that
        // option's amount through Util.intToDouble.
        adapter.setListener(position -> {
            adapter.setNum(position);
            adapter.notifyDataSetChanged();
            tvAmount.setText("充值金额：¥" + Util.intToDouble(options.get(position).getAmount()));
        });
        rvCharge.setAdapter(adapter);
        findViewById(R.id.tv_pay_sure).setOnClickListener(this);
        requestBalance();
    }

    private void requestBalance() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "Balance2");
        map.put("userid", User.getInstance().getUserid());
        // The sign is computed after the other fields are in the map, with its key list passed in
        // the order written.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_KEY_PLACEHOLDER"}, map));
        getmDataManager().loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        WalletBean walletBean = JsonUtil.getModel(s, WalletBean.class);
                        // The same reply is parsed twice: once for the wallet fields and once for
                        // the option list.
                        ChargeBean.ChargeData chargeData = JsonUtil.getModel(s, ChargeBean.ChargeData.class);
                        if (walletBean != null) {
                            phone = walletBean.getPhone() == null ? "" : walletBean.getPhone();
                            tvBalance.setText("当前余额：¥" + Util.intToDouble(walletBean.getBalance()));
                        }
                        // Options are cleared even when the reply has none, and the selection goes
                        // back to -1, so an old index never points into a new list.
                        options.clear();
                        if (chargeData != null && chargeData.getOption() != null) {
                            options.addAll(chargeData.getOption());
                        }
                        adapter.setNum(-1);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Rejects both no selection (-1) and an index past the end of the list, for example when
        // the list has been emptied.
        if (adapter.getNum() < 0 || adapter.getNum() >= options.size()) {
            toast("请选择充值金额");
            return;
        }
        String amount = options.get(adapter.getNum()).getAmount();
        // If neither button is checked, nothing happens. The card option is checked in onCreate.
        if (rbRongxin.isChecked()) {
            Intent intent = new Intent(this, JXQZPayCardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("price", amount);
            bundle.putString("style", "charge");
            bundle.putString("tphone", phone);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (rbWechat.isChecked()) {
            requestWxCharge(this, amount, phone);
        }
    }

    /**
     * 向充值接口（Wallet/OnlnRchg3）要微信预支付单（pay_type 1），交给微信；钱包页（WalletOneActivity）的充值也走这里
     */
    public static void requestWxCharge(BaseActivity activity, String amount, String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "OnlnRchg3");
        map.put("userid", User.getInstance().getUserid());
        map.put("pay_amount", amount);
        map.put("tphone", phone);
        map.put("pay_type", "1");
        // The sign covers pay_amount, pay_type and tphone, but not userid.
        map.put("sign", StringUtil.getSginString(new String[]{"qazxsw", "pay_amount", "pay_type", "c", "m", "v", "tphone"}, map));
        // This method returns without a result, so callers such as onClick do not see the payment
        // outcome here.
        WxPayUtil.request(activity, "https://www.payments.example:1343/apicontrol/CvsSafe2/", map, "5");
    }
}
