/*
 * Binds each JCB detail entry to a RecyclerView row, showing its money amount with a leading "+"
 * and its eight-character date string rewritten with hyphens.
 */
package com.garteno.jxqz.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.JCBDetailBean;

public class JCBDetailAdapter extends BGARecyclerViewAdapter<JCBDetailBean.DataBeanX.DataBean.TotalDataBean> {
    public JCBDetailAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, JCBDetailBean.DataBeanX.DataBean.TotalDataBean item) {
        // fillData passes every row on to bindDetail.
        bindDetail(helper, position, item);
    }

    protected void bindDetail(BGAViewHolderHelper helper, int position, JCBDetailBean.DataBeanX.DataBean.TotalDataBean item) {
        // The amount is shown with a plus sign in front; for example, an amount of 5 appears as
        // "+5".
        helper.setText(R.id.bga_jcb_detail, "+" + item.getJcb_money());
        String jcb_time = item.getJcb_time();
        // jcb_time 形如 yyyyMMdd，转成 yyyy-MM-dd
        helper.setText(R.id.bga_jcb_date, jcb_time.substring(0, 4) + "-" + jcb_time.substring(4, 6) + "-" + jcb_time.substring(6, 8));
    }

}
