/*
 * Runs a refund request screen for an order: the user picks one of five reasons, may type a remark
 * and may attach photos before submitting. Photos go into mPhotoList, which always ends with the
 * add tile mInfo. Each photo is compressed into compressedFiles and uploaded one at a time, with
 * num as the index of the next file to upload. The returned attachment ids collect in roadList,
 * and getImages joins them into the images parameter of the refund post. A dialog that holds
 * mHandler can send message 1, which resets the photos, the uploads and the remark together.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.NewPictureSelect.ORderDetailBackAddPictureAdapter;
import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.PictureAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.dialog.OrderDetailDeleteBackDialog;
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

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the five reason rows, the submit button and the header clear button through
 * one onClick switch.
 */
public class ORderDetailBackMoneyActivity extends BaseActivity implements View.OnClickListener {
    private TextView dialog_count_input_sure;
    private String type;
    private String child_order_id;
    private String item_ids;
    private RelativeLayout rl_reason_one;
    private ImageView iv_reason_one;
    private RelativeLayout rl_reason_two;
    private ImageView iv_reason_two;
    private RelativeLayout rl_reason_three;
    private ImageView iv_reason_three;
    private RelativeLayout rl_reason_four;
    private ImageView iv_reason_four;
    private RelativeLayout rl_reason_five;
    private ImageView iv_reason_five;
    /**
     * Gates submission: a reason row sets it to true, setNoSelect clears it, and onClick refuses
     * to submit while it is false.
     */
    private boolean isSelect = false;
    private String remark = "";
    private EditText back_content_editText;
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Text sent as the reason parameter; it stays null until a reason row is tapped, which
     * isSelect guards.
     */
    private String reason;
    private RecyclerView recyclerView;
    private ORderDetailBackAddPictureAdapter addPictureAdapter;
    private ArrayList<Bitmap> pictureList;

    //图片
    private ArrayList<String> roadList; //图片路径id
    /**
     * Index into compressedFiles of the next file to upload, and so also the count of files
     * already uploaded; it is changed only by upload success, deletePicture and the reset message.
     */
    int num = 0;
    /**
     * True while an upload request is in flight, so a compression callback that arrives then does
     * not start a second upload chain.
     */
    private boolean uploading = false;
    /**
     * Filled in the order the compression callbacks finish; positions are expected to line up with
     * mPhotoList and roadList.
     */
    ArrayList<File> compressedFiles = new ArrayList<>();  //图片质量压缩
    private ArrayList<String> strPictureList;//存放图片路径

    private PictureAdapter mAdapter;
    /**
     * Tells the adapter the grid has no add tile; it is set true only when the photo list passes 9
     * entries.
     */
    private boolean isFull;
    /**
     * Placeholder entry whose photo id is the background_image drawable; it is kept as the last
     * grid item and removed while the grid is full.
     */
    private PhotoInfo mInfo;

    private List<PhotoInfo> mPhotoList;
    private FunctionConfig functionConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_reason);
        setTitle("申请退款");
        try {
            Intent intent = getIntent();
            type = intent.getStringExtra("type");
            child_order_id = getIntent().getStringExtra("child_order_id");
            item_ids = getIntent().getStringExtra("item_ids");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化
        init();
        // Must run after init, because it uses the recyclerView that init looks up.
        main();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued on mHandler so the reset handler cannot touch views after
        // the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    //初始化
    public void init() {
        // The header button is hidden by default in the layout code path, so it is shown here; its
        // click opens the clear dialog in onClick.
        TextView textView = (TextView) findViewById(R.id.activity_shopping_car_head_clear);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycleview);

        back_content_editText = findViewById(R.id.back_content_editText);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);//申请退款

        rl_reason_one = findViewById(R.id.rl_reason_one);
        rl_reason_one.setOnClickListener(this);
        iv_reason_one = findViewById(R.id.iv_reason_one);
        rl_reason_two = findViewById(R.id.rl_reason_two);
        rl_reason_two.setOnClickListener(this);
        iv_reason_two = findViewById(R.id.iv_reason_two);
        rl_reason_three = findViewById(R.id.rl_reason_three);
        rl_reason_three.setOnClickListener(this);
        iv_reason_three = findViewById(R.id.iv_reason_three);
        rl_reason_four = findViewById(R.id.rl_reason_four);
        rl_reason_four.setOnClickListener(this);
        iv_reason_four = findViewById(R.id.iv_reason_four);
        rl_reason_five = findViewById(R.id.rl_reason_five);
        rl_reason_five.setOnClickListener(this);
        iv_reason_five = findViewById(R.id.iv_reason_five);
    }

    /**
     * Builds the photo list with only the placeholder, wires the adapter callbacks, and attaches
     * the adapter to the grid. roadList is created last, before any photo can be deleted.
     */
    private void main() {
        mPhotoList = new ArrayList<>();
        mAdapter = new PictureAdapter(mPhotoList);
        // Returning true on ACTION_MOVE keeps the RecyclerView's own touch handling from seeing
        // drags, so the grid does not scroll. An ACTION_UP is consumed only when its y differs
        // from the DOWN y: down at y=100 and up at 100 returns false, while up at 112 returns
        // true.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y = event.getY();
                        return false;
                    case MotionEvent.ACTION_UP:
                        return event.getY() - y != 0;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    default:
                        return false;
                }
            }
        });

        // 设置图片回调接口
        mAdapter.setCallback(new PictureAdapter.Callback() {
            @Override
            public void onItemClick(PhotoInfo info) {
                // Asks for the camera permission with PermissionX before the picker opens. An
                // explanation dialog shows before the request, and a go-to-settings dialog shows
                // after a permanent denial. The action sheet opens only when everything is
                // granted, and a denial does nothing more.
                PermissionX.init(ORderDetailBackMoneyActivity.this).permissions(Manifest.permission.CAMERA)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason((scope, deniedList) -> {
                            scope.showRequestReasonDialog(new CustomDialog(ORderDetailBackMoneyActivity.this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
                        })
                        .onForwardToSettings((scope, deniedList) -> {
                            scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消");
                        }).request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        showSelect();
                    }
                });
            }
        });


        // Removing a tile is routed to deletePicture, which keeps the parallel lists in step.
        mAdapter.setDeleteCallback(new PictureAdapter.DeleteCallback() {
            @Override
            public void onItemViewClick(PhotoInfo info) {
                deletePicture(info);
            }
        });

        // The placeholder is the only entry at start, so the grid first shows just the add tile.
        mInfo = new PhotoInfo();
        mInfo.setPhotoId(R.drawable.background_image);
        mPhotoList.add(mInfo);
        setupRecyclerView();
        roadList = new ArrayList<String>();
    }

    private void setupRecyclerView() {
        // Three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // False because the list still holds the add tile.
        mAdapter.setData(mPhotoList, false);
    }

    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted) {
                // 如果所有的权限都授予了, 则弹出图片选择
                showSelect();
            } else {
                // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
                openAppDetails();
            }
        }
    }

    /**
     * 打开 APP 的详情设置
     */
    private void openAppDetails() {
        // Offers to open this app's system details page by its package URI. The new-task,
        // no-history and exclude-from-recents flags keep that settings screen out of this app's
        // back stack and out of the recents list.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("打开相机需要访问 “相机” ，请到 “应用信息 -> 权限” 中授予！");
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
                startActivity(intent);
            }
        });
        // Cancel has no listener, so it only closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 删除指定图片路径
     */
    private void deletePicture(PhotoInfo info) {
        // Removes one photo and the matching entries at the same position in compressedFiles and
        // roadList. Example: photos A, B and C are uploaded (num=3, three ids); deleting B at
        // position 1 removes compressed file 1 and id 1, and num drops to 2.
        int pos = mPhotoList.indexOf(info);
        mPhotoList.remove(pos);
        if (pos < compressedFiles.size()) {
            compressedFiles.remove(pos);
        }
        if (pos < roadList.size()) {
            removeRoadList(pos);
        }
        // Brings the add tile back when the grid had been full and the tile was removed.
        if (!mPhotoList.contains(mInfo)) {
            mPhotoList.add(mInfo);
        }
        mAdapter.setData(mPhotoList, false);
        // num goes down only when an uploaded photo is removed, so the next upload index stays in step.
        if (pos < num) {
            num--;
        }

        // Refreshes the adapter after setData so the removed tile disappears.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows an action sheet; button index 0 is the album and 1 is the camera, as mapped in select.
     * Dismissing the sheet does nothing.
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
     * The camera uses the app-wide config. The album allows a multi-select of up to 10 minus the
     * current list size, which counts the add tile: with 3 photos plus the tile, size 4 allows 6
     * more.
     */
    private void select(int index) {
        switch (index) {
            case 1: {
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, JxqzApplication.getFunctionConfig(), mOnHanlderResultCallback);
            }
            break;

            case 0: {

                functionConfig = new FunctionConfig.Builder()
                        .setEnableCamera(true)
                        .setEnablePreview(true)
                        .setMutiSelectMaxSize(10 - mPhotoList.size()).
                                build();
                // Both branches report to the same callback, which ignores the request code.
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                break;
            }
            default:
                break;
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (int i = 0; i < resultList.size(); i++) {
                    // Each new photo goes in just before the add tile mInfo, so the tile stays last
                    // in the grid.
                    mPhotoList.add(mPhotoList.contains(mInfo) ? mPhotoList.indexOf(mInfo) : mPhotoList.size(), resultList.get(i));
                }
                // The size includes the add tile, so more than 9 entries means the tile goes and
                // the grid is full. Example: 3 photos + tile + 6 new = 10 entries, the tile is
                // removed, leaving 9 photos and isFull true.
                if (mPhotoList.size() > (9)) {
                    mPhotoList.remove(mInfo);
                    isFull = true;
                } else if (!mPhotoList.contains(mInfo) && mPhotoList.size() <= 9) {
                    mPhotoList.add(mInfo);
                    isFull = false;
                }
                // Any list under 9 entries has room left, so isFull is cleared whichever branch
                // ran above.
                if ((mPhotoList.size() < 9)) {
                    isFull = false;
                }

                mAdapter.setData(mPhotoList, isFull);
                for (int i = 0; i < resultList.size(); i++) { //对图片的大小进行压缩
                    // Each file compresses on its own, and every callback appends to
                    // compressedFiles and starts an upload if none is running. Uploads take
                    // compressedFiles in order by num.
                    UploadUtil.compressImage1(resultList.get(i).getPhotoPath(), new UploadUtil.CompressImageCallback() {

                        @Override
                        public void fileCallBack(File file) {
                            compressedFiles.add(file);
                            // The loading dialog opens for each compressed file; it closes when
                            // the upload chain ends or fails.
                            showLoadingDialog();
                            if (!uploading) {
                                requestNetImage();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker library's own error text.
            Toast.makeText(ORderDetailBackMoneyActivity.this, errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Resets all five reason icons to unselected and clears isSelect; each row's click then marks
     * only itself, so one reason is active at a time.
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
                if (isSelect) {
                    // The remark is read at submit time and may be empty.
                    remark = back_content_editText.getText().toString();
                    requestNet(type, child_order_id, item_ids, remark);
                } else {
                    Toast.makeText(this, "请选择申请退款理由", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.activity_shopping_car_head_clear:
                // The dialog gets mHandler; when it sends message 1, MyHandler clears the form.
                OrderDetailDeleteBackDialog backDialog = new OrderDetailDeleteBackDialog(this, mHandler);
                backDialog.show();
                break;
        }
    }

    /*退款请求*/
    public void requestNet(String type, String child_order_id, String item_ids, String remark) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app", "Order");
        paramsMap.put("class", "Refund");
        paramsMap.put("sign", "123456");
        paramsMap.put("type", type);
        paramsMap.put("userid", User.getInstance().getUserid());
        paramsMap.put("child_order_id", child_order_id);
        paramsMap.put("item_ids", item_ids);
        paramsMap.put("images", getImages());
        paramsMap.put("reason", reason);
        paramsMap.put("remark", remark);

        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", paramsMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        getDataFromNet(data);
                    }
                });
    }


    /*退款请求返回*/
    private void getDataFromNet(String data) {
        // A null body means the request gave nothing back and is shown as a timeout. Status "0"
        // shows the success dialog and closes the screen; any other status shows the server's msg.
        if (data != null) {
            Gson gson = new Gson();
            JXQZHttpResponse response = gson.fromJson(data, new TypeToken<JXQZHttpResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {//申请退款成功
                AutoDialog autoDialog = new AutoDialog(this);
                autoDialog.setContent("申请退款成功").show();
                finish();
            } else {
                Toast.makeText(ORderDetailBackMoneyActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ORderDetailBackMoneyActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 点击图片进入《图片上传》
     **/
    private void requestNetImage() {

        uploading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("class", "AddAtachment2");
        params.put("app", "Bbs");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid()); /*用户ID*/
        params.put("url", "https://api.example/apiSafe2/");
        // The progress and failure hooks of UCallback are empty; results and errors are handled by
        // the ACallback below.
        ViseHttp.UPLOAD("https://api.example/apiSafe2/", new UCallback() {
            @Override
            public void onProgress(long total, long current, float percentage) {
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        })
                .addParams(params)
                .addImageFile("attachment", compressedFiles.get(num))
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The flag is cleared before the chain may call requestNetImage again,
                        // which sets it back to true.
                        uploading = false;
                        // The first character is dropped before the AES decrypt. A null result, or
                        // text starting with "<" (an HTML page instead of JSON), is shown as a
                        // network error.
                        String jieguo = response.substring(1);
                        jieguo = AesEncryptionUtil.decrypt(jieguo, "YOUR_AES_KEY", "YOUR_AES_IV");
                        if (jieguo == null) {
                            cancelLoadingDialog();
                            ToastUtils.showToast("网络错误");
                        } else if (jieguo.length() > 0 && jieguo.substring(0, 1).equals("<")) {
                            cancelLoadingDialog();
                            ToastUtils.showToast("网络错误");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(jieguo);
                                // On status "0" the attachment_id is added to roadList and num
                                // advances. Example with 3 files: after the first success num=1 <
                                // 3, so file 1 uploads next; after the third, num=3 ends the
                                // chain.
                                if ("0".equals(jsonObject.getString("status"))) {
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    roadList.add(data.getString("attachment_id"));
                                    num++;
                                    if (num >= compressedFiles.size()) {
                                        ToastUtils.showToast("图片上传成功");

                                        cancelLoadingDialog();
                                    } else {
                                        requestNetImage();
                                    }
                                } else {
                                    // A non-zero status stops the chain without advancing num, so
                                    // the next compression callback retries the same file.
                                    cancelLoadingDialog();
                                    ToastUtils.showToast(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A failed request keeps num unchanged and stops the chain; a later
                        // compression callback restarts it at the same index.
                        uploading = false;
                        cancelLoadingDialog();
                        ToastUtils.showToast("网络错误");
                    }
                });
    }

    //拼接图片内容,使用","逗号隔开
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
     * Removes by index, so position must match the photo's place in the list.
     */
    public void removeRoadList(int position) {
        roadList.remove(position);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed screen in memory;
     * messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        //持有弱引用mActivity,GC回收时会被回收掉.
        private final WeakReference<ORderDetailBackMoneyActivity> mActivity;

        public MyHandler(ORderDetailBackMoneyActivity activity) {
            mActivity = new WeakReference<ORderDetailBackMoneyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ORderDetailBackMoneyActivity activity = mActivity.get();

            if (activity != null) {//MyActivity还存在，则进行下一步操作

                // Message 0 carries a JSON string in obj. Status "0" adds the data's filepath to
                // roadList, advances num and continues with the next file; status "1" shows msg;
                // other statuses give no feedback.
                switch (msg.what) {
                    case 0:
                        activity.cancelLoadingDialog();
                        String jsonData = (String) msg.obj;
                        if (jsonData == null) {
                            activity.cancelLoadingDialog();
                            Toast.makeText(activity, "网络错误null", Toast.LENGTH_LONG).show();
                        } else if (jsonData.length() > 0 && jsonData.substring(0, 1).equals("<")) {
                            activity.cancelLoadingDialog();
                            Toast.makeText(activity, "网络错误", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                if ("0".equals(jsonObject.getString("status"))) {
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    activity.roadList.add(data.getString("filepath"));
                                    activity.num++;
                                    if (activity.num < activity.compressedFiles.size()) {
                                        activity.requestNetImage();
                                    } else {
                                        Toast.makeText(activity, "图片上传成功", Toast.LENGTH_LONG).show();
                                        activity.cancelLoadingDialog();
                                    }
                                }

                                if ("1".equals(jsonObject.getString("status"))) {
                                    Toast.makeText(activity, JsonUtil.getString(jsonData, "msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        // Clears every parallel list and counter together, so photo positions,
                        // files and ids start in step again. The placeholder is re-added so the
                        // grid shows the add tile.
                        activity.roadList.clear();
                        activity.mPhotoList.clear();
                        activity.mPhotoList.add(activity.mInfo);
                        activity.num = 0;
                        activity.compressedFiles.clear();
                        activity.isFull = false;
                        activity.mAdapter.notifyDataSetChanged();
                        activity.back_content_editText.setText("");
                        activity.remark = "";
                        break;
                }
            }
        }
    }

    /**
     * Created during field initialization with the activity itself. The no-argument Handler
     * constructor binds to the looper of the thread that builds the activity.
     */
    private final Handler mHandler = new MyHandler(this);
}
