/*
 * Posts a new top-level comment on a news item and shows it at the head of the comment list once
 * the server confirms. onClick rejects empty or emoji text, then starts requestNet. Without
 * waiting for the reply, it closes the input panel, hides the no-comment label and the keyboard,
 * and refreshes the adapter. getDataFromNet later turns a successful response into a comment bean,
 * inserts it at index 0 of the shared list and raises the activity's comment total.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.adapter.InformationParticularsAllAdapter;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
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
 * Describe：资讯评分布局里面的发送按钮的监听
 */
public class InformationParticularsSendButtonListener implements View.OnClickListener {
    private View layout;
    private List<InformationParticularsAllCommentInformationBean> allBeans;
    private EditText commentEditText;
    private InformationParticularsAllAdapter allAdapter;
    private TextView noComment;
    private InformationParticularsAllCommentInformationBean bean;

    private InformationParticularsAllActivity activity;

    public InformationParticularsSendButtonListener(EditText commentEditText,
                                                    List<InformationParticularsAllCommentInformationBean> allBeans,
                                                    InformationParticularsAllAdapter allAdapter,
                                                    View layout,
                                                    TextView noComment,
                                                    InformationParticularsAllActivity activity) {
        this.allBeans = allBeans;
        this.commentEditText = commentEditText;
        this.allAdapter = allAdapter;
        this.layout = layout;
        this.noComment = noComment;

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (commentEditText.getText().length() > 0) {
            boolean containsEmoji = Util.containsEmoji(commentEditText.getText().toString());
            // Emoji text returns early, leaving the panel open and the text in place for editing.
            if (containsEmoji) {
                Toast.makeText(v.getContext(), "暂不支持Emoji表情", Toast.LENGTH_LONG).show();
                return;
            }
            // The post is asynchronous, so the lines below run before any response and close the
            // panel whatever the server answers.
            requestNet();
            if (noComment.getVisibility() == View.VISIBLE) {
                noComment.setVisibility(View.GONE);
            }
            allAdapter.notifyDataSetChanged();
            layout.setVisibility(View.GONE);

            ABAppUtil.hideSoftInput(v.getContext(), commentEditText);
        } else {
            Toast.makeText(v.getContext(), "请填写内容", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * pid is fixed at 0 here, whereas the reply listener sends a parent comment id; the other
     * fields match that listener's post.
     */
    private void requestNet() {// app=Comment&class=Add2
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Comment");
        params.put("class", "Add2");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("category_id", String.valueOf(1));
        params.put("pid", String.valueOf(0));
        params.put("to_id", activity.getNewsID());
        params.put("rank_base", String.valueOf(0));
        params.put("content", commentEditText.getText().toString());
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
     * A null response counts as a timeout; otherwise the JSON is parsed, and status "0" means the
     * comment was stored.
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
                if (response.getData() != null) {
                    // The new bean starts with zero agrees, not agreed, no shown replies, and a
                    // fixed recent-time label in place of a server timestamp; its id is the
                    // comment id from the response.
                    InformationParticularsAllCommentInformationBean bean = new InformationParticularsAllCommentInformationBean();
                    bean.setId(response.getData().getCommentid());
                    bean.setUserid(User.getInstance().getUserid());
                    bean.setAgree_count("0");
                    bean.setIs_agree("0");
                    // The content is read from the edit text when the response arrives, not when
                    // the post was sent.
                    bean.setContent(commentEditText.getText().toString());
                    bean.setNickname(User.getInstance().getNickname());
                    bean.setCtime("刚刚");
                    bean.setAvatar(User.getInstance().getAvatar());
                    bean.setShowNum(0);
                    if (allBeans == null) {
                        // A list made here is held only by this listener's field.
                        allBeans = new ArrayList<>();
                    }
                    activity.setCommentCount(activity.getCommentCount() + 1);
                    activity.commentNum.setText(activity.getCommentCount()+activity.getResources().getString(R.string.people_evaluate));
                    // Inserted at index 0 so the newest comment heads the list when the adapter
                    // redraws.
                    allBeans.add(0, bean);
                    allAdapter.notifyDataSetChanged();
                } else {
                    // With status "0" but no data, only a success toast is shown and no bean is
                    // built.
                    Toast.makeText(this.activity, "发送成功", Toast.LENGTH_LONG).show();
                    if (this.bean != null && allBeans != null) {
                        allBeans.add(0, this.bean);
                    }
                }
            } else {
                Toast.makeText(this.activity, "发送错误", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.activity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
