/*
 * Collects the amount to repay on a loan from the trial-calculation bean and loan number passed in
 * the intent extras, then hands the repayment off to CreditPayActivity. The bean's list type picks
 * the screen: for "04" (overdue) or "03" (early repayment), the labels are filled and the amount
 * is prefilled with the total amount. A text watcher pulls out-of-range input back to that total,
 * and an input filter limits the field to two decimal places. The next button checks the amount
 * again, changes the bean's list type in place, and starts the payment screen.
 */
package com.garteno.jxqz.module.credit.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.module.credit.bean.CreditTrialBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ButtonUtil;
import com.garteno.jxqz.utils.ZhugeUtil;

/**
 * 去还款  提前部分全部
 */
public class ToRepaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null when the intent has no extras, which makes initView show an error dialog and
     * close the screen.
     */
    private CreditTrialBean creditTrialBean;//新的对象，用来接收上个页面传过来的相关值
    /**
     * Changed only to "07", when the selector image is tapped.
     */
    private String repaymentType = "03";//当前还款类型值默认为 03
    private String amount;
    private String allAmount;
    private String curAmount;
    private String loanacno;//借据号
    private String repaymentAmount;
    private String cardNo;//卡号
    private String phone;//电话号码
    private TextView tvDetail;//订单详情
    private String trueName;//真实姓名
    private RelativeLayout rl_all;
    private TextView tv_all_repayment_amount;//用来设置还款金额
    private ImageView iv_all_repayment;
    private TextView tv_all_repayment_description;//设置还款说明
    private TextView tv_all_repayment_type;//设置还款类型。例如提前还款逾期还款
    private EditText et_all_repayment_input_amount;//输入金额
    private Button btn_repayment_next;//下一步

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_repayment);
        if (getIntent().getExtras() != null) {
            // Read with a cast from the extras bundle, so the caller must put a CreditTrialBean
            // under this key.
            creditTrialBean = (CreditTrialBean) getIntent().getExtras().get("creditTrialBean");
            loanacno = getIntent().getStringExtra("loanacno");
        }
        setTitle("还款");
        initView();
    }

    private void initView() {
        //实时追踪事件
        ZhugeUtil.trackSamppleEvent("贷款-还款");
        preventScreenCapture();
        tvDetail = (TextView) findViewById(R.id.head_tool);
        // The details header is hidden here, although onClick still handles its id.
        tvDetail.setVisibility(View.GONE);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        tv_all_repayment_amount = (TextView) findViewById(R.id.tv_all_repayment_amount);
        iv_all_repayment = (ImageView) findViewById(R.id.iv_all_repayment);
        iv_all_repayment.setOnClickListener(this);
        tv_all_repayment_description = (TextView) findViewById(R.id.tv_all_repayment_description);
        tv_all_repayment_type = (TextView) findViewById(R.id.tv_all_repayment_type);
        et_all_repayment_input_amount = (EditText) findViewById(R.id.et_all_repayment_input_amount);
        et_all_repayment_input_amount.setFocusable(true);
        et_all_repayment_input_amount.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the soft keyboard for the field that just took focus.
        imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
        et_all_repayment_input_amount.setFilters(new InputFilter[]{new InputMoney()});
        btn_repayment_next = (Button) findViewById(R.id.btn_repayment_next);
        btn_repayment_next.setOnClickListener(this);
        //数据处理
        if (creditTrialBean == null) {
            AutoDialog autoDialog = new AutoDialog(this);
            autoDialog.setContent("还款试算错误，请重新进入!");
            autoDialog.show();
            // The screen closes when the dialog is dismissed, and the return skips the setup
            // below, which reads the bean.
            autoDialog.setOnDismissListener(dialog -> finishActivity());
            return;
        }
        // Any list type other than "04" or "03" leaves the labels and the field empty, but the
        // watcher is still attached.
        if (creditTrialBean.getListtype().equals("04")) {
            tv_all_repayment_description.setText("您本笔贷款已逾期，请先偿还逾期部分");
            tv_all_repayment_type.setText("还逾期");
            et_all_repayment_input_amount.setText(creditTrialBean.getSum_amount());
            et_all_repayment_input_amount.setHint("请输入小于逾期金额的数值");
            tv_all_repayment_amount.setText("当前拖欠本金" + creditTrialBean.getSum_scapi() + "拖欠利息" + creditTrialBean.getSum_sinte() + "本金罚息" + creditTrialBean.getSum_safine() + "利息罚息" + creditTrialBean.getSum_sbfine());
        } else if (creditTrialBean.getListtype().equals("03")) {
            tv_all_repayment_description.setText("您可提前还本金");
            tv_all_repayment_amount.setText("当前欠款本金" + creditTrialBean.getSum_scapi() + "利息" + creditTrialBean.getSum_sinte());
            tv_all_repayment_type.setText("提前还款");
            et_all_repayment_input_amount.setText(creditTrialBean.getSum_amount());
            et_all_repayment_input_amount.setHint("请输入小于欠款金额(" + creditTrialBean.getSum_amount() + ")的数值");
        }
        // Added after the prefill, so setting the initial text does not run the checks.
        et_all_repayment_input_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty text or a lone "." throws NumberFormatException, which the catch below
                    // absorbs, so partial input is ignored.
                    double repaymentClick = Double.parseDouble(s.toString());
                    double amountClick = Double.parseDouble(creditTrialBean.getSum_amount());
                    double sumSinte = Double.parseDouble(creditTrialBean.getSum_sinte());
                    if (creditTrialBean.getListtype().equals("04")) {
                        // Example: with a total of "500.00", typing 600 shows the dialog and sets
                        // the text to "500.0". That set runs this method again with 500.0, which
                        // is in range, so the loop stops there.
                        if (repaymentClick < 0 || repaymentClick > amountClick) {
                            AutoDialog autoDialog = new AutoDialog(ToRepaymentActivity.this);
                            autoDialog.setContent("您当前输入的金额大于逾期金额，已为您将金额调整为逾期金额！");
                            autoDialog.show();
                            double dou = amountClick;
                            et_all_repayment_input_amount.setText(dou + "");
                        }
                        // Writes back the value just matched, leaving the type at "04".
                        creditTrialBean.setListtype("04");
                    } else if (creditTrialBean.getListtype().equals("03")) {
                        // Only amounts above the total are corrected here, with the same
                        // set-and-recheck pattern as the overdue case.
                        if (amountClick < repaymentClick) {
                            AutoDialog autoDialog = new AutoDialog(ToRepaymentActivity.this);
                            autoDialog.setContent("当前金额已大于所欠金额,已为您将金额调整为所欠金额!");
                            autoDialog.show();
                            double dou = amountClick;
                            et_all_repayment_input_amount.setText(dou + "");
                        } else if (repaymentClick == amountClick || repaymentClick < amountClick) {

                        } else if (repaymentClick < sumSinte) {
                            AutoDialog autoDialog = new AutoDialog(ToRepaymentActivity.this);
                            autoDialog.setContent("当前金额已小于所欠利息金额,已为您将金额调整为所欠利息金额!");
                            autoDialog.show();
                            double dou = sumSinte;
                            et_all_repayment_input_amount.setText(dou + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Puts the cursor after the prefilled amount so typing appends to it.
        int position = et_all_repayment_input_amount.getText().length();
        et_all_repayment_input_amount.setSelection(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_tool://详情
                ABAppUtil.moveTo(this, CreditDetailsActivity.class, "loanacno", loanacno, "type", "1");
                break;
            case R.id.btn_repayment_next://下一步
                // Ignores a second tap that follows too quickly, so the payment screen is not
                // opened twice.
                if (!ButtonUtil.isFastDoubleClick(R.id.btn_repayment_next)) {
                    nextPage();
                }
                break;
            case R.id.iv_all_repayment:
                repaymentType = "07";
                iv_all_repayment.setImageResource(R.drawable.red_selected);
                break;
        }
    }

    /**
     * 下一步处理事件
     */
    private void nextPage() {
        try {
            // Parses the field again instead of trusting the watcher, because the user may have
            // changed the text since it last ran.
            double repaymentClick = Double.parseDouble(et_all_repayment_input_amount.getText().toString());
            double amountClick = Double.parseDouble(creditTrialBean.getSum_amount());
            // Overdue loans may repay any amount up to the overdue total. The type stays "04", and
            // an invalid amount is reset to the total without moving on.
            if (creditTrialBean.getListtype().equals("04")) {
                if (repaymentClick < 0 || repaymentClick > amountClick) {
                    AutoDialog autoDialog = new AutoDialog(this);
                    autoDialog.setContent("您当前输入的金额大于逾期金额，请先还清逾期！!");
                    autoDialog.show();
                    double dou = amountClick;
                    et_all_repayment_input_amount.setText(dou + "");
                    return;
                }
                creditTrialBean.setListtype("04");
            } else {
                // Every type other than "04" ends up here, including "07" when this screen is
                // reused after an earlier attempt, because the bean's type was overwritten.
                if (amountClick < repaymentClick) {
                    AutoDialog autoDialog = new AutoDialog(this);
                    autoDialog.setContent("当前金额已大于所欠金额!");
                    autoDialog.show();
                    double dou = amountClick;
                    et_all_repayment_input_amount.setText(dou + "");
                    return;
                } else if (repaymentClick == amountClick) {
                    creditTrialBean.setListtype("07");
                } else if (repaymentClick < amountClick) {
                    creditTrialBean.setListtype("03");
                }
            }
            // Payer details come from the bean, not from user input.
            cardNo = creditTrialBean.getCard_no();
            phone = creditTrialBean.getPhone();
            trueName = creditTrialBean.getTruename();
            // The amount is passed as Double text, so 400 becomes "400.0". The type just set on
            // the bean tells the payment screen which kind of repayment this is.
            CreditPayActivity.startMyIntent(this, cardNo, loanacno, repaymentClick + "", phone, trueName, creditTrialBean.getListtype());
        } catch (
                Exception e) {
            // A parse failure, for example on an empty field, is only logged, and the user stays
            // on this screen.
            e.printStackTrace();
        }
    }

    /**
     * Limits money input to two decimal places and turns a leading "." into "0.".
     */
    private class InputMoney implements InputFilter {
        @Override
        public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
            // A "." typed into an empty spot at the start rewrites the field as "0." followed by
            // the old text and puts the cursor after "0.".
            if (src.toString().equals(".") && dstart == 0 && dend == 0) {
                et_all_repayment_input_amount.setText("0" + src + dst);
                et_all_repayment_input_amount.setSelection(2);
            }
            // Example: with "12.34" already entered (length 5, point at index 2, 5 − 2 = 3 > 2),
            // typing at the end (5 − 5 = 0 < 3) is rejected, but typing at the start (5 − 0 = 5)
            // is allowed.
            if (dst.toString().indexOf(".") != -1 && (dst.length() - dst.toString().indexOf(".")) > 2 && (dst.length() - dstart) < 3) {
                // Returning an empty string drops the typed characters.
                return "";
            }
            // Returning null keeps the input as typed.
            return null;
        }
    }
}
