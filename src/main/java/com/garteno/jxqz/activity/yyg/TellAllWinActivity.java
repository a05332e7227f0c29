/*
 * Lets the user write a short text, attach up to nine photos and post them as a share of the order
 * named by goods_id, order_id and period_count from the launching intent. Picked photos go into
 * mPhotoList newest first, with the add-picture tile mInfo kept last while there is room. Each
 * photo is compressed into compressedImageFiles, and the files are uploaded one at a time: num
 * indexes the next file, and each returned attachment id is appended to roadList. Deleting a
 * photo, or a failed upload, removes the matching entries from these lists. The commit button
 * sends the text with the comma-joined ids, so it only goes through once at least one upload has
 * succeeded.
 */
package com.garteno.jxqz.activity.yyg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.utils.AesEncryptionUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.UploadUtil;
import com.garteno.jxqz.utils.User;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TellAllWinActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Text as it was before the latest edit; it is written back when that edit brought in an
     * emoji.
     */
    private String inputAfterText;
    /**
     * Set while the listener itself rewrites the field, so the nested text-change callbacks skip
     * the emoji check; the nested onTextChanged clears it again.
     */
    private boolean resetText;

    private String title = "";
    private String content = "";

    private EditText activity_post_content_editText;
    private TellPictureAdapter addPictureAdapter;
    private GridView pictureGridView;
    private PictureAdapter mAdapter;
    private List<PhotoInfo> mPhotoList;
    private FunctionConfig functionConfig;
    private PhotoInfo mInfo;
    /**
     * Both request codes go to GalleryFinal with the same result callback, which treats them
     * alike.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private RecyclerView recyclerView;
    private TextView tv_commit;
    /**
     * Equals the number of ids in roadList, because it only rises together with an added id and
     * falls together with a removed one.
     */
    int num = 0;//当前正在上传的图片index
    /**
     * True once nine photos are shown and the add tile is dropped; it is passed to the adapter
     * with the list.
     */
    private boolean isFull;//判断图片是否满了9张
    private String goods_id,order_id,period_count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tell_all_win);
        setTitle("晒单");
        // A missing extra stays null until it is put into the commit request.
        try {
            goods_id = getIntent().getStringExtra("goods_id");
            order_id = getIntent().getStringExtra("order_id");
            period_count = getIntent().getStringExtra("period_count");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run before main, because main attaches the adapter to the RecyclerView
        // found there.
        initView();
        main();
    }

    private void initView() {
        activity_post_content_editText = (EditText) findViewById(R.id.activity_post_content_editText);
        // The activity is its own watcher, so the three callbacks below see every edit of the
        // content field.
        activity_post_content_editText.addTextChangedListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No snapshot is taken during the restoring setText, so the pre-emoji text is kept.
        if (!resetText) {
            inputAfterText = s.toString();
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!resetText) {
            // An emoji outside the basic plane takes two chars (a surrogate pair), so single-char
            // inserts such as one typed letter skip the scan.
            if (count >= 2) {//表情符号的字符长度最小为2
                CharSequence input = s.subSequence(start, start + count);
                if (containsEmoji(input.toString())) {
                    // Set before setText because setText fires these callbacks again at once; the
                    // nested onTextChanged takes the else branch and clears the flag.
                    resetText = true;
                    //提示用户
                    Toast.makeText(this, "不支持输入Emoji表情符号", Toast.LENGTH_LONG).show();
                    //还原输入框内容
                    activity_post_content_editText.setText(inputAfterText);
                    CharSequence text = activity_post_content_editText.getText();
                    //光标移动到末尾
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        } else {
            resetText = false;
        }

    }


    @Override
    public void afterTextChanged(Editable s) {
        // This only warns at 140 or more characters; nothing here trims the text.
        if (s != null && s.toString().length() >= 140) {
            Toast.makeText(this, "最多输入140个字", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit://发表
                // Two checks must pass: the text is not empty, and roadList holds at least one
                // uploaded id. Photos still uploading, or whose upload failed, do not count.
                if (TextUtils.isEmpty(activity_post_content_editText.getText().toString())) {
                    Toast.makeText(this, "请填写分享内容", Toast.LENGTH_LONG).show();
                    return;
                }
                if (roadList.size() < 1) {
                    Toast.makeText(getApplicationContext(), "请上传至少一张图片", Toast.LENGTH_LONG).show();
                    return;
                }
                requestNetCommit(activity_post_content_editText.getText().toString());
                break;
        }
    }

    /**
     * * 初始化
     */
    private void main() {

        mPhotoList = new ArrayList<>();
        mAdapter = new PictureAdapter((ArrayList<PhotoInfo>) mPhotoList);
        // Returning true consumes the event before the RecyclerView handles it. Every move, and
        // any release at a different height than the press, is swallowed, so the grid does not
        // scroll. A press and release at the same height still reaches the items as a tap.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean shouldControl = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        shouldControl = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        shouldControl = (event.getY() - y) != 0;
                        break;
                }

                return shouldControl;
            }
        });
        mAdapter.setCallback(new PictureAdapter.Callback() {
            @Override
            public void onItemClick(PhotoInfo photo) {
                // The add tile is recognised by the drawable id given to mInfo below.
                if (photo.getPhotoId() == R.drawable.background_image) {
          /*
          如果是添加图片
           */
                    showSelect();
                }
            }
        });
        mAdapter.setDeleteCallback(new PictureAdapter.DeleteCallback() {

            @Override
            public void onItemViewClick(PhotoInfo info) {
                deletePicture(info);
            }
        });
        // mInfo is the add-picture tile; it is dropped at nine photos and put back by
        // deletePicture or by the gallery callback.
        mInfo = new PhotoInfo();
        mInfo.setPhotoId(R.drawable.background_image);
        mPhotoList.add(mInfo);
        setupRecyclerView();
        // roadList is created here, so onClick and getImages rely on main having run.
        roadList = new ArrayList<>();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setData(mPhotoList, false);
    }

    /**
     * 删除图片
     */
    private void deletePicture(PhotoInfo info) {
        int position = mPhotoList.indexOf(info);
        // Maps a grid position to the upload order, which runs oldest first while the grid shows
        // newest first. Example: grid [C, B, A, +] has size 4 with the tile present, and A at
        // position 2 gives 4 - 1 - 1 - 2 = 0, the first file.
        int index = mPhotoList.size() - (mPhotoList.contains(mInfo) ? 1 : 0) - 1 - position;
        mPhotoList.remove(position);
        // Photos not yet compressed or not yet uploaded have no entry in the later lists, hence
        // the bounds checks.
        if (index < compressedImageFiles.size()) {
            compressedImageFiles.remove(index);
        }
        if (index < roadList.size()) {
            removeRoadList(index);
            // Removing an uploaded id moves the next upload index down by one, keeping num equal
            // to roadList's size.
            num--;
        }
        // After a delete there is always room for one more, so the tile comes back if it was
        // dropped at nine photos.
        if (!mPhotoList.contains(mInfo)) {
            mPhotoList.add(mInfo);
        }
        mAdapter.setData(mPhotoList, false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 图片点击事件
     */
    private void showSelect() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")//
                .setOtherButtonTitles("打开相册", "拍照")//
                .setCancelableOnTouchOutside(true)//
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the first button, the album, and 1 is the camera; cancel does
                        // not reach here.
                        select(index);
                    }
                }).show();
    }


    /**
     * 具体执行的选择事件
     */
    private void select(int index) {
        switch (index) {
            case 0:
                //打开相册
                functionConfig = new FunctionConfig.Builder()
                        .setEnableCamera(true)
                        .setEnablePreview(true)
                        .setMutiSelectMaxSize(10 - mPhotoList.size())
                        .build();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                break;
            case 1:
                //拍照
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, JxqzApplication.getFunctionConfig(), mOnHanlderResultCallback);
                break;
        }
    }

    /**
     * 回调处理
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (int i = 0; i < resultList.size(); i++) {
                    // Each new photo is put at the front, so the grid shows newest first and the
                    // add tile stays last.
                    mPhotoList.add(0, resultList.get(i));
                }
                // Ten entries means nine photos plus the tile, so the tile is dropped to cap the
                // grid at nine.
                if (mPhotoList.size() > 9) {//判断是否达到最大值
                    mPhotoList.remove(mInfo);
                    isFull = true;
                } else if (!mPhotoList.contains(mInfo) && mPhotoList.size() <= 9) {
                    mPhotoList.add(mInfo);
                    isFull = false;
                }
                if (mPhotoList.size() < 9) {
                    isFull = false;
                }

                mAdapter.setData(mPhotoList, isFull);
                // Each compression finishes in a callback that appends its file. The first file
                // that arrives while no upload is pending (num equals size - 1) opens the dialog
                // and starts the upload chain; later files are taken up by that chain instead of
                // starting another. Example: after two successful uploads num is 2, the next file
                // makes the size 3, and 2 == 3 - 1 starts the chain.
                for (int i = 0; i < resultList.size(); i++) {
                    UploadUtil.compressImage1(resultList.get(i).getPhotoPath(), file -> {
                        compressedImageFiles.add(file);
                        //开启dialog
                        if (num == compressedImageFiles.size() - 1) {
                            showLoadingDialog();
                            requestNetImage();
                        }
                    });
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(TellAllWinActivity.this, errorMsg, Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Compressed files, in the order their compression finished; num indexes into this list.
     */
    ArrayList<File> compressedImageFiles = new ArrayList<>();

    /**
     * Uploads only the file at index num. On success it calls itself for the next index, so
     * uploads run strictly one after another and stop when num reaches the list size.
     */
    private void requestNetImage() {
        Map<String,String> map = new HashMap<>();
        map.put("class","AddAtachment2");
        map.put("app","Bbs");
        map.put("sign","123456");
        map.put("userid", User.getInstance().getUserid());
        final String url="https://api.shop.example/apiSafe2/";
        map.put("url",url);
        ViseHttp.UPLOAD(url, new UCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        })
                //请求参数
                .addParams(map)
                //上传当前图片
                .addImageFile("attachment", compressedImageFiles.get(num))
                //请求返回处理
                .request(new com.vise.xsnow.http.callback.ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The first character of the reply is dropped, and the rest is decrypted
                        // with the fixed key and IV.
                        String substring = data.substring(1);
                        String decrypt = AesEncryptionUtil.decrypt(substring, "YOUR_AES_KEY", "YOUR_AES_IV");
                        if (decrypt == null) {
                            skipFailedUpload("网络错误");
                        } else {
                            // A reply starting with "<" is taken as a page rather than JSON and
                            // handled like a failed upload.
                            if (decrypt.length() > 0 && decrypt.substring(0, 1).equals("<")) {
                                skipFailedUpload("网络错误");
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(decrypt);
                                    // Status "0" means success: the id inside data is kept for the
                                    // commit and num moves on.
                                    if ("0".equals(jsonObject.getString("status"))) {
                                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                                        roadList.add(jsonObject2.getString("attachment_id"));
                                        num++;
                                        if (num >= compressedImageFiles.size()) {
                                            ToastUtils.showToast("图片上传成功");
                                            cancelLoadingDialog();
                                        } else {
                                            requestNetImage();
                                        }
                                    } else {
                                        skipFailedUpload(jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    skipFailedUpload("网络错误");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        skipFailedUpload(errMsg);
                    }
                });
    }

    /**
     * Handles a failed upload of file num: it deletes that photo, then goes on with the remaining
     * files or closes the dialog.
     */
    private void skipFailedUpload(String msg) {
        ToastUtils.showToast(msg);
        // Inverts the mapping used by deletePicture to find the grid position of the file at index
        // num. Example: grid [B, A, +] with num 0 gives 3 - 1 - 1 - 0 = 1, which is photo A.
        int position = mPhotoList.size() - (mPhotoList.contains(mInfo) ? 1 : 0) - 1 - num;
        if (position >= 0 && num < compressedImageFiles.size()) {
            // deletePicture removes that file's entry from compressedImageFiles but removes no id,
            // since roadList holds only num ids. num therefore already points at the next file
            // without changing.
            deletePicture(mPhotoList.get(position));
        }
        if (num < compressedImageFiles.size()) {
            requestNetImage();
        } else {
            cancelLoadingDialog();
        }
    }

    /**
     * 存放所有已上传成功的图片的路径或者id
     */
    private ArrayList<String> roadList;

    /**
     * 拼接成字符串
     */
    private String getImages() {
        // Example: roadList ["12", "15"] becomes "12,15"; an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < roadList.size(); i++) {
            stringBuilder.append(roadList.get(i));
            if (i != roadList.size() - 1)
                stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    public void removeRoadList(int position) {
        roadList.remove(position);
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // The scan goes char by char, so an emoji is found through its surrogate halves
        // (0xD800–0xDFFF), which isEmojiCharacter rejects.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * Parses an upload reply passed as msg.obj with what 0. The weak reference lets the activity
     * be collected while a message waits, and a null get() drops the message.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TellAllWinActivity> mActivity;

        public MyHandler(TellAllWinActivity activity) {
            mActivity = new WeakReference<TellAllWinActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TellAllWinActivity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == 0) {
                    activity.cancelLoadingDialog();
                    String result = (String) msg.obj;
                    if (result == null) {
                        activity.cancelLoadingDialog();
                        Toast.makeText(activity, "网络错误" + null, Toast.LENGTH_LONG).show();
                    } else {
                        if (result.length() > 0 && result.substring(0, 1).equals("<")) {
                            activity.cancelLoadingDialog();
                            Toast.makeText(activity, "网络错误", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if ("0".equals(jsonObject.getString("status"))) {
                                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                                    // This path stores filepath rather than attachment_id, and
                                    // advances num the same way.
                                    activity.roadList.add(jsonObject2.getString("filepath"));
                                    if (++activity.num < activity.compressedImageFiles.size()) {
                                        activity.requestNetImage();
                                    } else {
                                        Toast.makeText(activity, "图片上传成功", Toast.LENGTH_LONG).show();
                                    }
                                }
                                if ("1".equals(jsonObject.getString("status"))) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none reaches the handler after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private final Handler handler = new MyHandler(this);


    /**
     * Sends desc and the ids joined by getImages together with the intent extras. Status "0" shows
     * the success dialog; any other status shows the server's msg.
     */
    private void requestNetCommit(String desc) {
        Map<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "BaskOrder");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("goods_id", goods_id);
        map.put("order_id", order_id);
        map.put("period_count", period_count);
        map.put("images", getImages());
        map.put("desc", desc);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if ("0".equals(jsonObject.getString("status"))) {
                        new AutoDialog(TellAllWinActivity.this).setContent("晒单成功").setOnDismiss(true, TellAllWinActivity.this).show();
                    } else {
                        Toast.makeText(TellAllWinActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 判断是否为非Emoji的普通字符
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for ordinary characters: NUL, tab, line feed, carriage return, and the
        // ranges outside the surrogate block and 0xFFFE/0xFFFF. A char never exceeds 0xFFFF, so
        // the last range cannot match.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) &&
                (codePoint <= 0x10FFFF));
    }
}
