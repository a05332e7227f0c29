/*
 * Lists the user's own posted items, ten per page, from the MyDynamic endpoint, and lets one item
 * at a time be swiped open. requestNet records which page was asked for when the response arrives.
 * getDataFromNet then parses the JSON with Gson, and setListView either replaces the list for page
 * 1 or appends later pages. Further pages come through the base class's getPage hook, and
 * setIsRefresh stays false until a response has been handled. Open swipe views are tracked in
 * unClosedSwipeViews, which is also handed to the adapter and the scroll listener.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyActiveAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.dialog.SelectvideoDialog;
import com.garteno.jxqz.http.bean.MyActiveBean;
import com.garteno.jxqz.http.response.MyActiveResponse;
import com.garteno.jxqz.listener.SwipeViewOnScrollListener;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.garteno.jxqz.view.SwipeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyActiveActivity extends BaseActivity implements View.OnClickListener,
        SwipeView.OnSwipeStatusChangeListener {

    private ImageView phoneImageView,ivBack;
    private SwipeRefreshLayout swipe;
    private LoadMoreListView listView;
    private String currentPage;
    /**
     * Page number sent with the request whose response is being handled.
     */
    private String requestedPage;
    /**
     * Backing list shared with the adapter; setListView changes it in place rather than replacing
     * it, because the adapter holds this reference.
     */
    private List<MyActiveBean> letterEntityList = new ArrayList<>();
    private MyActiveAdapter adapter;
    /**
     * Swipe views that are currently open; onOpen adds to it, onClose removes from it.
     */
    private ArrayList<SwipeView> unClosedSwipeViews;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_active);
        setTitle("我要爆料");
        setIsRefresh(false);
        phoneImageView = (ImageView) findViewById(R.id.head_share_imageView);
        phoneImageView.setImageResource(R.drawable.active_photo);
        phoneImageView.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.fact_back);
        listView = (LoadMoreListView) findViewById(R.id.activity_my_collect_listView);
        swipe = (SwipeRefreshLayout) findViewById(R.id.activity_my_order_swipeRefreshLayout);
        unClosedSwipeViews = new ArrayList<>();
        listView.setOnScrollListener(new SwipeViewOnScrollListener(unClosedSwipeViews));
        requestNet("10", "1");
        initPullToRefresh(swipe, listView);
        unClosedSwipeViews = new ArrayList<>();


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的动态");
        MobclickAgent.onPause(this);
    }

    /**
     * 展示加载对话框
     */
    @Override
    public void showLoadingDialog() {
        // A new dialog is built on each call and only the latest is kept, so cancelLoadingDialog
        // dismisses that one; the user can also cancel it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    @Override
    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_share_imageView:
                SelectvideoDialog selectImageAndVideoDialog = new SelectvideoDialog(MyActiveActivity.this, true);
                selectImageAndVideoDialog.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is requested every time the screen comes forward, so returning to it reloads the
        // list from the start.
        requestNet("10", "1");
        listView.setOnScrollListener(new SwipeViewOnScrollListener(unClosedSwipeViews));
        MobclickAgent.onPageStart("我的动态");
        MobclickAgent.onResume(this);
    }

    @Override
    protected boolean getPage(int currentPage) {
        // The next page is fetched only when the base class returns true; otherwise this returns
        // false without making a request.
        boolean isLastPage = super.getPage(currentPage);
        if (!isLastPage) {
            return false;
        }
        getDataServer();
        return true;
    }

    private void getDataServer() {
        // The page number comes from the base class's getCurPage and is sent as a string.
        requestNet("10", getCurPage() + "");
    }

    public void setListView(List<MyActiveBean> activeList) {
        // A null list shows the ivBack view and hides the list container instead of filling the
        // list.
        if (activeList == null){
            ivBack.setVisibility(View.VISIBLE);
            swipe.setVisibility(View.GONE);
            return;
        }
            ivBack.setVisibility(View.GONE);
            swipe.setVisibility(View.VISIBLE);

        // An empty page returns before the clear, so a page "1" response with no items leaves the
        // previous entries in place.
        if (activeList.size() == 0) {
            return;
        }
        // The list is cleared only when the requested page is "1". Any exception thrown
        // here is caught in getDataFromNet.
        if ("1".equals(requestedPage)) {
            letterEntityList.clear();
        }
        for (MyActiveBean page : activeList) {
            letterEntityList.add(page);
        }
        // The adapter is created on the first non-empty page with the shared list; later pages
        // only notify it.
        if (adapter == null) {
            adapter = new MyActiveAdapter(MyActiveActivity.this, letterEntityList, unClosedSwipeViews);

            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 请求数据，根据请求的页面显示Item数量
     */
    public void requestNet(String pageSize, final String currentPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Cas");
        params.put("class", "MyDynamic");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("psize", pageSize);
        params.put("p", currentPage);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Set before parsing so setListView can see which page this response answers.
                // Example: requestNet("10", "1") clears and refills the list, while
                // requestNet("10", "2") appends.
                requestedPage = currentPage;
                getDataFromNet(s);
            }
        });
    }

    /**
     * 获取到数据，解析并展示数据
     *
     * @param json
     */
    private void getDataFromNet(String json) {
        if (json != null) {
            Gson gson = new Gson();
            MyActiveResponse response = gson.fromJson(json, new TypeToken<MyActiveResponse>() {
            }.getType());
            String status = response.getStatus();
            // Status "0" is the success case; any other status shows the server's msg text in a
            // toast.
            if ("0".equals(status)) {
                cancelLoadingDialog();
                if (response.getData() != null) {
                    currentPage = response.getData().getTotalPage();
                    List<MyActiveBean> list = response.getData().getList();
                    try {
                        setListView(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // onLoadComplete runs only when data was present; the empty-data and error
                    // paths skip it.
                    listView.onLoadComplete();
                } else {
                    Toast.makeText(MyActiveActivity.this, "请求数据为空", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(MyActiveActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(MyActiveActivity.this, "连接超时", Toast.LENGTH_LONG)
                    .show();
        }
        // Whatever the outcome, the dialog is dismissed, setIsRefresh(true) is applied and the
        // swipe spinner stops.
        cancelLoadingDialog();
        setIsRefresh(true);
        swipe.setRefreshing(false);
    }

    @Override
    public void onClose(SwipeView swipeView) {
        unClosedSwipeViews.remove(swipeView);
    }

    /**
     * 有多个列表项同时开启一个SwipeView时，应该试所有的SwipeView都关闭
     */
    @Override
    public void onOpen(SwipeView swipeView) {
        // Opening a view not yet tracked first closes all tracked ones and then records it, so
        // only one stays open through this path.
        if (!unClosedSwipeViews.contains(swipeView)) {
            closeAllSwipeView();
            unClosedSwipeViews.add(swipeView);
        }
    }

    @Override
    public void onSwiping(SwipeView swipeView) {
        // Starting to swipe an untracked view closes the others but does not add it; views are
        // added only in onOpen.
        if (!unClosedSwipeViews.contains(swipeView)) {
            closeAllSwipeView();
        }
    }

    /**
     * 关闭所有开启SwipeView
     */
    public void closeAllSwipeView() {
        // Calls close on each tracked view. The list itself is not emptied here; entries are
        // removed in onClose.
        for (SwipeView sView : unClosedSwipeViews) {
            sView.close();
        }
    }

}
