/*
 * Pages a comment's replies into its reply adapter ten at a time. Each added reply is counted in
 * the comment's showNum, and the more-replies label is hidden once fewer than ten remain to add.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jxqz.adapter.InformationParticularsReplyAdapter;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentReplayBean;

import java.util.List;

/**
 * Describe：查看更多回复
 */
public class InformationParticularsMoreReplyListener implements View.OnClickListener {
    private List<InformationParticularsAllCommentReplayBean> list;
    private InformationParticularsReplyAdapter adapter;
    private TextView moreReply;
    private ListView listView;
    private InformationParticularsAllCommentInformationBean informationBean;

    public InformationParticularsMoreReplyListener(InformationParticularsAllCommentInformationBean informationBean,
                                                   InformationParticularsReplyAdapter adapter, TextView moreReply,
                                                   ListView listView) {
        list = informationBean.getReplay();
        this.adapter = adapter;
        this.moreReply = moreReply;
        this.listView = listView;
        this.informationBean = informationBean;
    }

    @Override
    public void onClick(View v) {

        // The adapter's count is taken as the number of replies already shown, so paging resumes
        // from there.
        int startIndex = adapter.getCount();
        // Example with 23 replies and 3 shown: the first two clicks add 3..12 and then 13..22. The
        // label stays visible because 23 < 23 is false; a third click adds nothing and hides it.
        if (list.size() < startIndex + 10) {
            for (int i = startIndex; i < list.size(); i++) {
                adapter.addItem(list.get(i));
                informationBean.setShowNum(informationBean.getShowNum() + 1);
            }
            moreReply.setVisibility(View.GONE);
        } else {
            for (int i = startIndex; i < startIndex + 10; i++) {
                adapter.addItem(list.get(i));
                informationBean.setShowNum(informationBean.getShowNum() + 1);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
