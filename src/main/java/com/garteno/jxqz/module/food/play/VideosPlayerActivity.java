/*
 * Plays a vertical list of videos that snaps one item at a time, from one of three sources chosen
 * by the "type" extra: "0", "1" or "3". Each source's bean arrives as a serializable extra set by
 * one of the static starters. onCreate reads the extras, then initView adds a scroll listener; for
 * type "0" only, that listener requests the next page when scrolling stops at the bottom. play()
 * attaches VideoPlayAdapter, jumps to the starting position and fills the adapter from the bean.
 * Every scroll state change calls the adapter's gonePlay, and onDestroy calls its stopAll.
 */
package com.garteno.jxqz.module.food.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.food.eat_food.EatFoodBean;
import com.garteno.jxqz.module.food.eat_food.EatStoreBean;
import com.garteno.jxqz.module.store.StoreAllInfoBean;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.List;

public class VideosPlayerActivity extends BaseActivity {
    private RecyclerView rvPlay;
    private String url;
    /**
     * "3" is also used, for a food-store bean; type chooses which extra bean is read and which
     * list play() shows, and only "0" loads more pages.
     */
    private String type;//0为美食 1为商家
    /**
     * The adapter index shown first; it is 1 when the extra is missing.
     */
    private int position;
    private LinearLayoutManager layoutManager;
    private VideoPlayAdapter adapter;
    private EatFoodBean foodBean;
    private EatStoreBean.DataBean storeBean;
    /**
     * The last page of recommendations requested. createFoodIntent passes the caller's page, so
     * the first scroll to the end asks for the page after it; the store starters pass none, which
     * leaves 1.
     */
    private int page = 1;
    private StoreAllInfoBean.DataBean.FoodstoreInfoBean foodStoreInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_video_player);
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            position = getIntent().getIntExtra("position", 1);
            page = getIntent().getIntExtra("page", 1);
            // Any other type reads no bean, and the switch in play() then adds no data.
            if (type.equals("1")) {
                storeBean = (EatStoreBean.DataBean) getIntent().getSerializableExtra("bean");
            } else if (type.equals("0")) {
                foodBean = (EatFoodBean) getIntent().getSerializableExtra("bean");
            }else if (type.equals("3")){
                foodStoreInfoBean = (StoreAllInfoBean.DataBean.FoodstoreInfoBean) getIntent().getSerializableExtra("bean");
            }

        }
        // Runs after the extras are read, because play() switches on type and reads the beans.
        initView();
    }

    @Override
    public void onBack(View v) {
        super.onBack(v);
    }

    /**
     * Only this starter passes page, and only type "0" loads further pages.
     */
    public static void createFoodIntent(Activity from, int position, EatFoodBean list, String type, int page) {
        Intent intent = new Intent(from, VideosPlayerActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("position", position);
        intent.putExtra("bean", list);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    /**
     * Sends only the position and the bean, so page stays 1.
     */
    public static void createStoreIntent(Activity from, int position, EatStoreBean.DataBean list, String type) {
        Intent intent = new Intent(from, VideosPlayerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("bean", list);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    public static void createStoreIntent1(Activity from, int position, StoreAllInfoBean.DataBean.FoodstoreInfoBean list, String type) {
        Intent intent = new Intent(from, VideosPlayerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("bean", list);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    private void initView() {
        rvPlay = findViewById(R.id.rv_play_view);
        layoutManager = new LinearLayoutManager(this);
        rvPlay.setLayoutManager(layoutManager);
        rvPlay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // load the next page once the list can no longer scroll down
                    if (type.equals("0") && !rvPlay.canScrollVertically(1)) {
                        // Raised before requestData, which reads page for the request.
                        page++;
                        requestData();
                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        play();
    }

    /**
     * Fills the activity's map with the recommendation query for the current page, then sets the
     * parsed list on the adapter with true, where the first fill in play() uses false.
     */
    private void requestData() {
        map.put("app", "Foodshop");
        map.put("class", "getRecommends");
        map.put("type", "1");
        // A user who is not logged in is sent an empty userid rather than no key at all.
        map.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");
        map.put("page", page + "");

        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {

                // The reply is parsed as a JSON array of EatFoodBean.DataBean.
                List<EatFoodBean.DataBean> list = JsonUtil.getListModel(s, EatFoodBean.DataBean[].class);
                adapter.setData(list, true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void play() {
        adapter = new VideoPlayAdapter(rvPlay);
        rvPlay.setAdapter(adapter);
        rvPlay.setHasFixedSize(true);
        // RecyclerView keeps this as a pending position and applies it on the next layout, after
        // the data below is set.
        rvPlay.scrollToPosition(this.position);
        rvPlay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Called on every state change: when a drag starts, when a fling settles and when
                // scrolling goes idle.
                adapter.gonePlay();

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The snap helper makes each scroll settle on a single item.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvPlay);
        // Matches the types read in onCreate; an unknown type adds nothing.
        switch (type) {
            case "0":
                adapter.setData(foodBean.getData(), false);
                break;
            case "1":
                adapter.setData(storeBean.getGoods(), false);
                break;
            case "3":
                adapter.setData(foodStoreInfoBean.getGoods_info(), false);
        }

    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity's own teardown runs.
        adapter.stopAll();
        super.onDestroy();
    }
}
