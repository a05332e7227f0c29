/*
 * Lets the user pick one of five refund reasons for an order item and submits a refund request.
 * The rows act as a single-choice group. Each tap clears all five check images, marks its own row
 * and records reason and isSelect, which confirm then reads. On success the response handler
 * updates the two buttons passed in from the detail screen and finishes that activity; on failure
 * it shows the server message.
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
import java.util.Map;

public class OrderDetailCancelDialogReasonDialog extends Dialog implements View.OnClickListener {
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private NewOrderDetailInformationActivity activity;
    private RelativeLayout rl_reason_one;
    private ImageView iv_reason_one;
    private RelativeLayout rl_reason_two;
    private ImageView iv_reason_two;
    private RelativeLayout rl_reason_three;
    private ImageView iv_reason_three;
    private RelativeLayout rl_reason_four;
    private ImageView iv_reason_four;
    private RelativeLayout rl_reason_five;
    private ImageView iv_reason_five;
    private String child_order_id;
    private String item_id;
    private String reason;
    /**
     * Stays false until a reason row is tapped, and no tap sets it back, so a selection persists
     * for the life of the dialog.
     */
    private boolean isSelect=false;

    /**
     * Views owned by the order detail screen; this dialog changes their text and visibility after
     * a successful refund request.
     */
    private TextView refundButton;
    private TextView sureButton;

    public OrderDetailCancelDialogReasonDialog(NewOrderDetailInformationActivity context, String child_order_id, String item_id, TextView refundButton, TextView sureButton) {
        super(context, R.style.Dialog);
        this.activity = context;
        this.child_order_id = child_order_id;
        this.item_id = item_id;

        this.refundButton = refundButton;
        this.sureButton = sureButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_reason_s);
        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);

        rl_reason_one = (RelativeLayout)findViewById(R.id.rl_reason_one);
        rl_reason_one.setOnClickListener(this);
        iv_reason_one = (ImageView)findViewById(R.id.iv_reason_one);
        rl_reason_two = (RelativeLayout)findViewById(R.id.rl_reason_two);
        rl_reason_two.setOnClickListener(this);
        iv_reason_two = (ImageView)findViewById(R.id.iv_reason_two);
        rl_reason_three = (RelativeLayout)findViewById(R.id.rl_reason_three);
        rl_reason_three.setOnClickListener(this);
        iv_reason_three = (ImageView)findViewById(R.id.iv_reason_three);
        rl_reason_four = (RelativeLayout)findViewById(R.id.rl_reason_four);
        rl_reason_four.setOnClickListener(this);
        iv_reason_four = (ImageView)findViewById(R.id.iv_reason_four);
        rl_reason_five = (RelativeLayout)findViewById(R.id.rl_reason_five);
        rl_reason_five.setOnClickListener(this);
        iv_reason_five = (ImageView)findViewById(R.id.iv_reason_five);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_cancel:
                dismiss();
                break;
            case R.id.dialog_count_input_sure:
                // The dialog closes before the selection check, so with nothing chosen the toast
                // appears over the detail screen and the dialog has to be opened again.
                dismiss();
                if (isSelect){
                    requestNet(child_order_id,item_id,reason);
                }else{
                    Toast.makeText(getContext(),"请选择申请退款理由",Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.rl_reason_one:
                // Resetting all five images first keeps exactly one shown as selected. For
                // example, tapping row two and then row four leaves only row four red and reason
                // set to the fourth text.
                setNoSelect();
                iv_reason_one.setImageResource(R.drawable.select_red);
                isSelect=true;
                reason = "我不想买了";
                break;
            case R.id.rl_reason_two:
                setNoSelect();
                iv_reason_two.setImageResource(R.drawable.select_red);
                isSelect=true;
                reason = "商家不接待";
                break;
            case R.id.rl_reason_three:
                setNoSelect();
                iv_reason_three.setImageResource(R.drawable.select_red);
                isSelect=true;
                reason = "其他平台价格更优惠";
                break;
            case R.id.rl_reason_four:
                setNoSelect();
                iv_reason_four.setImageResource(R.drawable.select_red);
                isSelect=true;
                reason = "信息填写错误重新拍";
                break;
            case R.id.rl_reason_five:
                setNoSelect();
                iv_reason_five.setImageResource(R.drawable.select_red);
                isSelect=true;
                reason = "其他原因";
                break;
        }
    }

    /**
     * Resets every reason image to the unselected state; reason and isSelect are left for the
     * caller to overwrite.
     */
    private void setNoSelect(){
        iv_reason_one.setImageResource(R.drawable.select_white);
        iv_reason_two.setImageResource(R.drawable.select_white);
        iv_reason_three.setImageResource(R.drawable.select_white);
        iv_reason_four.setImageResource(R.drawable.select_white);
        iv_reason_five.setImageResource(R.drawable.select_white);
    }


    /**
     * Builds the Order/Refund31 form with the current user's id, the child order id, the item ids
     * and the reason as remark. It posts the form through the shared DataManager rather than the
     * activity. The method is public, so callers can submit directly without the selection check
     * in onClick.
     */
    public void requestNet(String child_order_id ,String item_id, String reason ) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app", "Order");
        map.put("class", "Refund31");
        map.put("sign", "123456");
        map.put("type","1");
        map.put("userid", User.getInstance().getUserid());
        map.put("child_order_id", child_order_id);
        map.put("item_ids",item_id);
        map.put("remark", reason);
        DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Only the emitted body is handled here; other outcomes go to HttpSubscriber's
                // defaults.
                getDataFromNet(s);

            }
        });
    }

    private void getDataFromNet(String str) {
        if (str != null) {
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
            JXQZHttpResponse jxqzHttpResponse = gson.fromJson(str, new TypeToken<JXQZHttpResponse>() {
            }.getType());
            // Status "0" is success; comparing from the literal side sends a null status to the
            // failure branch instead of throwing.
            if ("0".equals(jxqzHttpResponse.getStatus())) {
                Toast.makeText(activity, "申请退款成功", Toast.LENGTH_LONG).show();
                sureButton.setText("处理中");
                // INVISIBLE keeps the refund button's space, so the row layout does not shift
                // before the activity closes.
                refundButton.setVisibility(View.INVISIBLE);
                activity.finish();
            } else {
                Toast.makeText(activity, jxqzHttpResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            // A null body is reported to the user as a connection timeout.
            Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
