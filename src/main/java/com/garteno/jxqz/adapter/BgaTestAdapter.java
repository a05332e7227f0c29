/*
 * Binds daily test summary beans to RecyclerView rows through the BGA adapter base class. For each
 * row, fillData hands off to fillDataBean, which writes the date, daily order count and daily
 * amount. It then rebuilds a nested LinearLayout with one inflated detail view per info entry.
 */
package com.garteno.jxqz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.StoreTestBean;
import com.garteno.jxqz.utils.Util;

import java.util.List;

public class BgaTestAdapter extends BGARecyclerViewAdapter<StoreTestBean.DataBean> {
    public BgaTestAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
        recyclerView.getContext();
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, StoreTestBean.DataBean model) {
        // All binding lives in fillDataBean, which a subclass may override.
        fillDataBean(helper, position, model);
    }

    protected void fillDataBean(BGAViewHolderHelper helper, int position, StoreTestBean.DataBean model) {
        helper.setText(R.id.tv_test_date,model.getDate());
        helper.setText(R.id.tv_day_num,"日单数："+model.getDcount());
        helper.setText(R.id.tv_day_amount,"¥"+model.getDprice());
        LinearLayout ll = helper.getView(R.id.ll_add);
        // Rows are recycled, so without clearing, the detail views added for an earlier item would
        // stay and the new ones would be appended after them.
        ll.removeAllViews();
        List<StoreTestBean.DataBean.InfoBean> info = model.getInfo();
        // A null or empty info list leaves ll_add empty; with three entries the loop inflates and
        // adds three detail views in list order.
        if(model.getInfo() != null && model.getInfo().size() > 0){

            for (int i = 0; i < model.getInfo().size(); i++) {
                // Inflating with a null parent drops the layout attributes on the item layout's
                // root, and addView then gives it the LinearLayout default parameters.
                View view = LayoutInflater.from(helper.getConvertView().getContext()).inflate(R.layout.item_test_amount, null);
                TextView tv_test_user = view.findViewById(R.id.tv_test_user);
                TextView tv_delivery_time = view.findViewById(R.id.tv_delivery_time);
                TextView tv_test_code = view.findViewById(R.id.tv_test_code);
                TextView tv_goods_name = view.findViewById(R.id.tv_goods_name);
                TextView tv_buy_num = view.findViewById(R.id.tv_buy_num);
                TextView tv_call_price = view.findViewById(R.id.tv_call_price);

                tv_test_user.setText("用户名："+ Util.getNickName(info.get(i).getUsername()));
                tv_delivery_time.setText(info.get(i).getDelivery_time());
                tv_test_code.setText("券码："+info.get(i).getE_voucher());
                tv_goods_name.setText("产品："+info.get(i).getGoods_name());
                tv_buy_num.setText("数量"+info.get(i).getBuy_num());
                tv_call_price.setText("¥"+info.get(i).getPrice_cost());

                ll.addView(view);
            }
        }
    }
}
