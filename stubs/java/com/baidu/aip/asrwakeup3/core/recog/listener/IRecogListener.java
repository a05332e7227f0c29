// Stand-in for the Baidu speech demo module's com.baidu.aip.asrwakeup3.core.recog.listener
// .IRecogListener (the Baidu ASR SDK is not available): the events the recognition stand-ins
// report. Recognition is never available, so only the error and exit events exist.
package com.baidu.aip.asrwakeup3.core.recog.listener;

public interface IRecogListener {

    /** Recognition ended with an error. */
    void onAsrFinishError(int errorCode, int subErrorCode, String descMessage);

    /** The recognizer stopped. */
    void onAsrExit();
}
