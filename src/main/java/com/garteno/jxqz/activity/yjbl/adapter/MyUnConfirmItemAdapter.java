/*
 * Shows each goods line of an unconfirmed order inside a MyUnConfirmListAdapter row: the name, the
 * price after "¥", the quantity after "X", and the goods image loaded through ImageLoader.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.MyUnConfirmListBean;
import com.garteno.jxqz.utils.ImageLoader;

public class MyUnConfirmItemAdapter extends BGARecyclerViewAdapter<MyUnConfirmListBean.ListBean.ItemsBean> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MyUnConfirmListBean.ListBean.ItemsBean model) {
        bindUnConfirmGoods(helper, position, model);

    }

    public MyUnConfirmItemAdapter(RecyclerView recyclerView) {
        // Shares the item_refund_list_list goods-line layout with MyRefundItemAdapter, so both
        // rely on the same view ids.
        super(recyclerView, R.layout.item_refund_list_list);
    }

    protected void bindUnConfirmGoods(BGAViewHolderHelper helper, int position, MyUnConfirmListBean.ListBean.ItemsBean model) {
        helper.setText(R.id.tv_name, model.getGoods_name()).setText(R.id.tv_price, "¥" +model.getGoods_price()).setText(R.id.tv_num, "X" + model.getGoods_num());
        ImageLoader.displayImage(model.getGoods_img(), helper.getImageView(R.id.iv_img));
    }
}
