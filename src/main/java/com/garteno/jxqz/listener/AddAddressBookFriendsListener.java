/*
 * Opens OthersActivity for the user in a friend-apply entry, passing that entry's user id as the
 * friend_id extra.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.activity.OthersActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyFriendsApplyListBean;
import com.garteno.jxqz.utils.ABAppUtil;

public class AddAddressBookFriendsListener implements View.OnClickListener {
    private BaseActivity mContext;
    private MyFriendsApplyListBean data;

    public AddAddressBookFriendsListener(BaseActivity mContext, MyFriendsApplyListBean data) {
        this.mContext = mContext;
        // The bean is kept by reference and read on each click.
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // Navigation uses the clicked view's own context.
        ABAppUtil.moveTo(v.getContext(), OthersActivity.class, "friend_id", data.getUserid());
    }
}
