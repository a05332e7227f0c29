/*
 * Drives the reply input under an article comment. As a TextWatcher it makes the send button red
 * with white text while the field holds text, and grey otherwise. As a click listener it shows or
 * hides the reply layout and the soft keyboard. Each opening attaches a new
 * InformationParticularsCommentSubmitListener to the send button with that opening's reply bean,
 * the reply list, adapter, comment bean and InputMethodManager.
 */
package com.garteno.jxqz.listener;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.adapter.InformationParticularsReplyAdapter;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentReplayBean;

import java.util.List;

/** 
 * 资讯详情评论回复
 */
public class InformationParticularsCommentContentListener implements TextWatcher, View.OnClickListener {
	//弹出布局
	private View layout;
	//弹出editText
	private EditText commentEditText;
	private Button sendButton;//评论按钮
	//实体
	private InformationParticularsAllCommentReplayBean data;
	//实体集合
	private List<InformationParticularsAllCommentReplayBean> reply;
	private InformationParticularsReplyAdapter adapter;
	
	//上下文
	private InformationParticularsAllActivity activity;
	//评论实体
	private InformationParticularsAllCommentInformationBean informationData;
	


	/**
	 * 标题：构造方法中获取界面相关控件，评论相关控件，构造参数
	 * @param layout
	 * @param commentEditText
	 * @param sendButton
	 */
	public InformationParticularsCommentContentListener(View layout, EditText commentEditText, Button sendButton ,InformationParticularsReplyAdapter adapter,InformationParticularsAllActivity activity,List<InformationParticularsAllCommentReplayBean> reply,InformationParticularsAllCommentInformationBean informationData) {
		// data is not set here; it stays null until the first click creates it.
		this.layout = layout;
		this.commentEditText = commentEditText;
		this.sendButton = sendButton;
		this.reply = reply;
		this.adapter = adapter;
		this.activity = activity;
		this.informationData = informationData;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs on every edit, including the setText("") when the input opens, which turns the
		// button grey.
		if (s.length() > 0) {
			sendButton.setBackgroundResource(R.drawable.red_button_pressed);
			sendButton.setTextColor(Color.WHITE);
		} else {
			sendButton.setBackgroundResource(R.drawable.stroke_gray);
			sendButton.setTextColor(Color.GRAY);
		}
	}

	@Override
	public void onClick(View view) {
		// A new reply bean is made each time the input opens and handed to the submit listener, so each
		// opened input gets its own bean. A layout hidden elsewhere (back key, send) opens again.
		if (data == null || !data.isShowKeyboard() || layout.getVisibility() != View.VISIBLE) {
			data = new InformationParticularsAllCommentReplayBean();
		}
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
		// The bean's isShowKeyboard flag is the toggle: false opens and true closes. A bean just
		// created by the check above is false, so a hidden layout always reopens.
		if(!data.isShowKeyboard()){
			//显示出现在显示键盘，再次点击消失
			layout.setVisibility(View.VISIBLE);
			// Focus comes first so the keyboard targets this field. Clearing the text greys the
			// button, and toggleSoftInput then shows the keyboard, which is hidden at this point.
			commentEditText.requestFocus();
			commentEditText.setText("");
			inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			//给按钮设置点击事件
			data.setShowKeyboard(true);
			sendButton.setOnClickListener(new InformationParticularsCommentSubmitListener(activity,layout,adapter,reply,data,commentEditText,inputMethodManager,informationData));
		}else{
			//隐藏布局
			layout.setVisibility(View.GONE);
			//关闭键盘
			inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
			// With the flag false, the next click fails the check above and creates a new bean
			// before opening.
			data.setShowKeyboard(false);
		}
		
	}
}
