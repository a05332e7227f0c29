/*
 * Shows a picker of five refund reasons for a whole order, posts a refund request once a reason is
 * confirmed, and updates the caller's refund button when the request succeeds. onCreate connects
 * the five reason rows and the cancel and confirm buttons to the single onClick handler. A row
 * click clears all check icons through setNoSelect, marks its own icon, stores that row's fixed
 * reason text and sets isSelect. Confirm dismisses the dialog and, if a reason was picked, calls
 * requestNet. requestNet passes the response body to getDataFromNet, which parses it and either
 * shows a success dialog and disables the button or shows the server message.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.NewOrderDetailInformationActivity;
import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class DetailCancelDialogReasonDialog extends Dialog implements View.OnClickListener {
    private TextView dialog_count_input_cancel, dialog_count_input_sure;
    private RelativeLayout rl_reason_one, rl_reason_two, rl_reason_three, rl_reason_four, rl_reason_five;
    private ImageView iv_reason_one, iv_reason_two, iv_reason_three, iv_reason_four, iv_reason_five;
    /**
     * Belongs to the activity's detail screen; this dialog changes it only after a successful
     * response.
     */
    private TextView refundButton;
    /**
     * Starts false and is set true by any row click; nothing resets it, so a later confirm sends
     * the last chosen reason.
     */
    private boolean isSelect = false;
    private String reason;
    private String orderNumber;
    /**
     * Used for the toasts and the AutoDialog in getDataFromNet, which run after this dialog has
     * already been dismissed.
     */
    private NewOrderDetailInformationActivity activity;

    /**
     * Only stores its arguments; the views are looked up in onCreate, so onClick and setNoSelect
     * need the dialog to have been shown first.
     */
    public DetailCancelDialogReasonDialog(NewOrderDetailInformationActivity context, String ordernumber, TextView refundButton) {
        super(context, R.style.Dialog);
        this.activity = context;
        this.orderNumber = ordernumber;
        this.refundButton = refundButton;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_reason);
        dialog_count_input_cancel = findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);


        rl_reason_one = findViewById(R.id.rl_reason_one);
        rl_reason_one.setOnClickListener(this);
        iv_reason_one = findViewById(R.id.iv_reason_one);

        rl_reason_two = findViewById(R.id.rl_reason_two);
        rl_reason_two.setOnClickListener(this);
        iv_reason_two = findViewById(R.id.iv_reason_two);

        rl_reason_three = findViewById(R.id.rl_reason_three);
        rl_reason_three.setOnClickListener(this);
        iv_reason_three = findViewById(R.id.iv_reason_three);

        rl_reason_four = findViewById(R.id.rl_reason_four);
        rl_reason_four.setOnClickListener(this);
        iv_reason_four = findViewById(R.id.iv_reason_four);

        rl_reason_five = findViewById(R.id.rl_reason_five);
        rl_reason_five.setOnClickListener(this);
        iv_reason_five = findViewById(R.id.iv_reason_five);
    }


    /**
     * Resets all five check icons so that at most one shows as selected; every row case calls this
     * before marking its own icon.
     */
    private void setNoSelect() {
        iv_reason_one.setImageResource(R.drawable.select_white);
        iv_reason_two.setImageResource(R.drawable.select_white);
        iv_reason_three.setImageResource(R.drawable.select_white);
        iv_reason_four.setImageResource(R.drawable.select_white);
        iv_reason_five.setImageResource(R.drawable.select_white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_sure:
                // The dialog closes before the selection check, so with no reason chosen only the
                // toast remains and the user must open the dialog again.
                dismiss();
                if (isSelect) {
                    requestNet(orderNumber, reason);
                } else {
                    Toast.makeText(getContext(), "请选择申请退款理由", Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.dialog_count_input_cancel:
                dismiss();
                break;
            // The five row cases all follow the same pattern. Picking a second row replaces the
            // stored text: clicking row one and then row three sends row three's reason.
            case R.id.rl_reason_one:
                setNoSelect();
                iv_reason_one.setImageResource(R.drawable.select_red);
                isSelect = true;
                reason = "我不想买了";
                break;
            case R.id.rl_reason_two:
                setNoSelect();
                iv_reason_two.setImageResource(R.drawable.select_red);
                isSelect = true;
                reason = "商家不接待";
                break;
            case R.id.rl_reason_three:
                setNoSelect();
                iv_reason_three.setImageResource(R.drawable.select_red);
                isSelect = true;
                reason = "其他平台价格更优惠";
                break;
            case R.id.rl_reason_four:
                setNoSelect();
                iv_reason_four.setImageResource(R.drawable.select_red);
                isSelect = true;
                reason = "信息填写错误重新拍";
                break;
            case R.id.rl_reason_five:
                setNoSelect();
                iv_reason_five.setImageResource(R.drawable.select_red);
                isSelect = true;
                reason = "其他原因";
                break;
        }
    }

    /**
     * Builds the form map from the routing keys "app" and "class", the current user id, the order
     * number and the reason, then posts it through DataManager. Only onNext is overridden, so any
     * failure is left to HttpSubscriber's own handling.
     */
    public void requestNet(String ordernumber, String reason) {
        String url = "https://api.example/apiSafe2/";
        HashMap hashMap = new HashMap();
        hashMap.put("app", "Bts");
        hashMap.put("class", "Refound");
        hashMap.put("sign", "123456");
        hashMap.put("userid", User.getInstance().getUserid());
        hashMap.put("ordernumber", ordernumber);
        hashMap.put("reason", reason);
        DataManager.getDataManager().loadPostJsonResponse(url, hashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    /**
     * A null body is reported as a connection timeout. Otherwise Gson reads the JSON into
     * JXQZHttpResponse. Status "0" counts as success, and any other status shows the server's msg
     * text.
     */
    private void getDataFromNet(String s) {
        if (s != null) {
            JXQZHttpResponse result = new Gson().fromJson(s, new TypeToken<JXQZHttpResponse>() {
            }.getType());
            // With the literal on the left, a missing status does not throw; the response goes to
            // the message branch.
            if ("0".equals(result.getStatus())) {
                new AutoDialog(activity).setContent("申请退款成功").show();
                // Relabelling, greying out and disabling the caller's button stops a second refund
                // request being started from the same screen.
                refundButton.setText("申请退款中");
                refundButton.setClickable(false);
                refundButton.setTextColor(Color.parseColor("#666666"));
            } else {
                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
