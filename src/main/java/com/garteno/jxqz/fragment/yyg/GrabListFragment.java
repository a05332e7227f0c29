/*
 * Shows a paged list of shared orders fetched as JSON from a POST endpoint, ten items per page.
 * Creating the view and pulling down both load page 1, and pulling up asks for the next page. Each
 * response is parsed with Gson and passed to initAdapter. initAdapter replaces the contents of
 * infoBean when currentPage is 1 and appends to them otherwise. The adapter is built once around
 * infoBean and is only notified after that. Tapping a row opens the detail activity with that
 * row's id.
 */
package com.garteno.jxqz.fragment.yyg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yyg.TellOtherOrderDetailActivity;
import com.garteno.jxqz.adapter.yyg.YygOrderListAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.GrabListBean;
import com.garteno.jxqz.http.response.GrabListResponse;
import com.garteno.jxqz.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一元购-晒单列表
 *
 */
public class GrabListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private MyListView listView;
    /**
     * Changed in place and never reassigned, so the list handed to the adapter stays the same
     * object across pages.
     */
    private List<GrabListBean> infoBean = new ArrayList<>();
    YygOrderListAdapter orderListAdapter;
    /**
     * The page most recently requested. initAdapter reads it when a response arrives: 1 means
     * replace the list, and any other value means append.
     */
    private int currentPage;
    private PullToRefreshScrollView fragment_swipe_refresh_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yyg_grablist, container, false);
        // Set before the first request so that the first response clears the list instead of
        // appending to it.
        currentPage=1;
        initView(view);
        requestNet("1");
        return view;
    }

    private void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.head_title);
        title.setText(getResources().getString(R.string.str_yyg_grablist));
        listView = (MyListView) view.findViewById(R.id.fragment_grablist_listView);
        listView.setOnItemClickListener(this);
        fragment_swipe_refresh_layout = (PullToRefreshScrollView) view.findViewById(R.id.fragment_swipe_refresh_layout);
        // With OnRefreshListener2, pull-down and pull-up reach this fragment as two separate
        // callbacks.
        fragment_swipe_refresh_layout.setOnRefreshListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing for analytics. It is paired with onPageEnd in onPause, and the two
        // must use the same page name.
        MobclickAgent.onPageStart("一元购 晒单列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("一元购 晒单列表");
    }

    private void initEvent() {

    }

    /**
     * Sends the page number p as a string, with a page size of 10. Only onNext is overridden, so a
     * failed request never reaches getDataFromNet.
     */
    private void requestNet(String p) {
        Map<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "BaskOrderList");
        map.put("sign", "123456");
        map.put("goods_id","");
        map.put("psize", "10");
        map.put("p", p);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String o) {
               getDataFromNet(o);
            }
        });
    }

    /**
     * Only status "0" counts as success. A success with a list appends it or replaces the list. A
     * success without data or list shows a "no more data" toast. Any other status shows the
     * server's message, and a null body shows a timeout toast.
     */
    private void getDataFromNet(String o){
        if (o!=null){
            GrabListResponse respomse = new Gson().fromJson(o, new TypeToken< GrabListResponse>() {
            }.getType());
            if ("0".equals(respomse.getStatus())) {
                if (respomse.getData()!=null&&respomse.getData().getList()!=null) {
                    initAdapter(respomse.getData().getList());
                }else{
                    Toast.makeText(getActivity(),"已没有更多数据",Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(getActivity(),respomse.getMsg(),Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(getActivity(),"连接超时",Toast.LENGTH_LONG).show();
        }
        // Placed after every branch so the pull indicator stops whether the result is data, an
        // error status or a null body.
        fragment_swipe_refresh_layout.onRefreshComplete();
    }

    /**
     * Example: with currentPage 2, 10 items already held and 10 received, infoBean grows to 20.
     * With currentPage 1 it is emptied first and ends with 10.
     */
    private void initAdapter(List<GrabListBean> o){
        if (currentPage==1){
            infoBean.clear();
        }
        infoBean.addAll(o);
        // The adapter is created lazily from the first batch and is then only notified, because it
        // already holds infoBean.
        if (orderListAdapter==null){
            orderListAdapter = new YygOrderListAdapter(getActivity(), infoBean);
            listView.setAdapter(orderListAdapter);
        }else{
            orderListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage=1;
        requestNet(currentPage+"");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request. After page 1 a pull-up asks for "2", and the
        // response is appended because currentPage is no longer 1.
        currentPage++;
        requestNet(currentPage+"");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(), TellOtherOrderDetailActivity.class);
        // The click position is used directly as an index into infoBean, in the order the items
        // were appended.
        intent.putExtra("id",infoBean.get(position).getId());
        startActivity(intent);
    }
}
