/*
 * Lists the goods of one order, with image, name, spec attribute, price cut to two decimals and
 * quantity. Rows reuse a `ViewHolder` stored as the view's tag. The `is_recharge` flag, fixed per
 * adapter, decides whether a tap on a goods row is handled by
 * `OrderDetailedInformationCommodityListener` with the item's content id and online-show value.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.OrderInfoItemBeanBean;
import com.garteno.jxqz.listener.OrderDetailedInformationCommodityListener;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * 订单详情信息适配器
 */
public class OrderDetailedInformationAdapter extends BaseAdapter {
    private List<OrderInfoItemBeanBean> list;
    private Context context;
    /**
     * Only the exact value "0" enables row clicks; it is the same for every row, so either all
     * rows get a listener or none do.
     */
    private String is_recharge;

    public OrderDetailedInformationAdapter(Context context, List<OrderInfoItemBeanBean> list,   String is_recharge) {
        this.context = context;
        this.list = list;
        this.is_recharge = is_recharge;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            // Reuses the holder attached when this row was inflated.
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_order_detailed_information, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.activity_order_detailed_information_head_imageView);
            holder.name = (TextView) convertView.findViewById(R.id.activity_order_detailed_information_commodity_name_textView);
            holder.price = (TextView) convertView.findViewById(R.id.activity_order_detailed_information_commodity_price_textView);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.countTextView = (TextView) convertView.findViewById(R.id.activity_order_detailed_information_commodity_count_textView);
            holder.bodyLayout = (LinearLayout) convertView.findViewById(R.id.activity_order_detailed_information_body_layout);
            convertView.setTag(holder);
        }
        holder.name.setText(list.get(position).getGoods_name());
        ImageLoader.displayImage(list.get(position).getGoods_image(), holder.headImage);
        String attribute = list.get(position).getAttribute();
        holder.tv_size.setText(attribute);
        // A price with fewer than two digits after the decimal point, or with no point, is shown as it is. The text is cut, not
        // rounded, after the second digit: "12.3456" becomes "¥ 12.34".
        String buy_price = list.get(position).getBuy_price();
        // The price must not be null, because `indexOf` is called on it directly.
        int dot = buy_price.indexOf(".");
        holder.price.setText("¥ " + (dot < 0 ? buy_price : buy_price.substring(0, Math.min(dot + 3, buy_price.length()))));
        // The label comes from the `commodity_number` string resource, and the quantity is
        // appended after it.
        holder.countTextView.setText(context.getResources().getString(R.string.commodity_number) + list.get(position).getBuy_num());
        if ("0".equals(is_recharge)) {
            // A new listener is made on each bind, so a recycled row opens the goods of its
            // current position.
            holder.bodyLayout.setOnClickListener(new OrderDetailedInformationCommodityListener(context, list.get(position).getContent_id(),list.get(position).getOnline_show()));
        }
        return convertView;
    }

    /**
     * Caches the six views found once per inflated row.
     */
    class ViewHolder {
        LinearLayout bodyLayout;// 商品区域
        ImageView headImage;// 商品图片
        TextView name;// 名称
        TextView price;// 价格
        TextView tv_size;// 规格
        TextView countTextView;// 数量
    }

}
