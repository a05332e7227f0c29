/*
 * Keeps a shopping cart screen's state in LiveData and sends every request to one POST endpoint,
 * to load carts, edit quantities, delete items and fetch platform coupons. The selection methods
 * change the cart tree in cartsBean in place: stores sit in `all`, and each store holds its items
 * in `lists`. Those methods then call getCartsInfo, which rebuilds the selected ids, count, price,
 * reduction and types, and then calls checkCoupon and checkAllSelect. A coupon tip can only appear
 * once getPlatFormCoupon has filled couponBean. A countdown timer for a time-limited sale is kept
 * alongside and is cancelled in onCleared.
 */
package com.garteno.jxqz.module.cart

import android.os.CountDownTimer
import android.text.TextUtils
import androidx.collection.ArraySet
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garteno.jxqz.http.bean.MyCouponBean
import com.garteno.jxqz.http.bean.MyCouponInfoBean
import com.garteno.jxqz.utils.DateUtil
import com.garteno.jxqz.utils.ToastUtils
import com.garteno.jxqz.utils.User
import com.vise.log.ViseLog
import core.http.DataManager
import core.http.retrofit.HttpSubscriber
import core.util.JsonUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class ShopCartViewModel : ViewModel() {

    /**
     * Coupon list loaded by getPlatFormCoupon; checkCoupon reads it on an io thread each time the
     * selected price changes.
     */
    val couponBean = MutableLiveData<MyCouponBean>()

    val cartsBean = MutableLiveData<ShopCartsBean>()
    /**
     * Set by checkStoreSelect to the index of the store whose check state it just recomputed.
     */
    val changePosition = MutableLiveData<Int>()
    // 购物车数量
    val cartsNum = MutableLiveData<String>()
    /**
     * Empty when the selected price is "0.0" or no coupon is worth suggesting; otherwise a message
     * telling how much more must be spent to reach a coupon.
     */
    val couponTips = MutableLiveData<String>()
    // 选中购物车价格
    val cartsPrice = MutableLiveData<String>()
    // 选中购物车RX
    val cartsRX = MutableLiveData<String>()
    // 是否全选
    val isAllCheck = MutableLiveData<Boolean>()
    /**
     * Remaining sale time as formatted by DateUtil.formatTime on each tick; set to "00:00:00" when
     * the timer finishes.
     */
    val spikeTime = MutableLiveData<String>()
    private var spikeTimer: CountDownTimer? = null
    // 选中的购物车ID
    val cartsId = MutableLiveData<String>()
    /**
     * goods_type of the current selection. getCartsInfo sets it to null when nothing is selected,
     * and "2" makes checkCoupon use coupons whose is_seckill is "1".
     */
    val selectedType = MutableLiveData<String>()
    val selectedStoreId = MutableLiveData<String>()
    /**
     * getCartsInfo sets this to the store of any selected type "7" item and never clears it.
     */
    val selectedDistBean = MutableLiveData<ShopCartsBean.NormalBean>()
    // 类型
    val types = MutableLiveData<MutableSet<String>>()
    /**
     * Index of the first store whose goods_type equals the type chosen in checkAllType.
     */
    val showPosition = MutableLiveData<Int>()

    /**
     * Selected items in cart order, rebuilt on every getCartsInfo call.
     */
    val selectedList = MutableLiveData<List<ShopCartsBean.NormalBean.ListsBean>>()


    /**
     * Requests the platform coupons (storeid "0", status "0") and sorts the parsed list in place
     * by minnum, ascending; subtracting a constant from every key leaves the order unchanged.
     */
    fun getPlatFormCoupon() {
        val params: MutableMap<String, String> = HashMap()
        params["app"] = "Bts"
        params["class"] = "CouponList2"
        params["status"] = "0"
        // 查询平台优惠卷
        params["storeid"] = "0"
        DataManager.getDataManager().loadPostJsonInfo(SERVICE, params)
            .safeSubscribe(object : HttpSubscriber<String>() {
                override fun onNext(t: String) {
                    couponBean.value = JsonUtil.getModel(t, MyCouponBean::class.java)
                    couponBean.value?.list?.let { list ->
                        if (list.size > 1) {
                            list.sortBy {
                                it.minnum.toDouble() - 60
                            }
                        }
                    }
                    // 根据满减排序
                    ViseLog.d(couponBean.value?.list)
                }
            })
    }

    /**
     * Sends the new quantity for the item at store parentPosition, item childPosition, and the
     * caller's subscriber handles the reply. An index out of range throws, and a null step in the
     * lookup makes the id the text "null".
     */
    fun editGoodsNum1(parentPosition: Int, childPosition: Int, num: Int, httpSubscriber: HttpSubscriber<String>) {
        val cartId = cartsBean.value?.all?.get(parentPosition)?.lists?.get(childPosition)?.cart_id.toString()
        val map: MutableMap<String, String> = HashMap()
        map["app"] = "Bts"
        map["class"] = "EditCarts"
        map["sign"] = SIGN
        map["qazxsw"] = User.getInstance().userid
        map["cart_id"] = cartId
        map["quantity"] = num.toString()
        map["type"] = ""
        DataManager.getDataManager().loadPostJsonInfo(SERVICE, map)
            .safeSubscribe(httpSubscriber)
    }

    /**
     * Removes locally every item whose cart_id is in the comma list cartsId, in every store. Each
     * index loop runs backwards, so removeAt never shifts an index not yet visited. An empty
     * cartsId splits into a single empty id. No LiveData is set here, and a null cart or store
     * list throws.
     */
    fun deleteCarts() {
        val list = cartsId.value?.split(",")
        list?.forEach { cartId ->
            cartsBean.value?.all!!.forEach { bean ->
                val size = bean?.lists?.size!!
                for (i in size - 1 downTo 0) {
                    if (bean!!.lists!![i].cart_id == cartId) {
                        bean.lists!!.removeAt(i)
                    }
                }
            }
        }

        // Second backward pass: drops every store that the removal left with no items.
        val size = cartsBean.value?.all?.size!!
        for (i in size - 1 downTo 0) {
            if (cartsBean.value?.all!![i].lists.isEmpty()) {
                cartsBean.value?.all!!.remove(cartsBean.value?.all!![i])
            }
        }
    }

    /**
     * Sends all selected ids as one comma-separated cart_ids value; with nothing selected it shows
     * a toast and sends nothing.
     */
    fun deleteCarts(subscriber: HttpSubscriber<String>) {
        val map: MutableMap<String, String> = HashMap()
        if (TextUtils.isEmpty(cartsId.value)) {
            ToastUtils.showToast("没有选中商品")
            return
        }
        map["app"] = "Bts"
        map["class"] = "CartDelete"
        map["sign"] = SIGN
        map["cart_ids"] = cartsId.value!!
        DataManager.getDataManager().loadPostJsonInfo(SERVICE, map)
            .safeSubscribe(subscriber)
    }

    /**
     * 获取购物车信息
     */
    fun getBean(subscriber: HttpSubscriber<String>) {
        // Parsing the reply and storing it in cartsBean are left to the subscriber.
        val map: MutableMap<String, String> = HashMap()
        map["class"] = "GetAllCarts2"
        map["app"] = "Bts"
        DataManager.getDataManager().loadPostJsonInfo(SERVICE, map)
            .safeSubscribe(subscriber)
    }

    /**
     * 切换配送方式,限定类型选择
     */
    fun checkAllType(selectType: String) {
        // Selects every store whose goods_type equals selectType, along with all its items, and
        // deselects the others. For "7" everything is cleared first and only the first type "7"
        // store is selected. Example: store types [1, 7, 7] with "7" leaves only index 1 selected
        // and sets showPosition to 1.
        this.selectedType.value = selectType
        // 让指定配送方式的商家选中
        cartsBean.value?.all!!.forEach { bean ->
            bean.store_check = selectType.equals(bean.goods_type)
            bean.lists.forEach {
                it.isSelect = bean.store_check
            }
            // Type "7" cancels the match made just above, so that only one store is selected
            // below.
            if (selectType.equals("7")) {
                bean.store_check = false
                bean.lists.forEach {
                    it.isSelect = bean.store_check
                }
            }
        }

        // 配送类型只选中第一个商家
        if (selectType.equals("7")) {
            cartsBean.value?.all!!.firstOrNull { "7".equals(it.goods_type) }?.apply {
                this.store_check = true
                lists.forEach {
                    it.isSelect = store_check
                }
            }
        }

        // getCartsInfo calls checkAllSelect again at its end, after the totals are rebuilt.
        checkAllSelect()
        getCartsInfo()

        // 获取需要显示的index
        cartsBean.value?.all!!.forEachIndexed { index, bean ->
            if (bean.goods_type == selectType) {
                showPosition.value = index
                return
            }
        }
    }

    fun startSpikeTime(countdown: Long) {
        // countdown is in seconds and ticks come every 1 ms. Any earlier timer is cancelled before
        // a new one starts. With countdown <= 0 the Android timer
        // calls onFinish at once, so -1 shows "00:00:00" before the cancel.
        spikeTimer?.cancel()
        // The countdown in seconds is multiplied by 1000 to give the milliseconds the timer
        // expects.
        spikeTimer = object : CountDownTimer(1000 * countdown, 1) {
            override fun onTick(millisUntilFinished: Long) {
                var date = DateUtil.formatTime(millisUntilFinished)
                spikeTime.value = date
            }

            override fun onFinish() {
                spikeTime.value = "00:00:00"
            }
        }.start().also {
            if (-1L == countdown) {
                it.cancel()
            }
        }
    }

    /**
     * Stops the timer so ticks no longer write to spikeTime after the ViewModel is cleared.
     */
    override fun onCleared() {
        spikeTimer?.cancel()
        spikeTimer = null
        super.onCleared()
    }

    /**
     * Selects the tapped item at (parentPosition, position) and copies its store_id and goods_type
     * into selectedStoreId and selectedType. Every store_check is cleared and all items of other
     * stores are deselected. Other items in the tapped store keep their state.
     */
    fun checkedOtherDistGoods(position: Int, parentPosition: Int) {
        if (cartsBean.value?.all != null) {
            cartsBean.value!!.all.forEachIndexed { index, bean ->
                // 选中配送商品，所有商家不选
                bean.store_check = false
                bean.lists.forEachIndexed { index2, datas ->
                    if (parentPosition == index) {
                        // 1. 当前点击的
                        if (index2 == position) {
                            datas.isSelect = true
                            selectedStoreId.value = datas.store_id
                            selectedType.value = datas.goods_type
                        }
                    } else {
                        // 2. 其他商家的不管select
                        datas.isSelect = bean.store_check
                    }
                }
            }
        }
        // 选中商品了，计算价格和选中id
        getCartsInfo()
    }

    /**
     * Selects only the store at position and all its items, and takes selectedType from that
     * store. A position out of range deselects everything, and getCartsInfo then sets selectedType
     * to null.
     */
    fun checkedOtherDistStore(position: Int) {
        if (cartsBean.value?.all != null) {
            cartsBean.value!!.all.forEachIndexed { index, bean ->
                bean.store_check = position == index
                // 选中的当前配送方式
                if (index == position) {
                    selectedType.value = bean.goods_type
                }
                bean.lists?.forEach {
                    it.isSelect = bean.store_check
                }
            }
        }
        getCartsInfo()
    }

    /**
     * 限定类型，只选中指定商家
     */
    fun checkedOtherTypeStore(position: Int, type: String?) {
        // Works like checkedOtherDistStore, but selectedType comes from the argument rather than
        // from the store.
        selectedType.value = type
        if (cartsBean.value?.all != null) {
            cartsBean.value!!.all.forEachIndexed { index, bean ->
                // 选中商品
                bean.store_check = position == index
                bean.lists?.forEach {
                    it.isSelect = bean.store_check
                }
            }
        }
        getCartsInfo()
    }


    /**
     * 获取数量，价格，id列表
     */
    fun getCartsInfo() {
        // Rebuilds all selection-derived values in a single pass over every item. Any exception,
        // such as a null cart or a quantity or price that fails to parse, is caught and printed.
        // In that case the LiveData set before the failure keep their new values.
        try {
            // The types found are collected here and posted once after the loop.
            val typeSet = ArraySet<String>()
            var selectId = StringBuilder()
            var selectedList = ArrayList<ShopCartsBean.NormalBean.ListsBean>()
            var cartsNum = 0
            // 商品的总价 没有减去优惠卷
            var sumPrice = 0.0
            var goodsMRX = 0.0

            // Each step turns a price and quantity into BigDecimal and back to double. Example:
            // price "9.9" with quantity "3" adds 29.7 to sumPrice, and rx_reduce is totalled the
            // same way.
            cartsBean.value?.all!!.forEach { bean ->
                bean.lists.forEach {

                    when (it.goods_type) {
                        "1" -> typeSet.add("1")
                        "2" -> typeSet.add("2")
                        "7" -> typeSet.add("7")
                    }

                    if (it.isSelect) {
                        selectedList.add(it)
                        // 总id
                        selectId.append(it.cart_id).append(",")
                        // 总数量
                        cartsNum += it.quantity.toInt()
                        // 总价格
                        sumPrice = BigDecimal.valueOf(it.price.toDouble())
                            .multiply(BigDecimal.valueOf(it.quantity.toDouble()))
                            .add(BigDecimal.valueOf(sumPrice)).toDouble()
                        // rx减免
                        goodsMRX = BigDecimal.valueOf(it.rx_reduce.toDouble())
                            .multiply(BigDecimal.valueOf(it.quantity.toDouble()))
                            .add(BigDecimal.valueOf(goodsMRX)).toDouble()

                        if (it.goods_type == "7") {
                            selectedDistBean.value = bean
                        }
                    }
                }
            }

            types.value = typeSet
            this.selectedList.value = selectedList

            // Each id is followed by a comma, so the last character is cut off: "12,15," gives
            // "12,15".
            if (selectId.length > 1) {
                this.cartsId.value = selectId.substring(0, selectId.length - 1)
            } else {
                this.cartsId.value = ""
                selectedType.value = null
            }
            // The count is the sum of the selected quantities, not the number of items.
            this.cartsNum.value = "共挑选了${cartsNum}件商品"
            this.cartsPrice.value = sumPrice.toString()
            this.cartsRX.value = goodsMRX.toString()

            // 检查满减卷
            if (cartsPrice.value != null) {
                // A 0.0 total prints as "0.0", so an empty or zero-priced selection clears the tip
                // without looking at coupons.
                if (cartsPrice.value == "0.0") {
                    couponTips.value = ""
                } else {
                    checkCoupon(cartsPrice.value!!, selectedType.value)
                }
            }

            this.checkAllSelect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Keeps the coupons matching the sale kind: is_seckill "1" when selectedType is "2", else "0".
     * Reached coupons (minnum below the price) are sorted by money, ascending. Unreached ones
     * (minnum above the price) are sorted by minnum/money, descending. A minnum equal to the price
     * is in neither list. The last coupon of each list is then compared.
     */
    private fun checkCoupon(sumPrice: String, type: String?) {
        Observable.create<String> { emitter ->
            // <<<<已满足
            var couponBeans1: List<MyCouponInfoBean>? = null
            val couponInfoBeans1 = couponBean.value?.list
            couponInfoBeans1?.let {
                couponBeans1 = couponInfoBeans1
                    // 限时活动卷或者非限时活动卷
                    .filter {
                        if (selectedType.value == "2") {
                            it.is_seckill == "1"
                        } else {
                            it.is_seckill == "0"
                        }
                    }
                    // 已满足的卷
                    .filter { it.minnum.toDouble() < sumPrice.toDouble() }
                    // 价格从小到大
                    .sortedWith(Comparator { o1, o2 -> o1.money.toDouble().compareTo(o2.money.toDouble()) })
            }
            ViseLog.d("couponBeans1 $couponBeans1")

            // >>>>未满足
            var couponBeans2: List<MyCouponInfoBean>? = null
            couponBean.value?.list?.let {
                couponBeans2 = it
                    // 限时活动卷或者非限时活动卷

                    .filter {
                        if (selectedType.value == "2") {
                            it.is_seckill == "1"
                        } else {
                            it.is_seckill == "0"
                        }
                    }
                    // 未满足的卷
                    .filter { it.minnum.toDouble() > sumPrice.toDouble() }
                    // 价格比从大到小
                    .sortedWith(Comparator { o1: MyCouponInfoBean, o2: MyCouponInfoBean ->
                        val price1 = BigDecimal(o1.minnum).divide(BigDecimal(o1.money), 2, BigDecimal.ROUND_HALF_UP)
                        val price2 = BigDecimal(o2.minnum).divide(BigDecimal(o2.money), 2, BigDecimal.ROUND_HALF_UP)
                        price2.compareTo(price1)
                    })
            }
            ViseLog.d("couponBeans2 $couponBeans2")

            if (!couponBeans1.isNullOrEmpty()) {
                // 已满足
                val couponBean1 = couponBeans1!!.last()
                if (!couponBeans2.isNullOrEmpty()) {
                    // 未满足
                    val couponBean2 = couponBeans2!!.last()
                    // The unreached coupon is suggested only when its money/minnum rate is
                    // strictly higher. Example: at price 80, with 50-5 reached (0.1) and 100-20
                    // unreached (0.2), the tip shows a gap of 20.0.
                    val price2 = couponBean2.money.toDouble() / couponBean2.minnum.toDouble()
                    val price1 = couponBean1.money.toDouble() / couponBean1.minnum.toDouble()
                    // 未满足的卷更划算
                    if (price2 > price1) {
                        val couponLimit = couponBean2!!.minnum.toString()
                        val couponMoney = couponBean2!!.money.toString()
                        // The subtraction uses the exact strings: "100" minus "80.0" gives "20.0".
                        val diffCash = BigDecimal(couponBean2!!.minnum).subtract(BigDecimal(sumPrice)).toString()
                        emitter.onNext("你有一张满" + couponLimit + "减" + couponMoney + "平台代金券，还差" + diffCash + "元可使用")
                    } else {
                        // 已满足的卷更划算
                        emitter.onNext("")
                    }
                } else {
                    // 没有未满足的卷
                    emitter.onNext("")
                }
            } else {
                // 没有已满足的卷
                if (!couponBeans2.isNullOrEmpty()) {
                    // 有未满足的卷
                    val couponBean2 = couponBeans2!!.last()
                    val couponLimit = couponBean2!!.minnum.toString()
                    val couponMoney = couponBean2!!.money.toString()
                    val diffCash = BigDecimal(couponBean2!!.minnum).subtract(BigDecimal(sumPrice)).toString()
                    emitter.onNext("你有一张满" + couponLimit + "减" + couponMoney + "平台代金券，还差" + diffCash + "元可使用")
                } else {
                    // 都没有
                    emitter.onNext("")
                }
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                ViseLog.d("1$it")
                this.couponTips.value = it
            }
    }

    /**
     * Sets every store and item to checkAll and then recomputes the totals; with no cart loaded it
     * returns without doing anything.
     */
    fun checkAll(checkAll: Boolean) {
        if (cartsBean.value == null || cartsBean.value?.all == null) {
            return
        }
        cartsBean.value?.all?.forEach {
            it.store_check = checkAll
            it.lists.forEach {
                it.isSelect = checkAll
            }
        }

        getCartsInfo()
    }


    /**
     * 判断全部是否选中
     */
    fun checkAllSelect() {
        // True only when the cart has stores and every store_check is true; item flags are not
        // read. A null store list makes the !! throw.
        isAllCheck.value = true
        if (cartsBean.value?.all?.isEmpty()!!) {
            // 购物车为空，全选判定为false
            isAllCheck.value = false
        } else {
            cartsBean.value?.all?.forEach {
                if (!it.store_check) {
                    // 有一个是false就全部都不选中
                    isAllCheck.value = false
                }
            }
        }
    }

    /**
     * Copies each store's store_check down to all of its items.
     */
    private fun selectGoodsByStore() {
        cartsBean.value?.all?.forEach {
            it.lists.forEach { goodsbean ->
                goodsbean.isSelect = it.store_check
            }
        }
    }

    /**
     * 单个店铺的全选
     */
    fun checkStoreSelect(parentPosition: Int) {
        // store_check stays true only if every item in the store is selected, and an empty store
        // ends up true. The totals are not recomputed here.
        cartsBean.value?.all?.let { all ->
            // 每次改变商家选择之前先都选中
            all[parentPosition].store_check = true
            all[parentPosition].lists.forEach {
                if (!it.isSelect) {
                    // 只要有一个没选中，就全部标记为未选中
                    all[parentPosition].store_check = it.isSelect
                }
            }
        }

        changePosition.value = parentPosition
        checkAllSelect()
    }

    /**
     * SERVICE is the endpoint for every request in this class; SIGN is sent only with the edit and
     * delete requests.
     */
    companion object {
        private const val SERVICE = "https://www.shop.example/apiSafe2/"
        private const val SIGN = "123456"
    }
}
