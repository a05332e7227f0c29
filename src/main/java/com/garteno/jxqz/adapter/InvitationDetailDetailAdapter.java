/*
 * Shows the replies under one comment as single lines of "nickname: content", with the nickname
 * and the content each given their own color. A tap on a line opens that replier's profile through
 * InformationToOtherListener. The list comes from the parent adapter and is stored as given;
 * addItem appends to it.
 */
package com.garteno.jxqz.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentReplayBean;
import com.garteno.jxqz.listener.InformationToOtherListener;
import com.garteno.jxqz.utils.Util;

import java.util.List;

public class InvitationDetailDetailAdapter extends BaseAdapter {

	private List<InformationParticularsAllCommentReplayBean> list;
	private LayoutInflater inflater;
	private InvitationDetailActivity invitationDetailActivity;
	
	/**
	 * 回复的帖子详情回复适配器的构造函数(第二步)
	 * @param list
	 * @param invitationDetailActivity
	 */
	public InvitationDetailDetailAdapter(List<InformationParticularsAllCommentReplayBean> list, InvitationDetailActivity invitationDetailActivity) {
		this.invitationDetailActivity = invitationDetailActivity;
		this.list = list;
		// The inflater is built once from the activity and reused for every reply row.
		inflater = LayoutInflater.from(invitationDetailActivity);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		
		Holder mHolder;
		View mView = view;
		// Views are found once per inflated row and kept in a Holder in the tag; recycled rows
		// read them back with getTag.
		if(mView == null){
			mHolder = new Holder();
			mView = inflater.inflate(R.layout.item_invitation_detail_detail_body, viewGroup, false);
			mHolder.replyContent = (TextView)mView.findViewById(R.id.item_invitation_detail_detail_body);
			mHolder.view = mView.findViewById(R.id.invitation_detail_detail_body_view);
			mView.setTag(mHolder);
		}else{
			mHolder = (Holder)mView.getTag();
		}
		
		// The text joins the displayed nickname, a colon, a space and the content; for example,
		// nickname "Ann" and content "hi" give "Ann: hi".
		final SpannableStringBuilder builder = new SpannableStringBuilder(Util.getNickName(list.get(position).getNickname()) + ": " + list.get(position).getContent());
		
		// The spans use the raw nickname's length, not the length of Util.getNickName's result. In
		// the "Ann: hi" example, the first color covers 0 to 3 and the second 5 to 7. A null field
		// or an out-of-range end throws here; the exception is printed and the line is shown
		// without colors.
		try {
			
			ForegroundColorSpan redSpan = new ForegroundColorSpan(invitationDetailActivity.getResources().getColor(R.color.content));
			builder.setSpan(redSpan, 0, list.get(position).getNickname().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(invitationDetailActivity.getResources().getColor(R.color.content1));
			builder.setSpan(blueSpan, list.get(position).getNickname().toString().length()+2, list.get(position).getNickname().toString().length()+list.get(position).getContent().toString().length()+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mHolder.replyContent.setText(builder);
		mHolder.replyContent.setOnClickListener(new InformationToOtherListener(invitationDetailActivity, list.get(position).getUserid()));
		//如果是最后一个、就显示分割线
		if((position+1) == list.size()){
			mHolder.view.setVisibility(View.VISIBLE);
		}else{
			mHolder.view.setVisibility(View.GONE);
		}
		
		return mView;
	}
	
	/**
	 * Appends to the list given to the constructor and sends no notification; rows change only
	 * after notifyDataSetChanged.
	 */
	public void addItem(InformationParticularsAllCommentReplayBean item){
		list.add(item);
	}
	
	/**
	 * Holds the reply text view and the divider view for one inflated row.
	 */
	class Holder{
		TextView replyContent;
		View view;
	}

}
