/*
 * Drives a camera barcode scan inside a fragment. The surface callbacks and onResume together
 * decide when the camera opens: hasSurface records whether the preview surface exists, and
 * initCamera opens the shared CameraManager driver and creates the CaptureActivityHandler once.
 * onPause and hiding the fragment quit the handler and close the driver; showing it again reopens
 * them. Each decoded result goes to the host activity, then a delayed restart message resumes
 * scanning.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.ScanShopActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.utils.ToastUtils;
import com.google.zxing.Result;

import java.io.IOException;

import zxing.decoding.InactivityTimer;
import zxing.pdecoding.CameraManager;
import zxing.pdecoding.CaptureActivityHandler;
import zxing.pdecoding.DecodeHandlerInterface;
import zxing.pdecoding.ViewfinderView;

/**
 * 扫码购的扫码页：扫到商品条形码后交给 ScanShopActivity 查询商品并加入购物车（数量 1），
 * “手动输入”切换到 ScanShopInputFragment。宿主必须是 ScanShopActivity。
 */
public class ScanShopFragment extends BaseFragment implements SurfaceHolder.Callback, DecodeHandlerInterface {

    /**
     * Set in onAttach by a cast, so attaching to any other host throws ClassCastException.
     */
    private ScanShopActivity activity;
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    private InactivityTimer inactivityTimer;
    /**
     * True between surfaceCreated and surfaceDestroyed; it lets onResume and onHiddenChanged open
     * the camera directly instead of waiting for the callback.
     */
    private boolean hasSurface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ScanShopActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_scan_shop, container, false);
        CameraManager.init(activity.getApplication());
        inactivityTimer = new InactivityTimer(activity);
        surfaceView = view.findViewById(R.id.preview_view);
        viewfinderView = view.findViewById(R.id.viewfinder_view);
        view.findViewById(R.id.tv_shopinput).setOnClickListener(v -> activity.setChioceItem(1));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // While hasSurface is false, as on the first resume, the fragment registers itself as
        // surface callback and the camera opens in surfaceCreated; otherwise the existing surface
        // is used at once.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }

    private void stopCamera() {
        // The handler is quit and cleared before the driver closes; clearing it lets initCamera
        // create a fresh one on the next open.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * 切到手动输入时停止扫码，切回时重新打开摄像头
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopCamera();
        } else if (hasSurface) {
            initCamera(surfaceView.getHolder());
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If opening throws an IOException or RuntimeException the method returns early with
            // handler left null, so no decoding starts and getHandler returns null.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, null, null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        String result = rawResult.getText();
        if (result == null || result.isEmpty()) {
            ToastUtils.showToast("扫描失败");
        } else {
            activity.requestShopInfo(result, "1");
        }
        // 两秒后继续扫下一件商品
        if (handler != null) {
            // Posting restart_preview to the handler itself is what resumes decoding; if onPause
            // or hiding has already cleared the handler, nothing is posted and scanning restarts
            // only on the next open.
            handler.sendMessageDelayed(Message.obtain(handler, R.id.restart_preview), 2000L);
        }
    }

    /**
     * Left empty: this screen neither opens a product lookup nor returns a result through an
     * intent.
     */
    @Override
    public void launchProductQuary(String url) {
    }

    @Override
    public void resturnScanResult(int resultCode, Intent intent) {
    }
}
