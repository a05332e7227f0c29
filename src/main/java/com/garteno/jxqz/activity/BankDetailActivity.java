/*
 * Shows one bank card's balance and a paged list of earnings records, both fetched with a password
 * the user supplies first. onCreate reads card_no, sets up the list and shows an uncancellable
 * dialog. setPassWord stores the password and starts the balance request. A status 0 reply closes
 * the dialog, shows the balance and chains the earnings request, while other statuses clear the
 * input, open another screen or finish. start_posit selects the earnings page: load-more adds 10
 * until it passes totalNum, refresh resets it to 1, and each reply replaces or extends the adapter
 * accordingly.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.HashMap;

public class BankDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private TextView tvBalance;
    private TextView tvJCBearnings;
    private RecyclerView rvJCBInfo;
    private JCBDetailAdapter jcbDetailAdapter;
    private String card_no;         //银行卡号
    /**
     * Password prompt built for card_no; in this class it is dismissed on balance status 0 or 9,
     * and its input is cleared on status 1.
     */
    private BalancePasswordDialog dialog;
    /**
     * Sent as passwd by both requests, so it must be set through setPassWord before either runs;
     * it stays null until then.
     */
    private String passWord;
    /**
     * 1-based start position of the earnings page, sent as Start_posit; 1 means the reply replaces
     * the list, anything larger means it is appended.
     */
    private int start_posit = 1;
    /**
     * Record count from the latest earnings reply; it is 0 until one arrives, so an early
     * load-more (1 + 10 = 11 > 0) requests nothing.
     */
    private int totalNum;
    private BGARefreshLayout bgaRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        setTitle("银行卡");
        try {
            // getStringExtra yields null when the extra is absent, and null is then what both
            // requests put under Ac_no.
            card_no = getIntent().getStringExtra("card_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        dialog = new BalancePasswordDialog(this, card_no);
        // Neither a back press nor an outside touch closes the prompt; the balance reply handling
        // below is where this class dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initView() {
        tvBalance = (TextView) findViewById(R.id.tv_balance_num);
        tvJCBearnings = (TextView) findViewById(R.id.tv_jucaibao_earnings_all);
        rvJCBInfo = (RecyclerView) findViewById(R.id.rv_jucaibao_detail);
        rvJCBInfo.setLayoutManager(new LinearLayoutManager(this));
        jcbDetailAdapter = new JCBDetailAdapter(rvJCBInfo, R.layout.bga_jcb_detail_item);
        rvJCBInfo.setAdapter(jcbDetailAdapter);
        RelativeLayout tvAboutJCB = (RelativeLayout) findViewById(R.id.jucaibao_earnings);
        tvAboutJCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ABAppUtil.moveTo(BankDetailActivity.this, JCBEarningsCalculate.class);
            }
        });
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bga_refresh_layout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        // Pull-down refresh is turned off; load-more still reaches
        // onBGARefreshLayoutBeginLoadingMore through the delegate set next.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        bgaRefreshLayout.setDelegate(this);
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        // The password is stored before the request because requestNetForBalance and the earnings
        // request it chains both read it through getPassWord.
        this.passWord = passWord;
        //请求网络数据，前提是要得到passWord
        requestNetForBalance();
    }

    /***
     *
     *获取银行卡余额
     *
     */
    public void requestNetForBalance() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "RxCard");
        map.put("class", "CardBalance");
        map.put("sign", "123456");
        map.put("Ac_no", card_no);
        map.put("userid", User.getInstance().getUserid());
        map.put("passwd", getPassWord());
        // Uses the activity's mDataManager; the subscriber shows the loading dialog on start and
        // hides it on completion or error.
        mDataManager.loadPostJsonResponse("https://www.shop.example/api/", map).subscribe(new
                                                                                     HttpSubscriber<String>() {
                                                                                 @Override
                                                                                 public void onNext(String s) {
                                                                                     BalanceBean model = JsonUtil.getModel(s, BalanceBean.class);
                                                                                     if (model.getStatus() == 0) {
                                                                                         dialog.dismiss();
                                                                                         // With null data the prompt still closes but nothing
                                                                                         // else happens; otherwise tx_amt goes through
                                                                                         // Integer.parseInt and back to text, which turns
                                                                                         // "00150" into "150" and throws
                                                                                         // NumberFormatException on text such as "1.50".
                                                                                         if (model.getData() != null) {
                                                                                             //账户余额
                                                                                             String balance = Util.getMoney(Integer
                                                                                                     .parseInt(model.getData().getTx_amt()) + "", 0);
                                                                                             //显示银行卡余额
                                                                                             tvBalance.setText(balance);
                                                                                             //获取银行卡聚财宝信息
                                                                                             requestNetForJCB();
                                                                                         }
                                                                                     } else if (model.getStatus() == 1) {    //支付密码错误
                                                                                         dialog.activity_set_password.setPassword(""); //清除输入密码框
                                                                                         ToastUtils.showToast(model.getMsg());
                                                                                     } else if (model.getStatus() == 2 || model.getStatus() == 4) {    //跳转添加银行卡

                                                                                         // The prompt is not dismissed before
                                                                                         // FaceAddBankActivity opens with this card number,
                                                                                         // so it is still showing when the user returns.
                                                                                         ABAppUtil.moveTo(BankDetailActivity.this, FaceAddBankActivity.class, "card_no", card_no);
                                                                                         ToastUtils.showToast(model.getMsg());
                                                                                     } else if (model.getStatus() == 3) {    //跳转修改手机号码
                                                                                         ABAppUtil.moveTo(BankDetailActivity.this, ChangeMobileActivity.class, "type", "1");
                                                                                         ToastUtils.showToast(model.getMsg());
                                                                                     } else if (model.getStatus() == 9) {
                                                                                         dialog.dismiss();
                                                                                         finish();
                                                                                         ToastUtils.showToast(model.getMsg());
                                                                                     } else {
                                                                                         ToastUtils.showToast(model.getMsg());
                                                                                     }
                                                                                 }

                                                                                 @Override
                                                                                 public void onStart() {
                                                                                     super.onStart();
                                                                                     showLoadingDialog();
                                                                                 }

                                                                                 @Override
                                                                                 public void onCompleted() {
                                                                                     super.onCompleted();
                                                                                     cancelLoadingDialog();
                                                                                 }

                                                                                 @Override
                                                                                 public void onError(Throwable e) {
                                                                                     super.onError(e);
                                                                                     cancelLoadingDialog();
                                                                                 }
                                                                             }

        );
    }

    /**
     * 返回刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with result code 0, the value of Activity.RESULT_CANCELED, reloads the
        // balance with the stored card number and password, which on success also reloads
        // earnings.
        if (requestCode == 100 && resultCode == 0) {
            requestNetForBalance();
        }
    }

    /***
     *
     *获取银行卡聚财宝信息
     *
     */
    public void requestNetForJCB() {
        // Earnings request: same identity fields as the balance call plus Start_posit, the page
        // start as text, for example "11" after one load-more.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "RxCard");
        map.put("class", "JCBInfo");
        map.put("sign", "123456");
        map.put("Ac_no", card_no);
        map.put("userid", User.getInstance().getUserid());
        map.put("passwd", getPassWord());
        map.put("Start_posit", start_posit + "");
        // Uses a fresh DataManager on the application context and shows no loading dialog; the
        // refresh layout's indicators are ended on error, on completion and in onNext.
        new DataManager(JxqzApplication.getInstance()).loadPostJsonInfo("https://www.shop.example/api/", map)
                .subscribe(new HttpSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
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
                bgaRefreshLayout.endLoadingMore();
                // Fields come from the nested data of the parsed DataBeanX; a null model or data
                // leaves the list and totals unchanged.
                JCBDetailBean.DataBeanX model = JsonUtil.getModel(s, JCBDetailBean.DataBeanX.class);
                if (model != null && model.getData() != null) {
                    //总收益
                    String balance = Util.getMoney(Integer
                            .parseInt(model.getData().getTx_amt()) + "", 0);
                    // totalNum is refreshed on every reply and bounds later load-more calls;
                    // Total_number must be plain integer text or parseInt throws.
                    totalNum = Integer.parseInt(model.getData().getTotal_number());
                    //显示总收益
                    tvJCBearnings.setText("聚财宝总收益" + balance + "元");
                    // Example: the first call with start_posit 1 replaces the rows via setData;
                    // after one load-more, start_posit 11 appends them via addMoreData.
                    if (start_posit == 1) {
                        jcbDetailAdapter.setData(model.getData().getTotal_data());
                    } else {
                        jcbDetailAdapter.addMoreData(model.getData().getTotal_data());
                    }

                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to 1 makes the next earnings reply replace the list; a successful balance
        // reply chains a second page-1 request, and the later reply wins.
        start_posit = 1;
        requestNetForBalance();
        requestNetForJCB();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Trace with totalNum 25: 1 becomes 11 and loads, 11 becomes 21 and loads, 21 becomes 31 >
        // 25 and returns false. start_posit keeps growing on each refused attempt until refresh
        // resets it.
        start_posit = start_posit + 10;
        if (start_posit > totalNum) {
            return false;
        } else {
            requestNetForJCB();
        }
        return true;

    }
}
