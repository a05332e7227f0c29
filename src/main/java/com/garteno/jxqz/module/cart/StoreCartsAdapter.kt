/*
 * Shows a shopping cart grouped by store, with each row holding its own nested goods list, and
 * applies checkout selection rules when a store checkbox is clicked. The adapter creates one
 * holder per store row, and bind attaches a fresh GoodsCartsAdapter for that store's lists and
 * hooks up the shared spike countdown. Selection state lives in the shared ShopCartViewModel:
 * selectedType holds the goods type being checked out, and selectedStoreId holds the single store
 * allowed for goods type "7". Checking a store of another type, or a second type "7" store, opens
 * a confirmation dialog before the view model clears the other selections.
 */
package com.garteno.jxqz.module.cart

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garteno.jxqz.activity.GetVoucherActivity
import com.garteno.jxqz.databinding.ShopCartAdapterBinding
import com.garteno.jxqz.module.cart.ShopCartsBean.NormalBean
import com.garteno.jxqz.module.store.StoreAllActivity
import com.garteno.jxqz.utils.ABAppUtil

/**
 * The view model is passed to every holder, so all rows read and write the same selection state.
 */
class StoreCartsAdapter(private val viewModel: ShopCartViewModel) :
        ListAdapter<NormalBean, RecyclerView.ViewHolder>(PlantDiffCallback()) {

    class StoreCartsViewHolder(
            private val binding: ShopCartAdapterBinding,
            private val viewModel: ShopCartViewModel
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set in bind and used by the click handlers to redraw the goods list, so a click must not
         * arrive before the first bind.
         */
        private lateinit var adapter: GoodsCartsAdapter
        /**
         * Stops a recycled holder from registering another observeForever callback each time it is
         * bound again.
         */
        private var spikeObserved = false

        init {
            binding.setMakeUpClick {
                //去凑单
                ABAppUtil.moveTo(binding.root.context,StoreAllActivity::class.java,"store_id",binding.cartStoreBean?.store_id)
            }
            // The store's isStore_check is read as the new state after the click. While nothing is
            // selected, this store's goods type becomes the selected type, and for type "7" its
            // store id becomes the selected store.
            binding.setStoreCheckClick {
                    if (viewModel.selectedType.value == null) {
                        //当前未有选中的
                        viewModel.selectedType.value = binding.cartStoreBean?.goods_type
                        if ("7" == binding.cartStoreBean?.goods_type) {
                            //即时配送
                            viewModel.selectedStoreId.value = binding.cartStoreBean?.store_id
                        }
                        // Copies the store's check state onto each of its goods, so the nested
                        // list matches the store checkbox.
                        binding.cartStoreBean?.lists?.forEach {
                            it.isSelect = binding.cartStoreBean?.isStore_check!!
                        }

                    } else {
                        //当前有选中的
                        //判断当前和选中的是不是同一个类型
                        if (viewModel.selectedType.value == binding.cartStoreBean?.goods_type) {
                            //相同,直接更新数据
                            if ("7" == binding.cartStoreBean?.goods_type) {
                                //即时配送
                                if (viewModel.selectedStoreId.value == null) {
                                    //一个即时配送的门店都没选中
                                    viewModel.selectedStoreId.value = binding.cartStoreBean?.store_id
                                    binding.cartStoreBean?.lists?.forEach {
                                        it.isSelect = binding.cartStoreBean?.isStore_check!!
                                    }
                                } else {
                                    //选中时弹框
                                    if (binding.cartStoreBean?.isStore_check!!) {
                                        // A second type "7" store is being checked while another
                                        // is already selected, so the user must confirm before the
                                        // other stores are unchecked.
                                        val alertDialog = AlertDialog.Builder(binding.root.context)
                                                .setMessage("选择该店铺将取消其它店铺的勾选")
                                                .setTitle("即时配送需要单店铺结算")
                                                .setPositiveButton("确定") { p0, p1 ->
                                                    viewModel.selectedStoreId.value =
                                                            binding.cartStoreBean?.store_id
                                                    // Uses adapterPosition as read when the button is
                                                    // pressed, so the view model gets this row's current
                                                    // position.
                                                    viewModel.checkedOtherDistStore(
                                                            adapterPosition
                                                    )
                                                    // The refresh at the end of the click handler has
                                                    // already run by the time the dialog closes, so the
                                                    // goods list is redrawn again after the view model
                                                    // changes.
                                                    adapter.notifyDataSetChanged()
                                                }
                                                .setNegativeButton("取消") { p0, p1 ->
                                                    binding.cbStore.isChecked = false
                                                }
                                        alertDialog.create().show()
                                    } else {
                                        // Unchecking a type "7" store frees the single-store slot
                                        // for another type "7" store.
                                        viewModel.selectedStoreId.value = null
                                        binding.cartStoreBean?.lists?.forEach {
                                            it.isSelect = binding.cartStoreBean?.isStore_check!!
                                        }
                                    }
                                }
                            } else {
                                // For any type other than "7", selectedStoreId is cleared, so the
                                // one-store limit applies only to type "7" goods.
                                viewModel.selectedStoreId.value = null
                                binding.cartStoreBean?.lists?.forEach {
                                    it.isSelect = binding.cartStoreBean?.isStore_check!!
                                }
                            }
                        } else {
                            //不同,弹框
                            val alertDialog = AlertDialog.Builder(binding.root.context)
                                    .setMessage("勾选此类型商品，将取消其它类型商品的勾选")
                                    .setTitle("非同类型商品需分开结算")
                                    .setPositiveButton("确定") { p0, p1 ->

                                        viewModel.checkedOtherTypeStore(
                                                adapterPosition,
                                                binding.cartStoreBean?.goods_type
                                        )

                                    }
                                    .setNegativeButton("取消") { p0, p1 ->
                                        binding.cbStore.isChecked = false
                                    }
                            // On cancel the checkbox is unchecked again, and the earlier selection
                            // stays as it was.
                            alertDialog.create().show()
                        }
                    }
                // These three calls run right after the click, before any dialog shown above is
                // answered.
                viewModel.getCartsInfo()
                viewModel.checkAllSelect()
                adapter.notifyDataSetChanged()
            }
            binding.setCouponClick {
                //领券
                ABAppUtil.moveTo(binding.root.context,GetVoucherActivity::class.java,"store_id",binding.cartStoreBean?.store_id)
            }
        }

        fun bind(item: NormalBean) {
            // A new goods adapter is made on each bind and tied to this row's position, so a
            // recycled holder shows only the new store's goods.
            adapter = GoodsCartsAdapter(viewModel,adapterPosition)
            binding.cartStoreBean = item
            binding.rvCartsGoods.adapter = adapter
            val cartStoreBean = binding.cartStoreBean
            adapter.submitList(cartStoreBean?.lists)
            if (!spikeObserved) {
                spikeObserved = true
                viewModel.spikeTime.observeForever {
                    // Compares the text first, so the view is set only when the countdown string
                    // has changed.
                    if (binding.tvSpikeTime.text != "秒杀 距离活动结束 $it") {
                        binding.tvSpikeTime.text = "秒杀 距离活动结束 $it"
                    }
                }
            }
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ShopCartAdapterBinding.inflate(LayoutInflater.from(parent.context),parent, false)
        return StoreCartsViewHolder(binding,viewModel)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The cast holds because onCreateViewHolder only ever creates StoreCartsViewHolder.
        val storeCartsViewHolder = holder as StoreCartsViewHolder
        storeCartsViewHolder.bind(item)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }
}
