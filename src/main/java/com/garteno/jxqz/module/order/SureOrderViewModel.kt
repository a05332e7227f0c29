/*
 * Drives an order-confirmation screen: it loads a pre-order quote from the shop API, works out
 * per-store totals and the payable amount, loads the user's delivery addresses, and finally
 * submits the order. prepareOrderInfo sends cart_ids and order_type, picks a coupon for each
 * order_info entry and stores the parsed quote in prepareBean before calling calculatePrice; when
 * the quote has is_send equal to 1, it then calls getAddress_2. calculatePrice and sureOrder both
 * read isRxPay with a non-null assertion, so it must be set before the quote arrives and before
 * submitting. sureOrder reads the state the other steps left in prepareBean, defaultAddress,
 * cart_ids and order_type, and hands the server reply to the caller's subscriber.
 */
package com.garteno.jxqz.module.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.garteno.jxqz.base.JxqzApplication
import com.garteno.jxqz.data.DefaultAddressData
import com.garteno.jxqz.http.bean.SCAddressListBean
import com.garteno.jxqz.utils.User
import com.google.gson.Gson
import com.vise.log.ViseLog

import core.http.DataManager
import core.http.retrofit.HttpSubscriber
import core.util.JsonUtil

import java.math.BigDecimal

class SureOrderViewModel:ViewModel(){
    /**
     * 收货地址
     */
    val address = MutableLiveData<String>()

    /**
     * order_type and cart_ids are read when the request is built, so they must be set before this
     * is called.
     */
    fun prepareOrderInfo(){
        var params_prepare_type = HashMap<String,String?>()
        params_prepare_type["class"] = "MixPrepare"
        params_prepare_type["app"] = "Order"
        params_prepare_type["order_type"] =order_type.value
        params_prepare_type["cart_ids"] = cart_ids.value
        DataManager.getDataManager()
            .loadPostJsonInfo("https://www.shop.example/apiSafe2/", params_prepare_type)
            .safeSubscribe(object : HttpSubscriber<String>(){
                override fun onNext(t: String) {
                    try {
                        val pb = JsonUtil.getModel(t, PrepareBean::class.java)
                        if (pb!=null){
                            var order_list = pb.order_info
                            order_list.forEach {
                                // Sorting ascending by money and taking the first element picks
                                // the coupon with the lowest money value: coupons of 5 and 10 give
                                // coupon 5 and the label "满{minnum}减5元". A null or empty list
                                // leaves coupon null and the label "暂无优惠".
                                if(it.coupons!=null&&it.coupons.size>1){
                                    it.coupons.sortBy { it.money }
                                }
                                it.coupon = it.coupons?.firstOrNull()
                                if(it.coupon!=null) {
                                    it.coupon_s = "满${it.coupon.minnum}减${it.coupon.money}元"
                                }else{
                                    it.coupon_s = "暂无优惠"
                                }
                            }
                            // prepareBean is set before calculatePrice because calculatePrice
                            // reads it with !!. An exception anywhere in this block, including one
                            // from calculatePrice, is caught below, so prepareBean can already
                            // hold a quote whose prices were not calculated.
                            prepareBean.value = pb
                            calculatePrice()
                            //查询收货地址
                            if (pb.is_send==1){
                                getAddress_2()
                            }
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            })
    }
    /**
     * 预下单解析实体bean
     */
    val prepareBean = MutableLiveData<PrepareBean>()

    /**
     * 计算价格
     */
    fun calculatePrice(){
        // The totals are local and rebuilt from zero on each call, so calling again, for example
        // after isRxPay changes, does not double-count. Only the labels and the totals on pb are
        // overwritten.
        var pb = prepareBean.value!!
        if(pb.coupons!=null&&pb.coupons.size>1){
            pb.coupons.sortBy { it.money }
        }
        var send_price = 0.0
        var all_rxminus = 0.0
        var all_coupon_price = 0.0
        var ordi = pb.order_info
        for (orderinfo in ordi){
            var ginfo = orderinfo.goods
            var search_list_store_price = 0.0
            var search_list_r_price = 0.0
            var search_list_cate = 0
            var maney = 0.0
            // Only order_type 1 and 2 sum goods; any other type leaves the quantity and amounts at
            // zero. Type 2 also copies vgoods_name into name.
            if(pb.order_type ==2){
                // Each sum is built from BigDecimals made from decimal strings, so price × buy_num
                // adds up exactly before it turns back into a Double. For example, price 10.5,
                // buy_num 2 and rx_reduce 1 give a store total of 21.0 and rx 2.0. buy_num must
                // parse as an Integer.
                ginfo.forEach {
                    it.name =it.vgoods_name
                    search_list_cate+=Integer.parseInt(it.buy_num)
                    //门市总金额
                    search_list_store_price = BigDecimal(it.price.toString())
                        .multiply(BigDecimal(it.buy_num.toString()))
                        .add(
                            BigDecimal(search_list_store_price.toString())
                        )
                        .toDouble()

                    //融信金额
                    search_list_r_price = BigDecimal(it.rx_reduce.toString())
                        .multiply(BigDecimal(it.buy_num.toString()))
                        .add(
                            BigDecimal(search_list_r_price.toString())
                        )
                        .toDouble()
                }
            }else if(pb.order_type ==1){
                ginfo.forEach {
                    //总数量
                    search_list_cate+=Integer.parseInt(it.buy_num)
                    //门市总金额
                    search_list_store_price = BigDecimal(it.price.toString())
                        .multiply(BigDecimal(it.buy_num.toString()))
                        .add(
                            BigDecimal(search_list_store_price.toString())
                        )
                        .toDouble()

                    //融信金额
                    search_list_r_price = BigDecimal(it.rx_reduce.toString())
                        .multiply(BigDecimal(it.buy_num.toString()))
                        .add(
                            BigDecimal(search_list_r_price.toString())
                        )
                        .toDouble()
                }
            }
            // The coupon chosen in prepareOrderInfo supplies this store's discount; a store
            // without a coupon adds 0.
            maney = if (orderinfo.coupon!=null) BigDecimal(orderinfo.coupon.money).toDouble() else 0.0

            // The free-delivery threshold is compared with the goods total before any fee. Below
            // it, courier_price is added into the store total, so the fee reaches send_price: 21.0
            // against a to_courier of 30, with courier_price 6, gives 27.0 and the label "￥6".
            if(orderinfo.is_courier ==1){
                //门市金额大于配送门槛
                if (search_list_store_price >= java.lang.Double.parseDouble(orderinfo.courier_info.to_courier)) {
                    orderinfo.courier_info.courier_price_s = "免邮"
                } else {
                    //增加配送费
                    orderinfo.courier_info.courier_price_s = "￥" + orderinfo.courier_info.courier_price
                    search_list_store_price = BigDecimal(orderinfo.courier_info.courier_price)
                        .add(
                            BigDecimal(search_list_store_price.toString())
                        )
                        .toDouble()
                }
                // send_type uses the first slot of the first day. "即时配送" is used alone; any other
                // slot is the date, a space and the slot. With no days or no slots the result is
                // "普通配送". Elements of days7 are cast to DefaultAddressData.Days.
                orderinfo.send_type= if(orderinfo.days7!=null&&orderinfo.days7.size>0&&(orderinfo.days7[0] as DefaultAddressData.Days).times.size>0) {
                    if((orderinfo.days7[0] as DefaultAddressData.Days).times[0]=="即时配送") (orderinfo.days7[0] as DefaultAddressData.Days).times[0] as String else{ (orderinfo.days7[0] as DefaultAddressData.Days).date+" "+ (orderinfo.days7[0] as DefaultAddressData.Days).times[0].toString()}
                }else{
                    "普通配送"
                }
            }
            orderinfo.store_all_num_s="共${search_list_cate}件"
            orderinfo.store_price_s="￥$search_list_store_price"
            // The rx reduction is subtracted only when isRxPay is true; coupon discounts are
            // subtracted in every case.
            if(isRxPay.value!!){
                //融信减免
                all_rxminus = BigDecimal(all_rxminus.toString()).add(
                    BigDecimal(search_list_r_price.toString())
                ).toDouble()
            }
            //优惠券
            all_coupon_price = BigDecimal(all_coupon_price.toString())
                .add(
                    BigDecimal(maney.toString())
                ).toDouble()
            //总金额
            send_price = BigDecimal(send_price.toString()).add(
                BigDecimal(search_list_store_price.toString())
            ).toDouble()
        }
        // coupon_info is a quote-wide coupon whose money is subtracted once from the grand total,
        // on top of the per-store coupons.
        val school_price = if (pb.coupon_info == null) "0" else pb.coupon_info.money
        // Worked through: a store total of 27.0, rx 2.0 and a coupon of 5 with no coupon_info give
        // 27 − 2 − 5 − 0 = 20.0, stored as "20.0". Nothing clamps the result at zero.
        pb.all_price = BigDecimal(send_price.toString())
            .subtract(BigDecimal(all_rxminus.toString()))
            .subtract(BigDecimal(all_coupon_price.toString()))
            .subtract(BigDecimal(school_price))
            .toDouble()
            .toString()
        // The label stays empty when there is no rx reduction, which includes every case where
        // isRxPay is false.
        pb.all_rx_reduce = if (all_rxminus != 0.0) "融信立减共" + all_rxminus + " 元" else ""

        // Posting the same pb object again notifies observers of the recalculated labels and
        // totals.
        prepareBean.value = pb
    }

    // 收货地址列表实体类
    val recvListBeans = MutableLiveData<List<SCAddressListBean.RecvListBean>>()

    // 默认收货地址
    val defaultAddress = MutableLiveData<SCAddressListBean.RecvListBean>()
    /**
     * 获取收货地址并按距离排序
     */
    fun getAddress_2(){

        var map = HashMap<String,String>()
        map["app"] = "Dist"
        map["class"] = "RecvList"
        map["sign"] = "123456"

        DataManager.getDataManager()
            .loadPostJsonInfo("https://www.shop.example/apiSafe2/",map)
            .safeSubscribe(object : HttpSubscriber<String>(){
                override fun onNext(t: String) {
                    var rla = JsonUtil.getListModel(t ,Array<SCAddressListBean.RecvListBean>::class.java)
                    if (rla != null) {
                        recvListBeans.value = rla!!
                        recvListBeans.value?.forEach {
                            // Every entry with default_or "1" is flagged, and the last such entry
                            // ends up in defaultAddress.
                            if (it.default_or == "1")
                            {
                                it.deafult = true
                                defaultAddress.value = it
                            }
                        }

                        // The fallback takes the first entry in server order, chosen before the
                        // distance sort below, so it is not necessarily the nearest. A
                        // defaultAddress kept from an earlier call is not replaced here.
                        if(defaultAddress.value ==null&&recvListBeans.value !=null&&!recvListBeans.value!!.isEmpty()){
                            defaultAddress.value = recvListBeans.value!![0]
                        }

                        //查找距离最近的
                        if(recvListBeans.value?.size!!>0){
                            recvListBeans.value!!.forEach {
                                // Each address's distance is measured from
                                // JxqzApplication.my_lat/my_lng. There is no try block here, so a
                                // lat or lng that fails to parse throws out of onNext.
                                var ll = LatLng(java.lang.Double.parseDouble(it.lat),java.lang.Double.parseDouble(it.lng))
                                it.distance =  DistanceUtil.getDistance(LatLng(JxqzApplication.my_lat, JxqzApplication.my_lng), ll)
                            }
                            // sortedBy returns a new list in ascending distance; defaultAddress
                            // still points to the same entry object, which also got its distance.
                            recvListBeans.value = recvListBeans.value?.sortedBy { it.distance }
                        }

                    }
                }
            })
    }

    /**
     * 是否在融信计算减免金额
     */
    var isRxPay = MutableLiveData<Boolean>()

    /**
     * 购物车数据id
     */
    val cart_ids = MutableLiveData<String>()

    /**
     * 订单类型
     */
    val order_type = MutableLiveData<String>()

    // coupon_id	优惠券ID
    // recv_id	    收货地址id
    // cart_ids	    购物车数据id
    // rx_pay	    是否使用融信支付 0=否 1=是
    // userid	    用户id
    fun sureOrder(httpSubscriber: HttpSubscriber<String>) {

        // The map depends on prepareOrderInfo and calculatePrice having run: order_info is
        // serialized with Gson exactly as prepareBean holds it after calculatePrice has modified
        // its entries.
        var map = HashMap<String, String?>()
        map["app"] = "Order"
        map["class"] = "MixCreate"
        map["sign"] = "123456"
        map["cart_ids"] = cart_ids.value

        map["order_type"] = order_type.value
        val gsonStr = Gson()
        map["order_info"] = gsonStr.toJson(prepareBean.value?.order_info)
        map["coupon_id"] = prepareBean.value?.coupon_id

        // Without a default address, recv_id is sent as an empty string.
        map["recv_id"] =if (defaultAddress.value!=null){
            defaultAddress.value?.recv_id
        }else{
            ""
        }

        // isRxPay is read with !! here as well, so it must be set before submitting.
        map["rx_pay"] =if (isRxPay.value!!){
            "1"
        }else{
            "0"
        }
        // A user who is not logged in sends an empty userid.
        map["userid"] =if (User.isLogin()){
            User.getInstance().userid
        }else{
            ""
        }

        ViseLog.d(map)
        // The reply goes straight to the caller's subscriber; unlike the other two requests,
        // nothing here parses it.
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
            .safeSubscribe(httpSubscriber)
    }
}
