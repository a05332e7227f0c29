/*
 * Shows a paged list of the current user's comment replies, loading page 1 with ten rows on create
 * and further pages through getPage. Each response is parsed with Gson in getDataFromNet, which
 * hands the rows to insertInformation. insertInformation accumulates the rows in contentListTotal,
 * clearing it when the server reports page "1". The adapter is built on the first non-empty page
 * and only notified after that. Every response, good or bad, releases the loading dialog, the
 * load-more footer and the refresh spinner.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.ReplyMessageBean;
import com.garteno.jxqz.http.bean.ReplyMessageInformationBean;
import com.garteno.jxqz.http.response.ReplyMessageResponse;
import com.garteno.jxqz.listener.ReplyMessageItemListener;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回复消息Activity
 *
 */
public class ReplyMessageActivity extends BaseActivity{

    private List<ReplyMessageInformationBean> contentList;
    private CommonAdapter<ReplyMessageInformationBean> adapter;
    private LoadMoreListView loadMoreListView;
    //    刷新的标志
    private String currentPage;
    //    缓存的数据
    private List<ReplyMessageInformationBean> contentListTotal = new ArrayList<>();
    //    存储最后的数据
    private ReplyMessageBean replyMessageBean;

    private LoadingDialog loadingDialog;

    /** 可下拉刷新的布局 **/
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_message);
        showLoadingDialog();
        setTitle(getString(R.string.reply_message_title));
        init();
    }

    @Override
    public void showLoadingDialog() {
        // Each call builds a new cancelable dialog and overwrites the field, so
        // cancelLoadingDialog dismisses only the latest one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void init() {
        loadMoreListView = (LoadMoreListView) findViewById(R.id.activity_reply_message_listView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_reply_message_swipeLayout);
        initPullToRefresh(swipeRefreshLayout, loadMoreListView);
        // The first argument is sent as the page size (psize) and the second as the page number
        // (p), so this asks for page 1 with 10 rows.
        requestNet(String.valueOf(10), "1");
    }

    @Override
    protected boolean getPage(int page) {
        // Returns false without a request when the base class rejects the page; otherwise the page
        // number to fetch comes from getCurPage.
        if (!super.getPage(page)) {
            return false;
        }
        requestNet(String.valueOf(10), String.valueOf(getCurPage()));
        return true;
    }

    private void requestNet(String page, String p) {
        Map<String ,String > replyMessageMap = new HashMap<>();
        replyMessageMap.put("app", "Bbs");
        replyMessageMap.put("class", "GetMyComment");
        replyMessageMap.put("sign", "123456");
        replyMessageMap.put("userid", User.getInstance().getUserid());
        replyMessageMap.put("psize", page);
        replyMessageMap.put("p", p);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", replyMessageMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataFromNet(json);
            }
        });
    }


    private void getDataFromNet(String json) {
        ReplyMessageResponse replyMessageResponse;
        if(json!=null){
            replyMessageResponse = new Gson().fromJson(json, new TypeToken<ReplyMessageResponse>(){}.getType());
            if("0".equals(replyMessageResponse.getStatus())){
                if(replyMessageResponse.getData().getInfo()!=null){
                    // currentPage is set here, before insertInformation runs, because that method
                    // reads it.
                    currentPage = replyMessageResponse.getData().getCurrentpage();
                    replyMessageBean = replyMessageResponse.getData();
                    contentList = replyMessageBean.getInfo();
                    insertInformation(contentList);
                }else{
                    // A missing info list is passed on as an empty list, so insertInformation
                    // returns early and the rows shown so far stay.
                    contentList = new ArrayList<>();
                    insertInformation(contentList);
                    loadMoreListView.setIsEnableLoad(true);
                }
            }else{
                Toast.makeText(this, "请求超时", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this, "请求超时", Toast.LENGTH_LONG).show();
        }
        // These steps run after every parsed or null response, so the dialog, the footer and the
        // spinner are never left active.
        cancelLoadingDialog();
        loadMoreListView.onLoadComplete();
        setIsRefresh(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 数据的插入
     */
    private void insertInformation(List<ReplyMessageInformationBean> contentList) {
        if(contentList == null){
            return;
        }
        if(contentList.size() == 0){
            return;
        }
        // A response for page "1" replaces the accumulated rows, and any other page appends to
        // them; an empty page returns above and changes nothing.
        if(currentPage.equals("1")){
            contentListTotal.clear();
        }
        for (ReplyMessageInformationBean obj : contentList) {
            contentListTotal.add(obj);
        }
        // The adapter is created on the first non-empty page and wraps contentListTotal; later
        // pages append to that list and only notify.
        if(adapter==null){
            initData();
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        // The item listener gets the ReplyMessageBean of the page that created the adapter.
        loadMoreListView.setOnItemClickListener(new ReplyMessageItemListener(this,replyMessageBean));
        adapter = new CommonAdapter<ReplyMessageInformationBean>(this,contentListTotal,R.layout.item_reply_message) {
            @Override
            public void convert(ViewHolder holder, ReplyMessageInformationBean replyMessageInformationBean) {
                holder.setText(R.id.item_reply_message_title_textView,replyMessageInformationBean.getTitle() );
                holder.setText(R.id.item_reply_message_content_textView,replyMessageInformationBean.getContent());
                holder.setText(R.id.item_reply_message_comment_textView,String.valueOf(replyMessageInformationBean.getCommentcount()));
                holder.setText(R.id.item_reply_message_date_textView, replyMessageInformationBean.getCtime());
            }
        };
        loadMoreListView.setAdapter(adapter);
    }
}
