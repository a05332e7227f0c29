/*
 * Shows a paged list of another user's posts, with pull-to-refresh and load-more. The user id,
 * name and avatar come from intent extras. init wires the swipe layout and list into the base
 * class and requests page 1 with 10 items; later pages come through the getPage override. Each
 * reply is parsed with Gson and its items are appended to contentListTotal, which is cleared when
 * the reply reports page 1. One adapter is created over that list and afterwards only notified,
 * and each handled reply ends by resetting the load-more and refresh indicators and closing the
 * loading dialog.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.OtherInvitationAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.MyInvitationBean;
import com.garteno.jxqz.http.bean.MyInvitationImageBean;
import com.garteno.jxqz.http.bean.MyInvitationInformationBean;
import com.garteno.jxqz.http.bean.MyInvitationResponse;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * TA的帖子
 */
public class OtherInvitationActivity extends BaseActivity {

    private LoadingDialog loadingDialog;
    private LoadMoreListView loadMoreListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Data from the last successful reply; insertInformation reads its current page to decide
     * whether to clear the accumulated list.
     */
    private MyInvitationBean myInvitationBean;
    private CommonAdapter<MyInvitationInformationBean> adapter;
    private List<MyInvitationInformationBean> contentList;
    private List<MyInvitationImageBean> pictureList = new ArrayList<>();
    /**
     * Items accumulated across pages; it is passed to the adapter once, and later pages only
     * notify the adapter.
     */
    private List<MyInvitationInformationBean> contentListTotal = new ArrayList<>();
    private String othersId, name, avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_invitation);
        showLoadingDialog();
        // Reading the extras is wrapped in try, so a failure leaves the fields null instead of
        // ending onCreate.
        try {
            Intent intent = getIntent();
            othersId = intent.getStringExtra("otherId");
            name = intent.getStringExtra("name");
            avatar = intent.getStringExtra("avatar");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(getString(R.string.other_invitation_title));
        // The refresh flag is set false before the first load and set back to true after each
        // reply in getDataFromNet.
        setIsRefresh(false);
        init();
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        if (null != loadingDialog) loadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TA的帖子列表");
        MobclickAgent.onResume(OtherInvitationActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TA的帖子列表");
        MobclickAgent.onPause(OtherInvitationActivity.this);
    }

    private void init() {
        loadMoreListView = (LoadMoreListView) findViewById(R.id.activity_other_invitation_listView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_other_invitation_swipeLayout);
        initPullToRefresh(swipeRefreshLayout, loadMoreListView);
        // Page 1 with size 10; getPage also sends size 10, so the pages line up.
        requestNet(othersId, "1", String.valueOf(10));
    }

    @Override
    protected boolean getPage(int page) {
        if (!super.getPage(page)) return false;

        requestNet(othersId, String.valueOf(getCurPage()), String.valueOf(10));
        return true;
    }

    /**
     * 列表
     *
     * @param otherId
     * @param pCurrent
     * @param pCount
     */
    private void requestNet(String otherId, String pCurrent, String pCount) {
        // Built fresh per call, so the page and size of one request never carry into another.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bbs");
        map.put("class", "GetUserList");
        map.put("sign", "123456");
        map.put("userid", othersId);
        map.put("p", pCurrent);
        map.put("psize", pCount);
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
     *
     * @param response
     */
    private void getDataFromNet(String response) {
        if (null != response) {
            MyInvitationResponse myInvitationResponse = new Gson().fromJson(response, new TypeToken<MyInvitationResponse>() {
            }.getType());
            // Status "0" is success. Any other status, like a null reply, only shows a timeout
            // toast, and the list keeps its items.
            if ("0".equals(myInvitationResponse.getStatus())) {
                if (null != myInvitationResponse.getData().getInfo()) {
                    myInvitationBean = myInvitationResponse.getData();
                    contentList = myInvitationBean.getInfo();
                    insertInformation(contentList);
                    loadMoreListView.onLoadComplete();
                } else {
                    // With no info list, an empty list is passed, which insertInformation ignores,
                    // so earlier pages stay on screen.
                    contentList = new ArrayList<>();
                    insertInformation(contentList);
                }
            } else {
                Toast.makeText(OtherInvitationActivity.this, "请求超时", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(OtherInvitationActivity.this, "请求超时", Toast.LENGTH_LONG).show();
        }

        // Runs after every branch, so the load-more footer, refresh spinner and loading dialog are
        // all reset once a reply is handled.
        loadMoreListView.onLoadComplete();
        setIsRefresh(true);
        swipeRefreshLayout.setRefreshing(false);
        cancelLoadingDialog();
    }

    /**
     * 判断
     *
     * @param contentList
     */
    private void insertInformation(List<MyInvitationInformationBean> contentList) {
        // Null or empty pages return before anything changes, so an empty reply never clears the
        // list, even for page 1.
        if (contentList == null) {
            return;
        }
        if (contentList.size() == 0) {
            return;
        }

        // Page 1 replaces everything and other pages append; the page number comes from the reply,
        // not the request. For example, page 1 with 10 items leaves 10 in the total, then page 2
        // with 4 items makes 14.
        if (myInvitationBean.getCurrentpage() == 1) {
            contentListTotal.clear();
        }
        for (MyInvitationInformationBean value : contentList) {
            contentListTotal.add(value);
        }

        // The adapter is created on the first non-empty page and bound once; later pages only call
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new OtherInvitationAdapter(
                    OtherInvitationActivity.this,
                    contentListTotal,
                    R.layout.item_other_invitation,
                    pictureList,
                    name,
                    avatar
            );
            loadMoreListView.setAdapter((OtherInvitationAdapter) adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
