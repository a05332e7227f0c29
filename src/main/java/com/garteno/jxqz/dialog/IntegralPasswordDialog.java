/*
 * Collects a payment password to redeem a points-mall item and submits the order. The full
 * constructors store the goods, receiver, card, amount, points and name values that onCreate
 * renders and requestNet later posts, so one of them must be used; the single-context constructor
 * leaves activity and amount null. Tapping confirm checks the typed password, copies it into
 * passWord and sends one order request. That request's subscriber swaps the password panel for a
 * loading panel. It then either closes the dialog and opens the exchange history, or restores the
 * panel with the input cleared.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.module.integral.exchange.IntegralExchangeHistoryActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.view.GridPasswordView;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralPasswordDialog extends Dialog implements View.OnClickListener {
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private BaseActivity activity;
    private GridPasswordView activity_set_password;
    /**
     * Holds the last submitted password and is set only after the length check in onClick passes.
     */
    private String passWord = "";
    private boolean isRongxin;
    private TextView tv_pay_content;
    private LinearLayout progress_pay_loading;
    /**
     * Stays empty when the seven-argument constructor is used, so isRongxin must be false there or
     * the last-four substring in onCreate cannot run.
     */
    private String card_no = "";
    private ConstraintLayout ll_password_content;
    private TextView tv_rongxin_card_no;
    private TextView tv_amount;
    private TextView tv_integral;
    private String good_id = "";
    private String recv_id = "";
    private String amount;
    private String integral;
    private String name;

    public IntegralPasswordDialog(Context context) {
        super(context);
    }

    public IntegralPasswordDialog(BaseActivity context, boolean isRongxin, String good_id, String recv_id, String cardNo, String amount, String integral, String name) {
        super(context, R.style.Dialog);
        this.activity = context;
        this.isRongxin = isRongxin;
        this.good_id = good_id;
        this.recv_id = recv_id;
        this.card_no = cardNo;
        this.amount = amount;
        this.integral = integral;
        this.name = name;
    }

    public IntegralPasswordDialog(BaseActivity context, boolean isRongxin, String good_id, String recv_id, String amount, String integral, String name) {
        super(context, R.style.Dialog);
        this.activity = context;
        this.isRongxin = isRongxin;
        this.good_id = good_id;
        this.recv_id = recv_id;
        this.amount = amount;
        this.integral = integral;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password_integral);
        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);
        activity_set_password = (GridPasswordView) findViewById(R.id.activity_set_password);
        tv_pay_content = (TextView) findViewById(R.id.tv_pay_content);
        progress_pay_loading = (LinearLayout) findViewById(R.id.progress_pay_loading);

        ll_password_content = (ConstraintLayout) findViewById(R.id.ll_password_content);
        tv_rongxin_card_no = (TextView) findViewById(R.id.tv_rongxin_card_no);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        // amount must be non-null here. With amount "" and integral "500" the points line reads
        // "500兑换". With amount "12.00" it reads "+500兑换" next to the price, showing points as an
        // addition to cash.
        if (amount.equals("")){
            tv_amount.setText(amount);
            tv_integral.setText(integral+"兑换");
        }
        else{
            tv_integral.setText("+"+integral+"兑换");
            tv_amount.setText(amount);
        }
        if (isRongxin) {
            tv_rongxin_card_no.setVisibility(View.VISIBLE);
            // Requires card_no of at least four characters; "6222001234" yields "1234".
            tv_rongxin_card_no.setText("银行卡尾号：（" + card_no.substring(card_no.length() - 4) + ")");
            tv_pay_content.setText("请输入银行卡支付密码");
        } else {
            tv_rongxin_card_no.setVisibility(View.GONE);
            tv_pay_content.setText("请输入钱包支付密码");
        }
        activity_set_password.setFocusable(true);
        activity_set_password.requestFocus();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_cancel:
                dismiss();
                break;
            case R.id.dialog_count_input_sure:
                // Accepts six or more characters; shorter or null input only shows a toast and
                // sends nothing.
                if (activity_set_password.getPassWord() != null && activity_set_password.getPassWord().length() >= 6) {
                    passWord = activity_set_password.getPassWord();
                    requestNet();
                } else {
                    ToastUtils.showToast("请输入6位数密码");
                }
                break;
        }
    }

    private void requestNet() {
        Map<String, String> map = new HashMap<>();
        map.put("app", "Psmall");
        map.put("class", "OrderCreate");
        map.put("psgoods_id", good_id);
        // A null receiver id is sent as "0".
        map.put("recv_id", recv_id == null ? "0" : recv_id);
        if (isRongxin) {
            map.put("pay_type", "4");
            // The card number and password are joined, so a card ending 1234 and password 123456
            // become "...1234123456". That string is Base64-encoded with NO_WRAP so no line break
            // enters the form value; the wallet branch sends the password as typed.
            map.put("acpd", Base64.encodeToString((card_no + passWord).getBytes(), Base64.NO_WRAP));
        } else {
            map.put("pay_type", "6");
            map.put("acpd", passWord);
        }
        // The dialog's activity must be set, since its data manager performs the POST.
        activity.getmDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Both fades run for 500 ms in opposite directions, hiding the password panel
                // while the loading panel appears; onError runs the reverse.
                ll_password_content.animate().setDuration(500).alpha(0f).start();
                progress_pay_loading.animate().setDuration(500).alpha(1f).start();
            }

            @Override
            public void onNext(String s) {
                // Any emitted value is handled as success; the response body is not read.
                dismiss();
                ToastUtil.showMsg("支付成功");
                ABAppUtil.moveTo(getContext(), IntegralExchangeHistoryActivity.class);
                // The analytics event carries the item name; a JSONException only prints a stack
                // trace and does not affect the navigation that already ran.
                try {
                    JSONObject object = new JSONObject();
                    object.put("名称", name);
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "积分商品兑换", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Clearing the grid means the whole password must be retyped before the next
                // attempt. The panels fade back before HttpSubscriber's own error handling runs.
                activity_set_password.clearPassword();
                ll_password_content.animate().setDuration(500).alpha(1f).start();
                progress_pay_loading.animate().setDuration(500).alpha(0f).start();
                super.onError(t);
            }
        });
    }
}
