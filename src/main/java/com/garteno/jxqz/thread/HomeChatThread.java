/*
 * Finishes a pull-to-refresh on the main thread. On REFRESH_COMPLETE it appends two sample posts
 * dated today to the list passed in, then notifies the adapter. It then clears the
 * SwipeRefreshLayout spinner and shows a success toast. The list, adapter and layout are the
 * caller's objects and are changed in place.
 */
package com.garteno.jxqz.thread;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.data.InvitationData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeChatThread extends Handler{

	/**
	 * Callers send this what-code once their refresh delay is over; other codes are ignored.
	 */
	public static final int REFRESH_COMPLETE = 0X110;  
	
	private List<InvitationData> list;
	
	private CommonAdapter<InvitationData> adapter;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	
	private Fragment fragment;
	
	/**
	 * The value given to the constructor is replaced on every refresh, because initData assigns a
	 * new object to this field.
	 */
	private InvitationData data;

	public HomeChatThread(List<InvitationData> list2, CommonAdapter<InvitationData> adapter,
			SwipeRefreshLayout swipeRefreshLayout, Fragment fragmentCommunity, InvitationData data) {
		this.list=list2;
		this.adapter=adapter;
		this.swipeRefreshLayout=swipeRefreshLayout;
		this.fragment=fragmentCommunity;
		this.data=data;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what){
			case REFRESH_COMPLETE:
                initData();
                // Notification must come after the list is mutated, or the adapter redraws stale
                // rows.
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(fragment.getActivity(), "刷新成功!", Toast.LENGTH_LONG).show();
                break;
		}
		
	}

	private void initData(){
		Date d = new Date();
		// Formats the date as four-digit year, month and day joined by hyphens, the same for both
		// posts.
		String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(d);
		// Nothing is ever added to this list, so the size check below is false and the second post
		// gets no pictures.
		List<Integer> imageIds=new ArrayList<Integer>();
		data=new InvitationData();
		data.setInvitationTitle("晒晒我家宝贝第三次吃饭饭体验");
		data.setInvitationContent("最近我家宝贝换喝了一次羊饭饭，以前都是喝牛饭饭的");
		data.setCommentCount(123);
		data.setInvitationDate(currentDate);
    	// Each refresh appends two more posts and never clears the list, so after three refreshes
    	// six sample posts have been added.
    	list.add(data);
    	data=new InvitationData();
    	data.setInvitationTitle("晒晒我家宝贝第四次吃饭饭体验");
		data.setInvitationContent("最近我家宝贝换喝了一次羊饭饭，以前都是喝牛饭饭的，喝了一次羊饭饭");
		if (imageIds.size() >= 3) {
			data.setUserFirstUploadPicture(imageIds.get(0));
			data.setUserSecondUploadPicture(imageIds.get(1));
			data.setUserThirdUploadPicture(imageIds.get(2));
		}
		data.setCommentCount(123);
		data.setInvitationDate(currentDate);
    	list.add(data);
	}
	
}
