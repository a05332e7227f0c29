/*
 * Handles the Reply and Report choices on an invitation detail screen. With type 0 it closes the
 * calling popup, toggles the activity's comment bar and soft keyboard, and rebinds the submit
 * button to an InvitationDetailSubmitListener built from the comment data passed in. With type 1 a
 * logged-out user is sent to LoginActivity, otherwise a bottom report sheet opens whose four
 * options each get a ReportPopupWindowListener carrying the same invitationId and reportType. The
 * constructors differ only in which fields they fill; the rest keep Java defaults (null or 0).
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.adapter.InvitationDetailAdapter;
import com.garteno.jxqz.adapter.InvitationDetailDetailAdapter;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentReplayBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

import java.util.List;

/**
 * 回复、举报按钮点击事件
 */

public class ReplyReportPopupWindowListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: REPLY_TYPE (0) or REPORT_TYPE (1); any other value only
     * fetches the input method service and returns.
     */
    private int type;
    private InvitationDetailActivity invitationDetailActivity;
    private final int REPLY_TYPE = 0;
    private final int REPORT_TYPE = 1;
    private String invitationId;
    private PopupWindow popupWindow;
    /**
     * Forwarded unchanged to every ReportPopupWindowListener, which sends it as the report's type
     * parameter.
     */
    private int reportType;
    private View commentView;
    private EditText commentEditText;
    private Button submitButton;
    private InformationParticularsAllCommentInformationBean replay;
    private InvitationDetailDetailAdapter adapter;
    private List<InformationParticularsAllCommentReplayBean> listReplay;
    private InvitationDetailAdapter invitationDetailAdapter;
    /**
     * Passed through to InvitationDetailSubmitListener; null unless the eleven-argument
     * constructor was used.
     */
    private String oldBtsScore;

    /**
     * Report-only form with no calling popup; submitButton stays null, and the reply branch calls
     * submitButton.setOnClickListener, so the first two constructors suit only REPORT_TYPE.
     */
    public ReplyReportPopupWindowListener(InvitationDetailActivity invitationDetailActivity
            , int type, String invitationId, int reportType) {
        this.invitationDetailActivity = invitationDetailActivity;
        this.type = type;
        this.invitationId = invitationId;
        this.reportType = reportType;
    }

    /**
     * Report form used from a small popup, which onClick dismisses before the report sheet opens.
     */
    public ReplyReportPopupWindowListener(InvitationDetailActivity invitationDetailActivity
            , int type, String invitationId, int reportType, PopupWindow popupWindow) {
        this.invitationDetailActivity = invitationDetailActivity;
        this.type = type;
        this.invitationId = invitationId;
        this.reportType = reportType;
        this.popupWindow = popupWindow;
    }

    /**
     * Reply form: carries the comment bar views, the comment being answered and the adapters
     * handed on to InvitationDetailSubmitListener; invitationId and reportType are left unset.
     */
    public ReplyReportPopupWindowListener(InvitationDetailActivity invitationDetailActivity
            , PopupWindow popupWindow, int type, View commentView
            , EditText commentEditText, Button submitButton, InformationParticularsAllCommentInformationBean replay
            , InvitationDetailDetailAdapter adapter, List<InformationParticularsAllCommentReplayBean> listReplay
            ,InvitationDetailAdapter invitationDetailAdapter) {
        this.invitationDetailActivity = invitationDetailActivity;
        this.type = type;
        this.popupWindow = popupWindow;
        this.commentView = commentView;
        this.commentEditText = commentEditText;
        this.submitButton = submitButton;
        this.adapter = adapter;
        this.replay = replay;
        this.listReplay = listReplay;
        this.invitationDetailAdapter = invitationDetailAdapter;
    }

    /**
     * Same as the reply form above, plus oldBtsScore for the submit listener.
     */
    public ReplyReportPopupWindowListener(InvitationDetailActivity invitationDetailActivity
            , PopupWindow popupWindow, int type, View commentView
            , EditText commentEditText, Button submitButton, InformationParticularsAllCommentInformationBean replay
            , InvitationDetailDetailAdapter adapter, List<InformationParticularsAllCommentReplayBean> listReplay
            , InvitationDetailAdapter invitationDetailAdapter,String oldBtsScore) {
        this.invitationDetailActivity = invitationDetailActivity;
        this.type = type;
        this.popupWindow = popupWindow;
        this.commentView = commentView;
        this.commentEditText = commentEditText;
        this.submitButton = submitButton;
        this.adapter = adapter;
        this.replay = replay;
        this.listReplay = listReplay;
        this.oldBtsScore = oldBtsScore;
        this.invitationDetailAdapter = invitationDetailAdapter;
    }


    @Override
    public void onClick(View v) {
        // Fetched up front so the delayed Runnable below can capture it as a final local.
        final InputMethodManager inputMethodManager = (InputMethodManager) invitationDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (type == REPLY_TYPE) {
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
            // The visibility check and toggles use the activity's own commentView and
            // commentEditText fields, not the ones stored here, so a second reply tap hides the
            // bar again.
            if (invitationDetailActivity.commentView.getVisibility() == View.GONE) {
                invitationDetailActivity.commentView.setVisibility(View.VISIBLE);
                invitationDetailActivity.commentEditText.requestFocus();
                invitationDetailActivity.commentEditText.setText("");

                // The 100 ms delay lets the bar become visible and take focus before the keyboard
                // is toggled; toggleSoftInput flips the keyboard's current state rather than
                // forcing it open.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 100);
            } else {
                invitationDetailActivity.commentView.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(invitationDetailActivity.commentEditText.getWindowToken(), 0);
            }
            // Rebound on every reply tap, whether the bar was just opened or closed, so submit
            // acts on the comment from the latest tap; the literal 1 and oldBtsScore are passed
            // through as given.
            submitButton.setOnClickListener(new InvitationDetailSubmitListener(commentView,
                    commentEditText, invitationDetailActivity, replay, adapter, listReplay
                    ,invitationDetailAdapter,1,oldBtsScore));
        }

        if (type == REPORT_TYPE) {
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
            // Reporting needs a logged-in user; otherwise LoginActivity opens and no report sheet
            // is shown.
            if (User.isLogin()) {
                showReportPopupWindow(v);
            } else {
                ABAppUtil.moveTo(invitationDetailActivity,LoginActivity.class);
            }
        }
    }

    /**
     * Builds and shows the report sheet: full width, content height, focusable, anchored to the
     * bottom right of the window holding v. Each option's ReportPopupWindowListener receives this
     * new popup so it can close it.
     */
    public void showReportPopupWindow(View v) {
        //加载PopupWindow布局
        View view = LayoutInflater.from(invitationDetailActivity).inflate(R.layout.report_popup_window, null);
        //PopupWindow实例化
        final PopupWindow popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        //点击返回键和外部区域时PopupWindow消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        //得到系统中窗口的属性
        WindowManager.LayoutParams params = invitationDetailActivity.getWindow().getAttributes();
        // Alpha 0.5 dims the whole activity behind the sheet; the OnDismissListener resets it to
        // 1, so an option tap, an outside tap or the back key all undim the screen.
        params.alpha = 0.5f;
        //重新设置活动窗口
        invitationDetailActivity.getWindow().setAttributes(params);
        //监听popupWindow是否消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = invitationDetailActivity.getWindow().getAttributes();
                params.alpha = 1f;
                invitationDetailActivity.getWindow().setAttributes(params);
            }
        });

        //PopupWindow中控件初始化
        TextView languageReactionTV = (TextView) view.findViewById(R.id.report_popup_window_language_reaction);
        TextView abuseOthersTV = (TextView) view.findViewById(R.id.report_popup_window_abuse_others);
        TextView contentYellowTV = (TextView) view.findViewById(R.id.report_popup_window_content_yellow);
        TextView cancelTV = (TextView) view.findViewById(R.id.report_popup_window_cancel);


        //PopupWindow中控件监听
        languageReactionTV.setOnClickListener(new ReportPopupWindowListener(popupWindow, 0, invitationId, invitationDetailActivity,reportType));
        abuseOthersTV.setOnClickListener(new ReportPopupWindowListener(popupWindow, 1, invitationId, invitationDetailActivity,reportType));
        contentYellowTV.setOnClickListener(new ReportPopupWindowListener(popupWindow, 2, invitationId, invitationDetailActivity,reportType));
        cancelTV.setOnClickListener(new ReportPopupWindowListener(popupWindow, 3, invitationId, invitationDetailActivity,reportType));

        //显示PopupWindow
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT,0, 0);
    }
}
