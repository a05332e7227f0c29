/*
 * Binds the goods inside a single refund to rows of item_refund_list_list: the name, the "¥"
 * price, the "X" quantity and the goods image. RefundListAdapter creates one of these for each
 * refund row to fill its nested list.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.RefundListBean;
import com.garteno.jxqz.utils.ImageLoader;

public class RefundItemAdapter extends BGARecyclerViewAdapter<RefundListBean.RelaDataBean> {

    public RefundItemAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_refund_list_list);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RefundListBean.RelaDataBean model) {
        fillRefundItem(helper, position, model);
    }

    protected void fillRefundItem(BGAViewHolderHelper helper, int position, RefundListBean.RelaDataBean model) {
        // There is no market-price view here, so unlike the order item adapters nothing is struck
        // through or hidden.
        helper.setText(R.id.tv_name, model.getGoods_name())
                .setText(R.id.tv_price, "¥" + model.getGoods_price())
                .setText(R.id.tv_num, "X" + model.getGoods_num());
        ImageLoader.displayImage(model.getGoods_img(), helper.getImageView(R.id.iv_img));
    }
}
