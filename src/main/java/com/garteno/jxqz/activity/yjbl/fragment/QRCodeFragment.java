/*
 * Runs a camera barcode scanner and uses each decoded code to look up a store. Camera frames go to
 * a CaptureActivityHandler, which calls handleDecode with the result. handleDecode beeps,
 * vibrates, sends the text to requestShop and schedules the preview to restart. A successful
 * lookup stores the shop id, name and time in preferences and static application fields, then
 * opens ScanShopActivity. The hasSurface flag connects the surface callbacks with onResume. The
 * camera opens only once a surface exists and the driver is open, and it closes again in onPause.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.ScanShopActivity;
import com.garteno.jxqz.activity.yjbl.bean.StoreInfoBean;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import core.http.retrofit.HttpSubscriber;
import core.util.DensityUtil;
import core.util.JsonUtil;
import core.util.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import zxing.decoding.InactivityTimer;
import zxing.pdecoding.CameraManager;
import zxing.pdecoding.CaptureActivityHandler;
import zxing.pdecoding.DecodeHandlerInterface;
import zxing.pdecoding.ViewfinderView;

public class QRCodeFragment extends BaseFragment implements
        SurfaceHolder.Callback, DecodeHandlerInterface {

    /**
     * Created in initCamera only after the driver opens, and set back to null in onPause.
     * getHandler passes it to the decode pipeline.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True from surfaceCreated until surfaceDestroyed. It lets onResume open the camera directly,
     * because surfaceCreated does not fire again for a surface that already exists.
     */
    private boolean hasSurface;
    /**
     * Reset to null in each onResume, and passed as null to the handler along with characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Vibration length in milliseconds.
     */
    private final long VIBRATE_DURATION = 200L;
    /**
     * Beep volume as a fraction of full scale, applied to both channels.
     */
    private final float BEEP_VOLUME = 0.10f;
    private SurfaceView surfaceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        // Sizes the spacer view to the status bar height, so the layout starts below the status
        // bar.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getHeight(getContext()));
        view.findViewById(R.id.sbar).setLayoutParams(llParams);
        // Must run before any CameraManager.get() call made later in the lifecycle.
        CameraManager.init(getActivity().getApplication());

        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        surfaceView = (SurfaceView) view.findViewById(R.id.preview_view);
        viewfinderView = (ViewfinderView) view
                .findViewById(R.id.viewfinder_view);

        // Reopen the last scanned shop if it was scanned within the last ten minutes
        long scanTime = (long) SharePreferenceUtil.get("scan_time", 0L);
        // scan_time defaults to 0 when nothing has been stored yet. The difference is then the
        // whole epoch time in milliseconds, far over 600000 (10 × 60 × 1000), so the shop is not
        // reopened.
        if (System.currentTimeMillis() - scanTime < 10 * 60 * 1000) {
            // The defaults "1" and the fixed shop name apply only when the keys are missing.
            JxqzApplication.shopId = (String) SharePreferenceUtil.get("shop_id", "1");
            JxqzApplication.shopName = (String) SharePreferenceUtil.get("shop_name", "华都店");
            startActivity(new Intent(getActivity(), ScanShopActivity.class));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // With no surface yet, this registers for the callback, and surfaceCreated then opens
            // the camera.
            surfaceHolder.addCallback(this);
            // Older Android versions require the push-buffer surface type for a camera preview.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getActivity()
                .getSystemService(getActivity().AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns the beep off.
        // Vibration still stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Runs after playBeep is decided, so no player is created in silent mode.
        initBeepSound();
        vibrate = true;

    }

    public void launchProductQuary(String result) {
    }

    public void resturnScanResult(int requestCode, Intent intent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops decoding before the driver closes. Setting the field to null makes initCamera
        // build a new handler on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        // Closed on every pause. It is reopened by onResume or surfaceCreated.
        CameraManager.get().closeDriver();
    }

    @Override
    public void onStop() {
        // Clears both stored framing rectangles once the fragment is no longer visible.
        if (CameraManager.get().getFramingRect() != null) {
            CameraManager.get().setFramingRect(null);
        }
        if (CameraManager.get().getFramingRectInPreview() != null) {
            CameraManager.get().setFramingRectInPreview(null);
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with the timer created in onCreateView.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the camera cannot be opened, the method returns without a handler, so no decoding
        // runs and no error is shown.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated callback opening the driver twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume register the callback instead of opening the camera on a surface
        // that is gone.
        hasSurface = false;

    }

    private void initBeepSound() {
        // Builds the player only once. It is kept across resumes, and it is skipped entirely when
        // the beep is off.
        if (playBeep && mediaPlayer == null) {
            // Lets the hardware volume keys adjust the music stream, which is the stream the beep
            // plays on.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed right after setDataSource.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If loading fails, the player is dropped, so playBeepSoundAndVibrate plays no
                // sound but can still vibrate.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(
                    getActivity().VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds to 0 so the next start plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void handleDecode(final Result obj, Bitmap barcode) {
        // Reports activity to the inactivity timer on each decode.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String result = obj.getText();
        // An empty decode only shows a toast and sends no request.
        if (result.equals("")) {
            Toast.makeText(getActivity(), "Scan failed!", Toast.LENGTH_LONG)
                    .show();
        } else {
            requestShop(result);
        }
        // Whatever the lookup result, scanning resumes 3000 ms later through a restart_preview
        // message sent to the handler.
        Message message = Message.obtain(handler, R.id.restart_preview);
        handler.sendMessageDelayed(message, 3000L);
    }

    private void requestShop(String barcode) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("v", "CV1");
        paramsMap.put("m", "Store");
        paramsMap.put("c", "GetStoreByStoresn");
        paramsMap.put("store_sn", barcode);
        // The signature covers c, m, v and store_sn in that order. sign is added afterwards, so it
        // is not part of its own input.
        String sign = StringUtil.getSginString(new String[]{"c", "m", "v", "store_sn"}, paramsMap);
        paramsMap.put("sign", sign);
        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", paramsMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        StoreInfoBean storeInfoBean = JsonUtil.getModel(s, StoreInfoBean.class);
                        // This is the timestamp that onCreateView compares against the ten-minute
                        // window.
                        SharePreferenceUtil.put("scan_time", System.currentTimeMillis());
                        // Shop id and name are written to both the static fields and preferences.
                        // The static fields serve the current process, and preferences let a later
                        // onCreateView restore them.
                        JxqzApplication.shopId = storeInfoBean.getStore().getStore_id();
                        SharePreferenceUtil.put("shop_id", storeInfoBean.getStore().getStore_id());
                        SharePreferenceUtil.put("shop_name", storeInfoBean.getStore().getStore_name());
                        JxqzApplication.shopName = storeInfoBean.getStore().getStore_name();

                        startActivity(new Intent(getActivity(), ScanShopActivity.class));
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        // The dialog is closed and the base subscriber handles the error. No shop
                        // is stored and no activity opens.
                        super.onError(t);
                    }
                });
    }



}
