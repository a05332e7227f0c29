/*
 * Shows the product list for one category from the server, with five sort headers, pull-to-refresh
 * and load-more paging, a category switcher on the title, and a cart-count badge. onCreate reads
 * the category id and title from the Intent, builds the views, then sends the first list request
 * and the subcategory request. Each header click flips that header's own direction flag, stores
 * order and sort in fields, highlights the header, and asks for page 1 again. getPage reuses the
 * same fields, so later pages keep the chosen sort. onResume refreshes the cart count each time
 * the screen is shown.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.AllClassifyAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.CommodityClassifyBean;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.http.response.CarNumberResponse;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.http.response.CommodityClassifyResponse;
import com.garteno.jxqz.listener.NewAllClassifyHeadListener;
import com.garteno.jxqz.listener.ShopCarListener;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAllClassifyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Items from the most recent list response. It is an empty list when the response has no data
	 * or no info, which setListView treats as "nothing to add".
	 */
	private List<CommodityClassifySecondBean> commodityClassifySecondBean; // 二级分类内容
	/**
	 * 标题
	 */
	private TextView headTextView;
	private TextView tv_car_number;// 购物车数量
	private SwipeRefreshLayout swipe; // 布局
	private LoadMoreListView listView;

	private ImageButton shopCarImageButton;
	private TextView areaTextView;//默认排序
	/**
	 * True means the next tap on this header sorts ascending ("1") with the up arrow. The tap
	 * flips it, so the tap after that sorts descending ("2").
	 */
	private boolean aBooleanArea = true;
	private TextView timeTextView,priceTextView,salesVolumeTextView,evaluateTextView;//时间?距离/价格/销量/评价
	/**
	 * Each header has its own direction flag. Switching to another header and back continues from
	 * that header's last direction instead of starting over.
	 */
	private boolean aBooleanTime = true,aBooleanPrice = true,aBooleanSalesVolume = true,aBooleanEvaluate = true;
	private String category_id;
	private CommodityClassifyBean commodityClassifyBean;
	private AllClassifyAdapter allClassifyAdapter;
	/**
	 * The page number reported by the server, stored as a string. It is only updated when the
	 * response has info, and setListView compares it with "1" to decide whether to clear the list.
	 */
	private String currentPage;
	private double my_lng,my_lat;//经纬度
	private RelativeLayout relativeLayout;
	private ImageView  iv_search;

	private String title;
	private String sort = "1";// sort	1：升序，2：降序
	private String order = "5";//Order	1=发布时间，2=价格，3=销量，4=评分，5：距离,6:综合
	/**
	 * These public accessors only read or assign the sort flags, the sort codes, the header views
	 * and the category id. They run no request and redraw nothing.
	 */
	public boolean isaBooleanArea() {
		return aBooleanArea;
	}
	public void setaBooleanArea(boolean aBooleanArea) {
		this.aBooleanArea = aBooleanArea;
	}
	public boolean isaBooleanTime() {
		return aBooleanTime;
	}
	public void setaBooleanTime(boolean aBooleanTime) {
		this.aBooleanTime = aBooleanTime;
	}
	public boolean isaBooleanPrice() {
		return aBooleanPrice;
	}
	public void setaBooleanPrice(boolean aBooleanPrice) {
		this.aBooleanPrice = aBooleanPrice;
	}
	public boolean isaBooleanSalesVolume() {
		return aBooleanSalesVolume;
	}
	public void setaBooleanSalesVolume(boolean aBooleanSalesVolume) {
		this.aBooleanSalesVolume = aBooleanSalesVolume;
	}
	public boolean isaBooleanEvaluate() {
		return aBooleanEvaluate;
	}
	public void setaBooleanEvaluate(boolean aBooleanEvaluate) {
		this.aBooleanEvaluate = aBooleanEvaluate;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public TextView getAreaTextView() {
		return areaTextView;
	}
	public void setAreaTextView(TextView areaTextView) {
		this.areaTextView = areaTextView;
	}
	public TextView getTimeTextView() {
		return timeTextView;
	}
	public void setTimeTextView(TextView timeTextView) {
		this.timeTextView = timeTextView;
	}
	public TextView getPriceTextView() {
		return priceTextView;
	}
	public void setPriceTextView(TextView priceTextView) {
		this.priceTextView = priceTextView;
	}
	public TextView getSalesVolumeTextView() {
		return salesVolumeTextView;
	}
	public void setSalesVolumeTextView(TextView salesVolumeTextView) {
		this.salesVolumeTextView = salesVolumeTextView;
	}
	public TextView getEvaluateTextView() {
		return evaluateTextView;
	}
	public void setEvaluateTextView(TextView evaluateTextView) {
		this.evaluateTextView = evaluateTextView;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_classify);
		my_lng = JxqzApplication.my_lng;
		my_lat = JxqzApplication.my_lat;
		try {
			// If the Intent has no extras, the exception is caught and printed, and category_id
			// and title stay null.
			category_id = getIntent().getExtras().getString("category");
			title = getIntent().getExtras().getString("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//修改上拉加载下拉刷新的操作
		setIsRefresh(false);
		initView();
		// Category "5" starts with order "6". Every other category starts with "5", which matches
		// the header labels set in initView.
		if("5".equals(category_id)){
			order = "6";
		}else{
			order = "5";
		}
		// The first load asks for page "1" in ascending order ("1"), sending the coordinates taken
		// from the application fields as decimal strings.
		requestNet(category_id,"","1",order,"1",my_lng+"",my_lat+"");
		// The current category is sent as the parent id. The title only gets a click listener from
		// this code once that response arrives.
		requestNetClassify(category_id);//请求分类，设置标题点击事件

		// Starts a timed analytics event keyed by the title. onDestroy ends the event with the
		// same key.
		ZhugeSDK.getInstance().startTrack(title);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			JSONObject object = new JSONObject();
			// The end event carries the category id, the title and the "进入渠道" Intent extra.
			object.put("id",category_id);
			object.put("名称",title);
			object.put("进入渠道",getIntent().getStringExtra("进入渠道"));
			ZhugeSDK.getInstance().endTrack(title,object);
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void initView(){
		listView = (LoadMoreListView) findViewById(R.id.activity_all_classify_listView);
		swipe  = (SwipeRefreshLayout) findViewById(R.id.activity_all_classify_swipeRefreshLayout);
		View head = findViewById(R.id.activity_all_classify_head);
		headTextView = (TextView) head.findViewById(R.id.head_title);
		headTextView.setText(title);
		// Puts the drop-down arrow drawable to the right of the title text.
		headTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_picture, 0);
		
		areaTextView = (TextView) findViewById(R.id.activity_all_classify_area_textView);
		timeTextView = (TextView) findViewById(R.id.activity_all_classify_time_textView);
		priceTextView = (TextView) findViewById(R.id.activity_all_classify_price_textView);
		salesVolumeTextView = (TextView) findViewById(R.id.activity_all_classify_salesVolume_textView);
		evaluateTextView = (TextView) findViewById(R.id.activity_all_classify_evaluate_textView);
		
		shopCarImageButton = (ImageButton) findViewById(R.id.head_shopCar);
		shopCarImageButton.setOnClickListener(new ShopCarListener(this));

		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.price_relativeLayout);
		
		initPullToRefresh(swipe, listView);
		tv_car_number = (TextView) head.findViewById(R.id.tv_car_number);

		areaTextView.setOnClickListener(this);
		timeTextView.setOnClickListener(this);
		priceTextView.setOnClickListener(this);
		salesVolumeTextView.setOnClickListener(this);
		evaluateTextView.setOnClickListener(this);
		// In category "5" the first two headers are relabelled. The code then uses order "6" for
		// the first header and "5" for the second instead of "5" and "1".
		if (category_id.equals("5")) {
			areaTextView.setText("热门推荐");
			timeTextView.setText("距离");
		}
		initPullToRefresh(swipe, listView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_all_classify_area_textView:
			// sortTextView paints its first four views black and its last view red, so the tapped
			// header must always be passed last.
			sortTextView(v, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView, areaTextView);
			// Example: in category "3", the first tap sends order "5", sort "1" with the up arrow.
			// The second tap sends order "5", sort "2" with the down arrow. Category "5" sends
			// order "6" instead.
			if(category_id.equals("5")){
				areaTextView.setText("热门推荐");
				if(aBooleanArea==true){
					aBooleanArea = false;
					order="6";
					sort="1";
					sortPort(areaTextView,R.drawable.up_picture,category_id,"10","1","6","1");
				}else{
					aBooleanArea = true;
					order="6";
					sort="2";
					sortPort(areaTextView,R.drawable.down_picture,category_id,"10","1","6","2");
				}
			}else{
				if(aBooleanArea==true){
					aBooleanArea = false;
					order="5";
					sort="1";
					sortPort(areaTextView,R.drawable.up_picture,category_id,"10","1","5","1");
				}else{
					aBooleanArea = true;
					order="5";
					sort="2";
					sortPort(areaTextView,R.drawable.down_picture,category_id,"10","1","5","2");
				}
			}
			break;
		case R.id.activity_all_classify_time_textView:
			// The second header sorts by order "5" in category "5" and by order "1" in every other
			// category. In both cases the direction alternates the same way.
			if(category_id.equals("5")){//分类id为5时，距离 类型排序
				timeTextView.setText("距离");
				sortTextView(v, areaTextView, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView);
				if(aBooleanTime==true){
					aBooleanTime = false;
					order="5";
					sort="1";
					sortPort(timeTextView,R.drawable.up_picture,category_id,"10","1","5","1");
				}else{
					aBooleanTime = true;
					order="5";
					sort="2";
					sortPort(timeTextView,R.drawable.down_picture,category_id,"10","1","5","2");
				}
			}else{
				sortTextView(v, areaTextView, salesVolumeTextView, evaluateTextView, priceTextView, timeTextView);
				if(aBooleanTime == true){
					//升序
					aBooleanTime = false;
					order="1";
					sort = "1";
					sortPort(timeTextView,R.drawable.up_picture,category_id,"10","1","1","1");
				}else{
					//降序
					aBooleanTime = true;
					order="1";
					sort = "2";
					sortPort(timeTextView,R.drawable.down_picture,category_id,"10","1","1","2");
				}
			}
			break;
		case R.id.activity_all_classify_price_textView:
			sortTextView(v, areaTextView, salesVolumeTextView, evaluateTextView, timeTextView, priceTextView);
			// Price always uses order "2". Only sort and the arrow change between taps.
			if(aBooleanPrice == true){
				//升序
				order="2";
				sort = "1";
				aBooleanPrice = false;
				sortPort(priceTextView,R.drawable.up_picture,category_id,"10","1","2","1");
			}else{
				order="2";
				sort = "2";
				aBooleanPrice = true;
				sortPort(priceTextView,R.drawable.down_picture,category_id,"10","1","2","2");
			}
			break;
		case R.id.activity_all_classify_salesVolume_textView:
			// Sales volume uses order "3". The four other headers are reset to black.
			sortTextView(v, areaTextView, priceTextView, evaluateTextView, timeTextView, salesVolumeTextView);
			if(aBooleanSalesVolume==true){
				aBooleanSalesVolume = false;
				order="3";
				sort="1";
				sortPort(salesVolumeTextView,R.drawable.up_picture,category_id,"10","1","3","1");
			}else{
				aBooleanSalesVolume = true;
				order = "3";
				sort="2";
				sortPort(salesVolumeTextView,R.drawable.down_picture,category_id,"10","1","3","2");
			}
			
			break;
		case R.id.activity_all_classify_evaluate_textView:
			// Rating uses order "4", following the same toggle pattern as the other headers.
			sortTextView(v, areaTextView,priceTextView, salesVolumeTextView, timeTextView, evaluateTextView);
			if(aBooleanEvaluate==true){
				aBooleanEvaluate = false;
				order="4";
				sort="1";
				sortPort(evaluateTextView,R.drawable.up_picture,category_id,"10","1","4","1");
			}else{
				aBooleanEvaluate = true;
				order="4";
				sort="2";
				sortPort(evaluateTextView,R.drawable.down_picture,category_id,"10","1","4","2");
			}
			break;
		case R.id.iv_search:
			// Opens the search screen with the "tag" extra set to "2".
			Bundle bundle = new Bundle();
			bundle.putString("tag", "2");
			Intent intent = new Intent(this, SearchAllActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * sort:1.升序  2.降序
	 * @param category_id
	 * @param psize
	 * @param p
	 * @param order
	 * @param sort
	 * @param lng
	 * @param lat
	 */
	public void requestNet(String category_id,final String psize, final String p ,final String order,final String sort,final String lng,final String lat) {
		// Shows the spinner. getDataFromNet hides it when the response is handled.
		swipe.setRefreshing(true);
		// Every value is sent as a string, including the page, the page size and the coordinates.
		final HashMap<String, String> para = new HashMap<>();
		para.put("app","Goods");
		para.put("class","GetGoodsList5");
		para.put("sign","123456");
		para.put("lng",lng);
		para.put("lat",lat);
		para.put("category_id",category_id);
		para.put("psize",psize);
		para.put("p",p);
		para.put("order",order);
		para.put("sort",sort);
		// The raw JSON reaching onNext is handed to getDataFromNet, which updates the list on this
		// screen.
		mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", para).safeSubscribe(new HttpSubscriber<String>() {
			@Override
			public void onNext(String bean) {
				getDataFromNet(bean);
			}
		});
	}

	/**
	 * Parses a list response. Status "0" counts as success and feeds setListView; any other status
	 * shows the server's message. Every path that reaches the end completes the load, turns the
	 * refresh flag back on and hides the spinner.
	 */
	private void getDataFromNet(String json) {
		if (json != null) {
			Gson gson = new Gson();
			CommodityClassifyResponse classifyResponse = gson.fromJson(json, new TypeToken<CommodityClassifyResponse>() {}.getType());
			swipe.setRefreshing(false);
			if ("0".equals(classifyResponse.getStatus())) {
				cancelLoadingDialog();
				if (classifyResponse.getData() != null) {
					commodityClassifyBean = classifyResponse.getData();
					if(commodityClassifyBean.getInfo()!=null){
						commodityClassifySecondBean = commodityClassifyBean.getInfo();
						currentPage = String.valueOf(commodityClassifyBean.getCurrentpage());
					}else{
						commodityClassifySecondBean = new ArrayList<>();
					}
				} else {
					// When data is missing, the previous bean is kept if there is one, and only an
					// empty item list is passed on.
					if (commodityClassifyBean == null) {
						commodityClassifyBean = new CommodityClassifyBean();
					}
					commodityClassifySecondBean = new ArrayList<>();
				}
				// An empty list makes setListView return early, so the items already shown stay on
				// screen.
				setListView(commodityClassifySecondBean);
				listView.onLoadComplete();
			} else {
				Toast.makeText(this, classifyResponse.getMsg(), Toast.LENGTH_LONG).show();
			}
		}else{
			// A null response is shown to the user as a timeout.
			Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
		}
		listView.onLoadComplete();
		setIsRefresh(true);
		swipe.setRefreshing(false);
	}
	
	//Http网络连接部分
	public void requestNetClassify(String parent_id) {
		final HashMap<String, String> para = new HashMap<>();
		para.put("sign", "123456");
		para.put("class", "GetCategory");
		para.put("app", "Goods");
		para.put("parent_id", parent_id);

		mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", para).safeSubscribe(new HttpSubscriber<String>() {
			@Override
			public void onNext(String bean) {
				getDataFromNetClassify(bean);
			}
		});
	}

	/**
	 * On success with data, the title gets a listener holding the subcategory list, the
	 * coordinates and the order value as it stands when this response arrives.
	 */
	private void getDataFromNetClassify(String json) {
		if (json != null) {
			Gson gson = new Gson();
			CommodityClassifyListResponse response = gson.fromJson(json, new TypeToken<CommodityClassifyListResponse>() {}.getType());
			if ("0".equals(response.getStatus())) {
				if (response.getData() != null) {
					headTextView.setOnClickListener(new NewAllClassifyHeadListener(this, headTextView, response.getData(), my_lng + "", my_lat + "", order));
				}
			} else {
				// Any status other than "0" shows a generic failure toast. The title then gets no
				// listener from this code.
				Toast.makeText(this, "请求失败", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
		}
	}
	
	private void getCarNumber() {
		final HashMap<String, String> para = new HashMap<>();
		para.put("app", "Bts");
		para.put("class", "CartGetCount");
		para.put("sign", "123456");
		// The cart count is requested for the user id from the User singleton.
		para.put("userid", User.getInstance().getUserid());

		mDataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", para).safeSubscribe(new HttpSubscriber<String>() {
			@Override
			public void onNext(String bean) {
				getDataFromNet2(bean);
			}
		});
	}

	private void getDataFromNet2(String json) {
		if (json != null) {
			Gson gson = new Gson();
			CarNumberResponse carNumberResponse = gson.fromJson(json, new TypeToken<CarNumberResponse>() {}.getType());
			// The badge is hidden when the count is null, "0" or empty. Otherwise the server
			// string is shown as it is; for example "3" makes the badge visible with the text "3".
			if ("0".equals(carNumberResponse.getStatus())) {
				if (carNumberResponse.getData() == null) {
					tv_car_number.setVisibility(View.INVISIBLE);
				} else if ("0".equals(carNumberResponse.getData()) || TextUtils.isEmpty(carNumberResponse.getData())) {
					tv_car_number.setVisibility(View.INVISIBLE);
				} else {
					tv_car_number.setVisibility(View.VISIBLE);
					tv_car_number.setText(carNumberResponse.getData());
				}
			} else {
				Toast.makeText(this, carNumberResponse.getMsg(), Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
		}

	}

	//友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		// The count is fetched on every resume, so the badge updates when the user comes back from
		// other screens.
		getCarNumber();
		MobclickAgent.onPageStart("商品列表");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商品列表");
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取最新数据
	 */
	@Override
	protected boolean getPage(int page) {
		// The superclass decides whether paging may proceed. When it returns false, no request is
		// sent.
		if (!super.getPage(page)) {
			return false;
		}
		getDataServer();
		return true;
	}

	/**
	 * 请求服务器
	 */
	private void getDataServer() {
		// Pages are always requested 10 items at a time with the current order and sort. Example:
		// after a descending price tap, scrolling sends order "2", sort "2" and the page from
		// getCurPage.
		requestNet(category_id, "10", getCurPage()+"",order,sort,my_lng+"",my_lat+"");
	}

	/**
	 * The adapter is built once on this same list object. Later clears and adds reach the screen
	 * through notifyDataSetChanged, so this reference must not be replaced.
	 */
	List<CommodityClassifySecondBean> classifyItems = new ArrayList<>();
	public void setListView(List<CommodityClassifySecondBean> classifySecondBeans) {
		// Null and empty results call setIsEnableLoad(true) and leave classifyItems untouched.
		if (classifySecondBeans == null) {
			listView.setIsEnableLoad(true);
			return;
		}
		if (classifySecondBeans.size() == 0) {
			listView.setIsEnableLoad(true);
			return;
		}
		// Page "1" replaces the list, and later pages append to it. For example, a header tap
		// requests p=1, the server reports page 1, the old items are cleared and the new ones
		// added; page 2 then adds after them.
		if (currentPage.equals("1")) {
			classifyItems.clear();
		}
		for (CommodityClassifySecondBean classifySecondBean : classifySecondBeans) {
			classifyItems.add(classifySecondBean);
		}
		// The first non-empty result creates the adapter and attaches it. After that, only
		// notifications are needed.
		if (allClassifyAdapter == null) {
			allClassifyAdapter = new AllClassifyAdapter(this, classifyItems);
			listView.setAdapter(allClassifyAdapter);
		} else {
			allClassifyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据时间,价格，销量，评论排序获取商品
	 * @param textView
	 * @param textSource
	 * @param category_id
	 * @param psize
	 * @param p
	 * @param order
	 * @param sort
	 */
	private void sortPort(TextView textView,int textSource,String category_id,String psize, String p ,String order,String sort){
		// Sets the arrow only on the tapped header. Other headers keep whatever arrow they showed
		// before, and only their colour is reset.
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, textSource, 0);
		requestNet(category_id,psize,p,order, sort,my_lng+"",my_lat+"");
	}
	/**
	 * 分类设置选中字体的颜色
	 */
	private void sortTextView(View v, TextView textView,TextView textView2,TextView textView3,TextView textView4,TextView textView5){
		// The resources are looked up through the tapped view. The first four views are painted
		// black and the fifth red.
		textView.setTextColor(v.getResources().getColor(R.color.font_black));
		textView2.setTextColor(v.getResources().getColor(R.color.font_black));
		textView3.setTextColor(v.getResources().getColor(R.color.font_black));
		textView4.setTextColor(v.getResources().getColor(R.color.font_black));
		textView5.setTextColor(v.getResources().getColor(R.color.style_red));
	}

}
