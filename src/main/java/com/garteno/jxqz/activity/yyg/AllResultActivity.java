/*
 * Shows the detail of one order from a one-yuan purchase draw. onCreate reads the user id, order
 * id and refund status from the launching Intent, looks up every view, then posts a request for
 * the order detail. When the JSON reply arrives it is parsed into AllResultData, and setData fills
 * the product, draw result, winner, participation, shipping and order sections. Which panels show
 * and which texts win is chosen from the goods anc_status code together with refund_status.
 * setList builds the grid of participation numbers on first use.
 */
package com.garteno.jxqz.activity.yyg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.AllResultData;
import com.garteno.jxqz.http.bean.PartinInfoBean;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.view.MyGridView;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class AllResultActivity extends BaseActivity {
	/**
	 * 商品图片
	 */
	private ImageView iv_result_all_win_pic;
	/**
	 * 中奖图片
	 */
	private ImageView iv_result_all_win_picture;
	/**
	 * 商品名称
	 */
	private TextView tv_result_all_win_name;
	/**
	 * 第几期
	 */
	private TextView tv_result_all_win_tell;
	/**
	 * 幸运号码
	 */
	private TextView tv_result_all_win_no;
	/**
	 * 支付方式
	 */
	private TextView tv_result_all_win_order_jinxiang;
	/**
	 * 实付金额
	 */
	private TextView tv_result_all_win_order_line;
	/**
	 * Has no label of its own; it is hidden together with rl_one when anc_status is "0", or when
	 * the order is refunded or has status "2" outside statuses 4, 5 and 6.
	 */
	private TextView tv_one;
	/**
	 * 时间
	 */
	private TextView tv_result_all_win_time;
	/**
	 * 参与次数
	 */
	private TextView tv_depot_result_all_win_value;
	/**
	 * 手机号
	 */
	private TextView tv_result_all_win_phone;
	/**
	 * 夺宝号码
	 */
	private MyGridView gv_result_all_win_number;
	private TextView tv_people_name;
	private TextView tv_people_address;
	private TextView tv_people_phone;
	/**
	 * 订单编号
	 */
	private TextView tv_result_all_win_order_number;
	/**
	 * 下单时间
	 */
	private TextView tv_depot_result_all_win_order_time;
	/**
	 * 使用豆数量
	 */
	private TextView tv_result_all_win_order_bean2;
	/**
	 * 再次购买
	 */
	private Button bt_result_all_win_again;
	private ImageView fragment_mine_head_imageView;
	private TextView tv_result_all_win_people_phone;
	private TextView tv_result_all_win_people_number;
	private RelativeLayout rl_head;
	private LinearLayout ll_result_all_win_user;
	private RelativeLayout rl_one;
	/**
	 * These empty defaults are replaced in onCreate by getStringExtra, which returns null when an
	 * extra is absent, so the ids sent by requestNet can be null.
	 */
	private String his_userid="";
	private String order_id="";
	/**
	 * Only ever compared as "1".equals(refund_status), which tolerates null; a value of "1" pushes
	 * setData into the not-won layout.
	 */
	private String refund_status = "";
	/**
	 * Created by the first setList call and reused after that.
	 */
	private CommonAdapter<PartinInfoBean.PartinNosBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_all_result);
		setTitle("一元购");
		// Any failure while reading extras is only printed, so the screen still builds its views
		// and sends the request.
		try {
			his_userid = getIntent().getStringExtra("his_userid");
			order_id = getIntent().getStringExtra("order_id");
			refund_status = getIntent().getStringExtra("refund_status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initView has to run before requestNet, because the reply handler writes into the views
		// it looks up.
		initView();
		requestNet();
	}

	private void initView() {
		iv_result_all_win_pic=(ImageView) findViewById(R.id.iv_result_all_win_pic);
		rl_head=(RelativeLayout) findViewById(R.id.rl_head);
		iv_result_all_win_picture=(ImageView) findViewById(R.id.iv_result_all_win_picture);
		ll_result_all_win_user=(LinearLayout) findViewById(R.id.ll_result_all_win_user);
		tv_result_all_win_name=(TextView) findViewById(R.id.tv_result_all_win_name);
		tv_result_all_win_tell=(TextView) findViewById(R.id.tv_result_all_win_tell);
		tv_result_all_win_no=(TextView) findViewById(R.id.tv_result_all_win_no);
		tv_people_name=(TextView) findViewById(R.id.tv_people_name);
		tv_people_address=(TextView) findViewById(R.id.tv_people_address);
		tv_people_phone=(TextView) findViewById(R.id.tv_people_phone);
		tv_result_all_win_order_number=(TextView) findViewById(R.id.tv_result_all_win_order_number);
		tv_depot_result_all_win_order_time=(TextView) findViewById(R.id.tv_depot_result_all_win_order_time);
		tv_result_all_win_order_bean2=(TextView) findViewById(R.id.tv_result_all_win_order_bean2);
		tv_result_all_win_order_jinxiang=(TextView) findViewById(R.id.tv_result_all_win_order_jinxiang);
		tv_result_all_win_order_line=(TextView) findViewById(R.id.tv_result_all_win_order_line);
		tv_one=(TextView) findViewById(R.id.tv_one);
		tv_result_all_win_time=(TextView) findViewById(R.id.tv_result_all_win_time);
		tv_depot_result_all_win_value=(TextView) findViewById(R.id.tv_depot_result_all_win_value);

		tv_result_all_win_phone=(TextView) findViewById(R.id.tv_result_all_win_phone);
		gv_result_all_win_number=(MyGridView) findViewById(R.id.gv_result_all_win_number);

		rl_one=(RelativeLayout) findViewById(R.id.rl_one);
		bt_result_all_win_again=(Button) findViewById(R.id.bt_result_all_win_again);
		fragment_mine_head_imageView=(ImageView) findViewById(R.id.fragment_mine_head_imageView);
		tv_result_all_win_people_phone=(TextView) findViewById(R.id.tv_result_all_win_people_phone);
		tv_result_all_win_people_number=(TextView) findViewById(R.id.tv_result_all_win_people_number);
	}

	private void requestNet() {
		// Dismissed in onNext when a reply arrives, or in onError when the request fails.
		showLoadingDialog();
		HashMap<String, String> paramsss = new HashMap<>();
		paramsss.put("app", "Oybuy");
		paramsss.put("class", "OrderDetail");
		paramsss.put("sign", "123456");
		paramsss.put("userid", his_userid);
		paramsss.put("order_id", order_id);
		getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", paramsss).safeSubscribe(new HttpSubscriber<String>() {

			@Override
			public void onNext(String s) {
				// Dismissed before parsing, so a parse or binding failure, which is caught and
				// only printed, does not leave the dialog up; the views then keep their layout
				// defaults.
				cancelLoadingDialog();
				try {
					AllResultData agb = JsonUtil.getModel(s, AllResultData.class);
					setData(agb);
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
				cancelLoadingDialog();
			}
		});
	}

	/**
	 * Only the shipping section is null-checked; the goods, order, grab, partin and reward-user
	 * sections are dereferenced directly and are expected to be present.
	 */
	private void setData(final AllResultData agd) {
		//收货人
		if(agd.getShippingInfo()!=null){
			tv_people_name.setText("收货人："+agd.getShippingInfo().getName());
			tv_people_address.setText("收货地址："+agd.getShippingInfo().getAddress());
			tv_people_phone.setText(agd.getShippingInfo().getPhone());
		}
		//再次购买
		bt_result_all_win_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// Status "0" with pay_allow "1" opens payment with the real amount and order
				// number, status "0" otherwise shows a toast, and any other status opens the
				// product detail for the goods and period taken from grab info.
				if(agd.getGoodsInfo().getAnc_status().equals("0")) {
					if(agd.getOrderInfo().getPay_allow().equals("1")){
						Bundle bundle = new Bundle();
						intent.setClass(AllResultActivity.this, NewRobModeOfPaymentActivity.class);
						bundle.putString("suremoney",""+agd.getOrderInfo().getReal_amount());
						bundle.putString("orderNumber",agd.getOrderInfo().getOrder_number());
						intent.putExtras(bundle);
						startActivity(intent);
					}else {
						Toast.makeText(AllResultActivity.this,"该订单无法支付",Toast.LENGTH_LONG).show();
					}
				}else {
					intent.setClass(AllResultActivity.this, CommedityDetailActivity.class);
					intent.putExtra("goods_id",agd.getGrabInfo().getGoods_id());
					intent.putExtra("period_count",agd.getGrabInfo().getPeriod_count());
					startActivity(intent);
				}
			}
		});
		//跳转到商品详情页
		rl_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AllResultActivity.this,CommedityDetailActivity.class);
				intent.putExtra("goods_id",agd.getGrabInfo().getGoods_id());
				intent.putExtra("period_count",agd.getGrabInfo().getPeriod_count());
				startActivity(intent);
			}
		});
		//商品图片
		ImageLoader.displayImage(agd.getGoodsInfo().getDefault_image(),iv_result_all_win_pic);
		//商品名字
		tv_result_all_win_name.setText(agd.getGoodsInfo().getGoods_name());
		//第几期
		if(agd.getGoodsInfo().getAnc_status().equals("0")){
			//待付款
			bt_result_all_win_again.setText("去付款");
			// This text stays only if the next block leaves it alone: with status "0" and
			// refund_status "1", that block overwrites it with the not-won text.
			tv_result_all_win_tell.setText("第"+agd.getGoodsInfo().getPeriod_count()+"期 待付款");
		} else {
			// Every status other than "0" shows the lucky number.
			tv_result_all_win_no.setText("揭晓号码 "+agd.getGoodsInfo().getLucky_no());
		}
		//中奖或未中奖
		if (agd.getGoodsInfo().getAnc_status().equals("5") || agd.getGoodsInfo().getAnc_status().equals("6")) {
			//中奖
			tv_result_all_win_tell.setText("第" + agd.getGoodsInfo().getPeriod_count() + "期 中奖");
		} else {
			// refund_status "1" enters this branch for any status except "5" and "6"; for example
			// status "3" with refund "1" still shows the not-won title and the winner's data.
			if ("1".equals(refund_status) || agd.getGoodsInfo().getAnc_status().equals("2") || agd.getGoodsInfo().getAnc_status().equals("4")) {
				//未中奖
				tv_result_all_win_tell.setText("第" + agd.getGoodsInfo().getPeriod_count() + "期 未中奖");
				//中奖用户信息
				ImageLoader.displayImage(agd.getRewardUserInfo().getAvatar(), fragment_mine_head_imageView, 1);
				if (!TextUtils.isEmpty(agd.getRewardUserInfo().getPhone())) {
					// Masks the phone to its first three and last four characters, so
					// "12345678901" becomes "123****8901"; both substrings need at least four
					// characters.
					tv_result_all_win_people_phone.setText(agd.getRewardUserInfo().getPhone().substring(0, 3) +
							"****" + agd.getRewardUserInfo().getPhone().substring(agd.getRewardUserInfo().getPhone().length() - 4, +agd.getRewardUserInfo().getPhone().length()));
				}
				tv_result_all_win_people_number.setText("参与" + agd.getRewardUserInfo().getPartin_count() + "人次");
			}
		}
		//中奖图片是否显示
		if(agd.getGoodsInfo().getAnc_status().equals("5")||agd.getGoodsInfo().getAnc_status().equals("6")){
			// Statuses 5 and 6 show the win picture and hide the winner panel. Status "0" hides
			// the lucky number, the participation section and the winner panel. Any other status
			// hides the picture and shows the winner panel.
			iv_result_all_win_picture.setVisibility(View.VISIBLE);
			ll_result_all_win_user.setVisibility(View.GONE);
		} else {
			if(agd.getGoodsInfo().getAnc_status().equals("0")){
				tv_result_all_win_no.setVisibility(View.GONE);
				tv_one.setVisibility(View.GONE);
				rl_one.setVisibility(View.GONE);
				ll_result_all_win_user.setVisibility(View.GONE);
			} else {
				iv_result_all_win_picture.setVisibility(View.GONE);
				ll_result_all_win_user.setVisibility(View.VISIBLE);
			}
		}
		//参与信息
		if(agd.getGoodsInfo().getAnc_status().equals("4") || agd.getGoodsInfo().getAnc_status().equals("5")||agd.getGoodsInfo().getAnc_status().equals("6")){
			// Participation time, count, masked phone and numbers are filled only for statuses 4,
			// 5 and 6.
			tv_result_all_win_time.setText(agd.getPartinInfo().getCtime());
			tv_depot_result_all_win_value.setText(agd.getPartinInfo().getPartin_count());
			if (!TextUtils.isEmpty(agd.getPartinInfo().getPhone())) {
				tv_result_all_win_phone.setText(agd.getPartinInfo().getPhone().substring(0, 3) +
						"****" + agd.getPartinInfo().getPhone().substring(agd.getPartinInfo().getPhone().length() - 4, +agd.getPartinInfo().getPhone().length()));
			}
			// A null or empty number list leaves the grid untouched.
			if (agd.getPartinInfo().getPartin_nos() != null && agd.getPartinInfo().getPartin_nos().size() > 0) {
				setList(agd.getPartinInfo().getPartin_nos());
			}
		} else {
			// Outside statuses 4, 5 and 6, the participation section is hidden on refund or status
			// "2"; for a status such as "1" or "3" it stays visible with its layout defaults.
			if("1".equals(refund_status) || agd.getGoodsInfo().getAnc_status().equals("2")){
				tv_one.setVisibility(View.GONE);
				rl_one.setVisibility(View.GONE);
			}
		}
		//订单信息
		tv_result_all_win_order_number.setText(agd.getOrderInfo().getOrder_number());
		tv_depot_result_all_win_order_time.setText(agd.getOrderInfo().getCtime());
		tv_result_all_win_order_bean2.setText(agd.getOrderInfo().getBean_num()+"个");
		String pay_type = agd.getOrderInfo().getPay_type();
		// Codes outside "1" to "5" leave the payment-method text as it is; a switch on a String
		// needs a non-null value.
		switch (pay_type) {
			case "1":
				tv_result_all_win_order_jinxiang.setText("微信");
				break;
			case "2":
				tv_result_all_win_order_jinxiang.setText("支付宝");
				break;
			case "3":
				tv_result_all_win_order_jinxiang.setText("银联");
				break;
			case "4":
				tv_result_all_win_order_jinxiang.setText("融信");
				break;
			case "5":
				tv_result_all_win_order_jinxiang.setText("公众号");
				break;
		}
		// The real amount is prefixed with the yuan sign, so 1 shows as "¥1".
		tv_result_all_win_order_line.setText("¥"+agd.getOrderInfo().getReal_amount());
	}

	/**
	 * 列表展示
	 */
	private void setList(List<PartinInfoBean.PartinNosBean> list){
		// The adapter is built with the first list passed in; later calls only notify it, so the
		// grid keeps drawing that first list object.
		if (adapter == null) {
			adapter = new CommonAdapter<PartinInfoBean.PartinNosBean>(AllResultActivity.this, list, R.layout.item_rob_join) {
				@Override
				public void convert(ViewHolder holder, PartinInfoBean.PartinNosBean partinNosBean) {
					TextView tv = (TextView) holder.getView(R.id.item_tv_join);
					// Numbers are always drawn in a fixed grey, whatever the item.
					tv.setTextColor(Color.parseColor("#999999"));
					tv.setText(partinNosBean.getPartin_no());
				}
			};
			gv_result_all_win_number.setAdapter(adapter);
		} else{
			adapter.notifyDataSetChanged();
		}
	}

}
