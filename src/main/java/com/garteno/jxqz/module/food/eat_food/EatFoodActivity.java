/*
 * Hosts a six-page ViewPager of restaurant and dish lists under two headers. Pages 0–3 are paired
 * with a store tab strip and pages 4–5 with a food tab strip. Header clicks, tab selections and
 * page swipes all set the same header text sizes, underline visibility and strip visibility, and
 * they drive each other: a tab moves the pager, and a page change selects the matching tab.
 * Load-more from the shared refresh layout is routed by curPage to the fragment on screen. The
 * video button needs a login, then camera, audio and storage permissions, before the recording
 * screen opens.
 */
package com.garteno.jxqz.module.food.eat_food;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.WebViewActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.module.food.record.RecordActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.NotchPhoneUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class EatFoodActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, EasyPermissions.PermissionCallbacks {

    private TextView tvFood;
    private TextView tvStore;
    private TextView tvStoreLine;
    private TextView tvFoodLine;
    private ViewPager vpFood;
    private TabLayout storeTabLayout;
    private TabLayout foodTabLayout;
    public BGARefreshLayout bgaRefreshLayout;
    /**
     * Index of the page last selected in vpFood; set only in onPageSelected and read by the
     * load-more switch to pick which fragment fetches more rows.
     */
    private int curPage;
    private ConstraintLayout head_block;

    private EatStoreFragment eatStoreFragment0;
    private EatStoreFragment eatStoreFragment1;
    private EatStoreFragment eatStoreFragment2;
    private EatStoreFragment eatStoreFragment3;
    private EatFoodFragment eatFoodFragment0;
    private EatFoodFragment eatFoodFragment1;
    private ImageView iv_background;
    private String foodType = "0";
    private int type = 0;
    /**
     * All four permissions must be granted before the recording screen is opened.
     */
    private String[] mPerms = {
          Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.RECORD_AUDIO};
    private boolean isFirstLocation = true;
    /**
     * Decides the status bar style below; it stays false for any brand not checked in onCreate.
     */
    private Boolean isNotch = false;
    private TextView review_rule;
    private TextView upload_rule;
    private ImageView ivUpdateVider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Notch detection is brand specific, so only the four brands tested here can set isNotch;
        // any other device keeps false and gets the transparent, full-screen status bar.
        String deviceBrand = NotchPhoneUtils.getDeviceBrand();
        if("vivo".equals(deviceBrand)){
            isNotch=NotchPhoneUtils.HasNotchVivo(JxqzApplication.getInstance());
            type=1;
        }else if("HUAWEI".equals(deviceBrand)){
            isNotch=NotchPhoneUtils.hasNotchAtHuawei(JxqzApplication.getInstance());
            type=2;
        }else if("OPPO".equals(deviceBrand)){
            isNotch=NotchPhoneUtils.HasNotchOPPO(JxqzApplication.getInstance());
            type=3;
        }else if("Xiaomi".equals(deviceBrand)){
            isNotch=NotchPhoneUtils.HasNotchXiaoMi();
            type=4;
        }
        // Without a notch the content is laid out behind a transparent status bar with dark icons;
        // with a notch the bar is drawn opaque black instead.
        if(!isNotch){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置透明
            }
        }else{
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
        setContentView(R.layout.activity_eat_food);
        initView();

    }

    private void initView() {
        iv_background = findViewById(R.id.iv_background);
        head_block = findViewById(R.id.head_block);
        tvFood = findViewById(R.id.tv_food);
        review_rule = findViewById(R.id.review_rule);
        review_rule.setOnClickListener(this);
        upload_rule = findViewById(R.id.upload_rule);
        upload_rule.setOnClickListener(this);
        tvStore = findViewById(R.id.tv_store);
        tvStoreLine = findViewById(R.id.tv_store_line);
        tvFoodLine = findViewById(R.id.tv_food_line);
        ivUpdateVider = findViewById(R.id.iv_update_video);
        ivUpdateVider.setOnClickListener(this);

        tvStore.setOnClickListener(this);
        tvFood.setOnClickListener(this);
        vpFood = findViewById(R.id.vp_food);
        // The title list stays empty because tab labels come from the two separate TabLayouts
        // below, not from the pager adapter.
        List<Fragment> fragmentList = new ArrayList<>();
        ArrayList<String> mTabTitleList = new ArrayList<>();
        eatStoreFragment0 = EatStoreFragment.newInstance("0", "");
        eatStoreFragment3 = EatStoreFragment.newInstance("3", "");
        eatStoreFragment2 = EatStoreFragment.newInstance("2", "");
        eatStoreFragment1 = EatStoreFragment.newInstance("1", "");
        eatFoodFragment0 = EatFoodFragment.newInstance("0", "");
        eatFoodFragment1 = EatFoodFragment.newInstance("1", "");
        // Insertion order fixes the page indexes: 0 is the fragment created with "0", then 1 →
        // "3", 2 → "2", 3 → "1", 4 → food "0", 5 → food "1"; the tab labels and the curPage switch
        // rely on this same order.
        fragmentList.add(eatStoreFragment0);
        fragmentList.add(eatStoreFragment3);
        fragmentList.add(eatStoreFragment2);
        fragmentList.add(eatStoreFragment1);
        fragmentList.add(eatFoodFragment0);
        fragmentList.add(eatFoodFragment1);

        FoodTabLayoutAdapter tabLayoutAdapter = new FoodTabLayoutAdapter(getSupportFragmentManager(),
              fragmentList, mTabTitleList);
        vpFood.setAdapter(tabLayoutAdapter);
        // A limit of 6 keeps every page's fragment alive, so the references held in the fields
        // stay attached when load-more calls them.
        vpFood.setOffscreenPageLimit(6);
        storeTabLayout = findViewById(R.id.store_tab_layout);
        foodTabLayout = findViewById(R.id.food_tab_layout);
        storeTabLayout.setTabMode(TabLayout.MODE_FIXED);
        storeTabLayout.addTab(storeTabLayout.newTab().setText("推荐餐厅"));
        storeTabLayout.addTab(storeTabLayout.newTab().setText("三钻餐厅"));
        storeTabLayout.addTab(storeTabLayout.newTab().setText("二钻餐厅"));
        storeTabLayout.addTab(storeTabLayout.newTab().setText("一钻餐厅"));
        foodTabLayout.addTab(foodTabLayout.newTab().setText("最新推荐"));
        foodTabLayout.addTab(foodTabLayout.newTab().setText("人气最旺"));

        bgaRefreshLayout = findViewById(R.id.bga_refresh_layout);
        bgaRefreshLayout.setDelegate(this);
        CustomHeaderViewHolder bgaHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(bgaHeaderViewHolder);
        // Only load-more is used; pull-down refresh is off, which is why
        // onBGARefreshLayoutBeginRefreshing does nothing.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        vpFood.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page indexes below 4 belong to the store strip and 4 or more to the food strip,
                // so the food tab index is position - 4, e.g. page 5 → food tab 1.
                curPage = position;
                TabLayout.Tab storeTabAt = storeTabLayout.getTabAt(position);
                // For store pages this index is negative, and TabLayout.getTabAt returns null for
                // an out-of-range index, so the null check below skips it.
                TabLayout.Tab foodTabAt = foodTabLayout.getTabAt(position - 4);
                if (position < 4) {
                    tvStore.setTextSize(16);
                    tvFood.setTextSize(14);
                    tvStoreLine.setVisibility(View.VISIBLE);
                    tvFoodLine.setVisibility(View.GONE);
                    storeTabLayout.setVisibility(View.VISIBLE);
                    foodTabLayout.setVisibility(View.GONE);
                    // Selecting a tab that is already selected fires onTabReselected, not
                    // onTabSelected, so the tab-to-page-to-tab round trip stops here instead of
                    // looping.
                    if (storeTabAt != null) storeTabAt.select();

                } else {
                    tvFood.setTextSize(16);
                    tvStore.setTextSize(14);
                    tvFoodLine.setVisibility(View.VISIBLE);
                    tvStoreLine.setVisibility(View.GONE);
                    storeTabLayout.setVisibility(View.GONE);
                    foodTabLayout.setVisibility(View.VISIBLE);
                    if (foodTabAt != null) foodTabAt.select();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The store strip holds four tabs, so a tab's position maps straight to the page with the
        // same index.
        storeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() < 4) {
                    vpFood.setCurrentItem(tab.getPosition());
                    tvStore.setTextSize(16);
                    tvFood.setTextSize(14);
                    tvStoreLine.setVisibility(View.VISIBLE);
                    tvFoodLine.setVisibility(View.GONE);
                } else {
                    vpFood.setCurrentItem(tab.getPosition() - 4);
                    tvFood.setTextSize(16);
                    tvStore.setTextSize(14);
                    tvFoodLine.setVisibility(View.VISIBLE);
                    tvStoreLine.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        foodTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Food tab 0 and 1 map to pages 4 and 5, after the four store pages.
                vpFood.setCurrentItem(tab.getPosition() + 4);
                tvFood.setTextSize(16);
                tvStore.setTextSize(14);
                tvFoodLine.setVisibility(View.VISIBLE);
                tvStoreLine.setVisibility(View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        requestHomePage();
    }

    private void requestHomePage() {
        // The map is cleared first so keys left from another request are not sent with this one.
        map.clear();
        map.put("app", "Foodshop");
        map.put("class", "HomePage");

        mDataManager.loadPostJsonInfo("https://www.app.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                HomePageBean data = JsonUtil.getModel(json, HomePageBean.class);
                // The background is replaced only when a non-empty image address comes back;
                // otherwise the layout's default image stays.
                if(data != null && !data.getTop().equals("")){
                    ImageLoader.displayImage(data.getTop(),iv_background);
                }
            }

        });
    }

    @Override
    public void onBack(View view) {
        super.onBack(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_store:
                tvStore.setTextSize(16);
                tvFood.setTextSize(14);
                tvStoreLine.setVisibility(View.VISIBLE);
                tvFoodLine.setVisibility(View.GONE);
                vpFood.setCurrentItem(0);
                foodTabLayout.setVisibility(View.GONE);
                storeTabLayout.setVisibility(View.VISIBLE);
                TabLayout.Tab tabAt = storeTabLayout.getTabAt(0);
                if (tabAt != null) tabAt.select();
                break;
            case R.id.tv_food:
                tvFood.setTextSize(16);
                tvStore.setTextSize(14);
                tvFoodLine.setVisibility(View.VISIBLE);
                tvStoreLine.setVisibility(View.GONE);
                vpFood.setCurrentItem(4);
                foodTabLayout.setVisibility(View.VISIBLE);
                storeTabLayout.setVisibility(View.GONE);
                TabLayout.Tab tabAt1 = foodTabLayout.getTabAt(0);
                if (tabAt1 != null) tabAt1.select();
                break;
            case R.id.review_rule:
                ABAppUtil.moveTo(this, WebViewActivity.class, "url",
                      "http://www.app.example/apiweb/foodshop/reviewRule", "title", "评审规则");
                break;
            case R.id.upload_rule:
                ABAppUtil.moveTo(this, WebViewActivity.class, "url",
                      "http://www.app.example/apiweb/foodshop/uploadRule", "title", "上传规则");
                break;
            case R.id.iv_update_video:
                // Recording needs a logged-in user; without one the login screen opens and no
                // permission is asked.
                if (User.isLogin()) {
                    isFirstLocation = true;
                    checkPermission();
                } else {
                    loginActivity(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Case numbers are page indexes, not fragment type arguments: page 1 calls the fragment
        // built with "3" and page 3 the one built with "1", matching the list order in initView.
        switch (curPage) {
            case 0:
                eatStoreFragment0.requestStores();
                break;
            case 1:
                eatStoreFragment3.requestStores();
                break;
            case 2:
                eatStoreFragment2.requestStores();
                break;
            case 3:
                eatStoreFragment1.requestStores();
                break;
            case 4:
                eatFoodFragment0.requestFoods();
                break;
            case 5:
                eatFoodFragment1.requestFoods();
                break;
        }
        // Returning true tells the refresh layout that a load has begun, for every page including
        // any index outside 0–5.
        return true;
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 1972 restarts the permission flow; grants for other codes are ignored.
        if(requestCode==1972){
            checkPermission();
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when at least one permission is permanently denied,
        // since asking again in the app would no longer show the system prompt.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("录制视频需要相机，录音及存储权限，请在设置中允许使用相机")
                    .setTitle("权限申请")
                    .build().show();
        }
    }
    /**
     * Holds the parsed home page response; only the top field, the header background image
     * address, is read.
     */
    static class HomePageBean{
        private String top;

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }
    }


    /**
     * 检查权限
     */
    private void checkPermission() {
        // Before asking, a CustomDialog explains why the permissions are needed; if any are
        // permanently denied, PermissionX offers to open the system settings with the given
        // message and buttons.
        PermissionX.init(EatFoodActivity.this)
                .permissions(mPerms)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(
                        (ExplainScope scope, List<String> deniedList) ->
                                scope.showRequestReasonDialog(new CustomDialog(EatFoodActivity.this,
                                        "需要您同意并开启相机,录音,存储权限方可正常使用录制功能！", deniedList))
                )
                .onForwardToSettings(
                        (ForwardScope scope, List<String> deniedList) -> scope.showForwardToSettingsDialog(deniedList,
                                "需要您同意并开启下列权限方可正常使用录制功能,"
                                        + "请您前往设置中心允许该权限！", "确定", "取消")
                )
                .request(
                        (allGranted, grantedList, deniedList) -> {
                            // Nothing happens on partial grant; the recording screen opens only
                            // when all four permissions in mPerms are granted.
                            if (allGranted) {
                                startData();
                            }
                        }
                );
    }

    private void startData() {
        ABAppUtil.moveTo(this, RecordActivity.class);

    }

    @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the system settings screen opened by AppSettingsDialog re-runs the
        // check, so permissions granted there take effect at once.
        if(requestCode==AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            checkPermission();
        }
    }
}
