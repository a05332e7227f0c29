/*
 * Routes taps on the mine page through one onClick that compares the view id against R.id
 * constants. The settings id is checked first, so it opens even when signed out. Every other id
 * must pass the User.isLogin() gate first, then picks a target Activity, some with extras. An id
 * that matches no branch leaves intent null, and nothing starts.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.FuKuanCodeActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MessageCenterActivity;
import com.garteno.jxqz.activity.MyActionActivity;
import com.garteno.jxqz.activity.MyCollectActivity;
import com.garteno.jxqz.activity.MyCommentActivity;
import com.garteno.jxqz.activity.MyCommunityActivity;
import com.garteno.jxqz.activity.MyCouponsActivity;
import com.garteno.jxqz.activity.MyFriendsApplyAddActivity;
import com.garteno.jxqz.activity.MyIntegralActivity;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.activity.MyRepairActivity;
import com.garteno.jxqz.activity.PersonalInformationActivity;
import com.garteno.jxqz.activity.ShoppingCarActivity;
import com.garteno.jxqz.activity.SystemSettingsActivity;
import com.garteno.jxqz.module.integral.IntegralRuleActivity;
import com.garteno.jxqz.utils.User;

/**
 * One listener for the rows of the mine page, told apart by view id. Every row except the
 * settings needs a signed-in user; without one the login screen opens instead.
 */
public class MineClickListener implements View.OnClickListener {

    /**
     * The listener holds no state, and the Context comes from the clicked view, so one instance
     * can be shared across all rows.
     */
    public MineClickListener() {
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == R.id.fragment_mine_setting_textView) {
            context.startActivity(new Intent(context, SystemSettingsActivity.class));
            return;
        }
        // Order matters here: the gate sits after the settings check, so moving settings below it
        // would force a login for settings too. The gate also runs before the id is matched, so a
        // signed-out tap on an unknown id still opens the login screen.
        if (!User.isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        Intent intent = null;
        if (id == R.id.fragment_mine_code_imageView) {
            intent = new Intent(context, FuKuanCodeActivity.class);
        } else if (id == R.id.mine_all_order || id == R.id.fragment_mine_order_textView) {
            intent = new Intent(context, MyOrderActivity.class);
        } else if (id == R.id.fragment_mine_rule_textView) {
            intent = new Intent(context, IntegralRuleActivity.class);
        } else if (id == R.id.fragment_mine_message_textView) {
            intent = new Intent(context, MessageCenterActivity.class);
        } else if (id == R.id.fragment_mine_friend_textView) {
            intent = new Intent(context, MyFriendsApplyAddActivity.class);
            // The "tag" extra set to "friend" is passed for MyFriendsApplyAddActivity to read.
            intent.putExtra("tag", "friend");
        } else if (id == R.id.fragment_mine_information_textView) {
            intent = new Intent(context, PersonalInformationActivity.class);
        } else if (id == R.id.fragment_mine_jifen) {
            intent = new Intent(context, MyIntegralActivity.class);
            // "key" is passed as the string "0", not an int, so the receiver must read it with
            // getStringExtra.
            intent.putExtra("key", "0");
        } else if (id == R.id.fragment_mine_shopping_cart_textView) {
            intent = new Intent(context, ShoppingCarActivity.class);
        } else if (id == R.id.fragment_mine_coupon_textView) {
            intent = new Intent(context, MyCouponsActivity.class);
        } else if (id == R.id.fragment_mine_collect_textView) {
            intent = new Intent(context, MyCollectActivity.class);
        } else if (id == R.id.fragment_mine_community_textView) {
            intent = new Intent(context, MyCommunityActivity.class);
        } else if (id == R.id.fragment_mine_activity_textView) {
            intent = new Intent(context, MyActionActivity.class);
        } else if (id == R.id.fragment_mine_comment_textView) {
            intent = new Intent(context, MyCommentActivity.class);
        } else if (id == R.id.fragment_mine_my_repair_textView) {
            intent = new Intent(context, MyRepairActivity.class);
        }
        // Null here means the id matched no branch, meaning a view was wired to this listener
        // without a case above; the tap is then ignored.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
