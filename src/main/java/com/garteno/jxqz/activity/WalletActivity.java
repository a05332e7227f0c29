/*
 * Shows the wallet balance and an advert banner, and routes the user to payment, recharge and
 * record screens. requestNet posts a signed balance request on create and on every resume, then
 * fills in the balance, stores the bound phone and marks the pay password as set. The flag field
 * can also be set by an RxBus event. The pay manager and pay code entries check it and, when it is
 * false, offer a dialog that leads to SetPayPwdActivity. The pay code entry also requires a bound
 * phone.
 */
package com.garteno.jxqz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.http.bean.WalletBean;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.NetWorkImageHolderView;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvWalletExchange;
    private ConvenientBanner<String> banner;
    private TextView tvMoney;
    NetWorkImageHolderView holderView;
    /**
     * True once the server reports a pay password or an RxBus "hasSet" event arrives; nothing
     * shown here sets it back to false.
     */
    private boolean flag = false;
    /**
     * Phone bound to the wallet as returned by the balance response; null until the first response
     * arrives.
     */
    private String phone;
    /**
     * Dialog button listeners built lazily by showDialog and reused by every later dialog.
     */
    private DialogInterface.OnClickListener cancelOnClickListener;
    private DialogInterface.OnClickListener listener;
    private RxBus rxBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wallet);
        rxBus = RxBus.getDefault();
        // Listens for RxBusBean events addressed to "WalletActivity"; an info of "hasSet" lets the
        // password-guarded entries open at once, without waiting for the next balance reload.
        // Errors from the stream are ignored, and the subscription is kept in the inherited
        // mSubscription field.
        mSubscription = rxBus.toObservable(RxBusBean.class).subscribe(new Consumer<RxBusBean>() {
            @Override
            public void accept(RxBusBean rxBusBean) throws Exception {
                if ("WalletActivity".equals(rxBusBean.type)) {
                    switch (rxBusBean.info) {
                        case "hasSet"://已设置支付密码
                            flag = true;
                            break;
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        setTitle("我的钱包");
        initView();
        requestNet();


    }




    /**
     * onResume runs right after onCreate and again whenever the user comes back from a screen this
     * one opens, so the balance, phone and flag are reloaded each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestNet();
    }




    /**
     * Posts the balance request and, on success, updates the balance text, phone, password flag
     * and banner; the loading dialog closes on both success and error.
     */
    private void requestNet() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "Balance2");
        map.put("userid", User.getInstance().getUserid());
        // The sign entry is computed from the map, so it is added only after the other parameters
        // are in place.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_KEY_PLACEHOLDER"}, map));
        mDataManager.loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        final WalletBean walletBean = JsonUtil.getModel(s, WalletBean.class);
                        String balance = walletBean.getBalance();
                        // For a balance of "12.50" the label reads ¥12.50元.
                        tvMoney.setText( "¥"+balance + "元");
                        int has_payPwd = walletBean.getHas_payPwd();
                        phone = walletBean.getPhone();
                        // Any nonzero has_payPwd counts as set; zero leaves flag as it was, so a
                        // true value set earlier by an event is kept.
                        if (has_payPwd != 0) {
                            flag = true;
                        }
                        //设置轮播图
                        ArrayList<String> list = new ArrayList<>();
                        list.add(walletBean.getAdvert().getAdvert_img());
                        banner
                                .setPages(new CBViewHolderCreator() {
                                    @Override
                                    public NetWorkImageHolderView createHolder() {
                                        return holderView==null?new NetWorkImageHolderView():holderView;
                                    }
                                }, list)
                                .setPointViewVisible(false)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                       // Advert type "0" opens the product by goods_id, "1" opens
                                       // an article passing the same goods_id as content_id, "2"
                                       // opens the advert url in WebViewActivity, and any other
                                       // type does nothing.
                                       switch (walletBean.getAdvert().getType()){
                                           case "0"://商品
                                               ABAppUtil.moveTo(WalletActivity.this,NewGoodActivity.class,"ID",walletBean.getAdvert().getGoods_id());

                                               break;
                                           case "1"://资讯
                                               ABAppUtil.moveTo(WalletActivity.this,InformationParticularsAllActivity.class,"content_id",walletBean.getAdvert().getGoods_id());

                                               break;
                                           case "2"://外链
                                               ABAppUtil.moveTo(WalletActivity.this,WebViewActivity.class,"url",walletBean.getAdvert().getUrl());

                                               break;
                                       }

                                    }
                                });


                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        cancelLoadingDialog();
                    }

                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "我的钱包");

        tvMoney = (TextView) findViewById(R.id.tv_money);
        banner = (ConvenientBanner) findViewById(R.id.banner);
        findViewById(R.id.tv_pay_manager).setOnClickListener(this);//支付管理
        findViewById(R.id.tv_wallet_charge).setOnClickListener(this);//充值卡兑换
        findViewById(R.id.tv_trade_record).setOnClickListener(this);//交易记录
        findViewById(R.id.tv_pay_code).setOnClickListener(this);//钱包付款码
        findViewById(R.id.tv_chongzhi).setOnClickListener(this);//充值
    }

    /**
     * Pay manager and pay code need a pay password. Pay code first needs a bound phone and returns
     * before the password check when none is set. Trade record, recharge and card exchange open
     * directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_manager://支付管理
                if (hasSetPwd()) {
                    ABAppUtil.moveTo(this, PayManagerActivity.class,"phone",phone);
                } else {
                    showDialog();
                }

                break;
            case R.id.tv_trade_record://交易记录
                ABAppUtil.moveTo(this, TradeRecordActivity.class);
                break;
            case R.id.tv_pay_code://钱包付款码
                if(TextUtil.isEmpty(phone)){
                    toast("未绑定手机号，请先绑定!");
                    return;
                }
                if (hasSetPwd()) {
                    ABAppUtil.moveTo(this, FuKuanCodeActivity.class);
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "钱包付款码");
                } else {
                    showDialog();
                }

                break;


            case R.id.tv_chongzhi://充值
                ABAppUtil.moveTo(this, ChargeActivity.class);
                break;
            case R.id.tv_wallet_charge://充值卡兑换
                ABAppUtil.moveTo(this, WalletExchangeActivity.class);
                break;
        }
    }

    /**
     * Modal prompt for an unset pay password: the negative button only closes it, and
     * setCancelable(false) means back or an outside tap cannot dismiss it.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setMessage(R.string.notsetpwd);

        if (cancelOnClickListener == null) {
            cancelOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
        }
        if (listener == null) {
            listener = (dialog, which) -> {
                // Reads phone when the button is tapped, so it passes the value from the latest
                // balance response.
                ABAppUtil.moveTo(WalletActivity.this, SetPayPwdActivity.class, "type","set", "phone", phone);
            };
        }
        builder.setNegativeButton(R.string.cancel, cancelOnClickListener);
        builder.setPositiveButton(R.string.setting, listener);
        builder.setCancelable(false);
        builder.show();

    }

    private boolean hasSetPwd() {
        return flag;
    }
}
