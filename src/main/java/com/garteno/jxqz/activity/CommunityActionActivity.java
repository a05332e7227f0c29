/*
 * Shows a paginated, two-column list of community activities for the store whose id arrives in the
 * "store_id" extra. requestNet posts the page number and store to the server, and getDataFromNet
 * parses the reply with Gson, records the server's current page and hands the items to
 * initAdapter. initAdapter clears the shared infoBean list on page 1 and appends on later pages.
 * Further pages are fetched through BaseActivity's getPages and getCurPage once
 * initLoadMoreRefreshRecyclerView has wired up the refresh layout. After onDestroy has nulled
 * refreshLayout, late responses are dropped.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ActionRecycleViewAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.ActionInfoBean;
import com.garteno.jxqz.http.response.ActionListResponse;
import com.garteno.jxqz.listener.CommunityActionRecyclerViewListener;
import com.garteno.jxqz.listener.RecyclerItemClickListener;
import com.garteno.jxqz.utils.SpacesItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.manager.AnimRFStaggeredGridLayoutManager;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityActionActivity extends BaseActivity {

	private com.sch.rfview.AnimRFRecyclerView mRecyclerView;
	private SwipeRefreshLayout refreshLayout;
	private ActionRecycleViewAdapter actionRecycleViewAdapter;
	/**
	 * The same list instance is handed to the adapter and to the item-click listener, so both see
	 * items appended later.
	 */
	private List<ActionInfoBean> infoBean = new ArrayList<ActionInfoBean>();
	private LoadingDialog loadingDialog;
	private View footView;
	private String store_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_action);
		initView();
        setTitle("社区活动");
		// Two columns, laid out vertically.
		AnimRFStaggeredGridLayoutManager staggeredGridLayoutManager = new AnimRFStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
		// The footer is inflated without a parent and attached through the recycler's addFootView.
		footView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
		//增加FootView
		mRecyclerView.addFootView(footView);
		// Refreshing is turned off until the first response arrives; getDataFromNet turns it back
		// on.
		setIsRefresh(false);
		//请求网络
		try {
			// The first request always asks for page "1" for this store.
			store_id = getIntent().getStringExtra("store_id");
			requestNet("1",store_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

        //RecyclerView 增加分割线
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        mRecyclerView.addItemDecoration(decoration);

		// Item taps are resolved against infoBean by CommunityActionRecyclerViewListener.
		mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(CommunityActionActivity.this,
				new CommunityActionRecyclerViewListener(CommunityActionActivity.this,infoBean))

		);
	}

	@Override
	public void showLoadingDialog() {
		// Each call creates a new cancelable dialog, and cancelLoadingDialog dismisses only the
		// most recent one.
		loadingDialog = new LoadingDialog(CommunityActionActivity.this);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	@Override
	public void cancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("社区活动");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("社区活动");
		MobclickAgent.onPause(this);
	}

	@Override
	protected boolean getPages(int pageNumber) {
		// Whenever the base class declines the page, no request is made.
		if (super.getPages(pageNumber) == false) {
			return false;
		}
		getDataServer();
		return true;
	}

	private void getDataServer() {
		requestNet(getCurPage() + "",store_id);
	}

	/**
	 * 请求活动列表数据
	 */
	int currentPage;
	/**
	 * Requests up to 10 activities ("psize") of page pagenumber; a loading dialog is shown first
	 * and closed in getDataFromNet.
	 */
	private void requestNet(String pagenumber,String store_id) {
		showLoadingDialog();
		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("app", "Activity");
		paramMap.put("class", "GetContent");
		paramMap.put("sign", "123456");
		paramMap.put("activity_type", "3");
		paramMap.put("psize", "10");
		paramMap.put("store_id", store_id);
		paramMap.put("p", pagenumber);
	    DataManager.getDataManager().
                loadPostJsonResponse("https://api.service.example/apiSafe2/", paramMap)
                .safeSubscribe (new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // After onDestroy has nulled refreshLayout, the response is ignored
                        // instead of touching released views.
                        if (refreshLayout == null) return;
                        getDataFromNet(s);
                    }
                });
	}

	/**
	 * 解析网络下载的Json数据
	 */
	private void getDataFromNet(String data) {
		if (data != null) {
			Gson gson = new Gson();
			ActionListResponse actionListResponse = gson.fromJson(data, new TypeToken<ActionListResponse>() {
			}.getType());
			if ("0".equals(actionListResponse.getStatus())) {
				if (actionListResponse.getData() != null) {
					// The page number comes from the server's reply, not from the request, and
					// decides in initAdapter whether the list is replaced or extended.
					currentPage = actionListResponse.getData().getCurrentpage();
					initAdapter(actionListResponse.getData().getInfo());
					ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "社区活动");
				} else {
					Toast.makeText(this, "请求无效", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, actionListResponse.getMsg(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
		}
		// Whatever the outcome, refreshing is re-enabled, the spinner stops and the dialog closes.
		setIsRefresh(true);
		refreshLayout.setRefreshing(false);
		cancelLoadingDialog();
	}

	/**
	 * 将数据加入列表并刷新
	 *
	 * @param data 信息集合数据列表
	 */
	private void initAdapter(List<ActionInfoBean> data) {
		// A null or empty page leaves the list as it was, even when it is page 1.
		if (data == null) return;
		if (data.size() == 0) {
			return;
		}
		if (currentPage == 1){
			infoBean.clear();
		}
		for (ActionInfoBean a : data) {
			infoBean.add(a);
		}

		//Adapter 已存在时只需通知数据变化
		if (actionRecycleViewAdapter == null) {
			// initView has already created the adapter, so this branch only runs if the field is
			// null.
			actionRecycleViewAdapter = new ActionRecycleViewAdapter(CommunityActionActivity.this, infoBean);
			mRecyclerView.setAdapter(actionRecycleViewAdapter);
		} else {
			actionRecycleViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化View,初始化内容Adapter适配器
	 * 初始化滑动刷新的布局
	 * 初始化Recycler Adapter和 RecyclerView的适配器
	 */
	private void initView() {
        mRecyclerView = (com.sch.rfview.AnimRFRecyclerView) findViewById(R.id.activity_community_action_recyclerView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_community_action_refreshLayout);
		actionRecycleViewAdapter = new ActionRecycleViewAdapter(CommunityActionActivity.this, infoBean);
		mRecyclerView.setAdapter(actionRecycleViewAdapter);
		// Hands the refresh layout and recycler to BaseActivity's pull-to-refresh and load-more
		// handling.
		initLoadMoreRefreshRecyclerView(refreshLayout, mRecyclerView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling refreshLayout is what makes pending responses return early in onNext.
		mRecyclerView = null;
		refreshLayout = null;
		actionRecycleViewAdapter = null;
		mRecyclerView = null;
		setContentView(R.layout.view_null);
	}
}
