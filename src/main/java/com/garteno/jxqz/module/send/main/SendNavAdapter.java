/*
 * Renders each category tab from the header data: title, icon and, depending on the item's select
 * flag, a selected or unselected background, text colour and underline. Clicks on an item's
 * content view are forwarded as item-child clicks to the listener the screen registers, which
 * updates the select flags and calls notifyDataSetChanged to redraw.
 */
package com.garteno.jxqz.module.send.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;

/**
 * 类描述：配送导航栏item适配器
 */
public class SendNavAdapter extends BGARecyclerViewAdapter<SendHeaderBean.NavListBean> {

    /**
     * 填充
     */
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SendHeaderBean.NavListBean model) {
        // Binding is delegated to renderNavItem, which subclasses can override.
        renderNavItem(helper, position, model);
    }

    public SendNavAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public SendNavAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }


    /**
     * item点击的回调
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int position) {
        super.setItemChildListener(helper, position);
        // Registers the content view so its clicks reach onItemChildClick together with the item
        // position.
        helper.setItemChildClickListener(R.id.content);
    }

    /**
     * 导航项渲染
     */
    protected void renderNavItem(BGAViewHolderHelper helper, int position, SendHeaderBean.NavListBean model) {
        ImageView icon = helper.getImageView(R.id.iv_send_adapter_nav_icon);
        TextView tv_nav_name = helper.getTextView(R.id.tv_send_adapter_nav_name);
        TextView tv_under_line = helper.getTextView(R.id.tv_under_line);

        tv_nav_name.setText(model.getTitle());
        // The icon loads the same way in both branches; only background, text colour and underline
        // differ, and INVISIBLE keeps the underline's space in the layout.
        if (model.isSelect()) {
            ImageLoader.displayImage(model.getIcon_path(), icon);
            icon.setBackground(mContext.getResources().getDrawable(R.drawable.bg_send_adapter_nav_selected));

            tv_nav_name.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_under_line.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.displayImage(model.getIcon_path(), icon);
            icon.setBackground(mContext.getResources().getDrawable(R.drawable.bg_send_adapter_nav_no_select));
            tv_nav_name.setTextColor(mContext.getResources().getColor(R.color.gas_gray));
            tv_under_line.setVisibility(View.INVISIBLE);
        }


    }
}
