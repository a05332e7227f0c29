/*
 * Lets the user rate a store from 0 to 5 stars, write a review and attach up to three photos, then
 * posts the review for the order named in the intent. Photos from the gallery or camera arrive in
 * mOnHanlderResultCallback. It puts them at the front of mPhotoList, ahead of the add-photo
 * placeholder, and appends their compressed files to bitmaps and imagePaths in pick order. Uploads
 * run one at a time: requestNetImage sends imagePaths[num], and MyHandler stores the returned path
 * in roadList, increments num and starts the next upload until none remain. onClick joins roadList
 * into the signed post, and deletePicture keeps mPhotoList, bitmaps, imagePaths, roadList and num
 * aligned.
 */
package com.garteno.jxqz.activity.yjbl;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.PictureAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.http.SendTopicAsyncTask;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.UploadUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.RatingBarView;
import com.permissionx.guolindev.PermissionX;
import com.zpj.third_library.action_sheet.ActionSheet;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;
import core.util.Util;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 写评论 界面
 */

public class WriteCommentActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private ImageView right_icon;
    private RatingBarView rating_bar;
    private TextView tv_score;
    private EditText et_edit;
    private TextView et_count;
    /**
     * Set when the text reaches 139 characters and cleared once the limit toast is shown at 140,
     * so the toast fires only when typing up to the limit, not on every later change at 140.
     */
    private boolean islMaxCount;

    private TextView tv_commit;

    private FunctionConfig functionConfig ;
    private PhotoInfo mInfo;
    private RecyclerView recyclerView;
    private PictureAdapter mAdapter;

    private List<PhotoInfo> mPhotoList;
    /**
     * True after a pick leaves three photos and the placeholder is removed; passed to
     * PictureAdapter.setData.
     */
    private boolean isFull;
    /**
     * Request codes handed to GalleryFinal; the camera code's value 1000 is also what the
     * EasyPermissions callbacks test for.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Server file paths from successful uploads, in pick order. Entry i belongs to imagePaths[i]
     * because uploads go strictly in sequence.
     */
    private ArrayList<String> roadList;
    /**
     * Count of photos uploaded so far. It is also the index into imagePaths of the next file
     * requestNetImage sends. MyHandler increments it on each successful upload and deletePicture
     * decrements it when an uploaded photo is removed.
     */
    int num = 0 ;
    /**
     * Parallel lists in pick order, one entry per attached photo. bitmaps only gives the upload
     * count and the delete index, and imagePaths gives the file each upload sends.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList();


    @Override
    public void onClick(View v) {
        // Checks run in order (zero score, empty text, emoji), and each failure stops before any
        // request is sent.
        if (v.getId() == R.id.tv_commit) {//评价
            String content = et_edit.getText().toString();

            if (star == 0) {
                toast("请先为该店铺评分");
                return;
            }

            if (TextUtil.isEmpty(content)) {
                toast("请输入评价");
                return;
            }

            if (!Util.containsEmoji(et_edit.getText().toString())) {

                // Only paths already in roadList go into "image", so a photo whose upload has not
                // finished yet is left out of the review.
                showLoadingDialog();
                HashMap<String, String> map = new HashMap<>();
                map.put("v", "CV1");
                map.put("m", "Order");
                map.put("c", "Comment");
                map.put("score",""+star);
                map.put("content", et_edit.getText().toString().trim());
                map.put("image", getImages());
                map.put("store_id", getIntent().getStringExtra("shopId"));
                map.put("userid", User.getInstance().getUserid());
                map.put("order_no", getIntent().getStringExtra("info"));
                // The signature is computed by StringUtil over the listed keys looked up in map;
                // userid is sent but is not in that list.
                map.put("sign",StringUtil.getSginString(new String[]{"v","m","c" ,"qazxsw","image","content","score","store_id","order_no"},map));
                getmDataManager().loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map)
                        .safeSubscribe(new HttpSubscriber<String>() {
                            @Override
                            public void onNext(String str) {
                                cancelLoadingDialog();

                                // Broadcasts on RxBus with this class name as tag and the caller's
                                // "type" extra before closing, so subscribers learn the review was
                                // posted.
                                RxBus.getDefault().send(new RxBusBean("WriteCommentActivity", getIntent().getStringExtra("type")));
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The loading dialog is closed before the base class handles the
                                // error, so the screen stays usable for another attempt.
                                cancelLoadingDialog();
                                super.onError(e);
                            }
                        });

            } else {
                Toast.makeText(getApplicationContext(), "暂不支持Emoji表情", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 1000 is the camera request code for EasyPermissions; checkPermissions itself asks
        // through PermissionX.
        if (requestCode == 1000) {
            GalleryFinal.openCamera(REQUEST_CODE_CAMERA, JxqzApplication.getFunctionConfig(), mOnHanlderResultCallback);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 1000) {
            // Only a permanent denial leads to the settings dialog; an ordinary denial does
            // nothing.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限提示")
                        .setRationale("拍照需要相机权限，否则无法打开相机")
                        .setPositiveButton("申请")
                        .build()
                        .show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_write_comment);
        String shopName = getIntent().getStringExtra("shopName");
        // A missing shopName extra is concatenated as the text "null".
        setTitle("订单评价-" + shopName);

        initView();
        initData();
    }

    /**
     * Score sent to the server. It starts at 5 to match the bar and the "非常好" label set in
     * initView, and only the rating listener changes it.
     */
    private int star = 5;

    private void initView() {
        //头部更多按钮
        right_icon = (ImageView) findViewById(R.id.right_icon);
        right_icon.setOnClickListener(new HeadMoreClickListener(this, "WRITE_COMMENT", "", "", ""));

        rating_bar = (RatingBarView) findViewById(R.id.rating_bar);
        rating_bar.setStar(5, false);
        tv_score = (TextView) findViewById(R.id.tv_score);

        et_edit = (EditText) findViewById(R.id.id_editor_detail);
        et_count = (TextView) findViewById(R.id.id_editor_detail_font_count);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);

        tv_score.setText("非常好");

        // Shows the soft keyboard while the editor has focus and hides it when focus leaves.
        et_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ABAppUtil.showSoftInput(WriteCommentActivity.this, et_edit);
                } else {
                    ABAppUtil.hideSoftInput(WriteCommentActivity.this, et_edit);
                }
            }
        });


        /*编辑评论框的关系*/
        et_edit.addTextChangedListener(new TextWatcher() {
            private int init;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                init = editable.length();

                int space = 140;

                et_count.setText(init + "/" + space);

                if (init == (space - 1)) {
                    islMaxCount = true;
                }

                // 注意这里应该是最大值减一，如果是最大值往下就走不了了
                if (init == space && islMaxCount) {
                    ToastUtil.showMsg("不能超过最大字数限制。");
                    islMaxCount = false;
                }
            }
        });

        rating_bar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object tag, int rating) {
                // Each rating from 0 to 5 sets both star and its label; any other value leaves
                // both unchanged. A rating of 0 is later refused by onClick.
                switch (rating) {
                    case 0:
                        star = 0;
                        tv_score.setText("暂无评价");
                        break;
                    case 1:
                        star = 1;
                        tv_score.setText("非常差");
                        break;
                    case 2:
                        star = 2;
                        tv_score.setText("差");
                        break;
                    case 3:
                        star = 3;
                        tv_score.setText("一般");
                        break;
                    case 4:
                        star = 4;
                        tv_score.setText("好");
                        break;
                    case 5:
                        star = 5;
                        tv_score.setText("非常好");
                        break;
                }
            }
        });
    }

    private void initData() {
        mPhotoList = new ArrayList<>();
        // The adapter receives the same list object, so later edits to mPhotoList are followed by
        // setData to refresh it.
        mAdapter = new PictureAdapter((ArrayList<PhotoInfo>) mPhotoList);

        // 消费滑动事件：移动时拦截，抬起时若有位移也拦截
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // DOWN is not consumed, so taps still reach the items. MOVE is always consumed,
                // which stops the grid from scrolling. UP is consumed only if the finger moved
                // vertically, so a drag does not end as a click.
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

        mAdapter.setCallback(new PictureAdapter.Callback() {

            @Override
            public void onItemClick(PhotoInfo data) {
                // The placeholder tile is recognised by its drawable id, so only it opens the
                // picker; photo tiles ignore clicks here.
                if (data.getPhotoId() == R.drawable.background_image) {//添加图片封面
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

        // The placeholder stays at the end of mPhotoList, because new photos are inserted at index
        // 0.
        mInfo = new PhotoInfo();
        mInfo.setPhotoId(R.drawable.background_image);
        mPhotoList.add(mInfo);
        setupRecyclerView();

        roadList = new ArrayList<>();//存放上传返回的地址
    }

    /**
     * 添加数据
     */
    private void setupRecyclerView() {
        // Three columns, so the three photos or two photos plus the placeholder fit in one row.
        recyclerView.setLayoutManager(
                new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setData(mPhotoList,false);
    }

    /**
     * Removes the photo from mPhotoList and the matching pick-order entry from bitmaps, imagePaths
     * and, if it was uploaded, roadList. It then puts the placeholder back if it was removed when
     * the grid was full.
     */
    private void deletePicture(PhotoInfo photoInfo) {

        // mPhotoList holds the newest photo first, while bitmaps holds the oldest first, so index
        // is mirrored. Example: bitmaps [A,B,C], mPhotoList [C,B,A,placeholder]; deleting B at
        // index 1 gives pos 3-1-1 = 1, which is B.
        int index = mPhotoList.indexOf(photoInfo);
        mPhotoList.remove(index);
        int pos = bitmaps.size() - 1 - index;
        bitmaps.remove(pos);
        imagePaths.remove(pos);
        // Uploads finish in pick order, so the first roadList.size() entries are uploaded.
        // Removing one of them also lowers num so the next upload still points at the right
        // imagePaths entry.
        if (pos < roadList.size()) {
            removeRoadList(pos);
            num--;
        }

        // A full grid had its placeholder removed; any deletion frees a slot, so it is put back at
        // the end.
        if (!mPhotoList.contains(mInfo)){
            mPhotoList.add(mInfo);
        }

        mAdapter.setData(mPhotoList, false);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Handles both gallery and camera results.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            if (resultList != null) {
                //把选好的照片添加到数据集合中
                for (int i = 0; i < resultList.size(); i++) {
                    // Inserting each result at index 0 reverses the batch: picks [P,Q] on an empty
                    // grid give [Q,P,placeholder].
                    mPhotoList.add(0, resultList.get(i));
                }

                //满足要求的显示方式
                if (mPhotoList.size() > 3) {
                    mPhotoList.remove(mInfo);
                    isFull = true;
                } else {
                    if (!mPhotoList.contains(mInfo)) {//如果没包涵添加图片封面，添加进去
                        int size = mPhotoList.size();
                        mPhotoList.add(mInfo);
                        isFull = false;
                    }
                }

                if (mPhotoList.size() < 3) {
                    isFull = false;
                }
                mAdapter.setData(mPhotoList, isFull);

                for (int i = 0; i < resultList.size(); i++) {
                    // Each picked file is compressed first. The compressed path, not the original,
                    // is what gets uploaded.
                    File newFile = UploadUtil.compressImage(new File(resultList.get(i).getPhotoPath()));

                    Bitmap bitmap = ImageUtil.getSmallBitmap(newFile.getPath());

                    bitmaps.add(bitmap);
                    imagePaths.add(newFile.getPath());
                }

                // Starts the chain at imagePaths[num], the first not yet uploaded; MyHandler
                // continues it.
                showLoadingDialog();
                requestNetImage();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(WriteCommentActivity.this, errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    /*选择照片*/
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

    private void select(int which) {
        switch (which) {
            case 0:
                // The limit counts the placeholder, so 4 - size leaves room for exactly the free
                // slots. Example: one photo plus placeholder is size 2, so at most 2 more can be
                // picked.
                functionConfig = new FunctionConfig.Builder().setEnableCamera(true).setEnablePreview(true).setMutiSelectMaxSize(4 - mPhotoList.size()).build();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY,functionConfig,mOnHanlderResultCallback);
                break;
            case 1:
                checkPermissions();
                break;

        }
    }

    private void checkPermissions() {

        // When permission is already held the camera opens at once. Otherwise only PermissionX
        // asks for it and opens the camera when permission is granted.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            GalleryFinal.openCamera(REQUEST_CODE_CAMERA, JxqzApplication.getFunctionConfig(), mOnHanlderResultCallback);
            return;

        }

        // Shows CustomDialog before asking and a settings prompt after a permanent denial; the
        // camera opens only when the permission is granted.
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)// 相机
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {

                    CustomDialog controller = new CustomDialog(this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList);
                    scope.showRequestReasonDialog(controller);
                }).onForwardToSettings((scope, deniedList) -> {
            scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消");
        })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, JxqzApplication.getFunctionConfig(), mOnHanlderResultCallback);

                    }
                });
    }

    public void removeRoadList(int position) {
        roadList.remove(position);
    }

    /**
     * Sends imagePaths[num] as bytes with the fixed params through SendTopicAsyncTask, which
     * reports back through mHandler. Callers must keep num below imagePaths.size().
     */
    private void requestNetImage() {

        HashMap<String, String> params = new HashMap<>();
        params.put("class", "AddAtachment2");
        params.put("app", "Bbs");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("url", "https://www.shop.example/apiSafe2/");
        byte[] image = ImageUtil.bitmapToByte(imagePaths.get(num));

        SendTopicAsyncTask mTask = new SendTopicAsyncTask(this, params,
                image, mHandler, 4);
        mTask.execute("");

    }

    /**
     * 将List转化为用都号分隔的字符传
     *
     * @return 逗号分隔的图片地址
     */
    private String getImages() {
        // Example: roadList ["a","b"] gives "a,b"; an empty roadList gives "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < roadList.size(); i++) {
            builder.append(roadList.get(i));
            if (i != roadList.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued upload reply so MyHandler does not start another upload after the
        // screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private final Handler mHandler = new WriteCommentActivity.MyHandler(this);

    private static class MyHandler extends Handler {
        /**
         * The weak reference keeps a pending message from holding the activity; replies that
         * arrive after it is collected are ignored.
         */
        private final WeakReference<WriteCommentActivity> mActivity;

        public MyHandler(WriteCommentActivity activity) {
            mActivity = new WeakReference<WriteCommentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WriteCommentActivity activity = mActivity.get();
            if (activity != null) {
                // Only what == 0 is handled. The loading dialog is closed first, so it ends even
                // when the reply is unusable.
                if (msg.what == 0) {
                    activity.cancelLoadingDialog();
                    String result = (String) msg.obj;
                    if (null == result) {
                        activity.cancelLoadingDialog();
                        Toast.makeText(activity, "网络错误null", Toast.LENGTH_LONG).show();
                    } else if (result.length() > 0 && result.substring(0, 1).equals("<")) {
                        activity.cancelLoadingDialog();
                        Toast.makeText(activity, "网络错误", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            JSONObject json = new JSONObject(result);
                            // The "data" field holds a JSON string that is parsed again to read
                            // filepath.
                            if ("0".equals(json.getString("status"))) {

                                JSONObject dataJson = new JSONObject(json.getString("data"));

                                activity.roadList.add(dataJson.getString("filepath").toString());
                                activity.num++;
                                // Continues while uploads remain. Example: two photos pending from
                                // num 0 give uploads at 0 and 1, then num 2 equals the size and
                                // the success toast shows.
                                if (activity.num < activity.bitmaps.size()) {
                                    activity.requestNetImage();
                                } else {
                                    Toast.makeText(activity, "图片上传成功", Toast.LENGTH_LONG).show();

                                }

                            }

                            // Status "1" shows the server's msg. Any other status, or a
                            // JSONException, ends the chain with nothing uploaded for that photo
                            // and no further upload started.
                            if ("1".equals(json.getString("status"))) {
                                Toast.makeText(activity, JsonUtil.getString(result, "msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        }
    }

}
