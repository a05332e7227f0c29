/*
 * Lists the cart goods of an order confirmation in a ListView: cover thumbnail, name, selling
 * price, struck-through market price and quantity. It reads straight from the list passed to the
 * constructor and uses the ViewHolder pattern, storing the holder as the row's tag so recycled
 * rows skip the findViewById lookups.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.OrderInfoBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter {

    private List<OrderInfoBean.CartGoodsBean> mList;
    private Context context;

    public ConfirmOrderAdapter(Context context, List<OrderInfoBean.CartGoodsBean> list) {
        this.context = context;
        mList = list;

    }

    @Override
    public int getCount() {
        // The list must be non-null; count and items are read straight from it on each call.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is simply the position.
        return position;
    }
    class ViewHolder{
        ImageView iv;
        TextView tv_name;
        TextView tv_price;
        TextView tv_market_price;
        TextView tv_num;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries the ViewHolder that was set as its tag when it was first inflated
        // below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // Inflated with a null parent, so the item layout's root layout params are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_confirmorder,null);
            holder.iv = (ImageView)convertView.findViewById(R.id.iv_confirmorder);
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_confirmname);
            holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
            holder.tv_market_price = (TextView)convertView.findViewById(R.id.tv_oprice);
            holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        }
        OrderInfoBean.CartGoodsBean bean = mList.get(position);
        ImageLoader.displayThumbnailImage(bean.getCover_img(),holder.iv);
        holder.tv_name.setText(bean.getGoods_name());
        holder.tv_price.setText("¥"+bean.getSelling_price());
        // A market price of exactly "0.00" hides the old price with INVISIBLE, keeping its space;
        // the text is set either way. The check compares text, so "0" or "0.0" would still be
        // shown.
        if(bean.getMarket_price().equals("0.00")){
            holder.tv_market_price.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_market_price.setVisibility(View.VISIBLE);
        }
        holder.tv_market_price.setText("¥"+bean.getMarket_price());
        holder.tv_num.setText("×"+bean.getGoods_num());
        // setPaintFlags replaces all of the view's paint flags with the strike-through flag alone,
        // and this is applied on every bind.
        holder.tv_market_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线


        return convertView;
    }
}
