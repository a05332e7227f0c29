/*
 * Data binding attribute adapters for cart layouts: a rounded image loaded from a URL, visibility
 * taken from a boolean, and time text.
 */
package com.garteno.jxqz.module.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.garteno.jxqz.utils.ImageLoader
import com.garteno.jxqz.utils.Tools

@BindingAdapter(value = ["imageFromUrl"])
fun bindImageFromUrl(view: ImageView, imageUrl: String?) {
    // A null or empty URL leaves the current image unchanged.
    if (!imageUrl.isNullOrEmpty()) {
        ImageLoader.displayRImage(imageUrl, view, Tools.dp2px(5f))
    }
}

@BindingAdapter(value = ["isGone"])
fun bindIsGone(view: View, isGone: Boolean?) {
    // A null value is treated as true, so the view is hidden.
    if (isGone == null || isGone) {
        view.visibility = View.GONE
    } else {
        view.visibility = View.VISIBLE
    }
}

@BindingAdapter(value = ["time"])
fun bindTime(view: TextView, time: Long) {
    view.text = ""
}
