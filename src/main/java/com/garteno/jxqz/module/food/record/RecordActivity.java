/*
 * Records a short video on a camera preview with a beauty filter while the user holds a button,
 * then loops the clip and offers to record again or send it on to the upload screen; a gallery
 * video under 20 MB can be chosen instead. Pressing the button starts recording and a chain of
 * handler messages that moves the progress bar every 100 ms through the shared mProgress counter.
 * On release, that counter and the isCancel flag decide whether the clip is kept. A kept clip's
 * path is stored in path, and a delayed handler message loads it into the video view.
 */
package com.garteno.jxqz.module.food.record;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.food.update_video.UpdateVideoActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.vise.log.ViseLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.filter.hardvideofilter.HardVideoGroupFilter;
import me.lake.librestreaming.ws.StreamAVOption;
import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.filter.hardfilter.GPUImageBeautyFilter;
import me.lake.librestreaming.ws.filter.hardfilter.extra.GPUImageCompatibleFilter;

/**
 * 视频拍摄
 */
public class RecordActivity extends BaseActivity {


    private StreamAVOption streamAVOption;
    private StreamLiveCameraView mLiveCameraView;//摄像预览
    private TextView btn_start, btnInfo, swap;//录制按钮、提示、切换摄像方向
    public VideoProgressBar progressBar;//进度条
    /**
     * Rewritten on every finger move: true while the finger is more than 10 px above the button's
     * top edge. It is read on release.
     */
    private boolean isCancel; // 取消
    /**
     * Set by stopRecord on release or when the progress bar ends, or by a gallery pick. Both
     * playback and the select button read it.
     */
    private String path;//拍摄的视频地址
    private RelativeLayout select_layout, return_layout;//选择视频、重录
    /**
     * Counts 100 ms ticks since the button was pressed. It is public so MyHandler can read and
     * advance it, and startView and stopView reset it to 0.
     */
    public int mProgress;
    private TextView tvLocalUpdate;//本地视频上传
    private ImageView close;

    /**
     * Public so MyHandler can load and start the clip; stopPlay looks it up again after stopping
     * it.
     */
    public VideoView plVideoTextureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initLiveConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化视频拍摄相关
     */
    public void initLiveConfig() {
        mLiveCameraView = findViewById(R.id.stream_previewView);
        plVideoTextureView = findViewById(R.id.pl_video_view);
        progressBar = findViewById(R.id.progress);
        return_layout = findViewById(R.id.return_layout);
        // Record again: shows the preview again, stops the looping clip and brings back the record
        // button.
        return_layout.setOnClickListener(v -> {
            mLiveCameraView.setVisibility(View.VISIBLE);
            stopPlay();
            stopBtnAnim();
        });
        select_layout = findViewById(R.id.select_layout);
        select_layout.setOnClickListener(v -> {
            // path is null until a recording or pick has set it, so a tap before that does
            // nothing.
            if (path != null) {
                ABAppUtil.moveTo(this, UpdateVideoActivity.class, "path", path);
                finishActivity();
            }

        });
        swap = findViewById(R.id.swap);
        swap.setOnClickListener(v -> mLiveCameraView.swapCamera());

        close = findViewById(R.id.close);
        // Releases the camera view before leaving; onDestroy calls destroy again inside its own
        // try block.
        close.setOnClickListener(v -> {
            mLiveCameraView.destroy();
            finishActivity();
        });

        tvLocalUpdate = findViewById(R.id.tv_local_update);
        tvLocalUpdate.setOnClickListener(v -> {
            selectVideo();
        });

        btn_start = findViewById(R.id.btn_start);
        btnInfo = findViewById(R.id.tv_info);
        btn_start.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            int id = v.getId();
            if (id == R.id.btn_start) {
                if (action == MotionEvent.ACTION_DOWN) {//手指按下
                    mLiveCameraView.startRecord();
                    startView();
                    // Returning true for ACTION_DOWN lets this view keep getting the move and up
                    // events of the same gesture; every other action falls through to return
                    // false.
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {//手指抬起
                    if (!isCancel) {
                        // A counter still at 0 means no tick has run yet, so the finger came up
                        // almost at once; only the buttons are reset here, with no playback.
                        if (mProgress == 0) {
                            stopView(false);
                        } else if (mProgress < 10) {
                            if (mLiveCameraView.isRecord()) {
                                path = mLiveCameraView.stopRecord();
                            }
                            ToastUtils.showToast("时间过短");
                            stopView(false);
                        } else {

                            if (mLiveCameraView.isRecord()) {
                                path = mLiveCameraView.stopRecord();
                            }
                            // With 10 or more ticks the clip is kept: stopView(true) schedules
                            // playback and swaps in the record-again and select buttons.
                            stopView(true);
                        }
                    } else {
                        // A cancelled take still stops the recorder and overwrites path, but
                        // stopView(false) starts no playback.
                        if (mLiveCameraView.isRecord()) {
                            path = mLiveCameraView.stopRecord();
                        }
                        toast("取消保存");
                        stopView(false);
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {//手指移动
                    // 上滑超过10像素视为取消
                    isCancel = 0 - event.getY() > 10;
                    // getY is relative to the button, so a finger at y = -25 gives 25 > 10 and
                    // sets isCancel. Sliding back down clears it, and the hint text follows either
                    // way.
                    moveView();
                }
            }
            return false;
        });

        streamAVOption = new StreamAVOption();

        // The camera view is initialised with default options before the filter chain is attached
        // to it.
        mLiveCameraView.init(this, streamAVOption);
        // The beauty filter is wrapped in the compatible filter and placed alone in a group
        // filter, which becomes the camera view's hardware filter.
        LinkedList<BaseHardVideoFilter> baseHardVideoFilters = new LinkedList<>();
        GPUImageBeautyFilter mCurrentCamFilter = new GPUImageBeautyFilter();
        baseHardVideoFilters.add(new GPUImageCompatibleFilter(mCurrentCamFilter));
        HardVideoGroupFilter mHardVideoGroupFilter = new HardVideoGroupFilter(baseHardVideoFilters);
        mLiveCameraView.setHardVideoFilter(mHardVideoGroupFilter);

        // When the bar reaches its end, recording stops here and path is stored, but the ticks
        // keep running until the finger lifts. On release isRecord() is then false, so stopRecord
        // is skipped and this path is kept.
        progressBar.setOnProgressEndListener(new VideoProgressBar.OnProgressEndListener() {
            @Override
            public void onProgressEndListener() {
                progressBar.setCancel(true);
                if (mLiveCameraView.isRecord()) {
                    path = mLiveCameraView.stopRecord();
                }
            }
        });
    }

    /**
     * 播放器开始
     */
    private void startPlay() {
        if (plVideoTextureView != null) {
            plVideoTextureView.setVisibility(View.VISIBLE);
            // Message 1 loads path into the view and starts it one second after the view becomes
            // visible.
            handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
        }
    }

    /**
     * 播放器停止
     */
    private void stopPlay() {
        if (plVideoTextureView != null) {
            //销毁播放器
            plVideoTextureView.stopPlayback();
            plVideoTextureView.setVisibility(View.GONE);
            plVideoTextureView = null;
            // Looks the same layout view up again, so later calls and message 1 find a non-null
            // view.
            plVideoTextureView = findViewById(R.id.pl_video_view);
        }
    }

    /**
     * Created with the activity and holding it only through a weak reference.
     */
    Handler handler = new MyHandler(this);

    /**
     * 选择本地视频
     */
    private void selectVideo() {
        RxGalleryFinalApi
                .getInstance(RecordActivity.this)
                .setType(702, 1)
                .setVDRadioResultEvent(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void handleResult(ImageRadioResultEvent imageRadioResultEvent) {
                        FileInputStream input = null;
                        try {
                            // path is overwritten even when the file is then rejected for its
                            // size.
                            path = imageRadioResultEvent.getResult().getOriginalPath();
                            File file = new File(path);
                            input = new FileInputStream(file);
                            ViseLog.d(input.available());
                            // available() is taken as the file size. The limit is 20 × 1024 × 1024
                            // = 20,971,520 bytes; a larger file only shows a toast and stays on
                            // this screen.
                            if (input.available() > 1024 * 1024 * 20) {
                                showToast("上传视频不能大于20M");
                            } else {
                                ABAppUtil.moveTo(RecordActivity.this, UpdateVideoActivity.class, "path", path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed whether the size check passed, failed or threw.
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).open();
    }

    @Override
    protected void onDestroy() {
        // Dropping every queued message first means no tick or playback message reaches the
        // handler after this point.
        handler.removeCallbacksAndMessages(null);
        stopPlay();
        super.onDestroy();
        // The close button may already have destroyed the camera view, and any exception from
        // destroying it here is printed and swallowed.
        try {
            mLiveCameraView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动效果
     */
    private void moveView() {
        if (isCancel) {
            btnInfo.setText("松手取消");
        } else {
            btnInfo.setText("上滑取消");
        }
    }

    /**
     * 开始效果
     */
    private void startView() {
        startAnim();
        mProgress = 0;
        // Dropping a pending tick before sending a new one keeps a single tick chain, so the
        // counter cannot advance twice per 100 ms.
        handler.removeMessages(0);
        handler.sendMessage(handler.obtainMessage(0));
    }

    /**
     * Button动画
     */
    private void startAnim() {
        // Over 250 ms the button shrinks to half size and the progress ring grows to 1.3×;
        // stopAnim plays the same values back.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(btn_start, "scaleX", 1, 0.5f),
                ObjectAnimator.ofFloat(btn_start, "scaleY", 1, 0.5f),
                ObjectAnimator.ofFloat(progressBar, "scaleX", 1, 1.3f),
                ObjectAnimator.ofFloat(progressBar, "scaleY", 1, 1.3f)
        );
        set.setDuration(250).start();
    }


    /**
     * 结束效果
     */
    private void stopView(boolean speechSuccess) {

        stopAnim();

        progressBar.setCancel(true);
        // 重置
        mProgress = 0;
        // Each tick schedules the next one, so removing message 0 ends the chain and freezes the
        // counter at 0.
        handler.removeMessages(0);

        // 录制成功
        if (speechSuccess) {
            // 播放
            ViseLog.d("zpjpath:" + path);
            startPlay();
            startBtnAnim();
        }
    }

    /**
     * 恢复
     */
    private void stopAnim() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(btn_start, "scaleX", 0.5f, 1),
                ObjectAnimator.ofFloat(btn_start, "scaleY", 0.5f, 1),
                ObjectAnimator.ofFloat(progressBar, "scaleX", 1.3f, 1),
                ObjectAnimator.ofFloat(progressBar, "scaleY", 1.3f, 1)
        );
        set.setDuration(250).start();
    }

    /**
     * Button动画，由录制变为重录、选择
     */
    public void startBtnAnim() {
        // The record-again button slides 360 px left and select slides 360 px right, over where
        // the record button was.
        tvLocalUpdate.setVisibility(View.GONE);
        return_layout.setVisibility(View.VISIBLE);
        select_layout.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(return_layout, "translationX", 0, -360),
                ObjectAnimator.ofFloat(select_layout, "translationX", 0, 360)
        );
        // INVISIBLE rather than GONE keeps their space in the layout while they are hidden.
        btn_start.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        set.setDuration(250).start();
    }

    /**
     * Button动画，由重录变回录制
     */
    public void stopBtnAnim() {
        tvLocalUpdate.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(return_layout, "translationX", -360, 0),
                ObjectAnimator.ofFloat(select_layout, "translationX", 360, 0)
        );
        set.setDuration(250).start();
        btn_start.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        return_layout.setVisibility(View.INVISIBLE);
        select_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Queued messages reach the activity only through a weak reference, so delayed ticks do not
     * keep it alive.
     */
    static class MyHandler extends Handler {

        WeakReference<RecordActivity> activityRef;

        MyHandler(RecordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // A progress tick: draws the current count, adds one, and reposts itself 100 ms
                // later. For example, 25 ticks is about 2.5 s of recording.
                case 0:
                    activityRef.get().progressBar.setProgress(activityRef.get().mProgress);

                    activityRef.get().mProgress++;

                    sendMessageDelayed(activityRef.get().handler.obtainMessage(0), 100);
                    break;
                // Playback: loads path into the video view and starts it.
                case 1:
                    activityRef.get().plVideoTextureView.setVideoPath(activityRef.get().path);
                    ViseLog.d("zpj:path:" + activityRef.get().path);
                    activityRef.get().plVideoTextureView.start();

                    // Once the clip is prepared, looping is turned on so it replays until
                    // record-again or close.
                    activityRef.get().plVideoTextureView.setOnPreparedListener(mp -> mp.setLooping(true));

                    break;
            }
        }
    }
}
