/*
 * Shows activity messages in a RecyclerView. fillData hands each ListBean to fillActivityItem,
 * which sets the title, image and time on the adapter_message_activity views. getItemViewType
 * returns that layout id for every position, so all rows share one view type.
 */
package com.garteno.jxqz.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.MessageActivityBean;
import com.garteno.jxqz.utils.ImageLoader;

public class MessagesActivityAdapter extends BGARecyclerViewAdapter<MessageActivityBean.DataBean.ListBean> {
    public MessagesActivityAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Left empty, so no child view in these rows reports item-child clicks.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MessageActivityBean.DataBean.ListBean bean) {
        fillActivityItem(helper, position, bean);
    }

    protected void fillActivityItem(BGAViewHolderHelper helper, int position, MessageActivityBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_message_activity_title, item.getTitle());
        ImageLoader.displayImage(item.getImage_default(), helper.getImageView(R.id.iv_message_activity));
        helper.setText(R.id.tv_message_activity_time, item.getCtime());
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so every row uses the activity layout.
        return R.layout.adapter_message_activity;
    }

}
