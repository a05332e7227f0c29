/*
 * Shows a small popup beside a tapped comment offering Reply and Report. Reply gets a
 * ReplyReportPopupWindowListener of type 0 carrying the comment bar views, the comment bean and
 * both adapters; Report gets one of type 1 built with the comment's id and reportType 2. Both
 * receive this popup so they can close it before acting.
 */
package com.garteno.jxqz.listener;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.adapter.InvitationDetailAdapter;
import com.garteno.jxqz.adapter.InvitationDetailDetailAdapter;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentReplayBean;
import com.garteno.jxqz.utils.ScreenUtil;

import java.util.List;

/**
 * 评论回复、举报点击事件
 */

public class ReportReplyListener implements View.OnClickListener {
    private InvitationDetailActivity invitationDetailActivity;
    private View commentView;
    private EditText commentEditText;
    private Button submitButton;
    private InvitationDetailDetailAdapter adapter;
    private InformationParticularsAllCommentInformationBean replay;
    private List<InformationParticularsAllCommentReplayBean> list;
    private InvitationDetailAdapter invitationDetailAdapter;

    public ReportReplyListener(InvitationDetailActivity invitationDetailActivity, View commentView
            , EditText commentEditText, Button submitButton, InformationParticularsAllCommentInformationBean replay
            , InvitationDetailDetailAdapter adapter, List<InformationParticularsAllCommentReplayBean> list
            ,InvitationDetailAdapter invitationDetailAdapter) {
        this.invitationDetailActivity = invitationDetailActivity;
        this.commentView = commentView;
        this.commentEditText = commentEditText;
        this.submitButton = submitButton;
        this.adapter = adapter;
        this.replay = replay;
        this.list = list;
        this.invitationDetailAdapter = invitationDetailAdapter;
    }

    @Override
    public void onClick(View v) {
        View view = LayoutInflater.from(invitationDetailActivity).inflate(R.layout.report_reply_popup_window, null);
        // Size is a fraction of the screen, width/7 by height/9 with integer division, so a
        // 1080×1920 screen gives a 154×213 pixel popup.
        final PopupWindow popupWindow = new PopupWindow(view, ScreenUtil.getScreenWidth(invitationDetailActivity) / 7
                , ScreenUtil.getScreenHeight(invitationDetailActivity) / 9);
        popupWindow.setBackgroundDrawable(invitationDetailActivity.getResources().getDrawable(R.drawable.report_reply_popup_window));
        // Outside touch together with focus lets a tap elsewhere or the back key close the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Placed at the tapped view's on-screen position shifted 40 px left and 70 px down; the
        // offsets are raw pixels, not scaled by density, so the gap differs between screens.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                location[0]-40, location[1]+70);
        TextView replyTV = (TextView) view.findViewById(R.id.report_reply_popup_window_reply);
        TextView reportTV = (TextView) view.findViewById(R.id.report_reply_popup_window_report);
        replyTV.setOnClickListener(new ReplyReportPopupWindowListener(invitationDetailActivity, popupWindow, 0, commentView,
                commentEditText, submitButton, replay, adapter, list,invitationDetailAdapter));
        // The comment's id is passed as invitationId with reportType 2, so the report names this
        // comment rather than the whole invitation.
        reportTV.setOnClickListener(new ReplyReportPopupWindowListener(invitationDetailActivity, 1,
                replay.getId(),2, popupWindow));
    }
}
