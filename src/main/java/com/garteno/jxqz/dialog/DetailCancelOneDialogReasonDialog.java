/*
 * Shows a picker of five refund reasons for a single item of a child order and posts a partial
 * refund request once a reason is confirmed. onCreate routes the reason rows and the cancel and
 * confirm buttons to onClick. A row click clears every check icon, marks its own icon, stores its
 * fixed text in remark and sets isSelect. Confirm dismisses the dialog and, if a reason was
 * picked, calls requestNet with the order id, the item id and the remark. The response goes to
 * getDataFromNet, which on success relabels the confirm button, hides the refund button and
 * finishes the detail activity.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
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

public class DetailCancelOneDialogReasonDialog extends Dialog implements View.OnClickListener {
    private TextView dialog_count_input_cancel, dialog_count_input_sure;
    private RelativeLayout rl_reason_one, rl_reason_two, rl_reason_three, rl_reason_four, rl_reason_five;
    private ImageView iv_reason_one, iv_reason_two, iv_reason_three, iv_reason_four, iv_reason_five;
    /**
     * Set true by the first row click and never cleared; it is what decides whether confirm sends
     * a request or only shows a toast.
     */
    private boolean isSelect = false;
    /**
     * remark holds the chosen reason text; orderId and item_id come unchanged from the constructor
     * and become child_order_id and item_ids in the request.
     */
    private String remark, orderId,item_id;
    private NewOrderDetailInformationActivity activity;
    /**
     * Both buttons belong to the calling activity and are changed only in the success branch of
     * getDataFromNet.
     */
    private TextView sureButton,refundButton;

    /**
     * Stores its arguments only; the view lookups happen in onCreate, so click handling needs the
     * dialog to have been shown.
     */
    public DetailCancelOneDialogReasonDialog(NewOrderDetailInformationActivity context, String orderId, String item_id, TextView refundButton, TextView sureButton) {
        super(context, R.style.Dialog);
        this.activity = context;
        this.orderId = orderId;
        this.item_id = item_id;
        this.sureButton = sureButton;
        this.refundButton = refundButton;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_reason_s);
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
     * Puts all five icons back to the unselected drawable, so the single red icon always matches
     * the current remark.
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
                // Dismissal happens before the selection check, so an empty confirm closes the
                // dialog and leaves only the toast.
                dismiss();
                if (isSelect) {
                    requestNet(orderId,item_id, remark);
                } else {
                    Toast.makeText(getContext(), "请选择申请退款理由", Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.dialog_count_input_cancel:
                dismiss();
                break;
            // Choosing another row overwrites remark: clicking row two and then row five sends row
            // five's text.
            case R.id.rl_reason_one:
                setNoSelect();
                iv_reason_one.setImageResource(R.drawable.select_red);
                isSelect = true;
                remark = "我不想买了";
                break;
            case R.id.rl_reason_two:
                setNoSelect();
                iv_reason_two.setImageResource(R.drawable.select_red);
                isSelect = true;
                remark = "商家不接待";
                break;
            case R.id.rl_reason_three:
                setNoSelect();
                iv_reason_three.setImageResource(R.drawable.select_red);
                isSelect = true;
                remark = "其他平台价格更优惠";
                break;
            case R.id.rl_reason_four:
                setNoSelect();
                iv_reason_four.setImageResource(R.drawable.select_red);
                isSelect = true;
                remark = "信息填写错误重新拍";
                break;
            case R.id.rl_reason_five:
                setNoSelect();
                iv_reason_five.setImageResource(R.drawable.select_red);
                isSelect = true;
                remark = "其他原因";
                break;
        }
    }

    /**
     * Posts to the same endpoint as the whole-order dialog, but with routing "Order"/"Refund31", a
     * fixed type "2", and the child order id, item id and remark. The single item id is sent as
     * the value of "item_ids".
     */
    public void requestNet(String orderId,String item_ids, String remark) {
        String url = "https://api.example/apiSafe2/";
        HashMap hashMap = new HashMap();
        hashMap.put("app", "Order");
        hashMap.put("class", "Refund31");
        hashMap.put("sign", "123456");
        hashMap.put("type", "2");
        hashMap.put("userid", User.getInstance().getUserid());
        hashMap.put("child_order_id", orderId);
        hashMap.put("item_ids", item_ids);
        hashMap.put("remark", remark);
        DataManager.getDataManager().loadPostJsonResponse(url, hashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    /**
     * A null body is reported as a connection timeout. A parsed status of "0" is success, and any
     * other status shows the server's msg through a toast.
     */
    private void getDataFromNet(String s) {
        if (s != null) {
            JXQZHttpResponse result = new Gson().fromJson(s, new TypeToken<JXQZHttpResponse>() {
            }.getType());
            if ("0".equals(result.getStatus())) {
                // getContext still returns the dialog's context after dismiss, so this toast can
                // be shown even though the dialog is closed.
                Toast.makeText(getContext(), "申请退款成功", Toast.LENGTH_LONG).show();
                // The buttons are relabelled and hidden just before finish closes the detail
                // activity that owns them.
                sureButton.setText("处理中");
                refundButton.setVisibility(View.INVISIBLE);
                activity.finish();
            } else {
                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
