/*
 * On tap, opens the information detail screen for one collected item, passing its content and
 * subtitle. The launch goes through the fragment, so it must be attached to an activity when
 * clicked.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.fragment.MyCollectInformationFragment;
import com.garteno.jxqz.http.bean.UserCollectInformationBean;

public class MyCollectInformationItemListener implements View.OnClickListener {

    private MyCollectInformationFragment fragment;
    private UserCollectInformationBean item;

    public MyCollectInformationItemListener(MyCollectInformationFragment fragment, UserCollectInformationBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), InformationParticularsAllActivity.class);
        // The content_id extra is filled from getContent(), not from a separate id field.
        intent.putExtra("content_id", item.getContent());
        intent.putExtra("subtitle", item.getSubtitle());
        fragment.startActivity(intent);
    }

}
