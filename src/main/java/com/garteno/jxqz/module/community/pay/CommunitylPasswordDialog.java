/*
 * A modal dialog that takes a six-digit password and posts one payment for a single fee item. The
 * house, store, fee id, amount and card are all fixed by the constructor, so one dialog pays
 * exactly one item. onCreate masks the card and shows it with the amount. The confirm tap checks
 * the length and calls pay, which builds the request and reads the reply. On failure the grid is
 * cleared and the dialog stays open, so the user can retry without reopening it.
 */
package com.garteno.jxqz.module.community.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.response.BankAddResponse;
import com.garteno.jxqz.module.community.record.CommunityPaymentRecordActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.GridPasswordView;
import com.google.gson.Gson;

import java.util.HashMap;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

/**
 * Pays one community fee item with the default Rongxin card: shows the card and amount, takes
 * the six-digit card password and sends the payment (Community PayCosts). Only a reply with
 * status "0" counts as paid; the payment record page opens then, and with finishOnPaid the
 * paying page closes.
 */
public class CommunitylPasswordDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for toasts, to start the record page and, when finishOnPaid is set, to close the
     * caller.
     */
    private final Activity activity;
    private final String houseId;
    private final String storeId;
    private final String costsId;
    private final String amount;
    private final String cardNo;
    /**
     * When true, the calling page is finished after a paid reply, once the record page has been
     * started.
     */
    private final boolean finishOnPaid;
    private GridPasswordView passwordView;

    public CommunitylPasswordDialog(Activity activity, String houseId, String storeId, String costsId,
                                    String amount, String cardNo, boolean finishOnPaid) {
        super(activity, R.style.Dialog);
        this.activity = activity;
        this.houseId = houseId;
        this.storeId = storeId;
        this.costsId = costsId;
        this.amount = amount;
        this.cardNo = cardNo;
        this.finishOnPaid = finishOnPaid;
        // A touch outside cannot close the dialog; the cancel button, a paid reply or the back key
        // still can.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password_card);
        findViewById(R.id.dialog_count_input_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_count_input_sure).setOnClickListener(this);
        String card = cardNo;
        // Only numbers longer than four characters are masked, keeping the last four:
        // "6222000012345678" becomes "**** **** **** 5678". A null value or one of four or fewer
        // characters is shown as given.
        if (card != null && card.length() > 4) {
            card = "**** **** **** " + card.substring(card.length() - 4);
        }
        ((TextView) findViewById(R.id.tv_card)).setText(card + "\n缴费金额：¥" + amount);
        passwordView = (GridPasswordView) findViewById(R.id.activity_set_password);
        passwordView.setFocusable(true);
        // Focus goes to the password grid so the keyboard input lands there at once.
        passwordView.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_count_input_cancel) {
            dismiss();
        } else if (v.getId() == R.id.dialog_count_input_sure) {
            String password = passwordView.getPassWord();
            // Exactly six characters are required. Anything else clears the grid and shows a toast
            // without sending a request.
            if (password.length() == 6) {
                pay(password);
            } else {
                passwordView.clearPassword();
                Toast.makeText(activity, "密码输入有误", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void pay(String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Community");
        map.put("class", "PayCosts");
        map.put("userid", User.getInstance().getUserid());
        map.put("house_id", houseId);
        map.put("store_id", storeId);
        map.put("costs_id", costsId);
        map.put("amount", amount);
        map.put("card_no", cardNo);
        // NO_WRAP keeps a line break out of the encoded value. getBytes uses the platform default
        // charset.
        map.put("passwd", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        // Only onNext is overridden, so a failed request goes to the inherited onError and the
        // dialog stays open with the password still entered.
        DataManager.getDataManager().loadPostJsonResponse("https://www.api-server.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // A null reply and a reply that parses to null both end as a null
                        // response, which the else branch reports as a connection timeout.
                        BankAddResponse response = s == null ? null : new Gson().fromJson(s, BankAddResponse.class);
                        if (response != null && "0".equals(response.getStatus())) {
                            Toast.makeText(activity, "缴费成功！", Toast.LENGTH_LONG).show();
                            // The dialog is dismissed, then the record page is started, and only
                            // after that is the host finished. This keeps the new page starting
                            // from a live activity.
                            dismiss();
                            ABAppUtil.moveTo(activity, CommunityPaymentRecordActivity.class, "store_id", storeId);
                            if (finishOnPaid) {
                                activity.finish();
                            }
                        } else {
                            // Cleared on every failure so the user types all six digits again.
                            passwordView.clearPassword();
                            Toast.makeText(activity, response == null ? "连接超时" : response.getMsg(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
