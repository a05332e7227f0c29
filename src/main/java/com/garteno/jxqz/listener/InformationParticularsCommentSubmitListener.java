/*
 * Posts a reply to one top-level comment and, when the server accepts it, shows the reply in
 * place. onClick checks for text, login and emoji before requestNet sends the post. The
 * asynchronous result comes back through getDataFromNet, which fills the reply bean and appends it
 * to the reply list. It also bumps the parent's shown-reply count when all earlier replies were
 * visible, raises the activity's comment total and refreshes both the reply adapter and the
 * activity's main adapter.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.adapter.InformationParticularsReplyAdapter;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentReplayBean;
import com.garteno.jxqz.http.response.UserCommentResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe：评分的布局的监听
 */
public class InformationParticularsCommentSubmitListener implements View.OnClickListener {
    private View layout;
    private EditText editText;
    private List<InformationParticularsAllCommentReplayBean> reply;
    /**
     * Reply bean given by the caller; on success it receives the nickname and text and is appended
     * to reply.
     */
    private InformationParticularsAllCommentReplayBean data;
    private InformationParticularsAllActivity activity;
    private InformationParticularsReplyAdapter adapter;
    /**
     * Parent comment: its id is sent as pid, and its showNum counts how many of its replies are on
     * screen.
     */
    InformationParticularsAllCommentInformationBean informationData;
    private InputMethodManager imm;

    public InformationParticularsCommentSubmitListener(InformationParticularsAllActivity activity,
                                                       View layout, InformationParticularsReplyAdapter adapter,
                                                       List<InformationParticularsAllCommentReplayBean> reply,
                                                       InformationParticularsAllCommentReplayBean data,
                                                       EditText editText,
                                                       InputMethodManager imm,
                                                       InformationParticularsAllCommentInformationBean data2) {
        this.activity = activity;
        this.adapter = adapter;
        this.data = data;
        this.reply = reply;
        this.layout = layout;
        this.editText = editText;
        this.imm = imm;
        informationData = data2;
    }

    @Override
    public void onClick(View v) {
        if (editText.getText().length() > 0) {
            if (User.isLogin()) {
                boolean containsEmoji = Util.containsEmoji(editText.getText().toString());
                if (containsEmoji) {
                    Toast.makeText(activity, "暂不支持Emoji表情", Toast.LENGTH_LONG).show();
                } else {
                    requestNet(User.getInstance().getUserid());
                }
            } else {
                ABAppUtil.moveTo(activity, LoginActivity.class);
            }
            // Also reached for guests and after the emoji warning, so the keyboard closes whenever
            // there was text.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            Toast.makeText(activity, "请填写评论后再发送", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the reply as a form post; pid carries the parent comment's id and to_id the activity's
     * news id, while category_id and rank_base are fixed at 1 and 0.
     */
    private void requestNet(String userid) {// app=Comment&class=Add2
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Comment");
        params.put("class", "Add2");
        params.put("sign", "123456");
        params.put("userid", userid);
        params.put("category_id", String.valueOf(1));
        params.put("pid", informationData.getId());
        params.put("to_id", activity.getNewsID());
        params.put("rank_base", String.valueOf(0));
        params.put("content", editText.getText().toString());
        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.appserver.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        getDataFromNet(data);
                    }
                });
    }

    /**
     * The parameter data is the raw response and shadows the field, hence this.data below for the
     * reply bean; a null response is treated as a timeout.
     */
    private void getDataFromNet(String data) {
        if (data != null) {
            UserCommentResponse response = new UserCommentResponse();
            Gson gson = new Gson();
            Type type = new TypeToken<UserCommentResponse>() {
            }.getType();
            response = gson.fromJson(data, type);
            //经过网络判断返回判断
            if ("0".equals(response.getStatus())) {
                layout.setVisibility(View.GONE);
                this.data.setNickname(User.getInstance().getNickname());
                // The text is read when the response arrives, not when the post was sent.
                this.data.setContent(editText.getText().toString());
                if (reply == null) {
                    reply = new ArrayList<>();
                }
                reply.add(this.data);
                // Grows showNum only when every older reply was already shown. With 3 replies and
                // showNum 3, the new size 4 gives 4 - 1 == 3, so showNum becomes 4. With showNum 2
                // it stays 2 and the reply waits behind the more-replies control.
                if (reply.size() - 1 == informationData.getShowNum()) {
                    informationData.setShowNum(informationData.getShowNum() + 1);
                }
                activity.setCommentCount(activity.getCommentCount() + 1);
                // Label text is the new count followed by a string resource, e.g. 12 then the
                // people_evaluate text.
                activity.commentNum.setText(activity.getCommentCount() + activity.getResources().getString(R.string.people_evaluate));
                adapter.notifyDataSetChanged();
                activity.allAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this.activity, "发送错误", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.activity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
