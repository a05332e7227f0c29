/*
 * Opens InvitationDetailActivity for one post by passing the content id given at construction to
 * ABAppUtil.moveTo under the InvitationDetailActivity.INVITATION_ID key.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;

import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * Opens the detail (and comments) of the tapped post.
 */
public class MumBabyFragmentItemCommentListener implements View.OnClickListener {

    private final Context context;
    /**
     * Fixed for the listener's lifetime, so each post's view needs its own listener instance.
     */
    private final String contentId;

    public MumBabyFragmentItemCommentListener(Context context, String contentId) {
        this.context = context;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View v) {
        ABAppUtil.moveTo(context, InvitationDetailActivity.class, InvitationDetailActivity.INVITATION_ID, contentId);
    }
}
