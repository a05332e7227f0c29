/*
 * Shows a report menu as a popup at the bottom of the screen when a view on a user's profile is
 * tapped. onClick passes the clicked view and the stored user id to showReportPopupWindow. That
 * method inflates the menu layout, dims the activity window to half opacity while the popup is
 * open and restores full opacity on dismiss. Each of the four menu entries gets its own
 * ReportPopupWindowListener carrying the popup, the entry's index, the user id and the activity.
 */
package com.garteno.jxqz.listener;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.OthersActivity;

/**
 * 个人中心用户的举报
 *
 */
public class OtherReportListener implements View.OnClickListener{

    private OthersActivity othersActivity ;
    /**
     * 他人的id
     */
    private String otherid ;

    public OtherReportListener(OthersActivity othersActivity , String otherid){
        this.othersActivity = othersActivity ;
        this.otherid = otherid ;
    }

    @Override
    public void onClick(View v) {
        showReportPopupWindow(v , otherid);
    }


    /**
     * 显示举报的PopupWindow
     * @param view
     */
    public void showReportPopupWindow(final View view , final String otherid) {

        View reportPopupWindowView = LayoutInflater.from(othersActivity).inflate(
                R.layout.report_popup_window, null);
        // MATCH_PARENT width and WRAP_CONTENT height make the popup a full-width strip, and the
        // true argument makes it focusable.
        final PopupWindow reportPopupWindow = new PopupWindow(reportPopupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        reportPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        reportPopupWindow.setOutsideTouchable(true);
        reportPopupWindow.setFocusable(true);
        // 设置弹出窗体动画效果
        reportPopupWindow.setAnimationStyle(R.style.AnimationFade);

        // The activity window's alpha is lowered to 0.5 to dim the screen behind the popup.
        WindowManager.LayoutParams lp = othersActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        othersActivity.getWindow().setAttributes(lp);
        // The dismiss listener puts alpha back to 1, so the screen is un-dimmed whatever closes
        // the popup.
        reportPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = othersActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                othersActivity.getWindow().setAttributes(lp);
            }
        });

        //语言出巡
        TextView language_reaction_textView = (TextView) reportPopupWindowView.findViewById(R.id.report_popup_window_language_reaction);
        // 辱骂他人
        TextView abuse_others_textView = (TextView) reportPopupWindowView.findViewById(R.id.report_popup_window_abuse_others);
        // 内容涉黄
        TextView content_yellow_textView = (TextView) reportPopupWindowView.findViewById(R.id.report_popup_window_content_yellow);
        // 取消
        TextView cancel_textView = (TextView) reportPopupWindowView.findViewById(R.id.report_popup_window_cancel);
        // Indices 0, 1 and 2 go to the three report reasons and 3 goes to cancel; the trailing 3
        // is the same for all four entries.
        language_reaction_textView.setOnClickListener(new ReportPopupWindowListener(reportPopupWindow , 0 , otherid , othersActivity , 3));
        abuse_others_textView.setOnClickListener(new ReportPopupWindowListener(reportPopupWindow , 1 , otherid , othersActivity , 3 ));
        content_yellow_textView.setOnClickListener(new ReportPopupWindowListener(reportPopupWindow , 2 , otherid , othersActivity , 3 ));
        cancel_textView.setOnClickListener(new ReportPopupWindowListener(reportPopupWindow , 3 , otherid , othersActivity , 3 ));

        // Gravity BOTTOM | RIGHT with zero offsets anchors the popup to the bottom edge of the
        // window that holds view.
        reportPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

}
