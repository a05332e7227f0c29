/*
 * Fetches and shows the wallet balance after a successful top-up. On creation it posts a signed
 * Wallet/Balance2 request for the current user and writes the returned balance into tvBalance when
 * the response arrives. Either button closes both this screen and the charge screen behind it, and
 * the trade-record button first opens the trade record list.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.WalletBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import java.util.HashMap;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

/**
 * 钱包充值成功：显示充值后的余额（Wallet/Balance2），可查看交易记录或回到钱包。
 */
public class ChargeSucceedActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_succeed);
        setTitle("充值成功");
        tvBalance = findViewById(R.id.tv_charge_balance);
        findViewById(R.id.tv_trade_record).setOnClickListener(this);
        findViewById(R.id.tv_charge_finish).setOnClickListener(this);
        // The request is sent only after the views are bound, because the response callback writes
        // into tvBalance.
        requestBalance();
    }

    private void requestBalance() {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "Balance2");
        map.put("userid", User.getInstance().getUserid());
        // The sign is built from the listed key names and the map as filled so far, so it must
        // come after v, m, c and userid are put.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_KEY_PLACEHOLDER"}, map));
        getmDataManager().loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        WalletBean walletBean = JsonUtil.getModel(s, WalletBean.class);
                        // A response that does not parse into WalletBean leaves the balance text
                        // unchanged.
                        if (walletBean != null) {
                            tvBalance.setText("当前余额：¥" + Util.intToDouble(walletBean.getBalance()));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_trade_record) {
            ABAppUtil.moveTo(this, TradeRecordActivity.class);
        }
        // Both buttons end here, so the charge form is finished along with this screen whichever
        // one was tapped.
        finishActivity(ChargeActivity.class);
        finish();
    }
}
