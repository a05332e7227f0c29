/*
 * Supplies a block of commodity cards to a vlayout DelegateAdapter, laid out by the LayoutHelper
 * the caller passes in. The item count is fixed when the adapter is built. All binding happens in
 * onBindViewHolderWithOffset, which fills the image, the trimmed name, the reduction note, the
 * struck-through market price and a price split into integer and decimal views. Tapping the image
 * opens NewGoodActivity with the item's content_id. The cart button sends users who are not logged
 * in to LoginActivity.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.http.bean.NewFirstPageCommandBean;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.MainViewHolder;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;

import java.util.List;

public class VCommodityAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
    private LayoutHelper mLayoutHelper;
    private VirtualLayoutManager.LayoutParams mLayoutParams;
    /**
     * Set once at construction and not updated when commodities changes. It must not exceed the
     * list size, because each position indexes commodities directly.
     */
    private int mCount;
    private List<NewFirstPageCommandBean> commodities;
    private Context mContext;

    public VCommodityAdapter(Context context, LayoutHelper layoutHelper, List<NewFirstPageCommandBean> commodityList) {
        // Defaults: the count is the list size at this moment, and each card is full width with a
        // height of 300 pixels.
        this(context, layoutHelper, commodityList.size(), new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                300), commodityList);
    }

    public VCommodityAdapter(Context context, LayoutHelper layoutHelper, int count,
                             VirtualLayoutManager.LayoutParams layoutParams, List<NewFirstPageCommandBean> commodityList) {
        this.mContext = context;
        this.commodities = commodityList;
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        this.mLayoutParams = layoutParams;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.v_view_commodity, parent, false));
    }

    /**
     * Left empty; vlayout's DelegateAdapter also calls onBindViewHolderWithOffset, where each card
     * is filled.
     */
    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {
        NewFirstPageCommandBean commodityBean = commodities.get(position);
        // A new LayoutParams object is built from mLayoutParams on every bind, so cards are not
        // handed the same instance.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));
        ImageView ivCommodity = (ImageView) holder.itemView.findViewById(R.id.item_jx_store_commodity);
        ImageLoader.displayImage(commodityBean.getImage_default(), ivCommodity);
        // Only the text after the first "】" is shown, e.g. "【A】B" gives
        // "B". Without "】", the whole name is shown.
        String[] s = commodityBean.getName().split("】");
        String name = "";
        name = s.length > 1 ? s[1] : s[0];
        ((TextView) holder.itemView.findViewById(R.id.item_jx_store_commodity_name)).setText(name);
        ((TextView) holder.itemView.findViewById(R.id.item_jx_store_commodity_name)).getPaint().setFakeBoldText(true);
        // The reduction is compared as text, so only exactly "0.00" hides the note. Its text is
        // still set below in either case.
        if (commodityBean.getRx_reduce().equals("0.00")) {
            holder.itemView.findViewById(R.id.item_jx_store_commodity_intro).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.item_jx_store_commodity_intro).setVisibility(View.VISIBLE);
        }
        ((TextView) holder.itemView.findViewById(R.id.item_jx_store_commodity_intro)).setText("融信立减" + commodityBean.getRx_reduce() + "元");
        ((TextView) holder.itemView.findViewById(R.id.item_jx_store_commodity_intro)).getPaint().setFakeBoldText(true);
        ((TextView) holder.itemView.findViewById(R.id.item_jx_store_original_price)).setText(commodityBean.getPrice_market());
        ((TextView) holder.itemView.findViewById(R.id.item_jx_store_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String s1 = commodityBean.getPrice();
        try {
            // Splits on a literal dot, which the regex needs escaped. For example, "12.50" puts
            // "12" in the integer view and ".50" in the decimal view. A price with no dot sets the
            // integer view, then split[1] throws and is caught, so the decimal view is not
            // updated.
            String[] split = s1.split("\\.");
            for (int j = 0; j < 2; j++) {
                if (j == 0) {
                    ((TextView) holder.itemView.findViewById(R.id.annual_cost_integer)).setText(split[0]);
                } else {
                    s1 = "." + split[1];
                    ((TextView) holder.itemView.findViewById(R.id.annual_cost_decimals)).setText(s1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) holder.itemView.findViewById(R.id.annual_cost_integer)).getPaint().setFakeBoldText(true);
        // The listener captures commodityBean from this bind. It is set again on each bind, so a
        // recycled card opens the item it now shows.
        holder.itemView.findViewById(R.id.item_jx_store_commodity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(mContext, NewGoodActivity.class);
                    intent.putExtra("ID", commodityBean.getContent_id());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.itemView.findViewById(R.id.iv_add_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When User.isLogin() is false, this opens LoginActivity. Any exception on
                    // this path shows a toast and is printed rather than propagated.
                    if (!User.isLogin()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("添加购物车失败");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports view type 2, so one holder type and one layout serve all cards.
        return 2;
    }
}
