/*
 * Lets DiffUtil match store rows across list updates.
 */
package com.garteno.jxqz.module.order

import androidx.recyclerview.widget.DiffUtil

/**
 * 确认订单中店铺的比对：同一店铺（store_id）视为同一项，同一对象视为内容未变
 * （优惠券、配送时间、备注由 ViewModel 在原对象上修改并自行通知刷新）。
 */
class StoreCallback : DiffUtil.ItemCallback<PrepareBean.OrderInfoBean>() {

    override fun areItemsTheSame(
        oldItem: PrepareBean.OrderInfoBean,
        newItem: PrepareBean.OrderInfoBean
    ): Boolean {
        // Kotlin == calls equals and is null-safe, so two stores whose store_id are both null
        // count as the same item.
        return oldItem.store_id == newItem.store_id
    }

    override fun areContentsTheSame(
        oldItem: PrepareBean.OrderInfoBean,
        newItem: PrepareBean.OrderInfoBean
    ): Boolean {
        return oldItem === newItem
    }
}
