/*
 * Opens the full article screen for a commented post, passing its id under the key held in
 * articleID and its subtitle under "subtitle".
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.InformationParticularsAllActivity;

public class OtherCommentInvitationListener implements View.OnClickListener {

    private String toId;
    private Context context;
    private String subTitle;
    /**
     * This public constant holds the extra key for the article id; it equals the literal
     * "content_id" that OtherCommentNewsItemListener uses.
     */
    public final String articleID="content_id";

    public OtherCommentInvitationListener(Context context, String toId, String subTitle) {
        this.context = context;
        this.toId = toId;
        this.subTitle = subTitle;
    }

    @Override
    public void onClick(View v) {
        Intent intentInvitation = new Intent(context, InformationParticularsAllActivity.class);
        intentInvitation.putExtra(articleID, toId);
        intentInvitation.putExtra("subtitle", subTitle);
        context.startActivity(intentInvitation);
    }
}
