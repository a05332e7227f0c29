/*
 * Opens PrivateLetterActivity for the tapped friend, passing the whole MyPrivateLetterEntity as an
 * extra.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.PrivateLetterActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyPrivateLetterEntity;

public class InformationCenterFriendsMessageListener implements View.OnClickListener{
	//上下文
	private BaseActivity activity;
	//item行
	private MyPrivateLetterEntity item;
	/**
	 * 好友信息：构造方法中获取上下文、好友信息
	 * @param item 
	 */
	public InformationCenterFriendsMessageListener(BaseActivity activity, MyPrivateLetterEntity item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		Intent intentMyFriend = new Intent(activity, PrivateLetterActivity.class);
		// putExtra takes this entity only because it is Serializable or Parcelable; the receiving
		// activity must read it back under the same key, myFriend.
		intentMyFriend.putExtra("myFriend", item);
		activity.startActivity(intentMyFriend);
	}
}
