package com.garteno.jxqz.listener;

import android.app.Activity;
import android.view.View;

import com.garteno.jxqz.activity.AddressBookFriendsActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * "手机通讯录" entry of the add-friends page: opens the contacts matched against app users.
 */
public class MoreTypeAddFriendsPhoneContactsListener implements View.OnClickListener {

    private final Activity activity;

    public MoreTypeAddFriendsPhoneContactsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ABAppUtil.moveTo(activity, AddressBookFriendsActivity.class);
    }
}
