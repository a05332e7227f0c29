/*
 * Binds each search result into one list row. fillData hands every item to bindGoodsItem, which
 * writes the title, distance, sales and both prices into their text views behind fixed label or
 * currency prefixes. It then strikes through the market price, sets the rating bar and loads the
 * item's image through ImageLoader. setItemChildListener registers the R.id.content child, so
 * child-click callbacks fire for taps on that view.
 */
package com.garteno.jxqz.module.wza

import android.graphics.Paint
import android.widget.RatingBar

import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper

import com.garteno.jxqz.R
import com.garteno.jxqz.utils.ImageLoader

class WzaSearchAdapter(rv: RecyclerView, layoutId: Int) :
    BGARecyclerViewAdapter<WzaSearchResultBean>(rv, layoutId) {
    override fun fillData(helper: BGAViewHolderHelper?, i: Int, t: WzaSearchResultBean?) {
        bindGoodsItem(helper, i, t)
    }

    override fun setItemChildListener(helper: BGAViewHolderHelper, viewType: Int) {
        super.setItemChildListener(helper, viewType)
        // Child clicks reach the adapter's item-child click listener only for views registered
        // here.
        helper.setItemChildClickListener(R.id.content)
    }

    protected fun bindGoodsItem(helper: BGAViewHolderHelper?, i: Int, bean: WzaSearchResultBean?) {
        helper?.setText(R.id.tv_goods_name, bean?.title)
        helper?.setText(R.id.tv_goods_distance, "距离：" + bean?.distance)
        helper?.setText(R.id.tv_goods_sale, "已售：" + bean?.sales_volume)
        helper?.setText(R.id.tv_price, "￥" + bean?.price)
        helper?.setText(R.id.tv_goods_price_market, "￥" + bean?.price_market)
        // Adds the strike-through flag to the flags already set on this view.
        helper?.getTextView(R.id.tv_goods_price_market)?.let {
            it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        helper?.getView<RatingBar>(R.id.item_goods_rating_bar)?.let {
            val ratingBar = it
            // rank_average is stored as a String, so it must parse as a number before the rating
            // bar can take it.
            ratingBar.rating = bean?.rank_average?.toFloat()!!
        }

        ImageLoader.displayImage(bean!!.image, helper?.getImageView(R.id.iv_goods_icon))
    }
}
