/*
 * Opens InvitationDetailActivity for the tapped row of an invitation list, passing that row's
 * to_id under the key invitationId.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.http.bean.MyCommentChatBean;
import com.garteno.jxqz.utils.ABAppUtil;

import java.util.List;

/**
 * 邀请列表点击时间
 *
 */
public class OtherInvitationItemListener implements AdapterView.OnItemClickListener {

    private Context context ;
    private List<MyCommentChatBean> homeChatBeanList ;

    public OtherInvitationItemListener(Context context , List<MyCommentChatBean> homeChatBeanList){
        this.context = context ;
        this.homeChatBeanList = homeChatBeanList ;
    }

    /**
     * position indexes homeChatBeanList directly, so the list must be in the same order as the
     * adapter's rows; a position past its end throws IndexOutOfBoundsException.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到邀请详情
        ABAppUtil.moveTo(context , InvitationDetailActivity.class , "invitationId", homeChatBeanList.get(position).getTo_id());
    }
}
