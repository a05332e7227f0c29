/*
 * Shows a paged list of recommended foods of one type, fetched from the server, and handles taps
 * on each row. initView resets the page counter and the cached list, then requestFoods loads page
 * 0, and each further call to requestFoods loads the next page and ends the host's load-more
 * spinner. Every page received is kept in dataBean as well as in the adapter, so the video player
 * can be opened on the full list at the tapped position. Tapping the recommend icon sends a
 * recommend request and then flips the item's recommended state and like count locally.
 */
package com.garteno.jxqz.module.food.eat_food;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.module.food.play.VideosPlayerActivity;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页美食Fragment
 */
public class EatFoodFragment extends BaseFragment implements BGAOnItemChildClickListener {
    /**
     * Index of the last page requested. It is -1 before any load, so the first requestFoods call
     * sends page 0, and it is passed to the player together with dataBean.
     */
    public int page = -1;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Holds every item received since the last initView, in arrival order, so its indexes line up
     * with the adapter's rows. It is created empty in onCreate so that initView can clear it.
     */
    private EatFoodBean dataBean;

    public EatFoodFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EatFoodFragment.
     */
    public static EatFoodFragment newInstance(String param1, String param2) {
        EatFoodFragment fragment = new EatFoodFragment();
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
        // The list must exist before initView runs, because initView clears it and onNext appends
        // to it.
        dataBean = new EatFoodBean();
        dataBean.setData(new ArrayList<EatFoodBean.DataBean>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_eat_store_test, container, false);
        initView(view);
        return view;
    }


    private RecyclerView rvFood;
    private EatFoodAdapter eatFoodAdapter;

    /**
     * 初始化
     * @param view
     */
    private void initView(View view) {
        rvFood = (RecyclerView) view.findViewById(R.id.rv_store);
        eatFoodAdapter = new EatFoodAdapter(rvFood, R.layout.adapter_eat_food);
        eatFoodAdapter.setOnItemChildClickListener(this);
        rvFood.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFood.setAdapter(eatFoodAdapter);
        intentPlayer = new Intent(getActivity(), VideosPlayerActivity.class);
        // Restarting at -1 and clearing dataBean makes a recreated view load from page 0 instead
        // of appending to the old list.
        page = -1;
        dataBean.getData().clear();
        requestFoods();
    }

    /**
     * 获取美食列表数据
     */
    public void requestFoods()
    {
        // The counter advances before the request and is rolled back in onError.
        page++;
        // map is shared with requestRecommend, so it is emptied first and only this request's keys
        // are sent.
        map.clear();
        map.put("app", "Foodshop");
        map.put("class", "getRecommends");
        // The fragment's first argument selects the food type, and a guest sends an empty userid.
        map.put("type",mParam1);
        map.put("userid",User.isLogin()?User.getInstance().getUserid():"");
        map.put("page",page+"");
        // The activity is taken before the request so the callbacks can reach it. The cast needs
        // the host to be an EatFoodActivity, and the null checks below cover a detached fragment.
        final EatFoodActivity eatActivity = (EatFoodActivity) getActivity();
        DataManager.getDataManager().loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                // The spinner is ended on both success and error, so a load-more gesture is always
                // closed.
                if (eatActivity!=null) {
                    eatActivity.bgaRefreshLayout.endLoadingMore();
                }
                List<EatFoodBean.DataBean> foodBeen = JsonUtil.getListModel(s, EatFoodBean.DataBean[].class);
                // A null or empty list adds nothing and leaves page advanced, so the next call
                // asks for the following page.
                if (foodBeen!=null&&foodBeen.size()>0){
                    //保存数据
                    dataBean.getData().addAll(foodBeen);
                    // Page 0 replaces the adapter's rows and any later page is appended. For
                    // example, page 2 adds its items after those of pages 0 and 1, in the same
                    // order as in dataBean.
                    if (page==0) {
                        eatFoodAdapter.setData(foodBeen);
                    }else {
                        eatFoodAdapter.addMoreData(foodBeen);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Example: a failed request for page 3 sets page back to 2, so the next call asks
                // for page 3 again.
                page--;
                if (eatActivity!=null) {
                    eatActivity.bgaRefreshLayout.endLoadingMore();
                }
            }
        });
    }

    private Intent intentPlayer;
    //美食点击事件
    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, final int position) {
        switch (view.getId())
        {

            case (R.id.iv_recommend):
            {
                requestRecommend(position);
            }
            break;
            case (R.id.iv_taste):// 餐厅
            {
                // Rows whose store_id is "0" open nothing. Any other id is passed to
                // StoreAllActivity under the key store_id.
                if (!eatFoodAdapter.getData().get(position).getStore_id().equals("0")) {
                    ABAppUtil.moveTo(getActivity(), StoreAllActivity.class, "store_id", eatFoodAdapter.getItem(position).getStore_id());
                }
            }
            break;
            case R.id.content:// 点击的时候
            {
                // The whole accumulated dataBean is passed, not just this row, so the tapped
                // position indexes into the same list the adapter shows.
                VideosPlayerActivity.createFoodIntent(getActivity(), position, dataBean, "0", page);
            }
            break;
        }
    }

    /**
     * 推荐美食
     * @param position
     */
    private void requestRecommend(final int position)
    {
         // A guest gets a login prompt instead of the request.
         if (User.isLogin()) {// 登录了再推荐
             map.clear();
             map.put("app", "Foodshop");
             map.put("class", "setRecommend");
             map.put("goods_id", eatFoodAdapter.getItem(position).getId());
             map.put("userid", User.getInstance().getUserid());
             DataManager.getDataManager().loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

                 @Override
                 public void onNext(String s) {
                     // The reply body is not read, so any successful response flips the flag and
                     // moves like_count by one. For example, "1" with 5 likes becomes "0" with 4,
                     // and "0" with 5 becomes "1" with 6. like_count must parse as an int.
                     if (eatFoodAdapter.getItem(position).getIs_recommend().equals("1"))
                     {
                         eatFoodAdapter.getItem(position).setIs_recommend("0");
                         int likeCount = Integer.parseInt(eatFoodAdapter.getItem(position).getLike_count());
                         eatFoodAdapter.getItem(position).setLike_count(String.valueOf(likeCount-1));
                     }else {
                         eatFoodAdapter.getItem(position).setIs_recommend("1");
                         int likeCount = Integer.parseInt(eatFoodAdapter.getItem(position).getLike_count());
                         eatFoodAdapter.getItem(position).setLike_count(String.valueOf(likeCount+1));
                     }
                     // Only this row is redrawn, which is enough to show the new icon state and
                     // count.
                     eatFoodAdapter.notifyItemChanged(position);
                 }
             });
         }else {
             // The negative button opens LoginActivity and the positive one only closes the
             // dialog.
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
