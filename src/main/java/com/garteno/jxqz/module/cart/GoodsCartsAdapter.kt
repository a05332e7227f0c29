/*
 * Shows the goods of one store group in the shopping cart, with list diffs computed by
 * GoodsDiffCallback. Each view holder binds one item through data binding and, in its click
 * listeners, sends every change to the shared ShopCartViewModel. The check handler allows goods of
 * only one goods_type to be selected together, and for type "7" only from one store, using
 * viewModel.selectedType and selectedStoreId as the shared selection. When a selection would break
 * that rule, a dialog asks for confirmation first. Quantity buttons call editGoodsNum1 and, once
 * the request succeeds, update the item and reload the cart with getCartsInfo.
 */
package com.garteno.jxqz.module.cart

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garteno.jxqz.databinding.ShopCartGoodsAdapterBinding
import com.garteno.jxqz.dialog.AutoDialog
import com.garteno.jxqz.module.good.NewGoodActivity
import com.garteno.jxqz.utils.ABAppUtil
import core.http.retrofit.HttpSubscriber

/**
 * parentPosition is the index of this store group in the parent list; every holder receives it so
 * that view model calls address the right group.
 */
class GoodsCartsAdapter(private val viewModel: ShopCartViewModel, val parentPosition: Int) :
    ListAdapter<ShopCartsBean.NormalBean.ListsBean, RecyclerView.ViewHolder>(GoodsDiffCallback()) {

    class StoreCartsViewHolder(
        private val binding: ShopCartGoodsAdapterBinding,
        private val viewModel: ShopCartViewModel,
        parentPosition: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set once per holder and read binding.cartGoodsBean at click time, so they
         * act on whichever item bind set most recently.
         */
        init {
            // Returning false leaves the long click unconsumed.
            binding.clGoods.setOnLongClickListener {
                false
            }
            binding.setCheckClick { v ->
                if (viewModel.selectedType?.value == null) {
                    viewModel.selectedType?.value = binding.cartGoodsBean?.goods_type
                    viewModel.selectedStoreId.value = binding.cartGoodsBean?.store_id
                    viewModel.checkStoreSelect(parentPosition)
                    viewModel.getCartsInfo()
                } else {
                    if (viewModel.selectedType?.value == binding.cartGoodsBean?.goods_type) {
                        // Goods of type "7" are further restricted to one store; a second item
                        // from the already selected store is checked directly.
                        if (viewModel.selectedType?.value == "7"){
                            if (binding.cartGoodsBean?.store_id == viewModel.selectedStoreId.value){
                                viewModel.checkStoreSelect(parentPosition)
                                viewModel.getCartsInfo()
                            }else{
                                // For a different store, confirming switches selectedStoreId and
                                // clears the other selections through checkedOtherDistGoods;
                                // cancelling unchecks the box so it matches the unchanged model.
                                val singleDialog = AlertDialog.Builder(binding.root.context)
                                    .setMessage("选择该店铺将取消其它店铺的勾选")
                                    .setTitle("即时配送需要单店铺结算")
                                    .setPositiveButton("确定") { _, _ ->
                                        viewModel.selectedStoreId.value = binding.cartGoodsBean?.store_id
                                        viewModel.checkedOtherDistGoods(adapterPosition, parentPosition)
                                        viewModel.checkStoreSelect(parentPosition)
                                    }
                                    .setNegativeButton("取消") { _, _ ->
                                        binding.cbCartGoods.isChecked = false
                                    }.create()
                                singleDialog.show()
                            }
                        }else{
                            viewModel.checkStoreSelect(parentPosition)
                            viewModel.getCartsInfo()
                        }
                    } else {
                        // The item's type differs from the selected type, so the user must confirm
                        // before checkedOtherDistGoods clears the other selections.
                        val dialog = AlertDialog.Builder(binding.root.context)
                            .setMessage("勾选此类型商品，将取消其它类型商品的勾选")
                            .setTitle("非同类型商品需分开结算")
                            .setPositiveButton("确定") { _, _ ->
                                viewModel.checkedOtherDistGoods(adapterPosition, parentPosition)
                                viewModel.checkStoreSelect(parentPosition)
                            }
                            .setNegativeButton("取消") { _, _ ->
                                binding.cbCartGoods.isChecked = false
                            }.create()
                        dialog.show()
                    }
                }
            }

            // Only types "1" and "2" open NewGoodActivity, with the ID passed under different
            // extra keys; any other type does nothing.
            binding.setDetailClick { v ->
                if ("1" == binding.cartGoodsBean?.goods_type) {
                    ABAppUtil.moveTo(binding.root.context, NewGoodActivity::class.java, "ID", binding.cartGoodsBean?.content_id)
                } else if ("2" == binding.cartGoodsBean?.goods_type) {
                    val intent = Intent(binding.root.context, NewGoodActivity::class.java)
                    intent.putExtra(NewGoodActivity.GOOD_ID, binding.cartGoodsBean?.content_id)
                    binding.root.context.startActivity(intent)
                }
            }

            binding.setLessClick { v ->
                val cartGoodsBean = binding.cartGoodsBean
                var tempNum = cartGoodsBean?.quantity?.toInt()
                // Quantity "3" sends 2; at "1" a message is shown instead, so this button never
                // requests less than 1.
                if (tempNum!! > 1) {
                    tempNum -= 1

                    // The bound bean and the label change only in onNext, after the server accepts
                    // the new quantity.
                    viewModel.editGoodsNum1(parentPosition,adapterPosition, tempNum, object : HttpSubscriber<String>() {
                        override fun onNext(t: String) {
                            binding.cartGoodsBean?.quantity = tempNum.toString()
                            viewModel.getCartsInfo()
                            binding.tvGoodsNum.text = binding.cartGoodsBean?.quantity
                        }
                    })
                } else {
                    AutoDialog(binding.root.context).setContent("购物车数量不能少于1").show()
                }
            }
            // No upper limit is checked here: quantity "4" sends 5.
            binding.setPlusClick { v ->
                var addNum: Int? = binding.cartGoodsBean?.quantity?.toInt()
                addNum = addNum!! + 1
                viewModel.editGoodsNum1(parentPosition,adapterPosition, addNum, object : HttpSubscriber<String>() {
                    override fun onNext(t: String) {
                        binding.cartGoodsBean?.quantity = "" + addNum
                        binding.tvGoodsNum.text = binding.cartGoodsBean?.quantity
                        viewModel.getCartsInfo()
                    }
                })

            }
        }

        fun bind(item: ShopCartsBean.NormalBean.ListsBean) {
            binding.apply {
                cartGoodsBean = item
                // Binding immediately, instead of on the next frame, keeps a recycled row from
                // briefly showing the previous item.
                executePendingBindings()
            }
        }

        /**
         * After returning early when cart data or normal is null, this sets store_check to true
         * only if every item in the group is selected; isAllCheck is set to true in every case.
         */
        private fun notifyParentAdapter(parentPosition: Int) {
            if (viewModel.cartsBean.value == null || viewModel.cartsBean.value!!.normal == null)
                return
            viewModel.cartsBean.value!!.normal!![parentPosition].store_check = true
            viewModel.isAllCheck.value = true
            viewModel.cartsBean.value!!.normal!![parentPosition].lists.forEach {
                if (!it.isSelect) {
                    viewModel.cartsBean.value!!.normal!![parentPosition].store_check = it.isSelect
                }
            }
        }
    }

    fun test() {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as StoreCartsViewHolder).bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return StoreCartsViewHolder(
            ShopCartGoodsAdapterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            viewModel,
            parentPosition
        )
    }

}
