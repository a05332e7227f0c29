/*
 * Lets the user report a merchant error by choosing one of five reasons and submitting it with the
 * given ob_id. Reason rows act as a single choice: each click resets all five icons, highlights
 * its own, records the reason text in desc and sets isSelect. Confirm without a choice shows a
 * toast; with one it dismisses the dialog and posts the report, whose reply is parsed into
 * CancelOrderInformationResponse and shown as a toast through the stored context.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.response.CancelOrderInformationResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class WrongMessageDialog extends Dialog implements View.OnClickListener {

    private TextView dialog_count_input_sure;
    private TextView dialog_count_input_cancel;

    private RelativeLayout rl_reason_one;
    private RelativeLayout rl_reason_two;
    private RelativeLayout rl_reason_three;
    private RelativeLayout rl_reason_four;
    private RelativeLayout rl_reason_five;

    private ImageView iv_reason_one;
    private ImageView iv_reason_two;
    private ImageView iv_reason_three;
    private ImageView iv_reason_four;
    private ImageView iv_reason_five;

    /**
     * Becomes true on the first reason click and is never reset, so it only blocks confirming
     * before any choice has been made.
     */
    private boolean isSelect = false;
    /**
     * Label text of the chosen reason, sent as the desc parameter; null until a reason row is
     * clicked.
     */
    private String desc;
    private String ob_id;
    /**
     * Used for the result toasts, which appear after the dialog has already been dismissed.
     */
    private Context context;

    public WrongMessageDialog(Context context, String ob_id) {
        super(context, R.style.Dialog);
        this.context = context;
        this.ob_id = ob_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wrong_message);

        dialog_count_input_cancel =  findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure =  findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);

        rl_reason_one = (RelativeLayout)findViewById(R.id.rl_reason_one);
        rl_reason_one.setOnClickListener(this);
        iv_reason_one = (ImageView) findViewById(R.id.iv_reason_one);
        rl_reason_two = (RelativeLayout)findViewById(R.id.rl_reason_two);
        rl_reason_two.setOnClickListener(this);
        iv_reason_two = (ImageView) findViewById(R.id.iv_reason_two);
        rl_reason_three = (RelativeLayout)findViewById(R.id.rl_reason_three);
        rl_reason_three.setOnClickListener(this);
        iv_reason_three = (ImageView) findViewById(R.id.iv_reason_three);
        rl_reason_four = (RelativeLayout)findViewById(R.id.rl_reason_four);
        rl_reason_four.setOnClickListener(this);
        iv_reason_four = (ImageView) findViewById(R.id.iv_reason_four);
        rl_reason_five = (RelativeLayout)findViewById(R.id.rl_reason_five);
        rl_reason_five.setOnClickListener(this);
        iv_reason_five = (ImageView) findViewById(R.id.iv_reason_five);
    }

    /**
     * Resets every reason icon to the unselected image so that only the row just clicked stays
     * highlighted.
     */
    private void setNoSelect(){
        iv_reason_one.setImageResource(R.drawable.select_white);
        iv_reason_two.setImageResource(R.drawable.select_white);
        iv_reason_three.setImageResource(R.drawable.select_white);
        iv_reason_four.setImageResource(R.drawable.select_white);
        iv_reason_five.setImageResource(R.drawable.select_white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_cancel://取消
                this.dismiss();
                break;
            case R.id.dialog_count_input_sure://确认
                // The dialog closes before the request starts, so its outcome is reported only
                // through toasts.
                if(isSelect) {
                    this.dismiss();
                    //网络请求
                    requestWrong(ob_id, desc);
                }else{
                    Toast.makeText(getContext(),"请选择报错原因",Toast.LENGTH_LONG).show();
                }
                break;
            // Each reason case follows the same steps: clear all icons, mark this row's icon, set
            // isSelect and store its text; only the icon and desc differ.
            case R.id.rl_reason_one://商家电话错误
                setNoSelect();
                iv_reason_one.setImageResource(R.drawable.select_red);
                isSelect = true;
                desc = "商家电话错误";
                break;
            case R.id.rl_reason_two://商家地址错误
                setNoSelect();
                iv_reason_two.setImageResource(R.drawable.select_red);
                isSelect = true;
                desc = "商家地址错误";
                break;
            case R.id.rl_reason_three://商家地图标注错误
                setNoSelect();
                iv_reason_three.setImageResource(R.drawable.select_red);
                isSelect = true;
                desc = "商家地图标注错误";
                break;
            case R.id.rl_reason_four://门店关闭
                setNoSelect();
                iv_reason_four.setImageResource(R.drawable.select_red);
                isSelect = true;
                desc = "门店关闭";
                break;
            case R.id.rl_reason_five://其他错误
                setNoSelect();
                iv_reason_five.setImageResource(R.drawable.select_red);
                isSelect = true;
                desc = "其他错误";
                break;
            default:
                break;
        }
    }


    /**
     * 提交商家报错
     *
     */
    public void requestWrong(String ob_id,final String desc) {
        // type is fixed to "1", and the two arguments go in unchanged as ob_id and desc.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app", "Platform");
        hashMap.put("class", "Error");
        hashMap.put("sign", "123456");
        hashMap.put("type", "1");
        hashMap.put("ob_id", ob_id);
        hashMap.put("desc", desc);

        // Only onNext is overridden here, so every response string goes to getDataFromNet.
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", hashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override public void onNext(String json) {
                        getDataFromNet(json);
                    }
                });
    }

    private void getDataFromNet(String json) {
        // A null string yields the timeout toast.
        if(json!=null) {
            Gson gson = new Gson();
            // Gson maps the JSON into the response type; only getStatus and getMsg are read from
            // it.
            CancelOrderInformationResponse cancelOrderInformationResponse = gson.fromJson(json, new TypeToken<CancelOrderInformationResponse>() {
            }.getType());
            String status = cancelOrderInformationResponse.getStatus();
            // Status "0" shows the thank-you toast; any other status, including a missing one
            // since the comparison starts from the literal, shows the server's msg, e.g. status
            // "1" with msg "bad id" toasts "bad id".
            if ("0".equals(status)) {
                Toast.makeText(context, "感谢您的反馈！", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(context, cancelOrderInformationResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(context,"连接超时", Toast.LENGTH_LONG).show();

        }
    }


}
