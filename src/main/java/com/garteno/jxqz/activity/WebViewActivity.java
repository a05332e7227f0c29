/*
 * Hosts an embedded web page and connects it to native dialogs and to image picking. onCreate
 * picks the URL from intent extras and installs webChromeClient. That client handles
 * bridge-prefixed confirm and prompt dialogs, swaps in full-screen video views, and answers
 * file-chooser requests by storing the page's callback and calling takePhoto. takePhoto launches
 * one chooser for both the gallery and the camera under REQUEST_CODE. onActivityResult then sends
 * the chosen or captured Uri back through chooseBelow or chooseAbove, each of which clears its
 * callback afterwards.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.view.MyWebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class WebViewActivity extends BaseActivity {
    private MyWebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        webView = findViewById(R.id.activity_webView);
        if (getIntent().hasExtra("content_id")) {
            // The id is appended as given, so an extra of "42" loads ...page?id=42. Without
            // content_id the page falls back to id=0.
            url = "https://www.mall.example/page?id=" + getIntent().getStringExtra("content_id");
            setTitle(getIntent().getStringExtra("title"));
        } else {
            url = "https://www.mall.example/page?id=0";
        }
        // Checked after content_id, so when both extras are present the "url" extra wins and the
        // title is read again.
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            setTitle(getIntent().getStringExtra("title"));
        }
        // The client is set before loadUrl so that dialogs and chooser requests from the first
        // page already reach it.
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);

    }

    /**
     * Returns true only for a non-null string that starts with "local_js_bridge::". A null input,
     * or an input without that exact prefix, returns false.
     */
    private boolean isMsgPrompt(String url) {
        String LOCAL_OBJ = "local_js_bridge";
        String LOCAL_OBJ_INFO = LOCAL_OBJ + "::";  //调用jsApp方式
        if (url == null) return false;
        if (url.startsWith(LOCAL_OBJ_INFO)) {
            return true;
        }
        return false;
    }

    WebChromeClient webChromeClient = new WebChromeClient() {

        // These three fields carry state from onShowCustomView to onHideCustomView, and they are
        // only meaningful while a custom view is showing.
        View originalLayout;
        View customView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            // Only bridge-prefixed calls get a native dialog. Returning true means this client
            // must settle jsResult. OK confirms, and dismissing the dialog cancels.
            // Other calls keep the default handling.
            if (isMsgPrompt(s)) {
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(s1)
                        .setPositiveButton(android.R.string.ok,
                                (dialogInterface, i) -> jsResult.confirm())
                        .setOnCancelListener(dialogInterface -> jsResult.cancel())
                        .create()
                        .show();
                return true;
            }
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // The normal content frame is detached and the full-screen view takes its place in the
            // same parent, so hiding can reverse the swap.
            FrameLayout normalView = findViewById(R.id.activity_information_particulars_webView);
            ViewGroup viewGroup = (ViewGroup) normalView.getParent();
            viewGroup.removeView(normalView);
            viewGroup.addView(view);
            customView = view;
            originalLayout = normalView;
            this.customViewCallback = customViewCallback;
        }

        @Override
        public void onHideCustomView() {
            // The callback is told once and then cleared, so a repeated hide does not notify it
            // again.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            //退出全屏，把当前的画布移除，再把原始界面添加回去
            if (customView != null) {
                // Reverses the swap made in onShowCustomView by putting the saved original layout
                // back into the custom view's parent.
                ViewGroup viewGroup = (ViewGroup) customView.getParent();
                viewGroup.removeView(customView);
                viewGroup.addView(originalLayout);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true commits this client to answering filePathCallback later, which
            // onActivityResult does through chooseAbove.
            mUploadCallbackAboveL = filePathCallback;
            takePhoto();
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
            // The single-Uri form of the request, answered later through chooseBelow.
            mUploadCallbackBelow = valueCallback;
            takePhoto();
        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            // Works like onJsConfirm: OK confirms the prompt without a value, and cancelling the
            // dialog cancels it.
            if (isMsgPrompt(s)) {
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(s1)
                        .setPositiveButton(android.R.string.ok,
                                (dialogInterface, i) -> jsPromptResult.confirm())
                        .setOnCancelListener(dialogInterface -> jsPromptResult.cancel())
                        .create()
                        .show();
                return true;
            }
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }
    };
    /**
     * At most one of these is expected to be pending. Each is set by a chooser request and cleared
     * after it is answered.
     */
    private android.webkit.ValueCallback<Uri[]> mUploadCallbackAboveL;
    private android.webkit.ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Where takePhoto asks the camera to write, used as the result when the camera returns no data
     * Intent.
     */
    private Uri imageUri;
    private int REQUEST_CODE = 1234;

    private void chooseBelow(int resultCode, Intent data) {
        Log.e("WebViewActivity", "\u8fd4\u56de\u8c03\u7528\u65b9\u6cd5--chooseBelow");

        if (RESULT_OK == resultCode) {//-1
            updatePhotos();
            // A gallery pick returns its Uri in data. A camera capture that used EXTRA_OUTPUT may
            // return no Intent, in which case imageUri is used.
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    Log.e("WebViewActivity", "\u7cfb\u7edf\u8fd4\u56deURI\uff1a" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                Log.e("WebViewActivity", "\u81ea\u5b9a\u4e49\u7ed3\u679c\uff1a" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }

        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        //重要，要置空
        mUploadCallbackBelow = null;
    }

    private void chooseAbove(int resultCode, Intent data) {
        Log.e("WebViewActivity", "\u8fd4\u56de\u8c03\u7528\u65b9\u6cd5--chooseAbove");

        // Same branching as chooseBelow, but results are wrapped as a one-element array. A cancel
        // or an empty result sends null.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    for (int i = 0, length = results.length; i < length; i++) {
                        Log.e("WebViewActivity", "\u7cfb\u7edf\u8fd4\u56deURI\uff1a" + results[i].toString());
                    }
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                Log.e("WebViewActivity", "\u81ea\u5b9a\u4e49\u7ed3\u679c\uff1a" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared so that a later request is not routed here by onActivityResult.
        mUploadCallbackAboveL = null;
    }

    /**
     * Asks the media scanner to index imageUri so a newly taken photo becomes visible to other
     * apps.
     */
    private void updatePhotos() {
        // 该广播即使多发（即选取照片成功时也发送）有没有影响
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        WebViewActivity.this.sendBroadcast(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        if (requestCode == REQUEST_CODE) {
            // The below-L callback is checked first, so if both are somehow set, only it is
            // answered.
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, intent);

            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, intent);
            } else {
                // Reached when a result arrives with no pending callback, for example after the
                // activity lost its fields.
                Toast.makeText(this, "\u53d1\u751f\u9519\u8bef", Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
    调用相册或拍照选择相片，
     图片选择与拍照共用一个结果回调，所以合在一起了*/
    private void takePhoto() {

        String SDState = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES
                + File.separator;
        // The stamp has one-second resolution, so two calls in the same second produce the same
        // file name.
        String imageFileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File outFile = new File(SDState + imageFileName);
        // 下面这句指定调用相机拍照后的照片存储的路径
        imageUri = Uri.fromFile(outFile);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // The gallery pick is the chooser's main target, and the camera is added through
        // EXTRA_INITIAL_INTENTS, so both share REQUEST_CODE.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});

        WebViewActivity.this.startActivityForResult(chooserIntent, REQUEST_CODE);
    }
}
