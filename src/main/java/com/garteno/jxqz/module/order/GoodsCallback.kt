/*
 * Lets DiffUtil match goods rows across list updates.
 */
package com.garteno.jxqz.module.order

import androidx.recyclerview.widget.DiffUtil

/**
 * 确认订单中一个店铺内商品的比对：同一商品（content_id）视为同一项，同一对象视为内容未变。
 */
class GoodsCallback : DiffUtil.ItemCallback<PrepareBean.OrderInfoBean.GoodsBean>() {

    override fun areItemsTheSame(
        oldItem: PrepareBean.OrderInfoBean.GoodsBean,
        newItem: PrepareBean.OrderInfoBean.GoodsBean
    ): Boolean {
        return oldItem.content_id == newItem.content_id
    }

    override fun areContentsTheSame(
        oldItem: PrepareBean.OrderInfoBean.GoodsBean,
        newItem: PrepareBean.OrderInfoBean.GoodsBean
    ): Boolean {
        // By reference: an equal new copy still counts as changed and rebinds, while edits made in
        // place to the old object go unseen.
        return oldItem === newItem
    }
}
