/*
 * Runs a loan repayment screen: it reads the loan, amount, card, phone, name and repayment type
 * from the launching Intent, shows them, and fetches the user's card list so another card can be
 * picked from a popup. The send_code button requests a verification code and starts a countdown.
 * The commit button captures the typed code and opens PasswordWithKeyboardDialog with the payment
 * fields. The keypad's onForgetPassword path calls repayment(), which posts the encoded password
 * with the same fields and opens RepaymentSuccessActivity on a parsed reply. cardNo is shared
 * state, rewritten by the card list reply and by the picker, and its value at commit is the one
 * sent.
 */
package com.garteno.jxqz.module.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.BankCardListData;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.PasswordWithKeyboardDialog;
import com.garteno.jxqz.http.bean.DefaultBean;
import com.garteno.jxqz.http.response.BankCardListResponse;
import com.garteno.jxqz.module.credit.bean.CreditPaySuccessBean;
import com.garteno.jxqz.utils.CardPickerView;
import com.garteno.jxqz.utils.SendTime;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.utils.ZhugeUtil;
import com.example.inputpassword.Callback;
import com.example.inputpassword.PasswordKeypad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles clicks for send_code, tv_credit_rx and btn_commit_pay in onClick. The shared map and
 * mDataManager used by repayment and sendCode are not declared here, so they come from
 * BaseActivity.
 */
public class CreditPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_repayment_amount;
    private TextView tv_credit_rx;
    private TextView tv_rx_handle_name;
    private TextView tv_tail_number;
    private TextView et_send_code;
    private Button send_code;
    private Button btn_commit_pay;
    /**
     * Holds the raw Intent string until initView replaces it with the Util.getAmount form. Every
     * later use, display, requestNet and both payment requests, sees the formatted value.
     */
    private String amount;
    /**
     * Starts as the Intent value, is replaced by the server's default card in setData, and is
     * replaced again by a confirmed picker choice. Its current value is what showPassword and
     * repayment send as subsacno.
     */
    private String cardNo;
    private String phone;
    private String trueName;
    private String repaymentType;
    /**
     * Loan identifier from the Intent, sent unchanged in each payment request and forwarded to
     * RepaymentSuccessActivity.
     */
    private String loanacno;
    /**
     * Set only by the keypad's onInputCompleted. repayment() overwrites it with its Base64 form.
     */
    private String mPassword;
    private Boolean state = false;
    /**
     * Stays null until a successful card list reply arrives. The picker's confirm button ignores
     * selections while it is null.
     */
    private BankCardListData bankCardListData;

    private String verify;
    private PasswordKeypad mKeypad;
    /**
     * Labels for the picker, in the same order as bankCardListData.getCards(), so a picker index
     * maps directly to a card. requestNet creates a new list each time.
     */
    private ArrayList<String> cardList;
    private PasswordWithKeyboardDialog passwordWithKeyboardDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_pay);
        setTitle("融信支付");
        ZhugeUtil.trackSamppleEvent("贷款-支付");
        // A missing extra is read as null. amount must be present and numeric, because initView
        // parses it.
        try {
            loanacno = getIntent().getStringExtra("loanacno");
            amount = getIntent().getStringExtra("amount");
            cardNo = getIntent().getStringExtra("cardNo");
            phone = getIntent().getStringExtra("phone");
            trueName = getIntent().getStringExtra("trueName");
            repaymentType = getIntent().getStringExtra("repaymentType");
        } catch (Exception e) {
            e.printStackTrace();

        }
        // initView must run before requestNet, because requestNet sends the reformatted amount and
        // setData writes into tv_credit_rx, which initView looks up.
        initView();
        requestNet();
        preventScreenCapture();
    }

    /**
     * Starts this screen with the six extras under the same keys onCreate reads, so the keys must
     * stay in step.
     */
    public static void startMyIntent(Context context, String cardNo, String loanacno, String amount, String phone, String trueName, String repaymentType) {
        Intent intent = new Intent(context, CreditPayActivity.class);
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("loanacno", loanacno);
        intent.putExtra("amount", amount);
        intent.putExtra("phone", phone);
        intent.putExtra("trueName", trueName);
        intent.putExtra("repaymentType", repaymentType);
        context.startActivity(intent);
    }

    private void initView() {
        //设置密码键盘
        mKeypad = new PasswordKeypad();
        // The keypad completes after exactly six characters. onForgetPassword submits the
        // repayment, while the other callbacks only store the input or close the keypad.
        mKeypad.setPasswordCount(6);
        mKeypad.setCallback(new Callback() {
            @Override
            public void onForgetPassword() {
                repayment();
                mKeypad.dismiss();
            }

            @Override
            public void onInputCompleted(CharSequence charSequence) {
                mPassword = charSequence.toString();
            }

            @Override
            public void onPasswordCorrectly() {
                mKeypad.dismiss();
            }

            @Override
            public void onCancel() {
                mKeypad.dismiss();
            }
        });


        tv_repayment_amount = (TextView) findViewById(R.id.tv_repayment_amount);
        tv_credit_rx = (TextView) findViewById(R.id.tv_credit_rx);
        tv_rx_handle_name = (TextView) findViewById(R.id.tv_rx_handle_name);
        tv_tail_number = (TextView) findViewById(R.id.tv_tail_number);
        send_code = (Button) findViewById(R.id.send_code);
        send_code.setOnClickListener(this);
        et_send_code = (TextView) findViewById(R.id.et_send_code);
        btn_commit_pay = (Button) findViewById(R.id.btn_commit_pay);
        btn_commit_pay.setOnClickListener(this);

        // parseDouble throws NumberFormatException on a null or non-numeric amount, before any
        // view text is set.
        amount = Util.getAmount(Double.parseDouble(amount));
        tv_repayment_amount.setText(amount);
        tv_credit_rx.setText(cardNo);
        tv_credit_rx.setOnClickListener(this);
        tv_rx_handle_name.setText(trueName);
        tv_tail_number.setText("尾号" + phone + "的验证码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code:
                sendCode();
                // A countdown of 90000 ms in 1000 ms steps, that is 90 one-second ticks, runs on
                // the clicked button. The code request is sent first, and the countdown starts
                // whether or not that request succeeds.
                SendTime sendTime = new SendTime(90000, 1000, (Button) v);
                sendTime.start();
                break;
            case R.id.tv_credit_rx:
                showMonthPopupWindow(tv_credit_rx);
                break;
            case R.id.btn_commit_pay:
                // The code is captured and trimmed at commit time. An empty code is still passed
                // on to the dialog.
                verify = et_send_code.getText().toString().trim();
                showPassword();
                break;
        }
    }

    /**
     * Hands the payment fields to PasswordWithKeyboardDialog as fragment arguments, under the same
     * keys repayment() uses for its request (subsacno, loanacno, listtype, ramt, verify). The
     * dialog is shown full-screen through the Dialog_FullScreen style.
     */
    private void showPassword() {
        Bundle bundle = new Bundle();
        bundle.putString("subsacno", cardNo);
        bundle.putString("loanacno", loanacno);
        bundle.putString("listtype", repaymentType);
        bundle.putString("ramt", amount);
        bundle.putString("verify", verify);
        bundle.putString("style", "credit");
        passwordWithKeyboardDialog = new PasswordWithKeyboardDialog();
        passwordWithKeyboardDialog.setArguments(bundle);
        passwordWithKeyboardDialog.setStyle(PasswordWithKeyboardDialog.STYLE_NORMAL, R.style.Dialog_FullScreen);
        passwordWithKeyboardDialog.show(getSupportFragmentManager(), "密码");
    }

    private void repayment() {
        showLoadingDialog();
        // Base64.DEFAULT wraps output every 76 characters and ends with a newline. The next line
        // strips these so the password travels as one line. getBytes uses the platform default
        // charset.
        mPassword = android.util.Base64.encodeToString(mPassword.getBytes(), Base64.DEFAULT);
        mPassword = mPassword.replaceAll("\n", "");
        // map is shared with sendCode. Clearing it first drops keys left by the other request,
        // such as "type", before this one is filled.
        map.clear();
        map.put("app", "Credit");
        map.put("class", "Repayment");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("listtype", repaymentType);
        map.put("ramt", amount);
        map.put("passw", mPassword);
        map.put("loanacno", loanacno);
        map.put("verify", verify);
        map.put("subsacno", cardNo);
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String creditPaySuccessResponse) {
                cancelLoadingDialog();
                // If parsing yields null, the only effect is the hidden loading dialog. The bean
                // travels as an Intent extra to the success screen.
                CreditPaySuccessBean creditPaySuccessBean = JsonUtil.getModel(creditPaySuccessResponse, CreditPaySuccessBean.class);
                if (creditPaySuccessBean != null) {
                    Intent intent = new Intent(CreditPayActivity.this, RepaymentSuccessActivity.class);
                    intent.putExtra("loanacno", loanacno);
                    intent.putExtra("creditPaySuccessBean", creditPaySuccessBean);
                    startActivity(intent);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Hides the loading dialog on failure as well, so it does not stay on screen after
                // an error.
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Requests a verification code with type "8" for the current user. On success it only shows a
     * dialog, and errors are left to HttpSubscriber.
     */
    private void sendCode() {
        map.clear();
        map.put("app", "Credit");
        map.put("class", "SendCode");
        map.put("type", "8");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String sendCodeResponse) {
                final AutoDialog autoDialog = new AutoDialog(CreditPayActivity.this);
                autoDialog.setContent("发送成功");
                autoDialog.show();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Builds its own local map, which shadows the shared field, so this request leaves the map
     * used by repayment and sendCode untouched. pay_amount is the formatted amount passed through
     * Util.intToDouble.
     */
    public void requestNet() {
        showLoadingDialog();
        cardList = new ArrayList<>();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Payment");
        map.put("class", "GetCardNo");
        map.put("sign", "123456");
        map.put("pay_amount", Util.intToDouble(amount));
        map.put("userid", User.getUser().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                getDataFromNet(s);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * A null reply shows a timeout toast. A status of "0" with data goes to setData. Any other
     * status, or "0" without data, shows the server's msg.
     */
    private void getDataFromNet(String json) {
        if (json != null) {
            BankCardListResponse bankCardListResponse = new Gson().fromJson(json, new TypeToken<BankCardListResponse>() {
            }.getType());
            if ("0".equals(bankCardListResponse.getStatus())) {
                if (bankCardListResponse.getData() != null) {
                    if (bankCardListResponse.getData() != null) {
                        setData(bankCardListResponse.getData());
                    }
                } else {
                    Toast.makeText(this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the reply and takes its card_no as the default card. Labels use the last four
     * characters via substring(length - 4); for example, "6222001234" gives "1234". Each card
     * number must therefore have at least four characters, or substring throws.
     */
    private void setData(BankCardListData bankCardListData) {
        if (bankCardListData != null) {
            this.bankCardListData = bankCardListData;
            cardNo = bankCardListData.getCard_no();
            tv_credit_rx.setText("椋次融信村镇银行(" + bankCardListData.getCard_no().substring(bankCardListData.getCard_no().length() - 4) + ")");
            // Appends one label per card in getCards() order, keeping the index match with the
            // card list that the confirm button relies on.
            if (bankCardListData != null && bankCardListData.getCards() != null && bankCardListData.getCards().size() > 0)
                for (DefaultBean dataBean : bankCardListData.getCards()) {
                    cardList.add("椋次融信村镇银行(" + dataBean.getCard_no().substring((dataBean.getCard_no().length()) - 4) + ")");
                }
        }
    }

    /**
     * Opens the card picker at the bottom of the window and dims the activity to alpha 0.5 while
     * it is open. Confirm copies the label and card number at the selected index into tv_credit_rx
     * and cardNo.
     */
    public void showMonthPopupWindow(View v) {
        View contentview =
                LayoutInflater.from(this).inflate(R.layout.select_face_card, null);
        final PopupWindow popupWindow =
                new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable together with outside-touchable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        CardPickerView mPckerView = (CardPickerView) contentview.findViewById(R.id.card_pickerView);
        mPckerView.setData(cardList);
        // Restores full alpha on every dismiss path: confirm, cancel, invalid selection and
        // outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        popupWindow.showAtLocation(v, Gravity.END | Gravity.BOTTOM, 0, 0);
        TextView positive = (TextView) contentview.findViewById(R.id.popup_window_exercise_calendar_sure);
        TextView negtive = (TextView) contentview.findViewById(R.id.popup_window_exercise_calendar_cancel);

        // Selection changes are not tracked here; the index is read only when confirm is pressed.
        mPckerView.setOnSelectListener(position -> {
        });
        positive.setOnClickListener(v1 -> {
            int mCurrentSelected = mPckerView.getmCurrentSelected();
            // Closes the popup with no change when the data has not arrived or the index is out of
            // range. For example, with three cards only indices 0 to 2 are accepted.
            if (bankCardListData == null || mCurrentSelected < 0 || mCurrentSelected >= cardList.size()) {
                popupWindow.dismiss();
                return;
            }
            tv_credit_rx.setText(cardList.get(mCurrentSelected));
            // The same index is used in getCards(), which works because cardList was built in that
            // order.
            cardNo = bankCardListData.getCards().get(mCurrentSelected).getCard_no();
            popupWindow.dismiss();
        });
        negtive.setOnClickListener(v12 -> popupWindow.dismiss());
    }
}
