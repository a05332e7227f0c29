/*
 * Confirms and performs deletion of one of the user's posts from a swipe list. The caller passes
 * in the activity, adapter, its list of open swipe rows, the row index, the delete view and the
 * backing list. It also passes a final id, which is sent as content_id. On confirm the dialog
 * dismisses and posts the request. The parsed reply then either removes the row and tidies the
 * swipe state, or shows the server's message. A null body shows a timeout toast.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyActiveActivity;
import com.garteno.jxqz.adapter.MyActiveAdapter;
import com.garteno.jxqz.http.bean.MyActiveBean;
import com.garteno.jxqz.http.response.MyInvitationDeleteResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.SwipeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：删除动态弹窗
 */

public class DeleteMyActiveDialog extends Dialog implements View.OnClickListener {

    private TextView tv_content;
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private ImageView deleteSwipeView;
    private List<MyActiveBean> mDatas;
    private MyActiveAdapter adapter;
    /**
     * Index of the post in mDatas, captured when the dialog is built.
     */
    private int position;
    private MyActiveActivity myActiveActivity;
    /**
     * Caller's list of swipe rows left open. The delete view is removed from it after a successful
     * delete.
     */
    private ArrayList<SwipeView> unClosedSwipeViews;
    private String content_id;

    public DeleteMyActiveDialog(Context context) {
        super(context);
    }

    /**
     * The last argument, named time, is stored as content_id and becomes the server's content_id
     * parameter.
     */
    public DeleteMyActiveDialog(MyActiveActivity myActiveActivity, MyActiveAdapter adapter, ArrayList<SwipeView> unClosedSwipeViews, int position, ImageView deleteSwipeView, List<MyActiveBean> mDatas, String time) {
        super(myActiveActivity, R.style.Dialog);
        this.myActiveActivity = myActiveActivity;
        this.unClosedSwipeViews = unClosedSwipeViews;
        this.adapter = adapter;
        this.position = position;
        this.deleteSwipeView = deleteSwipeView;
        this.mDatas = mDatas;
        this.content_id = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("您确定要删除该条动态吗？");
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
                // The dialog is dismissed before the request starts. The callback touches only the
                // caller's activity, list and adapter.
                this.dismiss();
                requestNet(content_id);
                break;
        }
    }

    private void requestNet(String id) {
        // 创建一个Map
        HashMap<String, String> map = new HashMap<>();
        //请求参数
        map.put("app", "Cas");
        map.put("class", "DynamicDelete");
        map.put("sign", "123456");
        map.put("content_id", id);
        map.put("userid", User.getInstance().getUserid());
        // The reply body is handed to getDataFromNet on each onNext.
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/",map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataFromNet(json);
            }
        });
    }

    private void getDataFromNet(String json) {
        if (json != null) {
            MyInvitationDeleteResponse response = new Gson().fromJson(json, new TypeToken<MyInvitationDeleteResponse>() {}.getType());
            // A missing status makes "0".equals return false, so it is shown as a failure with the
            // server message.
            if ("0".equals(response.getStatus())) {
                // remove(int) shifts later rows down. Removing index 2 from five items leaves
                // four, and the old index 3 moves to index 2.
                mDatas.remove(position);
                myActiveActivity.closeAllSwipeView();
                unClosedSwipeViews.remove(deleteSwipeView);
                // Notified last, after both the data list and the swipe bookkeeping have changed.
                adapter.notifyDataSetChanged();
                Toast.makeText(myActiveActivity, "删除成功！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(myActiveActivity, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(myActiveActivity, "请求超时", Toast.LENGTH_LONG).show();
        }
    }
}
