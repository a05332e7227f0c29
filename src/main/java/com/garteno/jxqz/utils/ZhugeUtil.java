package com.garteno.jxqz.utils;

import com.garteno.jxqz.base.JxqzApplication;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 诸葛统计的事件上报，SDK 未初始化时不上报。
 */
public class ZhugeUtil {

    public static void trackSamppleEvent(String eventName) {
        if (!JxqzApplication.zhugeInit || JxqzApplication.getInstance() == null) {
            return;
        }
        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), eventName);
    }
}
