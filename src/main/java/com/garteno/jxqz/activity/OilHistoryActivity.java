/*
 * Shows a paged list of the current user's fuel payment records. onCreate requests page "1". Later
 * pages arrive through the getPage override, which the base class reaches after initPullToRefresh
 * wires the swipe layout and list. Each request posts form parameters, parses the JSON reply with
 * Gson, and either fills the list or shows the server message. requestedPage links a request to
 * its reply and decides whether rows are replaced or appended.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.OilHistoryAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.OilHistoryBean;
import com.garteno.jxqz.http.response.OilHistoryResponse;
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

public class OilHistoryActivity extends BaseActivity {

    /**
     * Each showLoadingDialog call creates a new dialog, so cancelLoadingDialog dismisses only the
     * most recent one.
     */
    private LoadingDialog loadingDialog;
    /**
     * 分页数据
     **/
    private int currentPage;
    /**
     * Holds the page string of the latest request; setListView clears old rows when it is "1".
     */
    private String requestedPage;
    /**
     * Holds rows gathered across pages; each new adapter is built over this same list.
     */
    private List<OilHistoryBean> myTestListBeans = new ArrayList<>();
    private OilHistoryAdapter adapter;
    private LoadMoreListView listView;
    private SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_history);
        setTitle("加油记录");


        initView();

        requestMyCode("1");
    }

    @Override
    public void showLoadingDialog() {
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
        MobclickAgent.onPageStart("加油记录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("加油记录");
        MobclickAgent.onPause(this);
    }


    private void initView() {
        listView = (LoadMoreListView) findViewById(R.id.fragment_my_integral_get_integral_ListView);
        swipe = (SwipeRefreshLayout) findViewById(R.id.fragment_my_integral_get_integral_SwipeRefreshLayout);
        setIsRefresh(true);
        // Passes both views to the base class, which is expected to drive getPage for refresh and
        // load-more.
        initPullToRefresh(swipe, listView);

    }

    @Override
    protected boolean getPage(int curPage) {
        // Fetches only when the base class accepts the page, and the return value tells the caller
        // whether a request was made.
        if (super.getPage(curPage) == false) {
            return false;
        } else {
            getDataServer();
            return true;
        }
    }

    private void getDataServer() {
        // The base class supplies the page number, which is sent as text, so page 2 becomes "2".
        requestMyCode(getCurPage() + "");
    }

    public void requestMyCode(String page) {
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("app", "MobilePayment");
        param.put("class", "History");
        param.put("sign", "123456");
        // Asks the server for ten rows per page.
        param.put("psize", "10");
        param.put("p", page);
        // Stored before posting so that getDataFromNet and setListView can tell whether the reply
        // is for the first page.
        requestedPage = page;
        param.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://payment-api.example/apiSafe2/",param).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        // Only onNext is overridden, so errors fall through to HttpSubscriber's
                        // own handling.
                        getDataFromNet(o);

                    }
                });

    }

    private void getDataFromNet(String result) {

        // A null reply is reported as a connection timeout.
        if (result!=null) {
            OilHistoryResponse oilHistoryResponse= new Gson().fromJson(result, new TypeToken<OilHistoryResponse>() {
            }.getType());
            // A status of "0" means success; any other status shows the server's msg.
            if ("0".equals(oilHistoryResponse.getStatus())) {
                if (oilHistoryResponse.getData() != null) {
                    currentPage=oilHistoryResponse.getData().getTotalPage();
                    List<OilHistoryBean> oilHistoryBean=new ArrayList<>();
                    // A missing list is treated as empty, so a first-page reply still clears any
                    // old rows.
                    if (oilHistoryResponse.getData().getList()!=null){
                        oilHistoryBean = oilHistoryResponse.getData().getList();
                    }

                    setListView(oilHistoryBean);

                } else {
                    Toast.makeText(this, oilHistoryResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, oilHistoryResponse.getMsg(), Toast.LENGTH_LONG).show();
            }


        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs after every parsed reply, so the footer, spinner and dialog are reset whether the
        // request succeeded or failed.
        listView.onLoadComplete();
        swipe.setRefreshing(false);
        setIsRefresh(true);

        cancelLoadingDialog();
    }

    public void setListView(List<OilHistoryBean> listResBean) {
        // Old rows are cleared only when the first page was requested; otherwise new rows are
        // appended.
        if ("1".equals(requestedPage)) {
            myTestListBeans.clear();
        }
        for (OilHistoryBean bean : listResBean
                ) {
            myTestListBeans.add(bean);
        }
        if (adapter != null) {
            adapter = null;
        }
        // Each reply drops the previous adapter and builds a new one over the accumulated rows.
        adapter = new OilHistoryAdapter(this, myTestListBeans);
        listView.setAdapter(adapter);
    }

}
