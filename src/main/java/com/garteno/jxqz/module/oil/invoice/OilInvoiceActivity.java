/*
 * Collects invoice details for one oil order and posts them as a SendInvoiceInfo request. onCreate
 * reads the order from the "data" extra, looks up the views in initView and then shows the station
 * name and amount. In onClick, the two type options set isEnterprise and title together and show
 * or hide the enterprise block through showView. requestInvoice checks the required fields, builds
 * the request map from the inputs and the chosen type, and posts it; on success it shows a dialog
 * whose button calls finishActivity.
 */
package com.garteno.jxqz.module.oil.invoice;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.oil.record.OilRecordActivity;
import com.garteno.jxqz.module.oil.record.OilRecordBean;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.Tools;

import core.http.retrofit.HttpSubscriber;

public class OilInvoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order being invoiced, taken from the "data" extra. showData and requestInvoice use it
     * without a null check, so the extra must be present.
     */
    private OilRecordBean oilRecordBean;
    private TextView tv_invoice_amount, tv_oil_gas_name;
    private TextView tv_institution, tv_enterprise;
    /**
     * Starts as false with title 1, which is the personal pair. Both onClick branches set the two
     * values together, and isEnterprise alone decides which fields are checked and sent.
     */
    private boolean isEnterprise;
    private ConstraintLayout cl_enterprise;
    private Integer title = 1;//0企业或者1个人.
    private TextView tv_submit;
    private EditText tv_invoice_taitao_content, tv_invoice_tax_id, tv_company_name
            , tv_bank_account, tv_bank_account_no, tv_company_address, tv_company_phone, et_invoice_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_invoice);
        oilRecordBean = (OilRecordBean) getIntent().getSerializableExtra("data");
        initView();
        // Runs after initView because it writes into the views that initView looks up.
        showData(oilRecordBean);
    }

    private void showData(OilRecordBean oilRecordBean) {
        tv_oil_gas_name.setText(oilRecordBean.getGas_name());
        // For example, a total of 300.00 is shown as "¥300.00".
        tv_invoice_amount.setText("¥"+oilRecordBean.getTotal_amount());
    }

    private void initView() {
        tv_oil_gas_name = findViewById(R.id.tv_oil_gas_name);
        tv_invoice_amount = findViewById(R.id.tv_invoice_amount);
        cl_enterprise = findViewById(R.id.cl_enterprise);
        tv_institution = findViewById(R.id.tv_institution);
        tv_institution.setOnClickListener(this);
        tv_enterprise = findViewById(R.id.tv_enterprise);
        tv_enterprise.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_invoice_taitao_content = findViewById(R.id.tv_invoice_taitao_content);
        tv_invoice_tax_id = findViewById(R.id.tv_invoice_tax_id);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_bank_account = findViewById(R.id.tv_bank_account);
        tv_bank_account_no = findViewById(R.id.tv_bank_account_no);
        tv_company_address = findViewById(R.id.tv_company_address);
        tv_company_phone = findViewById(R.id.tv_company_phone);
        et_invoice_email = findViewById(R.id.et_invoice_email);
        findViewById(R.id.head_back).setOnClickListener((view) -> {
            finishActivity();
        });
    }

    @Override
    public void onClick(View v) {
        // Both markers are loaded again on every click. The tapped option gets the selected marker
        // and the other option gets the unselected one.
        Drawable drawable = getResources().getDrawable(R.drawable.oil_selected);
        Drawable drawable_check = getResources().getDrawable(R.drawable.oil_unselect);
        switch (v.getId()) {
            case R.id.tv_enterprise:
                isEnterprise = true;
                title = 0;
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                tv_enterprise.setCompoundDrawablePadding(Tools.dp2px(5));
                tv_enterprise.setCompoundDrawables(drawable, null, null, null);
                drawable_check.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                tv_institution.setCompoundDrawablePadding(Tools.dp2px(5));
                tv_institution.setCompoundDrawables(drawable_check, null, null, null);
                showView(true);
                break;
            case R.id.tv_institution:
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                tv_institution.setCompoundDrawablePadding(Tools.dp2px(5));
                tv_institution.setCompoundDrawables(drawable, null, null, null);
                drawable_check.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                tv_enterprise.setCompoundDrawablePadding(Tools.dp2px(5));
                tv_enterprise.setCompoundDrawables(drawable_check, null, null, null);
                showView(false);
                isEnterprise = false;
                title = 1;
                break;
            case R.id.tv_submit:

                requestInvoice();
                break;
        }
    }

    private void requestInvoice() {
        // The checks run in this order: title, then tax number (enterprise only), then email. The
        // first empty field shows a toast, turns its hint red and returns before any request is
        // made.
        if (TextUtils.isEmpty(tv_invoice_taitao_content.getText())) {
            ToastUtils.showToast("发票抬头为必填项");
            tv_invoice_taitao_content.setHintTextColor(getResources().getColor(R.color.red));
            return;
        }
        String buyerName = tv_invoice_taitao_content.getText().toString();
        // Stays empty for a personal invoice, and in that case it is never sent.
        String buyerTaxNo = "";//纳税人识别号
        if (isEnterprise) {
            if (TextUtils.isEmpty(tv_invoice_tax_id.getText())) {
                ToastUtils.showToast("纳税人识别号为必填项");
                tv_invoice_tax_id.setHintTextColor(getResources().getColor(R.color.red));
                return;
            }
            buyerTaxNo = tv_invoice_tax_id.getText().toString();
        }
        if (TextUtils.isEmpty(et_invoice_email.getText())) {
            ToastUtils.showToast("邮箱为必填项");
            et_invoice_email.setHintTextColor(getResources().getColor(R.color.red));
            return;
        }

        String buyerEmail = et_invoice_email.getText().toString();

        // Address and phone are sent as one comma-joined value only when both are filled. For
        // example, "No. 1 Road" and "12345" give "No. 1 Road,12345"; if either is empty, nothing
        // is sent.
        String buyerAddressPhone = "";
        if (!TextUtils.isEmpty(tv_company_address.getText()) && !TextUtils.isEmpty(tv_company_phone.getText())) {
            buyerAddressPhone = tv_company_address.getText().toString() + "," +tv_company_phone.getText().toString();
        }

        // Built the same way as the address value, from the two bank fields.
        String buyerBankAccount = "";
        if (!TextUtils.isEmpty(tv_bank_account.getText()) && !TextUtils.isEmpty(tv_bank_account_no.getText())) {
            buyerBankAccount = tv_bank_account.getText().toString() + "," + tv_bank_account_no.getText().toString();
        }

        // Cleared first so that keys from an earlier submit are not sent again, such as enterprise
        // fields after switching to personal.
        map.clear();
        map.put("app", "GroupOil");
        map.put("class", "SendInvoiceInfo");
        map.put("order_id", oilRecordBean.getId());
        map.put("title", title + "");
        map.put("buyerName", buyerName);
        // Enterprise fields filled in before switching to personal stay in their inputs but are
        // left out of the request here.
        if (isEnterprise) {
            if (!TextUtils.isEmpty(buyerAddressPhone)) {
                map.put("buyerAddressPhone", buyerAddressPhone);
            }
            if (!TextUtils.isEmpty(buyerBankAccount)) {
                map.put("buyerBankAccount", buyerBankAccount);
            }
            map.put("buyerTaxNo", buyerTaxNo);
        }
        map.put("buyerEmail", buyerEmail);

        // Only onNext is overridden, so the dialog appears only when a response arrives through
        // onNext.
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String network) {
                        new AlertDialog.Builder(OilInvoiceActivity.this)
                                .setTitle("申请开票成功")
                                .setPositiveButton("确定", (dialog, which) -> {
                                    // OilRecordActivity.class is passed to finishActivity before
                                    // the no-argument finishActivity() call.
                                    finishActivity(OilRecordActivity.class);
                                    finishActivity();
                                })
                                .create().show();

                    }
                });

    }

    /**
     * 显示隐藏企业输入框.
     *
     * @param isShow
     */
    private void showView(boolean isShow) {
        // GONE, unlike INVISIBLE, also frees the block's space in the layout.
        if (isShow) {
            cl_enterprise.setVisibility(View.VISIBLE);
        } else {
            cl_enterprise.setVisibility(View.GONE);
        }
    }
}
