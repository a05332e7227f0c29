/*
 * Opens a full-screen channel editor when the user taps the add-channel control, or, when nobody
 * is logged in, asks through a NormalDialog whether to go to LoginActivity. The popup is inflated,
 * and its two GridViews and adapters are built, on the first show only; every later tap reuses the
 * same window and views. Both adapters wrap the caller's own my-channel and recommended-channel
 * lists, and the same lists go to the item-click listeners, so moving a channel edits those lists.
 * Each show also resets the edit label to 编辑 and rebinds the close, edit, dismiss and item-click
 * handlers.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InformationActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.adapter.HomeInformationAdapter;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.MessageClassifyBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

import java.util.List;

public class HomeInformationAddChannelListener implements View.OnClickListener{
	//资讯Activity
	private InformationActivity informationOfActivity;
	//我的频道集合
	private List<MessageClassifyBean>myChannelList;
	//存放拖动前我的频道集合
	private List<MessageClassifyBean>oldMyChannelList;
	//推荐频道集合
	private List<MessageClassifyBean>recommendChannelList;
	//popuWindow
	private PopupWindow popupWindow;
	//我的频道；
	private GridView myGridView;
	//推荐频道 
	private GridView recommendGridView;
	//我的频道适配器 
	private HomeInformationAdapter myAdapter;
	//推荐频道适配器
	private HomeInformationAdapter recommendAdapter;
	//编辑
	private TextView compileTextView;
	//关闭
	private ImageView forkImageView;
	//构造方法中接收参数
	public HomeInformationAddChannelListener(InformationActivity informationOfActivity, List<MessageClassifyBean> myChannelList, List<MessageClassifyBean> recommendChannelList) {
		super();
		// Both lists are stored as references, not copies, so the edits made in the popup act on
		// the lists the activity itself holds.
		this.informationOfActivity = informationOfActivity;
		this.myChannelList = myChannelList;
		this.recommendChannelList = recommendChannelList;
	}

	@Override
	public void onClick(View view) {
		// Only a logged-in user reaches the editor; otherwise a yes/no dialog appears and no popup
		// is built.
		if(User.isLogin()){
		//显示popuWindow
		showWindow(view);
		
	}else{
		// Declared final so the two anonymous button handlers can dismiss it.
		final NormalDialog normalDialog = new NormalDialog(view.getContext());
		normalDialog.setContent("是否登录？").addButton("是", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The yes button opens LoginActivity and then closes the dialog; the no button
				// only closes it.
				ABAppUtil.moveTo(informationOfActivity, LoginActivity.class);
				normalDialog.dismiss();
			}
		}).addButton("否", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				normalDialog.dismiss();
			}
		}).show();
	}
}
	/**
	 * 显示popuWindow
	 * @param v
	 */
	private void showWindow(View v) {
		// A null popupWindow marks the first show, when the layout, adapters and size are set up;
		// the size measured then stays for every later show.
		if(popupWindow == null){
			View rootView=((LayoutInflater)informationOfActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_channel_choose,null);
			
			compileTextView = (TextView) rootView.findViewById(R.id.activity_channel_choose_compile_textView);
			forkImageView = (ImageView) rootView.findViewById(R.id.activity_channel_choose_fork_imageView);
			//初始化我的频道
			myGridView = (GridView) rootView.findViewById(R.id.activity_channel_choose_myChannel_gridView);
			//初始化推荐频道
			recommendGridView = (GridView) rootView.findViewById(R.id.activity_channel_choose_recommendChannel_gridView);
			
			//给推荐频道GridView设置适配器
			recommendAdapter = new HomeInformationAdapter(informationOfActivity, recommendChannelList,compileTextView);
			recommendGridView.setAdapter(recommendAdapter);
			//给我的频道GridView设置适配器
			myAdapter = new HomeInformationAdapter(informationOfActivity, myChannelList, compileTextView);
			myGridView.setAdapter(myAdapter);
		
			
			//设置popupWindow的高度和宽度
			@SuppressWarnings("deprecation")
			int width = ((WindowManager) informationOfActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			@SuppressWarnings("deprecation")
			int height = ((WindowManager) informationOfActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
			// Width and height are the full display size in pixels, so the popup covers the whole
			// screen.
			popupWindow = new PopupWindow(rootView,width,height);
			//透明的选中背景
			myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
			recommendGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		}
		//设置popupWindow的焦点
		popupWindow.setFocusable(true);
		// Being focusable and touchable outside, together with the non-null background set next,
		// lets the popup close on the back key and on outside touches.
		popupWindow.setOutsideTouchable(true);
		//实例化一个BitmapDrawable透明背景
		BitmapDrawable dw = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(dw);
		// The popup is placed at the window's top-left corner with no offset; v only supplies the
		// window. Every handler below is created anew on each show, and the label goes back to 编辑,
		// so a popup reopened mid-edit starts out of edit mode.
		popupWindow.showAtLocation(v,Gravity.NO_GRAVITY, 0, 0);
		
		
		//给【我的频道】GridView 设置一个点击事件
		myGridView.setOnItemClickListener(new MyChannelListener(myChannelList, recommendChannelList, myAdapter, recommendAdapter, compileTextView));
		//给【推荐频道】GridView 设置一个点击事件
		recommendGridView.setOnItemClickListener(new RecommendChannelListener(myChannelList, recommendChannelList, myAdapter, recommendAdapter));
		//PopupWindow消失的监听
		popupWindow.setOnDismissListener(new PopupWindowDismissListener(myChannelList,informationOfActivity,oldMyChannelList));
		//给关闭ImageView添加点击事件
		forkImageView.setOnClickListener(new ClosePopWindow(popupWindow));
		
		//设置默认文字
		compileTextView.setText("编辑");
		//给编辑TextView添加一个点击事件
		compileTextView.setOnClickListener(new ChannelCompileListener(compileTextView, myAdapter));
	}
}
