/*
 * Click listener that opens a news detail screen, passing the stored id to
 * InformationParticularsAllActivity as the content_id extra.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * Describe：资讯
 */
public class InformationParticularsNewsListener implements View.OnClickListener{

    private InformationParticularsAllActivity activity;
    /**
     * Id of the news item to open.
     */
    private String id;

    public InformationParticularsNewsListener(InformationParticularsAllActivity activity,String id){
        this.activity=activity;
        this.id=id;
    }

    @Override
    public void onClick(View v) {

        ABAppUtil.moveTo(activity, InformationParticularsAllActivity.class, "content_id", id);
    }
}
