/*
 * Hosts the credit section's three tabs (loan, repayment, mine) as fragments in the fl_credit
 * container and switches between them with hide/show transactions when the bottom text tabs are
 * clicked. onCreate removes restored tab fragments, then initView shows a non-cancelable protocol
 * dialog until a preference records consent, builds the three fragments and selects the first. The
 * fragments list and curPosition are shared state read by selectedPosition. requestStatus posts a
 * status query and, by the returned code, rebuilds the tabs, opens another screen, or chains
 * requestLoanDataNet. Page timing starts in onCreate and ends in onDestroy.
 */
package com.garteno.jxqz.module.credit.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ChangeMobileActivity;
import com.garteno.jxqz.activity.FaceAddBankActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.credit.bean.CreditFacedBean;
import com.garteno.jxqz.module.credit.bean.CreditStatusBean;
import com.garteno.jxqz.module.credit.dialog.CreditProcotolSureDialog;
import com.garteno.jxqz.module.credit.frgment.main.CreditMineFragment;
import com.garteno.jxqz.module.credit.frgment.main.LoanFragment;
import com.garteno.jxqz.module.credit.frgment.main.RepaymentFragment;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小贷首页
 */

public class CreditMainActivity extends BaseActivity implements CreditMineFragment.OnFragmentInteractionListener, LoanFragment.OnFragmentInteractionListener, RepaymentFragment.OnFragmentInteractionListener, View.OnClickListener {


    private TextView tvCreditLoan;
    private TextView tvCreditRepayment;
    private TextView tvCreditMine;

    /**
     * Index into fragments of the tab now shown; selectedPosition hides the fragment at this index
     * before moving to the new one.
     */
    private int curPosition = 0;
    private int lastPosition = 0;
    /**
     * Last "type" extra delivered through onNewIntent; read only in requestStatus.
     */
    private String type;

    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_main);
        setTitle("贷款");
        if (savedInstanceState != null) {
            // Tab fragments restored by the manager are removed, so the new ones added by initView
            // do not overlap them.
            FragmentTransaction restoreFt = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof LoanFragment || f instanceof RepaymentFragment || f instanceof CreditMineFragment) {
                    restoreFt.remove(f);
                }
            }
            restoreFt.commitAllowingStateLoss();
        }
        initView();
        ZhugeSDK.getInstance().startTrack("贷款-主页");
        preventScreenCapture();
    }

    private void initView() {
        //显示协议弹框
        boolean protocolSign = (boolean) SharePreferenceUtil.get(getString(R.string.CREDIT_ALLOW),false);
        if (!protocolSign){
            CreditProcotolSureDialog sureDialog = new CreditProcotolSureDialog(this,"");
            // Both flags are needed: the first blocks the back key and the second blocks outside
            // touches, leaving the dialog's own controls as the only way out.
            sureDialog.setCancelable(false);
            sureDialog.setCanceledOnTouchOutside(false);
            sureDialog.show();
        }

        tvCreditLoan = (TextView) findViewById(R.id.tv_credit_loan);
        tvCreditLoan.setOnClickListener(this);

        tvCreditRepayment = (TextView) findViewById(R.id.tv_credit_repayment);
        tvCreditRepayment.setOnClickListener(this);

        tvCreditMine = (TextView) findViewById(R.id.tv_credit_mine);
        tvCreditMine.setOnClickListener(this);

        // Order is fixed: selectedPosition reads indexes 0, 1 and 2 as loan, repayment and mine,
        // so the list must hold all three before any tab is chosen.
        fragments.add(LoanFragment.newInstance("", ""));
        fragments.add(RepaymentFragment.newInstance("", ""));
        fragments.add(CreditMineFragment.newInstance("", ""));
        // On this first call curPosition is 0, so from and to are the same loan fragment; hide,
        // add and show are queued in that order and the final show leaves it visible.
        selectedPosition(0, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the value; onNewIntent does not reload the tabs.
        type = intent.getStringExtra("type");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求贷款状态
     */
    private void requestStatus() {
        isLoad = true;
        fragments.clear();
        showLoadingDialog();
        // map is shared with requestLoanDataNet; clearing it removes keys left from an earlier
        // request so only these four fields are posted.
        map.clear();
        map.put("app","Credit");
        map.put("class","GetDataStatus");
        map.put("sign","123456");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonResponse("https://www.loanapp.example/apiSafe2/",map)
        .safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // A body that fails to parse gives a null bean, and then nothing happens beyond
                // closing the loading dialog.
                CreditStatusBean bean = JsonUtil.getModel(s,CreditStatusBean.class);
                if (bean != null){
                    if (bean.getStatus() == 0 && bean.getData() != null){
                        // data_status "9" leaves this screen for EditSuccessActivity; otherwise
                        // loan_status "1" chains the loan-data request, and any other status
                        // rebuilds the tabs with the status passed to the loan fragment.
                        if ("9".equals(bean.getData().getData_status().getStatus())){
                            ABAppUtil.moveTo(CreditMainActivity.this,EditSuccessActivity.class);
                            finish();
                        }else {
                            if ("1".equals(bean.getData().getData_status().getLoan_status())){
                                requestLoanDataNet();
                            }else {
                                fragments.add(LoanFragment.newInstance(bean.getData().getData_status().getStatus(), ""));
                                fragments.add(RepaymentFragment.newInstance("", ""));
                                fragments.add(CreditMineFragment.newInstance("", ""));

                                // Both branches select the loan tab, so type does not change which
                                // tab opens.
                                if ("1".equals(type)){
                                    selectedPosition(0, false);
                                }else {
                                    selectedPosition(0, false);
                                }
                            }
                        }
                    }else if (bean.getStatus() == 1) {
                        ToastUtils.showToast(bean.getMsg());
                    }else if (bean.getStatus() == 2 || bean.getStatus() == 4){
                        ABAppUtil.moveTo(CreditMainActivity.this, FaceAddBankActivity.class, "card_no", "");
                        ToastUtils.showToast(bean.getMsg());
                    }else if (bean.getStatus() == 3){
                        ABAppUtil.moveTo(CreditMainActivity.this, ChangeMobileActivity.class,"type","1");
                        ToastUtils.showToast(bean.getMsg());
                    }else {
                        ToastUtils.showToast(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Closes the loading dialog so a failed request does not leave it showing.
                cancelLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("功能","浏览贷款总时间");
            // Closes the timed event opened with startTrack in onCreate; the name must match
            // exactly for the two to pair, and it runs before super.onDestroy.
            ZhugeSDK.getInstance().endTrack("贷款-主页",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Unlike requestStatus, shows no loading dialog and overrides no error handler, so a failure
     * leaves this screen as it is.
     */
    private void requestLoanDataNet(){
        map.clear();
        map.put("app","Credit");
        map.put("class","LoaningData");
        map.put("sign","123456");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonInfo("https://www.loanapp.example/apiSafe2/",map)
        .safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                CreditFacedBean.DataBean bean = JsonUtil.getModel(s,CreditFacedBean.DataBean.class);
                if (bean != null){
                    // Finishes first, then starts the next screen with the parsed data; nothing
                    // runs when parsing yields null.
                    finish();
                    SureLoanActivity.startLoan(CreditMainActivity.this, bean);
                }
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    List<Fragment> fragments = new ArrayList<>();

    /**
     * When isReplace is true, replace drops whatever is in fl_credit. Otherwise the old fragment
     * is only hidden, so each tab keeps its views and state, and add runs once per fragment thanks
     * to the isAdded check. commitAllowingStateLoss lets this run after state saving without an
     * IllegalStateException, at the risk of the change not being saved.
     */
    public void changeFragment(Fragment from, Fragment to, boolean isReplace) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isReplace){
            transaction.replace(R.id.fl_credit, to);
        }else {
            if (from != null) {
                transaction.hide(from);
            }
            if (!to.isAdded()) {
                transaction.add(R.id.fl_credit, to);
            }
            transaction.show(to);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Positions other than 0, 1 and 2 match no case and change nothing. Each case resets all
     * icons, highlights one tab, switches fragments using the old curPosition, and only then
     * updates curPosition, so the previous tab is the one hidden.
     */
    private void selectedPosition(int position, boolean isReplace) {
        switch (position){
            case 0:
                recoveryStatus();
                Drawable loanDrawable = getResources().getDrawable(R.drawable.credit_loan_selected);
                loanDrawable.setBounds(0,0,loanDrawable.getIntrinsicWidth(), loanDrawable.getIntrinsicHeight());
                tvCreditLoan.setCompoundDrawables(null,loanDrawable,null,null);
                changeFragment(fragments.get(curPosition), fragments.get(0),isReplace);
                curPosition = 0;
                setTitle("贷款");
                break;
            case 1:
                recoveryStatus();
                Drawable repaymentDrawable = getResources().getDrawable(R.drawable.credit_repayment_selected);
                repaymentDrawable.setBounds(0,0,repaymentDrawable.getIntrinsicWidth(), repaymentDrawable.getIntrinsicHeight());
                tvCreditRepayment.setCompoundDrawables(null,repaymentDrawable,null,null);
                changeFragment(fragments.get(curPosition), fragments.get(1),isReplace);
                curPosition = 1;
                setTitle("还款");
                break;
            case 2:
                recoveryStatus();
                Drawable mineDrawable = getResources().getDrawable(R.drawable.credit_mine_selected);
                mineDrawable.setBounds(0,0,mineDrawable.getIntrinsicWidth(), mineDrawable.getIntrinsicHeight());
                tvCreditMine.setCompoundDrawables(null,mineDrawable,null,null);
                changeFragment(fragments.get(curPosition), fragments.get(2),isReplace);
                curPosition = 2;
                setTitle("我的");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab's view id to its fragment index; other ids are ignored.
        switch (v.getId()){
            case R.id.tv_credit_loan:
                selectedPosition(0,false);
                break;
            case R.id.tv_credit_repayment:
                selectedPosition(1,false);
                break;
            case R.id.tv_credit_mine:
                selectedPosition(2,false);
                break;
        }
    }

    /**
     * 恢复未选中状态
     */
    private void recoveryStatus(){
        // Bounds are set by hand because setCompoundDrawables draws using the drawable's existing
        // bounds, which would otherwise be empty and show no icon.
        Drawable loanDrawable = getResources().getDrawable(R.drawable.credit_loan_select);
        Drawable repaymentDrawable = getResources().getDrawable(R.drawable.credit_repayment_select);
        Drawable mineDrawable = getResources().getDrawable(R.drawable.credit_mine_select);
        loanDrawable.setBounds(0,0,loanDrawable.getIntrinsicWidth(), loanDrawable.getIntrinsicHeight());
        repaymentDrawable.setBounds(0,0,repaymentDrawable.getIntrinsicWidth(), repaymentDrawable.getIntrinsicHeight());
        mineDrawable.setBounds(0,0,mineDrawable.getIntrinsicWidth(), mineDrawable.getIntrinsicHeight());
        tvCreditLoan.setCompoundDrawables(null,loanDrawable,null,null);
        tvCreditRepayment.setCompoundDrawables(null,repaymentDrawable,null,null);
        tvCreditMine.setCompoundDrawables(null,mineDrawable,null,null);
    }
}
