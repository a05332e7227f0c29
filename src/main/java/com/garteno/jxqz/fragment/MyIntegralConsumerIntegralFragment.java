/*
 * Pages through the user's change records, with load-more and pull-to-refresh. The "key" argument
 * picks the server class: "0" gives ScoreList2, "1" gives BeanList2 and "2" gives MySpareBean.
 * onViewCreated binds the views and requests page "1", and later pages come through getPage. Each
 * reply stores the page it answers in currentPage before getDataFromNet runs. setListView appends
 * to one accumulated list and clears it only for page "1", so a single adapter is created once and
 * then notified.
 */
package com.garteno.jxqz.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyIntegralConsumerIntegralAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.MyIntegralChangeCauseBean;
import com.garteno.jxqz.http.response.MyIntegralChangeResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyIntegralConsumerIntegralFragment extends BaseFragment {

    private LoadMoreListView plv_refresh;
    /**
     * Assigned only when a reply carries no list. Replies that do carry a list use a local
     * variable of the same name.
     */
    private List<MyIntegralChangeCauseBean> myIntegralChangeCauseBean;
    private MyIntegralConsumerIntegralAdapter adapter;
    /**
     * Rows accumulated across pages. The adapter holds this same list, so it is cleared and filled
     * in place, never reassigned.
     */
    private List<MyIntegralChangeCauseBean> myIntegralChangeCauseBeanTotal = new ArrayList<>();
    private ImageView ivBack;
    private SwipeRefreshLayout swipe;
    private View view;
    /**
     * Read from the arguments. A value other than "0", "1" or "2" sends no class parameter.
     */
    public String key;
    private ProgressDialog dialog;
    /**
     * Page of the last handled reply, as a string. onNext sets it before setListView reads it.
     */
    private String currentPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_integral_consumer_integral, container, false);
        // The arguments must carry a "key" string. Every request and the adapter depend on it.
        key = getArguments().getString("key");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set false before the first page request. Each handled reply sets it back to true in
        // getDataFromNet.
        setIsRefresh(false);
        initView();
        requestNet("1");
    }

    private void initView() {
        ivBack = view.findViewById(R.id.reward_back);
        plv_refresh = view.findViewById(R.id.plv_refresh);
        swipe = view.findViewById(R.id.plv_refresh_SwipeRefreshLayout);
        // Both the swipe layout and the load-more list are passed to the base class's refresh
        // setup.
        initPullToRefresh(swipe, plv_refresh);
    }

    /**
     * 获取数据
     */
    @Override
    protected boolean getPage(int currentPage) {
        // When the base implementation rejects the page, no request is made and false is returned.
        if (!super.getPage(currentPage)) {
            return false;
        }
        getDataServer();
        return true;
    }

    private void getDataServer() {
        // The page number from getCurPage() becomes the "p" string; for example, 3 is sent as "3".
        requestNet(getCurPage() + "");
    }

    public void setListView(List<MyIntegralChangeCauseBean> list) {
        // A null list is ignored. An empty list shows the placeholder and hides the list, even on
        // a later page, and returns before currentPage is read.
        if (list == null)
            return;
        if (list.size() == 0) {
            ivBack.setVisibility(View.VISIBLE);
            swipe.setVisibility(View.GONE);
            return;
        }
        swipe.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        // currentPage holds the page that the last response answers. The list is cleared only for
        // page "1", so a refresh starts the list over.
        if (currentPage.equals("1")) {
            myIntegralChangeCauseBeanTotal.clear();
        }
        for (MyIntegralChangeCauseBean bean : list) {
            myIntegralChangeCauseBeanTotal.add(bean);
        }
        if (adapter == null) {
            // Built once over the shared total list with the application context. Later pages only
            // notify it.
            adapter = new MyIntegralConsumerIntegralAdapter(JxqzApplication.getInstance(), myIntegralChangeCauseBeanTotal, R.layout.item_fragment_consumer_integral, key);
            plv_refresh.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void requestNet(final String currentPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Cas");
        if (key.equals("0")) {
            params.put("class", "ScoreList2");
        } else if (key.equals("1")) {
            params.put("class", "BeanList2");
        } else if (key.equals("2")) {
            // For key "2", the placeholder is hidden before the request is sent.
            ivBack.setVisibility(View.GONE);
            params.put("class", "MySpareBean");
        }
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("type", "2");
        // Ten rows are requested per page, and "p" carries the page number.
        params.put("psize", "10");
        params.put("p", currentPage);
        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        // The page is recorded when the reply arrives, so setListView decides
                        // whether to clear based on the page this reply answers.
                        MyIntegralConsumerIntegralFragment.this.currentPage = currentPage;
                        getDataFromNet(response);
                    }
                });
    }

    private void getDataFromNet(String response) {
        if (response != null) {
            MyIntegralChangeResponse data = new Gson().fromJson(response, new TypeToken<MyIntegralChangeResponse>() {
            }.getType());
            if ("0".equals(data.getStatus())) {
                if (data.getData() != null) {
                    if (data.getData().getList() != null) {
                        List<MyIntegralChangeCauseBean> myIntegralChangeCauseBean = data.getData().getList();
                        setListView(myIntegralChangeCauseBean);
                    } else {
                        // A reply without a list counts as an empty page and takes setListView's
                        // placeholder path.
                        myIntegralChangeCauseBean = new ArrayList<>();
                        setListView(myIntegralChangeCauseBean);
                    }
                    // Called only when data is present. The other branches only show a toast.
                    plv_refresh.onLoadComplete();
                } else
                    Toast.makeText(JxqzApplication.getInstance(), "数据为空", Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(JxqzApplication.getInstance(), data.getMsg(), Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(JxqzApplication.getInstance(), "连接超时", Toast.LENGTH_LONG).show();
        // Reached after every reply: setIsRefresh(true) is set and the swipe spinner is stopped,
        // whatever the outcome.
        setIsRefresh(true);
        swipe.setRefreshing(false);
    }
}
