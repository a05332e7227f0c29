/*
 * Fills the order-confirmation page with one row per shop in groupList. Each row shows that shop's
 * items from childMap, keyed by the shop's shopping id, along with an item count, a total after
 * any coupon, the delivery mode and, for delivered orders, the receiver address and a shipping-fee
 * note. getView computes the shop total, writes it back into the group entry with setAllPrice, and
 * builds a nested SureOrderChildAdapter that receives this row's count and price views plus the
 * page-wide totals. Taps on the coupon and address areas start MyCouponsActivity and
 * AddressSelectListActivity for a result on the owning SureOrderActivity. refreshAddress pushes a
 * newly chosen address back in and redraws every row.
 */
package com.garteno.jxqz.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AddressSelectListActivity;
import com.garteno.jxqz.activity.MyCouponsActivity;
import com.garteno.jxqz.activity.SureOrderActivity;
import com.garteno.jxqz.http.bean.ImmediateShopData;
import com.garteno.jxqz.http.bean.ImmediatelyBuyData;
import com.garteno.jxqz.utils.ABAppUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

public class SureOrderAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Shop rows. Each entry's shopping id is the key into childMap, and getView stores the
     * computed row total back into the entry.
     */
    private List<ImmediateShopData> groupList;
    private SureOrderActivity sureOrderActivity;
    private LayoutInflater inflater;
    /**
     * Items per shop, keyed by shopping id. A row takes the shop name from the first item only, so
     * every list reached by getView needs at least one entry.
     */
    private Map<String, List<ImmediatelyBuyData>> childMap;
    private Handler mHandler;
    private String tag;
    /**
     * Page-wide count and price views, passed unchanged to every child adapter.
     */
    private TextView totalNumberText;
    private TextView totalPriceText;
    /**
     * Replaced on every getView call, so it always refers to the child adapter of the row drawn
     * most recently.
     */
    private SureOrderChildAdapter adapter;
    // 优惠券金额（优惠券不低于商品总价时记录）
    private String youhuiMoney = "0";

    /**
     * sendMax is parsed as a double whenever a delivered order with an address is drawn, so it
     * must be numeric at that point; sendMoney is only ever shown as text.
     */
    private String sendMoney;//快递运费
    private String sendMax;//免运费的最低价格
    /**
     * True shows the address block and shipping note; false shows the electronic-voucher mode with
     * the address block hidden.
     */
    private boolean isSend = false; //配送方式
    /**
     * When true, the stored name, phone and address are shown; when false, only the add-address
     * prompt appears.
     */
    private boolean isAddress = false; //默认地址不为空
    private String p_name;
    private String p_phone;
    private String p_address;

    public SureOrderAdapter(List<ImmediateShopData> groupList,
                            SureOrderActivity sureOrderActivity,
                            Map<String, List<ImmediatelyBuyData>> childMap, Handler mHandler,
                            String tag, TextView totalNumberText, TextView totalPriceText,
                            boolean isSend, boolean isAddress, String p_name, String p_phone, String p_address, String sendMoney, String sendMax) {
        this.groupList = groupList;
        this.sureOrderActivity = sureOrderActivity;
        this.inflater = LayoutInflater.from(sureOrderActivity);
        this.childMap = childMap;
        this.mHandler = mHandler;
        this.tag = tag;
        this.totalNumberText = totalNumberText;
        this.totalPriceText = totalPriceText;
        this.isSend = isSend;
        this.isAddress = isAddress;
        this.p_name = p_name;
        this.p_phone = p_phone;
        this.p_address = p_address;
        this.sendMoney = sendMoney;
        this.sendMax = sendMax;
    }

    /**
     * Called after an address has been chosen or changed. notifyDataSetChanged makes the list call
     * getView again, so every row redraws its address block and rebuilds its child adapter.
     */
    public void refreshAddress(boolean isAddress,String p_name, String p_phone, String p_address) {
        this.isAddress = isAddress;
        this.p_name = p_name;
        this.p_phone = p_phone;
        this.p_address = p_address;
        notifyDataSetChanged();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public int getCount() {
        // A null list counts as empty.
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // View-holder pattern: the view lookups run once when a row is inflated, and recycled rows
        // fetch their holder back from the view tag.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_activity_sure_order,
                    parent, false);
            holder.commodityNumber = (TextView) convertView.findViewById(R.id.item_activity_sure_order_total_number);
            holder.commodityPrice = (TextView) convertView.findViewById(R.id.item_activity_sure_order_total_price);
            holder.merchantName = (TextView) convertView.findViewById(R.id.item_activity_sure_order_merchant_name);
            holder.listView = (ListView) convertView.findViewById(R.id.item_activity_sure_order_listView);
            holder.voucherLayout = (RelativeLayout) convertView.findViewById(R.id.item_sure_order_child_voucher);
            holder.discountCoupon = (TextView) convertView.findViewById(R.id.item_sure_order_child_discount_coupon);
            holder.ll_my_address = (LinearLayout) convertView.findViewById(R.id.ll_my_address);

            holder.tv_add_my_address = (TextView) convertView.findViewById(R.id.tv_add_my_address);
            holder.rl_address = (RelativeLayout) convertView.findViewById(R.id.rl_address);
            holder.tv_people_name = (TextView) convertView.findViewById(R.id.tv_people_name);
            holder.tv_people_phone = (TextView) convertView.findViewById(R.id.tv_people_phone);
            holder.tv_people_address = (TextView) convertView.findViewById(R.id.tv_people_address);
            holder.rl_flow_money = (RelativeLayout) convertView.findViewById(R.id.rl_flow_money);
            holder.tv_flow_money = (TextView) convertView.findViewById(R.id.tv_flow_money);
            
            holder.distributionStyle = (TextView) convertView.findViewById(R.id.item_sure_order_child_distribution_style);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // With an empty childMap nothing is bound. A new row keeps its layout defaults, and a
        // recycled row keeps whatever its previous position showed.
        if (childMap.size() > 0) {
            holder.merchantName.setText((childMap.get(groupList.get(position).getShoppingId())).get(0).getShopName());
            int num = 0;
            float price = 0;
            // Sums quantity times unit price over the shop's items, parsing both as floats. For
            // example, items of 2 × 15.5 and 1 × 9 give a price of 40.0 and a count of 3.
            for (int i = 0; i < (childMap.get(groupList.get(position).getShoppingId())).size(); i++) {
                price = price
                        + (Float.parseFloat((childMap.get(groupList.get(position).getShoppingId())).get(i).getNumber()) * Float
                        .parseFloat(childMap.get(groupList.get(position).getShoppingId()).get(i).getPrice()));
                // The running count is cast to int at every step, so fractional quantities are
                // dropped: 1 + 2.5 becomes 3.
                num = (int) (num + Float.parseFloat((childMap.get(groupList.get(position).getShoppingId())).get(i).getNumber()));
            }

            // Two decimals with no grouping separator, so 1234.5 shows as 1234.50.
            NumberFormat nf = new DecimalFormat("###0.00");

            // There are three outcomes. A missing coupon, or one with no amount, shows the
            // not-used text and the full sum. A coupon smaller than the sum is subtracted from it.
            // Any other coupon pins the total to 0.01.
            if (groupList.get(position).getCouponInfoBean() != null) {
                if (groupList.get(position).getCouponInfoBean().getMoney() != null) {
                    float tempPrice = Float.parseFloat(groupList.get(position).getCouponInfoBean().getMoney());
                    // The comparison is strict. A sum of 100 with a coupon of 30 shows 70.00,
                    // while a sum of 50 with a coupon of 50 falls into the else branch.
                    if (price > tempPrice) {
                        price = price - tempPrice;
                        holder.discountCoupon.setText(sureOrderActivity.getString(R.string.coupons_yuan_sign)
                                + groupList.get(position).getCouponInfoBean().getMoney());
                        holder.commodityPrice.setText(sureOrderActivity.getString(R.string.yuan_sign) + nf.format(price));
                        groupList.get(position).setAllPrice(String.valueOf(price));
                    } else {

                        holder.discountCoupon.setText(sureOrderActivity.getString(R.string.coupons_yuan_sign)
                                + groupList.get(position).getCouponInfoBean().getMoney());
                        // Being a field, the recorded amount reaches the child adapter built below
                        // for this row and also those of rows bound after it.
                        youhuiMoney = groupList.get(position).getCouponInfoBean().getMoney();
                        // The shown and stored total becomes 0.01 instead of zero or a negative
                        // amount; for example, a sum of 40 with a coupon of 50 yields 0.01.
                        holder.commodityPrice.setText("¥0.01");
                        groupList.get(position).setAllPrice(String.valueOf(0.01));
                    }
                } else {
                    holder.discountCoupon.setText(R.string.not_user);
                    holder.commodityPrice.setText(sureOrderActivity.getString(R.string.yuan_sign) + nf.format(price));
                    groupList.get(position).setAllPrice(String.valueOf(price));
                }
            } else {

                holder.discountCoupon.setText(R.string.not_user);
                holder.commodityPrice.setText(sureOrderActivity.getString(R.string.yuan_sign) + nf.format(price));
                groupList.get(position).setAllPrice(String.valueOf(price));
            }

            if (isSend) {
                holder.ll_my_address.setVisibility(View.VISIBLE);
                holder.distributionStyle.setText("物流配送");

                if (isAddress) {
                    // Compared against the pre-coupon goods sum computed below.
                    Double freeShippingPrice = Double.parseDouble( sendMax );
                    Double goodsSum = 0.00;

                    for (int i = 0; i < (childMap.get(groupList.get(position).getShoppingId())).size(); i++) {
                        // Like the float parse above, this parses the quantity as a decimal, so a
                        // quantity of "2.0" is accepted. The sum ignores the coupon.
                        goodsSum = goodsSum + (Double.parseDouble((childMap.get(groupList.get(position).getShoppingId())).get(i).getNumber()) * Double.parseDouble((childMap.get(groupList.get(position).getShoppingId())).get(i).getPrice()));
                    }
                    // Example with sendMax "99": goods worth 120 show the free-shipping text,
                    // while goods worth 80 show the 99 threshold followed by sendMoney as the fee.
                    if ( goodsSum >= freeShippingPrice ){//达到免运费价格
                        holder.tv_flow_money.setText("免运费");
                    }else {
                        holder.tv_flow_money.setText("满"+ sendMax+"元免运费"+"  ¥" + sendMoney );
                    }

                    // A known address replaces the add-address prompt with the filled name, phone
                    // and address.
                    holder.tv_add_my_address.setVisibility(View.GONE);
                    holder.rl_address.setVisibility(View.VISIBLE);
                    holder.tv_people_name.setText("收货人："+p_name);
                    holder.tv_people_phone.setText(p_phone);
                    holder.tv_people_address.setText("收货地址："+p_address);
                } else {
                    // Without an address only the prompt shows, and tapping the block still opens
                    // address selection.
                    holder.tv_add_my_address.setVisibility(View.VISIBLE);
                    holder.rl_address.setVisibility(View.GONE);
                }
            } else {
                holder.ll_my_address.setVisibility(View.GONE);
                holder.distributionStyle.setText("电子券");
            }

            // The item count is wrapped between two string resources.
            StringBuilder str = new StringBuilder();
            str.append(sureOrderActivity.getString(R.string.common)).append(num).append(sureOrderActivity.getString(R.string.commodity_number_sum_to));
            holder.commodityNumber.setText(str);

            // This adapter handles both clicks for every row. The position tag lets onClick tell
            // which shop's voucher row was tapped.
            holder.voucherLayout.setOnClickListener(this);

            holder.voucherLayout.setTag(position);
            holder.ll_my_address.setOnClickListener(this);

            // A new child adapter is created each time the row is bound. It receives this shop's
            // items, this row's count and price views, the page totals and the coupon amount
            // recorded so far.
            adapter = new SureOrderChildAdapter(childMap.get(groupList.get(position).getShoppingId()),
                    sureOrderActivity, tag, holder.commodityNumber, holder.commodityPrice, totalNumberText,
                    totalPriceText, youhuiMoney);
            holder.listView.setAdapter(adapter);

            // Runs after the new adapter is set, so it acts on this shop's items.
            ABAppUtil.setListViewHeightBasedOnChildren(holder.listView);
        }

        return convertView;
    }

    /**
     * Row views looked up once per inflated row and kept as the row view's tag.
     */
    class Holder {
        TextView commodityNumber;
        TextView commodityPrice;
        TextView merchantName;
        ListView listView;
        TextView discountCoupon;
        TextView distributionStyle;
        RelativeLayout voucherLayout;
        LinearLayout ll_my_address;

        TextView tv_add_my_address;
        RelativeLayout rl_address;
        TextView tv_people_name;
        TextView tv_people_phone;
        TextView tv_people_address;
        RelativeLayout rl_flow_money;
        TextView tv_flow_money;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.item_sure_order_child_voucher:
                try {
                    // The position was stored as the voucher view's tag in getView. The sum below
                    // is taken before any coupon; for example, 2 × 15.5 plus 1 × 9 is sent as
                    // "40.0".
                    int position = (Integer) v.getTag();
                    List<ImmediatelyBuyData> allList = childMap.get(groupList.get(position).getShoppingId());
                    float currentSum = 0;
                    for (ImmediatelyBuyData currentBuyData : allList) {
                        currentSum += Float.valueOf(currentBuyData.getPrice()) * Float.valueOf(currentBuyData.getNumber());
                    }
                    Intent intent = new Intent(sureOrderActivity, MyCouponsActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("position", position);
                    intent.putExtra("shijipay", String.valueOf(currentSum));
                    //以下是我的优惠券需要查找需要的参数
                    intent.putExtra("couponsType", groupList.get(position).getShoppingId());
                    // Request code 0 is what the activity's onActivityResult receives for this
                    // pick, and the position extra identifies which shop it belongs to.
                    sureOrderActivity.startActivityForResult(intent, 0);
                } catch (Exception e) {
                    // Any failure, such as a non-numeric price or a missing tag, is printed and
                    // the coupon page is not opened.
                    e.printStackTrace();
                }

                break;
            case R.id.ll_my_address:
                Intent intent1 = new Intent(sureOrderActivity, AddressSelectListActivity.class);
                intent1.putExtra("tag", "car");
                // Request code 222 separates the address pick from the coupon pick (0) in the
                // activity's result callback.
                sureOrderActivity.startActivityForResult(intent1, 222);
                break;
        }
    }


}
