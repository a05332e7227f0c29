/*
 * Shows the shopping cart. Each time the fragment resumes or is shown again, it loads cart JSON
 * and merges the normal, seckill and dist store groups into one `all` list, tagged with goods type
 * "1", "2" or "7". That list goes into ShopCartViewModel, whose LiveData drive the
 * StoreCartsAdapter and the bound total, count and coupon views. Select-all works within one goods
 * type at a time, and a dialog picks the type when several are present. Checkout reads the view
 * model's cartsId and selectedType: type "7" opens NewCarSureOrderActivity with the selected dist
 * items, and any other type opens SureActivity.
 */
package com.garteno.jxqz.module.cart

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.collection.ArraySet
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.garteno.jxqz.R
import com.garteno.jxqz.activity.NewCarSureOrderActivity
import com.garteno.jxqz.base.BaseFragment
import com.garteno.jxqz.databinding.ShopCartFragmentBinding
import com.garteno.jxqz.dialog.AutoDialog
import com.garteno.jxqz.http.bean.ShoppingCartCartBean
import com.garteno.jxqz.module.order.SureActivity
import com.garteno.jxqz.utils.ABAppUtil
import com.garteno.jxqz.utils.ToastUtils
import core.http.retrofit.HttpSubscriber
import core.util.JsonUtil

class ShopCartFragment : BaseFragment() {
    companion object {
        fun newInstance() = ShopCartFragment()
    }

    private lateinit var binding: ShopCartFragmentBinding

    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Built through ShopCartViewModelFactory with this fragment. The same instance is handed to
     * the adapter, so the list rows and this screen share selection state.
     */
    internal val viewModel by viewModels<ShopCartViewModel> { ShopCartViewModelFactory(this) }
    /**
     * Read only once, in subscribeUI during onCreateView, so it must be set before the view is
     * created to hide the header back button.
     */
    @JvmField
    var isHome: Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored inside apply so subscribeUI and the dialog callbacks can reach it
        // after the root view is returned.
        val view = ShopCartFragmentBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
        val adapter = StoreCartsAdapter(viewModel)
        // Without a context the bare view is returned, and the list, layout manager and observers
        // are not set up.
        context ?: return view
        linearLayoutManager = LinearLayoutManager(activity)
        binding.rvAccountNumber.run {
            layoutManager = linearLayoutManager
        }
        binding.rvAccountNumber.apply {
            setAdapter(adapter)
        }
        // Runs last because the observers use binding, adapter and linearLayoutManager, which must
        // already be assigned.
        subscribeUI(adapter)
        return view
    }

    /**
     * Copies only the checked items of the selected dist store into new ShoppingCartCartBean
     * objects, carrying cart_id, name, image_default, price and quantity. If no store is selected
     * it returns an empty list.
     */
    private fun distBean(): List<ShoppingCartCartBean> {
        val list = arrayListOf<ShoppingCartCartBean>()
        viewModel.selectedDistBean.value?.lists?.forEach {
            if (it.isSelect) {
                val shoppingCartCartBean = ShoppingCartCartBean()
                shoppingCartCartBean.cart_id = it.cart_id
                shoppingCartCartBean.name = it.name
                shoppingCartCartBean.image_default = it.image_default
                shoppingCartCartBean.price = it.price
                shoppingCartCartBean.quantity = it.quantity
                list.add(shoppingCartCartBean)
            }
        }
        return list
    }

    /**
     * Smooth-scrolls the list through linearLayoutManager to the position pushed by the view
     * model's showPosition.
     */
    private fun scrollItemToTop(position: Int) {
        val topSmoothScroller = LinearTopSmoothScroller(requireActivity()).apply {
            targetPosition = position
        }
        linearLayoutManager.startSmoothScroll(topSmoothScroller)
    }

    private fun subscribeUI(adapter: StoreCartsAdapter) {
        //去除头布局的返回键
        if (isHome) {
            binding.headBack.visibility = View.GONE
        }
        binding.back = View.OnClickListener { activity?.finish() }
        binding.sureClick = View.OnClickListener {
            // An empty cartsId means nothing is selected, so a dialog is shown instead of leaving
            // the screen.
            if (viewModel.cartsId.value != "") {
                // Dist goods ("7") go to a different confirm page that needs the full item list,
                // totals and store info. Other types pass only cart ids and order type.
                if (viewModel.selectedType.value != "7") {
                    ABAppUtil.moveTo(
                        activity,
                        SureActivity::class.java,
                        "carts_id",
                        viewModel.cartsId.value,
                        "order_type",
                        viewModel.selectedType.value
                    )
                } else {
                    val intent = Intent(activity, NewCarSureOrderActivity::class.java)
                    intent.putExtra("Type", 1);
                    intent.putExtra("tag", "car");
                    intent.putExtra("good_type", "7")
                    intent.putExtra("isRongXin", viewModel.cartsRX.value)
                    // The cast holds because distBean builds its result with arrayListOf.
                    intent.putParcelableArrayListExtra("commedity", distBean() as ArrayList)
                    intent.putExtra("totalPrice", viewModel.cartsPrice.value)
                    intent.putExtra("store_name", viewModel.selectedDistBean.value?.store_name)
                    intent.putExtra("store_id", viewModel.selectedDistBean.value?.store_id)
                    intent.putExtra("content_id", viewModel.cartsId.value)
                    startActivity(intent)
                }

            } else {
                AutoDialog(activity).setContent("还没有选择商品").show()
            }
        }
        viewModel.selectedType.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        viewModel.cartsNum.observe(viewLifecycleOwner) {
            binding.goodsNum = it
        }
        viewModel.cartsPrice.observe(viewLifecycleOwner) {
            binding.priceAll = it
        }
        viewModel.cartsRX.observe(viewLifecycleOwner) {
            binding.rxAll = "融信立减共${it}元"
        }
        // getCarsData fills types before it sets cartsBean, so types is non-null when this runs
        // from that path. Each new list clears the select-all box.
        viewModel.cartsBean.observe(viewLifecycleOwner) { data ->
            binding.shop = data
            if (viewModel.types.value!!.size > 0) {
                binding.clSettlement.visibility = View.VISIBLE
            }

            adapter.submitList(data.all)
            binding.checkAll = false
        }
        viewModel.changePosition.observe(viewLifecycleOwner) {
            adapter.notifyItemChanged(it)
        }
        viewModel.isAllCheck.observe(viewLifecycleOwner) {
            binding.checkAll = it
        }
        viewModel.showPosition.observe(viewLifecycleOwner) {
            scrollItemToTop(it)
        }
        viewModel.couponTips.observe(viewLifecycleOwner) {
            if (it == "") {
                binding.clCouponTips.visibility = View.GONE
            } else {
                binding.clCouponTips.visibility = View.VISIBLE
                binding.tvCouponTips.text = it
            }
        }
        // Counts the non-empty type codes. For example, types {"1","7"} gives two codes and opens
        // the type dialog, while {"1",""} gives one code, "1", and selects all normal goods. With
        // no codes, nothing happens.
        binding.allCheckClick = View.OnClickListener {
            val list = arrayListOf<String>()
            viewModel.types.value?.forEach {
                if (it != "")
                    list.add(it)
            }
            if (list.size > 1) {
                showSelectDialog(adapter)
            } else {
                if (list.size == 1) {
                    //仅有一种商品类型
                    if (list[0] == "7") {
                        ToastUtils.showToast("即时配送商品只支持单店铺结算")
                        binding.cbAll.isChecked = false
                    } else {
                        // The selected type is set first, then checkAll receives the binding's
                        // current checkAll value.
                        viewModel.selectedType.value = list[0]
                        viewModel.checkAll(binding.checkAll)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        binding.tvDelete.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setMessage("您真的要从购物车删除该商品吗？")
                .setTitle("删除")
                .setNegativeButton("取消") { dialog, which ->
                }
                .setPositiveButton("确定") { dialog, which ->
                    viewModel.deleteCarts(object : HttpSubscriber<String>() {
                        // After the server call succeeds, this runs the view model's no-argument
                        // deleteCarts, recomputes totals with getCartsInfo, and redraws every row.
                        override fun onNext(t: String) {
                            cancelLoadingDialog()
                            viewModel.deleteCarts()
                            viewModel.getCartsInfo()
                            adapter.notifyDataSetChanged()
                        }
                    })
                }
                .create().show()

        }
    }

    /**
     * Builds a radio dialog with one option per type code present in types ("1", "2", "7").
     * selectType is captured by the check listener and read when the user confirms. Confirming
     * with no choice, or cancelling, clears the select-all box.
     */
    private fun showSelectDialog(adapter: StoreCartsAdapter) {
        var selectType = ""
        val view = LayoutInflater.from(activity).inflate(R.layout.all_check_type, null)
        val rg = view.findViewById<RadioGroup>(R.id.rg)
        val rb1 = view.findViewById<RadioButton>(R.id.rb1)
        val rb2 = view.findViewById<RadioButton>(R.id.rb2)
        val rb3 = view.findViewById<RadioButton>(R.id.rb3)
        if (viewModel.types.value!!.contains("1"))
            rb1.visibility = View.VISIBLE
        if (viewModel.types.value!!.contains("2"))
            rb2.visibility = View.VISIBLE
        if (viewModel.types.value!!.contains("7"))
            rb3.visibility = View.VISIBLE
        rg.setOnCheckedChangeListener { group, checkedId ->
            val selectRadioButton = view.findViewById<RadioButton>(checkedId)
            if (selectRadioButton == rb1) {
                selectType = "1"
            }
            if (selectRadioButton == rb2) {
                selectType = "2"
            }
            if (selectRadioButton == rb3) {
                selectType = "7"
            }
        }
        AlertDialog.Builder(activity)
            .setTitle("请分开结算以下商品").setView(view)
            .setPositiveButton("确定") { dialog, which ->
                if (selectType != "") {
                    viewModel.checkAllType(selectType)
                    adapter.notifyDataSetChanged()
                } else {
                    ToastUtils.showToast("至少选中一种商品类型")
                    binding.checkAll = false
                }
            }.setNegativeButton("取消") { dialog, which ->
                binding.checkAll = false
            }.create().show()
    }

    override fun onDestroy() {
        // Passes -1 to the same seckill timer method that getCarsData starts with a real
        // countdown.
        viewModel.startSpikeTime(-1)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A reload happens only when the fragment becomes visible. This also runs from onResume.
        if (!hidden) {
            getCarsData()
            viewModel.getPlatFormCoupon()
        }
    }

    /**
     * Parses the cart JSON, resets types, and tags and appends each group kind to model.all. It
     * then publishes the model and recomputes totals.
     */
    private fun getCarsData() {
        viewModel.getBean(object : HttpSubscriber<String>() {
            override fun onNext(t: String) {
                val model = JsonUtil.getModel(t, ShopCartsBean::class.java)
                model?.all = ArrayList()
                // A fresh set on every load. Because it is a set, repeated "" placeholders for
                // missing kinds collapse to one entry, so a cart with only normal goods gives
                // {"1",""}.
                viewModel.types.value = ArraySet()
                if (model != null) {
                    if (model.normal != null) {
                        viewModel.types.value?.add("1")
                        // Normal groups are tagged "1", and each item inherits its group's
                        // store_id.
                        model.normal.forEach {
                            it.goods_type = "1"
                            it.lists.forEach { listBean ->
                                listBean.store_id = it.store_id
                            }
                        }
                        model!!.all.addAll(model.normal)
                    } else {
                        viewModel.types?.value?.add("")
                    }
                    if (model.seckill != null && model.seckill.isNotEmpty()) {
                        viewModel.types?.value?.add("2")
                        // Only the first seckill group's countdown starts the timer, although
                        // every converted group stores its own countdown.
                        viewModel.startSpikeTime(model.seckill[0].carts_2.countdown)
                        model.seckill.forEach {
                            // Seckill groups arrive in another shape (carts_2.list). Each one is
                            // rebuilt as a NormalBean flagged isSpike so the adapter handles one
                            // row type, and reduce_amount is mapped to rx_reduce.
                            val carts = ShopCartsBean.NormalBean()
                            carts.isSpike = true
                            carts.countdown = it.carts_2.countdown
                            carts.coupons = it.coupons
                            carts.courier = it.courier
                            carts.store_name = it.store_name
                            carts.store_id = it.store_id
                            carts.goods_type = "2"
                            it.carts_2.list.forEach { listBean ->
                                val lists = ShopCartsBean.NormalBean.ListsBean()
                                lists.cart_id = listBean.cart_id
                                lists.content_id = listBean.content_id
                                lists.goods_type = "2"
                                lists.image_default = listBean.image_default
                                lists.name = listBean.name
                                lists.price = listBean.price
                                lists.rx_reduce = listBean.reduce_amount
                                lists.quantity = listBean.quantity
                                lists.store_id = carts.store_id
                                // The converted group starts with no lists, so the list is created
                                // on the first item.
                                if (carts.lists == null) {
                                    carts.lists = ArrayList()
                                }
                                carts.lists.add(lists)
                            }
                            // The resulting order in all is normal groups first, then seckill
                            // groups, then dist groups.
                            model?.all?.add(carts)
                        }
                    } else {
                        viewModel.types?.value?.add("")
                    }
                    // Dist groups are tagged "7", and their items get the store_id used later for
                    // checkout.
                    if (model.dist != null && model.dist.isNotEmpty()) {
                        viewModel.types?.value?.add("7")
                        //给商品打上标签，此商品属于即时商品
                        model.dist.forEach { storeBean ->
                            storeBean.goods_type = "7"
                            //给所有子商品绑定storeid,下单时用
                            storeBean.lists.forEach { listBean ->
                                listBean.store_id = storeBean.store_id
                            }
                        }
                        model!!.all.addAll(model.dist)
                    } else {
                        viewModel.types?.value?.add("")
                    }
                    // Set only after types is complete, so the cartsBean observer sees the current
                    // types. getCartsInfo then recomputes the totals for the new data.
                    viewModel.cartsBean.value = model
                    viewModel.getCartsInfo()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reuses the visibility path so the cart reloads on resume as well as when the fragment is
        // shown.
        onHiddenChanged(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}
