/*
 * Lists the gun numbers of one oil price entry and styles each label by the item's select flag. A
 * selected gun gets a red outline and red text, and any other gets a black outline and normal
 * text. Taps on tv_name go to the adapter's child-click listener.
 */
package com.garteno.jxqz.module.oil.order.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.oil.order.OilGasDetailBean;

public class OilGunAdapter extends BGARecyclerViewAdapter<OilGasDetailBean.OilPriceListBean.GunNosBean> {
    public OilGunAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Only tv_name is registered, and the base method is not called.
        helper.setItemChildClickListener(R.id.tv_name);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OilGasDetailBean.OilPriceListBean.GunNosBean model) {
        bindGunItem(helper, position, model);
    }

    protected void bindGunItem(BGAViewHolderHelper helper, int position, OilGasDetailBean.OilPriceListBean.GunNosBean gunNosBean) {
        helper.getTextView(R.id.tv_name).setText(gunNosBean.getGunNo()+"");
        // Both branches set both background and text colour because rows are recycled; without the
        // else branch, a row reused for an unselected gun would keep the red style.
        if (gunNosBean.isSelect()){
            helper.setBackgroundRes(R.id.tv_name,R.drawable.bg_red_stoke);
            helper.setTextColorRes(R.id.tv_name,R.color.red);
        }else {
            helper.setBackgroundRes(R.id.tv_name,R.drawable.bg_black_stoke);
            helper.setTextColorRes(R.id.tv_name,R.color.text_color);
        }
    }
}
