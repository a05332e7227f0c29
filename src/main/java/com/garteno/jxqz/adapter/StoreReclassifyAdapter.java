/*
 * Binds category entries as single text buttons whose background marks the selection: a red
 * outline for selected entries and a black outline otherwise. fillData delegates to the protected
 * fillItem so subclasses can change how an entry is bound. setItemChildListener registers the text
 * view as a child-click target, so the BGA adapter reports its taps to the item-child click
 * listener.
 */
package com.garteno.jxqz.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;

public class StoreReclassifyAdapter extends BGARecyclerViewAdapter<CommodityClassifyListBean> {
    public StoreReclassifyAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommodityClassifyListBean listBean) {
        fillItem(helper, position, listBean);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        //设置子控件点击事件
        helper.setItemChildClickListener(R.id.item_group_list_one_TextView);
    }

    /**
     * Both selection states set the background explicitly, so a recycled view never keeps the
     * outline of its earlier entry.
     */
    protected void fillItem(BGAViewHolderHelper helper, int position, CommodityClassifyListBean listBean){
        if (listBean.isSelected()){
            helper.getView(R.id.item_group_list_one_TextView).setBackgroundResource(R.drawable.hollow_out_red_button);
        }else {
            helper.getView(R.id.item_group_list_one_TextView).setBackgroundResource(R.drawable.hollow_out_black_button);
        }
        helper.setText(R.id.item_group_list_one_TextView,listBean.getCategory_name());
    }
}
