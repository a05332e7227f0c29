/*
 * Lists coupons in a ListView, showing each one's amounts, validity dates and a background chosen
 * from its coupon type and the adapter's type string, plus an optional selection icon. Selection
 * is single-choice and kept in sArray, which maps a row position to the drawable on its icon.
 * changeCheckBox marks one row, getCheckIn reads the mark back, and setList resets every row to
 * unchecked.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.SelectCouponBean;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter{
	private List<SelectCouponBean.UnableBean> mList;//优惠券数据
	private Context context;//上下文
	private static final int CHECKOUT_DRAWABLE = R.drawable.wxz;
	private static final int CHECKIN_DRAWABLE = R.drawable.xz;
	/**
	 * Rows with no entry read 0 from SparseIntArray.get, which sets no icon image.
	 */
	private SparseIntArray sArray;//没个项目选中状态
	/**
	 * When false, every row's selection icon is hidden, so no row can be chosen.
	 */
	private boolean isCanUse;//标记可用优惠券
	private String type;
	//重新设置list的中的值并重置所有项目的状态
	public void setList(List<SelectCouponBean.UnableBean> list) {
		mList=list;
		// Clearing first drops keys past the new list's size; a list of 3 then leaves keys 0, 1
		// and 2 unchecked, so getCheckIn returns -1.
		sArray.clear();
		for(int i=0;i<list.size();i++){
			sArray.put(i, CHECKOUT_DRAWABLE);//初始化所有项目的状态使之都是没选中的
		}
		notifyDataSetChanged();
	}

	public CouponAdapter(Context ctt,List<SelectCouponBean.UnableBean> list,Boolean isCanUse,String type) {
		context=ctt;
		mList=list;
		this.isCanUse = isCanUse;
		this.type = type;
		// The map starts empty, so until setList runs every row reads 0.
		sArray=new SparseIntArray();
	}

	/**处理复选框*/
	private void changeCheckBox(int position){
		// Unchecks every existing key before checking position, so at most one row is ever
		// checked; position is added as a new key if it was missing.
		for(int i=0;i<sArray.size();i++){
			sArray.put(sArray.keyAt(i), CHECKOUT_DRAWABLE);
		}
		sArray.put(position, CHECKIN_DRAWABLE);
	}
	/**获得选中选项*/
	public int getCheckIn(){
		List<Integer> listI=new ArrayList<Integer>();
		// Returns the first key holding the checked drawable, or -1 when no row is checked, such
		// as right after setList.
		for(int i=0;i<sArray.size();i++){
			if(sArray.valueAt(i)==CHECKIN_DRAWABLE){
				return sArray.keyAt(i);
			}
		}
		return -1;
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
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.item_coupon, null);
			holder=new ViewHolder();
            holder.rl_bg = convertView.findViewById(R.id.rl_bg);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.tv_all = convertView.findViewById(R.id.tv_all);
            holder.tv_type = convertView.findViewById(R.id.tv_type);
            holder.tv_des = convertView.findViewById(R.id.tv_des);
			holder.dateText=(TextView) convertView.findViewById(R.id.tv_date);
			holder.usedIcon = convertView.findViewById(R.id.iv_used);
			holder.chosenIcon=(ImageView) convertView.findViewById(R.id.iv_choosed);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		if(isCanUse) {
            holder.chosenIcon.setVisibility(View.VISIBLE);
        } else {
		    holder.chosenIcon.setVisibility(View.GONE);
        }
		SelectCouponBean.UnableBean bean=mList.get(position);
		holder.tv_money.setText(bean.getReduce_amount());
		holder.tv_all.setText("满"+bean.getFull_amount()+"可用");
		holder.tv_type.setText(bean.getCoupon_name());
		holder.tv_des.setText(bean.getTitle());
		// Start and end times are cut to their first ten characters, so each must be at least that
		// long.
		holder.dateText.setText("有效期："+bean.getS_time().substring(0,10)
				+" 至 "+bean.getE_time().substring(0,10));
        holder.chosenIcon.setImageResource(sArray.get(position));
		// Types 1 to 4 hide the usage stamp and pick a background by coupon type and by whether
		// type equals "1". Types 5, 6 and 7 use fixed backgrounds and show a stamp image.
		switch (bean.getCoupon_type()) {
			case "1" :
				holder.usedIcon.setVisibility(View.GONE);
				if(TextUtils.equals(this.type,"1")) {
					holder.rl_bg.setBackgroundResource(R.drawable.tyq);
				} else {
					holder.rl_bg.setBackgroundResource(R.drawable.yhq2);
				}
				break;
			case "2" :
				holder.usedIcon.setVisibility(View.GONE);
				if(TextUtils.equals(type, "1")) {
					holder.rl_bg.setBackgroundResource(R.drawable.tyq1);
				} else {
					holder.rl_bg.setBackgroundResource(R.drawable.yhq2);
				}
				break;
			case "3" :
				holder.usedIcon.setVisibility(View.GONE);
				if(TextUtils.equals(type, "1")) {
					holder.rl_bg.setBackgroundResource(R.drawable.mjq);
				} else {
					holder.rl_bg.setBackgroundResource(R.drawable.yhq3);
				}
				break;
			case "4" :
				holder.usedIcon.setVisibility(View.GONE);
				if(TextUtils.equals(type, "1")) {
					holder.rl_bg.setBackgroundResource(R.drawable.mjq);
				} else {
					holder.rl_bg.setBackgroundResource(R.drawable.yhq3);
				}
				break;
			case "5" :
				holder.rl_bg.setBackgroundResource(R.drawable.yhq3);
				holder.usedIcon.setVisibility(View.VISIBLE);
                holder.usedIcon.setImageResource(R.drawable.ysy);
				break;
			case "6" :
				holder.rl_bg.setBackgroundResource(R.drawable.yhq2);
				holder.usedIcon.setVisibility(View.VISIBLE);
				holder.usedIcon.setImageResource(R.drawable.gq);
				break;
			case "7" :
                holder.rl_bg.setBackgroundResource(R.drawable.yhq3);
				holder.usedIcon.setVisibility(View.VISIBLE);
				holder.usedIcon.setImageResource(R.drawable.gq);
				break;
		}
		// The captured position marks this row, and notifyDataSetChanged redraws all rows so the
		// previous choice loses its checked icon.
		holder.chosenIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCheckBox(position);//处理复选框
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	class ViewHolder{
        RelativeLayout rl_bg;
		TextView tv_money,tv_all,tv_type,tv_des,dateText;
		ImageView chosenIcon,usedIcon;

	}
}
