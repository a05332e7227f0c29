/*
 * Shows the user's own videos in five tabs and gates the record button behind camera and storage
 * permissions. initView builds one fragment per tab, each given a status code string, and binds a
 * TabLayout to the ViewPager. Tapping the upload icon runs checkPermission, which uses PermissionX
 * to explain the request, ask for the permissions and, when needed, point the user to settings.
 * RecordActivity opens only once every permission is granted. The EasyPermissions callbacks and
 * onActivityResult either call checkPermission again or show a settings dialog.
 */
package com.garteno.jxqz.module.food.my_video;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ViewPagerAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.module.food.record.RecordActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.google.android.material.tabs.TabLayout;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MyFoodVideoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private TabLayout tlMyVideos;
    private ViewPager vpMyVideos;
    /**
     * All three must be granted in one pass before recording opens.
     */
    private String[] mPerms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private boolean isFirstLocation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_food_video);
        setTitle("我的视频");
        initView();
    }

    private void initView() {
        List<Fragment> aList = new ArrayList<>();
        // Titles pair with the fragments below by index, so adding a tab means adding to both in
        // the same order.
        String[] titles = new String[]{"全部视频", "已审核", "待审核", "审核失败", "我的推荐"};
        // The first argument lines up with MyVideosBean's is_verify codes (0 pending, 1 passed, 2
        // rejected), with "-1" for the all-videos tab.
        aList.add(MyVideosFragmentAll.newInstance("-1", ""));
        aList.add(MyVideosFragment1.newInstance("1", ""));
        aList.add(MyVideosFragment2.newInstance("0", ""));
        aList.add(MyVideosFragment3.newInstance("2", ""));
        aList.add(MyVideosFragmentRecommend.newInstance("2", ""));
        ImageView ivUpdateVideo = findViewById(R.id.iv_update_video);
        vpMyVideos = findViewById(R.id.vp_my_videos);
        tlMyVideos = findViewById(R.id.tl_my_videos);
        tlMyVideos.setTabMode(TabLayout.MODE_SCROLLABLE);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), aList, titles);
        vpMyVideos.setAdapter(viewPagerAdapter);
        //绑定
        tlMyVideos.setupWithViewPager(vpMyVideos);
        ivUpdateVideo.setOnClickListener(view -> {
            checkPermission();
        });
    }


    @Override
    public void onBack(View v) {
        super.onBack(v);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request code 1972 re-runs checkPermission; grants under any other code are ignored.
        if (requestCode == 1972) {
            checkPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only when some permission was permanently denied; an
        // ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("录制视频需要相机及存储权限，请在设置中允许使用相机")

                    .setTitle("权限申请")
                    .build()
                    .show();
        }
    }

    private void checkPermission() {
        PermissionX.init(this)
                .permissions(mPerms)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> {
                    scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启相机,录音,存储权限方可正常使用录制功能！", deniedList));
                }).onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
            // Reached for permissions the system will no longer prompt for, offering to send the
            // user to the app's settings page.
            scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启下列权限方可正常使用录制功能,请您前往设置中心允许该权限！", "确定", "取消");
        }).request((allGranted, grantedList, deniedList) -> {
            // A partial grant does nothing, so after any denial the user must tap the icon again.
            if (allGranted) {
                startData();
            }
        });
    }

    private void startData() {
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
        // Coming back from the settings screen checks permissions again, so a grant made in
        // settings starts recording without another tap.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            checkPermission();
        }
    }
}
