/*
 * Shows the goods lines of one refund as a nested list inside a MyRefundListAdapter row. Each line
 * gets the goods name, the price after a "¥" sign and the quantity after an "X", and ImageLoader
 * loads the goods image into iv_img.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.MyRefundListBean;
import com.garteno.jxqz.utils.ImageLoader;

public class MyRefundItemAdapter extends BGARecyclerViewAdapter<MyRefundListBean.RefListBean.RelaDataBean> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MyRefundListBean.RefListBean.RelaDataBean model) {
        bindRefundGoods(helper, position, model);

    }

    public MyRefundItemAdapter(RecyclerView recyclerView) {
        // Uses item_refund_list_list, the same goods-line layout as MyUnConfirmItemAdapter, so
        // both adapters depend on its view ids.
        super(recyclerView, R.layout.item_refund_list_list);
    }

    protected void bindRefundGoods(BGAViewHolderHelper helper, int position, MyRefundListBean.RefListBean.RelaDataBean model) {
        helper.setText(R.id.tv_name, model.getGoods_name()).setText(R.id.tv_price, "¥" + model.getGoods_price()).setText(R.id.tv_num, "X" + model.getGoods_num());
        com.garteno.jxqz.utils.ImageLoader.displayImage(model.getGoods_img(), helper.getImageView(R.id.iv_img));
    }
}
