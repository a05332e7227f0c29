/*
 * Shows the web page named by the LINK_URL intent extra and answers the page's file-upload
 * requests. When the page asks for a file, onShowFileChooser keeps the callback and opens a bottom
 * sheet offering the album, the camera or cancel. The album and camera start other activities, and
 * onActivityResult routes their results back. The pending callbacks mUploadMsg and mUploadMsgs are
 * each answered at most once and then cleared: with a picked Uri, with the camera photo, or with
 * null on cancel or denial. mFileFromCamera links takeCameraPhoto, which creates the file, to
 * takePictureFromCamera, which reports it.
 */
package com.garteno.jxqz.base;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.garteno.jxqz.R;
import com.garteno.jxqz.dialog.CustomDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.permissionx.guolindev.PermissionX;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class CommonWebViewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{
    /**
     * Request codes are matched in onActivityResult, where code 0 is handled before the switch, so
     * these codes stay distinct and non-zero.
     */
    public static final int REQUEST_SELECT_FILE_CODE = 100;
    public static final int IMAGE_COMPRESS_SIZE_DEFAULT = 400;
    public static final int COMPRESS_MIN_WIDTH = 675;
    public static final int COMPRESS_MIN_HEIGHT = 900;
    private static final int REQUEST_FILE_CHOOSER_CODE = 101;
    private static final int REQUEST_FILE_CAMERA_CODE = 102;
    /**
     * Pending callback for the array-based chooser set by onShowFileChooser; null when no request
     * is waiting.
     */
    private ValueCallback<Uri[]> mUploadMsgs;
    /**
     * Pending single-Uri callback set by openFileChooser; the null and camera paths answer it
     * together with mUploadMsgs.
     */
    private ValueCallback<Uri> mUploadMsg;
    private WebView webView;
    /**
     * Temporary photo file created by takeCameraPhoto and read back by takePictureFromCamera once
     * the camera returns.
     */
    private File mFileFromCamera;
    private boolean mIsOpenCreateWindow;
    private BottomSheetDialog selectPicDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        String link = getIntent().getStringExtra("LINK_URL");
        webView = findViewById(R.id.web_view);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(link);
    }

    @Override
    protected void onDestroy() {
        // Passing true also deletes the WebView's disk cache files, not only the in-memory cache.
        webView.clearCache(true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the page history; only when there is none does the activity
            // handle the key as usual.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chrome client that captures file-chooser callbacks and swaps the original view back in when
     * a custom full-screen view is hidden.
     */
    WebChromeClient webChromeClient =  new WebChromeClient() {
        // True only for non-null text that starts with the local_js_bridge:: prefix.
        private boolean isMsgPrompt(String details) {
            return details != null && details.startsWith("local_js_bridge::");
        }


        // Single-file entry point without @Override; it delegates with an empty accept type, and
        // the overload only stores the callback without showing any picker.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMsg = uploadMsg;
        }


        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the app will answer the callback later; source 1
            // makes the album option use the page's own chooser intent.
            mUploadMsgs = filePathCallback;
            showSelectPictrueDialog(1,fileChooserParams);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        IX5WebChromeClient.CustomViewCallback customViewCallback;
        View originalView;
        View fullscreenView;
        private Context context;

        @Override
        public void onHideCustomView() {
            // The callback is notified once and then cleared, so a second hide does not notify it
            // again.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (fullscreenView != null) {
                // fullscreenView must still have a parent, because that parent is cast and used to
                // swap in originalView.
                ViewGroup parent = (ViewGroup) fullscreenView.getParent();
                parent.removeView(fullscreenView);
                parent.addView(originalView);
            }

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //请求码为0时向WebView回传null
        if (requestCode == 0 && mUploadMsg != null){
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
            return;
        }
        if (requestCode == 0 && mUploadMsgs != null){
            mUploadMsgs.onReceiveValue(null);
            mUploadMsgs = null;
            return;
        }
        switch (requestCode){
            case REQUEST_FILE_CHOOSER_CODE://选择文件
                if (null == mUploadMsg) {
                    return;
                }

                // A cancelled result or a missing intent gives null, which still completes the
                // page's request.
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                mUploadMsg.onReceiveValue(result);
                mUploadMsg = null;
                break;
            case REQUEST_SELECT_FILE_CODE://选择文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null == mUploadMsgs) {
                        return;
                    }
                    Uri[] uris = null;
                    // parseResult turns the result code and intent into the Uri array handed back
                    // to the page.
                    uris = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    mUploadMsgs.onReceiveValue(uris);
                    mUploadMsgs = null;
                }
                break;
            // A result other than RESULT_OK answers null.
            case REQUEST_FILE_CAMERA_CODE:
                if (resultCode == RESULT_OK) {
                    takePictureFromCamera();
                } else {
                    answerUploadWithNull();
                }
                break;
            default:
                break;
        }


    }
    /**
     * Answers whichever callbacks are pending with null and clears them, so neither can be
     * answered twice.
     */
    private void answerUploadWithNull() {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
        if (mUploadMsgs != null) {
            mUploadMsgs.onReceiveValue(null);
            mUploadMsgs = null;
        }
    }

    private void takePictureFromCamera() {
        // A missing or deleted photo file returns early without answering either callback.
        if (mFileFromCamera == null || !mFileFromCamera.exists()) {
            return;
        }

        String imagePath = mFileFromCamera.getAbsolutePath();
        File srcFile = new File(imagePath);
        Uri contentUri = Uri.fromFile(srcFile);
        //发送广播
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        // The media scan broadcast asks the system to index the new photo so gallery apps can see
        // it.
        sendBroadcast(mediaScanIntent);
        Uri uri = Uri.fromFile(srcFile);
        if (mUploadMsg != null) {
            // The single-Uri callback receives the plain path parsed as a Uri, while the array
            // callback gets the file Uri built from the same file.
            mUploadMsg.onReceiveValue(Uri.parse(imagePath));
            mUploadMsg = null;
        }
        if (mUploadMsgs != null) {
            mUploadMsgs.onReceiveValue( new Uri[]{uri});
            mUploadMsgs = null;
        }
    }

    private void showSelectPictrueDialog(final int pictureSource, final WebChromeClient.FileChooserParams fileChooserParams) {
        // A new dialog is built on each call. Dismissing it after the album or camera choice does
        // not fire the cancel listener, so the pending callback waits for onActivityResult; the
        // cancel button, the back key or an outside tap answer it with null.
        selectPicDialog = new BottomSheetDialog(this, R.style.dialog1);
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_select_pictrue, null);
        TextView tv_online = (TextView) root.findViewById(R.id.tv_select_pictrue_album);
        TextView tv_take_camera = (TextView) root.findViewById(R.id.tv_select_pictrue_camera);
        TextView tv_cancle = (TextView) root.findViewById(R.id.tv_select_pictrue_cancel);
        tv_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Source 0 opens a generic content picker for any type under
                // REQUEST_FILE_CHOOSER_CODE; any other value uses the page's own chooser intent
                // under REQUEST_SELECT_FILE_CODE.
                if (pictureSource == 0) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER_CODE);
                } else {
                    try {
                        Intent intent = fileChooserParams.createIntent();
                        startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
                    } catch (ActivityNotFoundException e) {
                        // If no activity can handle the intent, mUploadMsgs is cleared without
                        // being answered.
                        mUploadMsgs = null;
                    }
                }
                selectPicDialog.dismiss();
            }

        });
        tv_take_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeCameraPhoto();
                selectPicDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPicDialog.cancel();
            }
        });
        selectPicDialog.setOnCancelListener(dialog -> answerUploadWithNull());
        selectPicDialog.setContentView(root);
        selectPicDialog.show();
    }
    private File getFileFromCamera() {
        File photoFile = null;
        // The yyyyMMdd_HHmmss timestamp is the file name prefix; createTempFile adds a unique part
        // and the .jpg suffix, so repeated shots do not collide.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        try {
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String storagePath = storageDir.getAbsolutePath();
            File appDir = new File(storagePath);
            // mkdirs makes sure the public Pictures directory exists before the file is created in
            // it.
            appDir.mkdirs();
            photoFile = File.createTempFile(date, JPEG_FILE_SUFFIX, appDir);
        } catch (IOException e) {
            // On an IOException the method returns null, which takeCameraPhoto answers with a null
            // upload.
            e.printStackTrace();
        }
        return photoFile;
    }

    private static final String JPEG_FILE_SUFFIX = ".jpg";


    public void takeCameraPhoto(){
        // On a device without any camera, only the toast is shown and the pending callback is left
        // as it is.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)){
            Toast.makeText(this, "设备无摄像头", Toast.LENGTH_LONG).show();
            return;
        }
        // PermissionX asks for camera and storage read access, shows a reason first and offers the
        // settings screen for permanently denied permissions; any denial answers the upload with
        // null.
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启相机权限及存储权限方可正常使用相机及相册功能！", deniedList));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限及存储权限方可正常使用相机及相册功能,请您前往设置中心允许该权限！", "确定", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        mFileFromCamera = getFileFromCamera();
                        if (mFileFromCamera == null) {
                            answerUploadWithNull();
                            return;
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // For target SDKs above 23 a FileProvider content Uri is passed instead of
                        // a file Uri, because handing file Uris to another app fails there; the
                        // authority must match a provider declared in the manifest.
                        Uri uri = getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M ?
                                FileProvider.getUriForFile(this, "com.example.webviewuploadfiledemo.UploadFileProvider", mFileFromCamera) :
                                Uri.fromFile(mFileFromCamera);
                        // With EXTRA_OUTPUT the camera writes into mFileFromCamera, so the result
                        // is read from that file rather than from the returned intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, REQUEST_FILE_CAMERA_CODE);

                    } else {
                        answerUploadWithNull();
                    }
                });
    }

    private  void openFile(){

    }

    /**
     * The EasyPermissions callbacks do nothing; camera and storage permissions are requested
     * through PermissionX in takeCameraPhoto.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
