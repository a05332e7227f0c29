/*
 * Shows the user's own videos of one type in a paged, pull-to-refresh list, and lets the user open
 * or delete an entry. initView connects the adapter and the refresh layout. The layout's refresh
 * and load-more callbacks set page and call requestMyVideos, and each response then replaces the
 * list, appends to it, or updates one row. The inherited modifyPosition field switches
 * requestMyVideos between normal paging and single-row refresh: when it is not -1, onResume
 * fetches the ten-item page holding that row and only that row is overwritten. Both requests clear
 * and refill the inherited map before posting, so each call sends only its own parameters.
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

public class MyVideosFragment1 extends BaseFragment implements BGAOnItemChildClickListener,
        BGAOnItemChildLongClickListener {


    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String TYPE = "type";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Video category taken from the arguments and sent as the "type" parameter of every list
     * request.
     */
    private String type;
    private String mParam2;

    private MyFoodVideosAdapter myFoodVideosAdapter;
    private BGARefreshLayout bgaRefreshLayout;
    /**
     * Zero-based index of the page most recently requested. Load-more raises it before the
     * request, and an empty or failed load-more lowers it again.
     */
    private int page = 0;

    /**
     * Arguments go into the fragment's Bundle rather than into fields, so they are restored when
     * the system re-creates the fragment.
     */
    public static MyVideosFragment1 newInstance(String type, String param2) {
        MyVideosFragment1 fragment = new MyVideosFragment1();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
            // Reload the page holding the edited item so it can be refreshed in place
            if (modifyPosition!=-1){
                // page holds the temporary value only while requestMyVideos writes it into the map
                // as "p", so normal paging keeps its place. For example, modifyPosition 23
                // requests page 23/10 = 2, then page gets back its old value.
                int lastPage = page;
                page=modifyPosition/10;
                requestMyVideos();
                page = lastPage;
            }
    }


    /**
     * Posts the list query for the current page and type. The callbacks run later, so they read
     * page and modifyPosition as they stand when the response arrives.
     */
    private void requestMyVideos() {
        map.clear();
        map.put("app", "Foodshop");
        map.put("class", "getUserGoods");
        map.put("userid", User.getInstance().getUserid());
        map.put("p", page + "");
        map.put("type", type);

        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Both indicators are stopped because this one callback serves refresh, load-more
                // and the single-row reload alike.
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
                // A literal "null" body means the requested page has no items.
                if (!s.equals("null")) {
                    List<MyVideosBean> listModel = JsonUtil.getListModel(s, MyVideosBean[].class);

                    if (modifyPosition!=-1){
                        // Pages hold ten items, so the remainder is the row's index within the
                        // fetched page: modifyPosition 23 gives index 3 of page 2. The size check
                        // skips the update if the page came back shorter. modifyPosition is reset
                        // either way, so later responses page normally.
                        int i = modifyPosition%10;
                        if (i < listModel.size()) {
                            myFoodVideosAdapter.setItem(modifyPosition,listModel.get(i));
                        }
                        modifyPosition=-1;
                    }else {
                        // Page 0 replaces the whole list, on the first load or a pull-to-refresh.
                        // Later pages are appended.
                        if (page == 0) {
                            myFoodVideosAdapter.setData(listModel);
                        } else {
                            myFoodVideosAdapter.addMoreData(listModel);
                        }
                    }

                }else {
                    // Undoes the increment made by load-more, so the same page is asked for next
                    // time: an empty page 3 leaves page at 2. A single-row reload never changed
                    // page, so it is left alone.
                    if (modifyPosition == -1) {
                        page--;
                    }
                    modifyPosition=-1;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The indicators must also stop on failure. A failed load-more steps page back.
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
                // The page > 0 guard keeps a failed refresh or first load at page 0.
                if (modifyPosition == -1 && page > 0) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance, which leaves type
        // null.
        if (getArguments() != null) {
            type = getArguments().getString(TYPE);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_my_videos, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View view) {
        RecyclerView allFoodVideo = (RecyclerView) view.findViewById(R.id.all_food_video);
        allFoodVideo.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is assigned in the same expression that attaches it. The listeners then
        // route child clicks and long presses back to this fragment.
        allFoodVideo.setAdapter(myFoodVideosAdapter = new MyFoodVideosAdapter(allFoodVideo, R.layout.adapter_my_videos));
        myFoodVideosAdapter.setOnItemChildClickListener(this);
        myFoodVideosAdapter.setOnItemChildLongClickListener(this);


        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.bga_refresh_layout);
        bgaRefreshLayout.setRefreshViewHolder(new CustomHeaderViewHolder(getActivity(), true));
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 0, so the response replaces the list through
                // setData.
                page = 0;
                requestMyVideos();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning true keeps the load-more footer showing until onNext or onError calls
                // endLoadingMore.
                page++;
                requestMyVideos();
                return true;
            }
        });

        // Initial load of the current page, which is 0 on first creation, so the response fills
        // the list.
        requestMyVideos();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only the item's content view reacts. The item's fields and its adapter position are
        // handed to FoodPlayActivity.createIntent.
        switch (childView.getId()) {
            case R.id.my_videos_content:
                FoodPlayActivity.createIntent(getActivity(), myFoodVideosAdapter.getData().get(position).getVideo_address(), myFoodVideosAdapter.getData().get(position).getGood_name(),
                        myFoodVideosAdapter.getData().get(position).getStore_name(), myFoodVideosAdapter.getData().get(position).getRecommend_reason(), myFoodVideosAdapter.getData().get(position).getId(),
                        myFoodVideosAdapter.getData().get(position).getStore_id(), myFoodVideosAdapter.getData().get(position).getStore_address(), myFoodVideosAdapter.getData().get(position).getIs_verify(),position,
                        myFoodVideosAdapter.getData().get(position).getVideo_pic());
                break;
        }
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {

        // A long press on the content view asks for confirmation first, and only the positive
        // button calls requestDeleteVideo. Returning true consumes the press, while any other
        // child view returns false.
        switch (childView.getId()) {
            case R.id.my_videos_content:
                new AlertDialog.Builder(getActivity())
                        .setTitle("删除提示")
                        .setMessage("删除该视频后将不能再观看该视频")
                        .setPositiveButton("确定", (dialog, which) -> requestDeleteVideo(position))
                        .setNegativeButton("取消", (dialog, which) -> {
                        }).create().show();

                return true;
        }
        return false;

    }

    /**
     * Sends the row's id as goods_id and removes the row from the adapter only when a response
     * arrives. On error the list is left as it was. The loading dialog is dismissed on both paths.
     */
    private void requestDeleteVideo(int position) {
        showLoadingDialog();
        map.clear();
        map.put("app", "Foodshop");
        map.put("class", "delGoods");
        map.put("userid", User.getInstance().getUserid());
        map.put("goods_id", myFoodVideosAdapter.getData().get(position).getId());
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // position was captured when the dialog was shown, so it must still point at the
                // same row when the response arrives.
                myFoodVideosAdapter.removeItem(position);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                cancelLoadingDialog();
            }
        });

    }
}
