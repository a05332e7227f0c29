/*
 * Lists the items of one shop inside a row of the order-confirmation page. SureOrderAdapter
 * creates one of these per shop row, passing that shop's items along with the row's count and
 * price views and the page-wide totals. Each item shows its image, title, unit price and quantity.
 * When a tag is given, a cart-style layout with add and reduce buttons replaces the plain buy
 * layout. The buttons hand all of those views to AddbuySumListener, and tapping an item opens its
 * goods page.
 */
package com.garteno.jxqz.adapter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyCouponsActivity;
import com.garteno.jxqz.activity.SureOrderActivity;
import com.garteno.jxqz.http.bean.ImmediatelyBuyData;
import com.garteno.jxqz.listener.AddbuySumListener;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class SureOrderChildAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The same list object the parent holds in its childMap for this shop.
     */
    private List<ImmediatelyBuyData> list;
    private SureOrderActivity sureOrderActivity;
    private LayoutInflater inflater;
    private String tag;
    /**
     * This shop's count and price views in the parent row, followed by the page totals; they are
     * only passed on to the quantity listeners.
     */
    private TextView commodityNumber;
    private TextView commodityPrice;
    private TextView totalNumberText;
    private TextView totalPriceText;
    private String youhuiMoney;
    /**
     * Overwritten on every item tap, so it holds the id of the item opened last.
     */
    private String current_id;


    public SureOrderChildAdapter(List<ImmediatelyBuyData> list,
                                 SureOrderActivity sureOrderActivity, String tag, TextView commodityNumber,
                                 TextView commodityPrice, TextView totalNumberText, TextView totalPriceText, String youhuiMoney) {
        this.list = list;
        this.sureOrderActivity = sureOrderActivity;
        this.inflater = LayoutInflater.from(sureOrderActivity);
        this.tag = tag;
        this.commodityNumber = commodityNumber;
        this.commodityPrice = commodityPrice;
        this.totalNumberText = totalNumberText;
        this.totalPriceText = totalPriceText;
        this.youhuiMoney = youhuiMoney;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // View-holder pattern: the lookups run once per inflated row, and recycled rows take the
        // holder from the view tag.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_sure_order_child,
                    parent, false);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.item_sure_order_child_image);
            holder.name = (TextView) convertView
                    .findViewById(R.id.item_sure_order_child_name);
            holder.price = (TextView) convertView
                    .findViewById(R.id.item_sure_order_child_price);
            holder.number = (TextView) convertView
                    .findViewById(R.id.item_sure_order_child_number);
            holder.discountCoupon = (TextView) convertView
                    .findViewById(R.id.item_sure_order_child_discount_coupon);
            holder.distributionStyle = (TextView) convertView
                    .findViewById(R.id.item_sure_order_child_distribution_style);
            holder.commodityLayout = (RelativeLayout) convertView
                    .findViewById(R.id.item_sure_order_child_commodity);
            holder.carPrice = (TextView) convertView
                    .findViewById(R.id.item_sure_order_child_price_car);
            holder.reduceNumber = (ImageView) convertView.findViewById(R.id.item_shopping_car_child_reduce_number);
            holder.addNumber = (ImageView) convertView
                    .findViewById(R.id.item_shopping_car_child_add_number);
            holder.printNumber = (TextView) convertView
                    .findViewById(R.id.item_shopping_car_child_print_number);
            holder.buyLayout = (RelativeLayout) convertView.findViewById(R.id.ll_buy);
            holder.carLayout = (RelativeLayout) convertView.findViewById(R.id.ll_car);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Any non-null tag, even an empty one, selects the cart layout; null selects the buy
        // layout.
        if (tag != null) {
            holder.buyLayout.setVisibility(View.GONE);
            holder.carLayout.setVisibility(View.VISIBLE);
        } else {
            holder.buyLayout.setVisibility(View.VISIBLE);
            holder.carLayout.setVisibility(View.GONE);
        }

        ImageLoader.displayImage(list.get(position).getImage(), holder.image);
        holder.name.setText(list.get(position).getTitle());
        // Two decimals, so a price of "9.9" shows as "¥ 9.90". A non-numeric price makes
        // Double.parseDouble throw while the row is drawn.
        NumberFormat nf = new DecimalFormat("###0.00");
        holder.price.setText("¥ "
                + nf.format(Double.parseDouble(list.get(position).getPrice()
                .toString())));
        // The quantity is shown as its stored text, for example "×2".
        holder.number.setText("×" + list.get(position).getNumber());

        Holder finalHolder = holder;
        // The lambda reads the item at the position captured for this binding. A recycled view
        // gets a fresh listener pointing at its new item.
        holder.commodityLayout.setOnClickListener(v -> {
            current_id = list.get(position).getCurrent_id();
            Intent intent = new Intent(sureOrderActivity, NewGoodActivity.class);
            intent.putExtra("ID", current_id);
            sureOrderActivity.startActivity(intent);
        });

        // The same formatted unit price, shown in the cart layout.
        holder.carPrice.setText("¥ "
                + nf.format(Double.parseDouble(list.get(position).getPrice().toString())));

        // Each button gets its own listener, built with the row's quantity view, the unit price,
        // the shop's count and price views and the page totals.
        holder.reduceNumber
                .setOnClickListener(new AddbuySumListener(sureOrderActivity,
                        holder.printNumber, list.get(position).getPrice()
                        .toString(), commodityNumber, commodityPrice,
                        totalNumberText, totalPriceText));
        holder.addNumber.setOnClickListener(new AddbuySumListener(sureOrderActivity,
                holder.printNumber, list.get(position).getPrice()
                .toString(), commodityNumber, commodityPrice,
                totalNumberText, totalPriceText));


        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(finalHolder.printNumber.getText().toString())) {

                    if (Integer.parseInt(finalHolder.printNumber.getText().toString()) > 999) {
                        Toast.makeText(sureOrderActivity,
                                "您的购买储量超出最大范围", Toast.LENGTH_LONG).show();
                        finalHolder.printNumber.setText("1");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        return convertView;
    }

    /**
     * Views are looked up once per inflated row. The layouts toggled by tag decide which of the
     * price and quantity views are visible.
     */
    class Holder {
        ImageView image;
        TextView number;
        TextView name;
        TextView price;
        TextView discountCoupon;
        TextView distributionStyle;
        RelativeLayout commodityLayout;
        // 购物车用
        TextView carPrice;
        ImageView reduceNumber;
        ImageView addNumber;
        TextView printNumber;
        RelativeLayout carLayout;
        RelativeLayout buyLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_sure_order_child_voucher:
                ABAppUtil.moveTo(sureOrderActivity, MyCouponsActivity.class);
                break;
        }
    }


}
