/*
 * Makes a group of agenda TextViews behave as a single choice: the tapped view is marked selected,
 * its view id is stored as the program id with the check flag set, and every other view in the
 * list is unselected.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.activity.PostActivity;

import java.util.List;

/**
 * 议程点击事件
 *
 */
public class PostProgramListener implements View.OnClickListener {

    private PostActivity postActivity ;
    private List<TextView> programTextViews ;

    public PostProgramListener(PostActivity postActivity , List<TextView> programTextViews){
        this.postActivity = postActivity;
        this.programTextViews = programTextViews ;
    }

    @Override
    public void onClick(View v) {
        // v is cast to TextView, so this listener must only be set on TextViews.
        postActivity.setProgramSelected((TextView) v);
        postActivity.setProgramId(v.getId());
        postActivity.setIscheck(true);
        for (int i = 0 ; i < programTextViews.size() ; i++){
            // Views are matched by id, so a view that shares the clicked view's id would stay
            // selected; the ids need to be distinct.
            if (programTextViews.get(i).getId() != v.getId()){
                postActivity.setProgramUnselected(programTextViews.get(i));
            }
        }
    }
}
