/*
 * Loads friends' activities page by page from the server into a two-column staggered grid with
 * pull-to-refresh and a load-more footer. onCreateView wires the views, requests page 1 and
 * attaches a click listener that shares the infoEntity list with the adapter. Later pages arrive
 * through getPages, and every response goes through getDataFromNet, which updates currentPage and
 * merges the items in initAdapter.
 */
package com.garteno.jxqz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.FriendsActionRecycleViewAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.FriendsActionInfoEntity;
import com.garteno.jxqz.http.response.FriendsActionListResponse;
import com.garteno.jxqz.listener.FriendsActionRecyclerViewListener;
import com.garteno.jxqz.listener.RecyclerItemClickListener;
import com.garteno.jxqz.utils.SpacesItemDecoration;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.manager.AnimRFStaggeredGridLayoutManager;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @des ${好友活动}
 */


public class FriendsActionFragment extends BaseFragment {
    private View view;
    private AnimRFRecyclerView mRecyclerView;
    private ImageView ivBack;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page number reported by the server in the last response; "1" means the next merge replaces
     * the list instead of appending to it.
     */
    private String currentPage;
    private FriendsActionRecycleViewAdapter adapter;
    /**
     * One list shared by the adapter and the item click listener, so both see items appended in
     * place.
     */
    private List<FriendsActionInfoEntity> infoEntity = new ArrayList<>();
    private View footView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hot_action, container, false);
        initView();
        AnimRFStaggeredGridLayoutManager layoutManager = new AnimRFStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        mRecyclerView.addFootView(footView);//设置按加载更多时显示的view，此view 是footerView即FootItemView
        // The base refresh flag is false before the first request and is set back to true once any
        // response is handled in getDataFromNet.
        super.setIsRefresh(false);
        // The first load always asks for page "1" for the current user id.
        requestActionNet(User.getInstance().getUserid(), "1");
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new FriendsActionRecyclerViewListener(FriendsActionFragment.this, infoEntity)));
        return view;
    }

    @Override
    protected boolean getPages(int p) {
        // The base class decides whether page p may be loaded; only then is the page from
        // getCurPage fetched, and true reports that a load started.
        if (!super.getPages(p)) {
            return false;
        }
        getDataServer();
        return true;
    }


    private void getDataServer() {
        requestActionNet(User.getInstance().getUserid(), getCurPage() + "");
    }

    private void requestActionNet(String userid, String pageNumber) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "Activity");
        params.put("class", "GetFrendList2");
        params.put("sign", "123456");
        params.put("userid", userid);
        // Asks for 10 items per page, with p as the page number starting at "1".
        params.put("psize", "10");
        params.put("p", pageNumber);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/",
                params).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String response) {
                getDataFromNet(response);
            }

        });
    }

    private void getDataFromNet(String response) {
        if (response != null) {
            FriendsActionListResponse friendsActionListResponse = new Gson().fromJson(response, FriendsActionListResponse.class);
            if ("0".equals(friendsActionListResponse.getStatus())) {
                // A successful response with no data shows a message and leaves the list
                // unchanged; a non-zero status shows the server's msg instead.
                if (friendsActionListResponse.getData() != null) {
                    currentPage = friendsActionListResponse.getData().getCurrentpage();
                    initAdapter(friendsActionListResponse.getData().getInfo());
                } else {
                    //数据为空时的处理
                    Toast.makeText(getActivity(),"您的好友并没有参加任何活动",Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), friendsActionListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs after every handled response, failures included, so the refresh spinner stops and
        // the base flag is reset.
        super.setIsRefresh(true);
        refreshLayout.setRefreshing(false);
    }

    //刷新数据
    private void initAdapter(List<FriendsActionInfoEntity> info) {
        // Null info means there is no result, and the placeholder image replaces the list; an
        // empty list keeps the list visible and leaves the current items as they are.
        if (info == null) {
            ivBack.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            return;
        }
        ivBack.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (info.size() == 0) {
            return;
        }
        // Page "1" clears earlier items so that a refresh replaces them. After pages 1 and 2 with
        // 10 items each, a refresh back to page 1 leaves 10 items, while loading page 3 would make
        // 30.
        if (currentPage.equals("1")) {
            infoEntity.clear();
        }
        for (FriendsActionInfoEntity friendsActionInfoEntity : info) {
            infoEntity.add(friendsActionInfoEntity);
        }
        // initView always creates the adapter, so this is the usual path. The adapter shares
        // infoEntity, so the new items are already in it; it is only told that they changed.
        if (adapter == null) {
            adapter = new FriendsActionRecycleViewAdapter(getActivity(), infoEntity);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        mRecyclerView = (AnimRFRecyclerView) view.findViewById(R.id.activity_hot_action_recyclerView);
        ivBack = (ImageView) view.findViewById(R.id.action_back);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_hot_action_refreshLayout);
        adapter = new FriendsActionRecycleViewAdapter(getActivity(), infoEntity);
        mRecyclerView.setAdapter(adapter);
        // Hands the refresh layout and recycler to the base class for its load-more and
        // pull-to-refresh handling.
        this.initLoadMoreRefreshRecyclerView(refreshLayout, mRecyclerView);
    }
}
