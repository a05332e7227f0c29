/*
 * Toggles an inline comment box on a friend's post. When the box is hidden, a tap shows it, clears
 * and focuses the text field, and shows the keyboard. It also wires a text watcher and a submit
 * listener, bound to the post's bean and to a new MyCommentBean. When the box is visible, a tap
 * hides it and hides the keyboard.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.FriendsCommentBean;
import com.garteno.jxqz.http.bean.MyCommentBean;
import com.garteno.jxqz.view.MyListView;

/**
 * 评论内容点击监听器
 */
public class OtherCommentCommentListener implements View.OnClickListener {
    private BaseActivity activity;
    private View commentView;
    private EditText commentEditText;
    private Button commentSubmitButton;
    private MyListView commentShowListView;
    private CommonAdapter<FriendsCommentBean> otherCommonAdapter;
    private FriendsCommentBean friendsCommentBean;

    public OtherCommentCommentListener(View commentView, EditText commentEditText, Button commentSubmitButton, MyListView commentShowListView, CommonAdapter<FriendsCommentBean> otherCommonAdapter, BaseActivity activity, FriendsCommentBean friendsCommentBean) {
        this.commentView = commentView;
        this.commentEditText = commentEditText;
        this.commentSubmitButton = commentSubmitButton;
        this.commentShowListView = commentShowListView;
        this.otherCommonAdapter = otherCommonAdapter;
        this.activity = activity;
        this.friendsCommentBean = friendsCommentBean;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // A new MyCommentBean is made on every tap, but it is only handed on when the box opens.
        final MyCommentBean bean = new MyCommentBean();
        if (commentView.getVisibility() == View.GONE) {
            commentView.setVisibility(View.VISIBLE);
            // 获得焦点
            commentEditText.requestFocus();
            // The text is cleared before the new watcher is added, so the clearing itself is not
            // reported to that watcher.
            commentEditText.setText("");
            //显示键盘
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // 设置当前评论布局中提交按钮的 背景,判断是否可点
            commentEditText.addTextChangedListener(new OtherCommentTextWatcherListener(commentSubmitButton, friendsCommentBean));

            // 提交按钮点击事件
            commentSubmitButton.setOnClickListener(new OtherCommentSubmitListener(activity, commentEditText, otherCommonAdapter, friendsCommentBean, commentView, commentShowListView, bean));
        } else {
            // Hiding uses the field's window token, so the field must still be attached when the
            // box closes.
            commentView.setVisibility(View.GONE);
            // 隐藏键盘
            imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
        }
    }
}
