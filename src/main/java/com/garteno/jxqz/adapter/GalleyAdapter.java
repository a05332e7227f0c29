/*
 * Shows charge options in a RecyclerView, one row per option, with its amount, two gift labels
 * shown only when their amount is not "0", and a marker for first-time offers. The row at position
 * num gets a red-line background and all other rows get a plain one. A row click only reports its
 * position to OnItemClickListener. The caller keeps the selection by calling setNum and then
 * notifying the adapter, because setNum only stores the value and does not redraw anything.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.ChargeBean;
import com.garteno.jxqz.utils.Util;

import java.util.List;

/**
 * 画廊Adapter
 *
 */
public class GalleyAdapter extends RecyclerView.Adapter<GalleyAdapter.ViewHolder> {

    private List<ChargeBean.ChargeData.OptionBean> mDatas;
    private LayoutInflater mInflater;
    public OnItemClickListener listener;
    private  Context mContext;
    /**
     * Highlighted row position; -1 matches no adapter position, so no row is highlighted until
     * setNum is called.
     */
    private int num=-1;

    public GalleyAdapter(Context context, List<ChargeBean.ChargeData.OptionBean> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = data;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = mInflater.inflate(R.layout.item_rv_charge,
                parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Child views are looked up once per holder here, so onBindViewHolder can reuse them
        // without searching the layout again.
        holder.rl_item= (RelativeLayout) view.findViewById(R.id.rl_item);
        holder.iv_charge = (ImageView)view.findViewById(R.id.iv_item_charge);
        holder.tv_money = (TextView)view.findViewById(R.id.tv_item_charge_money);
        holder.tv_rongxin= (TextView)view.findViewById(R.id.tv_charge_rongxin);
        holder.tv_other= (TextView)view.findViewById(R.id.tv_charge_other);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {

        final ChargeBean.ChargeData.OptionBean optionBean = mDatas.get(position);

        // The listener is called without a null check, so setListener must be called before any
        // row can be clicked.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClick(position);

            }
        });
        // Both branches set a background because holders are recycled. For example, after
        // setNum(2) and a notify, row 2 gets the red line and a row that was highlighted before
        // goes back to plain.
        if(position==num){
            holder.rl_item.setBackgroundResource(R.drawable.btn_white_redline);
        }else {
            holder.rl_item.setBackgroundResource(R.drawable.btn_white);
        }

        // The amount goes through Util.intToDouble before display.
        holder.tv_money.setText(Util.intToDouble(optionBean.getAmount()));
        // The gift label is hidden only when the value is exactly the string "0"; any other text,
        // such as "0.00", keeps it visible.
        if(optionBean.getQt_give_amount().equals("0")){
            holder.tv_other.setVisibility(View.GONE);
        }else {
            holder.tv_other.setVisibility(View.VISIBLE);
        }
        if(optionBean.getRx_give_amount().equals("0")){
            holder.tv_rongxin.setVisibility(View.GONE);
        }else {
            holder.tv_rongxin.setVisibility(View.VISIBLE);
        }
        // The text is set even when the label is hidden, so it is already correct if a later bind
        // makes the label visible.
        holder.tv_rongxin.setText("融信支付赠"+optionBean.getRx_give_amount()+"元");
        holder.tv_other.setText("其他支付赠"+optionBean.getQt_give_amount()+"元");

        // TextUtils.equals accepts null, so a missing is_first value hides the marker.
        if(TextUtils.equals(optionBean.getIs_first(),"1")){
            holder.iv_charge.setVisibility(View.VISIBLE);
        }else {
            holder.iv_charge.setVisibility(View.GONE);
        }

    }




    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_money,tv_rongxin,tv_other;
        private ImageView iv_charge;
        private RelativeLayout rl_item;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getNum() {
        return num;
    }

    /**
     * Only stores the value; the caller must notify the adapter for the highlight to move.
     */
    public void setNum(int num) {
        this.num = num;
    }
}
