/*
 * Shows the goods attached to one check record, whose id arrives in the "check_id" extra, as a
 * list with pull-to-refresh and load-more. onCreate reads the id, hands the list and swipe views
 * to the base class, then posts a request. Each reply goes through getDataFromNet, which parses
 * it, fills or extends the rows through setListView and then stops every loading indicator. Paging
 * requests from the base class come back in through getPage and send the same request again.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyOrderCommendityAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.OrderCommendityBean;
import com.garteno.jxqz.http.response.OrderCommodityResponse;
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

public class OrderCommodityActivity extends BaseActivity {

    private LoadMoreListView listView;
    private SwipeRefreshLayout swipe;
    private int currentPage;
    private String check_id;

    private List<OrderCommendityBean> myTestListBeans = new ArrayList<>();
    private MyOrderCommendityAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commendity_order);
        setTitle("核单商品");
        try {
            // If the intent has no extras, the exception is caught and check_id stays null; the
            // request in onCreate is still sent with that null value.
            check_id = getIntent().getExtras().getString("check_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        requestMyCode(check_id);
    }

    @Override
    public void showLoadingDialog() {
        // A new dialog is built on each call and only the latest is kept in the field, so
        // cancelLoadingDialog dismisses that one.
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

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("核单商品");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("核单商品");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        listView = (LoadMoreListView) findViewById(R.id.fragment_my_integral_get_integral_ListView);
        // 下拉刷新
        swipe = (SwipeRefreshLayout) findViewById(R.id.fragment_my_integral_get_integral_SwipeRefreshLayout);

        // Refresh is enabled before the base class attaches its pull-to-refresh and load-more
        // handling to these two views.
        setIsRefresh(true);
        initPullToRefresh(swipe, listView);
    }

    @Override
    protected boolean getPage(int page) {
        // The base class decides whether this page may load; when it refuses, false is returned
        // and no request is sent.
        if (!super.getPage(page))
            return false;
        getDataServer();
        return true;
    }

    private void getDataServer() {
        requestMyCode(check_id);
    }

    public void setListView(List<OrderCommendityBean> myTestListBean) {
        // Existing rows are cleared when the first page is loaded; otherwise new rows are
        // appended to the shared list.
        if (getCurPage() == 1) {
            myTestListBeans.clear();
        }

        for (OrderCommendityBean listBean : myTestListBean) {
            myTestListBeans.add(listBean);
        }

        if (adapter != null) {
            adapter = null;
        }

        // A new adapter over the whole shared list is set on each call, so the view shows every
        // row gathered so far; e.g. page 1 with 3 rows, then page 2 with 2 rows, shows 5.
        adapter = new MyOrderCommendityAdapter(this, myTestListBeans);
        listView.setAdapter(adapter);
    }


    public void requestMyCode(String page) {
        showLoadingDialog();
        final HashMap<String, String> hashMap = new HashMap();
        hashMap.put("app", "Bts");
        hashMap.put("class", "VerifyDetail");
        hashMap.put("sign", "123456");
        // The parameter is sent as the "check_id" field; the reply string is passed to
        // getDataFromNet from onNext.
        hashMap.put("check_id", page);
        hashMap.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", hashMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                getDataFromNet(response);
            }
        });

    }

    private void getDataFromNet(String response) {
        if (response != null) {
            OrderCommodityResponse bean = new Gson().fromJson(response,new TypeToken<OrderCommodityResponse>(){}.getType());
            // Status "0" means success; any other status, or a success without a data block, shows
            // the server message instead.
            if ("0".equals(bean.getStatus())) {
                if (bean.getData() != null) {
                    currentPage = bean.getData().getTotalPage();
                    // A missing list becomes empty, so a first page with no rows still clears the
                    // old rows.
                    setListView(bean.getData().getList() != null ? bean.getData().getList(): new ArrayList<OrderCommendityBean>());
                } else {
                    Toast.makeText(this, bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

        // These steps run after each handled reply, success or not, so the load-more footer, the
        // swipe spinner and the loading dialog all stop and refresh is allowed again.
        listView.onLoadComplete();
        swipe.setRefreshing(false);
        setIsRefresh(true);
        cancelLoadingDialog();
    }


}
