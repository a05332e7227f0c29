// Stand-in for the Baidu speech demo module's ChainRecogListener: passes each recognition event
// on to every added listener.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import java.util.ArrayList;
import java.util.List;

public class ChainRecogListener implements IRecogListener {

    private final List<IRecogListener> listeners = new ArrayList<>();

    public void addListener(IRecogListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage) {
        for (IRecogListener listener : new ArrayList<>(listeners)) {
            listener.onAsrFinishError(errorCode, subErrorCode, descMessage);
        }
    }

    @Override
    public void onAsrExit() {
        for (IRecogListener listener : new ArrayList<>(listeners)) {
            listener.onAsrExit();
        }
    }
}
