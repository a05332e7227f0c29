// Stand-in for the vise xsnow library's com.vise.xsnow.http.callback.UCallback: upload progress
// (bytes sent, bytes in all, percent 0-100) and upload failure, on the main thread.
package com.vise.xsnow.http.callback;

public interface UCallback {

    void onProgress(long currentLength, long totalLength, float percent);

    void onFail(int errCode, String errMsg);
}
