package com.garteno.jxqz.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.MoreTypeAddFriendsActivity;

import zxing.MipcaActivityCapture;

/**
 * "扫一扫" entry of the add-friends page: opens the scanner in friend mode and waits for the
 * scanned user id (handled in MoreTypeAddFriendsActivity.onActivityResult).
 */
public class MoreTypeAddFriendsScanCodeListener implements View.OnClickListener {

    private final Activity activity;

    public MoreTypeAddFriendsScanCodeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MipcaActivityCapture.class);
        intent.putExtra("tag", "friend");
        activity.startActivityForResult(intent, MoreTypeAddFriendsActivity.SCANNIN_GREQUEST_CODE);
    }
}
