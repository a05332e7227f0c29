/*
 * Binds goods rows for a menu ListView: image, name, monthly sales, price, struck-through market
 * price, selected count, meal-time icons and sale-status labels. The price shown depends on
 * is_spec, and the visibility of the icons and labels is chosen from the time_id and sale_status
 * strings. Taps on reduce, add, sell-info and appoint go to a single listener with the row
 * position, so setListener must be called before rows are clicked. Add and appoint both call
 * onAddClick and pass the tapped view.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.TodayMenuBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

public class TodayMenuRightAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept, not copied, so getCount and getView always read its current
     * contents.
     */
    private List<TodayMenuBean.ListBeam> mList;

    public TodayMenuRightAdapter(Context context, List<TodayMenuBean.ListBeam> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view brings its ViewHolder in the tag; a new view is inflated once and all of
        // its child views are looked up and cached.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_todaymenuright, null);
            holder.ivReduce = convertView.findViewById(R.id.iv_reduce);
            holder.ivShop = convertView.findViewById(R.id.iv_shop);
            holder.ivAdd = convertView.findViewById(R.id.iv_add);
            holder.tv_num = convertView.findViewById(R.id.tv_num);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_salecount = convertView.findViewById(R.id.tv_salecount);
            holder.tvAppoint = convertView.findViewById(R.id.tv_appoint);
            holder.llChangeNum = convertView.findViewById(R.id.ll_changenum);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tvOriginalPrice = convertView.findViewById(R.id.tv_oprice);
            holder.tvSellInfo = convertView.findViewById(R.id.tv_sellinfo);
            holder.tvSaleInfo = convertView.findViewById(R.id.tv_saleinfo);
            holder.tvSaleStatusTop = convertView.findViewById(R.id.tv_sale_status_top);
            holder.tvSaleStatusBottom = convertView.findViewById(R.id.tv_sale_status_bottom);
            holder.ivMorning = convertView.findViewById(R.id.iv_morning);
            holder.ivNoon = convertView.findViewById(R.id.iv_noon);
            holder.ivNight = convertView.findViewById(R.id.iv_night);
            holder.ivAllDay = convertView.findViewById(R.id.iv_all_day);
            convertView.setTag(holder);
        }
        TodayMenuBean.ListBeam beam = mList.get(position);
        ImageLoader.displayImage(beam.getCover_img(), holder.ivShop);
        holder.tv_name.setText(beam.getGoods_name());
        // Builds the sales text by concatenation, for example a volume of 30 gives "月售30份".
        holder.tv_salecount.setText("月售" + beam.getSales_volume() + "份");
        // Only the exact string "0" uses selling_price; any other value uses spec_price, and
        // is_spec must not be null because equals is called on it.
        if (beam.getIs_spec().equals("0")) {//不是多规格
            holder.tv_price.setText("¥" + beam.getSelling_price());
        } else {//多规格
            holder.tv_price.setText("¥" + beam.getSpec_price());

        }
        holder.tvOriginalPrice.setText("¥" + beam.getMarket_price());
        // Concatenating with an empty string gives a String, so the text overload of setText is
        // used.
        holder.tv_num.setText(beam.getNum() + "");

        //1早餐，2午餐，3晚餐，4早餐&午餐，5早餐&晚餐，6午餐&晚餐，7早餐&午餐&晚餐
        switch (beam.getTime_id()) {
            case "1":
                holder.ivMorning.setVisibility(View.VISIBLE);
                holder.ivNoon.setVisibility(View.GONE);
                holder.ivNight.setVisibility(View.GONE);
                holder.ivAllDay.setVisibility(View.GONE);
                break;
            case "2":
                holder.ivMorning.setVisibility(View.GONE);
                holder.ivNoon.setVisibility(View.VISIBLE);
                holder.ivNight.setVisibility(View.GONE);
                holder.ivAllDay.setVisibility(View.GONE);
                break;
            case "3":
                holder.ivMorning.setVisibility(View.GONE);
                holder.ivNoon.setVisibility(View.GONE);
                holder.ivNight.setVisibility(View.VISIBLE);
                holder.ivAllDay.setVisibility(View.GONE);
                break;
            case "4":
                holder.ivMorning.setVisibility(View.VISIBLE);
                holder.ivNoon.setVisibility(View.VISIBLE);
                holder.ivNight.setVisibility(View.GONE);
                holder.ivAllDay.setVisibility(View.GONE);
                break;
            case "5":
                holder.ivMorning.setVisibility(View.VISIBLE);
                holder.ivNoon.setVisibility(View.GONE);
                holder.ivNight.setVisibility(View.VISIBLE);
                holder.ivAllDay.setVisibility(View.GONE);
                break;
            case "6":
                holder.ivMorning.setVisibility(View.GONE);
                holder.ivNoon.setVisibility(View.VISIBLE);
                holder.ivNight.setVisibility(View.VISIBLE);
                holder.ivAllDay.setVisibility(View.GONE);
                break;
            case "7":
                holder.ivMorning.setVisibility(View.VISIBLE);
                holder.ivNoon.setVisibility(View.VISIBLE);
                holder.ivNight.setVisibility(View.VISIBLE);
                holder.ivAllDay.setVisibility(View.GONE);
                break;
            case "8":
                holder.ivMorning.setVisibility(View.GONE);
                holder.ivNoon.setVisibility(View.GONE);
                holder.ivNight.setVisibility(View.GONE);
                holder.ivAllDay.setVisibility(View.GONE);
                break;
            case "0":
            default:
                holder.ivMorning.setVisibility(View.GONE);
                holder.ivNoon.setVisibility(View.GONE);
                holder.ivNight.setVisibility(View.GONE);
                holder.ivAllDay.setVisibility(View.GONE);
                break;
        }
        //1默认，3未开始，4非销售时段，9商品错误
        switch (beam.getSale_status()) {
            case "1":
                holder.tvSaleStatusBottom.setVisibility(View.GONE);
                holder.tvSaleStatusTop.setVisibility(View.GONE);
                break;
            case "2":
                holder.tvSaleStatusBottom.setVisibility(View.GONE);
                holder.tvSaleStatusTop.setVisibility(View.VISIBLE);
                break;
            case "3":
                holder.tvSaleStatusTop.setVisibility(View.GONE);
                holder.tvSaleStatusBottom.setVisibility(View.VISIBLE);
                holder.tvSaleStatusBottom.setText("未开始");
                break;
            case "4":
                holder.tvSaleStatusTop.setVisibility(View.GONE);
                holder.tvSaleStatusBottom.setVisibility(View.VISIBLE);
                holder.tvSaleStatusBottom.setText("非销售时段");
                break;
            case "9":
                holder.tvSaleStatusTop.setVisibility(View.GONE);
                holder.tvSaleStatusBottom.setVisibility(View.VISIBLE);
                holder.tvSaleStatusBottom.setText("商品错误");
                break;
            default:
                holder.tvSaleStatusBottom.setVisibility(View.GONE);
                holder.tvSaleStatusTop.setVisibility(View.GONE);
                break;
        }

        // Assigns the strike-through flag as the whole paint-flag value on every bind.
        holder.tvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        // The listeners are replaced on every bind so that each one captures this row's current
        // position.
        holder.ivReduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onReduceClick(position);
            }
        });
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the tapped view along with the position so the listener gets the view
                // that was clicked.
                listener.onAddClick(v, position);
            }
        });
        holder.tvSellInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTimeClick(position);
            }
        });
        // The appoint text uses the same onAddClick callback as the add image; the listener can
        // tell the two apart by the view it receives.
        holder.tvAppoint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                listener.onAddClick(clickedView, position);
            }
        });

        return convertView;
    }

    /**
     * Holds the child views found once at inflation so later binds can skip findViewById.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_salecount;
        TextView tv_price;
        TextView tvOriginalPrice;
        TextView tv_num;
        ImageView ivShop;
        //加减按钮布局
        LinearLayout llChangeNum;
        ImageView ivReduce;
        ImageView ivAdd;
        TextView tvAppoint;

        TextView tvSellInfo;
        TextView tvSaleInfo;
        TextView tvSaleStatusTop;
        TextView tvSaleStatusBottom;

        //早餐
        ImageView ivMorning;
        //午餐
        ImageView ivNoon;
        //晚餐
        ImageView ivNight;
        //全天
        ImageView ivAllDay;

    }

    public OnTimeClickListener getListener() {
        return listener;
    }

    /**
     * Called directly by all four row click handlers.
     */
    private OnTimeClickListener listener;

    public void setListener(OnTimeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the tappable parts of a row, each given the row position; onAddClick also
     * receives the view that was tapped.
     */
    public interface OnTimeClickListener {
        void onTimeClick(int position);

        void onReduceClick(int position);

        void onAddClick(View view, int position);

    }
}
