/*
 * Likes a comment in the article detail list. It sends the same AddAgree request as for an
 * article, but with type comment and the comment's ID. It then updates the CheckBox, the bean's
 * is_agree string and its agree count, and refreshes the list adapter so the row redraws.
 * Logged-out users are sent to LoginActivity instead.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.adapter.InformationParticularsAllAdapter;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.response.PointPraiseResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.Map;

/** 
 * 描述 点赞
 */
public class InformationParticularsAllCheckLikeListener implements View.OnClickListener {
	//data
	private InformationParticularsAllCommentInformationBean data;
	//点赞
	private CheckBox checkBox;
	/**
	 * A plain Context is enough here, since it only serves the toasts and the login navigation.
	 */
	private Context activity;
	//adapter
	private InformationParticularsAllAdapter allAdapter;
	
	
	/**
	 * 标题：构造方法中获取参数
	 * @param data
	 */
	public InformationParticularsAllCheckLikeListener(
			InformationParticularsAllCommentInformationBean data,CheckBox checkBox,Context activity,InformationParticularsAllAdapter allAdapter) {
		this.data = data;
		this.checkBox = checkBox;
		this.activity = activity;
		this.allAdapter = allAdapter;
		
	}

	@Override
	public void onClick(View view) {
		//判断是否登录 
		if(User.isLogin()){
			requestNet(User.getInstance().getUserid(), "comment", data.getId());
		}else{
			ABAppUtil.moveTo(activity,LoginActivity.class);
		}

	}
	
	/**
	 * 加载网络数据
	 * @param userid
	 * @param type
	 * @param content_id
	 */
	public void requestNet(String userid,String type,String content_id){
		Map<String, String> params = new HashMap<String, String>();
		//拼装主用网络参数
		params.put("app", "Cas");
		params.put("class", "AddAgree");
		params.put("sign", "123456");
		//接口参数
		params.put("userid", userid);
		params.put("type", type);
		params.put("content_id", content_id);
		// The reply is handled only in onNext, which passes the raw string to getDataFromNet.
		DataManager.getDataManager()
				.loadPostJsonResponse("https://www.shop.example/apiSafe2/", params)
				.safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String infoResponse) {
						getDataFromNet(infoResponse);
					}
				});
	}
	/**
	 * 处理数据
	 * @param infoResponse
	 */
	public void getDataFromNet(String infoResponse) {
		PointPraiseResponse praiseResponse = new PointPraiseResponse();
		//判断是否有数据返回
		if(infoResponse != null){
			Gson gson = new Gson();
			praiseResponse = gson.fromJson(infoResponse, new TypeToken<PointPraiseResponse>(){}.getType());
			 // Status 0 means success: the box is checked and disabled and is_agree becomes "1".
			 if("0".equals(praiseResponse.getStatus())){//0 表示成功
				 checkBox.setChecked(true);
				 checkBox.setEnabled(false);//不可点击
				 data.setIs_agree("1");//设置已赞
				 // agree_count is kept as a string, and success adds one, so "7" becomes "8".
				 // parseInt throws NumberFormatException if the stored count is empty or not a
				 // number.
				 data.setAgree_count(Integer.parseInt(data.getAgree_count()) + 1 +"");
				 }else if("1".equals(praiseResponse.getStatus())){//不成功
					 checkBox.setChecked(true);
					 checkBox.setEnabled(false);//不可点击
					 data.setIs_agree("0");//设置未赞
					 Toast.makeText(activity, praiseResponse.getMsg(), Toast.LENGTH_LONG).show();
				 }
		
	}else{
		// With a null reply, the box is unchecked but also left disabled, is_agree becomes "0",
		// and 连接超时 is shown.
		checkBox.setChecked(false);
		checkBox.setEnabled(false);
		data.setIs_agree("0");//设置未赞
		Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
	}
	// This runs after every outcome, including statuses other than 0 and 1, so the row always
	// redraws from the bean.
	allAdapter.notifyDataSetChanged();
}

}
