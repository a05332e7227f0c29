/*
 * Toggles the comment input panel on a news detail screen. A click closes the panel when it is
 * open, sends a guest to the login screen, or, for a logged-in user, opens it with a cleared,
 * focused text field and the soft keyboard. Every click, whatever the branch, then binds a fresh
 * send-button listener to the same comment list, adapter, panel, empty-state label and activity,
 * so sending works on the state this listener holds.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.adapter.InformationParticularsAllAdapter;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

import java.util.List;

/**
 * Describe：资讯详情的点击评论监听
 */
public class InformationParticularsCommentInformationListener implements View.OnClickListener {
    private View layout;
    /**
     * Comment list shared with the adapter; it is handed unchanged to the send listener, which
     * inserts new comments into it.
     */
    private List<InformationParticularsAllCommentInformationBean> allBeans;
    private EditText commentEditText;
    private InformationParticularsAllAdapter allAdapter;
    private TextView noComment;
    private Button sendButton;

    private InformationParticularsAllActivity activity;

    public InformationParticularsCommentInformationListener(View layout,
                                                            Button sendButton,
                                                            List<InformationParticularsAllCommentInformationBean> allBeans,
                                                            EditText commentEditText,
                                                            InformationParticularsAllAdapter allAdapter,
                                                            TextView noComment,
                                                            InformationParticularsAllActivity activity) {
        this.layout = layout;
        this.sendButton = sendButton;
        this.allBeans = allBeans;
        this.commentEditText = commentEditText;
        this.allAdapter = allAdapter;
        this.noComment = noComment;

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An open panel closes on click without any login check.
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
        } else {
            //没有登陆点击会跳转到登陆界面
            if (!User.isLogin()) {
                ABAppUtil.moveTo(activity, LoginActivity.class);
            } else {
                layout.setVisibility(View.VISIBLE);
                InputMethodManager inputManger = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Focus is requested before the keyboard call so the keyboard opens for this
                // field; toggleSoftInput flips the keyboard state rather than forcing it shown.
                commentEditText.requestFocus();
                commentEditText.setText("");
                inputManger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Runs after all three branches, replacing any earlier send listener with a new one on
        // each click.
        sendButton.setOnClickListener(new InformationParticularsSendButtonListener(commentEditText,
                allBeans, allAdapter, layout, noComment, activity));
    }
}
