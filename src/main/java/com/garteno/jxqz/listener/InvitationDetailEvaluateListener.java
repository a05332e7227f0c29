/*
 * Toggles the comment input panel on the invitation detail screen: an open panel is closed, and a
 * closed one is shown with a cleared, focused text field and the soft keyboard toggled. After
 * either branch, the submit button gets a new InvitationDetailSubmitListener bound to the same
 * panel, text field, activity, comment list, adapter and invitation id. This replaces the listener
 * set on the previous click.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.adapter.InvitationDetailAdapter;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：评分布局点击监听
 */
public class InvitationDetailEvaluateListener implements View.OnClickListener{
private View commentView;
    private EditText commentEditText;
    private Button submitButton;
    /**
     * The empty list from the initializer is replaced by the constructor argument, so the caller's
     * list is the one passed on.
     */
    private List<InformationParticularsAllCommentInformationBean> recommendList=new ArrayList<>();
    private InvitationDetailActivity invitationDetailActivity;
    private InvitationDetailAdapter invitationDetailAdapter;
    private String invitationId;

    public InvitationDetailEvaluateListener(View commentView, EditText commentEditText,
                                            Button submitButton,
                                            InvitationDetailActivity invitationDetailActivity,
                                            List<InformationParticularsAllCommentInformationBean> recommendList,
                                            InvitationDetailAdapter invitationDetailAdapter, String invitationId
    ){
        this.commentView=commentView;
        this.commentEditText=commentEditText;
        this.submitButton=submitButton;
        this.invitationDetailActivity=invitationDetailActivity;
        this.recommendList=recommendList;
        this.invitationDetailAdapter=invitationDetailAdapter;
        this.invitationId=invitationId;
    }
    @Override
    public void onClick(View v) {
        if (commentView.getVisibility() == View.VISIBLE) {
            commentView.setVisibility(View.GONE);
        } else {
            // Unlike the news panel listener, opening here needs no login check.
            commentView.setVisibility(View.VISIBLE);
            InputMethodManager inputManger = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            commentEditText.requestFocus();
            commentEditText.setText("");
            inputManger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Passes the literal 0 ahead of the invitation id to the submit listener.
        submitButton.setOnClickListener(new InvitationDetailSubmitListener(
                commentView,commentEditText,invitationDetailActivity,recommendList,invitationDetailAdapter,0,invitationId
        ));
    }
}
