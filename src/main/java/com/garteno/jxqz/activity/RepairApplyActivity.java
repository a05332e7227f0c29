/*
 * Collects a property repair request: it loads the user's default address and the repair
 * categories from the server, lays the categories out as checkable tiles three per row, and lets
 * the user attach photos from the album or camera. initData starts both requests, and the category
 * response feeds showCategory. mPhotoList is shared by the adapter, the crop callback and
 * onActivityResult, and it keeps an "add" placeholder tile at its end until three photos are
 * present. On commit, onClick checks the fields and the chosen tile, then repairApply compresses
 * the photos and posts them with the form, showing a confirmation dialog when the status is "0".
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.PictureAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.CategoryData;
import com.garteno.jxqz.data.UserRepairData;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.dialog.RepairApplyDialog;
import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.http.response.RepairCategoryResponse;
import com.garteno.jxqz.http.response.UserRepairResponse;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.SimpleRxGalleryFinal;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.garteno.jxqz.utils.UploadUtil;
import com.garteno.jxqz.utils.User;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.yalantis.ucrop.UCrop;
import com.zpj.third_library.action_sheet.ActionSheet;

import core.http.retrofit.HttpSubscriber;
import core.util.DensityUtil;
import core.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能：物业报修申请界面
 */
public class RepairApplyActivity extends BaseActivity implements View.OnClickListener, SimpleRxGalleryFinal.RxGalleryFinalCropListener, EasyPermissions.PermissionCallbacks{

    /**
     * Room, phone and name are sent as address, mobile and name, and infoEt as explain; roomEt may
     * be prefilled from the server's default address.
     */
    private EditText roomEt,phoneEt,nameEt,infoEt;
    private LinearLayout categoryLl;
    private RecyclerView recyclerView;

    /**
     * Backing list handed to PictureAdapter; holds picked photos followed by the placeholder mInfo
     * while fewer than three photos exist.
     */
    private List<PhotoInfo> mPhotoList;
    private PictureAdapter mAdapter;

    private FunctionConfig functionConfig;
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Helper initialised with this activity; it drives the camera and crop flow that reports back
     * through onCropSuccess, onCropCancel and onCropError.
     */
    private SimpleRxGalleryFinal mGalleryFinal;
    /**
     * Placeholder entry marked only by the ic_add_pic photo id; clicking it opens the picker, and
     * it is removed when the list fills and re-added on delete.
     */
    private PhotoInfo mInfo;
    /**
     * Passed to the adapter with the list; set true only when the third photo pushes the
     * placeholder out.
     */
    private boolean isFull;

    /**
     * Server categories plus the locally appended "其他" entry with id "0"; stays null until the
     * category request succeeds.
     */
    private List<CategoryData> categoryDataList;

    /**
     * Root views of the category tiles, each tagged with its ViewHolder, so the click handler and
     * onClick can scan every tile's checkbox.
     */
    private List<View> categoryViewList = new ArrayList<>();

    /**
     * Taken from the "id" intent extra and sent as store_id in both the address lookup and the
     * apply request.
     */
    private String homeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_repair_apply);
        setTitle("物业报修申请");

        // Views and mPhotoList must exist before initData, which adds the placeholder to the list
        // and binds the adapter.
        initView();
        initData();
    }

    private void initView() {
        categoryLl = findViewById(R.id.ll_category);
        roomEt = findViewById(R.id.et_apply_room);
        phoneEt = findViewById(R.id.et_apply_phone);
        nameEt = findViewById(R.id.et_apply_name);
        infoEt = findViewById(R.id.et_input_description);
        recyclerView = findViewById(R.id.recycleview);
        mPhotoList = new ArrayList<PhotoInfo>();
        mAdapter = new PictureAdapter((ArrayList<PhotoInfo>) mPhotoList);
        // Only the placeholder tile reacts to a click; taps on real photos do nothing here.
        mAdapter.setCallback(new PictureAdapter.Callback() {
            @Override
            public void onItemClick(PhotoInfo photoInfo) {
                if (photoInfo.getPhotoId() == R.drawable.ic_add_pic) {
                    showSelect();
                }
            }
        });
        mAdapter.setDeleteCallback(new PictureAdapter.DeleteCallback() {
            @Override
            public void onItemViewClick(PhotoInfo photoInfo) {
                deletePicture(photoInfo);
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    /**
     * Order matters: the placeholder must be in mPhotoList before setupRecyclerView hands the list
     * to the adapter, and homeId must be read before the two requests use it.
     */
    private void initData() {
        mGalleryFinal = SimpleRxGalleryFinal.get().init(this);
        mInfo = new PhotoInfo();
        mInfo.setPhotoId(R.drawable.ic_add_pic);
        mPhotoList.add(mInfo);
        setupRecyclerView();
        homeId = getIntent().getStringExtra("id");

        // Both requests show the loading dialog, and each callback cancels it when its response
        // arrives.
        requestUserInfoNet();
        requestNet();
    }

    /**
     * Fetches the user's apply record for this store only to prefill the room field.
     */
    private void requestUserInfoNet() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "repair");
        params.put("class", "MyApply");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("store_id", homeId);
        mDataManager.loadPostJsonResponse("https://www.app-server.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        cancelLoadingDialog();
                        // A null body and a non-"0" status both end in the same toast; the prefill
                        // is skipped.
                        if (null != response) {
                            Gson gson = new Gson();
                            UserRepairResponse response2 = gson.fromJson(response, new TypeToken<UserRepairResponse>() {
                            }.getType());
                            if ("0".equals(response2.getStatus())) {
                                UserRepairData data = response2.getData();
                                // Only a non-empty default address overwrites roomEt, so an empty
                                // value never clears what the user typed.
                                if(!StringUtil.isEmpty(data.getDefault_address())){
                                    roomEt.setText(data.getDefault_address());
                                }
                            } else {
                                Toast.makeText(RepairApplyActivity.this, "请求超时", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(RepairApplyActivity.this, "请求超时", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    /**
     * Loads the category list, then rebuilds the tile grid from it.
     */
    private void requestNet() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "repair");
        params.put("class", "Category");
        params.put("sign", "123456");
        mDataManager.loadPostJsonResponse("https://www.app-server.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        cancelLoadingDialog();
                        if (null != response) {
                            Gson gson = new Gson();
                            RepairCategoryResponse response2 = gson.fromJson(response, new TypeToken<RepairCategoryResponse>() {
                            }.getType());
                            if ("0".equals(response2.getStatus())) {
                                categoryDataList = response2.getData();
                                // A missing data list becomes empty, so the "其他" tile is still
                                // offered.
                                if(null == categoryDataList){
                                    categoryDataList = new ArrayList<>();
                                }
                                // Appended after the server items, so "其他" is always the last
                                // tile; id "0" is what onClick and repairApply use to recognise
                                // it.
                                CategoryData data = new CategoryData();
                                data.setCategory_name("其他");
                                data.setId("0");
                                categoryDataList.add(data);
                                showCategory();
                            } else {
                                Toast.makeText(RepairApplyActivity.this, "请求超时", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(RepairApplyActivity.this, "请求超时", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    /**
     * Builds and posts the apply form; category is the checked tile's data, and other is the text
     * of that tile's input, passed whether or not the input is visible.
     */
    private void repairApply(CategoryData category,String other) {
        showLoadingDialog();
        List<String> paths = new ArrayList<>();
        // Only entries with a non-empty photo path are compressed and uploaded under "images[]";
        // compressImage's result file supplies the uploaded path.
        for (PhotoInfo info : mPhotoList) {
            if(!StringUtil.isEmpty(info.getPhotoPath())){
                File file = new File(info.getPhotoPath());
                paths.add(UploadUtil.compressImage(file).getPath());
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "repair");
        params.put("class", "Apply");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("store_id", homeId);
        params.put("address", roomEt.getText().toString());
        params.put("mobile", phoneEt.getText().toString());
        params.put("category_id", category.getId());
        params.put("other", other);
        params.put("name", nameEt.getText().toString());
        params.put("explain", infoEt.getText().toString());
        // Name shown in the confirmation dialog: the server name for a real category, or the
        // user's typed text for the "0" entry.
        String categoryName;
        if(!category.getId().equals("0")){
            categoryName = category.getCategory_name();
        }else{
            categoryName = other;
        }
        mDataManager.postFile("https://www.app-server.example/apiSafe2/", params, "images[]", paths)
        .safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                cancelLoadingDialog();
                if (null != response) {
                    Gson gson = new Gson();
                    JXQZHttpResponse response2 = gson.fromJson(response, new TypeToken<JXQZHttpResponse>() {
                    }.getType());
                    if ("0".equals(response2.getStatus())) {
                        // The dialog receives the store id and the category name chosen above.
                        new RepairApplyDialog(RepairApplyActivity.this,homeId,categoryName).show();
                    } else {
                        Toast.makeText(RepairApplyActivity.this, "请求超时", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(RepairApplyActivity.this, "请求超时", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    /**
     * Rebuilds the category grid from scratch, so calling it again replaces the old tiles instead
     * of appending.
     */
    private void showCategory(){
        // Each tile gets a third of the width left after subtracting dip2px(40): for example, a
        // 1080 px screen where that call gives 120 px yields tiles of (1080 − 120) / 3 = 320 px.
        int width = (int) ((ScreenUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 40.0F)) / 3.0F);
        // Both the tracked views and the laid-out children are cleared so the click scan never
        // sees stale tiles.
        categoryViewList.clear();
        categoryLl.removeAllViews();
        if(null != categoryDataList){
            LinearLayout row = null;
            for (int i = 0; i < categoryDataList.size(); i++) {
                // A new horizontal row starts at every index divisible by three; seven categories
                // give rows at 0, 3 and 6, and the last row holds one tile.
                if(i%3 == 0){
                    row = new LinearLayout(this);
                    categoryLl.addView(row,-1,-2);
                }
                CategoryData categoryData = categoryDataList.get(i);
                View view = this.getLayoutInflater().inflate(R.layout.item_repair_category,null);
                categoryViewList.add(view);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.mCheckBox = view.findViewById(R.id.cb_category);
                viewHolder.mCheckBox.setTag(categoryData);
                // Acts like a radio group: every tile is unchecked and its input hidden, then only
                // the tapped tile is checked, and its input is shown only for "其他".
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (View view1 : categoryViewList) {
                            ViewHolder view2 = (ViewHolder) view1.getTag();
                            view2.mCheckBox.setChecked(false);
                            view2.otherEt.setVisibility(View.GONE);
                        }
                        viewHolder.mCheckBox.setChecked(true);
                        if(categoryData.getCategory_name().equals("其他")){
                            viewHolder.otherEt.setVisibility(View.VISIBLE);
                        }
                    }
                });
                viewHolder.nameTv = view.findViewById(R.id.tv_category_name);
                viewHolder.nameTv.setText(categoryData.getCategory_name());
                viewHolder.otherEt = view.findViewById(R.id.et_category_other);
                // The holder is stored as the view tag before any click can happen, because the
                // listener and onClick read it back through getTag.
                view.setTag(viewHolder);
                // Fixed width with wrap-content height, so all tiles in a row line up at equal
                // width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
                row.addView(view,params);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: room, phone present, phone format, a
     * checked category, and text for the "0" category.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_commit){
            if(StringUtil.isEmpty(roomEt.getText().toString())){
                ToastUtil.showShort(this,"请输入楼牌号！");
            }else if(StringUtil.isEmpty(phoneEt.getText().toString())){
                ToastUtil.showShort(this,"请输入手机号！");
            }else if(!TextJudgeUtil.isMobile(this,phoneEt)){
                ToastUtil.showShort(this,"请输入正确手机号！");
            }else{
                // Takes the first checked tile; the tile click handler keeps at most one checked.
                ViewHolder viewHolder = null;
                for (View view1 : categoryViewList) {
                    ViewHolder tag = (ViewHolder) view1.getTag();
                    if(tag.mCheckBox.isChecked()){
                        viewHolder = tag;
                        break;
                    }
                }
                if(viewHolder == null){
                    ToastUtil.showShort(this,"请选择报修项目！");
                }else{
                    CategoryData category = (CategoryData) viewHolder.mCheckBox.getTag();
                    // The "其他" entry requires typed text; real categories ignore the input.
                    if(category.getId().equals("0") && StringUtil.isEmpty(viewHolder.otherEt.getText().toString())){
                        ToastUtil.showShort(this,"请输入报修项目！");
                    }else{
                        repairApply(category,viewHolder.otherEt.getText().toString());
                    }
                }
            }
        }
    }

    /**
     * Per-tile holder: the checkbox's tag carries the CategoryData, and otherEt is the free-text
     * input used only by the "其他" tile.
     */
    class ViewHolder{
        CheckBox mCheckBox;
        TextView nameTv;
        EditText otherEt;
    }

    /**
     * Square 1:1 crop with the bottom controls hidden, used by the gallery helper's crop step.
     */
    @Override
    public UCrop.Options getCropOptions() {
        UCrop.Options options = new UCrop.Options();
        options.withAspectRatio(1, 1);
        options.setHideBottomControls(true);
        return options;
    }

    @Override
    public Activity getSimpleActivity() {
        return this;
    }

    /**
     * Inserts the cropped image just before the last entry (the placeholder). Trace from [add]:
     * one photo gives [p1, add]; two give [p1, p2, add]; the third makes four entries, so the
     * placeholder is removed, leaving [p1, p2, p3] with isFull true.
     */
    @Override
    public void onCropSuccess(Uri resultUri) {
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setPhotoPath(resultUri.getPath());
        mPhotoList.add(mPhotoList.size() - 1, photoInfo);
        if (mPhotoList.size() > 3) {
            mPhotoList.remove(mInfo);
            isFull = true;
        } else {
            // Restores the placeholder when it is absent and there is still room.
            if (!mPhotoList.contains(mInfo)) {
                mPhotoList.add(mInfo);
                isFull = false;
            }
        }
        // Below three entries the list cannot be full, whatever the earlier branch set.
        if (mPhotoList.size() < 3) {
            isFull = false;
        }
        mAdapter.setData(mPhotoList, isFull);
    }

    @Override
    public void onCropCancel() {
    }

    @Override
    public void onCropError(String errorMsg) {
        ToastUtil.showShort(this, errorMsg);
    }

    /**
     * Forwarding to EasyPermissions is what triggers onPermissionsGranted or onPermissionsDenied
     * below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The camera opens only if CAMERA itself is granted, even when other permissions in the
     * request succeeded.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mGalleryFinal.openCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.showShort(this,"相机权限获取失败");
    }

    /**
     * Three-column vertical grid, matching the three-photo limit enforced when photos are added.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setData(mPhotoList, false);
    }

    /**
     * After removing a photo, the placeholder is re-appended if a full list had dropped it, so the
     * user can add again.
     */
    private void deletePicture(PhotoInfo photoInfo) {
        mPhotoList.remove(photoInfo);
        if (!mPhotoList.contains(mInfo)) {
            mPhotoList.add(mInfo);
        }
        isFull = false;
        mAdapter.setData(mPhotoList, false);
        num--;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Button index 0 is "打开相册" and 1 is "拍照"; select maps these to album or camera.
     */
    private void showSelect() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        select(index);
                    }
                }).show();
    }

    /**
     * 申请存储或相机权限后选择图片
     */
    private void select(int index) {
        // Both branches ask through PermissionX with an explanation dialog first, then launch
        // ImageSelector with REQUEST_CODE; the result comes back in onActivityResult.
        switch (index) {
            case 0://存储
                PermissionX.init(this)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason((scope, deniedList) -> {
                            scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启存储权限方可正常使用相册功能！", deniedList));
                        })
                        .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启存储权限方可正常使用相册功能,请您前往设置中心允许该权限！", "确定", "取消"))
                        .request((allGranted, grantedList, deniedList) -> {
                            // Nothing opens unless every requested permission was granted.
                            if (allGranted) {
                                ImageSelector.builder()
                                        .useCamera(true) // 设置是否使用拍照
                                        .setSingle(true)  //设置是否单选
                                        .canPreview(true) //是否点击放大图片查看
                                        .start(this, REQUEST_CODE); // 打开相册
                            }
                        });
                break;
            case 1://相机
                PermissionX.init(this)
                        .permissions(Manifest.permission.CAMERA)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason((scope, deniedList) -> {
                            scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
                        })
                        .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消"))
                        .request((allGranted, grantedList, deniedList) -> {
                            // Camera-only mode of the selector; the photo still comes back through
                            // onActivityResult under REQUEST_CODE.
                            if (allGranted) {
                                ImageSelector.builder().onlyTakePhoto(true)  // 仅拍照，不打开相册
                                        .start(this, REQUEST_CODE);
                            }
                        });
                break;
        }
    }

    /**
     * Shared by both selector launches, so onActivityResult cannot tell album from camera by
     * request code.
     */
    private static final int REQUEST_CODE = 17;
    int num = 0;

    /**
     * Handles selector results only; results are ignored unless exactly one path is returned,
     * matching the single-choice mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            data.getBooleanExtra("is_camera_image", false);
            if (null != images && images.size() == 1) {
                for (String imagePath : images) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoPath(imagePath);
                    // Same insert-before-placeholder and fill rule as onCropSuccess: the third
                    // photo removes the placeholder and sets isFull.
                    mPhotoList.add(mPhotoList.size() - 1, photoInfo);
                    if (mPhotoList.size() > 3) {
                        mPhotoList.remove(mInfo);
                        isFull = true;
                    } else {
                        if (!mPhotoList.contains(mInfo)) {
                            mPhotoList.add(mInfo);
                            isFull = false;
                        }
                    }
                    if (mPhotoList.size() < 3) {
                        isFull = false;
                    }
                }
                // The adapter is refreshed once, after the list and isFull are final.
                mAdapter.setData(mPhotoList, isFull);
            }
        }
    }
}
