/*
 * Builds and submits a post with a title, optional body text and up to nine pictures. Both text
 * fields use the same watcher scheme, which rejects an edit containing characters outside the
 * accepted ranges and restores the previous text. Picked pictures go into mPhotoList newest first,
 * followed by a placeholder item that opens the picker. Each picture is also compressed and
 * appended to imageFiles, and uploads run one after another; each one adds the server's attachment
 * id to roadList and advances num. Submitting sends the title, the content and the comma-joined
 * ids, so only uploads that have finished by then are included.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.utils.AesEncryptionUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseMyActiveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gallery config rebuilt on each album pick so that its selection limit reflects the current
     * picture count.
     */
    private FunctionConfig functionConfig;
    private TextView headCancel, headCommit;
    private String title = "", content = "";
    private PictureAdapter mAdapter;
    /**
     * Pictures shown in the grid, newest first. It holds mInfo at the end as the add button while
     * fewer than nine pictures are held.
     */
    private List<PhotoInfo> mPhotoList;
    /**
     * Placeholder item, marked by the background_image drawable id; tapping it opens the picker.
     */
    private PhotoInfo mInfo;
    private EditText activity_post_title_editText, activity_post_content_editText;
    /**
     * Attachment ids returned by uploads, at the same indexes as the first num entries of
     * imageFiles.
     */
    private ArrayList<String> roadList;
    private RecyclerView recyclerView;
    /**
     * Shared by both text watchers. It is set before restoring text, so the onTextChanged call
     * fired by that setText is skipped and clears the flag.
     */
    private boolean resetText;
    /**
     * Text captured before each edit, used to undo an edit that contains a rejected character.
     */
    private String inputAfterText;
    private int cursorPos;
    /**
     * Passed to the adapter; it becomes true once the placeholder has been dropped because nine
     * pictures are held.
     */
    private boolean isFull;
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Compressed files in the order their compression callbacks complete; index num is the next
     * one to upload.
     */
    ArrayList<File> imageFiles = new ArrayList<>();
    /**
     * Count of imageFiles already uploaded. Each successful upload increments it, and deleting an
     * uploaded picture decrements it.
     */
    int num = 0;
    /**
     * True while an upload request is in flight, so a newly compressed file does not start a
     * second upload chain.
     */
    private boolean uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_active);
        setTitle("发布动态");
        //标题
        activity_post_title_editText = (EditText) findViewById(R.id.activity_post_title_editText);
        activity_post_title_editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // While resetText is set, the change comes from the restoring setText, so the
                // snapshot must not be overwritten with the text being undone.
                if (!resetText) {
                    cursorPos = activity_post_title_editText.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!resetText) {
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start,
                                start + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            Toast.makeText(ReleaseMyActiveActivity.this, "不支持输入Emoji表情符号", Toast.LENGTH_LONG).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            activity_post_title_editText.setText(inputAfterText);
                            CharSequence text = activity_post_title_editText.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    // Consumes the one callback triggered by the restoring setText, re-enabling
                    // the check for the next edit.
                    resetText = false;
                }
            }
        });
        //正文
        activity_post_content_editText = (EditText) findViewById(R.id.activity_post_content_editText);
        // Same scheme as the title watcher. It shares resetText, inputAfterText and cursorPos with
        // that watcher.
        activity_post_content_editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    cursorPos = activity_post_content_editText.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!resetText) {
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start,
                                start + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            Toast.makeText(ReleaseMyActiveActivity.this, "不支持输入Emoji表情符号", Toast.LENGTH_LONG).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            activity_post_content_editText.setText(inputAfterText);
                            CharSequence text = activity_post_content_editText.getText();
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
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        headCancel = (TextView) findViewById(R.id.head_cancel);
        headCancel.setText(getResources().getString(R.string.cancel));
        headCommit = (TextView) findViewById(R.id.head_commit);
        headCommit.setText(getResources().getString(R.string.commit));
        headCancel.setOnClickListener(this);
        headCommit.setOnClickListener(this);
        // Must run after recyclerView is looked up, since it attaches the touch listener and the
        // adapter to it.
        main();
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Checks one UTF-16 char at a time, so a character above U+FFFF is seen as two surrogate
        // halves in 0xD800–0xDFFF, which fall outside every accepted range. For example, "a"
        // followed by such a character returns true at index 1. Control characters other than tab,
        // line feed and carriage return, and 0xFFFE and 0xFFFF, also make it return true.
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
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for a char inside the accepted ranges, so containsEmoji treats a false
        // result as a hit. A Java char cannot exceed 0xFFFF, so the last range cannot match here.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("动态发布");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("动态发布");
        MobclickAgent.onPause(this);
    }

    private void main() {
        mPhotoList = new ArrayList<>();
        mAdapter = new PictureAdapter(mPhotoList);
        // Returning true consumes the event before the RecyclerView handles it. This happens for
        // every move and for an up whose y differs from the down, so dragging does not scroll the
        // grid. A tap with no vertical movement still reaches the items.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 当手指按下的时候
                        y = event.getY();
                        result = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 当手指在屏幕上滑动的时候
                        result = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // 当手指离开屏幕的时候
                        float y2 = event.getY();
                        if (y2 - y != 0) {
                            result = true;
                        } else {
                            result = false;
                        }

                        break;

                    default:
                        break;
                }

                return result;

            }
        });
        mAdapter.setCallback(new PictureAdapter.Callback() {
            @Override
            public void onItemClick(PhotoInfo photo) {
                // Only the placeholder opens the picker; taps on real pictures do nothing in this
                // callback.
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
        // The placeholder starts as the only item, so at first the grid shows just the add button.
        mInfo = new PhotoInfo();
        mInfo.setPhotoId(R.drawable.background_image);
        mPhotoList.add(mInfo);
        setupRecyclerView();
        roadList = new ArrayList<>();
    }

    private void setupRecyclerView() {
        GridLayoutManager layoutManager;
        layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // Passed false because only the placeholder is present, so the list cannot be full.
        mAdapter.setData(mPhotoList, false);
    }

    /**
     * mPhotoList holds photos newest first, while imageFiles and roadList hold them in pick order,
     * so the index is mirrored for those lists. If the list was full, the placeholder is put back
     * at the end. num steps back by one only when the removed file was already uploaded.
     */
    private void deletePicture(PhotoInfo photo) {
        // Example: if imageFiles holds [A, B, C] and mPhotoList is [C, B, A, placeholder],
        // deleting B gives index 1 and fileIndex 4 - 1 - 1 - 1 = 1, which is B. With nine pictures
        // and no placeholder, deleting the first item gives 9 - 0 - 1 - 0 = 8, the last file.
        int index = mPhotoList.indexOf(photo);
        // Computed before the removal, while the size still includes the item being deleted.
        int fileIndex = mPhotoList.size() - (mPhotoList.contains(mInfo) ? 1 : 0) - 1 - index;
        mPhotoList.remove(index);
        imageFiles.remove(fileIndex);
        // Files below num were uploaded in order, so their ids sit at the same index in roadList.
        // A file not yet uploaded has no id to drop.
        if (fileIndex < num) {
            removeRoadList(fileIndex);
            num--;
        }
        if (!mPhotoList.contains(mInfo)) {
            mPhotoList.add(mInfo);
        }
        // Passed false because the placeholder is back in the list after any delete.
        mAdapter.setData(mPhotoList, false);
        mAdapter.notifyDataSetChanged();
    }

    private void showSelect() {
        // Button index 0 opens the album and index 1 the camera; select receives that index.
        ActionSheet.createBuilder(
                this, getSupportFragmentManager())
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
                })
                .show();
    }

    private void select(int position) {
        switch (position) {
            case 0:
                // The size includes the placeholder while it is shown, so 10 minus the size is the
                // room left. For example, three pictures give size 4, so up to 6 more may be
                // chosen, reaching nine.
                functionConfig = new FunctionConfig.Builder()
                        .setEnableCamera(true)
                        .setEnablePreview(true)
                        .setMutiSelectMaxSize(10 - mPhotoList.size())
                        .build();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                break;
            case 1:
                // The camera uses the shared config from JxqzApplication rather than one built
                // from the current count.
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, JxqzApplication.getFunctionConfig(), mOnHanlderResultCallback);
                break;
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Each result is inserted at index 0, so a batch appears reversed and ahead of earlier
            // pictures, with the placeholder staying at the end.
            if (resultList != null) {
                for (int i = 0; i < resultList.size(); i++) {
                    mPhotoList.add(0, resultList.get(i));
                }
                // Example: eight pictures plus the placeholder and one new pick give size 10, so
                // the placeholder is removed and isFull is set. With fewer pictures, the
                // placeholder is added back if it is missing.
                if (mPhotoList.size() > 9) {
                    mPhotoList.remove(mInfo);
                    isFull = true;
                } else {
                    if (!mPhotoList.contains(mInfo) && mPhotoList.size() <= 9) {
                        mPhotoList.add(mInfo);
                        isFull = false;
                    }
                }
                // Resets isFull when the branch above made no change because the placeholder was
                // already present; at a size of exactly 9 the earlier value is kept.
                if (mPhotoList.size() < 9) {
                    isFull = false;
                }
                mAdapter.setData(mPhotoList, isFull);
                for (int i = 0; i < resultList.size(); i++) {
                    // Each compressed file is appended to imageFiles. Uploads run one at a time,
                    // each of imageFiles.get(num), the next file not yet uploaded.
                    UploadUtil.compressImage1(resultList.get(i).getPhotoPath(), file -> {
                        imageFiles.add(file);
                        // The dialog is shown for each finished compression. The upload chain
                        // cancels it when num reaches imageFiles.size() or when a request fails.
                        showLoadingDialog();
                        if (!uploading) {
                            requestNetImage();
                        }
                    });

                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ReleaseMyActiveActivity.this, errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_cancel:
                // Asks for confirmation; only the OK button finishes the activity.
                new NormalDialog(this)
                        .setContent("您确定要取消动态发布吗")
                        .addCancel()
                        .addOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        })
                        .show();
                break;
            case R.id.head_commit:
                if (TextUtils.isEmpty(activity_post_title_editText.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "标题不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // The placeholder counts toward the size, so a size under 2 means no picture while
                // the placeholder is shown; a full list of nine never reaches this check.
                if (mPhotoList.size() < 2) {
                    Toast.makeText(getApplicationContext(), "请上传至少一张图片", Toast.LENGTH_LONG).show();
                    return;
                }
                title = activity_post_title_editText.getText().toString();
                content = activity_post_content_editText.getText().toString();
                // Upload progress is not checked here; getImages joins only the ids already in
                // roadList.
                requestNetCommit(title, content);
                break;
        }
    }

    private void requestNetImage(){
        // Each call uploads imageFiles.get(num) as the attachment part, so num must be below
        // imageFiles.size().
        uploading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("class", "AddAtachment2");
        params.put("app", "Bbs");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("url", "https://api.example/apiSafe2/");
        ViseHttp.UPLOAD("https://api.example/apiSafe2/", new UCallback(){
            @Override
            public void onProgress(long currentLength, long totalLength, float progress) {

            }
            @Override
            public void onFail(int errCode, String errMsg) {
            }
        }).addParams(params)
                .addImageFile("attachment", imageFiles.get(num))
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        uploading = false;
                        // The first character of the body is dropped before AES decryption.
                        String str = data.substring(1);
                        String result = AesEncryptionUtil.decrypt(str, "YOUR_AES_KEY", "YOUR_AES_IV");
                        if (result==null){
                            cancelLoadingDialog();
                            ToastUtils.showToast("网络错误");
                        }else if (result.length()>0&&result.substring(0, 1).equals("<")) {
                            cancelLoadingDialog();
                            ToastUtils.showToast("网络错误");
                        }else{
                            try {
                                JSONObject objectJson = new JSONObject(result);
                                if ("0".equals(objectJson.getString("status"))) {
                                    JSONObject jsonData = new JSONObject(objectJson.getString("data"));
                                    // The id is appended at index num, keeping roadList aligned
                                    // with imageFiles.
                                    roadList.add(jsonData.getString("attachment_id"));
                                    num++;
                                    // Continues with the next file if more were appended
                                    // meanwhile; otherwise it reports success and closes the
                                    // dialog.
                                    if (num>=imageFiles.size()){
                                        ToastUtils.showToast("图片上传成功");
                                        cancelLoadingDialog();
                                    } else {
                                        requestNetImage();
                                    }
                                }else {
                                    // A status other than "0" shows the server message. Since
                                    // uploading is already false, the next compressed file
                                    // restarts the chain at the same num.
                                    ToastUtils.showToast(objectJson.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Clearing the flag lets a later compressed file start a new chain that
                        // retries the same index.
                        uploading = false;
                        cancelLoadingDialog();
                        ToastUtils.showToast("网络错误");
                    }
                });
    }

    /**
     * Posts the title, content, a fixed type of 1 and the joined attachment ids. Only status "0"
     * shows the success dialog, which is given this activity through setOnDismiss; other statuses
     * and parse errors show nothing.
     */
    private void requestNetCommit(String title, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "DynamicPublic");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("title", title);
        map.put("content", content);
        map.put("type", "1");
        map.put("img_content", getImages());
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("0".equals(jsonObject.getString("status"))) {
                        AutoDialog autoDialog = new AutoDialog(ReleaseMyActiveActivity.this);
                        autoDialog.setContent("动态发布成功").setOnDismiss(true, ReleaseMyActiveActivity.this).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String getImages(){
        // Example: ids [11, 12, 13] give "11,12,13", and an empty roadList gives an empty string.
        StringBuilder stringBuilder=new StringBuilder();
        for (int i=0;i<roadList.size();i++){
            stringBuilder.append(roadList.get(i));
            if (i!=roadList.size()-1){
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }
    /**移除已上传图片的附件id*/
    public void removeRoadList(int index) {
        // In the code shown, it is called only by deletePicture, with an index below num.
        roadList.remove(index);
    }
}
