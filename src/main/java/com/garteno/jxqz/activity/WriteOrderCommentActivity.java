/*
 * Lets the user rate a purchased item from 0 to 5 stars, write a review of up to 140 characters,
 * attach up to three photos, and post the review. Picking a photo asks for permission through
 * PermissionX and then opens ImageSelector; each chosen path is uploaded at once, and the returned
 * attachment id is stored in roadList and roadMap under that path. The grid list mPhotoList always
 * ends with the mInfo placeholder tile until three photos fill it. On submit, the ids are joined
 * and posted with the star count and the text, and the reply is parsed into a UserCommentResponse.
 * onCreate must call initView before initData, because initData uses the RecyclerView found by
 * initView.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.PictureAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.OrderCommentData;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.http.response.UserCommentResponse;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ImageUtil;
import com.garteno.jxqz.utils.Tools;
import com.garteno.jxqz.utils.User;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.vise.log.ViseLog;
import com.zpj.third_library.action_sheet.ActionSheet;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;
import core.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Description :订单评价
 */


public class WriteOrderCommentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_order_icon;
    private TextView tv_order_info, tv_order_name;
    /**
     * 店铺评分
     */
    private RatingBar rating_bar;
    private TextView tv_score;
    /**
     * 评价内容
     */
    private EditText et_edit;
    private TextView et_count, tv_commit;
    private RecyclerView recyclerView;

    private List<PhotoInfo> mPhotoList;
    private PictureAdapter mAdapter;
    private PhotoInfo mInfo;
    /**
     * Neither of the next two request codes other than REQUEST_CODE is used by the methods here;
     * every picker in this class starts with REQUEST_CODE.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    private static final int REQUEST_CODE = 17;
    private FunctionConfig functionConfig;
    /**
     * Passed to the adapter with the list; true once three photos are present and the placeholder
     * has been removed.
     */
    private boolean isFull;
    /**
     * Set when the text reaches 139 characters, so the limit toast fires only on the step from 139
     * to 140.
     */
    private boolean islMaxCount;
    private String orderId, contentId;
    private ImageView right_icon;
    private String rankBase;
    //调用相机返回码
    private final int REQUEST_CODE_CAMERA = 1000;
    //从相册返回码
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Attachment ids from finished uploads, in the order the server replies arrive; getImages
     * joins these for submission.
     */
    private ArrayList<String> roadList;
    //图片路径与附件id的对应
    private HashMap<String, ArrayList<String>> roadMap = new HashMap<>();
    /**
     * Incremented on each successful upload; nothing in this class reads it.
     */
    int num = 0;
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    //路径列表
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Starts at 5 to match the rating bar's initial setRating(5f) in initView.
     */
    private int star = 5;
    private boolean isFirstPersions = true;
    /**
     * Checks run in order: a zero rating blocks the submit first, then empty text, then emoji, so
     * only one message is shown per tap. star is 0 only when the bar is dragged below one full
     * star, because the listener truncates the rating.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_commit){
            String content = et_edit.getText().toString();
            if (star == 0) {
                toast("请先为该店铺评分");
                return;
            } else if (TextUtil.isEmpty(content)) {
                toast("请输入评价");
                return;
            }else {
                if(!Util.containsEmoji(content)){
                    requestNet(orderId,contentId,star+"",content);
                }else{
                    Toast.makeText(getApplicationContext(),"暂不支持Emoji表情",Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Posts the review as form fields: id goes to child_order_id, content_id to to_id, str to
     * rank_base and text to content. Only uploads that have finished before the tap are included
     * in images; a photo still uploading is left out. The raw reply string is passed to
     * getDataFromNet.
     */
    public void requestNet(String id, String content_id, String str,String text) {
        String images = getImages();
        HashMap<String,String> map=new HashMap<>();
        map.put("app","Comment");
        map.put("class","OrderEvaluate3");
        map.put("sign","123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("to_id",content_id);
        map.put("rank_base",str);
        map.put("content",text);
        map.put("images",images);
        map.put("child_order_id",id);
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String string) {
                        getDataFromNet(string);
                    }
                });
    }
    /**
     * Handles the submit reply. A null string means no reply and shows a timeout toast. Otherwise
     * the reply is parsed with Gson, and status "0" means success. On success,
     * EvaluateActivity.class is passed to finishActivity and an AutoDialog confirms the review.
     * Any other status shows the server's msg.
     */
    private void getDataFromNet(String data) {
        if (data != null) {
            UserCommentResponse response = new Gson().fromJson(data, new TypeToken<UserCommentResponse>() {
            }.getType());
            if (response != null) {
                String status = response.getStatus();
                if ("0".equals(status)) {
                    finishActivity(EvaluateActivity.class);
                    new AutoDialog(this).setContent("评价成功").setOnDismiss(true,this).show();
                } else {
                    Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "解析错误", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only picker results started with REQUEST_CODE and carrying data are handled; resultCode is
     * not checked. isCameraImage is read but never used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE&&data!=null){
            ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            boolean isCameraImage = data.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
            // The pickers run in single mode, so exactly one path is expected; a result with
            // several paths is ignored.
            if (images!= null&&images.size()==1) {
                 // The upload starts before the photo is added to mPhotoList. requestNetImage
                 // checks the list again when its reply arrives, so a photo deleted in the
                 // meantime is not counted.
                 imagePaths.addAll(images);
                 for (int i = 0; i <images.size() ; i++) {
                      requestNetImage(images.get(i));
                 }
                for (String str:images) {
                    PhotoInfo photoinfo = new PhotoInfo();
                    photoinfo.setPhotoPath(str);
                    // Inserts just before the last element, which is the placeholder while the
                    // grid is not full. Trace: [ph] becomes [p1, ph], then [p1, p2, ph], then [p1,
                    // p2, p3, ph]. At that point the size exceeds 3, so the placeholder is removed
                    // and isFull becomes true.
                    mPhotoList.add(mPhotoList.size() - 1, photoinfo);
                    if (mPhotoList.size() > 3) {
                        mPhotoList.remove(mInfo);
                        isFull = true;
                    } else if (!mPhotoList.contains(mInfo)) {
                        mPhotoList.add(mInfo);
                        isFull = false;
                    }
                    // With one photo plus the placeholder the size is 2, so isFull is forced back
                    // to false.
                    if(mPhotoList.size()<3){
                        isFull=false;
                    }
                }
                mAdapter.setData(mPhotoList, isFull);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_order_comment);
        setTitle("订单评价");
        initView();
        initData();
    }

    /**
     * Fills the header from the Serializable "data" extra. contentId and orderId are set only when
     * that extra is present; without it both stay null and are sent as null on submit.
     */
    private void initView() {
        iv_order_icon = (ImageView) findViewById(R.id.iv_order_icon);
        tv_order_info = (TextView) findViewById(R.id.tv_order_info);
        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        Intent intent = getIntent();
        OrderCommentData data= (OrderCommentData) intent.getSerializableExtra("data");
        if (data!=null) {
            // Loads the goods image with a 5dp value converted to pixels for the image loader.
            ImageLoader.displayImage(data.getGoods_image(), iv_order_icon, Tools.dp2px(5.0F));
            tv_order_name.setText(data.getGoods_name());
            // Shows the item count and total price joined with a currency sign, for example
            // "共2件商品, 合计¥39.9".
            tv_order_info.setText("共" + data.getNum() + "件商品, " + "合计¥" + data.getBuy_price());
            contentId = data.getContent_id();
            orderId = getIntent().getStringExtra("order_id");
        }
        rating_bar = (RatingBar) findViewById(R.id.rating_bar);
        rating_bar.setRating(5f);
        tv_score = (TextView) findViewById(R.id.tv_score);
        et_edit = (EditText) findViewById(R.id.id_editor_detail);
        et_count = (TextView) findViewById(R.id.id_editor_detail_font_count);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        // Shows the same "5 非常好" text that the listener writes for a five-star rating, so the
        // screen starts consistent with star and the bar.
        tv_score.setText(star + "非常好");
        et_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //显示软键盘
                    ABAppUtil.showSoftInput(WriteOrderCommentActivity.this, et_edit);
                } else {
                    //隐藏软键盘
                    ABAppUtil.hideSoftInput(WriteOrderCommentActivity.this, et_edit);
                }
            }
        });
        et_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updates the counter as "n/140". The 140 limit itself is expected to come from
                // the layout, because this listener does not trim text.
                int content_size = editable.length();
                et_count.setText(content_size + "/140");
                // Arms the warning at 139 characters. Typing from 139 to 140 shows the toast once
                // and disarms it. Pasting straight from 100 to 140 skips 139, so no toast appears.
                if (content_size == 139) {
                    islMaxCount = true;
                }
                if (content_size == 140 && islMaxCount) {
                    ToastUtil.showMsg("不能超过最大字数限制。");
                    islMaxCount = false;
                }
            }
        });
        // Casting truncates partial stars, so 3.5 becomes star 3 with the text "一般"; the label is
        // the number followed by a word. Values outside 0 to 5 fall to default and leave star
        // unchanged.
        rating_bar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            int intRating = (int) rating;
            switch (intRating) {
                case 0:
                    star = 0;
                    tv_score.setText(star + "暂无评价");
                    break;
                case 1:
                    star = 1;
                    tv_score.setText(star + "非常差");
                    break;
                case 2:
                    star = 2;
                    tv_score.setText(star + "差");
                    break;
                case 3:
                    star = 3;
                    tv_score.setText(star + "一般");
                    break;
                case 4:
                    star = 4;
                    tv_score.setText(star + "好");
                    break;
                case 5:
                    star = 5;
                    tv_score.setText(star + "非常好");
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Builds the photo list with the placeholder tile as its only entry, wires the adapter
     * callbacks, and creates roadList. mInfo must exist before any picker result arrives, because
     * onActivityResult inserts relative to it.
     */
    private void initData() {
        mPhotoList = new ArrayList();
        mAdapter = new PictureAdapter((ArrayList<PhotoInfo>) mPhotoList);

        // Returning true from an OnTouchListener keeps the RecyclerView from handling the event
        // itself. Every MOVE is consumed, so the grid never scrolls by dragging. Down events pass
        // through, and an UP with no vertical movement also passes through, so taps on tiles still
        // work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float moveY = event.getY() - y;
                        // The distance must be exactly zero; any vertical drift between down and
                        // up consumes the UP event.
                        if (moveY == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    case MotionEvent.ACTION_MOVE:
                        return true;
                }
                return false;
            }
        });
        /**
         * 点击事件
         */
        mAdapter.setCallback(new PictureAdapter.Callback() {
            @Override
            public void onItemClick(PhotoInfo item) {
                // Only the placeholder tile has this drawable id, so tapping a real photo does
                // nothing, while tapping the placeholder opens the gallery/camera sheet.
                if (item.getPhotoId() == R.drawable.background_image) {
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
        mInfo = new PhotoInfo();
        mInfo.setPhotoId(R.drawable.background_image);
        mPhotoList.add(mInfo);
        setupRecyclerView();
        roadList = new ArrayList<String>();
    }
    /**
     * 初始化recyclerview设置adapter
     */
    private void setupRecyclerView() {
        // The grid has 3 columns, runs vertically and is not reversed, so three
        // photos and the placeholder fill at most two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setData(mPhotoList, false);
    }

    /**
     * The parameter shadows the field mInfo, so this.mInfo below refers to the placeholder. The
     * photo is removed by identity position, and one attachment id recorded for its path is
     * dropped from both roadMap and roadList. The placeholder is then restored, so a full grid of
     * three becomes two photos plus the placeholder.
     */
    private void deletePicture(PhotoInfo mInfo) {
        int i = mPhotoList.indexOf(mInfo);
        mPhotoList.remove(i);
        // The attachment id is looked up by the photo's path, since roadList is in
        // upload-completion order.
        ArrayList<String> ids = roadMap.get(mInfo.getPhotoPath());
        if (ids != null && !ids.isEmpty()) {
            // When the same path was attached twice, its list holds two ids; removing the last one
            // leaves the other copy's id submitted.
            roadList.remove(ids.remove(ids.size() - 1));
        }
        if (!mPhotoList.contains(this.mInfo)) {
            mPhotoList.add(this.mInfo);
        }
        mAdapter.setData(mPhotoList, false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Button index 0 is the album entry and index 1 is the camera entry, in the order the titles
     * are given; cancel and dismiss do nothing.
     */
    private void showSelect() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        select(index);
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                }).show();
    }

    /**
     * Both branches start ImageSelector with REQUEST_CODE, so their results arrive at the same
     * onActivityResult path.
     */
    private void select(int index) {
        switch (index) {
            case 0:
                // The album flow runs only on API 23 (M) and later; on earlier versions index 0
                // does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionX.init(this)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason((scope, deniedList) -> {
                            scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启存储权限方可正常使用相册功能！", deniedList));
                        })
                        .onForwardToSettings((scope, deniedList) -> {
                            scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启存储权限方可正常使用相册功能,请您前往设置中心允许该权限！", "确定", "取消");
                        })
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                ImageSelector.builder()
                                        //设置是否使用拍照
                                        .useCamera(true)
                                        // 设置是否单选
                                        .setSingle(true)
                                        //设置是否预览图片
                                        .canPreview(true)
                                        .start(this, REQUEST_CODE);
                            }
                        });
                }
                break;
            // The camera branch requests only CAMERA and opens ImageSelector in take-photo-only
            // mode.
            case 1:
                PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(new CustomDialog(this,"需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        ImageSelector.builder()
                                //设置是否使用拍照
                                .onlyTakePhoto(true)
                                .start(this, REQUEST_CODE);
                    }
                });
                break;

        }
    }

    /**
     * Runs the same CAMERA request and take-photo-only launch as select's index 1.
     */
    private void checkPermissions() {
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(new CustomDialog(this,"需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        ImageSelector.builder()
                                //设置是否使用拍照
                                .onlyTakePhoto(true)
                                .start(this, REQUEST_CODE);
                    }
                });
    }
    /**
     * Forwards permission results to EasyPermissions with this activity as the receiver, in
     * addition to the normal super handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * position indexes roadList in upload-completion order, not the grid order; roadMap is not
     * updated here.
     */
    public void removeRoadList(int position){
        roadList.remove(position);
    }
    /**
     * Counts the entries in mPhotoList whose path equals path, so two attachments of one file give
     * 2. Entries without a path, such as the placeholder, never match because the comparison
     * starts from path.
     */
    private int countPhotoPath(String path) {
        int count = 0;
        for (PhotoInfo info : mPhotoList) {
            if (path.equals(info.getPhotoPath())) {
                count++;
            }
        }
        return count;
    }
    /**
     * Uploads one picture as the multipart field "attachment", using bytes that ImageUtil builds
     * from the path. On status "0" the attachment id is read from the nested "data" JSON. On
     * status "1" the server msg is toasted. Any other status is ignored, and malformed JSON is
     * only logged.
     */
    private void requestNetImage(String str) {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "AddAtachment2");
        map.put("app", "Bbs");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("url", "https://www.shop.example/api/");
        byte[] bytes = ImageUtil.bitmapToByte(this, str);
        DataManager.getDataManager().postFile("https://www.shop.example/api/", map, "attachment", bytes)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                         ViseLog.d(data);
                        try {
                            JSONObject object = new JSONObject(data);
                            String status = object.getString("status");
                            if ("0".equals(status)) {
                                JSONObject dataobject = new JSONObject(object.getString("data"));
                                String attachmentId = dataobject.getString("attachment_id");
                                // Ids are grouped per path so that deletePicture can find a
                                // photo's id even when replies arrive out of order.
                                ArrayList<String> ids = roadMap.get(str);
                                if (ids == null) {
                                    ids = new ArrayList<>();
                                    roadMap.put(str, ids);
                                }
                                // A photo deleted before its upload finished is not submitted.
                                if (countPhotoPath(str) > ids.size()) {
                                    ids.add(attachmentId);
                                    roadList.add(attachmentId);
                                }
                                num++;
                                toast("图片上传成功");
                                try {
                                    File file = new File(str);
                                    if (file.exists() && file.isFile()) {
                                        // deleteOnExit only schedules deletion for when the VM
                                        // terminates; the file stays on disk while the app runs.
                                        file.deleteOnExit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if ("1".equals(object.getString("status"))) {
                                toast( JsonUtil.getString(data,"msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Joins ids with commas and no trailing comma: ["11", "42"] gives "11,42", and a single id
     * gives just that id. With no finished uploads, nothing is appended.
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
