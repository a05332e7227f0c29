/*
 * Shows a refund request screen for one order: newInstance passes the order number, refund type,
 * delivery fee, order status and store id, and onCreate reads them back to decide which inputs are
 * visible. The user picks one of five preset reasons, may type a remark and may add up to three
 * square-cropped photos from the gallery or the camera. Each cropped photo is compressed and
 * uploaded in turn, and the returned attachment ids collect in roadList, index-aligned with
 * mPhotoList and imageFiles so that deleting a photo clears the same slot in every list.
 * Submitting posts a signed request with the reason and the comma-joined attachment ids, and the
 * screen closes once the server replies successfully.
 */
package com.garteno.jxqz.activity.yjbl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.PictureAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.utils.AesEncryptionUtil;
import com.garteno.jxqz.utils.MapUtils;
import com.garteno.jxqz.utils.SimpleRxGalleryFinal;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.UploadUtil;
import com.garteno.jxqz.utils.User;
import com.permissionx.guolindev.PermissionX;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;
import com.yalantis.ucrop.UCrop;
import com.zpj.third_library.action_sheet.ActionSheet;

import core.http.retrofit.HttpSubscriber;
import core.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener, crop listener for the gallery helper, and EasyPermissions
 * callback target, so results from all of these land in the methods below.
 */
public class BldRefundActivity extends BaseActivity implements View.OnClickListener, SimpleRxGalleryFinal.RxGalleryFinalCropListener, ActionSheet.ActionSheetListener, EasyPermissions.PermissionCallbacks {
    private RecyclerView recyclerView;
    /**
     * Holds the real photos in display order, followed by the add-icon placeholder mInfo while
     * fewer than three photos exist; for real photos, index i here matches imageFiles and
     * roadList.
     */
    private List<PhotoInfo> mPhotoList;
    private PictureAdapter pictureAdapter;
    /**
     * Placeholder entry recognised by its ic_add_pic photo id; tapping it opens the picker, and
     * onCropSuccess drops it from the list once three photos are present.
     */
    private PhotoInfo mInfo;
    private SimpleRxGalleryFinal mGalleryFinal;
    /**
     * Handed to the adapter with the list; true only while three photos fill the grid.
     */
    private boolean isFull;
    private TextView dialog_count_input_sure, tv_refund_notice;
    /**
     * Set by tapping a reason row and cleared by setNoSelect; submit refuses to send until it is
     * true.
     */
    private boolean isSelect = false;
    private RelativeLayout rl_reason_one, rl_reason_two, rl_reason_three, rl_reason_four, rl_reason_five;
    private String reason, remark = "", order_no = "", ref_type = "", ref_img = "", distFee, order_status;
    private ImageView iv_reason_one, iv_reason_two, iv_reason_three, iv_reason_four, iv_reason_five;
    private TextView up_credentials;
    private EditText back_content_editText;
    private static final String REF_TYPE = "ref_type", ORDER_NO = "order_no", DIST_FEE = "dist_fee";
    private static String ORDER_STATUS;

    //图片地址
    private String photoPath;
    //转码之后的图片地址
    ArrayList<File> imageFiles = new ArrayList<>();
    //图片数量
    int num = 0;
    private String store_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read under the same keys newInstance writes them with, and they must be
        // set before initView because its layout switch reads order_status.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bld_refund);
        order_no = getIntent().getStringExtra(ORDER_NO);
        ref_type = getIntent().getStringExtra(REF_TYPE);
        distFee = getIntent().getStringExtra(DIST_FEE);
        order_status = getIntent().getStringExtra(ORDER_STATUS);
        store_id = getIntent().getStringExtra("store_id");
        initView();
    }

    private void initView() {
        setTitle("申请退款");
        mGalleryFinal = SimpleRxGalleryFinal.get().init(this);
        mGalleryFinal.init(this);
        // 初始化数据
        mPhotoList = new ArrayList<>(3);
        // 设置适配器
        pictureAdapter = new PictureAdapter((ArrayList<PhotoInfo>) mPhotoList);
        // 设置recycleView
        recyclerView = findViewById(R.id.recycleview);
        // 这里定死三列
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(pictureAdapter);
        mInfo = new PhotoInfo();
        // 设置添加图片资源
        mInfo.setPhotoId(R.drawable.ic_add_pic);
        // 添加添加图标控件进入数据集合
        mPhotoList.add(mInfo);
        // 更新
        pictureAdapter.setData(mPhotoList, false);
        // 点击添加图标时弹出选择
        pictureAdapter.setCallback(photoInfo -> {
            // Only the placeholder opens the picker; taps on real photos do nothing here.
            if (photoInfo.getPhotoId() == R.drawable.ic_add_pic) showSelect();
        });
        // 删除回调
        pictureAdapter.setDeleteCallback(photoInfo -> deletePicture(photoInfo));

        dialog_count_input_sure = findViewById(R.id.dialog_count_input_sure);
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

        up_credentials = findViewById(R.id.up_credentials);

        back_content_editText = findViewById(R.id.back_content_editText);

        tv_refund_notice = findViewById(R.id.tv_refund_notice);

        // Order status picks which inputs appear: "0" hides the notice, remark, photo grid and its
        // label; "1" shows only the notice, e.g. distFee "5" makes it end in 配送费5元; "2" and "3"
        // show remark and photos without the notice. Any other value leaves the layout as
        // inflated.
        switch (order_status) {
            case "0":
                /*
                不显示凭证/备注/退货提示
                 */
                tv_refund_notice.setVisibility(View.GONE);
                back_content_editText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                up_credentials.setVisibility(View.GONE);
                break;
            case "1":
                /*
                不显示凭证/备注，仅显示退货提示
                 */
                tv_refund_notice.setVisibility(View.VISIBLE);
                tv_refund_notice.setText("如果配送员已取货，确认退货将扣除配送费" + distFee + "元");
                back_content_editText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                up_credentials.setVisibility(View.GONE);
                break;
            case "2":
                /*
                显示凭证/备注，不显示退货提示
                 */
                tv_refund_notice.setVisibility(View.GONE);
                back_content_editText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                up_credentials.setVisibility(View.VISIBLE);
                break;
            case "3":
                /*
                不显示退货提示
                 */
                tv_refund_notice.setVisibility(View.GONE);
                back_content_editText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                up_credentials.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Starts the screen with every value it needs as intent extras, using the keys onCreate reads
     * back.
     */
    public static void newInstance(Context context, String order_no, String ref_type, String distFee, String order_status, String store_id) {
        Intent intent = new Intent(context, BldRefundActivity.class);
        intent.putExtra(ORDER_NO, order_no);
        intent.putExtra(REF_TYPE, ref_type);
        intent.putExtra(DIST_FEE, distFee);
        intent.putExtra(ORDER_STATUS, order_status);
        intent.putExtra("store_id", store_id);
        context.startActivity(intent);
    }

    /**
     * Removes the same index from mPhotoList, imageFiles and roadList; e.g. with [A, B,
     * placeholder], deleting B drops index 1 everywhere, and if three photos had removed the
     * placeholder it is appended again so the user can add another.
     */
    private void deletePicture(PhotoInfo photoInfo) {
        int index = mPhotoList.indexOf(photoInfo);
        mPhotoList.remove(index);
        imageFiles.remove(index);
        removeRoadList(index);
        if (!mPhotoList.contains(mInfo)) mPhotoList.add(mInfo);
        pictureAdapter.setData(mPhotoList, false);
        // num is both the count of finished uploads and the index of the next file to upload, so
        // it drops only when an uploaded photo is removed.
        if (index < num) num -= 1;
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Exceptions from remove are caught and printed, so an index past the end of roadList, as for
     * a photo whose upload has not finished, leaves the list unchanged.
     */
    public void removeRoadList(int num) {
        try {
            roadList.remove(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the gallery and the camera as two custom buttons; the builder's listener forwards the
     * pressed index to select.
     */
    private void showSelect() {
        // 显示底部弹出框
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
                        // Index 0 is the first custom button (gallery) and 1 the second (camera).
                        select(index);
                    }
                })
                .show();
    }

    /**
     * The gallery opens directly, while the camera goes through the runtime permission check
     * first; any other index does nothing.
     */
    private void select(int index) {
        switch (index) {
            case 0:
                mGalleryFinal.openGallery();
                break;
            case 1:
                checkPermissions();
                break;
            default:
        }
    }

    /**
     * Joins the uploaded attachment ids with commas in upload order, e.g. ["41", "42"] gives
     * "41,42"; an empty list gives an empty string, so photos still uploading are not included.
     */
    private String getImages() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < roadList.size(); i++) {
            sb.append(roadList.get(i));
            if (i != roadList.size() - 1) sb.append(",");
        }
        return sb.toString();
    }

    //上传凭证
    private ArrayList<String> roadList = new ArrayList<>();

    /**
     * Uploads imageFiles.get(num) as the attachment part; on success it appends the id and calls
     * itself for the next file until num reaches imageFiles.size(), so the files go up one after
     * another.
     */
    private void requestNetImage() {
        Map<String, String> params = new HashMap<>();
        params.put("class", "AddAtachment2");
        params.put("app", "Bbs");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("url", "https://www.shop.example/apiSafe2/");
        ViseHttp.UPLOAD("https://www.shop.example/apiSafe2/", new UCallback() {
            @Override
            public void onProgress(long total, long current, float percent) {
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        })
                .addParams(params).addImageFile("attachment", imageFiles.get(num))
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The first character of the response is dropped before decrypting, and a
                        // null result is reported as a network error.
                        String photoResult = AesEncryptionUtil.decrypt(data.substring(1), "YOUR_AES_KEY", "YOUR_AES_IV");
                        if (photoResult == null) {
                            cancelLoadingDialog();
                            ToastUtils.showToast("网络错误");
                            return;
                        }
                        if (photoResult.length() > 0) {
                            // A decrypted reply starting with < is treated as an error page rather
                            // than JSON.
                            if (photoResult.substring(0, 1).equals("<")) {
                                cancelLoadingDialog();
                                ToastUtils.showToast("网络错误");
                                return;
                            }
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(photoResult);
                            // Status "0" means success, and data is itself a JSON string holding
                            // attachment_id.
                            if ("0".equals(jsonObject.getString("status"))) {
                                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                                roadList.add(jsonObject2.getString("attachment_id"));
                                // Advancing num before the size check is what moves the chain to
                                // the next pending file.
                                num += 1;
                                if (num < imageFiles.size()) {
                                    requestNetImage();
                                } else {
                                    ToastUtils.showToast("图片上传成功");
                                    cancelLoadingDialog();
                                }
                            } else {
                                // On any other status the server's message is shown, num is not
                                // advanced and no further upload is started.
                                ToastUtils.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        cancelLoadingDialog();
                        ToastUtils.showToast("网络错误");
                    }
                });
    }

    /**
     * Explains why the camera is needed before asking, offers the settings screen if it was
     * refused, and opens the camera only when the permission is granted; a refusal simply returns.
     */
    private void checkPermissions() {
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) ->
                        scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList)))
                .onForwardToSettings((scope, deniedList) ->
                        scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消"))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        mGalleryFinal.openCamera();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions route the result to onPermissionsGranted or onPermissionsDenied
        // below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request code the EasyPermissions callbacks compare against; the PermissionX flow in
     * checkPermissions does not pass it.
     */
    final private int REQUEST_CODE_CAMERA = 1000;

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            mGalleryFinal.openCamera();
        }
    }

    private boolean isFirstPersions = true;

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial for this request code shows the dialog that leads to system
        // settings, and isFirstPersions records that it happened.
        if (requestCode == REQUEST_CODE_CAMERA && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            isFirstPersions = false;
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限提示")
                    .setRationale("拍照需要相机权限，否则无法打开相机")
                    .setPositiveButton("申请")
                    .build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the gallery helper; this activity inspects none of them
        // itself.
        mGalleryFinal.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getSimpleActivity() {
        return this;
    }

    @Override
    public UCrop.Options getCropOptions() {
        // Fixes the crop to a square and hides the crop screen's bottom controls.
        UCrop.Options options = new UCrop.Options();
        // 自定义裁剪样式，这里设置为 1 + 1
        options.withAspectRatio(1, 1);
        // 是否隐藏底部容器，默认显示
        options.setHideBottomControls(true);
        return options;
    }

    @Override
    public void onCropSuccess(Uri uri) {
        // Inserts the new photo just before the last entry, which is the placeholder whenever the
        // picker could be opened, so photos stay ahead of the add icon.
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(uri.getPath());
        // 填充操作
        mPhotoList.add(mPhotoList.size() - 1, info);
        // 一共添三个
        if (mPhotoList.size() > 3) {
            mPhotoList.remove(mInfo);
            this.isFull = true;
        } else if (!mPhotoList.contains(mInfo) && mPhotoList.size() <= 3) {
            // 只要没含有，并且没有添加三张就添加
            mPhotoList.add(mInfo);
            this.isFull = false;
        }

        // Covers the case where neither branch above ran, keeping isFull false while fewer than
        // three entries are shown.
        if (mPhotoList.size() < 3) this.isFull = false;

        pictureAdapter.setData(mPhotoList, isFull);

        // The compressed file is appended to imageFiles at the same index as the photo, and the
        // upload chain then starts from the file at num.
        File file = UploadUtil.compressImage(new File(uri.getPath()));
        if (file != null) {
            imageFiles.add(file);
            requestNetImage();
        } else {
            // When compression fails, the photo entry is undone and the placeholder restored, so
            // mPhotoList and imageFiles keep matching indexes.
            mPhotoList.remove(info);
            if (!mPhotoList.contains(mInfo)) mPhotoList.add(mInfo);
            this.isFull = false;
            pictureAdapter.setData(mPhotoList, false);
            pictureAdapter.notifyDataSetChanged();
            ToastUtils.showToast("压缩失败");
        }
    }

    @Override
    public void onCropError(String s) {
        // Shows the crop library's error text as a short toast; the photo list is left as it was.
        ToastUtil.showShort(this, s);
    }

    @Override
    public void onCropCancel() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_sure:
                // Submitting needs a chosen reason; the remark text is read at this moment, not
                // while typing.
                if (isSelect) {
                    remark = back_content_editText.getText().toString();
                    // Refund type "0" and "1" send only the preset reason, "2" also sends the
                    // typed remark, "9" is refused with a toast, and any other value does nothing.
                    switch (ref_type) {
                        case "1":
                        case "0":
                            pickGoodRefundGoods(reason, order_no, ref_type);
                            break;
                        case "2":
                            // The remark is appended with no separator, e.g. "其它原因" and "破损"
                            // become "其它原因破损".
                            pickGoodRefundGoods(reason + back_content_editText.getText().toString(), order_no, ref_type);
                            break;
                        case "9":
                            ToastUtils.showToast("该订单禁止申请退款");
                            break;
                    }
                } else {
                    Toast.makeText(this, "请选择申请退款理由", Toast.LENGTH_LONG).show();
                }
                break;
            // Each reason row works like a radio button: setNoSelect clears all five ticks, then
            // this row is ticked and its fixed text becomes the reason.
            case R.id.rl_reason_two:
                setNoSelect();
                iv_reason_two.setImageResource(R.drawable.cb_yjbl_true);
                isSelect = true;
                reason = "商家不接待";
                break;
            case R.id.rl_reason_three:
                setNoSelect();
                iv_reason_three.setImageResource(R.drawable.cb_yjbl_true);
                isSelect = true;
                reason = "其他平台价格更优惠";
                break;
            case R.id.rl_reason_four:
                setNoSelect();
                iv_reason_four.setImageResource(R.drawable.cb_yjbl_true);
                isSelect = true;
                reason = "信息填写错误重新拍";
                break;
            case R.id.rl_reason_five:
                setNoSelect();
                iv_reason_five.setImageResource(R.drawable.cb_yjbl_true);
                isSelect = true;
                reason = "其它原因";
                break;
            case R.id.rl_reason_one:
                setNoSelect();
                iv_reason_one.setImageResource(R.drawable.cb_yjbl_true);
                isSelect = true;
                reason = "我不想买了";
                break;
        }
    }

    /**
     * Resets every reason tick and isSelect together, so a row handler must set isSelect again
     * afterwards.
     */
    private void setNoSelect() {
        iv_reason_one.setImageResource(R.drawable.cb_yjbl_false);
        iv_reason_two.setImageResource(R.drawable.cb_yjbl_false);
        iv_reason_three.setImageResource(R.drawable.cb_yjbl_false);
        iv_reason_four.setImageResource(R.drawable.cb_yjbl_false);
        iv_reason_five.setImageResource(R.drawable.cb_yjbl_false);
        isSelect = false;
    }

    /*
    退款
     */
    private void noPickRefundMoney(String orderNo) {
        // Sends only the reason with no images; treeMap is cleared first so keys from an earlier
        // request do not leak into the body or the sign.
        showLoadingDialog();
        treeMap.clear();
        treeMap.put("v", "CV1");
        treeMap.put("m", "Order");
        treeMap.put("c", "RefundApplyDist");
        treeMap.put("order_no", orderNo);
        treeMap.put("store_id", store_id);
        treeMap.put("qazxsw", User.getInstance().getUserid());
        treeMap.put("ref_reason", reason);
        // The sign is computed over every entry put before it, so it must be added last.
        treeMap.put("sign", MapUtils.getSign(treeMap));
        mDataManager.loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", treeMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        cancelLoadingDialog();
                        ToastUtils.showToast("申请成功");
                        // The screen closes only after a successful reply; on error the loading
                        // dialog is just hidden.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /*
    退货
     */
    private void pickGoodRefundGoods(String reason, String order_no, String ref_type) {
        // Builds the same signed request as noPickRefundMoney plus ref_img with the uploaded
        // attachment ids; the reason parameter shadows the field, so refund type "2" can pass the
        // reason with the remark appended.
        showLoadingDialog();
        treeMap.clear();
        treeMap.put("v", "CV1");
        treeMap.put("m", "Order");
        treeMap.put("c", "RefundApplyDist");
        treeMap.put("order_no", order_no);
        treeMap.put("store_id", store_id);
        treeMap.put("qazxsw", User.getInstance().getUserid());
        treeMap.put("ref_reason", reason);
        treeMap.put("ref_img", getImages());
        // Added after ref_img so the sign covers the image ids as well.
        treeMap.put("sign", MapUtils.getSign(treeMap));
        mDataManager.loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", treeMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        cancelLoadingDialog();
                        ToastUtils.showToast("申请成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * The photo sheet in showSelect uses its own listener, so these interface methods stay empty.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

    }
}
