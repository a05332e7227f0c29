/*
 * Opens the information detail screen for a commented news item through the fragment. It sends the
 * comment's to_id as content_id together with the subtitle.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.http.bean.MyCommentNewsBean;

public class MyCommentNewsItemListener implements View.OnClickListener {

    private Fragment fragment;
    private MyCommentNewsBean item;

    public MyCommentNewsItemListener(Fragment fragment, MyCommentNewsBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), InformationParticularsAllActivity.class);
        intent.putExtra("content_id", item.getTo_id());
        intent.putExtra("subtitle", item.getSubtitle());
        fragment.startActivity(intent);
    }
}
