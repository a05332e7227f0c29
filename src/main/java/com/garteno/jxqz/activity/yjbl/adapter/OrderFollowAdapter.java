/*
 * Draws an order's tracking history as a vertical timeline, one OrderFollowBean per row. The row's
 * position in the list decides the line background and whether the step is the highlighted current
 * one. The step's track_status then picks which of the courier phone, courier location, code
 * block, date and time views are shown. Last, the optional rela_data overrides the phone and code
 * visibility and fills their text. Taps on the four registered child views go to the item-child
 * click listener set on the adapter.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.OrderFollowBean;
import com.garteno.jxqz.pickerview.TextUtil;

public class OrderFollowAdapter extends BGARecyclerViewAdapter<OrderFollowBean> {

    public OrderFollowAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_order_follow);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OrderFollowBean model) {
        fillOrderFollow(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // These four views report taps through the adapter's item-child click listener, so whoever
        // owns the adapter decides what a tap on the icon, the phone or the courier fields does.
        helper.setItemChildClickListener(R.id.iv_tm);
        helper.setItemChildClickListener(R.id.tv_phone);
        helper.setItemChildClickListener(R.id.tv_courier_phone);
        helper.setItemChildClickListener(R.id.tv_courier_location);
    }

    protected void fillOrderFollow(BGAViewHolderHelper helper, int position, final OrderFollowBean model) {
        View item = helper.getView(R.id.item);
        TextView tv_text = helper.getTextView(R.id.tv_text);
        TextView tv_date = helper.getTextView(R.id.tv_date);
        View rl_code = helper.getView(R.id.rl_code);
        TextView tv_order_number = helper.getTextView(R.id.tv_order_number);
        TextView tv_phone = helper.getTextView(R.id.tv_phone);//电话
        View view = helper.getView(R.id.view);//线
        View rl_bg_color = helper.getView(R.id.rl_bg_color);//线底色
        ImageView iv_tm = helper.getImageView(R.id.iv_tm);
        ImageView iv_img = helper.getImageView(R.id.iv_img);//文字状态前的图标
        tv_date.setText(model.getCtime());
        // tv_date starts hidden on every bind; only the status "3" branch below shows it again.
        tv_date.setVisibility(View.GONE);
        tv_text.setText(model.getTrack_title());
        // The last row gets a plain white background so the left timeline line stops there; every
        // earlier row gets the left_line drawable that links it to the next step.
        if (getData() != null && getData().size() >= 1) {
            //判断显示哪个状态线
            if (getData().size() - 1 == position) {
                rl_bg_color.setBackgroundResource(R.color.white);
            } else {
                rl_bg_color.setBackgroundResource(R.drawable.left_line);
            }
        }
        // For a ctime shaped like "yyyy-MM-dd HH:mm:ss" (19 chars), index 11 is the first hour
        // digit and length-3 cuts off ":ss", which leaves "HH:mm". A ctime shorter than 14
        // characters makes substring throw.
        helper.setText(R.id.tv_order_time, model.getCtime().substring(11, model.getCtime().length() - 3));
        // The last row is the current step, shown in red with a red dot. If the list holds one
        // item, position 0 is also last, so this branch wins. Any other row 0 only gets a white
        // line and keeps its text colour and icon untouched. Middle rows are grey.
        if (position == getData().size() - 1) {// 当前状态
            tv_text.setTextColor(mContext.getResources().getColor(R.color.style_red));
            iv_img.setImageResource(R.drawable.red_ball);
            view.setBackgroundResource(R.color.colorGray);
        } else if (position == 0) {
            view.setBackgroundResource(R.color.white);
        } else {
            tv_text.setTextColor(mContext.getResources().getColor(R.color.content));
            iv_img.setImageResource(R.drawable.gray_ball);
            view.setBackgroundResource(R.color.colorGray);
        }
        // Status "4" narrows the title to 6 ems to leave room for the courier views. Type "1"
        // shows only the courier phone, and any other type shows both the phone and the location.
        // The code block and the time are hidden in both cases.
        if ("4".equals(model.getTrack_status())) {
            tv_text.setEms(6);
            if ("1".equals(model.getType())) {
                helper.setVisibility(R.id.tv_courier_phone, View.VISIBLE);
                helper.setVisibility(R.id.tv_courier_location, View.INVISIBLE);
                helper.setVisibility(R.id.rl_code, View.INVISIBLE);
                helper.setVisibility(R.id.tv_date, View.GONE);
                helper.setVisibility(R.id.tv_order_time, View.INVISIBLE);
                tv_text.setText(model.getTrack_title());
            } else {
                helper.setVisibility(R.id.tv_courier_phone, View.VISIBLE);
                helper.setVisibility(R.id.tv_courier_location, View.VISIBLE);
                helper.setVisibility(R.id.rl_code, View.INVISIBLE);
                helper.setVisibility(R.id.tv_date, View.GONE);
                helper.setVisibility(R.id.tv_order_time, View.INVISIBLE);
                tv_text.setText(model.getTrack_title());
            }
            tv_phone.setVisibility(View.GONE);
            tv_date.setVisibility(View.GONE);
        } else if ("3".equals(model.getTrack_status())) {
            tv_text.setEms(100);
            helper.setVisibility(R.id.tv_courier_phone, View.INVISIBLE);
            helper.setVisibility(R.id.tv_courier_location, View.INVISIBLE);
            helper.setVisibility(R.id.rl_code, View.VISIBLE);
            helper.setText(R.id.tv_date, model.getRela_data() != null ? model.getRela_data().getText() : "");
            helper.setVisibility(R.id.tv_date, View.VISIBLE);
            tv_date.setTextColor(mContext.getResources().getColor(R.color.content2));
            helper.setVisibility(R.id.tv_order_time, View.VISIBLE);
            tv_phone.setText(model.getRela_data() != null ? model.getRela_data().getPhone_text() + model.getRela_data().getPhone() : "");
            tv_phone.setVisibility(View.VISIBLE);
        } else {
            //默认
            tv_text.setEms(100);
            tv_phone.setVisibility(View.GONE);
            tv_date.setVisibility(View.GONE);
            helper.setVisibility(R.id.tv_courier_phone, View.INVISIBLE);
            helper.setVisibility(R.id.tv_courier_location, View.INVISIBLE);
            helper.setVisibility(R.id.rl_code, View.VISIBLE);
            helper.setVisibility(R.id.tv_date, View.GONE);
            helper.setVisibility(R.id.tv_order_time, View.VISIBLE);
        }
        // These checks run after the status branch and override it. The phone shows only when both
        // phone and phone_text are non-empty. The code block hides when rec_code is empty or the
        // status is "2".
        if (model.getRela_data() != null) {
            if (TextUtil.isEmpty(model.getRela_data().getPhone())) {
                tv_phone.setVisibility(View.GONE);
            } else {
                if (model.getRela_data().getPhone_text().equals("")) {
                    tv_phone.setVisibility(View.GONE);
                } else {
                    tv_phone.setVisibility(View.VISIBLE);
                    tv_phone.setText(model.getRela_data().getPhone_text() + model.getRela_data().getPhone());
                }
            }
            if (TextUtil.isEmpty(model.getRela_data().getRec_code())) {
                rl_code.setVisibility(View.GONE);
            } else {
                if (model.getTrack_status().equals("2")) {
                    rl_code.setVisibility(View.GONE);
                } else {
                    rl_code.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_code, model.getRela_data().getRec_code_text());
                }
            }
            // Both paths leave tv_order_number GONE. Only the non-empty path writes rela_data's
            // text into it.
            if (TextUtil.isEmpty(model.getRela_data().getText())) {
                tv_order_number.setVisibility(View.GONE);
            } else {
                tv_order_number.setVisibility(View.GONE);
                helper.setText(R.id.tv_order_number, model.getRela_data().getText());
            }
        }
    }
}
