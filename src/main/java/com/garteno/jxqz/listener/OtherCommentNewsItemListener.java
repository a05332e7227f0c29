/*
 * Opens the full article screen for a news item, passing its id as "content_id" and its subtitle
 * as "subtitle". These are the same extras that OtherCommentInvitationListener sends, but here the
 * activity is started from a BaseActivity rather than a plain Context.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.base.BaseActivity;

public class OtherCommentNewsItemListener implements View.OnClickListener {
    private BaseActivity baseActivity;
    private String to_id;
    private String subTitle;

    public OtherCommentNewsItemListener(BaseActivity baseActivity, String to_id, String subTitle) {
        this.baseActivity = baseActivity;
        this.to_id = to_id;
        this.subTitle = subTitle;
    }

    @Override
    public void onClick(View v) {
        Intent intentInvitation = new Intent(baseActivity, InformationParticularsAllActivity.class);
        intentInvitation.putExtra("content_id", to_id);
        intentInvitation.putExtra("subtitle", subTitle);
        baseActivity.startActivity(intentInvitation);
    }
}
