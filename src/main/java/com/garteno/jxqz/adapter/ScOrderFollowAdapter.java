/*
 * Binds order tracking entries into a vertical timeline in a RecyclerView. For each entry it sets
 * the date and title, draws the connecting line on every row but the last, and styles the last row
 * in red. It then switches between courier details and the date and code block according to
 * track_status. The rl_code block is set twice, first by status and then by rec_code and status,
 * and the second setting wins. Four child views are registered as click targets.
 */
package com.garteno.jxqz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.ScOrderFlowBean;
import com.garteno.jxqz.pickerview.TextUtil;

/**
 * 当前商品物流状态追踪
 */

public class ScOrderFollowAdapter extends BGARecyclerViewAdapter<ScOrderFlowBean.DataBean.TrackListBean> {

    public ScOrderFollowAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_order_follow);
    }

    /**
     * Registers these four views so taps on them go to the item-child click listener set on the
     * adapter.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.iv_tm);
        helper.setItemChildClickListener(R.id.tv_phone);
        helper.setItemChildClickListener(R.id.tv_courier_phone);
        helper.setItemChildClickListener(R.id.tv_courier_location);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ScOrderFlowBean.DataBean.TrackListBean model) {
        bindTrackItem(helper, position, model);
    }

    /**
     * Called from fillData for each row, with the row's position in getData().
     */
    protected void bindTrackItem(BGAViewHolderHelper helper, int position, ScOrderFlowBean.DataBean.TrackListBean trackItem) {
        helper.getView(R.id.item);
        TextView text = helper.getTextView(R.id.tv_text);
        TextView tv_date = helper.getTextView(R.id.tv_date);
        View rl_code = helper.getView(R.id.rl_code);
        TextView tv_order_number = helper.getTextView(R.id.tv_order_number);
        TextView tv_phone = helper.getTextView(R.id.tv_phone);
        View mView = helper.getView(R.id.view);
        View ivColor = helper.getView(R.id.rl_bg_color);
        helper.getImageView(R.id.iv_tm);
        ImageView imageView = helper.getImageView(R.id.iv_img);

        tv_date.setText(trackItem.getCtime());
        text.setText(trackItem.getTrack_title());
        //数据不为空时,最后一条不显示左侧连线
        if (getData() != null && getData().size() >= 1) {
            if (getData().size() - 1 == position) {
                ivColor.setBackgroundResource(R.color.white);
            } else {
                ivColor.setBackgroundResource(R.drawable.left_line);
            }
        }
        // Keeps the characters from index 11 onward, so a ctime of the form yyyy-MM-dd HH:mm:ss
        // shows only HH:mm:ss. A ctime shorter than 11 characters throws.
        helper.setText(R.id.tv_order_time,trackItem.getCtime().substring(11,trackItem.getCtime().length()));

        // The last-row check runs first, so a single-entry list gets the red styling. Position 0
        // in a longer list only has its separator view set to white.
        if (position == getData().size() - 1) {
            text.setTextColor(mContext.getResources().getColor(R.color.style_red));
            imageView.setImageResource(R.drawable.red_ball);
            mView.setBackgroundResource(R.color.colorGray);
        } else if (position == 0) {
            mView.setBackgroundResource(R.color.white);
        } else {
            text.setTextColor(mContext.getResources().getColor(R.color.content));
            imageView.setImageResource(R.drawable.gray_ball);
            mView.setBackgroundResource(R.color.colorGray);
        }
        // "4".equals accepts a null status, but inside this branch getType must be non-null. Type
        // "1" shows only the courier phone, and any other type shows both phone and location. The
        // date, time and code block are hidden in both cases.
        if ("4".equals(trackItem.getTrack_status())) {
            if(trackItem.getType().equals("1")) {
                helper.setVisibility(R.id.tv_courier_location, View.INVISIBLE);
                helper.setVisibility(R.id.tv_courier_phone, View.VISIBLE);
                helper.setVisibility(R.id.rl_code, View.INVISIBLE);
                helper.setVisibility(R.id.tv_date, View.INVISIBLE);
                helper.setVisibility(R.id.tv_order_time, View.INVISIBLE);
            }else {

                helper.setVisibility(R.id.tv_courier_phone, View.VISIBLE);
                helper.setVisibility(R.id.tv_courier_location, View.VISIBLE);
                helper.setVisibility(R.id.rl_code, View.INVISIBLE);
                helper.setVisibility(R.id.tv_date, View.INVISIBLE);
                helper.setVisibility(R.id.tv_order_time, View.INVISIBLE);
            }

        } else {
            helper.setVisibility(R.id.tv_courier_phone, View.INVISIBLE);
            helper.setVisibility(R.id.tv_courier_location, View.INVISIBLE);
            helper.setVisibility(R.id.rl_code, View.VISIBLE);
            helper.setVisibility(R.id.tv_date, View.VISIBLE);
            helper.setVisibility(R.id.tv_order_time, View.VISIBLE);
        }

        // The phone row is removed from the layout with GONE when the phone is empty, rather than
        // being made invisible.
        if (TextUtil.isEmpty(trackItem.getPhone())) {
            tv_phone.setVisibility(View.GONE);
        } else {
            tv_phone.setVisibility(View.VISIBLE);
            tv_phone.setText(trackItem.getPhone());
        }

        // Overrides the rl_code visibility chosen above. An empty rec_code or status "2" hides it;
        // otherwise it shows rec_code_text, even for status "4". A non-empty rec_code requires a
        // non-null track_status here.
        if (TextUtil.isEmpty(trackItem.getRec_code())) {
            rl_code.setVisibility(View.GONE);
        } else {
            if (trackItem.getTrack_status().equals("2")) {
                rl_code.setVisibility(View.GONE);
            } else {
                rl_code.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_code, trackItem.getRec_code_text());
            }
        }
        // tv_order_number shows the entry's text field, or is GONE when that text is empty.
        if (TextUtil.isEmpty(trackItem.getText())) {
            tv_order_number.setVisibility(View.GONE);
        } else {
            tv_order_number.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_order_number, trackItem.getText());
        }
    }
}
