/*
 * Deletes one private message from the information center when its swipe delete button is tapped.
 * The tap posts the message id and the current user id to the server, and the JSON reply is
 * parsed. On status "0" the row at the stored position is removed from the shared data list, its
 * swipe view is dropped from the list of open swipe views, and the adapter is refreshed. Any other
 * status shows the server message, and a null reply shows a timeout toast.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garteno.jxqz.activity.InformationCenterActivity;
import com.garteno.jxqz.adapter.InformationCenterAdapter;
import com.garteno.jxqz.http.bean.MyPrivateLetterEntity;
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

public class NewsItemDeleteListener implements View.OnClickListener {
    private InformationCenterActivity informationCenterActivity;
    private InformationCenterAdapter adapter;
    private ArrayList<SwipeView> unClosedSwipeViews;
    private ImageView deleteSwipeView;
    private List<MyPrivateLetterEntity> mDatas;
    private String msg_id;
    /**
     * position is fixed at construction, so it must still match the row's index in mDatas when the
     * reply arrives.
     */
    private int position;

    public NewsItemDeleteListener(InformationCenterActivity informationCenterActivity,
                                  InformationCenterAdapter adapter,
                                  ArrayList<SwipeView> unClosedSwipeViews,
                                  ImageView deleteSwipeView,
                                  List<MyPrivateLetterEntity> mDatas, String msg_id, int position) {
        this.informationCenterActivity = informationCenterActivity;
        this.adapter = adapter;
        this.unClosedSwipeViews = unClosedSwipeViews;
        this.deleteSwipeView = deleteSwipeView;
        this.mDatas = mDatas;
        this.msg_id = msg_id;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        requestNet(msg_id);
    }


    private void requestNet(String msg_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Bbs");
        map.put("class", "DeleteMsg");
        map.put("sign", "123456");
        map.put("msg_id", msg_id);
        // userid is read from the User singleton at request time, not when the listener was built.
        map.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        // Each reply from the POST is handed to getDataFromNet, which runs all the
                        // UI updates.
                        getDataFromNet(json);
                    }

                });
    }

    private void getDataFromNet(String json) {
        if (json != null) {
            Gson gson = new Gson();
            MyInvitationDeleteResponse response = gson.fromJson(json, new TypeToken<MyInvitationDeleteResponse>() {
            }.getType());
            // Putting the literal first means a missing status gives no null pointer; any value
            // other than "0", null included, leads to the server-message toast.
            if ("0".equals(response.getStatus())) {
                // The row leaves the shared list before notifyDataSetChanged, so the redraw uses
                // the shortened list.
                mDatas.remove(position);
                unClosedSwipeViews.remove(deleteSwipeView);
                adapter.notifyDataSetChanged();
                Toast.makeText(informationCenterActivity, "删除成功！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(informationCenterActivity, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            // A null body is reported to the user as a request timeout.
            Toast.makeText(informationCenterActivity, "请求超时", Toast.LENGTH_LONG).show();
        }
    }
}
