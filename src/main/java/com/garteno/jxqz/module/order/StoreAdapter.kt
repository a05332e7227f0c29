/*
 * Shows one card per store on the order confirmation list, each with its own nested goods list.
 * Each card opens popups for choosing a coupon and a delivery time, and a dialog for editing a
 * remark. Choices are written straight into the bound PrepareBean.OrderInfoBean and copied into
 * the card's text views by hand. A coupon choice also makes the shared SureOrderViewModel
 * recalculate the price.
 */
package com.garteno.jxqz.module.order

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garteno.jxqz.R
import com.garteno.jxqz.adapter.AdapterSendDate
import com.garteno.jxqz.adapter.AdapterSendTime
import com.garteno.jxqz.databinding.SureOrderStoreAdapterBinding
import com.example.zhouwei.library.CustomPopWindow

/**
 * The view model is handed to every holder so that a coupon choice can trigger calculatePrice().
 */
class StoreAdapter constructor(val viewModel: SureOrderViewModel) :
    ListAdapter<PrepareBean.OrderInfoBean, RecyclerView.ViewHolder>(StoreCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SureOrderStoreViewHolder(
            SureOrderStoreAdapterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),viewModel
        )
    }

    class SureOrderStoreViewHolder constructor(
        private val binding: SureOrderStoreAdapterBinding,viewModel: SureOrderViewModel
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Each holder gets its own recycled view pool, so goods rows are not shared between
            // the nested lists of different store cards.
            binding.rvGoods.setRecycledViewPool(RecyclerView.RecycledViewPool())

            binding.couponClick = View.OnClickListener {
                when {
                    // With no coupon list nothing opens, and an empty list also falls through
                    // without a popup.
                    binding.storeBean?.coupons == null -> return@OnClickListener
                    binding.storeBean?.coupons?.size!! > 0 -> showCoupons(viewModel)
                }
            }
            binding.markClick = View.OnClickListener {
                val item = LayoutInflater.from(binding.root.context)
                    .inflate(R.layout.sure_order_remark, null)
                val editText = item.findViewById<EditText>(R.id.et_remark)
                // The dialog starts with the current remark. Confirming writes it back to the bean
                // and sets the text view directly. Cancelling leaves both as they were.
                editText.setText(binding.storeBean?.remark)
                val dialog = AlertDialog.Builder(binding.root.context).setTitle("备注").setView(item)
                    .setNegativeButton("取消") { _, _ -> }
                    .setPositiveButton("确定") { _, _ ->
                        binding.storeBean?.remark = editText.text.toString()
                        // The remark text is placed after five full-width spaces.
                        binding.tvOrderMark.text = "　　　　　" + editText.text
                    }.create()
                dialog.show()
            }

            binding.sendClick = View.OnClickListener {
                // Any other send_type, including null, opens the time picker.
                when (binding.storeBean?.send_type) {
                    "普通配送" -> return@OnClickListener
                    else -> showSendTimePop()
                }
            }
        }

        /**
         * Set on every bind, so it always refers to the goods adapter of the store that is bound
         * now.
         */
        private lateinit var adapter: GoodsAdapter

        private fun showSendTimePop() {
            val view = LayoutInflater.from(binding.root.context).inflate(R.layout.pop_send_time, null)
            val imageClose = view.findViewById<ImageView>(R.id.iv_close)
            val rvDate = view.findViewById<RecyclerView>(R.id.rv_date)
            rvDate.layoutManager = LinearLayoutManager(binding.root.context)
            val rvTime = view.findViewById<RecyclerView>(R.id.rv_time)
            rvTime.layoutManager = LinearLayoutManager(binding.root.context)
            val dateAdapter = AdapterSendDate(rvDate, R.layout.adapter_send_date)
            val timeAdapter = AdapterSendTime(rvTime, R.layout.adapter_send_time)
            rvDate.adapter = dateAdapter
            rvTime.adapter = timeAdapter
            // Reading index 0 requires days7 to have at least one entry. dateStr starts at the
            // first day and is captured by both click listeners below.
            var dateStr = binding.storeBean!!.days7[0]?.date ?: ""
            dateAdapter.setData(binding.storeBean?.days7)
            timeAdapter.setData(binding.storeBean!!.days7[0]?.times)
            var windows: CustomPopWindow = CustomPopWindow.PopupWindowBuilder(binding.root.context)
                .setView(view).enableBackgroundDark(true).setBgDarkAlpha(.5f)//控制亮度
                .size(-1, -2).setAnimationStyle(R.style.SelectPicture).create()
            imageClose.setOnClickListener { windows.dissmiss() }
            // Tapping "即时配送" stores that text alone. Any other time is stored as the current
            // dateStr, a space, then the time. For date D and time T this gives "D T".
            timeAdapter.setOnItemChildClickListener { _, _, position ->
                when (val item = timeAdapter.data[position]) {
                    "即时配送" -> binding.storeBean?.send_type = item
                    else -> binding.storeBean?.send_type = "$dateStr $item"
                }
                binding.tvSendType.text = binding.storeBean?.send_type
                windows.dissmiss()
            }
            dateAdapter.setOnItemChildClickListener { _, _, position ->
                val currentPosition = position
                // Changing the day updates dateStr for later time taps and loads that day's times.
                dateStr = dateAdapter.data[position].date
                timeAdapter.setData(dateAdapter.data[position].times)
                // Exactly one entry is left selected. For three days and a tap on position 1, the
                // flags become false, true, false. notifyDataSetChanged then redraws every row.
                for (i in 0 until dateAdapter.data.size) {
                    dateAdapter.data[i].select = i == currentPosition
                }
                dateAdapter.notifyDataSetChanged()
            }
            // rvGoods only supplies the window token. The popup is placed at the bottom of the
            // screen.
            windows.showAtLocation(binding.rvGoods, Gravity.BOTTOM, 0, 0)
        }

        fun bind(item: PrepareBean.OrderInfoBean) {
            // A new GoodsAdapter is created for each bind, so the nested list starts fresh for
            // each store.
            adapter = GoodsAdapter()
            binding.storeBean = item
            binding.rvGoods.adapter = adapter
            // Nested scrolling is turned off so that the outer list handles scrolling.
            binding.rvGoods.isNestedScrollingEnabled = false
            adapter.submitList(binding.storeBean?.goods)
            binding.executePendingBindings()

        }

        private fun showCoupons(viewModel: SureOrderViewModel) {
            val item = LayoutInflater.from(binding.root.context)
                .inflate(R.layout.pop_oil_coupons, null)
            val rvCoupons = item.findViewById<RecyclerView>(R.id.rv_popup_coupons)
            rvCoupons.layoutManager = LinearLayoutManager(binding.root.context)
            val imageClose = item.findViewById<ImageView>(R.id.iv_close)
            val adapter = OrderCouponAdapter(rvCoupons, R.layout.adapter_pop_oil_coupons)
            rvCoupons.adapter = adapter
            adapter.setData(binding.storeBean?.coupons)
            val windows = CustomPopWindow.PopupWindowBuilder(binding.root.context)
                .setView(item).enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.6f) //控制亮度
                .size(-1, -2)
                .create()
            windows.showAtLocation(binding.rvGoods, Gravity.BOTTOM, 0, 0)
            imageClose.setOnClickListener {
                windows.dissmiss()
            }
            // Only taps on the tv_user child select a coupon. Other child clicks are ignored.
            adapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.tv_user) {
                    binding.storeBean?.coupon = adapter.getItem(position)
                    binding.storeBean?.coupon_id = adapter.getItem(position).log_id
                    // The price is recalculated after coupon and coupon_id are set. coupon_s is
                    // read only after that.
                    viewModel.calculatePrice()
                    binding.tvStorePreferential.text = binding.storeBean?.coupon_s
                    windows.dissmiss()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as SureOrderStoreViewHolder).bind(item)

    }
}
