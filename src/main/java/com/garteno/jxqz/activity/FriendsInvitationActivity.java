/*
 * Shows a paged, pull-to-refresh list of friends' posts fetched from the server. init wires the
 * list and swipe layout through the base class and then requests page 1 with a page size of 10.
 * Later pages come through getPage, which first asks the base class for permission. Each JSON
 * reply goes through getDataFromNet to insertInformation, which appends to contentListTotal,
 * clearing it first when the server reports current page "1". The adapter is created once and only
 * notified afterwards, and every reply ends by resetting the load-more, refresh and dialog state.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.FriendsInvitationBean;
import com.garteno.jxqz.http.bean.FriendsInvitationImageBean;
import com.garteno.jxqz.http.bean.FriendsInvitationInformationBean;
import com.garteno.jxqz.http.response.FriendsInvitationAdapter;
import com.garteno.jxqz.http.response.FriendsInvitationResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendsInvitationActivity extends BaseActivity {

    /**
     * Created on the first non-empty page as a FriendsInvitationAdapter over contentListTotal, so
     * that list instance must never be replaced, only changed in place.
     */
    private CommonAdapter<FriendsInvitationInformationBean> adapter;
    private List<FriendsInvitationInformationBean> contentList;
    private List<FriendsInvitationImageBean> pictureList = new ArrayList<>();
    private FriendsInvitationBean friendsInvitationBean;
    /**
     * Rows from all pages loaded so far; emptied only when a reply says its current page is "1".
     */
    private List<FriendsInvitationInformationBean> contentListTotal = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private LoadMoreListView loadMoreListView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_invitation);
        setTitle(getString(R.string.friends_invitation));
        // Pull-to-refresh stays off until the first reply arrives; getDataFromNet turns it back
        // on.
        setIsRefresh(false);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("好友帖子"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("好友帖子");
        MobclickAgent.onPause(this);
    }

    private void init() {
        loadMoreListView = findViewById(R.id.activity_friends_invitation_listView);
        swipeRefreshLayout = findViewById(R.id.activity_friends_invitation_swipeLayout);
        initPullToRefresh(swipeRefreshLayout,loadMoreListView);
        requestNet(String.valueOf(10), "1");
    }

    @Override
    public void showLoadingDialog() {
        // Each call builds a new dialog, and cancelLoadingDialog dismisses only the most recent
        // one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected boolean getPage(int pageNum) {
        // When the base class refuses the page, no request is sent and false is passed back.
        boolean value = super.getPage(pageNum);
        if (!value) {
            return false;
        }
        // Requests whatever page the base class has moved to, still 10 rows per page.
        requestNet(String.valueOf(10), String.valueOf(getCurPage()));
        return true;
    }

    private void requestNet(String psize, String p) {
        showLoadingDialog();
        HashMap<String, String> parames = new HashMap<>();
        parames.put("app", "Bbs");
        parames.put("class", "GetFrendList2");
        parames.put("sign", "123456");
        parames.put("userid", User.getInstance().getUserid());
        parames.put("psize", psize);
        parames.put("p", p);
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", parames).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String model) {
        if (model != null) {
            FriendsInvitationResponse response = new Gson().fromJson(model, new TypeToken<FriendsInvitationResponse>() {
            }.getType());
            // Status "0" is success; any other status, like a null body, shows the same toast.
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null && response.getData().getInfo() != null) {
                    friendsInvitationBean = response.getData();
                    contentList = friendsInvitationBean.getInfo();
                    insertInformation(contentList);
                    loadMoreListView.onLoadComplete();
                } else {
                    // An empty list makes insertInformation return at once, so rows already shown
                    // stay.
                    contentList = new ArrayList<>();
                    insertInformation(contentList);
                }
            } else {
                Toast.makeText(FriendsInvitationActivity.this, "请求超时", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(FriendsInvitationActivity.this, "请求超时", Toast.LENGTH_LONG).show();
        }
        // Runs for every outcome, so the load-more footer, refresh spinner and dialog never stay
        // stuck.
        loadMoreListView.onLoadComplete();
        setIsRefresh(true);
        swipeRefreshLayout.setRefreshing(false);
        cancelLoadingDialog();
    }

    private void insertInformation(List<FriendsInvitationInformationBean> contentList) {
        if (contentList == null) {
            return;
        }
        if (contentList.size() == 0) {
            return;
        }
        // friendsInvitationBean is non-null here, because a non-empty list can only come from a
        // reply whose data was stored first.
        if ("1".equals(friendsInvitationBean.getCurrentpage())) {
            contentListTotal.clear();
        }
        for (FriendsInvitationInformationBean friendsInvitationInformationBean : contentList) {
            contentListTotal.add(friendsInvitationInformationBean);
        }
        if (null == adapter) {
            adapter = new FriendsInvitationAdapter(FriendsInvitationActivity.this, contentListTotal, R.layout.item_friends_invitation, pictureList);
            loadMoreListView.setAdapter((FriendsInvitationAdapter) adapter);
        } else {
            // Later pages changed the shared list in place, so a notify is enough.
            adapter.notifyDataSetChanged();
        }
    }

}
