/*
 * Binds points history rows into the layout id the caller supplies, setting the points, their type
 * and their date as text in three TextViews that layout must contain.
 */
package com.garteno.jxqz.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.IntegralQueryBean;

/**
 * 积分明细列表(Bga)
 *
 */

public class BgaPointDetailAdapter extends BGARecyclerViewAdapter<IntegralQueryBean.DataBean.TotalDataBean> {


    public BgaPointDetailAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, IntegralQueryBean.DataBean.TotalDataBean model) {
        IntegralQueryBean.DataBean.TotalDataBean data = model;


        // Delegates to a protected method so a subclass can change how a row is filled.
        fillPointDetailItem(helper, position, data);
    }


    /**
     * 填充积分明细的textView
     */
    protected void fillPointDetailItem(BGAViewHolderHelper helper, int position, IntegralQueryBean.DataBean.TotalDataBean data){
        // Values are set as given; no formatting or null check is done here.
        helper.setText(R.id.bga_point_detail, data.getPoint());
        helper.setText(R.id.bga_point_type, data.getPoint_type());
        helper.setText(R.id.bga_point_date, data.getPoint_date());

    }
}
