/*
 * Lets DiffUtil match cart goods rows by cart_id. A row counts as unchanged only when the very
 * same object comes back, so a new object with equal fields is still rebound, while changes made
 * in place on the same object are not detected here.
 */
package com.garteno.jxqz.module.cart

import androidx.recyclerview.widget.DiffUtil

/**
 * 店铺内购物车商品的比对：同一购物车记录（cart_id）视为同一项，同一对象视为内容未变。
 * 商品的选中状态和数量由 ViewModel 在原对象上修改并自行通知刷新。
 */
class GoodsDiffCallback : DiffUtil.ItemCallback<ShopCartsBean.NormalBean.ListsBean>() {

    override fun areItemsTheSame(
        oldItem: ShopCartsBean.NormalBean.ListsBean,
        newItem: ShopCartsBean.NormalBean.ListsBean
    ): Boolean {
        return oldItem.cart_id == newItem.cart_id
    }

    override fun areContentsTheSame(
        oldItem: ShopCartsBean.NormalBean.ListsBean,
        newItem: ShopCartsBean.NormalBean.ListsBean
    ): Boolean {
        return oldItem === newItem
    }
}
