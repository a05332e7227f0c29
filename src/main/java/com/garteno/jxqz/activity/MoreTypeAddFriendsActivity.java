/*
 * Offers four ways to add a friend, each through a listener object that is given this activity.
 * When a code scan returns, it opens the scanned user's profile. Page-view analytics start in
 * onResume and end in onPause under the same page name.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.listener.MoreTypeAddFriendsNearbyPersonListener;
import com.garteno.jxqz.listener.MoreTypeAddFriendsPhoneContactsListener;
import com.garteno.jxqz.listener.MoreTypeAddFriendsScanCodeListener;
import com.garteno.jxqz.listener.MoreTypeAddFriendsTitleSeekListener;
import com.garteno.jxqz.utils.ABAppUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Desc:添加更多类型的好友界面.
 */
public class MoreTypeAddFriendsActivity extends BaseActivity {
    /**
     * 照相机返回二维码图像
     */
    public static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_more_type_friends);
        setTitle(getString(R.string.add_my_friends));
        TextView textViewSeek = (TextView) findViewById(R.id.activity_add_more_type_friends_seek);
        TextView textViewScanCode = (TextView) findViewById(R.id.activity_add_more_type_friends_scan_two_dimension_code);
        TextView textViewPhoneContacts = (TextView) findViewById(R.id.activity_add_more_type_friends_phone_contacts);
        TextView textViewNearbyPerson = (TextView) findViewById(R.id.activity_add_more_type_friends_nearby_person);
        textViewSeek.setOnClickListener(new MoreTypeAddFriendsTitleSeekListener(this));
        textViewScanCode.setOnClickListener(new MoreTypeAddFriendsScanCodeListener(this));
        textViewPhoneContacts.setOnClickListener(new MoreTypeAddFriendsPhoneContactsListener(this));
        textViewNearbyPerson.setOnClickListener(new MoreTypeAddFriendsNearbyPersonListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics start
        // and end pair up.
        MobclickAgent.onPageStart("添加好友");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加好友");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is acted on only for this request code with RESULT_OK. The scanned "result"
        // string is then passed as the friend_id of the profile screen, and cancelled scans or
        // other request codes are ignored.
        if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK) {
            String userId = data.getExtras().getString("result");
            ABAppUtil.moveTo(this, OthersActivity.class, "friend_id", userId);
        }
    }
}
