/*
 * Confirmation dialog, shown from RewardActivity, for giving another user an amount of beans.
 * onCreate fills a sentence from the name and amount and wires cancel and confirm. Confirm
 * dismisses the dialog and calls requestNet with the recipient id, amount and content id.
 * requestNet posts a form with the logged-in user as sender; status "0" toasts and finishes
 * RewardActivity, and any other status toasts the server's msg. The one-argument constructor
 * leaves every field null.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.RewardActivity;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RewardBeanDialog extends Dialog implements View.OnClickListener{

    /**
     * Typed as RewardActivity rather than Context because a successful request finishes it; also
     * used for the toasts.
     */
    private RewardActivity context;
    private String name;
    private TextView tv_content;
    private String to_id;
    private String sum;
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private String content_id;

    public RewardBeanDialog(Context context) {
        super(context);
    }

    public RewardBeanDialog(RewardActivity context, String name, String to_id, String sum, String content_id) {
        super(context, R.style.Dialog);
        this.context = context;
        this.name = name;
        this.to_id = to_id;
        this.sum = sum;
        this.content_id = content_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // Parts are concatenated with no separators: name then sum, so "A" and "5" give the fixed
        // prefix, "A5", then the fixed suffix.
        tv_content.setText("打赏"+name+sum+"晋享豆");


        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_count_input_cancel:
                dismiss();
                break;
            case R.id.dialog_count_input_sure:
                // The dialog closes before the request is sent, so the outcome is reported only by
                // toast from the callback.
                dismiss();
                requestNet(to_id,sum,content_id);
                break;

        }
    }
    /**
     * from_userid is the logged-in user and userid the recipient. beanNum carries the amount, and
     * type is always "1".
     */
    public void requestNet(String userid,final String num,String content_id){

        Map<String, String> params = new HashMap<>();

        params.put("class", "GiveBean");
        params.put("app", "Cas");
        params.put("sign", "123456");

        params.put("from_userid", User.getInstance().getUserid());
        params.put("userid", userid);
        params.put("beanNum", num);
        params.put("content_id", content_id);
        params.put("type", "1");

        String url ="https://www.shop.example/apiSafe2/";
        DataManager.getDataManager().loadPostJsonResponse(url, params).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // getString throws if status is missing, and a malformed body also throws
                        // JSONException; both are caught and printed, so no toast appears. msg is
                        // read with optString, so a missing message does not throw.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if ("0".equals(jsonObject.getString("status"))) {
                                Toast.makeText(context, "打赏成功！", Toast.LENGTH_LONG).show();
                                context.finish();
                            } else {
                                Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
