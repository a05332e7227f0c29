// Stand-in for the Baidu speech demo module's MessageStatusRecogListener: turns recognition
// events into messages for the given handler (what = STATUS_*, obj = description).
package com.baidu.aip.asrwakeup3.core.recog.listener;

import android.os.Handler;

public class MessageStatusRecogListener implements IRecogListener {

    public static final int STATUS_FINISHED_ERROR = 6001;
    public static final int STATUS_EXIT = 6002;

    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage) {
        send(STATUS_FINISHED_ERROR, "识别错误，错误码：" + errorCode + "，" + subErrorCode + "，" + descMessage);
    }

    @Override
    public void onAsrExit() {
        send(STATUS_EXIT, "识别引擎结束并空闲中");
    }

    private void send(int what, String text) {
        if (handler != null) {
            handler.obtainMessage(what, text).sendToTarget();
        }
    }
}
