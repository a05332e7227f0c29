/*
 * Lets DiffUtil match store rows by store_id together with goods_type, so one store listed in two
 * goods groups stays two separate rows. Content counts as unchanged only for the identical object,
 * and Kotlin == counts two null ids or types as equal.
 */
package com.garteno.jxqz.module.cart

import androidx.recyclerview.widget.DiffUtil

/**
 * 购物车店铺的比对：同一店铺在普通、秒杀、即时配送中各成一项，所以按店铺 id 加商品类型区分。
 * 同一对象视为内容未变（选中状态由 ViewModel 在原对象上修改并自行通知刷新）。
 */
class PlantDiffCallback : DiffUtil.ItemCallback<ShopCartsBean.NormalBean>() {

    override fun areItemsTheSame(
        oldItem: ShopCartsBean.NormalBean,
        newItem: ShopCartsBean.NormalBean
    ): Boolean {
        return oldItem.store_id == newItem.store_id && oldItem.goods_type == newItem.goods_type
    }

    override fun areContentsTheSame(
        oldItem: ShopCartsBean.NormalBean,
        newItem: ShopCartsBean.NormalBean
    ): Boolean {
        return oldItem === newItem
    }
}
