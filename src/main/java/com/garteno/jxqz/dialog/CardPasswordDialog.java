/*
 * onCreate wires the two buttons and shows the card text. onClick passes only six-character input
 * on to verify, which posts it and handles the reply in the subscriber. A failed reply clears the
 * grid and shows a toast while the dialog stays open, so the user can retry without reopening it.
 */
package com.garteno.jxqz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.response.BankAddResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.GridPasswordView;
import com.google.gson.Gson;

import java.util.HashMap;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

/**
 * Asks for the password of the chosen Rongxin card before face payment can use it. The
 * password goes to the server (RxCard VerifyPasswd, Base64 like the other card requests); only
 * a confirmed password shows the face payment icon. Cancel leaves the payment page.
 */
public class CardPasswordDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final String card;
    /**
     * Owned by the calling page; this dialog only switches it to VISIBLE and never hides it again.
     */
    private final ImageView faceIcon;
    private GridPasswordView passwordView;

    public CardPasswordDialog(Activity activity, String card, ImageView faceIcon) {
        super(activity, R.style.Dialog);
        this.activity = activity;
        this.card = card;
        this.faceIcon = faceIcon;
        // Back presses and outside touches are both blocked, so the dialog closes only after a
        // verified password or through cancel, which also finishes the activity.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password_card);
        findViewById(R.id.dialog_count_input_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_count_input_sure).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_card)).setText(card);
        passwordView = (GridPasswordView) findViewById(R.id.activity_set_password);
        passwordView.setFocusable(true);
        passwordView.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_count_input_cancel) {
            dismiss();
            activity.finish();
        } else if (v.getId() == R.id.dialog_count_input_sure) {
            String password = passwordView.getPassWord();
            // Length is checked before any request is made; for example, five digits are cleared
            // here with a toast and never reach the server.
            if (password.length() == 6) {
                verify(password);
            } else {
                passwordView.clearPassword();
                Toast.makeText(activity, "密码输入有误", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void verify(String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "RxCard");
        map.put("class", "VerifyPasswd");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        // NO_WRAP keeps a trailing newline out of the Base64 text; getBytes uses the platform
        // default charset.
        map.put("passwd", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        DataManager.getDataManager().loadPostJsonResponse("https://www.payapp.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // A null body leaves response null, so the else branch shows the "连接超时"
                        // text instead of a server message.
                        BankAddResponse response = s == null ? null : new Gson().fromJson(s, BankAddResponse.class);
                        // The constant comes first in the comparison, so a null status fails the
                        // check instead of throwing.
                        if (response != null && "0".equals(response.getStatus())) {
                            faceIcon.setVisibility(View.VISIBLE);
                            dismiss();
                        } else {
                            passwordView.clearPassword();
                            Toast.makeText(activity, response == null ? "连接超时" : response.getMsg(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
