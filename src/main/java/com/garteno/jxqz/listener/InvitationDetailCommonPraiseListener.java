/*
 * Sends a like for one comment on the invitation detail screen and reflects the server's answer in
 * the row's check box and in the comment bean. A guest is sent to the login screen instead. For a
 * logged-in user, requestNet posts the like, and the asynchronous reply reaches getDataFromNet,
 * which updates the check box and bean and then refreshes the adapter.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.adapter.InvitationDetailAdapter;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.response.PointPraiseResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Describe：评论点赞
 */
public class InvitationDetailCommonPraiseListener implements View.OnClickListener {
    /**
     * Comment being liked: its id is sent as content_id, and its is_agree and agree_count are
     * updated from the reply.
     */
    private InformationParticularsAllCommentInformationBean data;
    private InvitationDetailActivity invitationDetailActivity;
    /**
     * Like box of the row; its text is read as the current like count.
     */
    private CheckBox checkBox;
    private InvitationDetailAdapter invitationDetailAdapter;
    public InvitationDetailCommonPraiseListener(InformationParticularsAllCommentInformationBean data,
                                                InvitationDetailActivity invitationDetailActivity, CheckBox checkBox,
                                                InvitationDetailAdapter invitationDetailAdapter) {
        this.data = data;
        this.invitationDetailActivity = invitationDetailActivity;
        this.checkBox = checkBox;
        this.invitationDetailAdapter=invitationDetailAdapter;
    }

    @Override
    public void onClick(View v) {
        if (!User.isLogin()) {
            ABAppUtil.moveTo(invitationDetailActivity, LoginActivity.class);
        } else {
            requestNet(User.getInstance().getUserid(), "comment", data.getId());
        }
    }
    /**
     * type 点赞类型 comment评论  content_id
     */
    public void requestNet(String userid, String type, String cotentID) {// app=Cas&class=AddAgree
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Cas");
        params.put("class", "AddAgree");
        params.put("sign", "123456");
        params.put("userid", userid);
        params.put("type", type);
        params.put("content_id", cotentID);
        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.appserver.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        getDataFromNet(data);
                    }
                });
    }

    public void getDataFromNet(String data) {
        if (data != null) {
            PointPraiseResponse response = new PointPraiseResponse();
            Gson gson = new Gson();
            Type type = new TypeToken<PointPraiseResponse>() {
            }.getType();
            response = gson.fromJson(data, type);
            //经过网络判断返回判断
            if ("0".equals(response.getStatus())) {
                // Status "0" means the like was recorded: the box is checked and disabled so it
                // cannot be tapped again.
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
                this.data.setIs_agree("1");
                // The new count is the box's text plus one, e.g. "7" becomes "8"; a non-numeric
                // label makes parseInt throw NumberFormatException.
                this.data.setAgree_count("" + (Integer.parseInt(checkBox.getText().toString()) + 1));
            } else {
                // Status "1" also locks the box checked but keeps is_agree at "0" and shows the
                // server's msg; any other status changes nothing before the refresh.
                if ("1".equals(response.getStatus())) {
                    checkBox.setChecked(true);
                    checkBox.setEnabled(false);
                    this.data.setIs_agree("0");
                    Toast.makeText(invitationDetailActivity, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

        } else {
            // On a null response the box is unchecked but still disabled.
            checkBox.setChecked(false);
            checkBox.setEnabled(false);
            this.data.setIs_agree("0");
            Toast.makeText(invitationDetailActivity, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs in every branch so the rows redraw from the updated bean.
        invitationDetailAdapter.notifyDataSetChanged();
    }
}
