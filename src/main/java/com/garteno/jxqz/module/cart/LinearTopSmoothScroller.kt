/*
 * A smooth scroller that aligns the target item with the top of the list.
 */
package com.garteno.jxqz.module.cart

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class LinearTopSmoothScroller(context: Context) :
    LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

}
