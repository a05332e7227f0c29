/*
 * Shows one store's detail screen. On creation it reads the store id and delivery flag from the
 * launching intent and binds every view. It then sends three independent POST requests to one
 * endpoint, for store info, coupons and the first page of goods. Each response reaches a
 * subscriber callback that parses the JSON with Gson and fills its own section; the info handler
 * also marks the store on the map and wires the favorite checkbox. Goods are paged: currentPage
 * holds the next page to fetch, and isRefresh tells showGoodsData to drop the rows already shown
 * after a pull-down.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.StoreDetailCouponAdapter;
import com.garteno.jxqz.adapter.StoreDetailGoodsAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.StoreCouponBean;
import com.garteno.jxqz.http.bean.StoreGoodsBean;
import com.garteno.jxqz.http.bean.StoreGoodsList;
import com.garteno.jxqz.http.bean.StoreInfoBean;
import com.garteno.jxqz.http.response.StoreCouponResponse;
import com.garteno.jxqz.http.response.StoreGoodsResponse;
import com.garteno.jxqz.http.response.StoreInfoResponse;
import com.garteno.jxqz.listener.CollectShopListener;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.MyLocationService;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 店铺详情页
public class StoreDetailActivity extends BaseActivity implements
		View.OnClickListener, MyLocationService.LocationMap, PullToRefreshBase.OnRefreshListener2 {

	// 打印TAG
	public String TAG = "StoreDetailActivity";
	// 未收藏标志
	public final String NOT_COLLECT = "0";

	/**
	 * Store info from the last successful info response; it is null until that response arrives,
	 * which is why the phone click listener checks it before dialing.
	 */
	private StoreInfoBean infoBean;
	/**
	 * Coupons from the coupon response; the item click handler indexes this list by row position,
	 * so it must stay the same list the coupon adapter was built on.
	 */
	private List<StoreCouponBean> couponList;
	// 图片、名称、距离
	private ImageView storeImageView;
	private TextView storeNameTextView;
	private TextView distanceTextView;
	// 收藏状态
	private CheckBox collectCheckbox;
	// 评分
	private RatingBar pointRatingBar;
	private TextView pointTextView;
	// 详情
	private TextView detailTextView;
	private TextView introduceTextView;
	// 优惠券
	private TextView couponEmptyView;
	private MyListView couponListView;
	// 地址
	private TextView shopTimeTextView;
	private TextView shopAddressTextView;
	private TextView shopPhoneTextView;
	private MapView mapView;
	private BaiduMap baiDuMap;
	private BitmapDescriptor bitmap;
	// 商家经纬度
	private double storeLat;
	private double storeLng;
	/**
	 * Last location delivered through getLocation; it starts as an empty BDLocation set in
	 * onCreate, so getDistance never reads a null reference.
	 */
	private BDLocation location;
	// 商铺ID
	private String storeId = "";
	// 是否配送信息
	private String is_courier = "";

	// 下拉刷新
	private PullToRefreshScrollView pull_refresh_scrollview;
	// 商品详情
	private MyListView goodsListView;
	/**
	 * Next goods page to request on pull-up. After page N arrives it becomes N + 1, so after the
	 * first load it is 2.
	 */
	private int currentPage;
	/**
	 * Rows from every loaded page, in arrival order; showGoodsData appends to it and rebuilds the
	 * adapter on it.
	 */
	private List<StoreGoodsList> goodsList;
	private TextView goodsEmptyView;

	/**
	 * Set by a pull-down and cleared by showGoodsData once it has emptied goodsList.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// UI
		setContentView(R.layout.activity_store_detail);
		
		// 数据
		try {
			// 获取商铺ID
			storeId = getIntent().getStringExtra("store_id");
			// 获取是否配送信息
			is_courier = getIntent().getStringExtra("is_courier");
		} catch (Exception e) {
			// If either extra is missing, getStringExtra returns null rather than throwing;
			// requestGoodsNet then omits is_courier.
			e.printStackTrace();
		}

		// Paging starts at page 1; requestNet asks for page "1" itself, and currentPage is
		// overwritten once a page arrives.
		currentPage = 1;
		goodsList = new ArrayList<StoreGoodsList>();

		location = new BDLocation();

		// initView must run before requestNet, because every response handler writes straight into
		// the views it binds.
		initView(); // 自定义初始化方法
		requestNet(); // 请求服务器
	}

	// 请求服务器数据
	private void requestNet() {

		// Each request is a map of form fields posted to the same endpoint, where the "class"
		// field selects the server operation, here the store info. userid falls back to "" when no
		// user is logged in.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("class", "GetStoreinfo");
		paramsMap.put("app", "Store");
		paramsMap.put("sign", "123456");
		paramsMap.put("store_id", storeId);
		paramsMap
				.put("userid",
						User.getInstance().getUserid() == null ? "" : User
								.getInstance().getUserid());

		// The three requests are not ordered against each other; each onNext handles only its own
		// section of the screen.
		DataManager.getDataManager().loadPostJsonResponse(
				"https://www.store-api.example/apiSafe2/", paramsMap)
				.safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String json) {
						getInfoFromNet(json);
					}
				});

		// Coupon request, built the same way but with its own "class" value.
		HashMap<String, String> couponParamsMap = new HashMap<String, String>();
		couponParamsMap.put("class", "GetStoreCoupon4");
		couponParamsMap.put("app", "Store");
		couponParamsMap.put("sign", "123456");
		couponParamsMap.put("store_id", storeId);
		couponParamsMap
				.put("userid",
						User.getInstance().getUserid() == null ? "" : User
								.getInstance().getUserid());

		DataManager.getDataManager()
				.loadPostJsonResponse("https://www.store-api.example/apiSafe2/", couponParamsMap)
				.safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String json) {
						getCouponFromNet(json);

					}
				});

		// First goods page; the empty page size is posted as "psize" exactly as given.
		requestGoodsNet("", "1");

	}

	// 请求服务器商品数据
	private void requestGoodsNet(String page_size, String page_num) {

		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("app", "Store");
		paramsMap.put("class", "GetStoreGoodsList");
		paramsMap.put("sign", "123456");
		paramsMap.put("store_id", storeId);
		paramsMap.put("psize", page_size);
		paramsMap.put("p", page_num);
		// The delivery flag is sent only when the launching intent supplied one.
		if (is_courier != null) {
			paramsMap.put("is_courier", is_courier);
		}

		DataManager.getDataManager().loadPostJsonResponse(
				"https://www.store-api.example/apiSafe2/", paramsMap)
				.safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String json) {
						getGoodsFromNet(json);
					}
				});
	}

	// 获得商品结果
	private void getGoodsFromNet(String json) {
		// A null body is treated as a timeout: the goods section shows the load-failed text and
		// the refresh indicator is stopped. Every branch below likewise ends with
		// onRefreshComplete, so the indicator never stays spinning.
		if (json == null) {
			Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
			goodsEmptyView.setText(getResources().getString(
					R.string.load_failed));
			// 刷新完成
			pull_refresh_scrollview.onRefreshComplete();
			return;
		}
		// isDataNull checks the raw JSON before Gson runs, so an empty info value ends the load
		// with a "no more data" message.
		if (isDataNull(json)) {
			Toast.makeText(this, "没有更多数据", Toast.LENGTH_LONG).show();
			// 刷新完成
			pull_refresh_scrollview.onRefreshComplete();
			return;
		}

		// If fromJson throws, the empty response created here is the one the status check below
		// reads.
		StoreGoodsResponse response = new StoreGoodsResponse();
		Gson gson = new Gson();
		try {
			response = gson.fromJson(json,
					new TypeToken<StoreGoodsResponse>() {
					}.getType());
		} catch (Exception e) {
		}

		// Status "0" means success; any other status shows the server's msg instead.
		if ("0".equals(response.getStatus())) {
			StoreGoodsBean bean = response.getData();
			// 判断服务器返回的数据是不是空的
			if (bean.getInfo().isEmpty()) {
				Toast.makeText(this, "没有更多数据", Toast.LENGTH_LONG).show();
				// 刷新完成
				pull_refresh_scrollview.onRefreshComplete();
				return;
			}
			// The server's current page plus one becomes the next page; for example "3" sets
			// currentPage to 4. Integer.parseInt throws if the value is not a number.
			currentPage = Integer.parseInt(bean.getCurrentpage()) + 1;
			showGoodsData(bean.getInfo());
			// 刷新完成
			pull_refresh_scrollview.onRefreshComplete();
		} else {
			Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
			// 刷新完成
			pull_refresh_scrollview.onRefreshComplete();
		}
	}

	/**
	 * Returns true when data.info is an empty string, or when data or info cannot be read as JSON.
	 * info is read as text, so an array comes back as its JSON text, e.g. "[]", which is not
	 * empty.
	 */
	private boolean isDataNull(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String dataString = jsonObject.getString("data");
			JSONObject object = new JSONObject(dataString);
			String info = object.getString("info");
			if (info.isEmpty()) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			Toast.makeText(this, "没有更多数据", Toast.LENGTH_LONG).show();
			return true;
		}
	}

	private void getInfoFromNet(String json) {
		Gson gson = new Gson();
		if (json == null) {
			Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
			return;
		}
		// On status "0" the store data is kept in infoBean and rendered; otherwise the server's
		// msg is shown.
		StoreInfoResponse response = gson.fromJson(json,
				new TypeToken<StoreInfoResponse>() {
				}.getType());
		if ("0".equals(response.getStatus())) {
			infoBean = response.getData();
			ShowInfoData();
		} else {
			Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
		}
	}

	private void getCouponFromNet(String json) {
		if (json == null) {
			Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
			couponEmptyView.setText(getResources()
					.getString(R.string.load_failed));
			return;
		} else {
			Gson gson = new Gson();
			StoreCouponResponse response = gson.fromJson(json,
					new TypeToken<StoreCouponResponse>() {
					}.getType());
			if ("0".equals(response.getStatus())) {
				couponList = response.getData();
				// A success with no data array shows the loading text; the list's empty view, set
				// in initView, displays it.
				if (couponList == null) {
					couponEmptyView.setText(getResources().getString(
							R.string.loadingLog));
					return;
				} else {
					ShowCouponData();
				}
			} else {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
						.show();
				return;
			}
		}
	}

	// 显示数据
	private void ShowInfoData() {
		// 图片、名称、距离
		ImageLoader.displayImage(infoBean.getLogo(), storeImageView);
		// Logo, name and distance fill the header; the distance text comes from the intent's
		// "length" extra, not from getDistance.
		storeNameTextView.setText(infoBean.getStore_name());
		distanceTextView.setText(getIntent().getStringExtra("length"));
		// 收藏状态
		if (NOT_COLLECT.equals(infoBean.getIs_favorite())) {
			collectCheckbox.setChecked(false);
			// The tag holds the same state as the checked flag, as a string "0" or "1".
			collectCheckbox.setTag("0");
		} else {
			collectCheckbox.setChecked(true);
			collectCheckbox.setTag("1");
		}
		// 评分
		float score = 0f;
		// An unparsable or missing rank leaves the score at 0.
		try {
			score = Float.parseFloat(infoBean.getRank_base());
		} catch (Exception e) {
		}
		pointRatingBar.setRating(score);
		// One decimal place in the label; for example a rank of 4.36 shows "4.4" followed by the
		// minute suffix.
		DecimalFormat df = new DecimalFormat("0.0");

		pointTextView.setText(df.format(score)
				+ getResources().getString(R.string.minute));
		// 详情
		detailTextView.setText(getResources().getString(R.string.open_time)
				+ infoBean.getShop_time() + "\n"
				+ getResources().getString(R.string.activity_community_details_address_textView)
				+ infoBean.getRegion_name()
				+ infoBean.getAddress() + "\n"
				+ getResources().getString(R.string.phone_text)
				+ infoBean.getTel());
		// 介绍
		if (infoBean.getMemo() != null) {
			// Memos of 100 or more characters are cut to their first 100; a 250-character memo
			// shows characters 0 to 99.
			if (infoBean.getMemo().length() >= 100) {
				String introduce = infoBean.getMemo().substring(0, 100);
				introduceTextView.setText(getResources().getString(
						R.string.introduce)
						+ "\n\n" + introduce);
			} else {
				introduceTextView.setText(getResources().getString(
						R.string.introduce)
						+ "\n\n" + infoBean.getMemo());
			}
		}
		// 联系方式
		shopTimeTextView.setText(getResources().getString(R.string.open_time)
				+ infoBean.getShop_time());
		shopAddressTextView.setText(getResources().getString(R.string.address)
				+ infoBean.getAddress());
		shopPhoneTextView.setText(getResources().getString(R.string.phone_text)
				+ infoBean.getTel());

		// 获取店铺经纬度
		if (infoBean.getLat() != null) {
			// An empty or null coordinate leaves the field at its earlier value, 0 when none has
			// been set.
			if (!infoBean.getLat().equals("")) {
				storeLat = Double.parseDouble(infoBean.getLat());
			}
		}
		if (infoBean.getLng() != null) {
			if (!infoBean.getLng().equals("")) {
				storeLng = Double.parseDouble(infoBean.getLng());
			}
		}
		// The marker is placed at whatever coordinates are held, 0,0 when neither was supplied.
		dituLibel(storeLat, storeLng);
		baiDuMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				// Both coordinates at zero is read as "no location", so a click shows a message
				// instead of opening the map screen.
				if (storeLat == 0 && storeLng == 0) {
					Toast.makeText(getApplicationContext(), "该商店没有经纬度!",
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(StoreDetailActivity.this,
							StoreMapActivity.class);
					intent.putExtra("lat", storeLat);
					intent.putExtra("lng", storeLng);
					startActivity(intent);
				}
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});

		// 收藏商家点击
		collectCheckbox.setOnClickListener(new CollectShopListener(this,
				collectCheckbox, infoBean));

	}

	/**
	 * Returns the straight-line distance in meters from the last known location to the store. An
	 * empty store coordinate is replaced with the user's own, which makes that axis match the
	 * user's position.
	 */
	private String getDistance() {
		LatLng start = new LatLng(location.getLatitude(),
				location.getLongitude());
		if (infoBean.getLat().equals("")) {
			infoBean.setLat(location.getLatitude() + "");
		}
		if (infoBean.getLng().equals("")) {
			infoBean.setLng(location.getLongitude() + "");
		}
		LatLng end = new LatLng(Double.parseDouble(infoBean.getLat()),
				Double.parseDouble(infoBean.getLng()));
		String distanceDouble = String.valueOf((DistanceUtil.getDistance(start,
				end)));

		// Keeps one digit after the decimal point without rounding; "123.456" becomes "123.4".
		distanceDouble = distanceDouble.substring(0,
				distanceDouble.indexOf(".") + 2);
		return distanceDouble;
	}

	// 显示优惠券
	private void ShowCouponData() {
		// A new adapter is built on couponList each time a coupon response succeeds.
		StoreDetailCouponAdapter adapter = new StoreDetailCouponAdapter(this,
				couponList, R.layout.item_store_detail_coupon_beautiful);
		couponListView.setAdapter(adapter);
		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(StoreDetailActivity.this,
						GetVoucherActivity.class);
				// Opens the claim screen for the tapped coupon; request code 1000 is what
				// onActivityResult matches.
				intent.putExtra("coupon_id", couponList.get(position)
						.getCoupon_id());
				startActivityForResult(intent, 1000);
			}
		});
	}

	// 领取代金券返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a claim returns OK, the whole coupon list is hidden and the empty view shows the
		// claimed message.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			couponListView.setVisibility(View.GONE);
			couponEmptyView.setVisibility(View.VISIBLE);
			couponEmptyView.setText("您已领取该代金券");
		}
	}

	// 显示商品数据
	private void showGoodsData(List<StoreGoodsList> list) {
		// 判断 服务器返回的集合是不是空的
		if (list == null || list.size() == 0) {
		} else {
			// Rows from each page are appended to goodsList, and a new adapter is built over the
			// accumulated list. After a pull-down refresh the earlier rows are dropped first.
			if (isRefresh) {
				goodsList.clear();
				isRefresh = false;
			}
			for (StoreGoodsList goods : list) {
				goodsList.add(goods);
			}
			// A new adapter over the whole accumulated list is set each time, so the list redraws
			// from the first row.
			StoreDetailGoodsAdapter adapter = new StoreDetailGoodsAdapter(this,
					goodsList, R.layout.item_activity_all_classify);
			goodsListView.setAdapter(adapter);
		}
	}

	// 监听
	@SuppressWarnings("unused")
	private void initListener() {
		// 查看更多点击
		findViewById(R.id.activity_store_detail_more_textView)
				.setOnClickListener(this);
	}

	// 自定义初始化方法
	private void initView() {
		setTitle(getResources().getString(R.string.details));
		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Routes pull gestures to onPullDownToRefresh and onPullUpToRefresh below.
		pull_refresh_scrollview.setOnRefreshListener(this);
		storeImageView = (ImageView) findViewById(R.id.activity_store_detail_icon_imageView);
		storeNameTextView = (TextView) findViewById(R.id.activity_store_detail_name_textView);
		distanceTextView = (TextView) findViewById(R.id.activity_store_detail_distance_textView);
		collectCheckbox = (CheckBox) findViewById(R.id.activity_store_detail_collect_checkbox);
		pointRatingBar = (RatingBar) findViewById(R.id.activity_store_detail_point_ratingBar);
		pointTextView = (TextView) findViewById(R.id.activity_store_detail_point_textView);
		detailTextView = (TextView) findViewById(R.id.activity_store_detail_detail_textView);
		introduceTextView = (TextView) findViewById(R.id.activity_store_detail_introduce_textView);
		couponEmptyView = (TextView) findViewById(R.id.activity_store_detail_empty_coupon);
		couponListView = (MyListView) findViewById(R.id.activity_store_detail_coupon_listView);
		shopTimeTextView = (TextView) findViewById(R.id.activity_store_detail_time_textView);
		shopAddressTextView = (TextView) findViewById(R.id.activity_store_detail_address_textView);
		shopPhoneTextView = (TextView) findViewById(R.id.activity_store_detail_phone_textView);
		// 电话号码点击监听
		shopPhoneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no store info or no phone number, a dialog says the number is empty and no
				// permission is requested.
				if (infoBean == null || infoBean.getTel() == null || infoBean.getTel().equals("")) {
					AutoDialog dialog = new AutoDialog(StoreDetailActivity.this);
					dialog.setContent("电话号码为空").show();
					return;
				} else {
					// CALL_PHONE is requested through PermissionX: an explanation is shown before
					// the request, a settings prompt appears when the permission can no longer be
					// asked for, and the call starts only if it is granted.
					PermissionX.init(StoreDetailActivity.this)
							.permissions(Manifest.permission.CALL_PHONE)
							// 请求拨打电话权限
							.explainReasonBeforeRequest()
							.onExplainRequestReason(
									new ExplainReasonCallbackWithBeforeParam() {
										@Override
										public void onExplainReason(
												ExplainScope scope,
												List<String> deniedList,
												boolean beforeRequest) {
											// 权限解释,作用是统一解释弹窗的内容
											scope.showRequestReasonDialog(
													deniedList, "需要您开启通话权限，以便您联系商家",
													"确定", "取消");
										}
									}).onForwardToSettings(
									new ForwardToSettingsCallback() {

										@Override
										public void onForwardToSettings(
												ForwardScope scope,
												List<String> deniedList) {
											// 跳转系统弹窗
											scope.showForwardToSettingsDialog(
													deniedList,
													"您已拒绝电话权限,如需继续拨打电话，需要去设置中心允许电话权限",
													"确定", "取消");
										}
									}).request(new RequestCallback() {
								@Override
								public void onResult(
										boolean allGranted,
										List<String> grantedList,
										List<String> deniedList) {
									if (allGranted) { // 拨打商家电话
										// ACTION_CALL dials the store's number directly, which is
										// why the permission above is needed.
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ infoBean
																		.getTel()));
										startActivity(intent);
									}
								}
							});
				}
			}
		});
		mapView = (MapView) findViewById(R.id.activity_store_detail_map_mapView);
		// The map starts as a normal map with the location layer on; onDestroy turns the layer off
		// again.
		baiDuMap = mapView.getMap();
		baiDuMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiDuMap.setMyLocationEnabled(true);
		// Each list shows its empty view while its adapter has no rows, so the load-failed or
		// loading texts set by the handlers appear there.
		couponListView.setEmptyView(couponEmptyView);
		goodsEmptyView = (TextView) findViewById(R.id.activity_store_detail_empty_goods);
		goodsListView = (MyListView) findViewById(R.id.activity_store_detail_goods_listView);
		goodsListView.setEmptyView(goodsEmptyView);

	}

	// 在地图上标记店铺位置
	public void dituLibel(double lat, double lng) {
		// Adds a marker overlay at the given point and animates the camera there at zoom 17.
		LatLng llA;
		llA = new LatLng(lat, lng);
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.baidu_sign);
		MarkerOptions ooA = new MarkerOptions().position(llA).icon(bitmap);// 图标
		// Each call adds one more overlay; none are removed here.
		baiDuMap.addOverlay(ooA);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLngZoom(new LatLng(lat, lng), 17f);
		baiDuMap.animateMapStatus(mapStatusUpdate);
	}

	@Override
	public void onClick(View v) {
		// The only handled view is the "more" text, which initListener registers with this
		// activity.
		switch (v.getId()) {
		case R.id.activity_store_detail_more_textView:
			// 查看更多介绍页面
			Intent intent = new Intent(this, MessageFromWebActivity.class);
			intent.putExtra("from", 2);
			// Opens the web message screen with "from" set to 2 and the store memo; infoBean must
			// already be loaded.
			intent.putExtra("memo", infoBean.getMemo());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void getLocation(BDLocation bdLocation) {
		// Callback from MyLocationService; keeps the newest location for getDistance.
		location = bdLocation;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location layer is turned off before the map view is destroyed.
		baiDuMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view's lifecycle follows the activity's, and each analytics page start here is
		// paired with the page end in onPause.
		mapView.onResume();
		pull_refresh_scrollview.setFocusableInTouchMode(true);
		MobclickAgent.onPageStart("店铺详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("店铺详情");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The flag is set before the request, so when page 1 returns showGoodsData clears the old
		// rows first.
		isRefresh = true;
		requestGoodsNet("", "1");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Asks for currentPage. It changes only when a page arrives, so after a failed load the
		// same page is requested again.
		requestGoodsNet("", currentPage + "");
	}
}
