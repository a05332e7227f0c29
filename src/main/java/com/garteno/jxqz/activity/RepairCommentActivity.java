/*
 * Lets the user rate a finished repair, write a comment and attach up to three cropped photos,
 * then sends everything as one multipart post. The repair record arrives as a serialized intent
 * extra and fills the header labels, and the rating bar updates a text label as it moves. Photos
 * are kept in mPhotoList and shown by PictureAdapter in a three-column grid, with the shared mInfo
 * placeholder kept last while fewer than three photos are attached. Picking goes through
 * SimpleRxGalleryFinal, which receives results via onActivityResult and hands each cropped image
 * back to onCropSuccess. Camera access is requested through PermissionX, and EasyPermissions
 * callbacks are wired up as well.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.PictureAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.MyRepairInfoData;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.utils.SimpleRxGalleryFinal;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.UploadUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.yalantis.ucrop.UCrop;
import com.zpj.third_library.action_sheet.ActionSheet;

import core.http.retrofit.HttpSubscriber;
import core.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 维修评价
 */

public class RepairCommentActivity extends BaseActivity implements View.OnClickListener, SimpleRxGalleryFinal.RxGalleryFinalCropListener, EasyPermissions.PermissionCallbacks {

    private TextView itemTv;
    private EditText commentEt;
    private RatingBar ratingBar;
    /**
     * Repair record read from the "info" extra; postComment takes the repair id from it.
     */
    private MyRepairInfoData infoData;
    private TextView finishTimeTv;
    private TextView nameTv;
    private TextView rateTv;

    private PictureAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Placeholder entry marked only by the add-picture drawable id and with no path; tapping it
     * opens the picker, and while it sits at the end of the list another photo can still be added.
     */
    private PhotoInfo mInfo;
    private FunctionConfig functionConfig;
    private List<PhotoInfo> mPhotoList;
    /**
     * True once three real photos are attached and the placeholder has been removed; it is passed
     * to the adapter together with the list.
     */
    private boolean isFull;
    private SimpleRxGalleryFinal mGalleryFinal;

    int num = 0;

    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_repair_comment);
        setTitle("评价");
        // initViews must run first because initData writes into the text views it looks up.
        initViews();
        initData();
    }

    private void initViews() {
        itemTv = (TextView) findViewById(R.id.tv_repair_item);
        finishTimeTv = (TextView) findViewById(R.id.tv_finish_time);
        nameTv = (TextView) findViewById(R.id.tv_repairman);
        ratingBar = (RatingBar) findViewById(R.id.rb_repair_rate);
        rateTv = (TextView) findViewById(R.id.tv_rate_text);
        commentEt = (EditText) findViewById(R.id.et_input_description);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Buckets the rating into labels: up to 1 very poor, up to 2 poor, up to 3
                // average, up to 4 good, and anything above 4 keeps the default label set here.
                // For example 3.5 falls in (3, 4] and shows the "good" label.
                String text = "非常好";
                if (v >= 0 && v <= 1) {
                    text = "非常差";
                } else if (v > 1 && v <= 2) {
                    text = "差";
                } else if (v > 2 && v <= 3) {
                    text = "一般";
                } else if (v > 3 && v <= 4) {
                    text = "好";
                } else if (v > 4) {
                }
                rateTv.setText(text);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mPhotoList = new ArrayList<>();
        mAdapter = new PictureAdapter(mPhotoList);

        // Returning true consumes the event, so the RecyclerView's own touch handling, scrolling
        // included, does not run for it: every MOVE, and any UP whose y differs from the DOWN
        // position, is swallowed, while DOWN and a stationary UP pass through.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float y;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean b = false;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float i = motionEvent.getY() - y;
                        if (i != 0) {
                            b = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        b = true;
                        break;
                }
                return b;
            }
        });
        mAdapter.setCallback(new PictureAdapter.Callback() {
            @Override
            public void onItemClick(PhotoInfo photoInfo) {
                // Only the placeholder reacts to a tap; real photos leave the list through the
                // delete callback instead.
                int photoId = photoInfo.getPhotoId();
                if (photoId == R.drawable.ic_add_pic) {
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
        // The placeholder starts as the only entry, so the grid first shows just the add button.
        mInfo = new PhotoInfo();
        mInfo.setPhotoId(R.drawable.ic_add_pic);
        mPhotoList.add(mInfo);
        setupRecyclerView();
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    private void initData() {
        mGalleryFinal = SimpleRxGalleryFinal.get().init(this);
        infoData = (MyRepairInfoData) getIntent().getSerializableExtra("info");
        if (null != infoData) {
            // The item label falls back to getOther() when the category name is empty.
            String item = StringUtil.isEmpty(infoData.getCategory_name()) ? infoData.getOther() : infoData.getCategory_name();
            itemTv.setText("维修项目：" + item);
            finishTimeTv.setText("维修完成时间：" + infoData.getComplete_time());
            nameTv.setText("维修员：" + infoData.getMan());
        }
    }

    private void setupRecyclerView() {
        // Three columns match the three-photo limit, so a full set fills exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setData(mPhotoList, false);
    }

    private void deletePicture(PhotoInfo photoInfo) {
        // The photo must be in the list: indexOf yields -1 otherwise and remove(-1) throws.
        int index = mPhotoList.indexOf(photoInfo);
        mPhotoList.remove(index);
        // Deleting from a full list brings the placeholder back at the end, so three photos become
        // two photos plus the add button; that is why isFull is cleared in every case.
        if (!mPhotoList.contains(mInfo)) {
            mPhotoList.add(mInfo);
        }
        isFull = false;
        mAdapter.setData(mPhotoList, false);
        this.num--;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 显示选择图片弹框
     */
    private void showSelect() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // index counts the other buttons from 0 in the order given above: 0 is the album,
                // 1 the camera.
                select(index);
            }
        }).show();

    }

    private void select(int index) {
        switch (index) {
            case 0:
                mGalleryFinal.openGallery();
                break;
            case 1:
                // The camera path asks for the camera permission first. PermissionX shows the
                // explanation dialog before the system prompt and offers the settings dialog once
                // it can no longer ask. The camera opens only when everything is granted; a denial
                // does nothing further here.
                PermissionX.init(this)
                        .permissions(Manifest.permission.CAMERA)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> {
                            scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
                        }).onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消");
                }).request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        mGalleryFinal.openCamera();
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                postComment();
                break;
        }
    }

    private void postComment() {
        showLoadingDialog();
        List<String> images = new ArrayList<>();
        // Only entries with a file path are uploaded, which skips the placeholder; each image is
        // compressed first and the compressed file's path is sent.
        for (PhotoInfo photoInfo : mPhotoList) {
            if (!StringUtil.isEmpty(photoInfo.getPhotoPath())) {
                File file = UploadUtil.compressImage(new File(photoInfo.getPhotoPath()));
                images.add(file.getPath());
            }
        }
        // Form fields of the request; score is the float rating as text, so 4.5 stars becomes
        // "4.5".
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "repair");
        map.put("class", "Comment");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("id", infoData.getId());
        map.put("score", "" + ratingBar.getRating());
        map.put("content", commentEt.getText().toString());

        // The files go under the repeated "images[]" part name; the loading dialog opened above is
        // closed in both onNext and onError.
        mDataManager.postFile("https://www.repair-service.example/apiSafe2/", map, "images[]", images)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {

                        cancelLoadingDialog();
                        if (s != null) {
                            // Status "0" means success and closes the screen; any other status, or
                            // a null body, shows the same failure toast and keeps the input.
                            JXQZHttpResponse jxqzhttpResponse = new Gson().fromJson(s, new TypeToken<JXQZHttpResponse>() {
                            }.getType());
                            if ("0".equals(jxqzhttpResponse.getStatus())) {
                                Toast.makeText(RepairCommentActivity.this, "评价已提交成功！", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(RepairCommentActivity.this, "请求超时", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(RepairCommentActivity.this, "请求超时", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        // super.onError keeps the subscriber's base error handling after the
                        // dialog is hidden.
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets SimpleRxGalleryFinal pick up gallery, camera and crop results, which end
        // in onCropSuccess, onCropCancel or onCropError.
        mGalleryFinal.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getSimpleActivity() {
        return this;
    }

    @Override
    public UCrop.Options getCropOptions() {
        // The crop is forced to a square, and uCrop's bottom controls are hidden.
        UCrop.Options mOptions = new UCrop.Options();
        mOptions.withAspectRatio(1,1);
        mOptions.setHideBottomControls(true);
        return mOptions;
    }

    @Override
    public void onCropSuccess(Uri uri) {
        // The new photo is inserted just before the last entry, the placeholder. Trace: [A, B,
        // add] becomes [A, B, C, add], size 4 exceeds 3, so the placeholder is dropped and the
        // list is full. [A, add] becomes [A, B, add], size 3, so the placeholder stays and the
        // list is not full.
        PhotoInfo info=  new PhotoInfo();
        info.setPhotoPath(uri.getPath());
        mPhotoList.add(mPhotoList.size() - 1, info);
        if (mPhotoList.size() > 3) {
            mPhotoList.remove(mInfo);
            isFull = true;
        } else if (!mPhotoList.contains(mInfo) && mPhotoList.size() <= 3) {
            mPhotoList.add(mInfo);
            isFull = false;
        }
        // With fewer than three entries the list cannot be full, so isFull is cleared again.
        if (mPhotoList.size() < 3) {
            isFull = false;
        }
        mAdapter.setData(mPhotoList,isFull);
    }

    @Override
    public void onCropCancel() {
        
    }

    @Override
    public void onCropError(String errorMsg) {
        ToastUtil.showShort(this, errorMsg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Checks the camera permission again before opening the camera and returns silently if it
        // is still not granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mGalleryFinal.openCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.showShort(this, "相机权限获取失败");
    }

    /**
     * Gallery result handler: each returned photo is inserted at index 0, so a batch lands ahead
     * of the existing photos in reverse order. The same placeholder and isFull rules as in
     * onCropSuccess are then applied. For example [A, add] plus [B, C] gives [C, B, A, add], size
     * 4, so the placeholder is removed.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (int i = 0; i < resultList.size(); i++) {
                    mPhotoList.add(0, resultList.get(i));
                }
                if (mPhotoList.size() > 3) {
                    mPhotoList.remove(mInfo);
                    isFull = true;
                } else if (!mPhotoList.contains(mInfo) && mPhotoList.size() <= 3) {
                    mPhotoList.add(mInfo);
                    isFull = false;
                }
                if (mPhotoList.size() < 3) {
                    isFull = false;
                }
                mAdapter.setData(mPhotoList, isFull);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(RepairCommentActivity.this, errorMsg, Toast.LENGTH_LONG).show();
        }
    };
}
