/*
 * Lists an order's items on a refund screen as rows of item_refund. Each row has a check mark that
 * follows the item's isCheck flag, plus the name, price, image and two quantity figures. Taps on
 * the plus and minus icons go to the adapter's item-child click listener; the adapter itself only
 * draws whatever counts and check state the model holds.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.OrderdetailBean;
import com.garteno.jxqz.utils.ImageLoader;

public class RefundAdapter extends BGARecyclerViewAdapter<OrderdetailBean.ItemsBean> {

    public RefundAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_refund);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OrderdetailBean.ItemsBean model) {
        fillRefund(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // The adapter does not change counts on these taps. The listener has to update the model
        // and rebind the row to show the new number.
        helper.setItemChildClickListener(R.id.iv_plus);
        helper.setItemChildClickListener(R.id.iv_minus);
    }

    protected void fillRefund(BGAViewHolderHelper helper, int position, OrderdetailBean.ItemsBean model) {
        ImageView iv_check = helper.getImageView(R.id.iv_check);
        // The check image is chosen again on every bind from the model's isCheck field, so
        // toggling selection means changing that field and refreshing the row.
        if (model.isCheck) {
            iv_check.setImageResource(R.drawable.cb_select);
        } else {
            iv_check.setImageResource(R.drawable.wx);
        }

        // tv_max_num shows "X" plus ref_num, while tv_num below shows ref_max_num. Adding "" turns
        // ref_max_num into a String, so it is shown as text.
        helper.setText(R.id.tv_max_num, "X" + model.getRef_num());
        helper.setText(R.id.tv_name, model.getGoods_name());
        helper.setText(R.id.tv_price, "¥" + model.getGoods_price());
        helper.setText(R.id.tv_num, model.getRef_max_num()+"");

        ImageLoader.displayImage(model.getGoods_img(), helper.getImageView(R.id.iv_img));
    }
}
