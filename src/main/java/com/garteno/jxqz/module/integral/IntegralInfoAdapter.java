/*
 * Binds points change records, each with a cause, a value and a time, into list rows through the
 * BGA adapter base; fillData forwards each record to bindChangeItem, which shows the value as a
 * whole number of points.
 */
package com.garteno.jxqz.module.integral;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.MyIntegralChangeCauseBean;

public class IntegralInfoAdapter extends BGARecyclerViewAdapter<MyIntegralChangeCauseBean> {
    /**
     * When equal to "0", bindChangeItem prefixes the amount with 赠送; any other value, null
     * included, shows the bare amount.
     */
    private String key;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MyIntegralChangeCauseBean model) {
        bindChangeItem(helper, position, model);
    }

    public IntegralInfoAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public IntegralInfoAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
    }


    protected void bindChangeItem(BGAViewHolderHelper helper, int position, final MyIntegralChangeCauseBean item) {
        helper.setText(R.id.item_fragment_get_integral_event_TextView, item.getCause());
        // Splitting on a literal dot keeps only the integer part, e.g. "15.00" becomes "15积分"; a
        // value with no dot passes through whole, and getValue must not be null or split throws.
        String val = "0".equals(key) ? ("赠送" + item.getValue().split("[.]")[0] + "积分") : (item.getValue().split("[.]")[0] + "积分");
        if (val.equals("0")) {
            helper.getConvertView().setVisibility(View.GONE);
        }
        helper.setText(R.id.item_fragment_get_integral_integral_TextView, val);
        helper.setText(R.id.item_fragment_get_integral_time_TextView, item.getCtime());
    }
}
