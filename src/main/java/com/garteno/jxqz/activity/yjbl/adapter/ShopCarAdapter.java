/*
 * Binds shopping cart items to ListView rows, showing each item's name, price, quantity and
 * thumbnail, and a toggle image that reflects the item's check flag. The check flag is stored on
 * the bean objects of the list passed to the constructor, so the adapter and its caller share that
 * list. The select-all methods, the row toggle, getCheckIn and getCheckInList all read or write
 * those same flags. Taps on a row's toggle, add and reduce images go to the listener with the row
 * position, so setListener must be called before rows can be clicked.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.ShopCarBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的用途 ：购物车数据适配器
 */
public class ShopCarAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor keeps the caller's list itself, so flag changes made here are seen by the
     * caller and the reverse.
     */
    private List<ShopCarBean.CartsBean> mList;
    /**
     * Image shown for a row whose bean reports isCheck() true; CHECKOUT_DRAWABLE is used
     * otherwise.
     */
    private static final int CHECKIN_DRAWABLE = R.drawable.cb_select;//选中
    private static final int CHECKOUT_DRAWABLE = R.drawable.wx;//未选中

    public ShopCarAdapter(Context context, List<ShopCarBean.CartsBean> list) {
        this.context = context;
        mList = list;
    }

    //全选状态
    public void setAllCheckIn() {
        // Marks every item checked, then notifies so the visible rows rebind with the checked
        // image.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setCheck(true);
        }
        // The flags changed only on the beans, so the views have to be redrawn to show the new
        // state.
        notifyDataSetChanged();
    }
    //全不选状态
    public void setAllCheckOut() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }

    //改变状态
    private void changeCheckBox(int pos) {
        // Flips the flag without notifying; the click handler in getView updates that row's image
        // itself.
        if (mList.get(pos).isCheck()) {
            mList.get(pos).setCheck(false);
        }else{
            mList.get(pos).setCheck(true);
        }
    }


    /**
     * Returns the list indices of checked items in list order. For example, flags [true, false,
     * true] give [0, 2]; with nothing checked the result is an empty list.
     */
    public List<Integer> getCheckIn() {
        List<Integer> checkInList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isCheck()) {
                checkInList.add(i);
            }
        }
        return checkInList;
    }
    /**
     * Same scan as getCheckIn, but it returns the checked bean objects themselves rather than
     * their indices.
     */
    public List<ShopCarBean.CartsBean> getCheckInList() {
        List<ShopCarBean.CartsBean> checkInList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isCheck()) {
                checkInList.add(mList.get(i));
            }
        }
        return checkInList;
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
        // The row id is just the position, so it changes when items are added or removed ahead of
        // that row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a layout is inflated and its views
        // are cached in a ViewHolder kept as the view tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_shopcarchild, null);
            holder = new ViewHolder();
            holder.iv_check = convertView.findViewById(R.id.iv_check);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tvCount = convertView.findViewById(R.id.tv_count);
            holder.ivAvatar = convertView.findViewById(R.id.iv_avator);
            holder.ivReduce = convertView.findViewById(R.id.iv_reduce);
            holder.ivAdd = convertView.findViewById(R.id.iv_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopCarBean.CartsBean carBean = mList.get(position);

        // Both branches set an image so a recycled row never keeps the check state of the item it
        // showed before.
        if (carBean.isCheck()) {
            holder.iv_check.setImageResource(CHECKIN_DRAWABLE);
        } else {
            holder.iv_check.setImageResource(CHECKOUT_DRAWABLE);
        }
        holder.tv_name.setText(carBean.getGoods_name());
        holder.tv_price.setText(carBean.getSelling_price());
        // Concatenating with an empty string gives a String, so the text overload of setText is
        // called.
        holder.tvCount.setText("" + carBean.getGoods_num());
        ImageLoader.displayThumbnailImage(carBean.getCover_img(), holder.ivAvatar);
        // holder is assigned in two branches, so it is not effectively final and the anonymous
        // listeners cannot capture it; this final copy is captured instead.
        final ViewHolder finalHolder = holder;
        // Each bind replaces the click listener, which captures this row's current position.
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag, redraws only this row's image, then tells the listener so it
                // can react, for example by recalculating totals.
                changeCheckBox(position);
                if (mList.get(position).isCheck()) {
                    finalHolder.iv_check.setImageResource(CHECKIN_DRAWABLE);
                }else{
                    finalHolder.iv_check.setImageResource(CHECKOUT_DRAWABLE);
                }
                listener.onCheckClick(position);
            }
        });
        // Add and reduce only pass the position to the listener; any change to the count is left
        // to the listener.
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onAddClick(position);
            }
        });
        holder.ivReduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onReduceClick(position);

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;//名称
        TextView tv_price;//价格
        TextView tvCount;
        ImageView iv_check;//是否选中
        ImageView ivAvatar;
        ImageView ivReduce;
        ImageView ivAdd;

    }
    /**
     * Callbacks for the three tappable images in a row, each given the row position.
     */
    public interface OnCheckClickListener{
        void onCheckClick(int position);

        void onReduceClick(int position);

        void onAddClick(int position);
    }

    public OnCheckClickListener getListener() {
        return listener;
    }

    /**
     * Called directly by the row click handlers.
     */
    private OnCheckClickListener listener;

    public void setListener(OnCheckClickListener listener) {
        this.listener = listener;
    }
}
