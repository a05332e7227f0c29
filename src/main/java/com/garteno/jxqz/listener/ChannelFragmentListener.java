/*
 * Opens InformationParticularsAllActivity for a tapped channel list item, passing that item's
 * content_id and subtitle as intent extras.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.http.bean.MessageListInfoBean;

import java.util.List;

public class ChannelFragmentListener implements AdapterView.OnItemClickListener {

    private Fragment fragment;
    private List<MessageListInfoBean> messageListInfoBeanListTotal;

    public ChannelFragmentListener(Fragment fragment, List<MessageListInfoBean> messageListInfoBeanListTotal) {
        this.fragment = fragment;
        this.messageListInfoBeanListTotal = messageListInfoBeanListTotal;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes messageListInfoBeanListTotal directly, so the list must be in the same
        // order as the items shown. The fragment must also be attached, or getActivity returns
        // null.
        Intent intent = new Intent(fragment.getActivity(), InformationParticularsAllActivity.class);
        intent.putExtra("content_id", messageListInfoBeanListTotal.get(position).getContent_id());
        intent.putExtra("subtitle", messageListInfoBeanListTotal.get(position).getSubtitle());
        fragment.getActivity().startActivity(intent);
    }
}
