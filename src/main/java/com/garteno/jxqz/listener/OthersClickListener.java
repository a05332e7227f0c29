/*
 * Routes taps on a user's profile screen by view id. The card title opens OtherInvitationActivity
 * with the id, nickname and avatar. The activity and comment titles open UserActionListActivity
 * and OtherCommentActivity, and the send button opens ReplyActivity for private messages. Taps on
 * any other id are ignored.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.OtherCommentActivity;
import com.garteno.jxqz.activity.OtherInvitationActivity;
import com.garteno.jxqz.activity.OthersActivity;
import com.garteno.jxqz.activity.ReplyActivity;
import com.garteno.jxqz.activity.UserActionListActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.OthersBean;
import com.garteno.jxqz.utils.ABAppUtil;

public class OthersClickListener implements View.OnClickListener{

    private OthersActivity activity ;
    private OthersBean data ;
    private TextView nickname ;
    private String id ;

    public OthersClickListener(OthersActivity activity , OthersBean data , TextView nickname , String id){
        this.activity = activity ;
        this.data = data ;
        this.nickname = nickname ;
        this.id = id ;
    }

    @Override
    public void onClick(View v) {
        // intent is only built in the card-title and send cases; the other cases navigate through
        // ABAppUtil.moveTo.
        Intent intent = null;
        switch (v.getId()){
            case R.id.activity_others_card_title_textView:
                intent = new Intent(activity , OtherInvitationActivity.class);
                // The invitation list gets the id given to the constructor, plus name and avatar
                // taken from the profile data.
                intent.putExtra("otherId" , id );
                intent.putExtra("name" , data.getNickname());
                intent.putExtra("avatar" , data.getAvatar());
                activity.startActivity(intent);
                break;
            case R.id.activity_others_activity_title_textView:
                //活动
                ABAppUtil.moveTo(v.getContext() , UserActionListActivity.class , "otherId" , id);
                break;
            case R.id.activity_others_comment_title_textView:
                //话题
                ABAppUtil.moveTo(v.getContext() , OtherCommentActivity.class , "otherId" , id);
                break;
            case R.id.activity_others_send_textView:

                // is_frend "0" (not yet friends) and "2" (request not yet accepted) each show a
                // dialog and stop; any other value opens the reply screen.
                if (data.getIs_frend().equals("0")) {
                    new AutoDialog(activity).setContent("您与TA还不是好友哦，不能发私信").show();
                } else if (data.getIs_frend().equals("2")) {
                    new AutoDialog(activity).setContent("您的好友申请还未同意哦，不能发私信").show();
                } else {
                    intent = new Intent(v.getContext(), ReplyActivity.class);
                    // The nickname is taken from the displayed TextView, not from data, so the
                    // reply screen gets whatever text that view holds.
                    intent.putExtra("nickname", nickname.getText().toString());
                    intent.putExtra("toId", id);
                    v.getContext().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
