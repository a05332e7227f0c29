/*
 * Lists the past draws for the goods_id and period_count passed in the launching intent. Results
 * come as pages of 10 from a POST request, and Gson parses each JSON reply. Page 1 replaces the
 * shown list and later pages are appended to it. Resume and pull-down reload from page 1, pull-up
 * asks for the next page, and a failed request steps the page counter back. Tapping a row opens
 * AcLootingTreasureDetails for that row's goods and period.
 */
package com.garteno.jxqz.activity.yyg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.WinHistoryBean;
import com.garteno.jxqz.http.response.WinHistoryResponse;
import com.garteno.jxqz.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2{

	   /**
	    * One-based page number sent as "p"; requestRecommendNet and setListView both read it.
	    */
	   private int currentPage = 1;
	   
	   private String period_count;
	   
	   private String goods_id;  
	   
	   /**
	    * Shared with the adapter and changed in place, so the adapter's reference stays valid
	    * across reloads.
	    */
	   private List<WinHistoryBean> detailList = new ArrayList<WinHistoryBean>();
	   /**
	    * Built on the first non-empty page, then reused through notifyDataSetChanged.
	    */
	   private CommonAdapter<WinHistoryBean> adapter;
	   private MyListView my_detail;
	   private PullToRefreshScrollView pull_refresh_scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_win_history);
		setTitle("往期揭晓");
		
		my_detail = (MyListView) findViewById(R.id.my_detail);
		my_detail.setOnItemClickListener(this);
		
		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pull_refresh_scrollview.setOnRefreshListener(this);
		
		
	   // If an extra is missing, its field stays null and is sent as a null value in the request
	   // params.
	   try {
		   period_count = getIntent().getStringExtra("period_count");
		   goods_id = getIntent().getStringExtra("goods_id");
   	} catch (Exception e) {
   		e.printStackTrace();
   	}
	
	  
	}
	
	 @Override
		protected void onResume() {
		    super.onResume();
		    // Runs on every resume, including the first show and returns from the detail screen, and
		    // reloads from page 1, so the list is replaced rather than appended to.
		    currentPage = 1;
		    requestRecommendNet();
		    // Analytics page tracking; onPause ends the same page name.
		    MobclickAgent.onPageStart("明细");
			MobclickAgent.onResume(this);
			
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("明细"); 
			MobclickAgent.onPause(this);
			  
		}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Page 1 makes setListView clear the old rows before adding the new ones.
		currentPage = 1;
		//走数据请求
		requestRecommendNet();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Incremented before the request so that onError can step it back on failure.
		currentPage ++;
		requestRecommendNet();
	}
	
	private void requestRecommendNet() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "Oybuy");
		params.put("class", "HistoryAnc");
		params.put("sign", "123456");
		params.put("period_count", period_count);
		params.put("goods_id", goods_id);
		// Page size: each request asks for 10 rows.
		params.put("psize", "10");
		params.put("p", currentPage+"");
		
		getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {

					@Override
					public void onNext(String result) {
						cancelLoadingDialog();
						// Any exception while parsing or binding is caught and printed, so a bad
						// reply does not crash the screen.
						try {
							getDataNewNet(result);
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
						// A failed page 3 leaves currentPage at 2, so the next pull-up asks for
						// page 3 again; page 1 never drops below 1.
						if (currentPage > 1) {
							currentPage--;
						}
						// Stops the pull indicator, which otherwise keeps spinning after a
						// failure.
						pull_refresh_scrollview.onRefreshComplete();
					
					}

				});

	}
	
	private void getDataNewNet(String result) {
		if (result != null) {
			Gson gson = new Gson();
			WinHistoryResponse response = gson.fromJson(result, new TypeToken<WinHistoryResponse>() {
			}.getType());
			// Status "0" means success; any other status shows the server's msg as a toast.
			if ("0".equals(response.getStatus())) {
				// An empty page only shows a "no more data" toast and leaves the current rows as
				// they are.
				if(response.getData().getList() != null&&response.getData().getList().size()>0){
				setListView(response.getData().getList());
				}else{
					Toast.makeText(WinHistoryActivity.this, "已没有更多数据", Toast.LENGTH_LONG).show();
				}
				pull_refresh_scrollview.onRefreshComplete();
			} else {
				Toast.makeText(WinHistoryActivity.this, response.getMsg(),
						Toast.LENGTH_LONG).show();
				pull_refresh_scrollview.onRefreshComplete();
			}
		} else {
			Toast.makeText(WinHistoryActivity.this, "连接超时", Toast.LENGTH_LONG)
					.show();
			pull_refresh_scrollview.onRefreshComplete();
		}
		pull_refresh_scrollview.onRefreshComplete();
	}
	
	public void setListView(List<WinHistoryBean> beanslisIfwin) {
		// On page 1 the old rows are cleared first, so refreshes do not duplicate entries.
		if (currentPage == 1) {
			detailList.clear();
		}
		for (WinHistoryBean bean : beanslisIfwin) {
			detailList.add(bean);
		}
		if (adapter == null) {
			adapter = new CommonAdapter<WinHistoryBean>(this, detailList, R.layout.item_win_history) {
						// Fills each row's texts; the phone mask keeps characters 0 to 2 and the
						// last four, so an 11-character value becomes three characters, four
						// asterisks and four characters.
						@Override
						public void convert(ViewHolder holder, WinHistoryBean bean) {
							((TextView) holder.getView(R.id.tv_item_win_history_number)).setText("第"+bean.getPeriod_count()+"期");
							((TextView) holder.getView(R.id.tv_item_win_history_time)).setText("揭晓时间："+bean.getAnc_time());
							// 手机号只显示前三位和后四位
							((TextView) holder.getView(R.id.tv_item_win_history_lucky_user)).setText("幸运用户："+bean.getReward_phone().substring(0, 3)+"****"+bean.getReward_phone().substring(bean.getReward_phone().length()-4,bean.getReward_phone().length()));
							((TextView) holder.getView(R.id.tv_item_win_history_lucky_number)).setText("幸运号码："+bean.getLucky_no());
							((TextView) holder.getView(R.id.tv_item_win_history_people_number)).setText("幸运人数："+bean.getUser_partin_count()+"次");
							
						}
			};
			my_detail.setAdapter(adapter);
		} else {
			// For later pages the existing adapter already holds detailList, so a notify is enough
			// to show the appended rows.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  // The clicked position indexes detailList directly to find that row's goods_id and
		  // period_count.
		  Intent intent = new Intent(this,AcLootingTreasureDetails.class);
		 intent.putExtra("goods_id", detailList.get(position).getGoods_id());
		 intent.putExtra("period_count", detailList.get(position).getPeriod_count());
		 startActivity(intent);
		 
	}

}
