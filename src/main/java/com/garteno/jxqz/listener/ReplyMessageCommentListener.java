/*
 * Click listener that keeps the Context it was built with; its onClick takes no action.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;

public class ReplyMessageCommentListener implements View.OnClickListener {
    private Context context;

    public ReplyMessageCommentListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
    }

}
