// Stand-in for cn.finalteam.toolsfinal.CountDownTimer (pengjianbo toolsfinal, not served by Maven): counts down on
// the main thread, calling onTick every interval and onFinish at the end; it may be started again from onFinish,
// and cancel() stops it.
package cn.finalteam.toolsfinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Ticks and finishes on the main looper, whatever thread creates the timer. Each start() or
 * cancel() bumps mGeneration and clears queued callbacks, so a stale run stops. Unlike Android's
 * CountDownTimer, a non-positive duration has onFinish posted rather than called inside start().
 */
public abstract class CountDownTimer {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private int mGeneration;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized CountDownTimer start() {
        final int generation = ++mGeneration;
        mHandler.removeCallbacksAndMessages(null);
        if (mMillisInFuture <= 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (generation == mGeneration) {
                        onFinish();
                    }
                }
            });
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (CountDownTimer.this) {
                    if (generation != mGeneration) {
                        return;
                    }
                }
                long left = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    onFinish();
                    return;
                }
                long tickStart = SystemClock.elapsedRealtime();
                onTick(left);
                if (generation != mGeneration) {
                    return;
                }
                long delay = Math.min(left, mCountdownInterval) - (SystemClock.elapsedRealtime() - tickStart);
                while (delay < 0 && mCountdownInterval > 0) {
                    delay += mCountdownInterval;
                }
                mHandler.postDelayed(this, delay);
            }
        });
        return this;
    }

    public final synchronized void cancel() {
        mGeneration++;
        mHandler.removeCallbacksAndMessages(null);
    }
}
