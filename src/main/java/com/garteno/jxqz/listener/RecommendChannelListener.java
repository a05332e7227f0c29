/*
 * Moves a tapped recommended channel into the user's own channel list: the clicked category is
 * appended to myChannelList, taken out of recommendChannelList, and both adapters are told to
 * redraw. The lists are held by reference, so the adapters see the change as soon as
 * notifyDataSetChanged runs.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.AdapterView;

import com.garteno.jxqz.adapter.HomeInformationAdapter;
import com.garteno.jxqz.http.bean.MessageClassifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击推荐频道标签监听器
 */
public class RecommendChannelListener implements AdapterView.OnItemClickListener {
    private List<MessageClassifyBean> myChannelList;
    private List<MessageClassifyBean> recommendChannelList;
    private HomeInformationAdapter myAdapter;
    private HomeInformationAdapter recommendAdapter;

    public RecommendChannelListener(List<MessageClassifyBean> myChannelList, List<MessageClassifyBean> recommendChannelList
    ,HomeInformationAdapter myAdapter,HomeInformationAdapter recommendAdapter) {
        this.myChannelList = myChannelList;
        this.recommendChannelList = recommendChannelList;
        this.myAdapter = myAdapter;
        this.recommendAdapter = recommendAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        List<MessageClassifyBean> list = new ArrayList<MessageClassifyBean>();
        String category_id_recommend = recommendChannelList.get(i).getCategory_id();
        // Matches by category id and stops at the first hit; the item is gathered into a separate
        // list and removed after the loop, because removing inside the for-each would throw
        // ConcurrentModificationException. Example: recommend [A,B,C], tapping position 1 moves B,
        // leaving [A,C].
        for (MessageClassifyBean messageClassifyBean : recommendChannelList) {
            if (messageClassifyBean.getCategory_id().equals(category_id_recommend)) {
                myChannelList.add(messageClassifyBean);
                list.add(messageClassifyBean);
                break;
            }
        }
        recommendChannelList.removeAll(list);
        myAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
    }
}
