/*
 * Shows a paged, pull-to-refresh list of news articles for one category and opens an article's
 * detail screen on tap. The category id comes from the launching intent, and each request posts
 * the page number and that category. Each parsed response either replaces the list, for page 1, or
 * is appended to it for later pages. The base activity drives paging through getPage and
 * getCurPage, while one list and one adapter hold every page loaded so far. Every resume reloads
 * page 1, so coming back from a detail screen refreshes the list.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.AListData;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.response.SimplePeopleNewResponse;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimplePeopleNewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView listView;
    private Bundle bundle;
    /**
     * c_id is the category sent with every request. currentPage is the page number of the last
     * response that arrived, which setListView uses to decide whether to clear the list.
     */
    private String c_id, currentPage;
    /**
     * Holds rows across pages. The adapter is bound to this same list, so it must be changed in
     * place and never replaced.
     */
    private List<AListData> listInfo = new ArrayList();
    private CommonAdapter<AListData> adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_layout_simple_new);
        this.setTitle("便民资讯");

        // If the intent carries no extras, the exception is caught and c_id stays null.
        try {
            this.bundle = this.getIntent().getExtras();
            this.c_id = this.bundle.getString("c_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.init();
    }

    protected void onResume() {
        super.onResume();
        // Page 1 is requested on every resume, so returning from an article reloads the first page
        // and drops any later pages.
        this.requestNet("1", this.c_id);
        MobclickAgent.onPageStart("便民资讯"); //统计页面
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("便民资讯"); //保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    private void init() {
        this.swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.activity_search_result_swipe);
        this.listView = (LoadMoreListView) this.findViewById(R.id.activity_search_result_listView);
        this.initPullToRefresh(this.swipeRefreshLayout, this.listView);
        // Refresh stays disabled until the first response has been handled, when getDataFromNet
        // turns it on.
        this.setIsRefresh(false);
    }

    /**
     * Called by the base paging logic. The next page is fetched only when the base class accepts
     * the request number, and true is returned once that fetch has started.
     */
    protected boolean getPage(int requestNum) {
        return !super.getPage(requestNum) ? false : this.getDataServer();
    }

    private boolean getDataServer() {
        int page = this.getCurPage();
        this.requestNet("" + page, this.c_id);
        return true;
    }

    /**
     * Each page holds at most 10 rows. curPage is stored only when a response arrives, so the
     * earlier page number stays in effect until then.
     */
    public void requestNet(final String curPage, String c_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Article");
        map.put("class", "GetCList");
        map.put("sign", "123456");
        map.put("psize", "10");
        map.put("p", curPage);
        map.put("c_id", c_id);
        DataManager.getDataManager().loadPostJsonResponse("https://api.service.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            public void onNext(String response) {
                SimplePeopleNewActivity.this.currentPage = curPage;
                SimplePeopleNewActivity.this.getDataFromNet(response);
            }
        });
    }

    /**
     * Turns a raw response into rows and, whatever the outcome, ends by clearing the load-more and
     * refresh indicators.
     */
    private void getDataFromNet(String response) {
        List list;
        if (response != null) {
            SimplePeopleNewResponse simplePeopleNewResponse = (SimplePeopleNewResponse) (new Gson()).fromJson(response, new TypeToken<SimplePeopleNewResponse>() {
            }.getType());
            // A status of "0" means success. Any other status shows the server's message instead.
            if ("0".equals(simplePeopleNewResponse.getStatus())) {
                if (simplePeopleNewResponse.getData().getList() != null && simplePeopleNewResponse.getData().getList().size() > 0) {
                    list = simplePeopleNewResponse.getData().getList();
                } else {
                    // An empty or missing page still goes through setListView as an empty list, so
                    // a page-1 reload with no rows still clears the old ones.
                    list = new ArrayList();
                    this.listView.setIsEnableLoad(true);
                }

                this.setListView(list);
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "社区资讯");
            } else {
                Toast.makeText(this, simplePeopleNewResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

        this.listView.onLoadComplete();
        this.swipeRefreshLayout.setRefreshing(false);
        this.setIsRefresh(true);
    }

    public void setListView(List<AListData> data) {
        // For example, after pages 1 and 2 of 10 rows each, the list holds 20. A new page-1
        // response clears it and leaves 10.
        if (this.currentPage.equals("1")) {
            this.listInfo.clear();
        }

        for (AListData aListData : data) {
            this.listInfo.add(aListData);
        }

        // The no-more-data dialog appears only when no rows are held at all, for example when page
        // 1 comes back empty.
        if (this.listInfo.size() == 0) {
            (new AutoDialog(this)).setContent("没有更多数据").setOnDismiss(true, this).show();
        }

        // The adapter is created once around listInfo. Later calls only notify it, because its
        // backing list was changed in place.
        if (this.adapter == null) {
            this.adapter = new CommonAdapter<AListData>(this, this.listInfo, R.layout.item_simple_people_new) {
                // Empty text fields are set to a single space rather than skipped, so a recycled
                // row never keeps another item's text.
                public void convert(ViewHolder holder, AListData aListData) {
                    if (!StringUtil.isEmpty(aListData.getTitle())) {
                        holder.setText(R.id.item_history_message_content_textView, aListData.getTitle());
                    } else {
                        holder.setText(R.id.item_history_message_content_textView, " ");
                    }

                    if (!StringUtil.isEmpty(aListData.getSubtitle())) {
                        holder.setText(R.id.item_history_message_content_memo, aListData.getSubtitle());
                    } else {
                        holder.setText(R.id.item_history_message_content_memo, " ");
                    }

                    ImageView imageView = (ImageView) holder.getView(R.id.iv_activity_pic);
                    ImageLoader.displayImage(aListData.getImage(), imageView);
                    if (!StringUtil.isEmpty(aListData.getComment_count())) {
                        // Counts are shown as received with a suffix added, so "12" becomes
                        // "12评论".
                        holder.setText(R.id.tv_comment, aListData.getComment_count() + "评论");
                    } else {
                        holder.setText(R.id.tv_comment, " ");
                    }

                    if (!StringUtil.isEmpty(aListData.getAgree_count())) {
                        holder.setText(R.id.item_history_message_date_textView, aListData.getAgree_count() + "阅读");
                    } else {
                        holder.setText(R.id.item_history_message_date_textView, " ");
                    }

                }
            };
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }

        this.listView.setOnItemClickListener(this);
    }

    /**
     * position is used directly as an index into listInfo to pick the article id and title passed
     * to the detail screen.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, InformationParticularsAllActivity.class);
        intent.putExtra("content_id", this.listInfo.get(position).getContent_id());
        intent.putExtra("subtitle", this.listInfo.get(position).getTitle());
        this.startActivity(intent);
    }
}
