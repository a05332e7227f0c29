/*
 * Lets the user write a private message to the member whose id and nickname come from the
 * launching Intent, attach up to three photos, and send it. Picked photos go into mPhotoList,
 * newest first, with mInfo as a trailing add tile. Each photo is compressed into
 * compressedImageFiles and uploaded one at a time, using num as the cursor and isUploading to stop
 * a second chain. Each upload's attachment id is appended to roadList. On submit, getImages joins
 * those ids into the request, and isButton blocks repeat submits until a reply arrives.
 */
package com.garteno.jxqz.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.utils.AesEncryptionUtil;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.UploadUtil;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;
import com.zpj.third_library.action_sheet.ActionSheet;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Public key under which callers put the recipient's display name in the launching Intent;
     * onCreate reads it next to the "toId" extra.
     */
    public static final String NICKNAME = "nickname";

    //    是否已经点击过按钮了
    private boolean isButton = false;

    private EditText inputEditText;
    private RecyclerView recyclerView;
    private FunctionConfig functionConfig;
    private final String TO_ID = "toId";
    private String toId,nickname;
    private String title="",content="";

    private PictureAdapter mAdapter;
    /**
     * Grid contents: picked photos newest first, then mInfo as the add tile unless three photos
     * are present; the adapter, deletePicture and select all depend on this layout.
     */
    private List<PhotoInfo> mPhotoList;
    /**
     * The add tile; onItemClick recognises it by its photo id, while contains and remove calls
     * find it by identity.
     */
    private PhotoInfo mInfo;

    private boolean isFull; //图片是否达到3张了
    /**
     * Attachment ids from successful uploads in upload order, so its size tracks num.
     */
    private ArrayList<String> roadList = new ArrayList<String>();
    private ArrayList<Bitmap> pictureList;
    private ArrayList<String> strPictureList;
    public String TAG = "ReplyActivity";

    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        try {
            toId = getIntent().getStringExtra(TO_ID);
            nickname = getIntent().getStringExtra(NICKNAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run before main, because main attaches the adapter and touch listener to
        // recyclerView, which initView looks up.
        initView();
        main();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.activity_reply_commit_textView).setOnClickListener(this);
    }

    private void initView() {
        // Falls back to the generic private-letter title when the nickname extra is missing or
        // empty.
        if(nickname != null && !"".equals(nickname)){
            setTitle(nickname);
        }else{
            setTitle(getResources().getString(R.string.private_letter));
        }
        inputEditText = (EditText) findViewById(R.id.activity_reply_input_editText);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The same page name goes to onPageStart here and onPageEnd in onPause, so the two calls
        // pair up in the analytics session.
        MobclickAgent.onPageStart("私信");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("私信");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // isButton blocks a second submit while one is pending; requestNetCommit clears it on a
        // non-zero status, unreadable JSON or a network error, and leaves it set after success.
        if(!isButton){
            // The request goes out only when TextJudgeUtil.isEmpty returns true for the input
            // field.
            if(TextJudgeUtil.isEmpty(this, inputEditText, getResources().getString(R.string.content))){
                requestNetCommit();
                isButton = true;
            }
        }else{
            Toast.makeText(getApplicationContext(), "请勿重复提交", Toast.LENGTH_LONG).show();
        }
    }

    private void requestNetCommit() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("class", "SendMsg");
        map.put("app", "Bbs");
        map.put("sign", "123456");
        map.put("from_id", User.getInstance().getUserid());
        map.put("to_id", toId);
        map.put("content", inputEditText.getText().toString());
        // Only ids from uploads that have already returned are sent; files still compressing or
        // uploading at this moment are left out.
        map.put("attachment_ids", getImages());
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    if("0".equals(jsonObject.getString("status"))){
                        new AutoDialog(ReplyActivity.this).setContent(getResources().getString(R.string.commit_successful)).setOnDismiss(true, ReplyActivity.this).show();
                        // Result code 201 is set only when the status is "0"; other statuses show
                        // the server message and allow another submit.
                        setResult(201);
                    }else{
                        isButton = false;
                        ToastUtils.showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isButton = false;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                isButton = false;
            }
        });
    }

    private void main() {
        mPhotoList = new ArrayList<>();
        mAdapter = new PictureAdapter((ArrayList<PhotoInfo>) mPhotoList);
        // Move events are consumed, and an up event is consumed when it ends at a different y than
        // the down event, so a drag is not passed on as a tap; an up at the same y returns false
        // and reaches the items.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    y = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    if (event.getY() - y != 0) {
                        return true;
                    } else
                        return false;
                }
                }

                return false;
            }
        });
        mAdapter.setCallback(new PictureAdapter.Callback() {
            @Override
            public void onItemClick(PhotoInfo photo) {
                // Only the add tile opens the picker; taps on picked photos do nothing here.
                if (photo.getPhotoId() == R.drawable.background_image) {
                    showSelect();
                }
            }
        });
        mAdapter.setDeleteCallback(new PictureAdapter.DeleteCallback() {

            @Override
            public void onItemViewClick(PhotoInfo photo) {
                deletePicture(photo);
            }
        });

        // The add tile starts as the only item, so the grid first shows a single add button.
        mInfo = new PhotoInfo();
        mInfo.setPhotoId(R.drawable.background_image);
        mPhotoList.add(mInfo);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setData(mPhotoList, false);

    }

    /**
     * Photos are shown newest first while compressedImageFiles and roadList are kept oldest
     * first, so the photo's index in mPhotoList is mirrored before removing from them.
     */
    private void deletePicture(PhotoInfo photo) {
        int position = mPhotoList.indexOf(photo);
        // Worked example: with [C, B, A, tile], deleting B gives position 1 and index 4 - 1 - 1 -
        // 1 = 1; with a full [C, B, A], it gives 3 - 0 - 1 - 1 = 1, which is B in oldest-first
        // order [A, B, C].
        int index = mPhotoList.size() - (mPhotoList.contains(mInfo) ? 1 : 0) - 1 - position;
        // index must be computed before this removal, because both the size and the tile check
        // change once the photo is gone.
        mPhotoList.remove(position);
        compressedImageFiles.remove(index);
        removeRoadList(index);
        // Removing a photo from a full grid brings the add tile back at the end.
        if(!mPhotoList.contains(mInfo)){
            mPhotoList.add(mInfo);
        }
        mAdapter.setData(mPhotoList, false);
        // num is the index of the next file to upload, so it drops when an uploaded file is removed.
        if (index < num) {
            num--;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showSelect() {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("打开相册", "拍照").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {


            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                select(index);
            }


            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }
        }).show();
    }

    private void select(int i) {
        switch (i) {
        case 0:
            // The add tile counts as one item: the tile alone gives 4 - 1 = 3 picks, and two
            // photos plus the tile give 4 - 3 = 1.
            functionConfig = new FunctionConfig.Builder().setEnableCamera(true).setEnablePreview(true).setMutiSelectMaxSize(4 - mPhotoList.size()).build();
            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
            break;
        case 1:
            // The camera path uses JxqzApplication's shared config instead of the one built in
            // case 0.
            GalleryFinal.openCamera(REQUEST_CODE_CAMERA, JxqzApplication.getFunctionConfig(), mOnHanlderResultCallback);
            break;
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (int i = 0; i < resultList.size(); i++) {
                    // Inserting each result at index 0 puts the newest pick first and keeps the
                    // add tile last.
                    mPhotoList.add(0, resultList.get(i));

                }
                // Example: [A, tile] plus two picks gives [C, B, A, tile]; size 4 > 3, so the tile
                // is dropped and the grid is full with three photos.
                if (mPhotoList.size() > 3) {
                    mPhotoList.remove(mInfo);
                    isFull = true;
                } else {
                    if (!mPhotoList.contains(mInfo) && mPhotoList.size() <= 3) {
                        mPhotoList.add(mInfo);
                        isFull = false;
                    }
                }
                // Below three items the grid has room, so isFull is reset whatever the branch
                // above decided.
                if (mPhotoList.size() < 3) {
                    isFull = false;
                }
                mAdapter.setData(mPhotoList, isFull);
                for (int i = 0; i < resultList.size(); i++) {
                    // Each finished compression appends its file; uploads run one at a time, each
                    // sending compressedImageFiles.get(num).
                    UploadUtil.compressImage1(resultList.get(i).getPhotoPath(), file -> {
                        compressedImageFiles.add(file);
                        // A file that finishes while another upload is running is only appended,
                        // because the running chain reaches it through num.
                        showLoadingDialog();
                        if (!isUploading) {
                            requestNetImage();
                        }
                    });
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ReplyActivity.this, errorMsg, Toast.LENGTH_LONG).show();
        }


    };

    /**
     * Index into compressedImageFiles of the next file to upload; it advances only on a status "0"
     * reply.
     */
    int num = 0;
    ArrayList<File> compressedImageFiles = new ArrayList<File>();
    /**
     * True while an upload request is in flight, so compression callbacks do not start a second,
     * parallel chain.
     */
    private boolean isUploading = false;
    private void requestNetImage() {
        // Set before the request so that any compression finishing meanwhile only appends its
        // file.
        isUploading = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("class", "AddAtachment2");
        map.put("app", "Bbs");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("url", "https://api.example/apiSafe2/");
        ViseHttp.UPLOAD("https://api.example/apiSafe2/", new UCallback() {

            @Override
            public void onProgress(long progress, long total, float networkSpeed) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        })
                .addParams(map)
                .addImageFile("attachment", compressedImageFiles.get(num))
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        // Cleared first, so after any exit below, including the error returns, the
                        // next compression callback starts a new chain, which resends the file at
                        // num.
                        isUploading = false;
                        // The first character of the body is dropped, and only the rest is passed
                        // to decrypt.
                        String decryptData=jsonObject.substring(1);
                        decryptData =  AesEncryptionUtil.decrypt(decryptData,"YOUR_AES_KEY", "YOUR_AES_IV");
                        JSONObject jsonData ;
                        // A null decrypt result, or a body starting with "<" (markup rather than
                        // JSON), ends the chain with a generic network error and leaves num
                        // unchanged.
                        if(decryptData==null){
                            cancelLoadingDialog();
                            ToastUtils.showToast("网络错误");
                            return;
                        }
                        if(decryptData.length() > 0 && decryptData.substring(0,1).equals("<")){
                            cancelLoadingDialog();
                            ToastUtils.showToast("网络错误");
                            return;
                        }
                        try {
                            jsonData = new JSONObject(decryptData);
                            if("0".equals(jsonData.getString("status"))) {
                                JSONObject jsonObject1 = new JSONObject(jsonData.getString("data"));
                                roadList.add(jsonObject1.getString("attachment_id"));
                                num++;
                                // The loading dialog closes only once every compressed file has an
                                // id; until then the next file is sent.
                                if(num>=compressedImageFiles.size()){
                                    ToastUtils.showToast("图片上传成功");
                                    cancelLoadingDialog();
                                }else{
                                    requestNetImage();
                                }
                            }else {
                                // A non-zero status stops the chain without advancing num and
                                // shows the server's message.
                                cancelLoadingDialog();
                                ToastUtils.showToast(jsonData.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // After a failure the file at num stays pending; the next finished
                        // compression restarts the chain from it.
                        isUploading = false;
                        cancelLoadingDialog();
                        ToastUtils.showToast(errMsg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Joins the ids with commas and no trailing separator: ["12", "15"] gives "12,15", and no ids
     * gives "".
     */
    private String getImages() {
        StringBuilder strB = new StringBuilder();
        for(int i=0;i<roadList.size();i++){
            strB.append(roadList.get(i));
            if(i!=roadList.size()-1){
                strB.append(",");
            }
        }
        return strB.toString();
    }

    public void removeRoadList(int position){
        // The guard skips files whose upload has not returned an id yet, since roadList holds
        // entries only for indexes below num.
        if (position < roadList.size()) {
            roadList.remove(position);
        }
    }
}
