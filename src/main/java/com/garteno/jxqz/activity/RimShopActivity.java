/*
 * Shows nearby merchants grouped by category, with one scrollable tab and one RimShopFragment page
 * for each category the server returns. onCreate finds the tab layout and the pager, then
 * requestNetClassify shows a loading dialog and posts the category request. getDataFromNetClassify
 * parses the reply and, on success with data, calls initEvent to build the tabs and pages. The
 * loading dialog is dismissed after every reply that reaches the parser, including a null one.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ActionTabLayoutAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.fragment.RimShopFragment;
import com.garteno.jxqz.http.bean.MapChooseTypeBean;
import com.garteno.jxqz.http.response.MapChooseTypeResponse;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RimShopActivity extends BaseActivity {

    private TabLayout tabTitle;
    private ViewPager viewPager;
    private List<String> title;
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter adapter;

    private RimShopFragment shopFragment;

    /**
     * A new instance replaces this one on every showLoadingDialog call; cancelLoadingDialog
     * dismisses only the latest.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rim_shop);
        initView();
        requestNetClassify();
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void initView(){
        tabTitle = findViewById(R.id.activity_rim_shop_tabLayout);
        viewPager = findViewById(R.id.activity_rim_shop_viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("周边商户");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("周边商户");
        MobclickAgent.onPause(this);
    }

    /**
     * Each title is padded with three spaces on each side to widen its tab label; the same list
     * feeds both the tabs added here and the adapter.
     */
    public void initEvent(List<MapChooseTypeBean> data){
        setTitle("周边商家");
        title = new ArrayList<>();
        for (int i=0;i<data.size();i++){
            title.add("   "+data.get(i).getCategory_name()+"   ");
            tabTitle.addTab(tabTitle.newTab().setText(title.get(i)));
        }


        fragmentList = new ArrayList<>();
        // Each page receives its category name and id, plus the lng and lat extras from the
        // launching intent passed on unchanged, or null if absent.
        for (int i=0;i<title.size();i++){
            shopFragment = new RimShopFragment();
            Bundle bundle = new Bundle();
            bundle.putString("shopName",data.get(i).getCategory_name());
            bundle.putString("shopKey",data.get(i).getCategory_id());
            bundle.putString("lng",getIntent().getStringExtra("lng"));
            bundle.putString("lat",getIntent().getStringExtra("lat"));
            shopFragment.setArguments(bundle);
            fragmentList.add(shopFragment);
        }

        adapter = new ActionTabLayoutAdapter(getSupportFragmentManager(), fragmentList, title);
        // 给ViewPager添加一个adapter
        viewPager.setOffscreenPageLimit(data.size());
        viewPager.setAdapter(adapter);
        // 将TabLayout与ViewPager绑定在一起
        tabTitle.setupWithViewPager(viewPager);
        // Scrollable mode lets any number of tabs fit by scrolling instead of squeezing them into
        // the width.
        tabTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
        // 给TabLayout添加一个adapter
        tabTitle.setTabsFromPagerAdapter(adapter);
    }

    public void requestNetClassify() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("app", "Store");
        map.put("class", "GetCategory");
        map.put("sign", "123456");

        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNetClassify(s);
                    }
                });
    }

    private void getDataFromNetClassify(String json) {

        if (json != null){
            MapChooseTypeResponse response = new MapChooseTypeResponse();
            Gson gson = new Gson();
            response = gson.fromJson(json, new TypeToken<MapChooseTypeResponse>(){}.getType());

            // Status "0" with non-null data builds the tabs; an empty list is not null and builds
            // no tabs.
            if ("0".equals(response.getStatus())){
                if (response.getData() != null){
                    initEvent(response.getData());
                } else {
                    Toast.makeText(this,"请求数据为空",Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(this,response.getMsg(),Toast.LENGTH_LONG).show();
            }

        }else {
            Toast.makeText(this,"连接超时",Toast.LENGTH_LONG).show();
        }

        // Placed after all branches so the dialog closes on success, on an error status, on null
        // data and on a null reply alike.
        cancelLoadingDialog();

    }

}
