// Stand-in for com.bigkoo.convenientbanner (saiwu-bigkoo ConvenientBanner, not served by Maven):
// builds one banner page view and fills it with that page's item.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
