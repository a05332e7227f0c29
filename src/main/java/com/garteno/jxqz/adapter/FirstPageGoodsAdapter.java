/*
 * Binds product cards in a RecyclerView from NewFirstPageCommandBean items. Each card shows the
 * image, name, memo, sales count, a discount label that appears only in some cases, the current
 * price and a struck-through market price. Clicks on the adapter view are registered as item-child
 * clicks.
 */
package com.garteno.jxqz.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.NewFirstPageCommandBean;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.StringUtil;

public class FirstPageGoodsAdapter extends BGARecyclerViewAdapter<NewFirstPageCommandBean>{
    public FirstPageGoodsAdapter(RecyclerView recyclerView,int itemLayoutId) {
        super(recyclerView,itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.adapter);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper,int position,NewFirstPageCommandBean item){
        fillGoodsItem(helper,position,item);
    }

    protected void fillGoodsItem(BGAViewHolderHelper helper, int position, NewFirstPageCommandBean firstPageCommandBean){
        ImageView imageView= helper.getView(R.id.iv_command);
        // The image is loaded only when its URL is non-empty; an empty URL leaves the ImageView
        // showing whatever it already had.
        if (!StringUtil.isEmpty(firstPageCommandBean.getImage_default())) {
            ImageLoader.displayImage(firstPageCommandBean.getImage_default(), imageView);
        }
        helper.setText(R.id.tv_name,firstPageCommandBean.getName());
        helper.setText(R.id.tv_content,firstPageCommandBean.getMemo());
        helper.setText(R.id.tv_number,"已售:"+firstPageCommandBean.getSales_volume());
        TextView textView= helper.getView(R.id.tv_rongxinlijian);
        // rx_reduce is parsed as a number. A value above zero shows the discount label, and
        // anything else hides it with INVISIBLE so the row keeps its space. A non-numeric string
        // makes Double.parseDouble throw NumberFormatException.
        if (Double.parseDouble(firstPageCommandBean.getRx_reduce())>0){
            textView.setText("融信立减"+firstPageCommandBean.getRx_reduce());
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.INVISIBLE);
        }
        String price="¥ "+firstPageCommandBean.getPrice();
        helper.setText(R.id.tv_money,price);
        TextView textView1= helper.getView(R.id.tv_big_money);
        textView1.setText("¥"+firstPageCommandBean.getPrice_market());
        // setPaintFlags replaces the text's paint flags with the strike-through flag alone.
        textView1.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置原价中间的划线
    }
}
