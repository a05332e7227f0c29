/*
 * Opens InvitationDetailActivity for a tapped reply message, passing the tapped entry's to_id as
 * the "invitationId" extra.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.http.bean.ReplyMessageBean;
import com.garteno.jxqz.http.bean.ReplyMessageInformationBean;

public class ReplyMessageItemListener  implements AdapterView.OnItemClickListener {
    private Context context;
    private ReplyMessageBean replyMessageBean;
    private ReplyMessageInformationBean informationBean;

    public ReplyMessageItemListener(Context context, ReplyMessageBean replyMessageBean) {
        this.context = context;
        this.replyMessageBean = replyMessageBean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, InvitationDetailActivity.class);
        // The row position indexes getInfo() of the bean given at construction; the chosen entry
        // is also kept in informationBean and is overwritten on every tap.
        informationBean = replyMessageBean.getInfo().get(position);
        intent.putExtra("invitationId", informationBean.getTo_id());
        context.startActivity(intent);
    }
}
