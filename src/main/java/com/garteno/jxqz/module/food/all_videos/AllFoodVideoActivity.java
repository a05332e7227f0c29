/*
 * Shows a store's goods as a two-column grid of video thumbnails and gates the recording screen
 * behind runtime permissions. onCreate reads the intent extras into fields, and initView then
 * builds the grid from the store bean. Tapping a thumbnail or its play icon opens the player with
 * the tapped index. The update button starts a PermissionX request for all of mPerms and opens
 * RecordActivity only when every permission is granted. The EasyPermissions callbacks and the
 * return from its settings screen lead back into that same permission check.
 */
package com.garteno.jxqz.module.food.all_videos;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.module.food.eat_food.EatFoodBean;
import com.garteno.jxqz.module.food.play.VideosPlayerActivity;
import com.garteno.jxqz.module.food.record.RecordActivity;
import com.garteno.jxqz.module.store.StoreAllInfoBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives item-child taps from the grid adapter and EasyPermissions results, and routes both to
 * the player or the permission check.
 */
public class AllFoodVideoActivity extends BaseActivity implements BGAOnItemChildClickListener, EasyPermissions.PermissionCallbacks {
    private String type;
    private int position;
    private StoreAllInfoBean.DataBean.FoodstoreInfoBean storeBean;
    /**
     * Requested together in checkPermission; the recorder opens only when all four are granted.
     */
    private String[] mPerms = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    private boolean isFirstLocation = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_food_video);
        if (getIntent()!=null){
            type=getIntent().getStringExtra("type");
            // Defaults to 1 when the extra is absent.
            position=getIntent().getIntExtra("position",1);
            // The store bean is read only when type is "0". For any other type storeBean stays
            // null, and initView leaves the grid empty.
            if (type.equals("0")){
                storeBean = (StoreAllInfoBean.DataBean.FoodstoreInfoBean) getIntent().getSerializableExtra("bean");
            }
        }
        initView();
    }


    private void initView() {
        RecyclerView all_food_video = findViewById(R.id.all_food_video);
        findViewById(R.id.iv_update_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstLocation = true;
                checkPermission();
            }
        });
        // Two columns per row.
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this, 2);
        all_food_video.setLayoutManager(staggeredGridLayoutManager);
        FoodVideoAdapter foodVideoAdapter = new FoodVideoAdapter(all_food_video, R.layout.adapter_all_video);
        foodVideoAdapter.setOnItemChildClickListener(this);
        all_food_video.setAdapter(foodVideoAdapter);
        // Without a bean the adapter gets no data, so the grid shows nothing.
        if (storeBean != null) {
            foodVideoAdapter.setData(storeBean.getGoods_info());
        }

    }

    /**
     * The value passed as came is stored under the "position" extra. Pass type "0" if onCreate
     * should read the bean back.
     */
    public static void createStoreIntent(Activity from, int came, StoreAllInfoBean.DataBean.FoodstoreInfoBean storeBean, String type) {
        Intent createIntent = new Intent(from, AllFoodVideoActivity.class);
        createIntent.putExtra("position", came);
        createIntent.putExtra("bean", storeBean);
        createIntent.putExtra("type", type);
        from.startActivity(createIntent);

    }

    @Override
    public void onBack(View v) {
        super.onBack(v);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // These are the only two IDs registered in setItemChildListener. The position here is the
        // tapped adapter index, which shadows the position field. The whole store bean goes to the
        // player with type "1".
        if (childView.getId() == R.id.iv_food_video || childView.getId() == R.id.iv_play) {
            VideosPlayerActivity.createStoreIntent1(this, position, storeBean, "1");
        }
    }

    /**
     * Binds each EatFoodBean.DataBean from the store's goods list into one grid cell.
     */
    class FoodVideoAdapter extends BGARecyclerViewAdapter<EatFoodBean.DataBean> {
        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, EatFoodBean.DataBean model) {
            bindVideoItem(helper, position, model);
        }

        public FoodVideoAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        public FoodVideoAdapter(RecyclerView recyclerView, int layoutId) {
            super(recyclerView, layoutId);
        }

        @Override
        public void setOnItemChildClickListener(BGAOnItemChildClickListener onItemChildClickListener) {
            super.setOnItemChildClickListener(onItemChildClickListener);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
            helper.setItemChildClickListener(R.id.iv_food_video);
            helper.setItemChildClickListener(R.id.iv_play);
        }


        protected void bindVideoItem(BGAViewHolderHelper helper, int position, EatFoodBean.DataBean dataBean) {
            // The thumbnail view is looked up by the same ID that the click handler matches.
            ImageView iv = helper.getImageView(R.id.iv_food_video);
            ImageLoader.displayRImage(dataBean.getVideo_pic(), iv, 10);
            helper.setText(R.id.tv_food_name,dataBean.getGood_name());

        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Grant results for any request code other than 1972 are ignored.
        if (requestCode == 1972) {
            checkPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when some permission is permanently denied. Its result
        // returns through onActivityResult with DEFAULT_SETTINGS_REQ_CODE.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("录制视频需要相机及存储权限，请在设置中允许使用相机")
                    .setTitle("权限申请")
                    .build()
                    .show();
        }
    }

    private void checkPermission() {
        // The CustomDialog explanation, listing the denied permissions, is shown before the system
        // prompt. onForwardToSettings offers the settings dialog when a permission can no longer
        // be requested. A partial grant leaves the user on this screen.
        PermissionX.init(this)
                .permissions(mPerms)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> {
                    CustomDialog customDialog = new CustomDialog(this, "需要您同意并开启相机,录音,存储权限方可正常使用录制功能！", deniedList);
                    scope.showRequestReasonDialog(customDialog);
                })
                .onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启下列权限方可正常使用录制功能,请您前往设置中心允许该权限！", "确定", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    // If only some permissions are granted, nothing happens, so the recorder never
                    // starts without the full set.
                    if (allGranted) {
                        startData();
                    }

                });
    }

    private void startData() {
        // Only reached from the request callback after all of mPerms are granted.
        ABAppUtil.moveTo(this, RecordActivity.class);
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from EasyPermissions' settings screen checks the permissions again.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            checkPermission();
        }
    }

}
