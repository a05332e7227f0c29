/*
 * Sends a new comment from the post detail page and shows it locally without a reload. The comment
 * is either a top-level comment on the post or a reply under an existing comment. The click checks
 * the input and the login, then posts the comment. On a "0" status it builds a bean from the typed
 * text and the response, inserts it into the list an adapter displays, updates the page's comment
 * count and shows a points Snackbar when points are awarded. INVITATION uses invitationId and
 * recommendList; COMMENT uses replay, listReplay and adapter. requestNet and getDataFromNet form a
 * separate path that reloads the user's info and reports any change in the bts score.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MyIntegralActivity;
import com.garteno.jxqz.adapter.InvitationDetailAdapter;
import com.garteno.jxqz.adapter.InvitationDetailDetailAdapter;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentReplayBean;
import com.garteno.jxqz.http.response.InformationResponse;
import com.garteno.jxqz.http.response.SendCommentResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.BtsUtils;
import com.garteno.jxqz.utils.Config;
import com.garteno.jxqz.utils.User;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作用  : 页面详情评论中的发送按钮的点击事件
 */
public class InvitationDetailSubmitListener implements View.OnClickListener {

    /**
     * Top-level comments shown by invitationDetailAdapter; new ones are inserted at the front.
     */
    private List<InformationParticularsAllCommentInformationBean> recommendList = new ArrayList<>();

    /**
     * Values for type. A type matching neither value makes onClick send nothing and the response
     * handler add nothing.
     */
    private final int INVITATION = 0;// 一级
    private final int COMMENT = 1;// 二级

    private InvitationDetailActivity invitationDetailActivity;

    // 评论框
    private EditText commentEditText;
    private View commentView;
    // 判断是一级评论或者二级评论
    private int type = INVITATION;
    private String invitationId;
    // 用于二级评论
    private InvitationDetailDetailAdapter adapter;
    private InvitationDetailAdapter invitationDetailAdapter;
    /**
     * Bts score from before posting, as a decimal string. Only the first constructor sets it, and
     * only getDataFromNet reads it.
     */
    private String oldBtsScore;
    /**
     * Comment being replied to. It supplies pid and to_id for the request, and its showNum is
     * raised when the new reply should be visible.
     */
    private InformationParticularsAllCommentInformationBean replay;
    /**
     * Replies under replay, shown by adapter; a new reply is appended at the end.
     */
    private List<InformationParticularsAllCommentReplayBean> listReplay;

    private final String TAG = "zpj";

    /**
     * Reply constructor for type COMMENT. invitationId stays null, and recommendList stays the
     * empty list created at its declaration.
     */
    public InvitationDetailSubmitListener(View commentView, EditText commentEditText, InvitationDetailActivity invitationDetailActivity,
                                          InformationParticularsAllCommentInformationBean replay, InvitationDetailDetailAdapter adapter, List<InformationParticularsAllCommentReplayBean> listReplay, InvitationDetailAdapter invitationDetailAdapter, int type, String oldBtsScore) {
        this.commentView = commentView;
        this.commentEditText = commentEditText;
        this.invitationDetailActivity = invitationDetailActivity;
        this.replay = replay;
        this.adapter = adapter;
        this.type = type;
        this.listReplay = listReplay;
        this.oldBtsScore = oldBtsScore;
        this.invitationDetailAdapter = invitationDetailAdapter;
    }

    /**
     * Top-level constructor for type INVITATION. replay, adapter, listReplay and oldBtsScore stay
     * null, and the COMMENT path and getDataFromNet read them.
     */
    public InvitationDetailSubmitListener(View commentView, EditText commentEditText,
                                          InvitationDetailActivity invitationDetailActivity, List<InformationParticularsAllCommentInformationBean> recommendList,
                                          InvitationDetailAdapter invitationDetailAdapter, int type, String invitationId) {
        this.commentView = commentView;
        this.commentEditText = commentEditText;
        this.invitationDetailActivity = invitationDetailActivity;
        this.recommendList = recommendList;
        this.invitationDetailAdapter = invitationDetailAdapter;
        this.type = type;
        this.invitationId = invitationId;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Empty text is rejected before the login check, so a logged-out user with an empty box
        // sees the prompt, not the login page.
        if (commentEditText.getText() == null || commentEditText.getText().toString().length() <= 0) {
            Toast.makeText(invitationDetailActivity, "请输入您要发送的内容", Toast.LENGTH_LONG).show();
        } else {
            if (!User.isLogin()) {
                //跳转到登录界面
                ABAppUtil.moveTo(invitationDetailActivity, LoginActivity.class);
            } else {
                if (type == INVITATION) {
                    // Top-level comment: pid is "0" and to_id is the post id. Category "5" and
                    // rank base "0" are sent in both cases.
                    requestNetSendComment(User.getInstance().getUserid(), "5", "0", invitationId, "0", commentEditText.getText().toString());
                } else if (type == COMMENT) {
                    // Reply: pid is the replied comment's id, and to_id is that comment's to_id.
                    requestNetSendComment(User.getInstance().getUserid(), "5", replay.getId(), replay.getTo_id(), "0", commentEditText.getText().toString());
                }
            }

            // Runs after both branches, including when the login page was opened, so the box and
            // keyboard close for any non-empty input.
            commentView.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
        }
    }

    /**
     * Posts every argument as a form field, plus an empty img_content. The reply string arrives in
     * onNext and goes to getDataFromNetSendComment.
     */
    private void requestNetSendComment(String userId, String categoryId, String pid, String toId, String rankBase, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Comment");
        map.put("class", "Add2");
        map.put("sign", "123456");
        map.put("userid", userId);
        map.put("category_id", categoryId);
        map.put("pid", pid);
        map.put("to_id", toId);
        map.put("rank_base", rankBase);
        map.put("content", content);
        map.put("img_content", "");

        DataManager.getDataManager().loadPostJsonResponse("https://www.app.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String backValues) {
                        getDataFromNetSendComment(backValues);
                    }
                });
    }

    /**
     * The new item's content is read from commentEditText when the response arrives, not when the
     * request was sent. The box is not cleared here.
     */
    private void getDataFromNetSendComment(String backValues) {

        if (backValues != null) {
            SendCommentResponse response = new SendCommentResponse();
            response = new Gson().fromJson(backValues, new TypeToken<SendCommentResponse>() {
            }.getType());

            // Any status other than "0" shows the server's message and adds nothing.
            if ("0".equals(response.getStatus())) {

                if (type == INVITATION) {
                    // Built locally from the response's comment id and to_id and the current user,
                    // with zero likes and "刚刚" as its time, so it can be shown before any reload.
                    InformationParticularsAllCommentInformationBean bean = new InformationParticularsAllCommentInformationBean();
                    bean.setId(response.getData().getCommentid());
                    bean.setUserid(User.getInstance().getUserid());
                    bean.setTo_id(response.getData().getTo_id());
                    bean.setAgree_count("0");
                    bean.setIs_agree("0");
                    bean.setContent(commentEditText.getText().toString());
                    bean.setNickname(User.getInstance().getNickname());
                    bean.setCtime("刚刚");
                    bean.setShowNum(0);

                    if (recommendList == null) {
                        recommendList = new ArrayList<>();
                    }

                    // A score of "0" means no Snackbar. Any other value appears as-is in the text,
                    // and the action opens MyIntegralActivity with key "0".
                    if (!"0".equals(response.getData().getScore())) {
                        Snackbar snackbar = Snackbar.make(commentEditText, "您发帖获得" + response.getData().getScore() + "积分", Snackbar.LENGTH_SHORT)
                                .setAction("积分详情", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ABAppUtil.moveTo(v.getContext(), MyIntegralActivity.class, "key", "0");
                                    }
                                });

                        snackbar.setActionTextColor(Color.RED);
                        snackbar.show();
                    }

                    invitationDetailActivity.setCommentNumber();

                    // Index 0 puts the new comment first in the list.
                    recommendList.add(0, bean);
                    invitationDetailAdapter.notifyDataSetChanged();
                } else if (type == COMMENT) {
                    // A reply bean carries only a nickname and content.
                    InformationParticularsAllCommentReplayBean bean = new InformationParticularsAllCommentReplayBean();
                    bean.setNickname(User.getInstance().getNickname());
                    bean.setContent(commentEditText.getText().toString());

                    if (listReplay == null) {
                        listReplay = new ArrayList<>();
                    }

                    invitationDetailActivity.setCommentNumber();

                    listReplay.add(bean);

                    // showNum counts the visible replies and is raised only when every earlier
                    // reply was shown. Example: 3 replies with showNum 3, add one, size 4, 4 - 1
                    // == 3, so showNum becomes 4. With showNum 2 it stays 2, and the new reply
                    // stays folded.
                    if (listReplay.size() - 1 == replay.getShowNum()) {
                        replay.setShowNum(replay.getShowNum() + 1);
                    }

                    if (!"0".equals(response.getData().getScore())) {
                        Snackbar snackbar = Snackbar.make(commentEditText, "您发帖获得" + response.getData().getScore() + "积分", Snackbar.LENGTH_SHORT)
                                .setAction("积分详情", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ABAppUtil.moveTo(v.getContext(), MyIntegralActivity.class, "key", "0");
                                    }
                                });

                        snackbar.setActionTextColor(Color.RED);
                        snackbar.show();
                    }

                    // Both adapters are refreshed: adapter lists the replies, and
                    // invitationDetailAdapter lists the comments that contain them.
                    adapter.notifyDataSetChanged();
                    invitationDetailAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(invitationDetailActivity, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(invitationDetailActivity, "发送失败，请检查您的网络", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the logged-in user's info, sending the push id and push type "1". The reply goes to
     * getDataFromNet.
     */
    public void requestNet(String cardId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "GetUserinfo31");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("pushid", Config.JPUSH_ID);
        map.put("pushdtype", "1");
        map.put("userid", User.getInstance().getUserid());

        DataManager.getDataManager().loadPostJsonResponse("https://www.app.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String backValues) {
                        getDataFromNet(backValues);
                    }
                });
    }

    private void getDataFromNet(String backValues) {

        // null means no response body, so the stored user and score stay as they were.
        if (backValues == null) {
            Toast.makeText(invitationDetailActivity, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }

        InformationResponse response = new Gson().fromJson(backValues, new TypeToken<InformationResponse>() {
        }.getType());
        // Replaces the global user with the returned data before the score is read back from it.
        User.setUser(response.getData());

        String btsScore = User.getInstance().getBts_score();

        // Needs oldBtsScore, which only the first constructor sets. Both scores must be decimal
        // integers for parseInt.
        if (!oldBtsScore.equals(btsScore)) {

            int start = Integer.parseInt(oldBtsScore);
            int end = Integer.parseInt(btsScore);
            // Example: old "120" and new "125" give a Snackbar saying 5 points were gained.
            int score = end - start;

            Snackbar snackbar = Snackbar.make(commentEditText, "您发帖获得" + String.valueOf(score) + "积分", Snackbar.LENGTH_SHORT)
                    .setAction("积分详情", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ABAppUtil.moveTo(v.getContext(), MyIntegralActivity.class, "key", "0");
                        }
                    });
            snackbar.setActionTextColor(Color.RED);
            snackbar.show();
        }

        // The new score is saved through BtsUtils whether or not it changed. The oldBtsScore field
        // keeps its constructor value.
        BtsUtils.setOldBtsScore(User.getInstance().getBts_score());
    }

}
