/*
 * Handles taps on the user's channel grid while in editing state: the tapped channel moves out of
 * the user's list into the recommended list, and both grid adapters are refreshed. The lists are
 * the ones given to the adapters, so changing them in place is what the refreshed grids show.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garteno.jxqz.adapter.HomeInformationAdapter;
import com.garteno.jxqz.http.bean.MessageClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class MyChannelListener implements android.widget.AdapterView.OnItemClickListener {

    private List<MessageClassifyBean> myChannelList;
    private List<MessageClassifyBean> recommendChannelList;
    private HomeInformationAdapter myAdapter;
    private HomeInformationAdapter recommendAdapter;
    private TextView compileTextView;

    public MyChannelListener(List<MessageClassifyBean> myChannelList, List<MessageClassifyBean> recommendChannelList, HomeInformationAdapter myAdapter, HomeInformationAdapter recommendAdapter, TextView compileTextView) {
        this.myChannelList = myChannelList;
        this.recommendChannelList = recommendChannelList;
        this.myAdapter = myAdapter;
        this.recommendAdapter = recommendAdapter;
        this.compileTextView = compileTextView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        // Moves happen only while the toggle text equals 完成. With any other text the tap is
        // ignored.
        if (compileTextView.getText().equals("完成")) {
            List<MessageClassifyBean> list = new ArrayList<>();
            // Position 0 is never moved, so the first channel always stays in the user's list.
            if (position != 0) {
                String category_id = myChannelList.get(position).getCategory_id();
                // Every entry sharing the tapped category_id is collected and appended to the
                // recommended list, so duplicates move together. Removal waits until after the
                // loop because removing inside a for-each would throw
                // ConcurrentModificationException.
                for (MessageClassifyBean bean : myChannelList) {
                    if (category_id.equals(bean.getCategory_id())) {
                        list.add(bean);
                        recommendChannelList.add(bean);
                    }
                }
                myChannelList.removeAll(list);
                myAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();
            }
        }

    }

}
