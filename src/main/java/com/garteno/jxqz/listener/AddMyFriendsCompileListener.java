/*
 * Opens OthersActivity for a friend-apply entry with its user id as friend_id, the same navigation
 * as AddAddressBookFriendsListener.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.activity.OthersActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyFriendsApplyListBean;
import com.garteno.jxqz.utils.ABAppUtil;

public class AddMyFriendsCompileListener implements View.OnClickListener {
    private BaseActivity mContext;
    private MyFriendsApplyListBean data;

    public AddMyFriendsCompileListener(BaseActivity mContext, MyFriendsApplyListBean data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // Uses the clicked view's context, and reads the user id from the bean on each click.
        ABAppUtil.moveTo(v.getContext(), OthersActivity.class, "friend_id", data.getUserid());
    }
}
