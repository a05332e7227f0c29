/*
 * Shows fuel order history rows, each with order time, payment method, amount and order number,
 * taken from an `OilHistoryBean` list. Rows are recycled through a `ViewHolder` kept in the view's
 * tag, so the four views are looked up only when a row is first inflated.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.OilHistoryBean;

import java.util.List;

public class OilHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as passed; a null list yields zero rows.
     */
    private List<OilHistoryBean> list;

    public OilHistoryAdapter(Context context, List<OilHistoryBean> list) {
        this.context = context;
        this.list = list;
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
        // A recycled row already carries its holder as a tag, set in the other branch when it was
        // first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_oil_history, null);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_oil_time);
            holder.wayTextView = (TextView) convertView.findViewById(R.id.tv_oil_way);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.tv_oil_money);
            holder.numberTextView = (TextView) convertView.findViewById(R.id.tv_oil_number);
            convertView.setTag(holder);
        }

        // 加载数据
        holder.timeTextView.setText("订单时间:" + list.get(position).getCtime());
        // Maps the payment code to a label: "1" WeChat, "2" Alipay, "3" UnionPay, "4" Rongxin, "5"
        // WeChat official account. For any other code, null included, no text is set, so a
        // recycled row keeps the label it showed before.
        if ("1".equals(list.get(position).getPayment_alias())) {
            holder.wayTextView.setText("支付方式:微信");
        } else if ("2".equals(list.get(position).getPayment_alias())) {
            holder.wayTextView.setText("支付方式:支付宝");
        } else if ("3".equals(list.get(position).getPayment_alias())) {
            holder.wayTextView.setText("支付方式:银联");
        } else if ("4".equals(list.get(position).getPayment_alias())) {
            holder.wayTextView.setText("支付方式:融信");
        } else if ("5".equals(list.get(position).getPayment_alias())) {
            holder.wayTextView.setText("支付方式:微信公众号");
        }
        // Concatenation writes a null price as "null元".
        holder.priceTextView.setText(list.get(position).getBuy_price() + "元");
        holder.numberTextView.setText("订单号:" + list.get(position).getChild_order_number());

        return convertView;
    }

    /**
     * Caches the four text views of `item_oil_history` so that rebinding a recycled row does no
     * lookups.
     */
    class ViewHolder {
        TextView timeTextView;
        TextView wayTextView;
        TextView priceTextView;
        TextView numberTextView;
    }
}
