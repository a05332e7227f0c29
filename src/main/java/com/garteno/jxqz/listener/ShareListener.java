/*
 * Opens a ShareDialog on each click, filled with the title, content and share link captured at
 * construction.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.ShareDialog;

public class ShareListener implements View.OnClickListener{
    private BaseActivity baseActivity;
    private String title;
    private String content;
    private String shareURL;

    public ShareListener(BaseActivity baseActivity, String title, String content, String shareURL) {
        this.baseActivity = baseActivity;
        this.title = title;
        this.content = content;
        this.shareURL = shareURL;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built per click, so settings from an earlier one never carry over; no
        // value is checked for null before being passed on.
        ShareDialog shareDialog = new ShareDialog(baseActivity);
        shareDialog.setTitle(title);
        shareDialog.setContent(content)	;
        //分享链接
        shareDialog.setShareURL(shareURL);
        shareDialog.show();
    }
}
