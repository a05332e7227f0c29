/*
 * Runs the refund request screen for an order: the user picks one of five reasons, may type a
 * remark, and may attach photos shown in a three-column grid that ends with an add tile. Each
 * photo picked from the gallery or camera is compressed, appended to selectedImageFiles and
 * uploaded one at a time by requestNetImage. The returned attachment ids go into roadList, and num
 * counts the uploads done so far. Submitting waits until num reaches the number of selected files,
 * then posts the reason, remark, order ids and the comma-joined ids in one request. MyHandler
 * handles messages sent to mHandler; message 1 clears the photos and the remark.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.NewPictureSelect.BackAddPictureAdapter;
import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.PictureAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.dialog.DeleteBackDialog;
import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.utils.AesEncryptionUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.UploadUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;
import com.zpj.third_library.action_sheet.ActionSheet;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款
 */
public class BackMoneyActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;

    /**
     * Request code matched in onRequestPermissionsResult; results for any other code are ignored
     * there.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    private BackAddPictureAdapter addPictureAdapter;
    private EditText back_content_editText;
    private TextView dialog_count_input_sure;
    private RelativeLayout rl_reason_one, rl_reason_two, rl_reason_three, rl_reason_four, rl_reason_five;
    private ImageView iv_reason_one, iv_reason_two, iv_reason_three, iv_reason_four, iv_reason_five;
    /**
     * True once any reason row has been tapped; submitting is refused while it is false.
     */
    private boolean isSelect = false;
    /**
     * Text of the tapped reason row, sent as the reason field; it stays null until a row is
     * tapped.
     */
    private String reason;
    private String remark = "";
    /**
     * Read from the launching intent in onCreate; each is null when its extra is missing.
     */
    private String type;
    private String child_order_id;
    private String item_ids;

    /**
     * Grid contents: picked photos first, then mInfo as the last item unless the grid is full.
     */
    private List<PhotoInfo> mPhotoList;
    private PictureAdapter mAdapter;
    private boolean isFull;
    /**
     * Placeholder item that shows the add tile; it is identified by reference, so it must be the
     * same instance that main adds.
     */
    private PhotoInfo mInfo;
    private FunctionConfig functionConfig;
    private final int REQUEST_CODE_CAMERA = 1000;

    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Attachment ids from successful uploads, in upload order; entry i belongs to
     * selectedImageFiles entry i.
     */
    private ArrayList<String> roadList;
    /**
     * Chooses the server class in requestNet: "old" and "new" each map to one class, and any other
     * value sends no class field.
     */
    private String refundType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_cancel_reason);
        this.setTitle("申请退款");

        // Extras are read once here; init and main run afterwards, whether or not reading them
        // failed.
        try {
            Intent intent = getIntent();
            type = getIntent().getStringExtra("type");
            child_order_id = intent.getStringExtra("child_order_id");
            item_ids = intent.getStringExtra("item_ids");
            refundType = intent.getStringExtra("refund_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        main();
    }

    /**
     * Binds the views and makes this activity the click listener for the clear button, the submit
     * button and all five reason rows, so every tap is routed to onClick.
     */
    public void init() {
        TextView clear = findViewById(R.id.activity_shopping_car_head_clear);
        clear.setVisibility(View.VISIBLE);
        clear.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        back_content_editText = (EditText) findViewById(R.id.back_content_editText);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);
        rl_reason_one = (RelativeLayout) findViewById(R.id.rl_reason_one);
        rl_reason_one.setOnClickListener(this);
        iv_reason_one = (ImageView) findViewById(R.id.iv_reason_one);
        rl_reason_two = (RelativeLayout) findViewById(R.id.rl_reason_two);
        rl_reason_two.setOnClickListener(this);
        iv_reason_two = (ImageView) findViewById(R.id.iv_reason_two);
        rl_reason_three = (RelativeLayout) findViewById(R.id.rl_reason_three);
        rl_reason_three.setOnClickListener(this);
        iv_reason_three = (ImageView) findViewById(R.id.iv_reason_three);
        rl_reason_four = (RelativeLayout) findViewById(R.id.rl_reason_four);
        rl_reason_four.setOnClickListener(this);
        iv_reason_four = (ImageView) findViewById(R.id.iv_reason_four);
        rl_reason_five = (RelativeLayout) findViewById(R.id.rl_reason_five);
        rl_reason_five.setOnClickListener(this);
        iv_reason_five = (ImageView) findViewById(R.id.iv_reason_five);
    }

    /**
     * Builds the photo list with only the placeholder in it, wires the adapter callbacks, and
     * creates roadList, which the upload callbacks append to later.
     */
    private void main() {
        mPhotoList = new ArrayList<>();
        mAdapter = new PictureAdapter(mPhotoList);
        // Move events are consumed here, and so is an up event whose y differs from the down
        // event's, so the grid's own touch handling only gets taps without vertical drift.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        return (event.getY() - y) != 0;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        // Tapping a grid item asks for the camera permission through PermissionX, first with an
        // explanation dialog and, after a permanent denial, with a dialog pointing to settings;
        // the picker sheet opens only when every requested permission is granted.
        mAdapter.setCallback(new PictureAdapter.Callback() {
            @Override
            public void onItemClick(PhotoInfo photoInfo) {
                PermissionX.init(BackMoneyActivity.this).permissions(Manifest.permission.CAMERA).explainReasonBeforeRequest().onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(new CustomDialog(BackMoneyActivity.this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList))).onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消")).request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        showSelect();
                    }
                });
            }
        });
        // A tile's delete action removes that photo, and its upload record if there is one,
        // through deletePicture.
        mAdapter.setDeleteCallback(new PictureAdapter.DeleteCallback() {
            @Override
            public void onItemViewClick(PhotoInfo object) {
                deletePicture(object);
            }
        });

        // The placeholder carries a drawable id instead of a file path, which is how the grid
        // shows it as the add tile.
        mInfo = new PhotoInfo();
        mInfo.setPhotoId(R.drawable.background_image);
        mPhotoList.add(mInfo);
        setupRecyclerView();
        roadList = new ArrayList<>();
    }

    /**
     * Three columns, vertical and not reversed; isFull is false here because the grid starts with
     * only the placeholder.
     */
    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setData(mPhotoList, false);
    }

    /**
     * Returns true only if every listed permission is already granted; an empty array also gives
     * true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //此方法为调用权限后的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for MY_PERMISSION_REQUEST_CODE are handled; other codes fall through to the
        // superclass only.
        if (requestCode != MY_PERMISSION_REQUEST_CODE) {
            return;
        }

        // Starts true, so an empty grantResults array counts as all granted and opens the picker.
        boolean isAllGranted = true;

        // 判断是否所有的权限都已经授予了
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }

        if (isAllGranted) {
            showSelect();
        } else {
            // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("打开相机需要访问 \u201c相机\u201d ，请到 \u201c应用信息 -> 权限\u201d 中授予！");
            // The positive button opens this app's system details screen through a package: URI.
            // The flags start it in a new task and keep it out of history and the recents list.
            builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    BackMoneyActivity.this.startActivity(intent);
                }
            });
            // A null listener means cancel just closes the dialog.
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }

    /**
     * The same position is removed from mPhotoList and selectedImageFiles, and from roadList with
     * num lowered only when that photo was already uploaded. The tile is put back if the list had
     * been full.
     */
    private void deletePicture(PhotoInfo object) {
        // Example: with photos A, B and the placeholder, where only A is uploaded (num 1),
        // deleting A removes index 0 from mPhotoList, selectedImageFiles and roadList, and num
        // drops to 0.
        int index = mPhotoList.indexOf(object);
        mPhotoList.remove(index);
        if (index < selectedImageFiles.size()) {
            selectedImageFiles.remove(index);
        }
        // Only positions below num have an id in roadList; a photo whose upload has not finished
        // has no entry there to remove.
        if (index < num) {
            removeRoadList(index);
            num--;
        }
        // Deleting from a full grid of nine photos leaves eight, so the add tile is appended
        // again.
        if (!mPhotoList.contains(mInfo)) {
            mPhotoList.add(mInfo);
        }
        mAdapter.setData(mPhotoList, false);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Sheet buttons are numbered from 0 in the order given: gallery is 0 and camera is 1. The
     * dismiss callback does nothing.
     */
    private void showSelect() {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("打开相册", "拍照").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                select(index);
            }
        }).show();
    }

    private void select(int index) {
        switch (index) {
            // The gallery limit is 10 minus the current list size, placeholder included. Example:
            // 3 photos plus the placeholder allow 6 more, for at most 9 photos.
            case 0:
                //打开相册
                functionConfig = new FunctionConfig.Builder().setEnableCamera(true).setEnablePreview(true)
                        .setMutiSelectMaxSize(10 - mPhotoList.size())
                        .build();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                break;

            // The camera uses the application-wide config and sends its result through the same
            // callback as the gallery.
            case 1:
                // 拍照
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, JxqzApplication.getFunctionConfig(), mOnHanlderResultCallback);
                break;
        }
    }

    /**
     * 调用完相册或是相机后的回调属性
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (int i = 0; i < resultList.size(); i++) {
                    // Each result is inserted just before the placeholder, so photos keep the
                    // order they were picked in, and the placeholder stays last.
                    mPhotoList.add(mPhotoList.contains(mInfo) ? mPhotoList.indexOf(mInfo) : mPhotoList.size(), resultList.get(i));
                }
                // Nine photos is the cap. Example: 8 photos plus the placeholder plus 1 pick is 10
                // items, so the placeholder is dropped and isFull becomes true.
                if (mPhotoList.size() > 9) {
                    mPhotoList.remove(mInfo);
                    isFull = true;
                } else {
                    if (!mPhotoList.contains(mInfo)) {
                        mPhotoList.add(mInfo);
                        isFull = false;
                    }
                }

                // A list under nine items always has room, so isFull is cleared even when the
                // branch above left it unchanged.
                if (mPhotoList.size() < 9) {
                    isFull = false;

                }
                // isFull is passed so the adapter knows whether the last item is the add tile or a
                // real photo.
                mAdapter.setData(mPhotoList, isFull);
                // Compression runs after the grid is updated, so tiles appear before their files
                // are ready.
                for (int i = 0; i < resultList.size(); i++) {
                    // Each compressed file is appended to selectedImageFiles. An upload is started
                    // only when none is running, and each success starts the next one.
                    UploadUtil.compressImage1(resultList.get(i).getPhotoPath(), file -> {
                        selectedImageFiles.add(file);
                        if (!isUploading) {
                            showLoadingDialog();
                            requestNetImage();
                        }
                    });
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(BackMoneyActivity.this, errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Resets all five reason icons and isSelect, so that at most one row shows as selected after
     * each tap.
     */
    private void setNoSelect() {
        iv_reason_one.setImageResource(R.drawable.select_white);
        iv_reason_two.setImageResource(R.drawable.select_white);
        iv_reason_three.setImageResource(R.drawable.select_white);
        iv_reason_four.setImageResource(R.drawable.select_white);
        iv_reason_five.setImageResource(R.drawable.select_white);
        isSelect = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shopping_car_head_clear:
                // Opens DeleteBackDialog with mHandler; MyHandler's case 1 is the reset of photos,
                // ids, counter and remark.
                new DeleteBackDialog(this, mHandler).show();
                break;

            // Each reason row clears every row first, then marks itself and stores its own reason
            // text.
            case R.id.rl_reason_one:
                setNoSelect();
                iv_reason_one.setImageResource(R.drawable.select_red);
                isSelect = true;
                reason = "我不想买了";
                break;
            case R.id.rl_reason_two:
                setNoSelect();
                iv_reason_two.setImageResource(R.drawable.select_red);
                isSelect = true;
                reason = "商家不接待";
                break;
            case R.id.rl_reason_three:
                setNoSelect();
                iv_reason_three.setImageResource(R.drawable.select_red);
                isSelect = true;
                reason = "其他平台价格更优惠";
                break;
            case R.id.rl_reason_four:
                setNoSelect();
                iv_reason_four.setImageResource(R.drawable.select_red);
                isSelect = true;
                reason = "信息填写错误重新拍";
                break;
            case R.id.rl_reason_five:
                setNoSelect();
                iv_reason_five.setImageResource(R.drawable.select_red);
                isSelect = true;
                reason = "其他原因";
                break;
            case R.id.dialog_count_input_sure:
                // num below the file count means some photos are not uploaded yet, so submitting
                // is held back; an upload chain is restarted only if none is running.
                if (isSelect && num < selectedImageFiles.size()) {
                    ToastUtils.showToast("图片上传中，请稍后");
                    if (!isUploading) {
                        showLoadingDialog();
                        requestNetImage();
                    }
                } else if (isSelect) {

                    remark = back_content_editText.getText().toString();
                    requestNet(type, child_order_id, item_ids, remark);

                } else {
                    Toast.makeText(BackMoneyActivity.this, "请选择申请退款理由", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Posts the refund request. The loading dialog is closed in onNext and in onError, and the
     * reply is handed to getDataFromNet.
     */
    public void requestNet(String TYPE, String CHILD_ORDER_ID, String ITEM_IDS, String REMARK) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Order");
        // The class field depends on refundType; when it is neither "old" nor "new", the map has
        // no class entry.
        if ("old".equals(refundType)) {
            map.put("class", "LogisticsRefund");
        } else if ("new".equals(refundType)) {
            map.put("class", "RefundApplyDist");
        }
        map.put("sign", "123456");
        map.put("type", TYPE);
        map.put("userid", User.getInstance().getUserid());
        map.put("child_order_id", CHILD_ORDER_ID);
        map.put("item_ids", ITEM_IDS);
        // images is the comma-joined list from roadList, or an empty string when there are no
        // photos.
        map.put("images", getImages());
        map.put("reason", reason);
        map.put("remark", REMARK);

        getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String data) {
                cancelLoadingDialog();

                BackMoneyActivity.this.getDataFromNet(data);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);

            }
        });
    }

    /**
     * Parses the reply as a JXQZHttpResponse. Status "0" shows a success dialog, any other status
     * shows the server's msg, and a null reply shows a timeout toast.
     */
    private void getDataFromNet(String data) {
        if (data != null) {
            Gson gson = new Gson();
            JXQZHttpResponse stringJXQZHttpResponse = gson.fromJson(data, new TypeToken<JXQZHttpResponse>() {
            }.getType());
            if ("0".equals(stringJXQZHttpResponse.getStatus())) {
                // setOnDismiss gets true and this activity, so the success dialog's dismissal is
                // tied to this screen.
                new AutoDialog(this).setContent("申请退款成功").setOnDismiss(true,this).show();
            } else {
                Toast.makeText(this, stringJXQZHttpResponse.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Number of files in selectedImageFiles uploaded so far; it is also the index of the next file
     * to upload.
     */
    int num = 0;
    /**
     * Compressed files in the order their compression callbacks finished, filled by the gallery
     * and camera result callback.
     */
    ArrayList<File> selectedImageFiles = new ArrayList<>();
    /**
     * Set while an upload is in flight, so the compression callback and the submit button do not
     * start a second chain.
     */
    private boolean isUploading;

    /**
     * Uploads selectedImageFiles entry num as the attachment part. On success it stores the
     * returned id, increments num and calls itself until every file is sent; any failure ends the
     * chain and clears isUploading.
     */
    private void requestNetImage() {
        isUploading = true;
        Map<String, String> map = new HashMap<>();
        map.put("class", "AddAtachment2");
        map.put("app", "Bbs");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("url", "https://api.shop.example/apiSafe2/");
        String sendUrl = "https://api.shop.example/apiSafe2/";
        // The progress listener does nothing; results are handled in the ACallback passed to
        // request.
        ViseHttp.UPLOAD(sendUrl, new UCallback() {
            @Override
            public void onProgress(long total, long current, float progress) {
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        }).addParams(map).addImageFile("attachment", selectedImageFiles.get(num)).request(new ACallback<String>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                // On failure num is not advanced, so the next submit tap retries the same file.
                isUploading = false;
                cancelLoadingDialog();
                ToastUtils.showToast("图片上传失败");
            }

            @Override
            public void onSuccess(String msg) {
                // Cleared before parsing, so every return path below leaves the chain idle unless
                // it calls itself again.
                isUploading = false;
                // The first character of the body is dropped before decrypting; a null result is
                // treated as a network error.
                msg = AesEncryptionUtil.decrypt(msg.substring(1), "YOUR_AES_KEY", "YOUR_AES_IV");
                if (msg == null) {
                    cancelLoadingDialog();
                    ToastUtils.showToast("网络错误");
                    return;
                }
                // A body that starts with "<" is not JSON, so it is reported as a network error
                // instead of being parsed.
                if (msg.length() > 0) {
                    if (msg.substring(0, 1).equals("<")) {
                        cancelLoadingDialog();
                        ToastUtils.showToast("网络错误");
                        return;
                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Status "0" carries data as a JSON string that is parsed again to read
                    // attachment_id.
                    if ("0".equals(jsonObject.getString("status"))) {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        roadList.add(data.getString("attachment_id"));
                        num++;
                        // Example: with 3 files, the third success makes num 3, which ends the
                        // chain and closes the loading dialog.
                        if (num >= selectedImageFiles.size()) {
                            ToastUtils.showToast("图片上传成功");
                            cancelLoadingDialog();
                        } else {
                            requestNetImage();
                        }
                    } else {
                        // A status other than "0" stops the chain and shows the server's msg.
                        cancelLoadingDialog();
                        ToastUtils.showToast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    cancelLoadingDialog();
                    ToastUtils.showToast("网络错误");
                }
            }
        });
    }



    /**
     * Joins roadList with commas and no trailing comma: ["a","b","c"] gives "a,b,c", and an empty
     * list gives "".
     */
    private String getImages() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < roadList.size(); i++) {
            stringBuilder.append(roadList.get(i));
            if (i != roadList.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Created with this activity, but MyHandler keeps only a weak reference to it.
     */
    private final Handler mHandler = new MyHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none is handled after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static with a WeakReference, so queued messages do not keep the activity alive; each message
     * is ignored once the activity has been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BackMoneyActivity> mActivity;

        public MyHandler(BackMoneyActivity activity) {
            mActivity = new WeakReference<BackMoneyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BackMoneyActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        // Case 0 expects a response string in msg.obj. A null or "<"-prefixed body
                        // closes the loading dialog and shows an error.
                        String data = (String) msg.obj;    //这是String
                        if (data == null) {
                            activity.cancelLoadingDialog();
                            Toast.makeText(activity, "网络错误null", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (data.length() > 0) {
                            if (data.substring(0, 1).equals("<")) {
                                activity.cancelLoadingDialog();
                                Toast.makeText(activity, "网络错误", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        try {

                            JSONObject jsonObject = new JSONObject(data);
                            // Status "0" stores the filepath from data, increments num, and
                            // uploads the next file or finishes when none is left.
                            if ("0".equals(jsonObject.getString("status"))) {
                                JSONObject data1 = new JSONObject(jsonObject.getString("data"));
                                activity.roadList.add(data1.getString("filepath"));
                                activity.num++;
                                if (activity.num < activity.selectedImageFiles.size()) {
                                    activity.requestNetImage();
                                } else {
                                    Toast.makeText(activity, "图片上传成功", Toast.LENGTH_LONG).show();
                                    activity.cancelLoadingDialog();
                                }
                            }
                            // Status "1" shows the msg field read by JsonUtil; a JSON error is
                            // only printed, so the loading dialog stays open.
                            if ("1".equals(jsonObject.getString("status"))) {
                                Toast.makeText(activity, JsonUtil.getString(data, "msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    // Case 1 returns the form to its start state: no ids, only the placeholder
                    // tile, num 0, no files, and an empty remark.
                    case 1:
                        activity.roadList.clear();
                        activity.mPhotoList.clear();
                        activity.mPhotoList.add(activity.mInfo);
                        activity.num = 0;
                        activity.selectedImageFiles.clear();
                        activity.isFull = false;
                        // Only notifyDataSetChanged is called here, not setData, so the adapter is
                        // not passed a new isFull value.
                        activity.mAdapter.notifyDataSetChanged();
                        activity.back_content_editText.setText("");
                        activity.remark = "";
                        break;

                    default:
                        break;
                }
            }

        }
    }

    /**
     * Removes by position through the int overload of remove; i must be below roadList's size.
     */
    public void removeRoadList(int i) {
        roadList.remove(i);
    }

}
