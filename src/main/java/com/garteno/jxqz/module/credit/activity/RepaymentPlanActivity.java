/*
 * Shows the remaining repayment schedule for one loan account and lets the user start a repayment.
 * onCreate reads the loan account number and acflag from the launching Intent, then
 * requestRepaymentPlan posts a RepayPlan query and fills the header texts and the list adapter
 * from the parsed CreditRepaymentPlanBean. Pressing the repay button runs request(), which posts a
 * RepayTrial query. On a parsed reply it opens ToRepaymentActivity with the trial bean and the
 * same account number. Both requests reuse the inherited map and clear it first, so each call
 * rebuilds its whole parameter set.
 */
package com.garteno.jxqz.module.credit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.credit.adapter.RepaymentPlanAdapter;
import com.garteno.jxqz.module.credit.bean.CreditRepaymentPlanBean;
import com.garteno.jxqz.module.credit.bean.CreditTrialBean;
import com.garteno.jxqz.utils.ButtonUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.ZhugeUtil;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

public class RepaymentPlanActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {

    private TextView tv_repayment_type;  // 还款方式
    private TextView tv_repayment_amount;
    private TextView tv_repayment_order_num;
    private RecyclerView rv_repayment_history;
    private Button btn_repayment;
    private TextView tv_description;
    private RepaymentPlanAdapter repaymentPlanAdapter;
    /**
     * Read once in onCreate; onNewIntent does not read the new Intent, so a refresh there queries
     * the same account.
     */
    private String loanacno;
    /**
     * Only decides the listtype sent by request() and stored in the trial bean.
     */
    private String acflag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_plan);
        setTitle("还款计划");

        // The extras are read before initView because initView sends the plan request at once, and
        // that request needs loanacno.
        loanacno = getIntent().getStringExtra("loanacno");
        acflag = getIntent().getStringExtra("acflag");

        initView();

        ZhugeUtil.trackSamppleEvent("贷款-还款计划");
        preventScreenCapture();
    }

    private void initView() {
        tv_repayment_type = (TextView) findViewById(R.id.tv_repayment_type);
        tv_repayment_amount = (TextView) findViewById(R.id.tv_repayment_amount);
        tv_repayment_order_num = (TextView) findViewById(R.id.tv_repayment_order_num);
        tv_description = (TextView) findViewById(R.id.tv_description);
        btn_repayment = (Button) findViewById(R.id.btn_repayment);
        btn_repayment.setOnClickListener(this);
        rv_repayment_history = (RecyclerView) findViewById(R.id.rv_repayment_history);
        // A LinearLayoutManager lays out the plan rows as a vertical list, one per entry of
        // getPlanList.
        rv_repayment_history.setLayoutManager(new LinearLayoutManager(this));
        repaymentPlanAdapter = new RepaymentPlanAdapter(rv_repayment_history, R.layout.adapter_credit_repayment);
        rv_repayment_history.setAdapter(repaymentPlanAdapter);

        requestRepaymentPlan();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the plan whenever the running activity receives a new Intent, still using the
        // stored loanacno.
        requestRepaymentPlan();
    }

    private void requestRepaymentPlan() {
        cancelLoadingDialog();
        // The map is shared with request(). Clearing it drops keys such as sign and listtype left
        // over from a trial request.
        map.clear();
        map.put("app", "Credit");
        map.put("class", "RepayPlan");
        map.put("userid", User.getInstance().getUserid());
        map.put("loanacno", loanacno);
        mDataManager.loadPostJsonInfo("https://api.lender.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {


                    @Override
                    public void onNext(String data) {
                        cancelLoadingDialog();
                        // If the parse yields null, the views and the list keep whatever they
                        // showed before.
                        CreditRepaymentPlanBean creditRepaymentPlanBean = JsonUtil.getModel(data, CreditRepaymentPlanBean.class);
                        if (creditRepaymentPlanBean != null) {
                            // With total_amount 1200 and total_interest 200, the line reads
                            // 剩余还款总额1200元(含利息200元).
                            tv_description.setText("剩余还款总额" + creditRepaymentPlanBean.getTotal_amount() + "元(含利息" + creditRepaymentPlanBean.getTotal_interest() + "元)");
                            tv_repayment_type.setText("还款方式: " + creditRepaymentPlanBean.getRetukind());
                            tv_repayment_amount.setText("贷款本金(元): " + creditRepaymentPlanBean.getAbal());
                            tv_repayment_order_num.setText("订单号: " + creditRepaymentPlanBean.getOrder_id());
                            repaymentPlanAdapter.setData(creditRepaymentPlanBean.getPlanList());
                        }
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
        switch (v.getId()) {
            case R.id.btn_repayment:
                // Taps that isFastDoubleClick reports as too quick are dropped, so a quick burst
                // of taps sends one trial request, not several.
                if (!ButtonUtil.isFastDoubleClick(R.id.btn_repayment))
                    request();
                break;

        }
    }

    private void request() {
        map.clear();
        showLoadingDialog();
        map.put("app", "Credit");
        map.put("class", "RepayTrial");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("loanacno", loanacno);
        // An acflag of "e" or "f" sends listtype "04". Any other value, null included, sends "03",
        // because the constant is on the left of equals.
        if ("e".equals(acflag) || "f".equals(acflag)) {
            map.put("listtype", "04");
        } else {
            map.put("listtype", "03");
        }
        mDataManager.loadPostJsonInfo("https://api.lender.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        cancelLoadingDialog();
                        final CreditTrialBean creditTrialBean = JsonUtil.getModel(data, CreditTrialBean.class);
                        if (creditTrialBean != null) {
                            Intent intent = new Intent(RepaymentPlanActivity.this, ToRepaymentActivity.class);
                            // The same acflag rule is applied to the bean, so the next screen
                            // receives the listtype that was sent, whatever the reply held.
                            if ("e".equals(acflag) || "f".equals(acflag)) {
                                creditTrialBean.setListtype("04");
                            } else {
                                creditTrialBean.setListtype("03");
                            }
                            // CreditTrialBean travels as an Intent extra, so it must be
                            // Serializable or Parcelable.
                            intent.putExtra("creditTrialBean", creditTrialBean);
                            intent.putExtra("loanacno", loanacno);
                            startActivity(intent);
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
     * Item child clicks are accepted here and ignored.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
    }
}
