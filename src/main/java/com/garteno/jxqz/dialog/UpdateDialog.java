/*
 * Displays app-update progress: a title, body text, a progress bar with a percentage label, an
 * action button and an optional cancel link. Every view field is looked up in onCreate, which runs
 * on the first show, so each setter here must be called after show() or it meets a null view.
 * Cancelling deletes the downloaded package from the disk cache before closing, so the file does
 * not remain after a cancel.
 */
package com.garteno.jxqz.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.UpdateApkUtil.AnimationUtil;
import com.vise.xsnow.http.ViseHttp;

import java.io.File;

public class UpdateDialog extends AlertDialog {

    ProgressBar progressBar;
    TextView tvContent;
    boolean updateRequired;
    Button btnUpdate;
    TextView tvTitle;
    TextView tvPercent;
    TextView tvCancel;

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    protected UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        progressBar = findViewById(R.id.pb_update);
        tvContent = findViewById(R.id.tv_content);
        tvTitle = findViewById(R.id.tv_title);
        btnUpdate = findViewById(R.id.btn_update);
        tvPercent = findViewById(R.id.tv_percent);
        tvCancel = findViewById(R.id.tv_cancel);
        // The cancel view is null-checked, so a layout without tv_cancel still opens; showCancel,
        // however, needs it present.
        if (tvCancel != null) {
            //取消时删除已下载的安装包并关闭弹窗
            tvCancel.setOnClickListener(v -> {
                // Resolves to the cache directory chosen by getDiskCachePath plus
                // /download/jxqz.apk, using the context held by ViseHttp rather than the dialog's
                // own.
                File file = new File(getDiskCachePath(ViseHttp.getContext()) + "/download" +
                        "/jxqz.apk");
                if (file.exists()) {
                    file.delete();
                }
                dismiss();
            });
        }
    }


    /**
     * Picks the external app cache when storage is mounted or not removable and that directory
     * exists; otherwise, including removable unmounted storage, it returns the internal cache
     * directory.
     */
    private String getDiskCachePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            return context.getExternalCacheDir() != null ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }

    /**
     * 设置标题
     *
     * @param updateTitle
     */
    public void setTvTitle(String updateTitle) {
        tvTitle.setText(updateTitle);
    }

    /**
     * 展示取消
     */
    public void showCancel() {
        tvCancel.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏按钮
     */
    public void hideButton() {
        btnUpdate.setVisibility(View.GONE);
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressBar() {
        // Fade-out animations are attached before hiding; INVISIBLE rather than GONE keeps the
        // space so the layout does not shift.
        tvPercent.setAnimation(AnimationUtil.alphaInVisible());
        progressBar.setAnimation(AnimationUtil.alphaInVisible());
        tvPercent.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置文件下载百分比
     *
     * @param progress
     */
    public void setPercent(String progress) {
        tvPercent.setText(progress);
    }

    /**
     * 设置文件下载长度
     *
     * @param length
     * @param progress
     */
    public void setProgress(int length, int progress) {
        // The caller's length becomes the bar's maximum, e.g. setProgress(2048, 512) fills a
        // quarter of the bar.
        progressBar.setMax(length);
        progressBar.setProgress(progress);
    }

    /**
     * 显示进度条
     */
    public void showProgressBar() {
        // Guarding on the label's visibility means repeated calls during a download start the
        // fade-in only once.
        if (tvPercent.getVisibility() != View.VISIBLE) {
            tvPercent.setAnimation(AnimationUtil.alphaVisible());
            progressBar.setAnimation(AnimationUtil.alphaVisible());
            tvPercent.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置button文字
     *
     * @param btnString
     */
    public void setBtnText(String btnString) {
        btnUpdate.setText(btnString);
    }

    /**
     * 设置内容
     *
     * @param length
     */
    public void setContent(String length) {
        // The argument becomes the body text shown in tv_content.
        tvContent.setText(length);
    }

    /**
     * 安装监听事件
     *
     * @param clickListener
     */
    public void setInstallListener(View.OnClickListener clickListener) {
        // Replaces any earlier listener on the update button, so the button's action is defined
        // entirely by the caller.
        btnUpdate.setOnClickListener(clickListener);
    }
}
