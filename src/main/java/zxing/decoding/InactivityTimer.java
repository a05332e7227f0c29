/*
 * Finishes the given activity on its UI thread once five minutes pass with no call to onActivity.
 * Each call cancels the pending task and schedules a new one, and shutdown stops the single
 * scheduler thread for good.
 */
package zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanner screen after five minutes without a scan, so the camera does not stay on.
 * Each onActivity() starts the five minutes again.
 */
public class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Activity activity;
    private ScheduledFuture<?> pending;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public synchronized void onActivity() {
        cancel();
        // After shutdown the executor would reject new tasks, so no timer is scheduled then.
        if (!executor.isShutdown()) {
            pending = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                            }
                        });
                    }
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void cancel() {
        if (pending != null) {
            // Passing true also interrupts the task if it is already running.
            pending.cancel(true);
            pending = null;
        }
    }

    public synchronized void shutdown() {
        cancel();
        executor.shutdownNow();
    }
}
