/*
 * Lists the tools on the mine page, writing each tool's name and passing its getDrawble value to
 * ImageLoader for the icon. Taps on the content view are registered as item-child clicks.
 */
package com.garteno.jxqz.module.home.mine;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;

public class ToolsAdapter extends BGARecyclerViewAdapter<ToolsBean> {

    public ToolsAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public ToolsAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.content);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ToolsBean model) {
        bindToolItem(helper, position, model);
    }

    /**
     * This runs from fillData on every bind, so each recycled row has its name and icon
     * overwritten with the current tool's values.
     */
    protected void bindToolItem(BGAViewHolderHelper helper, int position, ToolsBean model) {
        helper.setText(R.id.tv_tool_name, model.getToolName());
        ImageView imageView = helper.getImageView(R.id.iv_tool);
        ImageLoader.displayImage(model.getDrawble(), imageView);
    }


}
