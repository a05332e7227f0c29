// Stand-in for the PLDroidPlayer SDK's com.pili.pldroid.player.widget.PLVideoTextureView (a
// video view built on the SDK's native decoders, which are not available). A plain FrameLayout
// that keeps the cover and buffering views the app gives and never plays: it never prepares and
// sends no events, so the cover stays up, isPlaying() stays false and duration and position are 0.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.util.HashMap;

public class PLVideoTextureView extends FrameLayout {

    private String videoPath;
    private View coverView;
    private View bufferingIndicator;
    private boolean looping;
    private int displayOrientation;
    private PLOnInfoListener onInfoListener;
    private PLOnErrorListener onErrorListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnPreparedListener onPreparedListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public void setCoverView(View view) {
        this.coverView = view;
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    public void setBufferingIndicator(View view) {
        this.bufferingIndicator = view;
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    public void setDisplayOrientation(int degrees) {
        this.displayOrientation = degrees;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    /** No decoder: nothing starts playing. */
    public void start() {
    }

    public void pause() {
    }

    public void stopPlayback() {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
    }

    public boolean isPlaying() {
        return false;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getVideoBitrate() {
        return 0;
    }

    public int getVideoFps() {
        return 0;
    }

    /** The stream's metadata; there is no stream, so it is empty. */
    public HashMap<String, String> getMetadata() {
        return new HashMap<>();
    }
}
