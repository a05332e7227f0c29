/*
 * Likes an article. A tap by a logged-out user opens LoginActivity; otherwise an AddAgree request
 * is posted for the article's content ID. requestNet builds the form and subscribes, and
 * getDataFromNet runs in onNext with the raw reply. Its JSON status sets the like CheckBox and the
 * bean's is_agree flag.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.http.bean.InformationParticularsAllInformationBean;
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
 * 描述 InformationDetail：点赞
 */
public class InformationDetailPraiseListener implements View.OnClickListener {

	//JSONData数据
	private InformationParticularsAllInformationBean data;
	//上下文
	private InformationParticularsAllActivity activity;
	//点赞
	private CheckBox checkBox;

	/**
	 * 标题：构造方法中获取对象，上下文
	 * @param data
	 * @param activity
	 */
	public InformationDetailPraiseListener(
			InformationParticularsAllInformationBean data,
			InformationParticularsAllActivity activity, CheckBox checkBox) {
		this.data = data;
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		if(!User.isLogin()){
			ABAppUtil.moveTo(activity,LoginActivity.class);
		}else{
			// No request is sent when the article has no content ID, and the tap then does nothing
			// further.
			if(data.getContent_id() != null){
			requestNet(User.getInstance().getUserid(),"article",data.getContent_id());
				
			}
		}
		
	}
	/**
	 * 加载网络数据
	 * @param userid
	 * @param type
	 * @param content_id
	 */
	public void requestNet(String userid,String type,String content_id){
		// app and class pick the server action, and sign is a fixed value; userid, type (article
		// here) and content_id say who likes what.
		Map<String, String> params = new HashMap<String, String>();
		//拼装主用网络参数
		params.put("app", "Cas");
		params.put("class", "AddAgree");
		params.put("sign", "123456");
		//接口参数
		params.put("userid", userid);
		params.put("type", type);
		params.put("content_id", content_id);
		// The reply arrives asynchronously; only onNext is overridden, so getDataFromNet runs only
		// when a response string is delivered.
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
			 if("0".equals(praiseResponse.getStatus())){//0 表示成功
				 checkBox.setChecked(true);
				 checkBox.setEnabled(false);//不可点击
				 data.setIs_agree(1);//设置已赞
				 }else if("1".equals(praiseResponse.getStatus())){//不成功
					 checkBox.setChecked(true);
					 checkBox.setEnabled(false);//不可点击
					 data.setIs_agree(0);//设置未赞
					 Toast.makeText(activity, praiseResponse.getMsg(), Toast.LENGTH_LONG).show();
				 }
		
	}else{
		// With a null reply, the box is unchecked and enabled again so the user can tap once more,
		// and 连接超时 is shown.
		checkBox.setChecked(false);
		checkBox.setEnabled(true);
		data.setIs_agree(0);//设置未赞
		Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
	}
}
}
