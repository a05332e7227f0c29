/*
 * Collects a six-digit wallet password and submits a wallet payment for an order, then moves the
 * user on according to the payment type. The host BaseActivity supplies the loading indicator,
 * toasts, the data manager and navigation, and only the two constructors taking a BaseActivity set
 * the fields requestNet reads. Confirm reads the password from the grid view, checks its length
 * and posts it; cancel just dismisses.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.activity.yyg.AcYyg;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.GridPasswordView;

import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class WalletPasswordDialog extends Dialog implements View.OnClickListener {




    private String passWord = "";
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private TextView tv_card;
    private String text;
    private String orderNumber;
    private GridPasswordView activity_set_password;
    private  BaseActivity activity;
    private String money;
    private String type;
    /**
     * Defaults to empty so that, with the five-argument constructor, requestNet sends orderNumber
     * instead.
     */
    private String parent_order_id = "";

    /**
     * Returns null until onCreate has looked up the view; onCreate also overwrites any value given
     * to the setter.
     */
    public TextView getDialog_count_input_sure() {
        return dialog_count_input_sure;
    }

    public void setDialog_count_input_sure(TextView dialog_count_input_sure) {
        this.dialog_count_input_sure = dialog_count_input_sure;
    }

    public WalletPasswordDialog(Context context) {
        super(context);
    }

    public WalletPasswordDialog(BaseActivity context,String text,String orderNumber,String money,String type) {
        super(context, R.style.Dialog);
        this.activity = context;
        this.text = text;
        this.orderNumber = orderNumber;
        this.money = money;
        this.type = type;
    }

    public WalletPasswordDialog(BaseActivity context,String text,String orderNumber,String parent_order_id,String money,String type) {
        super(context, R.style.Dialog);
        this.activity = context;
        this.text = text;
        this.orderNumber = orderNumber;
        this.parent_order_id = parent_order_id;
        this.money = money;
        this.type = type;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password_wallet);
        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);
        activity_set_password = (GridPasswordView) findViewById(R.id.activity_set_password);
        // Focus is requested so the password grid takes input as soon as the dialog opens.
        activity_set_password.setFocusable(true);
        activity_set_password.requestFocus();
        tv_card = (TextView) findViewById(R.id.tv_card);
        tv_card.setText(text);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_cancel://取消
                this.dismiss();
                break;
            case R.id.dialog_count_input_sure://确认
                // Kept in a field because requestNet sends it as wallet_pwd.
                passWord = activity_set_password.getPassWord();
                // Exactly six characters are required; five digits, for example, show the error
                // toast and send nothing.
                if(passWord.length() == 6){
                    requestNet();
                }else {
                    Toast.makeText(activity,"密码输入有误",Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    private void requestNet() {
        // The loading indicator is shown before the request and cancelled in both onNext and
        // onError, so either outcome clears it.
        activity.showLoadingDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app", "Payment");
        hashMap.put("class", "Wallet5");
        hashMap.put("sign", "123456");
        hashMap.put("pay_type",type);
        // Only one order key is sent: parent_order_id when it is non-empty, else orderNumber.
        if (parent_order_id!=null && !parent_order_id.isEmpty()){
            hashMap.put("parent_order_id",parent_order_id);

        }else {
            hashMap.put("orderNumber",orderNumber);

        }
        hashMap.put("wallet_amount",money);
        hashMap.put("wallet_pwd",passWord);
        hashMap.put("userid", User.getInstance().getUserid());
        activity.getmDataManager().loadPostJsonInfo("https://api.shop.example/apiSafe2/", hashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        activity.finishActivity(MyOrderActivity.class);
                        activity.cancelLoadingDialog();
                        activity.toast("支付成功");
                        WalletPasswordDialog.this.dismiss();
                        // Types "1" and "2" both open MyOrderActivity with extra type "1"; any
                        // other value opens AcYyg, and every branch then finishes the host
                        // activity.
                        if (type.equals("1")) {
                            ABAppUtil.moveTo(activity, MyOrderActivity.class,"type","1");
                            activity.finish();
                        } else if(type.equals("2")) {
                            ABAppUtil.moveTo(activity, MyOrderActivity.class,"type","1");
                            activity.finish();
                        }else{
                            ABAppUtil.moveTo(activity, AcYyg.class);
                            activity.finish();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first, then the loading indicator is removed; the
                        // dialog is left open.
                        super.onError(e);
                        activity.cancelLoadingDialog();

                    }
                });
    }
}
