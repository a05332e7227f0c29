// Stand-in for sz.itguy (WXLikeVideo, a WeChat-style short video recorder module, not served by Maven):
// the bar above the record button: it fills over the 5 s a clip may last while recording, turns red while
// "release to cancel" is armed, and clears when stopped.
package sz.itguy.wxlikevideo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class RecordProgressBar extends View {
    private static final long RUNNING_TIME = 5000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private boolean mCancel;
    private long mStartTime;

    public RecordProgressBar(Context context) {
        super(context);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        mRunning = true;
        mCancel = false;
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        mRunning = false;
        mCancel = false;
        invalidate();
    }

    /** Marks the recording as about to be cancelled (red bar). */
    public void cancel() {
        mCancel = true;
        invalidate();
    }

    /** Clears the cancel mark. */
    public void resumeRunning() {
        mCancel = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRunning) {
            return;
        }
        float progress = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) RUNNING_TIME);
        mPaint.setColor(mCancel ? Color.RED : Color.rgb(0x4C, 0xD9, 0x64));
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), mPaint);
        if (progress < 1f) {
            postInvalidateOnAnimation();
        }
    }
}
