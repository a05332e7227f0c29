/*
 * Shows the user's recommended videos in a pull-to-refresh list, set up like the full list but
 * requested with the "getUserRecommends" class and no type parameter. page drives refresh and
 * load-more. When reloadPage is not -1, it overrides page for one request: resuming with
 * modifyPosition set re-fetches that whole page and overwrites the matching rows in place.
 * requestMyVideos resets reloadPage after every reply or error, so the override lasts for a single
 * request. Long-pressing an item asks for confirmation, then deletes it on the server and removes
 * it from the list.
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
 * 我的视频    推荐
 */
public class MyVideosFragmentRecommend extends BaseFragment implements BGAOnItemChildClickListener, BGAOnItemChildLongClickListener {

    private String type;
    private static final String TYPE = "type";
    private static final String ARG_PARAM2 = "param2";
    private String mParam2;

    private MyFoodVideosAdapter myFoodVideosAdapter;
    private BGARefreshLayout bgaRefreshLayout;

    /**
     * Zero-based page index sent as "p" unless a single page is being reloaded. onResume assumes 10 items per page.
     */
    private int page = 0;

    /**
     * The page to re-fetch into existing rows, or -1 for normal paging. Setting it never touches
     * page, so load-more later resumes where it stopped.
     */
    private int reloadPage = -1;

    public MyVideosFragmentRecommend() {
    }

    public static MyVideosFragmentRecommend newInstance(String param1, String param2) {
        MyVideosFragmentRecommend fragment = new MyVideosFragmentRecommend();

        Bundle args = new Bundle();
        args.putString(TYPE, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (modifyPosition != -1) {
            // With 10 items per page, modifyPosition 23 gives reloadPage 2.
            reloadPage = modifyPosition / 10;
            requestMyVideos();
        }
    }

    private void requestMyVideos() {
        // The inherited map is shared with requestDeleteVideo, so it is cleared to drop keys from
        // the previous request.
        map.clear();
        map.put("app", "Foodshop");
        map.put("class", "getUserRecommends");
        map.put("userid", User.getInstance().getUserid());
        // The override takes precedence over page, so a reload sends its own page number without
        // changing the paging state.
        map.put("p", (reloadPage != -1 ? reloadPage : page) + "");
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Both indicators are stopped on every reply, because refresh, load-more
                        // and reloads all come through here.
                        bgaRefreshLayout.endLoadingMore();
                        bgaRefreshLayout.endRefreshing();
                        // A literal "null" body means the requested page has no items.
                        if (!s.equals("null")) {
                            List<MyVideosBean> listModel = JsonUtil.getListModel(s, MyVideosBean[].class);
                            if (reloadPage != -1) {
                                // For example, reloadPage 2 gives start 20. With 25 rows loaded
                                // and a 10-item reply, only indexes 20–24 are overwritten, because
                                // the loop also stops at the adapter's size and never appends.
                                int start = reloadPage * 10;
                                for (int i = 0; i < listModel.size() && start + i < myFoodVideosAdapter.getData().size(); i++) {
                                    myFoodVideosAdapter.setItem(start + i, listModel.get(i));
                                }
                            } else if (page == 0) {
                                myFoodVideosAdapter.setData(listModel);
                            } else {
                                myFoodVideosAdapter.addMoreData(listModel);
                            }
                        } else if (reloadPage == -1) {
                            page--;
                        }
                        // Cleared on every reply, so the next refresh or load-more uses page
                        // again.
                        reloadPage = -1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        bgaRefreshLayout.endLoadingMore();
                        bgaRefreshLayout.endRefreshing();
                        // The same rollback applies on failure, and page > 0 stops a failed first
                        // load from going below zero.
                        if (reloadPage == -1 && page > 0) {
                            page--;
                        }
                        reloadPage = -1;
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
                // A refresh restarts paging; a pending reloadPage would still take precedence for
                // this one request.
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
        // The first load runs after bgaRefreshLayout is assigned, because the reply callbacks call
        // methods on it.
        requestMyVideos();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only taps on the content view open playback, with the item's fields and its list
        // position.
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
        switch (childView.getId()) {
            case R.id.my_videos_content:
                // Confirming deletes the item at the long-pressed position; cancelling only closes
                // the dialog. Returning true marks the press as handled.
                new AlertDialog.Builder(getActivity()).setTitle("删除提示").setMessage("删除该视频后将不能再观看该视频").setPositiveButton("确定", (dialog, which) -> requestDeleteVideo(position)).setNegativeButton("取消", (dialog, which) -> {
                }).create().show();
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
                        // The row is removed on any reply that reaches onNext, regardless of its
                        // body. An error only closes the loading dialog.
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
