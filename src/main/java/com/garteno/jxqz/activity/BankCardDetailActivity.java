/*
 * Shows one bank card's balance and a paged list of detail records, after the user supplies a
 * password. onCreate reads card_no and opens a BalancePasswordDialog that back and outside taps
 * cannot dismiss. setPassWord stores the password and sends the balance request. A status 0 reply
 * dismisses the dialog, shows the balance and chains to requestNetForJCB, which fills the total
 * and the list. Both requests send the card number, user id and stored password. start_posit and
 * totalNum are shared between requestNetForJCB and the two refresh-layout callbacks to page
 * through records ten at a time.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.JCBDetailAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.BalancePasswordDialog;
import com.garteno.jxqz.http.bean.BalanceBean;
import com.garteno.jxqz.http.bean.JCBDetailBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 银行卡
 */
public class BankCardDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView rvJCBInfo;//详细数据
    private BGARefreshLayout bgaRefreshLayout;//刷新控件
    private TextView tvBalance;
    private TextView tv_card_number;

    private TextView tvJCBearnings;


    private JCBDetailAdapter jcbDetailAdapter;


    /**
     * 1-based start offset sent as Start_posit; 1 means the first page, which replaces the list
     * instead of appending.
     */
    private int start_posit = 1;
    /**
     * Record count from the last detail reply; load-more stops once start_posit passes it, and
     * before any reply it is 0.
     */
    private int totalNum;

    private String card_no;//被点击的卡号
    private String passWord;//被输入的密码
    private BalancePasswordDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_bank_detail);
        setTitle("银行卡");
        try {
            card_no = getIntent().getStringExtra("card_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();


        // Gets the card number, which is null if the extra was missing; the dialog cannot be
        // cancelled, so it closes only through the dismiss calls in the balance reply handler.
        dialog = new BalancePasswordDialog(this, card_no);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    private void initView() {
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bga_refresh_layout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        bgaRefreshLayout.setDelegate(this);

        tvBalance = (TextView) findViewById(R.id.tv_balance_num);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);

        tvJCBearnings = (TextView) findViewById(R.id.tv_jucaibao_earnings_all);

        rvJCBInfo = (RecyclerView) findViewById(R.id.rv_jucaibao_detail);
        rvJCBInfo.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with the RecyclerView and the row layout; requestNetForJCB later
        // replaces or extends its data depending on start_posit.
        jcbDetailAdapter = new JCBDetailAdapter(rvJCBInfo, R.layout.bga_jcb_detail_item);
        rvJCBInfo.setAdapter(jcbDetailAdapter);

        ((TextView) findViewById(R.id.tv_calculation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ABAppUtil.moveTo(BankCardDetailActivity.this, JCBEarningsCalculate.class);
            }
        });


    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
        // The request is sent before masking, so it still goes out if the substring below throws.
        requestNetForBalance();


        // Needs card_no to be at least 16 characters. Indices 3 to 15 are replaced with the mask,
        // e.g. 6222021234567890123 becomes 622 **** **** **** *123. replace swaps every occurrence
        // of that 13-character run, not just its position.
        String s = card_no.substring(3, 16);
        tv_card_number.setText(card_no.replace(s, " **** **** **** *"));

    }

    public void requestNetForBalance() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "RxCard");
        map.put("class", "CardBalance");
        map.put("sign", "123456");
        map.put("Ac_no", card_no);
        map.put("userid", User.getInstance().getUserid());
        map.put("passwd", getPassWord());
        // The loading dialog is shown on subscribe and cancelled on both completion and error, so
        // it never stays up after either outcome.
        mDataManager.loadPostJsonResponse("https://www.shop-backend.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog();
                super.onSubscribe(d);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                cancelLoadingDialog();

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                cancelLoadingDialog();
            }

            @Override
            public void onNext(String s) {
                BalanceBean balanceBean = JsonUtil.getModel(s, BalanceBean.class);
                // Branches on the reply status. Only status 0 shows data and starts the detail
                // request. Status 1 clears the dialog's password field so the user can retry. 2
                // and 4 open FaceAddBankActivity with the card number. 3 opens
                // ChangeMobileActivity with type 1. 9 closes this screen. Any other value only
                // shows the server message.
                if (balanceBean.getStatus() == 0) {
                    dialog.dismiss();
                    //成功
                    BalanceBean.DataBean balanceRmb = balanceBean.getData();
                    if (balanceRmb != null) {
                        // tx_amt must be a plain integer string, or parseInt throws and the
                        // balance is not shown.
                        String enoughMoney = Util.getMoney("" + (Integer.parseInt(balanceRmb.getTx_amt())), 0);
                        tvBalance.setText(enoughMoney);
                        requestNetForJCB();
                    }
                } else if (balanceBean.getStatus() == 1) {
                    //密码错误
                    dialog.activity_set_password.setPassword("");
                    ToastUtils.showToast(balanceBean.getMsg());
                } else if (balanceBean.getStatus() == 2 || balanceBean.getStatus() == 4) {
                    ABAppUtil.moveTo(BankCardDetailActivity.this, FaceAddBankActivity.class, "card_no", card_no);
                    ToastUtils.showToast(balanceBean.getMsg());
                } else if (balanceBean.getStatus() == 3) {
                    ABAppUtil.moveTo(BankCardDetailActivity.this, ChangeMobileActivity.class, "type", "1");
                    ToastUtils.showToast(balanceBean.getMsg());
                } else if (balanceBean.getStatus() == 9) {
                    dialog.dismiss();
                    finish();
                    ToastUtils.showToast(balanceBean.getMsg());
                } else {
                    ToastUtils.showToast(balanceBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is the value of Activity.RESULT_CANCELED; for request code 100 the balance
        // is fetched again with the stored password.
        if (requestCode == 100 && resultCode == 0) {
            requestNetForBalance();
        }


    }

    public void requestNetForJCB() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "RxCard");
        map.put("class", "JCBInfo");
        map.put("sign", "123456");
        map.put("Ac_no", card_no);
        map.put("userid", User.getInstance().getUserid());
        map.put("passwd", getPassWord());
        map.put("Start_posit", start_posit + "");
        // Uses a fresh DataManager on the application context and loadPostJsonInfo, not the
        // activity's mDataManager, and shows no loading dialog; the refresh layout's own
        // indicators serve instead.
        DataManager dataManager = new DataManager(JxqzApplication.getInstance());
        dataManager.loadPostJsonInfo("https://www.shop-backend.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
            }

            @Override
            public void onNext(String s) {
                // Stops both indicators before parsing, so a malformed reply cannot leave the
                // spinner running even if parsing throws below.
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
                JCBDetailBean.DataBeanX jcbDetailBean = JsonUtil.getModel(s, JCBDetailBean.DataBeanX.class);
                // A reply without data leaves totalNum, the total and the list unchanged.
                if (jcbDetailBean== null||jcbDetailBean.getData()==null){
                    return;
                }
                String enoughMoney = Util.getMoney("" + (Integer.parseInt(jcbDetailBean.getData().getTx_amt())), 0);
                // total_number must be an integer string, like tx_amt, or the list is not updated.
                totalNum = Integer.parseInt(jcbDetailBean.getData().getTotal_number());
                tvJCBearnings.setText(enoughMoney);
                if (start_posit == 1) {
                    jcbDetailAdapter.setData(jcbDetailBean.getData().getTotal_data());
                } else {
                    jcbDetailAdapter.addMoreData(jcbDetailBean.getData().getTotal_data());
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh resets to the first page and asks for the balance again; a status 0
        // balance reply also triggers its own detail request.
        start_posit = 1;
        requestNetForBalance();
        requestNetForJCB();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances before checking, e.g. with totalNum 25: 1 to 11 loads, 11 to 21 loads, 21 to 31
        // returns false without a request. start_posit stays past the end until a refresh resets
        // it.
        start_posit = start_posit + 10;
        if (start_posit > totalNum) {
            return false;
        }
        requestNetForJCB();
        return true;
    }
}
