// Stand-in for com.bigkoo.pickerview (saiwu-bigkoo Android-PickerView, not served by Maven):
// told when a picker closes, with the picker that closed.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
