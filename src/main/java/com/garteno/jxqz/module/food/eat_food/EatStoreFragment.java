/*
 * Lists restaurants of one star rating, paged from the server, and routes taps on each row.
 * initView resets the page and loads page 0 through requestStores, and each further call fetches
 * the next page and ends the host's load-more spinner. Replies are parsed as a whole EatStoreBean,
 * so a non-zero status is shown as a toast of its message. Tapping a dish thumbnail opens the
 * video player on that store's dish, the collect icon posts a favourite for a logged-in user,
 * share opens a ShareDialog, and the row body opens the store page.
 */
package com.garteno.jxqz.module.food.eat_food;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.dialog.ShareDialog;
import com.garteno.jxqz.module.food.play.VideosPlayerActivity;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

/**
 * 首页美食Fragment 餐厅
 */
public class EatStoreFragment extends BaseFragment implements View.OnClickListener, BGAOnItemChildClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * 星级，作为 stars 参数请求餐厅
     */
    private String mParam1;
    private String mParam2;

    /**
     * Last page requested. It is -1 before the first load, so requestStores sends page 0.
     */
    private int page = -1;

    public EatStoreFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EatStoreFragment.
     */
    public static EatStoreFragment newInstance(String param1, String param2) {
        EatStoreFragment fragment = new EatStoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_eat_store_test, container, false);
        initView(view);
        return view;
    }


    private EatStoreAdapter eatStoreAdapter;

    private void initView(View view) {
        RecyclerView rvStore = (RecyclerView) view.findViewById(R.id.rv_store);
        rvStore.setLayoutManager(new LinearLayoutManager(getActivity()));
        eatStoreAdapter = new EatStoreAdapter(rvStore, R.layout.adapter_eat_store);
        eatStoreAdapter.setOnItemChildClickListener(this);
        rvStore.setAdapter(eatStoreAdapter);
        rvStore.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Resetting here makes a recreated view start again at page 0 rather than append.
        page = -1;
        requestStores();
    }

    /**
     * 请求餐厅
     */
    public void requestStores() {

        // The counter advances before the request and is rolled back in onError.
        page++;
        // map is shared with requestCollect, so it is emptied and only this request's keys are
        // sent.
        map.clear();
        map.put("app", "Foodshop");
        map.put("class", "getStores");
        map.put("stars", mParam1);
        // A guest sends an empty userid.
        map.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");
        map.put("page", page + "");
        // The activity is captured before the request. The cast needs the host to be an
        // EatFoodActivity, and it may be null once the fragment is detached.
        final EatFoodActivity eatActivity = (EatFoodActivity) getActivity();
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                if (eatActivity != null) {
                    eatActivity.bgaRefreshLayout.endLoadingMore();
                }
                // The reply is parsed as a whole EatStoreBean with status, msg and data. If
                // parsing yields null, nothing happens.
                EatStoreBean eatStoreBean = JsonUtil.getModel(s, EatStoreBean.class);
                if (eatStoreBean != null) {
                    // Status 0 with data fills the list: page 0 replaces the rows and later pages
                    // append. Any other status, or status 0 with null data, shows msg as a toast
                    // and leaves page advanced.
                    if (eatStoreBean.getStatus() == 0&&eatStoreBean.getData()!=null) {
                        if (page == 0) {
                            eatStoreAdapter.setData(eatStoreBean.getData());
                        } else {
                            eatStoreAdapter.addMoreData(eatStoreBean.getData());
                        }
                    }else {
                        ToastUtils.showToast(eatStoreBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Example: a failed request for page 2 returns page to 1, so the next call asks
                // for page 2 again.
                page--;
                if (eatActivity != null) {
                    eatActivity.bgaRefreshLayout.endLoadingMore();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        switch (view.getId()) {
            // Each thumbnail opens the player only if goods has that index, which matches the
            // slots the adapter shows. The index 0, 1 or 2 picks the dish, and "1" is passed where
            // the food list passes "0".
            case (R.id.iv_store_food_one):
                if (eatStoreAdapter.getItem(position).getGoods() != null) {
                    if (eatStoreAdapter.getItem(position).getGoods().size() > 0) {
                        VideosPlayerActivity.createStoreIntent(getActivity(), 0, eatStoreAdapter.getItem(position), "1");
                    }
                }
                break;
            case (R.id.iv_store_food_two):
                if (eatStoreAdapter.getItem(position).getGoods() != null) {
                    if (eatStoreAdapter.getItem(position).getGoods().size() > 1) {
                        VideosPlayerActivity.createStoreIntent(getActivity(), 1, eatStoreAdapter.getItem(position), "1");
                    }
                }
                break;
            case (R.id.iv_store_food_three):
                if (eatStoreAdapter.getItem(position).getGoods() != null) {
                    if (eatStoreAdapter.getItem(position).getGoods().size() > 2) {
                        VideosPlayerActivity.createStoreIntent(getActivity(), 2, eatStoreAdapter.getItem(position), "1");
                    }
                }
                break;
            case (R.id.iv_collect):
                requestCollect(position);
                break;
            case (R.id.iv_share):
                // The host must be a BaseActivity for this cast, and the dialog instance is not
                // kept.
                new ShareDialog((BaseActivity) getActivity());
                break;
            case (R.id.content):
                // Tapping the row body opens the store by its store_id.
                ABAppUtil.moveTo(getActivity(), StoreAllActivity.class, "store_id", eatStoreAdapter.getItem(position).getStore_id());
                break;
        }
    }

    /**
     * 收藏餐厅
     */
    private void requestCollect(final int position) {

        // A guest gets a login prompt instead of the request.
        if (User.isLogin()) {
            map.clear();
            // Posts an AddFavorite call with type store and the tapped row's store_id as
            // content_id. The reply is ignored, so the row is not redrawn.
            map.put("app", "Cas");
            map.put("class", "AddFavorite");
            map.put("sign", "123456");
            map.put("userid", User.getInstance().getUserid());
            map.put("type", "store");
            map.put("content_id", eatStoreAdapter.getItem(position).getStore_id());
            DataManager.getDataManager().loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

                @Override
                public void onNext(String s) {
                }
            });
        } else {
            // The negative button opens LoginActivity and the positive one only closes the dialog.
            new AlertDialog.Builder(getActivity()).setTitle("尚未登录").setMessage("登录后才可以推荐美食").setNegativeButton("登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                }
            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //do nothing
                }
            }).create().show();
        }
    }
}
