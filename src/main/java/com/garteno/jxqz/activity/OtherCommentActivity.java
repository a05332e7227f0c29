/*
 * Shows another user's comments in a list. init reads the user id from the "otherId" intent extra
 * and posts one request. The JSON reply is parsed with Gson, and its items are handed to a new
 * OtherCommentAdapter set on the ListView. A loading dialog is shown before the request and
 * dismissed once the reply has been handled. Page start and end are reported to MobclickAgent in
 * onResume and onPause.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.OtherCommentAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.MyCommentNewsBean;
import com.garteno.jxqz.http.response.MyCommentNewsResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 对方评论
 */
public class OtherCommentActivity extends BaseActivity {

    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the most recently shown dialog so cancelLoadingDialog can dismiss it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_comment);
        setTitle(getString(R.string.other_comment_title));
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TA的评论");
        MobclickAgent.onResume(OtherCommentActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TA的评论");
        MobclickAgent.onPause(OtherCommentActivity.this);
    }

    private void init() {
        listView = (ListView) findViewById(R.id.activity_other_comment_list);
        Intent intent = getIntent();
        requestNet(intent.getStringExtra("otherId"));
    }

    /**
     * Builds a fresh dialog on each call and overwrites the field, so cancelLoadingDialog can only
     * reach the latest one.
     */
    @Override
    public void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        // The null check covers a call made before any dialog was shown.
        if (null != loadingDialog) loadingDialog.dismiss();
    }

    /**
     * 网络
     * @param otherId
     */
    private void requestNet(String otherId) {
        showLoadingDialog();
        // A fresh local map is built for each call, so no keys carry over between requests.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Comment");
        map.put("class", "GetFavorites2");
        map.put("type", "1");
        map.put("userid", otherId);
        map.put("sign", "123456");
        map.put("listtype", "other");
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    /**
     * 数据
     * @param data
     */
    private void getDataFromNet(String data) {
        // A null reply is reported as a timeout. A parsed reply changes the list only when its
        // status is "0"; any other status leaves the current adapter in place.
        if (null != data) {
            MyCommentNewsResponse myCommentNews = new MyCommentNewsResponse();
            myCommentNews = new Gson().fromJson(data, new TypeToken<MyCommentNewsResponse>() {
            }.getType());
            if ("0".equals(myCommentNews.getStatus())) {            //0 数据请求成功
                if (null != myCommentNews.getData()) {
                    List<MyCommentNewsBean> listCommentNews = myCommentNews.getData();
                    OtherCommentAdapter otherCommentAdapter = new OtherCommentAdapter(
                            OtherCommentActivity.this,
                            listCommentNews,
                            R.layout.item_my_collect_information,
                            this
                    );
                    listView.setAdapter(otherCommentAdapter);
                } else {
                    // A success with no data still sets an adapter over an empty list, so the
                    // screen shows no items rather than stale ones.
                    List<MyCommentNewsBean> listCommentNews = new ArrayList<>();
                    OtherCommentAdapter otherCommentAdapter = new OtherCommentAdapter(
                            OtherCommentActivity.this,
                            listCommentNews,
                            R.layout.item_my_collect_information,
                            this
                    );
                    listView.setAdapter(otherCommentAdapter);
                }
            } else {
                Toast.makeText(OtherCommentActivity.this,"222222",Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(OtherCommentActivity.this,"连接超时",Toast.LENGTH_LONG).show();
        }
        // Reached after every branch, so the loading dialog closes whether the reply succeeded,
        // failed or was null.
        cancelLoadingDialog();
    }
}
