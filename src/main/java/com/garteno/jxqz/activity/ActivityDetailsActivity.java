/*
 * Shows the details of one event and lets the user act on it. onCreate reads content_id from the
 * intent, binds the views and posts a request, sending the user id when logged in. getDataFromNet
 * parses the JSON reply into an ActivityDetailsBean, feeds its image paths to the banner through
 * listToNum, and then calls initEvent. initEvent works out the event status from the bean's
 * timestamps, sets the apply button and payment line, loads the HTML body into the web view and
 * attaches the click listeners. The static aBoolean flag is checked on each resume and can lock
 * the apply button whatever the data says.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.ShareDialog;
import com.garteno.jxqz.http.bean.ActivityDetailsAttachmentBean;
import com.garteno.jxqz.http.bean.ActivityDetailsBean;
import com.garteno.jxqz.http.response.ActivityDetailsResponse;
import com.garteno.jxqz.listener.ActivityApplyListener;
import com.garteno.jxqz.listener.ActivityDetailsHotLineListener;
import com.garteno.jxqz.listener.ActivityOfflinePayListener;
import com.garteno.jxqz.listener.ActivitySponsorContentListener;
import com.garteno.jxqz.utils.ListToDigitGroup;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ActivityDetailsActivity extends BaseActivity {
	private MyBanner titleViewPager;// 标题栏图片轮播
	private LinearLayout pointLayout;// 标题栏小圆点布局
	private ActivityDetailsBean activityDetailsBean;
	private TextView activityTitleTextView;// 活动标题
	private TextView activityStateTextView;// 申请状态
	private TextView activityApplyTextView;
	private TextView tv_history_active;//往期活动
	private ImageView phone;
	private TextView activityDateTextView;// 活动时间
	private TextView activityAddressTextView;// 活动地址
	private TextView phoneTextView;// 咨询电话
	/**
	 * Read only in onResume, where true locks the apply button. Being static, its value is shared
	 * by every instance of this screen and outlives any one of them.
	 */
	public static boolean aBoolean;
	private String number;// 活动人数

	private TextView applyMoneyTextView;// 活动费用
	private TextView applyNumberTextView;// 活动人数
	private TextView payTextView;// 订单支付状态
	private TextView applyDateDownTextView;// 活动时间截止
	private TextView activityNoticeContentTextView;// 活动须知
	private TextView sponsorContentTextView;// 活动主办方
	private MyWebView activityDetailsContentWebView;// 活动内容
	private TextView announcementsContentTextView;// 注意事项
	/**
	 * Filled from the response just before initEvent runs, and read by the history button. It is
	 * null until a response with data arrives.
	 */
	private String content_id;// 活动ID
	private ImageView shareImageView;
	private String shareURL;
	/**
	 * The id passed in by the starting intent. It is sent in the request and given to the share
	 * dialog.
	 */
	private String id;
	private ArrayList<ActivityDetailsAttachmentBean> picture;
	private ActivityDetailsAttachmentBean bean;
	private String[] imgDigitGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_details);
		setTitle(getResources().getString(R.string.activity_activity_details));
		try {
			// If the extra is absent, id stays null and is put into the request map as null.
			id = getIntent().getStringExtra("content_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();

		// Guests send an empty string, so the request map always has a userid key.
		if (User.isLogin()){
			requestNet(id, User.getInstance().getUserid());
		} else{
			requestNet(id, "");
		}
		ZhugeSDK.getInstance().startTrack("活动详情");
	}


	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs after onCreate, before the network reply. initEvent never calls
		// setEnabled(true), so a button disabled here stays disabled even after data arrives.
		if (aBoolean) {
            activityApplyTextView.setText(getResources().getString(R.string.cancel_apply));
            activityApplyTextView.setEnabled(false);
            activityApplyTextView.setBackgroundResource(R.drawable.hollow_out_black_button);
            activityApplyTextView.setTextColor(getResources().getColor(R.color.content));
		}
		// Paired with onPageEnd in onPause, so each visible period of the screen is measured as
		// one page view.
		MobclickAgent.onPageStart("活动详情");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("活动详情");
	}

	public void initView() {
		titleViewPager = (MyBanner) findViewById(R.id.carouselViewPager);
		pointLayout = (LinearLayout) findViewById(R.id.point_linearLayout);
		activityTitleTextView = (TextView) findViewById(R.id.activity_activity_details_activityTitle_textView);
		activityStateTextView = (TextView) findViewById(R.id.activity_activity_details_activityState_textView);
		activityApplyTextView = (TextView) findViewById(R.id.activity_activity_details_activityApply_textView);
		activityDateTextView = (TextView) findViewById(R.id.activity_activity_details_activityDate_textView);
		activityAddressTextView = (TextView) findViewById(R.id.activity_activity_details_activityAddress_textView);
		applyMoneyTextView = (TextView) findViewById(R.id.activity_activity_details_applyMoney_textView);
		applyNumberTextView = (TextView) findViewById(R.id.activity_activity_details_applyNumber_textView);
		applyDateDownTextView = (TextView) findViewById(R.id.activity_activity_details_applyDateDown_textView);
		phoneTextView = (TextView) findViewById(R.id.activity_activity_details_phone_textView);
		payTextView = (TextView) findViewById(R.id.activity_activity_details_pay_textView);

		activityNoticeContentTextView = (TextView) findViewById(R.id.activity_activity_details_activityNoticeContent_textView);
		sponsorContentTextView = (TextView) findViewById(R.id.activity_activity_details_sponsorContent_textView);
		activityDetailsContentWebView = (MyWebView) findViewById(R.id.activity_activity_details_activityContent_textView);
		// WebView removeJavascriptInterface，解决Android中使用addJavascriptInterface添加的JS接口导致的安全漏洞
		activityDetailsContentWebView.removeJavascriptInterface("accessibility");
		activityDetailsContentWebView.removeJavascriptInterface("accessibilityTraversal");
		activityDetailsContentWebView.removeJavascriptInterface("searchBoxJavaBridge_");

		announcementsContentTextView = (TextView) findViewById(R.id.activity_activity_details_announcementsContent_textView);
		shareImageView = (ImageView) findViewById(R.id.head_share_imageView);

		tv_history_active = (TextView) findViewById(R.id.tv_history_active);

		// content_id is read when the tap happens, not when the listener is set. A tap before the
		// response arrives therefore passes null to the history screen.
		tv_history_active.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("content_id", content_id);
				Intent intent = new Intent(ActivityDetailsActivity.this, ActiveHistoryActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		phone = (ImageView) findViewById(R.id.phone);

	}

	/**
	 * Fills every data-driven view from one bean, so it must run after initView. The steps run in
	 * order and later ones can override earlier ones. The price block rewrites payTextView after
	 * the enrollment block, and the offline-pay listener set near the end replaces any null
	 * listener set above.
	 */
	public void initEvent(final ActivityDetailsBean detailsBean) {
		activityTitleTextView.setText(detailsBean.getTitle());

		// All four values are epoch milliseconds. With stop=10, begin=20, end=30 and now=25, the
		// third branch below picks the in-progress text. All comparisons are strict, so with now
		// exactly 10 no branch matches until the final else, which shows the ended text.
		Long now = new Date().getTime();
		Long beginTime = timeChange(detailsBean.getBegin_time());
		Long endTime = timeChange(detailsBean.getEnd_time());
		Long stopTime = timeChange(detailsBean.getStop_time());

		// 判断是否取消
		if (detailsBean.getIs_del().equals("1")) {
			activityStateTextView.setText(getResources().getString(R.string.action_cancel));
            activityApplyTextView.setEnabled(false);
            activityApplyTextView.setBackgroundResource(R.drawable.hollow_out_black_button);
            activityApplyTextView.setTextColor(getResources().getColor(R.color.content));
		} else {
			// 截止时间之前：报名中
			if (now < stopTime) {
				activityStateTextView.setText(getResources().getString(R.string.action_apply));
			}else if(stopTime < now && now < beginTime){
			    activityStateTextView.setText(getResources().getString(R.string.action_arrange));
            }else if (beginTime < now && now < endTime) {
				activityStateTextView.setText(getResources().getString(R.string.action_proceed));
			}else {
				activityStateTextView.setText(getResources().getString(R.string.action_end));
			}
		}

		// Enrollment is open under the same condition that shows the applying status above: now
		// before stop time.
		if (now < stopTime) {
			// 人数不限时按0处理
			if (detailsBean.getCount().equals("不限")){
				// This rewrites the bean itself, so the count checks below and the people-count
				// display later all see "0".
				detailsBean.setCount("0");
			}
			// Integer.valueOf throws on any other non-numeric text. The exception goes back to the
			// try in onNext, and the rest of the screen is left unfilled.
			int count = Integer.valueOf(detailsBean.getCount()).intValue();
			int userCount = Integer.valueOf(detailsBean.getUser_count()).intValue();
			// 判断活动人数，为0时，人数不限制，大于则未到人数上限，小于则人数到上限为0
			if (detailsBean.getCount().equals("0")) {
				if (detailsBean.getIs_check().equals("0")) {
					activityApplyTextView.setText(getResources().getString(R.string.my_apply));
					payTextView.setVisibility(View.GONE);
				} else {
                    activityApplyTextView.setText(getResources().getString(R.string.cancel_apply));
                    activityApplyTextView.setEnabled(false);
                    activityApplyTextView.setBackgroundResource(R.drawable.hollow_out_black_button);
                    activityApplyTextView.setTextColor(getResources().getColor(R.color.content));

                    // 报名未结束，人数无限制，已经报名，判断支付状态
                    if (detailsBean.getOrderstatus().equals("0")) {//0代表有支付状态，1代表没有支付状态
                        if (detailsBean.getPaystatus().equals("0")) {//0代表待支付
                            textViewAssignment(payTextView, "付款状态：", "\t线下付款");
                            payTextView.setOnClickListener(null);
                        } else {
                            textViewAssignment(payTextView, "付款状态：", "\t去付款");
                        }
                    } else {
                        payTextView.setVisibility(View.GONE);
                    }
                }
			} else {
				// Strictly greater: with count 50, a userCount of 49 still allows applying, but 50
				// shows the full text and disables the button.
				if (count > userCount) {
					if (detailsBean.getIs_check().equals("0")) {
						activityApplyTextView.setText(getResources().getString(R.string.my_apply));
						payTextView.setVisibility(View.GONE);
					} else {
                        activityApplyTextView.setText(getResources().getString(R.string.cancel_apply));
                        activityApplyTextView.setEnabled(false);
                        activityApplyTextView.setBackgroundResource(R.drawable.hollow_out_black_button);
                        activityApplyTextView.setTextColor(getResources().getColor(R.color.content));

                        // 报名未结束，人数未达上限，已经报名，判断支付状态
                        if (detailsBean.getOrderstatus().equals("0")) {
                            if (detailsBean.getPaystatus().equals("0")) {
                                textViewAssignment(payTextView, "付款状态：", "\t线下付款");
                                payTextView.setOnClickListener(null);
                            } else {
                                textViewAssignment(payTextView, "付款状态：", "\t去付款");
                            }
                        } else {
                            payTextView.setVisibility(View.GONE);
                        }
                    }
				} else {
                    // A full event disables the button. The payment line still depends on whether
                    // this user already enrolled.
                    activityApplyTextView.setText(getResources().getString(R.string.cancel_apply_type));
                    activityApplyTextView.setEnabled(false);
                    activityApplyTextView.setBackgroundResource(R.drawable.hollow_out_black_button);
                    activityApplyTextView.setTextColor(getResources().getColor(R.color.content));

                    // 人数达上限，判断是否已经报名
                    if (detailsBean.getIs_check().equals("0")) {
                        payTextView.setVisibility(View.GONE);
                    } else {
                        if (detailsBean.getOrderstatus().equals("0")) {
                            if (detailsBean.getPaystatus().equals("0")) {
                                textViewAssignment(payTextView, "付款状态：", "\t线下付款");
                                payTextView.setOnClickListener(null);
                            } else {
                                textViewAssignment(payTextView, "付款状态：", "\t去付款");
                            }
                        } else {
                            payTextView.setVisibility(View.GONE);
                        }
                    }
                }

			}
		} else {
			// 报名时间已结束
            activityApplyTextView.setEnabled(false);
            activityApplyTextView.setBackgroundResource(R.drawable.hollow_out_black_button);
            activityApplyTextView.setTextColor(getResources().getColor(R.color.content));
            activityApplyTextView.setText(getResources().getString(R.string.apply_end));

            // 判断是否已经报名
            if (detailsBean.getIs_check().equals("0")) {
                payTextView.setVisibility(View.GONE);
            } else {
                // 如果已经报名判断支付状态
                if (detailsBean.getOrderstatus().equals("0")) {
                    if (detailsBean.getPaystatus().equals("0")) {
                        textViewAssignment(payTextView, "付款状态：", "\t线下付款");
                        payTextView.setOnClickListener(null);
                    } else {
                        textViewAssignment(payTextView, "付款状态：", "\t去付款");
                    }
                } else {
                    payTextView.setVisibility(View.GONE);
                }
            }
        }

		// activityApplyTextView显示状态
		if (detailsBean.getIs_enroll().equals("1")) {
			activityApplyTextView.setVisibility(View.VISIBLE);
		} else if (detailsBean.getIs_enroll().equals("0")) {
			activityApplyTextView.setVisibility(View.INVISIBLE);
		}

		// 添加活动时间
		String applyMoney = "\t" + detailsBean.getBegin_time().substring(0, 10) + "------" + detailsBean.getEnd_time().substring(0, 10);
		textViewAssignment(activityDateTextView, getResources().getString(R.string.activity_Date), applyMoney);
		// 添加活动地点
		textViewAssignment(activityAddressTextView, getResources().getString(R.string.activity_Address), "\t" + detailsBean.getAddress());

		// This runs after the enrollment block and decides the final state of payTextView. A free
		// event always hides it. A paid one sets it from orderstatus and paystatus alone, without
		// checking is_check.
		if (detailsBean.getPrice().equals("0")) {
			textViewAssignment(applyMoneyTextView, getResources().getString(R.string.apply_Money), "\t免费");
			payTextView.setVisibility(View.GONE);
		} else {
			textViewAssignment(applyMoneyTextView, getResources().getString(R.string.apply_Money), "\t" + getResources().getString(R.string.RMB) + detailsBean.getPrice());
			// 判断是否有缴费状态
			if (detailsBean.getOrderstatus().equals("0")) {//0代表有付款状态，1代表没有付款状态
				// 如果已经报名判断支付状态
				if (detailsBean.getPaystatus().equals("0")) {//0代表待支付
					textViewAssignment(payTextView, "付款状态：", "\t线下付款");
					payTextView.setOnClickListener(null);
				} else {
					textViewAssignment(payTextView, "付款状态：", "\t去付款");
				}
			} else {
				payTextView.setVisibility(View.GONE);
			}
		}
		number = detailsBean.getCount();
		// The label is the same whether count came back as "不限" or was rewritten to "0" above.
		// After the deadline, "不限" is never rewritten and is printed verbatim, with the same
		// result.
		if (detailsBean.getCount().equals("0")) {
			textViewAssignment(applyNumberTextView, getResources().getString(R.string.apply_Number), "\t不限");
		} else {
			textViewAssignment(applyNumberTextView, getResources().getString(R.string.apply_Number), "\t" + detailsBean.getCount());
		}
		textViewAssignment(applyDateDownTextView, getResources().getString(R.string.apply_dateDown), "\t" + detailsBean.getStop_time());
		textViewAssignment(phoneTextView, getResources().getString(R.string.consult_phone), "\t" + detailsBean.getTel());
		
		
		activityNoticeContentTextView.setText(detailsBean.getInform());
		sponsorContentTextView.setText(detailsBean.getStore_name());

		String strUrl = "https://www.portal.example/activity/index/detail1?content_id=" + detailsBean.getContent_id();
		// JavaScript must stay enabled here, because imgReset injects a script after every page
		// load.
		activityDetailsContentWebView.getSettings().setJavaScriptEnabled(true);// webView加载选项开启,可以使用javascript.
		activityDetailsContentWebView.setWebViewClient(new MyWebViewClient());// 加载、显示、禁止超链接打开
		activityDetailsContentWebView.loadUrl(strUrl);

		announcementsContentTextView.setText(detailsBean.getNotice());

		//报名事件
		activityApplyTextView.setOnClickListener(new ActivityApplyListener(ActivityDetailsActivity.this, detailsBean.getContent_id(), detailsBean.getPrice(),activityStateTextView));

		//跳转到主办方
		sponsorContentTextView.setOnClickListener(new ActivitySponsorContentListener(ActivityDetailsActivity.this, detailsBean.getType(), detailsBean.getStore_id()));

		//拨打咨询电话
		phone.setOnClickListener(new ActivityDetailsHotLineListener(ActivityDetailsActivity.this, phoneTextView));

		//线下支付（联系管家）
		payTextView.setOnClickListener(new ActivityOfflinePayListener(ActivityDetailsActivity.this, detailsBean));

		// 点击分享图标
		shareURL = "http://www.portal.example/activity/index/detail?content_id=" + detailsBean.getContent_id();
		shareImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareDialog dialog = new ShareDialog(ActivityDetailsActivity.this);
				dialog.setShareURL(shareURL);
				dialog.setContent_id(id);
				dialog.setType("4");
				dialog.setTitle(detailsBean.getTitle());
				dialog.setContent(detailsBean.getAddress());
				dialog.show();
			}
		});
	}

	private void imgReset() {
		// Runs a script in the loaded page that sets every img to full width with automatic
		// height, so images fit the view's width.
		activityDetailsContentWebView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName('img'); "
				+ "for(var i=0;i<objs.length;i++) "
				+ " {"
				+ "var img = objs[i]; "
				+ "      img.style.width = '100%'; "
				+ "      img.style.height = 'auto'; "
				+ "  }" + "})()");
	}

	/**
	 * Keeps link navigation inside this web view and reapplies the image resizing after each page
	 * finishes.
	 */
	private class MyWebViewClient extends WebViewClient {
		public void onPageFinished(WebView view, String url) {// 页面加载完成
			super.onPageFinished(view, url);
			imgReset();// 重新设定图片大小
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {// 覆盖Url，可作页面处理
			// Every clicked link is loaded in the same view. Returning true stops the default
			// handling of the URL.
			view.loadUrl(url); // 使用当前WebView处理跳转
			return true;// true表示此事件在此处被处理，不需要再广播
		}
	}

	// 将日期转换类型
	private Long timeChange(String time) {
		// The calendar starts at the current time. If parsing fails, the ParseException is only
		// printed and the result is about now, which puts the event in the status branch for the
		// present moment.
		Calendar calendar = Calendar.getInstance();        
		try {            
			// Parsed in the device's default time zone, which matches how now is taken in
			// initEvent.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));        
			} catch (ParseException e) {            
				e.printStackTrace();        
				} 
		return calendar.getTimeInMillis();
	}
	/**
	 * 由于后台返回的信息可能有两种颜色，所以按照情况分步赋值
	 * @param des 描述性文字
	 * @param val 返回值
	 */

	private void textViewAssignment(TextView textView, String des, String val) {
		// Text after the first full-width colon is coloured gray. For des "付款状态：" (5 chars) and
		// val "\t去付款" (4 chars), start is 5 and end is 9. If des has no such colon, indexOf gives
		// -1, start becomes 0 and the whole text is gray.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String text = des + val;
		int start = text.indexOf('：') + 1;
		int end = text.length();
		builder.append(text);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff999999")), start, end, 0);
		// Only the exact free label gets a second, green span over the same range.
		if (val.equals("\t免费")){
			builder.setSpan(new ForegroundColorSpan(Color.GREEN), start, end, 0);
		}
		textView.setText(builder);
	}

	/**
	 * 请求网络获取活动详情数据
	 */
	public void requestNet(String id, String userId) {
		// The loading dialog is closed in onNext, onError and again at the end of getDataFromNet.
		showLoadingDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("app", "Activity");
		map.put("class", "GetContentDetail2");
		map.put("sign", "123456");
		map.put("content_id", id);
		map.put("userid", userId);
		showLoadingDialog();
		getmDataManager().loadPostJsonResponse("https://www.portal.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
			@Override
			public void onNext(String s) {
				cancelLoadingDialog();
				try {
					// Parsing and UI errors are caught and printed, so a bad reply leaves the
					// screen partly or wholly unfilled without closing it.
					getDataFromNet(s);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				// After a network error the dialog is closed, but no message is shown here and the
				// views stay empty.
				cancelLoadingDialog();
			}
		});
	}

	/**
	 * A status of "0" means success, and any other status shows the server's msg in a toast. When
	 * attachments are absent, a list of three entries with the same fixed image path is used
	 * instead. Each data branch sets content_id before calling initEvent.
	 */
	private void getDataFromNet(String json) {
		if (json != null) {
			Gson gson = new Gson();
			ActivityDetailsResponse response = gson.fromJson(json, new TypeToken<ActivityDetailsResponse>() {
			}.getType());
			if ("0".equals(response.getStatus())) {
				if (response.getData() != null) {
					activityDetailsBean = response.getData();
					if (activityDetailsBean.getAttachment_s() != null) {
						List<ActivityDetailsAttachmentBean> picture = activityDetailsBean.getAttachment_s();
						content_id = activityDetailsBean.getContent_id();
						imgDigitGroup = ListToDigitGroup.listToDigitGroup(picture);
						int count = picture.size();
						listToNum(count, picture);
						this.initEvent(activityDetailsBean);
					} else {
						picture = new ArrayList<>();
						for (int i = 0; i < 3; i++) {
							bean = new ActivityDetailsAttachmentBean();
							bean.setImg_path("http://img0.imgtn.bdimg.com/it/u=3527940960,635823684&fm=21&gp=0.jpg");
							picture.add(bean);
						}
						content_id = activityDetailsBean.getContent_id();
						imgDigitGroup = ListToDigitGroup.listToDigitGroup(picture);
						int count = picture.size();
						listToNum(count, picture);
						this.initEvent(activityDetailsBean);
					}
				} else {
					// With no data object, a new empty bean is used for the banner and for
					// initEvent.
					activityDetailsBean = new ActivityDetailsBean();
					List<ActivityDetailsAttachmentBean> picture = activityDetailsBean.getAttachment_s();
					imgDigitGroup = ListToDigitGroup.listToDigitGroup(picture);
					int count = picture.size();
					listToNum(count, picture);
					this.initEvent(activityDetailsBean);
				}
			} else {
				Toast.makeText(ActivityDetailsActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
			}
		} else {
			// A null body is reported to the user as a connection timeout.
			Toast.makeText(ActivityDetailsActivity.this, "连接超时", Toast.LENGTH_LONG).show();
		}
		cancelLoadingDialog();
	}

	/**
	 * Callers pass count equal to list.size(), so every image path goes to the banner in list
	 * order.
	 */
	private void listToNum(int count, List<ActivityDetailsAttachmentBean> list) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			String img_path = list.get(i).getImg_path();
			l.add(img_path);
		}
		titleViewPager.initImg(ActivityDetailsActivity.this, null, null, l);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//设置为空，杜绝内存泄漏
		titleViewPager=null;
		pointLayout = null;
		// Ends the timed analytics event begun in onCreate. It attaches the entry channel from the
		// intent and whatever title is shown at this point. Any exception is only printed, so
		// teardown continues.
		try {
			JSONObject param = new JSONObject();
			param.put("进入渠道", getIntent().getStringExtra("进入渠道"));
			param.put("名称", activityTitleTextView.getText().toString());
			ZhugeSDK.getInstance().endTrack("活动详情", param); // 结束定时及单次事件时长统计
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Replaces the layout with an empty one as the last step of teardown.
		setContentView(R.layout.view_null);
	}
}
