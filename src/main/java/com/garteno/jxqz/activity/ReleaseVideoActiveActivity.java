/*
 * Publishes a short-video post: it takes a local video path from the launching intent, shows its
 * first frame, then uploads a compressed image and the video before the user commits title and
 * text. The image upload runs from the compression callback, and its success starts the video
 * upload; the two uploads store their returned ids or paths in img_content and video_content,
 * which requestNetCommit later sends with the title and content. Both text fields share one emoji
 * filter whose snapshot and reset flag are kept in fields, and each upload step shows the loading
 * dialog and closes it when its response is handled.
 */
package com.garteno.jxqz.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.SendTopicAsyncTask;
import com.garteno.jxqz.utils.AesEncryptionUtil;
import com.garteno.jxqz.utils.FileUtils;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.UploadUtil;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseVideoActiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page tracking is paired: onPageStart and onResume here, with onPageEnd and onPause using the
     * same page name in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("发布小视频动态");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发布小视频动态");
        MobclickAgent.onPause(this);
    }


    private ImageView iv_video;
    private EditText activity_post_title_editText;
    private EditText activity_post_content_editText;
    private TextView headCancel;
    private TextView headCommit;

    private String title = "";
    private String content = "";
    /**
     * Local video file path from the intent extra "path"; used for the thumbnail, the compression
     * input and the video upload.
     */
    private String path;
    /**
     * Set from the image upload response; null until that upload succeeds, and sent as-is by
     * requestNetCommit.
     */
    private String img_content;
    /**
     * Set by handler2 from the video upload response; null until that response arrives with status
     * "0".
     */
    private String video_content;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any queued what-0 result messages so neither handler runs its parsing and toasts
        // after the activity is destroyed.
        handler.removeMessages(0);
        handler2.removeMessages(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_active);
        setTitle("发布动态");
        activity_post_title_editText = (EditText) findViewById(R.id.activity_post_title_editText);

        // Reverts any insertion that contains an emoji to the text saved in beforeTextChanged.
        activity_post_title_editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // resetText is true only while our own setText below re-enters this watcher; that
                // pass just clears the flag.
                if (!resetText) {
                    // Single-character inserts are never checked; an emoji outside the basic plane
                    // arrives as a surrogate pair, so count is 2 and it reaches containsEmoji.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            // Must be set before setText, because setText calls beforeTextChanged
                            // and onTextChanged again synchronously.
                            resetText = true;
                            Toast.makeText(ReleaseVideoActiveActivity.this, "不支持输入Emoji表情符号", Toast.LENGTH_LONG).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            activity_post_title_editText.setText(inputAfterText);
                            // setText leaves the cursor at the start, so it is moved to the end of
                            // the restored text.
                            CharSequence text = activity_post_title_editText.getText();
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

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    // Snapshots the text before each user change; skipped during the reset pass so
                    // the snapshot still holds the pre-emoji text.
                    cursorPos = activity_post_title_editText.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });


        activity_post_content_editText = (EditText) findViewById(R.id.activity_post_content_editText);

        // Same filter as the title field, sharing resetText, cursorPos and inputAfterText, which
        // works because only one field changes at a time.
        activity_post_content_editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            Toast.makeText(ReleaseVideoActiveActivity.this, "不支持输入Emoji表情符号", Toast.LENGTH_LONG).show();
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

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    cursorPos = activity_post_content_editText.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });


        iv_video = (ImageView) findViewById(R.id.iv_video);
        try {


            // Any failure here, such as missing extras, is caught below, leaving no thumbnail and
            // no upload started.
            Bundle bundle = getIntent().getExtras();
            path = bundle.getString("path");
            // The bitmap may be null if the retriever rejects the path.
            iv_video.setImageBitmap(getVideoThumbnail(path));


            // Upload chain starts as soon as compression delivers a file: requestNetImage, then
            // requestNetVideo on success.
            UploadUtil.compressImage1(path, file -> requestNetImage(file));


        } catch (Exception e) {
            e.printStackTrace();
        }


        headCancel = findViewById(R.id.head_cancel);
        headCancel.setText(getResources().getString(R.string.cancel));
        headCommit = findViewById(R.id.head_commit);
        headCommit.setText(getResources().getString(R.string.commit));
        headCancel.setOnClickListener(this);
        headCommit.setOnClickListener(this);





    }

    @Override
    public void onClick(View v) {
        // Cancel asks for confirmation before finishing; commit validates and posts.
        switch (v.getId()) {
            case R.id.head_cancel:
                NormalDialog dialog = new NormalDialog(this);
                dialog.setContent("您确定要取消动态发布吗").addCancel().addOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();


                break;

            case R.id.head_commit:
                // A title is required; the commit stops here with a toast when it is empty.
                if (TextUtils.isEmpty(activity_post_title_editText.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "标题不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    title = activity_post_title_editText.getText().toString();
                }


                // Empty content is sent as an empty string.
                if (TextUtils.isEmpty(activity_post_content_editText.getText().toString())) {
                    content = "";
                } else {
                    content = activity_post_content_editText.getText().toString();
                }


                // Sends whatever the upload callbacks have stored so far in img_content and
                // video_content.
                requestNetCommit(title, content, img_content, video_content);
                break;
        }
    }

    //获取视频缩略图
    public Bitmap getVideoThumbnail(String url) throws IOException {
        // Returns the frame nearest 1 ms into the video, or null when setDataSource throws
        // IllegalArgumentException.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {

            retriever.setDataSource(url);
            // 1 ms converts to 1000 microseconds, the unit getFrameAtTime expects.
            bitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(1));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                // Release runs on both paths; a RuntimeException from release is only logged.
                retriever.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Returns true as soon as one char falls outside the ranges accepted by isEmojiCharacter,
        // and false for an empty string.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // The check is inverted: isEmojiCharacter returns true for accepted chars. For
            // example, U+1F600 is stored as 0xD83D 0xDE00, and 0xD83D lies in the gap
            // 0xD800–0xDFFF, so true is returned.
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * True for NUL, tab, LF, CR and chars in 0x20–0xD7FF or 0xE000–0xFFFD; surrogate halves, other
     * control chars and 0xFFFE/0xFFFF make it return false.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    /**
     * Expects a what-0 message carrying the response string; on status "0" it stores data.filepath
     * as img_content and starts the video upload.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoadingDialog();
                    String strResult = (String) msg.obj;

                    if (strResult == null) {
                        Toast.makeText(ReleaseVideoActiveActivity.this, "网络错误null", Toast.LENGTH_LONG).show();
                    } else {
                        // A body starting with '<' is treated as a network error instead of being
                        // parsed as JSON.
                        if (strResult.length() > 0 && strResult.substring(0, 1).equals("<")) {
                            Toast.makeText(ReleaseVideoActiveActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                JSONObject obj = new JSONObject(strResult);
                                // The data field holds JSON as a string, so it is parsed a second
                                // time.
                                if ("0".equals(obj.getString("status"))) {
                                    JSONObject data = new JSONObject(obj.getString("data"));
                                    //图片地址
                                    img_content = data.getString("filepath");

                                    requestNetVideo(path);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Receives the SendTopicAsyncTask result passed as handler2; on status "0" it stores
     * data.filepath as video_content, the last upload step before commit.
     */
    private Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoadingDialog();
                    String strResult = (String) msg.obj;

                    if (strResult == null) {
                        Toast.makeText(ReleaseVideoActiveActivity.this, "网络错误null", Toast.LENGTH_LONG).show();
                    } else {
                        if (strResult.length() > 0 && strResult.substring(0, 1).equals("<")) {
                            Toast.makeText(ReleaseVideoActiveActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                JSONObject obj = new JSONObject(strResult);
                                // A non-"0" status or malformed JSON leaves video_content
                                // unchanged and shows nothing.
                                if ("0".equals(obj.getString("status"))) {
                                    JSONObject data = new JSONObject(obj.getString("data"));
                                    //视频地址
                                    video_content = data.getString("filepath");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Selection end recorded in beforeTextChanged, shared by both watchers.
     */
    private int cursorPos;
    /**
     * Text before the latest user change, copied with toString so later edits to the Editable do
     * not alter it.
     */
    private String inputAfterText;
    /**
     * True only between an emoji revert's setText and the watcher pass that follows it.
     */
    private boolean resetText;


    /**
     * 图片上传
     */

    private void requestNetImage(File file) {
        // Uploads the compressed image as multipart field "attachment" with the same form
        // parameters as the video upload.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "AddAtachment2");
        map.put("app", "Bbs");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("url", "https://www.shop.example/apiSafe2/");

        ViseHttp.UPLOAD("https://www.shop.example/apiSafe2/", new UCallback() {
            @Override
            public void onProgress(long total, long current, float percent) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        })
                .addParams(map)
                .addImageFile("attachment", file).request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The first character of the response is dropped before AES decryption, so an
                // empty body would throw here.
                String strResult = AesEncryptionUtil.decrypt(data.substring(1), "YOUR_AES_KEY", "YOUR_AES_IV");

                if (strResult == null) {
                    cancelLoadingDialog();
                    ToastUtils.showToast("网络错误");
                } else {
                    // As in the handlers, a body starting with '<' counts as a network error.
                    if (strResult.length() > 0 && strResult.substring(0, 1).equals("<")) {
                        cancelLoadingDialog();
                        ToastUtils.showToast("网络错误");
                    } else {
                        try {
                            JSONObject obj = new JSONObject(strResult);
                            // Success stores attachment_id; any other status shows the server's
                            // msg, and the chain stops there.
                            if ("0".equals(obj.getString("status"))) {

                                JSONObject data1 = new JSONObject(obj.getString("data"));
                                //附件id
                                img_content = data1.getString("attachment_id");
                                cancelLoadingDialog();
                                // The dialog is closed before requestNetVideo shows it again for
                                // the next step.
                                requestNetVideo(path);
                            } else {
                                cancelLoadingDialog();
                                ToastUtils.showToast(obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cancelLoadingDialog();
                        }
                    }
                }

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Transport failure closes the dialog and stops the chain without a video upload.
                cancelLoadingDialog();
                ToastUtils.showToast("网络错误");
            }
        });
    }


    /**
     * 视频上传
     */

    private void requestNetVideo(String path) {
        // Reads the whole video into memory and hands bytes and form parameters to
        // SendTopicAsyncTask, which reports through handler2.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "AddAtachment2");
        map.put("app", "Bbs");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("url", "https://www.shop.example/apiSafe2/");

        try {
            // If reading the file fails, the error is only logged and the loading dialog shown
            // above stays open.
            byte[] bytes = FileUtils.toByteArray(path);
            new SendTopicAsyncTask(ReleaseVideoActiveActivity.this, map, bytes, handler2, 5).execute("");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布动态
     */

    private void requestNetCommit(String title, String content, String img_content, String video_content) {
        // Posts the dynamic with the two upload results; onNext closes the loading dialog before
        // parsing.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        //接口名字
        map.put("class", "DynamicPublic");
        map.put("app", "Cas");
        map.put("sign", "123456");

        map.put("userid", User.getInstance().getUserid());
        map.put("title", title);
        map.put("content", content);
        // Type "2" is sent with every post from this screen.
        map.put("type", "2");
        // Null upload results go into the map as null values, which HashMap permits.
        map.put("img_content", img_content);
        map.put("video_content", video_content);
        DataManager.getDataManager(). loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String jsonObject) {
                try {
                    cancelLoadingDialog();
                    JSONObject object = new JSONObject(jsonObject);
                    String status = object.getString("status");
                    // Only status "0" shows the success dialog; other statuses close the loading
                    // dialog silently.
                    if ("0".equals(status)) {

                        AutoDialog autoDialog = new AutoDialog(ReleaseVideoActiveActivity.this);

                        // The activity is passed to setOnDismiss together with true.
                        autoDialog.setContent("动态发布成功").setOnDismiss(true, ReleaseVideoActiveActivity.this).show();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }
}
