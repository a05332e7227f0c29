/*
 * Acts on a tapped contact according to tag. "friend" opens OthersActivity for that user, and
 * "bean" returns the user's name and id to the screen that started this activity, then closes it.
 * Tapping one's own entry shows a warning instead.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.OthersActivity;
import com.garteno.jxqz.activity.SendBeanActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.MyFriendsApplyListBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

/**
 * 类描述：地址本列表通用监听
 */
public class CompileAddressBookFriendsListener implements View.OnClickListener {
    private BaseActivity context;
    private MyFriendsApplyListBean data;
    private String tag;

    public CompileAddressBookFriendsListener(BaseActivity context, MyFriendsApplyListBean data, String tag) {
        this.context = context;
        this.data = data;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // Compares by user id, so data.getUserid() must be non-null; a tag other than "friend" or
        // "bean" does nothing.
        if (!data.getUserid().equals(User.getInstance().getUserid())) {
            if ("friend".equals(tag)) {
                ABAppUtil.moveTo(context, OthersActivity.class, "friend_id", data.getUserid());
            } else if ("bean".equals(tag)) {
                Intent intent = new Intent(context, SendBeanActivity.class);
                intent.putExtra("name", data.getNickname());
                intent.putExtra("friend_id", data.getUserid());
                // The caller receives result code 1 with the name and friend_id extras; the result
                // is delivered once finish() runs.
                context.setResult(1, intent);
                context.finish();
            }
        } else {
            new AutoDialog(context).setContent("您不能添加自己为好友").show();
        }
    }
}
