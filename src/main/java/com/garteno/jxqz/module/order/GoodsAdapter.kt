/*
 * Shows the goods of one store in a RecyclerView. ListAdapter diffs each submitted list with
 * GoodsCallback. onCreateViewHolder inflates a data-bound row for each holder, and
 * onBindViewHolder passes the item at the position to bind, which sets the row's goodsBean
 * variable.
 */
package com.garteno.jxqz.module.order

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garteno.jxqz.databinding.SureOrderGoodsAdapterBinding

class GoodsAdapter :
    ListAdapter<PrepareBean.OrderInfoBean.GoodsBean, RecyclerView.ViewHolder>(GoodsCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SureOrderStoreViewHolder(
            SureOrderGoodsAdapterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    class SureOrderStoreViewHolder constructor(
        private val binding: SureOrderGoodsAdapterBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PrepareBean.OrderInfoBean.GoodsBean) {
            binding.goodsBean = item
            // Runs the binding now rather than on the next frame, so the row shows the new item's
            // data before it is measured.
            binding.executePendingBindings()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as SureOrderStoreViewHolder).bind(item)
    }
}
