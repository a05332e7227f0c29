// Stand-in for the EZVIZ UIKit's com.ezvizuikit.open.EZUIPlayer (a camera stream player built on
// EZVIZ's native SDK, which is not available). A plain FrameLayout: it shows the loading view the
// app gives and answers each play attempt with onPlayFail(EZUIError) on the main thread; its status
// stays STATUS_STOP.
package com.ezvizuikit.open;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Calendar;

public class EZUIPlayer extends FrameLayout {

    public static final int STATUS_INIT = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_STOP = 2;
    public static final int STATUS_PLAY = 3;

    public interface EZUIPlayerCallBack {
        void onPlaySuccess();

        void onPlayFail(EZUIError error);

        void onVideoSizeChange(int width, int height);

        void onPrepared();

        void onPlayTime(Calendar calendar);

        void onPlayFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EZUIPlayerCallBack callBack;
    private View loadingView;
    private String url;
    private int status = STATUS_INIT;
    private boolean released;

    public EZUIPlayer(Context context) {
        this(context, null);
    }

    public EZUIPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EZUIPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setCallBack(EZUIPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLoadingView(View view) {
        if (loadingView != null) {
            removeView(loadingView);
        }
        loadingView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Playback time to seek to; there is no recording to seek in. */
    public void seekPlayback(Calendar calendar) {
    }

    public void setUrl(String playUrl) {
        this.url = playUrl;
        fail();
    }

    public void startPlay() {
        fail();
    }

    public void stopPlay() {
        handler.removeCallbacksAndMessages(null);
        status = STATUS_STOP;
        hideLoading();
    }

    public void releasePlayer() {
        stopPlay();
        released = true;
        callBack = null;
    }

    public int getStatus() {
        return status;
    }

    /** Sizes the view; a height of 0 (portrait) keeps a 16:9 picture for the width. */
    public void setSurfaceSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null || width <= 0) {
            return;
        }
        params.width = width;
        params.height = height > 0 ? height : width * 9 / 16;
        setLayoutParams(params);
    }

    private void fail() {
        if (released) {
            return;
        }
        status = STATUS_STOP;
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (callBack != null) {
                    callBack.onPlayFail(new EZUIError(EZUIError.UE_PLAYER_NOT_AVAILABLE,
                            "萤石播放器不可用" + (url == null ? "" : "：" + url)));
                }
            }
        });
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }
}
