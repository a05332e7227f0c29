/*
 * Shows a paged, pull-to-refresh list of order-show records for the user id in the arguments, and
 * opens a detail screen when a row is tapped. requestNet posts the type, user id and page number.
 * getDataFromNet parses the JSON reply with Gson and either hands the list to initAdapter or shows
 * a toast. initAdapter clears the shared infoBean list on page 1 and appends to it otherwise.
 * currentPage is the shared cursor: onResume and pull-down reset it to 1, and pull-up advances it
 * before requesting.
 */
package com.garteno.jxqz.fragment.yyg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yyg.TellOtherOrderDetailActivity;
import com.garteno.jxqz.adapter.yyg.HisOrderListAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.GrabListBean;
import com.garteno.jxqz.http.response.GrabListResponse;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//用于展示订单列表的Fragment
public class OrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {
    /**
     * Single backing list, shared with the adapter by reference. It is changed in place, so
     * notifyDataSetChanged sees the new rows and onItemClick positions index into it.
     */
    private List<GrabListBean> infoBean = new ArrayList<>();
    private MyListView listView;
    private HisOrderListAdapter orderListAdapter;
    private PullToRefreshScrollView fragment_swipe_refresh_layout;
    /**
     * 1-based page number of the latest request; initAdapter checks it to decide between replacing
     * and appending.
     */
    private int currentPage;
    private String type = "", his_userid = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yyg_my_orderlist, container, false);
        currentPage = 1;
        // Precondition: the fragment must be created with arguments holding "type" and "userid",
        // as MyFragment does, or getArguments() returns null here.
        type = getArguments().getString("type");
        his_userid = getArguments().getString("userid");
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = view.findViewById(R.id.fragment_grablist_listView);
        listView.setOnItemClickListener(this);
        fragment_swipe_refresh_layout = view.findViewById(R.id.fragment_swipe_refresh_layout);
        fragment_swipe_refresh_layout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes. Rows appended by earlier pull-ups are
        // dropped, and the list shows only the first page again.
        currentPage = 1;
        requestNet("1");
    }

    private void requestNet(String page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "My");
        map.put("sign", "123456");
        map.put("type", type);
        map.put("userid", his_userid);
        // Fixed page size of 10 rows per request.
        map.put("psize", "10");
        map.put("p", page);

        DataManager.getDataManager().loadPostJsonResponse("https://www.mall.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String s) {
        if (s != null) {
            GrabListResponse grabListResponse = new Gson().fromJson(s, new TypeToken<GrabListResponse>() {
            }.getType());
            // Status "0" means success; any other status shows the server's msg. A successful
            // reply with no data or no list is treated as the end of paging.
            if ("0".equals(grabListResponse.getStatus())) {
                if (grabListResponse.getData() != null && grabListResponse.getData().getList() != null) {
                    initAdapter(grabListResponse.getData().getList(), grabListResponse.getData().getUserInfo());
                } else {
                    ToastUtils.showToast("已没有更多数据");
                }
            } else {
                ToastUtils.showToast(grabListResponse.getMsg());
            }
        } else {
            ToastUtils.showToast("连接超时");
        }
        // Runs on every path that reaches it, so the pull indicator stops after a success, an
        // empty page, an error status or a null body.
        fragment_swipe_refresh_layout.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        requestNet(currentPage + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request and is not rolled back when the reply is empty
        // or an error. After an empty page 3, the next pull-up asks for page 4.
        currentPage++;
        requestNet(currentPage + "");
    }

    private void initAdapter(List<GrabListBean> data, GrabListBean data1) {
        if (currentPage == 1) {
            infoBean.clear();
        }
        infoBean.addAll(data);
        // The adapter is built only once. User info from the first reply with a list is passed in
        // here, and user info from later replies is not used.
        if (orderListAdapter == null) {
            orderListAdapter = new HisOrderListAdapter(getActivity(), infoBean, data1);
            listView.setAdapter(orderListAdapter);
        } else {
            orderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到晒单详情
        Intent intent = new Intent(getActivity(), TellOtherOrderDetailActivity.class);
        // position indexes infoBean directly, which matches only while the list has no header rows
        // before the data.
        intent.putExtra("id", infoBean.get(position).getId());
        startActivity(intent);
    }
}
