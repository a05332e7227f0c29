/*
 * Lists the user's community posts in a two-column staggered grid and reloads them on every
 * resume. requestNet shows a loading dialog and posts the request; getDataFromNet empties the
 * shared list, refills it from the reply, and creates the adapter on the first success, reusing it
 * afterwards since it holds the same list. The header add button gets its listener in initView.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyCommunityAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.MyCommunityBean;
import com.garteno.jxqz.http.response.MyCommunityResponse;
import com.garteno.jxqz.listener.MyCommunityAddImageViewListener;
import com.garteno.jxqz.utils.SpacesItemDecoration;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommunityActivity extends BaseActivity {
    // 列表
    private RecyclerView mRecyclerView;
    // 适配器
    private MyCommunityAdapter adapter;
    /**
     * One list instance shared with the adapter; it is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged is enough for the grid to show new items.
     */
    private List<MyCommunityBean> list;
    private ImageView addImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        list = new ArrayList<>();
        // Must come before the layout-manager setup below, because initView assigns mRecyclerView.
        initView();

        setTitle("我的社区");
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(10);
        mRecyclerView.addItemDecoration(itemDecoration);
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "我的社区");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the grid each time the screen returns to
        // the foreground.
        requestNet();
        MobclickAgent.onPageStart("我的社区"); //统计页面
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的社区"); //统计页面
        MobclickAgent.onPause(this);
    }

    private void initView() {
        addImageView = (ImageView) findViewById(R.id.head_add_community);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_my_community_recyclerView);

        initEvent();
    }

    private void initEvent() {
        addImageView.setOnClickListener(new MyCommunityAddImageViewListener(this));
    }

    //从网络加载数据
    private void requestNet() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", User.getInstance().getUserid());
        params.put("app", "Community");
        params.put("class", "GetUserList3");
        params.put("sign", "123456");
        DataManager.getDataManager().
                loadPostJsonResponse("https://www.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });

    }

    private void getDataFromNet(String json) {
        // Clearing and notifying before parsing means a timeout or error status leaves the grid
        // empty rather than showing the previous posts.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (json == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        } else {
            Gson gson = new Gson();
            MyCommunityResponse s = gson.fromJson(json, new TypeToken<MyCommunityResponse>() {
            }.getType());
            if ("0".equals(s.getStatus())) {
                // A success with null data leaves the list empty instead of passing null to
                // addAll.
                if (s.getData() != null) {
                    list.addAll(s.getData());
                }
                // The adapter is created only once, on the first successful reply; later replies
                // just notify it.
                if (adapter == null) {
                    adapter = new MyCommunityAdapter(this, list);
                    mRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(this, s.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
        // Runs after timeout, error status and success alike, closing the dialog opened in
        // requestNet.
        cancelLoadingDialog();
    }

}
