/*
 * Fills the goods rows nested inside each MyConfirmListAdapter row. For each goods entry it writes
 * the name, the price prefixed with "¥" and the quantity prefixed with "X", and loads the goods
 * image. For example, a price of 12.5 and a quantity of 2 show "¥12.5" and "X2".
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.DayStatsBean;
import com.garteno.jxqz.utils.ImageLoader;

public class MyConfirmItemAdapter extends BGARecyclerViewAdapter<DayStatsBean.DataBean.DayListBean.GoodsDataBean> {
    /**
     * 创建适配器
     *
     * @param recyclerView 适配器需要设置给RecyclerView
     */
    public MyConfirmItemAdapter(RecyclerView recyclerView) {
        // Each row uses the item_refund_list_list layout, inflated by the base class.
        super(recyclerView, R.layout.item_refund_list_list);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DayStatsBean.DataBean.DayListBean.GoodsDataBean model) {
        bindGoods(helper, position, model);
    }

    protected void bindGoods(BGAViewHolderHelper helper, int position, DayStatsBean.DataBean.DayListBean.GoodsDataBean model) {
        helper.setText(R.id.tv_name, model.getGoods_name())
                .setText(R.id.tv_price, "¥" + model.getGoods_price())
                .setText(R.id.tv_num, "X" + model.getGoods_num());
        ImageLoader.displayImage(model.getGoods_img(), helper.getImageView(R.id.iv_img));
    }
}
