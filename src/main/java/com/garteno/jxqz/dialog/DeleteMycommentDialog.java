/*
 * Confirms deletion of one of the user's reply comments and updates the caller's list. On confirm
 * the dialog dismisses and posts the Comment/BatchDelete action with the stored content id. A
 * reply with status "0" shows a success dialog first and then removes the row at pos and refreshes
 * the adapter. Any other status shows the server's message, and a null body shows a timeout toast.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyCommentChatAdapter;
import com.garteno.jxqz.http.bean.MyCommentChatBean;
import com.garteno.jxqz.http.response.CancelOrderInformationResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：我的回复，删除评论弹窗
 */
public class DeleteMycommentDialog extends Dialog implements View.OnClickListener {

    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private TextView tv_content;
    private Context context;
    private MyCommentChatAdapter adapter;
    /**
     * Filled from the constructor argument named type and sent as content_id.
     */
    private String content_id;
    /**
     * Index in list of the comment to remove after a successful delete.
     */
    private int pos;
    private List<MyCommentChatBean> list;

    public DeleteMycommentDialog(Context context) {
        super(context);
    }

    public DeleteMycommentDialog(Context context, MyCommentChatAdapter adapter, List<MyCommentChatBean> list, String type, int pos) {
        super(context, R.style.Dialog);
        this.context = context;
        this.adapter = adapter;
        this.content_id = type;
        this.list = list;
        this.pos = pos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("您确定要删除该条贴子评论吗？");
        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_cancel:
                this.dismiss();
                break;
            case R.id.dialog_count_input_sure:
                this.dismiss();
                requestNet(content_id);
                break;
        }
    }

    /**
     * Sends only the content id. The row index is read from the pos field in the callback.
     */
    public void requestNet(String type) {
        // 创建一个Map
        HashMap<String, String> map = new HashMap<>();
        //请求参数
        map.put("app", "Comment");
        map.put("class", "BatchDelete");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("content_id", type);


        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/",map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataFromNet(json);
            }
        });
    }

    private void getDataFromNet(String json){
        if (json != null) {
            CancelOrderInformationResponse response = new Gson().fromJson(json, new TypeToken<CancelOrderInformationResponse>() {}.getType());
            if ("0".equals(response.getStatus())) {
                // Shown before the list is touched, so the success message appears even if
                // removing the row fails below.
                new AutoDialog(context).setContent("成功删除评论").show();
                // If pos is out of range, for example pos 3 in a list of three, remove throws and
                // the exception is caught and printed. The adapter is then not notified, and the
                // success dialog stays.
                try {
                    list.remove(pos);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // Failure text comes from the server's msg field.
                Toast.makeText(context, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
