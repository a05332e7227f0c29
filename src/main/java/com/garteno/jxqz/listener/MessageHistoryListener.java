/*
 * Opens the message history page for one store when its view is tapped, passing the id given at
 * construction as the "store_id" extra.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.HistoryMessageActivity;
import com.garteno.jxqz.base.BaseActivity;

public class MessageHistoryListener implements View.OnClickListener {
    private BaseActivity baseActivity;
    /**
     * Sent unchanged as store_id, with no null check.
     */
    private String id;
    public MessageHistoryListener(BaseActivity baseActivity,String id){
        this.baseActivity=baseActivity;
        this.id=id;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(baseActivity,HistoryMessageActivity.class);
        intent.putExtra("store_id",id);
        baseActivity.startActivity(intent);
    }
}
