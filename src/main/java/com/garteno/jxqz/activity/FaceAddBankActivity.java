/*
 * Lets the user bind a bank card. On opening it asks the Payment Notice endpoint which form mode
 * to use, and may pre-fill the card number from the launching intent or from the user's default
 * card. Tapping finish runs check(), which validates the fields and posts an RxCard Add3 request.
 * The status field is shared by the notice callback and check(): it starts at "1" (card number
 * only) and becomes "0" (card, six-digit password, ID number, name) when the notice reply says so.
 * A successful bind sets result code 0 and closes the screen, and FaceBidingBankActivity reloads
 * its list on that code.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.BankAddResponse;
import com.garteno.jxqz.http.response.BankCardListResponse;
import com.garteno.jxqz.module.credit.activity.CreditMainActivity;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.Tools;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 添加银行卡
 *
 */

public class FaceAddBankActivity extends BaseActivity {
    private EditText et_add_card;
    private EditText etCardPassword;
    private EditText etPhone;

    private EditText etIDCard;

    private TextView tv_finish;
    private EditText et_add_name;
    private RadioButton rbHuKouBen;
    private RadioButton rbIdCard;
    /**
     * Hold the values last sent by check(); card_no is first filled from the intent extra.
     */
    String card_no;
    String cardPassword;
    String idNumber;
    /**
     * Form mode taken from the notice reply. It stays "1" until the reply arrives, so a tap before
     * then validates only the card number.
     */
    private String status = "1";
    private LinearLayout llPassword;
    private LinearLayout llIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_add_card);
        setTitle("绑定银行卡");
        // The notice request is asynchronous, so the views found below are already bound when its
        // reply hides or shows fields.
        requestNetForNotice();
        finishActivity(CreditMainActivity.class);
        llPassword = (LinearLayout) findViewById(R.id.ll_password);
        llIdCard = (LinearLayout) findViewById(R.id.ll_ID_card);
        etCardPassword = (EditText) findViewById(R.id.et_add_card_password);
        etPhone = (EditText) findViewById(R.id.et_add_phone);
        etIDCard = (EditText) findViewById(R.id.et_add_id_card);
        et_add_card = (EditText) findViewById(R.id.et_add_card);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        et_add_name = (EditText) findViewById(R.id.et_add_name);
        rbHuKouBen = (RadioButton) findViewById(R.id.rb_hu_kou_ben);
        rbIdCard = (RadioButton) findViewById(R.id.rb_id_card);

        // 设置创建时的user名
        if (User.isLogin() && Util.isPhone((User.getUser().getUsername()))) {
            etPhone.setText(User.getInstance().getUsername());
        }

        // A card_no extra pre-fills the card field. A have_default extra of any value starts the
        // list request, and if that reply arrives later it overwrites the field with the default
        // card.
        if (getIntent().getStringExtra("card_no") != null) {
            card_no = getIntent().getStringExtra("card_no");
            et_add_card.setText(card_no);
        }
        if (getIntent().getStringExtra("have_default") != null) {
            requestNet();
        }
        tv_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                check();

            }
        });
    }

    /**
     * Reads the notice flag. On reply status 0, a notice of "1" hides the ID and password rows,
     * and "0" makes their input fields visible. Any other notice value is still stored, leaves the
     * views unchanged, and makes check() match neither mode. A non-zero reply status keeps the
     * current mode.
     */
    private void requestNetForNotice() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Payment");
        params.put("class", "Notice");
        params.put("sign", "123456");
        params.put("type", "3");
        mDataManager.loadPostJsonResponse("https://api.payment-host.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String var) {
                GasActivity.Policy data = JsonUtil.getModel(var, GasActivity.Policy.class);
                if (data.getStatus() == 0) {
                    status = data.getData().getNotice();
                    if (status.equals("1")) {
                        llIdCard.setVisibility(View.GONE);
                        llPassword.setVisibility(View.GONE);
                    } else if (status.equals("0")) {
                        etIDCard.setVisibility(View.VISIBLE);
                        etCardPassword.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Validates by mode and stops at the first failing rule, showing its message. Example in mode
     * "0": a valid card with password "12345" (length 5) shows the correct-password toast, and
     * nothing is sent.
     */
    public void check() {
        if (status.equals("1")) {
            if (TextUtils.isEmpty(et_add_card.getText())) {
                ToastUtils.showToast("请填写融信卡号");
            } else if (!Tools.checkBankCard(et_add_card.getText().toString())) {
                ToastUtils.showToast("请填写正确的融信卡号");
            } else if ("621481".equals(et_add_card.getText().toString().substring(0, 6))) {
                card_no = et_add_card.getText().toString();
                // In mode "1" the password and ID number are sent as empty strings.
                cardPassword = "";
                idNumber = "";
                requestNet(card_no, cardPassword, idNumber, "");
            }
        } else if (status.equals("0")) {
            if (TextUtils.isEmpty(et_add_card.getText())) {
                ToastUtils.showToast("请填写融信卡号");
            } else if (!Tools.checkBankCard(et_add_card.getText().toString())) {
                ToastUtils.showToast("请填写正确的融信卡号");
            }else if (TextUtils.isEmpty(etCardPassword.getText())) {
                ToastUtils.showToast("请输入密码");
            } else if (etCardPassword.getText().toString().length() != 6) {
                ToastUtils.showToast("请输入正确的密码");
            } else if (TextUtils.isEmpty(etIDCard.getText())) {
                ToastUtils.showToast("请输入身份证号");
            } else if (!Util.isIDCard(etIDCard.getText().toString())) {
                ToastUtils.showToast("请输入正确的身份证号");
            } else if (TextUtils.isEmpty(et_add_name.getText())&&et_add_card.getText().length()>1) {
                ToastUtils.showToast("请输入正确的姓名");
            } else if ("621481".equals(et_add_card.getText().toString().substring(0, 6))) {
                card_no = et_add_card.getText().toString();
                cardPassword = etCardPassword.getText().toString();
                idNumber = etIDCard.getText().toString();
                requestNet(card_no, cardPassword, idNumber, "");
            }
        }

    }

    /**
     * Posts the RxCard Add3 bind request. The ID type is 1 when the ID-card radio button is
     * checked and 2 otherwise. The name is read straight from the name field, and the fourth
     * argument is not put into the request.
     */
    public void requestNet(String cardNo, String cardPwd, String idNo,
                           String s) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "RxCard");
        params.put("class", "Add3");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("card_no", cardNo);
        params.put("card_pwd", cardPwd);
        if (rbIdCard.isChecked()) {
            params.put("id_type", "1");
        } else {
            params.put("id_type", "2");
        }
        params.put("do_type", "1");
        params.put("name", et_add_name.getText().toString());
        // 证件号
        params.put("Id_no", idNo);
        mDataManager.loadPostJsonResponse("https://api.payment-host.example/apiSafe2/",
                 params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // The dialog opened here is closed in onError or in onNext, whichever arrives.
                showLoadingDialog();
                super.onSubscribe(disposable);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }

            @Override
            public void onNext(String response) {
                cancelLoadingDialog();
                getDataFromNet(response);
            }
        });
    }

    /**
     * Parses the Add3 reply. Success needs both status "0" and non-null data; any other reply
     * shows the server's message, and a null response shows a timeout message.
     */
    private void getDataFromNet(String response) {
        if (response != null) {
            BankAddResponse bankAddResponse = JsonUtil.getModel(response, BankAddResponse.class);
            if ("0".equals(bankAddResponse.getStatus())) {

                if (bankAddResponse.getData() != null) {
                    Toast.makeText(this, "银行卡绑定成功", Toast.LENGTH_LONG).show();
                    // Result code 0 is what FaceBidingBankActivity checks for request code 100
                    // before reloading its card list.
                    setResult(0, new Intent());
                    this.finish();
                } else {
                    Toast.makeText(this, bankAddResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, bankAddResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Loads the user's card list and, on status "0", copies the default card number into the card
     * field. Any exception while parsing or reading, such as a missing default card, is caught and
     * printed, and the field is left unchanged.
     */
    public void requestNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "RxCard");
        params.put("class", "List");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());

        mDataManager.loadPostJsonResponse("https://api.payment-host.example/apiSafe2/",
                params).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String response) {
                try {
                    BankCardListResponse bankCardList = JsonUtil.getModel(response, BankCardListResponse.class);
                    if (bankCardList.getStatus().equals("0")) {
                        et_add_card.setText(bankCardList.getData().getDefaultCard().getCard_no());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });

    }
}
