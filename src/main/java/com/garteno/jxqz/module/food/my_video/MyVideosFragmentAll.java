/*
 * Shows the signed-in user's food videos in a pull-to-refresh list, filtered by the type string
 * from the fragment arguments. initView builds the list and refresh layout, then fires the first
 * request. Refresh resets page to 0, load-more increments it, and requestMyVideos posts the page
 * and merges the JSON reply into the adapter. When the fragment resumes with modifyPosition set,
 * it reloads that item's page and swaps in just the one item. A long press asks for confirmation,
 * then deletes the video on the server and removes it from the list.
 */
package com.garteno.jxqz.module.food.my_video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.module.food.play.FoodPlayActivity;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.List;

/**
 * 我的视频
 */
public class MyVideosFragmentAll extends BaseFragment implements BGAOnItemChildClickListener, BGAOnItemChildLongClickListener {

    /**
     * Sent as the "type" request parameter; it stays null if the fragment was created without
     * arguments.
     */
    private String type;
    private static final String TYPE = "type";
    private static final String ARG_PARAM2 = "param2";
    private String mParam2;

    private MyFoodVideosAdapter myFoodVideosAdapter;
    private BGARefreshLayout bgaRefreshLayout;

    /**
     * Zero-based page index sent as "p". It is incremented before a load-more request and stepped
     * back when that request returns nothing or fails.
     */
    private int page = 0;

    public MyVideosFragmentAll() {
    }

    /**
     * param1 becomes the type filter. Both values are stored in the arguments bundle and read back
     * in onCreate, so they are still there when the system recreates the fragment.
     */
    public static MyVideosFragmentAll newInstance(String param1, String param2) {
        MyVideosFragmentAll fragment = new MyVideosFragmentAll();

        Bundle args = new Bundle();
        args.putString(TYPE, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // modifyPosition is an inherited field, and -1 means no item needs refreshing. With 10
        // items per page, modifyPosition 23 asks for page 2, and onNext then takes index 3 of that
        // reply.
        if (modifyPosition != -1) {
            // page is swapped only while requestMyVideos runs, and that method copies it into the
            // request map synchronously. Restoring it right afterwards therefore leaves load-more
            // at the page it had reached.
            int loadedPage = page;
            page = modifyPosition / 10;
            requestMyVideos();
            page = loadedPage;
        }
    }

    private void requestMyVideos() {
        // The inherited map is shared with requestDeleteVideo, so it is cleared first to drop keys
        // left from the previous request.
        map.clear();
        map.put("app", "Foodshop");
        map.put("class", "getUserGoods");
        map.put("userid", User.getInstance().getUserid());
        map.put("p", page + "");
        map.put("type", type);
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Both indicators are stopped whatever the reply, because the same method
                        // serves the initial load, refresh and load-more.
                        bgaRefreshLayout.endLoadingMore();
                        bgaRefreshLayout.endRefreshing();
                        // A literal "null" body means the requested page holds no items.
                        if (!s.equals("null")) {
                            List<MyVideosBean> listModel = JsonUtil.getListModel(s, MyVideosBean[].class);
                            if (modifyPosition != -1) {
                                // replace only the modified item within its page of 10
                                int newPosition = modifyPosition % 10;
                                if (newPosition < listModel.size()) {
                                    // setItem takes the absolute adapter position, while the reply
                                    // is indexed within its page. The size check skips the update
                                    // when that index is beyond the returned page.
                                    myFoodVideosAdapter.setItem(modifyPosition, listModel.get(newPosition));
                                }
                                modifyPosition = -1;
                            } else {
                                // Page 0 (the initial load or a refresh) replaces the whole list;
                                // later pages are appended.
                                if (page == 0) {
                                    myFoodVideosAdapter.setData(listModel);
                                } else {
                                    myFoodVideosAdapter.addMoreData(listModel);
                                }
                            }
                        } else {
                            // Undoes the load-more increment so the next pull asks for the same
                            // page again. A single-item reload never changed page, so page is left
                            // alone in that case.
                            if (modifyPosition == -1) {
                                page--;
                            }
                            modifyPosition = -1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        bgaRefreshLayout.endLoadingMore();
                        bgaRefreshLayout.endRefreshing();
                        // The page > 0 check keeps a failed first load or refresh from pushing
                        // page below zero.
                        if (modifyPosition == -1 && page > 0) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(TYPE);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_videos, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RecyclerView allFoodVideo = view.findViewById(R.id.all_food_video);
        allFoodVideo.setLayoutManager(new LinearLayoutManager(getActivity()));
        myFoodVideosAdapter = new MyFoodVideosAdapter(allFoodVideo, R.layout.adapter_my_videos);
        allFoodVideo.setAdapter(myFoodVideosAdapter);
        myFoodVideosAdapter.setOnItemChildClickListener(this);
        myFoodVideosAdapter.setOnItemChildLongClickListener(this);
        bgaRefreshLayout = view.findViewById(R.id.bga_refresh_layout);
        bgaRefreshLayout.setRefreshViewHolder(new CustomHeaderViewHolder(getActivity(), true));
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                page = 0;
                requestMyVideos();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                page++;
                requestMyVideos();
                return true;
            }
        });
        // The first load uses page 0. It runs after bgaRefreshLayout is assigned, because the
        // reply callbacks call methods on it.
        requestMyVideos();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only taps on the item's content view open playback. FoodPlayActivity receives the item's
        // fields together with its list position.
        switch (childView.getId()) {
            case R.id.my_videos_content:
                FoodPlayActivity.createIntent(getActivity(), myFoodVideosAdapter.getData().get(position).getVideo_address(),
                        myFoodVideosAdapter.getData().get(position).getGood_name(), myFoodVideosAdapter.getData().get(position).getStore_name(),
                        myFoodVideosAdapter.getData().get(position).getRecommend_reason(),
                        myFoodVideosAdapter.getData().get(position).getId(), myFoodVideosAdapter.getData().get(position).getStore_id(),
                        myFoodVideosAdapter.getData().get(position).getStore_address(),myFoodVideosAdapter.getData().get(position).getIs_verify(),
                        position,myFoodVideosAdapter.getData().get(position).getVideo_pic());
                break;
        }
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()){
            case R.id.my_videos_content:
                // Confirming deletes the item at the position captured when the long press
                // happened; cancelling just closes the dialog.
                new AlertDialog.Builder(getActivity()).setTitle("删除提示").setMessage("删除该视频后他人将不会看到").setPositiveButton("确定", (dialog, which) -> requestDeleteVideo(position)).setNegativeButton("取消", (dialog, which) -> {
                }).create().show();
                // Returning true marks the long press as handled; presses on other child views
                // return false.
                return true;

        }
        return false;
    }

    private void requestDeleteVideo(int position) {
        showLoadingDialog();
        map.clear();
        map.put("app", "Foodshop");
        map.put("class", "delGoods");
        map.put("userid", User.getInstance().getUserid());
        // The id is read when the dialog is confirmed, so the request targets the item that was at
        // that position then.
        map.put("goods_id", myFoodVideosAdapter.getData().get(position).getId());
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        // The row is removed on any reply that reaches onNext, without inspecting
                        // its body. On error only the loading dialog is closed and the list is
                        // unchanged.
                        myFoodVideosAdapter.removeItem(position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }
}
