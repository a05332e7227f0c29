/*
 * Shared clock that holds a time in milliseconds and adds 1000 to it every second on a Handler
 * loop. setSystemTime seeds it in seconds, getSystemTimer starts the loop once, destoryThread
 * stops it, and isStart reports a running loop with a seeded time.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 系统时钟
 */
public class MyTimer {

    private Handler mHandler;

    private Runnable runnable;

    private long systemTime; //毫秒值

    private static MyTimer myTimer;

    private Context mContext;

    private MyTimer() {
    }

    public static MyTimer getIntence() {
        if (myTimer == null) {
            myTimer = new MyTimer();
        }
        return myTimer;
    }

    public synchronized void TimerThread() {
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                systemTime += 1000; // 递增1秒
                if (mHandler != null) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        // The direct run adds the first second at once and schedules the rest. new Handler() binds
        // to the calling thread's Looper, so this must be called on a thread that has one.
        runnable.run();
    }

    public long getSystemTime() {
        return systemTime;
    }

    public synchronized void setSystemTime(long systemTime) {
        // Input is in seconds, e.g. 5 becomes 5000 ms.
        this.systemTime = systemTime * 1000;
    }

    /**
     * 停止循环计时器
     */
    public void destoryThread() {
        if (mHandler != null) {
            try {
                mHandler.removeCallbacks(runnable);
                // Clearing the handler stops a pending run from posting again and lets the next
                // getSystemTimer start a fresh loop.
                mHandler = null;
                mContext = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断计数器是否开启  开启则为true
     */
    public boolean isStart() {
        return mHandler != null && systemTime > 1466265599000L;
    }

    public void getSystemTimer(Context context) { //考虑到多线程 或是多次调用
        mContext = context;
        if (mHandler == null) {
            TimerThread();
        }
    }
}
