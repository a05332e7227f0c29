/*
 * Shows a list of strings, one per row, in the single TextView of the item_title_class layout, and
 * keeps that TextView in a holder stored in the row's tag.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jxqz.R;

import java.util.List;

/**
 * 通用
 *
 */

public class AllTitleAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	
	public AllTitleAdapter(Context context , List<String> list) {
		 this.context = context;
		 this.list  = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows, but getItem and getView still index the list directly.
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
		ViewHolder vh = null;
		// A recycled row already carries its holder in the tag, so only new rows are inflated and
		// looked up.
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_title_class, null);
			vh.textViewOne =  (TextView) convertView.findViewById(R.id.item_group_list_one_TextView);
			convertView.setTag(vh);
		}
		vh.textViewOne.setText(list.get(position));
		
		return convertView;
	}
	
	
	class ViewHolder{
		TextView textViewOne;
	}

}
