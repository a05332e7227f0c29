/*
 * Confirms an order before payment. It reads cart ids and the order type from the host activity's
 * intent and asks the view model to prepare the order. The prepared bean fills the store list,
 * total price, coupons and address. Popups let the user pick an address or a platform coupon, and
 * each choice is written back before the price is recalculated. Submitting the order goes through
 * the view model, and the response status decides whether card payment, the wallet password
 * dialog, the order list or a toast follows.
 */
package com.garteno.jxqz.module.order

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garteno.jxqz.R
import com.garteno.jxqz.activity.JXQZPayCardActivity
import com.garteno.jxqz.activity.MyOrderActivity
import com.garteno.jxqz.activity.yjbl.AddAddressActivity
import com.garteno.jxqz.adapter.SureOrderAddressPopAdapter
import com.garteno.jxqz.base.BaseActivity
import com.garteno.jxqz.base.BaseFragment
import com.garteno.jxqz.databinding.SureOrderFragmentBinding
import com.garteno.jxqz.dialog.WalletPasswordDialog
import com.garteno.jxqz.utils.ABAppUtil
import com.garteno.jxqz.utils.ToastUtils
import com.example.zhouwei.library.CustomPopWindow

import core.http.retrofit.HttpErrorException
import core.http.retrofit.HttpResult
import core.http.retrofit.HttpSubscriber
import core.util.DensityUtils
import core.util.JsonUtil

import org.json.JSONException
import org.json.JSONObject

class SureOrderFragment : BaseFragment() {
    companion object {
        fun newInstance() = SureOrderFragment()
    }

    /**
     * The view model is scoped to this fragment and built by a factory that receives the fragment
     * itself.
     */
    private val viewModel: SureOrderViewModel by viewModels {
        SureOrderViewModelFactory(this)
    }

    lateinit var binding: SureOrderFragmentBinding

    /**
     * A new popup is built on every tap of the address button, and it reuses the same addressView.
     * The cancel and item listeners therefore always dismiss the latest popup.
     */
    private lateinit var addressPop: CustomPopWindow
    /**
     * Inflated once in initAddressPop and reused, so its adapter and listeners survive across
     * popups.
     */
    private lateinit var addressView: View
    private lateinit var sureOrderAddressPopAdapter: SureOrderAddressPopAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SureOrderFragmentBinding.inflate(inflater, container, false)
        val adapter = StoreAdapter(viewModel)
        subscribeUi(binding, adapter)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from AddAddressActivity (request code 111).
        // No result from that activity is read here, so this call is what picks up a newly added
        // address.
        viewModel.getAddress_2()
    }

    private fun subscribeUi(binding: SureOrderFragmentBinding, adapter: StoreAdapter) {
        /** 订单信息  */
        binding.rvStore.adapter = adapter
        binding.rvStore.isNestedScrollingEnabled = false
        binding.rvStore.setItemViewCacheSize(20)
        val layoutManager = GridLayoutManager(activity, 20)

        // Closed by the first prepareBean emission below.
        showLoadingDialog()
        viewModel.prepareBean.observe(viewLifecycleOwner) { bean ->
            adapter.submitList(bean.order_info)

            binding.prepareBean = bean
            binding.tvAllPrice.text = bean.all_price
            cancelLoadingDialog()
        }
        /** 地址列表  */
        initAddressPop(binding)
        // Fires both for the address the view model supplies and for a row picked in the address
        // popup. It swaps the "add address" prompt for the address details.
        viewModel.defaultAddress.observe(viewLifecycleOwner) { bean ->
            binding.tvAddAddress.visibility = View.GONE
            binding.selectedAddress = bean
            binding.tvPeopleAddress.visibility = View.VISIBLE
        }
        viewModel.recvListBeans.observe(viewLifecycleOwner) {
            // Reads the current value from the view model rather than the observer argument; both
            // hold the same list.
            sureOrderAddressPopAdapter.setData(viewModel.recvListBeans.value)
        }

        binding.platformCoupon = View.OnClickListener {
            /** 平台优惠券  */
            showCoupons(binding)
        }
        // An address is required only when is_send is 1. With any other value, or with no prepared
        // bean yet, the order is submitted straight away.
        binding.sureOrder = View.OnClickListener {
            // 需要填写收货地址时，没有收货地址时提示
            if (viewModel.prepareBean.value?.is_send == 1) {
                if (viewModel.defaultAddress.value != null) {
                    sureOrder()
                } else {
                    android.app.AlertDialog.Builder(requireContext())
                        .setTitle("收货地址")
                        .setMessage("您还没有填写收货地址，是否现在去添加？")
                        .setPositiveButton("确定") { dialog, which ->
                            val intent =
                                Intent(activity, AddAddressActivity::class.java)
                            // Same extra and request code as the popup's add-address row. The new
                            // address shows up through onResume.
                            intent.putExtra("type", "1")
                            startActivityForResult(intent, 111)
                        }
                        .setNegativeButton("取消") { dialog, which -> }
                        .show()
                }
            } else {
                sureOrder()
            }
        }
        binding.back = View.OnClickListener {
            activity?.finish()
        }
        binding.address = View.OnClickListener {
            addressPop = CustomPopWindow.PopupWindowBuilder(activity)
                .setView(addressView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(400f))
                .enableBackgroundDark(true)
                .create()
            addressPop.showAtLocation(binding.addressIcon, Gravity.BOTTOM, 0, 0)
        }
        // Card payment (rx) is the default, and rxChecked mirrors isRxPay for the layout.
        viewModel.isRxPay.value = true
        binding.rxChecked = viewModel.isRxPay.value!!
        binding.rxCheckedClick = View.OnClickListener {
            // Each option click sets the other flag to the negation of this one and stores the
            // payment mode in isRxPay. calculatePrice then runs on the new mode.
            binding.walletChecked = !binding.rxChecked
            viewModel.isRxPay.value = true
            viewModel.calculatePrice()
        }
        binding.walletCheckedClick = View.OnClickListener {
            binding.rxChecked = !binding.walletChecked
            viewModel.isRxPay.value = false
            viewModel.calculatePrice()

        }
    }


    /**
     * 确认下单
     */
    fun sureOrder() {
        showLoadingDialog()
        // Dispatches on the response status. Status 0 is success and leads to payment, 7 shows an
        // "order already generated" dialog, and 1 shows a toast. Any other status throws.
        viewModel.sureOrder(object : HttpSubscriber<String>() {
            override fun onNext(t: String) {
                try {
                    // Closed before parsing, so the dialog disappears for every status and also
                    // when the JSON is malformed.
                    cancelLoadingDialog()
                    val hr = HttpResult<String>()
                    val jObject = JSONObject(t)
                    hr.status = jObject.optInt("status")
                    hr.msg = jObject.optString("msg")
                    if (hr.status == 0) {
                        hr.response = jObject.optString("data")
                        // If no CreateOrderBean is produced, the let block is skipped and nothing
                        // further happens.
                        val bean = JsonUtil.getModel(hr.response, CreateOrderBean::class.java)
                        bean?.let {
                            // The payment path follows the flag chosen in the payment options.
                            // Card payment opens JXQZPayCardActivity, and wallet payment asks for
                            // the password in a dialog.
                            if (binding.rxChecked) {
                                var intent = Intent(activity, JXQZPayCardActivity::class.java)
                                var bundle = Bundle()
                                // The amount is passed as a string in both branches, next to
                                // parent_order_id and the order type taken from the view model.
                                bundle.putString("price", bean.payment_amount.toString())
                                bundle.putString("parent_order_id", bean.parent_order_id)
                                bundle.putString("style", "goods")
                                bundle.putString("goods_type", viewModel.order_type.value)
                                bundle.putString("et_code", "")
                                bundle.putString("is_tickets", "0")
                                intent.putExtras(bundle)
                                startActivity(intent)
                            } else {
                                val dialog = WalletPasswordDialog(
                                    activity as BaseActivity?,
                                    "￥" + bean.payment_amount,
                                    "",
                                    bean.parent_order_id,
                                    bean.payment_amount.toString(),
                                    viewModel.order_type.value
                                )
                                dialog.create()
                                dialog.show()
                            }
                        }

                    } else if (hr.status == 7) {
                        android.app.AlertDialog.Builder(requireContext())
                            .setMessage(hr.msg)
                            .setTitle("订单已生成")
                            .setPositiveButton("确定") { dialog, which ->
                                ABAppUtil.moveTo(requireContext(),MyOrderActivity::class.java,"type","0")
                            }.create().show()
                    } else if (hr.status ==1){
                        ToastUtils.showToast(hr.msg)
                    } else {
                        // This is not a JSONException, so the catch below does not stop it and it
                        // leaves onNext.
                        throw HttpErrorException(hr.status, hr.msg)
                    }
                } catch (e: JSONException) {
                    // Malformed JSON is only logged, and the user sees no message.
                    e.printStackTrace()
                }

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Also closes the loading dialog when the request fails.
                cancelLoadingDialog()
            }
        })

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        /**
         * 在这里获取入参数据
         */

        viewModel.cart_ids.value = activity?.intent?.getStringExtra("carts_id")
        viewModel.order_type.value = activity?.intent?.getStringExtra("order_type")
        viewModel.prepareOrderInfo()
    }

    /**
     * 平台优惠券
     */
    private fun showCoupons(binding: SureOrderFragmentBinding) {
        // The coupon popup is built anew on each tap and lists the coupons of the currently bound
        // prepareBean.
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_oil_coupons, null)
        val rvPopupCoupons = view.findViewById<RecyclerView>(R.id.rv_popup_coupons)
        rvPopupCoupons.layoutManager = LinearLayoutManager(activity)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val adapter =
            OrderCouponAdapter(rvPopupCoupons, (R.layout.adapter_pop_oil_coupons).toInt())
        rvPopupCoupons.adapter = adapter
        // If no bean is bound yet, a null list is passed.
        adapter.setData(binding.prepareBean?.coupons)
        val pop = CustomPopWindow.PopupWindowBuilder(activity)
            .setView(view)
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.6f)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .create()
        pop.showAtLocation(binding.rvStore, Gravity.BOTTOM, 0, 0)
        ivClose.setOnClickListener { pop.dissmiss() }
        // Tapping tv_user in a row stores that coupon and its log_id as coupon_id on the bound
        // bean. It then refreshes the label from coupon_s, recalculates the price and closes the
        // popup.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_user) {
                binding.prepareBean?.coupon_info =
                    adapter.getItem(position) as PrepareBean.OrderInfoBean.CouponsBean
                binding.prepareBean?.coupon_id =
                    (adapter.getItem(position) as PrepareBean.OrderInfoBean.CouponsBean).log_id
                binding.tvPlatformCoupon.text = binding.prepareBean?.coupon_s
                viewModel.calculatePrice()
                pop.dissmiss()
            }
        }
    }

    /**
     * Called once from subscribeUi, so the list adapter exists before recvListBeans first emits
     * into it.
     */
    private fun initAddressPop(binding: SureOrderFragmentBinding) {
        // 地址选择
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_address, null)
        addressView = view
        val rvAddress = addressView.findViewById<RecyclerView>(R.id.rv_address)
        sureOrderAddressPopAdapter =
            SureOrderAddressPopAdapter(rvAddress, (R.layout.adapter_pop_address).toInt())
        rvAddress.adapter = sureOrderAddressPopAdapter
        val addAddress = addressView.findViewById<RelativeLayout>(R.id.tv_add_address)
        addAddress.setOnClickListener {
            val intent = Intent(activity, AddAddressActivity::class.java)
            intent.putExtra("type", "1")
            startActivityForResult(intent, 111)
        }
        addressView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { addressPop.dissmiss() }
        sureOrderAddressPopAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.content) {
                addressPop.dissmiss()
                viewModel.defaultAddress.value = (sureOrderAddressPopAdapter.getItem(position))
            }
        }

    }
}
