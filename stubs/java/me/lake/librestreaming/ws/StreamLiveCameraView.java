// Stand-in for librestreaming's me.lake.librestreaming.ws.StreamLiveCameraView (camera preview and
// recorder built on the library's native encoder, which is not available). A plain FrameLayout
// with no camera: recording never starts, so isRecord() stays false and stopRecord() gives no file
// (null).
package me.lake.librestreaming.ws;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

public class StreamLiveCameraView extends FrameLayout {

    private StreamAVOption option;
    private BaseHardVideoFilter hardVideoFilter;
    private boolean frontCamera;

    public StreamLiveCameraView(Context context) {
        this(context, null);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void init(Context context, StreamAVOption option) {
        this.option = option;
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        this.hardVideoFilter = filter;
    }

    public void swapCamera() {
        frontCamera = !frontCamera;
    }

    /** No camera or encoder: nothing is recorded. */
    public void startRecord() {
    }

    public boolean isRecord() {
        return false;
    }

    /** The recorded file's path; nothing was recorded, so null. */
    public String stopRecord() {
        return null;
    }

    public void destroy() {
        hardVideoFilter = null;
        option = null;
    }
}
