/*
 * Handles a tap on the post detail's like checkbox. A logged-out user is sent to the login screen;
 * otherwise a like request is posted for the post, and the reply updates both the checkbox and the
 * shared post bean. The checkbox and bean are the objects the detail page itself shows, so it sees
 * the changes without a reload. A response status other than "0" or "1" leaves everything as it
 * was.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.http.bean.HomeChatContentInformationBean;
import com.garteno.jxqz.http.response.PointPraiseResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

/**
 * 作用  : 页面详情的点赞点击事件
 */
public class InvitationDetailPraiseListener implements View.OnClickListener {

    /**
     * Post being liked; its is_agree and agree_count are written back after each response.
     */
    private HomeChatContentInformationBean bean;
    private InvitationDetailActivity invitationDetailActivity;
    private CheckBox checkBox;

    public InvitationDetailPraiseListener(HomeChatContentInformationBean bean, InvitationDetailActivity invitationDetailActivity, CheckBox checkBox) {
        this.bean = bean;
        this.invitationDetailActivity = invitationDetailActivity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (!User.isLogin()) {
            //跳转到登录界面
            ABAppUtil.moveTo(invitationDetailActivity, LoginActivity.class);
        } else {
            // A post without a content id sends nothing, so the tap has no visible effect.
            if (bean.getContent_id() != null) {
                requestNet(User.getInstance().getUserid(), "bbs", bean.getContent_id());
            }
        }
    }

    /**
     * The type argument is sent as the request's type field, and onClick always passes "bbs". The
     * reply arrives in onNext and is handed to getDataFromNet.
     */
    public void requestNet(String userid, String type, String content_id) {

        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "AddAgree");
        map.put("sign", "123456");
        map.put("userid", userid);
        map.put("type", type);
        map.put("content_id", content_id);

        DataManager.getDataManager().loadPostJsonResponse("https://www.app.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String backValues) {
                        getDataFromNet(backValues);
                    }
                });
    }

    /**
     * null means no response body reached here, so the checkbox is unchecked and re-enabled for
     * another try.
     */
    public void getDataFromNet(String backValues) {
        if (backValues != null) {
            PointPraiseResponse response = new PointPraiseResponse();
            response = new Gson().fromJson(backValues, new TypeToken<PointPraiseResponse>() {
            }.getType());

            if ("0".equals(response.getStatus())) {
                checkBox.setChecked(true);
                // The checkbox text must be a plain integer count. parseInt adds one before the
                // empty-string concatenation, so "12" becomes "13", not "121".
                checkBox.setText(Integer.parseInt(checkBox.getText().toString()) + 1 + "");
                checkBox.setEnabled(false);
                bean.setIs_agree("1");
                bean.setAgree_count(checkBox.getText().toString());
            } else if ("1".equals(response.getStatus())) {
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
                bean.setIs_agree("0");
                Toast.makeText(invitationDetailActivity, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            checkBox.setChecked(false);
            checkBox.setEnabled(true);
            bean.setIs_agree("0");
            Toast.makeText(invitationDetailActivity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
