/*
 * Shows a bottom-anchored dialog that collects a six-digit payment password on a keypad whose
 * digit order comes from randomArr, then sends it to one of many payment endpoints chosen by the
 * fragment arguments. A key press goes through getNum, which maps the key's drawable-id tag back
 * to a digit, and then into setPassword, which grows the shared password buffer and calls pay when
 * the sixth digit arrives. pay reads "style" (and goods_type, recType, isPayLife) from the cached
 * arguments to pick a request method. Each request method builds a parameter map, usually
 * Base64-encodes the card argument followed by the password as acpd, posts through DataManager and
 * drives the PayLoadingView through loading, failure and loadSuccess. Arguments must be set before
 * onCreate, which caches them; the keypad views exist only after onCreateView runs initView; and
 * onResume clears the buffer each time the dialog comes back.
 */
package com.garteno.jxqz.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.garteno.jxqz.R
import com.garteno.jxqz.activity.ChargeSucceedActivity
import com.garteno.jxqz.activity.GasActivity
import com.garteno.jxqz.activity.GasPayActivity
import com.garteno.jxqz.activity.JXQZPayCardActivity
import com.garteno.jxqz.activity.MyOrderActivity
import com.garteno.jxqz.activity.NewZaiXianModeOfPaymentActivity
import com.garteno.jxqz.activity.SimpleLifeActivity
import com.garteno.jxqz.activity.yjbl.PaySuccessActivity
import com.garteno.jxqz.activity.yjbl.PaySuccessBillActivity
import com.garteno.jxqz.activity.yjbl.YJBLOrderActivity
import com.garteno.jxqz.base.BaseActivity
import com.garteno.jxqz.base.JxqzApplication
import com.garteno.jxqz.collections.randomArr
import com.garteno.jxqz.http.bean.PasswordTokenBean
import com.garteno.jxqz.http.response.NewPayWayResponse
import com.garteno.jxqz.http.response.RonXinResponse
import com.garteno.jxqz.module.credit.activity.RepaymentSuccessActivity
import com.garteno.jxqz.module.credit.bean.CreditPaySuccessBean
import com.garteno.jxqz.utils.ABAppUtil
import com.garteno.jxqz.utils.AesEncryptionUtil
import com.garteno.jxqz.utils.LogUtil
import com.garteno.jxqz.utils.MapUtils
import com.garteno.jxqz.utils.StringUtil
import com.garteno.jxqz.utils.ToastUtils
import com.garteno.jxqz.utils.UpdateApkUtil.AnimationUtil
import com.garteno.jxqz.utils.User
import com.garteno.jxqz.view.PayLoadingView
import com.example.inputpassword.view.PasswordView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vise.log.ViseLog
import com.zhuge.analysis.stat.ZhugeSDK

import core.http.DataManager
import core.http.retrofit.HttpSubscriber
import core.util.JsonUtil

import io.reactivex.disposables.Disposable

import java.io.Serializable
import java.util.Locale
import java.util.TreeMap

import org.json.JSONException
import org.json.JSONObject

/**
 * State held in fields is shared by every payment path: the cached arguments, the typed digits,
 * their encrypted copies and one analytics payload that is reused across attempts.
 */
class PasswordWithKeyboardDialog : DialogFragment() {
    /**
     * These views are assigned in initView, so touching them before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rvPassword: ConstraintLayout
    private lateinit var tvFailure: TextView
    private lateinit var clPasswordKeyboard: ConstraintLayout
    private lateinit var tvPassword: PasswordView
    private lateinit var pbView: PayLoadingView
    /**
     * Set only in requestToken's onNext; while it is null, setPassword still records digits but
     * skips the per-digit encryption.
     */
    private var token: String? = null
    /**
     * Arguments cached in onCreate; every request method reads its parameters from here when pay
     * runs, and all reads are null-safe in case no arguments were given.
     */
    private var bundle: Bundle? = null
    /**
     * Cached, but pay checks isPayLife by reading bundle again rather than this field.
     */
    private var isPayLife:String? = null
    /**
     * Read by requestGoods: "1" selects the TicketsPay2 class.
     */
    private var is_tickets:String? = null
    private var tphone:String? = null
    /**
     * Analytics payload shared across attempts, so keys put during one payment stay for the next
     * unless the same key is put again.
     */
    var eventObject = JSONObject()
    /**
     * Holds one encrypted entry per digit typed while a token was present, removed in step with
     * password on delete.
     */
    private val passwords = mutableListOf<String>()
    /**
     * Typed digits; pay fires when it reaches six. The request methods take a String parameter
     * also named password, which shadows this field inside them.
     */
    val password = StringBuffer()

    /**
     * Builds and wires the whole keypad before returning, so the layout must contain every id that
     * initView looks up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_password_with_keyboard, container, false)
        initView(v)
        return v
    }

    /**
     * Returns the default dialog unchanged; the window layout is applied later in onResume, once
     * the window exists.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onResume() {
        val dialog = dialog
        // Both non-null assertions throw if this fragment is shown without a dialog window.
        val window = dialog!!.window!!
        window.setBackgroundDrawableResource(android.R.color.white)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a
        // full-width sheet at the foot of the screen.
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        // The buffer is cleared on every resume, so coming back from another screen never leaves a
        // half-typed or already-submitted password in it.
        password.setLength(0)
        super.onResume()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments may be absent; the null-safe reads leave the three fields null in that case.
        try {
            bundle = arguments
            isPayLife = bundle?.getString("isPayLife")
            is_tickets = bundle?.getString("is_tickets")
            tphone = bundle?.getString("tphone")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bundle?.getString("style")
    }

    /**
     * Builds a twelve-key pad whose face and tag both come from the same shuffled list, then hooks
     * the loading view up as a retry button.
     */
    private fun initView(v: View) {

        rvPassword = v.findViewById(R.id.rv_keyboard)
        tvFailure = v.findViewById(R.id.tv_failure_msg)
        clPasswordKeyboard = v.findViewById(R.id.cl_password_keyboard)

        // The ten digit drawables go through randomArr; the cast restores Int elements and
        // toMutableList allows the two insertions below.
        val list = arrayOf(R.drawable.num_zero, R.drawable.num_one, R.drawable.num_two, R.drawable.num_three, R.drawable.num_four, R.drawable.num_five
                , R.drawable.num_six, R.drawable.num_seven, R.drawable.num_eight, R.drawable.num_nine).randomArr().map { it as Int }.toMutableList()
        // The tenth key stays blank, the last key deletes
        list.add(9, 0)
        // After both insertions the list has twelve entries: indices 0 to 8 and 10 are digits,
        // index 9 is the placeholder 0 and index 11 is the delete key. For example, the digit that
        // was tenth after randomArr moves from index 9 to index 10.
        list.add(R.drawable.num_x)
        tvPassword = v.findViewById(R.id.password_view)
        // The view is handed the same buffer that setPassword edits, and it is passed again after
        // each change to redraw.
        tvPassword.setPassword(password)
        v.findViewById<ImageButton>(R.id.ib_close).setOnClickListener { dismiss() }
        val tvNum1: ImageView = v.findViewById(R.id.tv_num1)
        val tvNum2: ImageView = v.findViewById(R.id.tv_num2)
        val tvNum3: ImageView = v.findViewById(R.id.tv_num3)
        val tvNum4: ImageView = v.findViewById(R.id.tv_num4)
        val tvNum5: ImageView = v.findViewById(R.id.tv_num5)
        val tvNum6: ImageView = v.findViewById(R.id.tv_num6)
        val tvNum7: ImageView = v.findViewById(R.id.tv_num7)
        val tvNum8: ImageView = v.findViewById(R.id.tv_num8)
        val tvNum9: ImageView = v.findViewById(R.id.tv_num9)
        val tvNum10: ImageView = v.findViewById(R.id.tv_num10)
        val tvNum11: ImageView = v.findViewById(R.id.tv_num11)
        val tvNum12: ImageView = v.findViewById(R.id.tv_num12)
        // Resource id 0 names no drawable in Android, so the tenth key shows no image.
        tvNum1.setImageResource((list[0]))
        tvNum2.setImageResource((list[1]))
        tvNum3.setImageResource((list[2]))
        tvNum4.setImageResource((list[3]))
        tvNum5.setImageResource((list[4]))
        tvNum6.setImageResource((list[5]))
        tvNum7.setImageResource((list[6]))
        tvNum8.setImageResource((list[7]))
        tvNum9.setImageResource((list[8]))
        tvNum10.setImageResource((list[9]))
        tvNum11.setImageResource((list[10]))
        tvNum12.setImageResource((list[11]))
        // Each tag repeats the key's drawable id, so getNum can recover the digit from the key
        // itself wherever randomArr placed it.
        tvNum1.tag = list[0]
        tvNum2.tag = list[1]
        tvNum3.tag = list[2]
        tvNum4.tag = list[3]
        tvNum5.tag = list[4]
        tvNum6.tag = list[5]
        tvNum7.tag = list[6]
        tvNum8.tag = list[7]
        tvNum9.tag = list[8]
        tvNum10.tag = list[9]
        tvNum11.tag = list[10]
        tvNum12.tag = list[11]
        // Every key goes through setPassword; the blank key produces "", which changes nothing
        // except redrawing and re-checking the length.
        tvNum1.setOnClickListener { setPassword(getNum(tvNum1)) }
        tvNum2.setOnClickListener { setPassword(getNum(tvNum2)) }
        tvNum3.setOnClickListener { setPassword(getNum(tvNum3)) }
        tvNum4.setOnClickListener { setPassword(getNum(tvNum4)) }
        tvNum5.setOnClickListener { setPassword(getNum(tvNum5)) }
        tvNum6.setOnClickListener { setPassword(getNum(tvNum6)) }
        tvNum7.setOnClickListener { setPassword(getNum(tvNum7)) }
        tvNum8.setOnClickListener { setPassword(getNum(tvNum8)) }
        tvNum9.setOnClickListener { setPassword(getNum(tvNum9)) }
        tvNum10.setOnClickListener { setPassword(getNum(tvNum10)) }
        tvNum11.setOnClickListener { setPassword(getNum(tvNum11)) }
        tvNum12.setOnClickListener { setPassword(getNum(tvNum12)) }

        // Tapping the loading view after a result hides it, brings back the keypad and clears the
        // input, which lets the user retry with a fresh password. requestToken's onCompleted
        // performs the same reset.
        pbView = v.findViewById(R.id.pb_loading)
        pbView.setOnClickListener {
            tvFailure.visibility = View.GONE
            pbView.visibility = View.GONE
            AnimationUtil.alphaVisible(clPasswordKeyboard)
            tvFailure.text = ""
            password.setLength(0)
            tvPassword.setPassword(password)
        }
    }

    /**
     * The digit is chosen by the picture on the key, not its position: num_x gives "X" (delete),
     * and any id not in the table, such as the 0 placeholder, gives "".
     */
    fun getNum(iv: ImageView): String {
        return when (getDrawableId(iv)) {
            R.drawable.num_eight -> {
                "8"
            }
            R.drawable.num_five -> {
                "5"
            }
            R.drawable.num_four -> {
                "4"
            }
            R.drawable.num_nine -> {
                "9"
            }
            R.drawable.num_one -> {
                "1"
            }
            R.drawable.num_seven -> {
                "7"
            }
            R.drawable.num_six -> {
                "6"
            }
            R.drawable.num_three -> {
                "3"
            }
            R.drawable.num_two -> {
                "2"
            }
            R.drawable.num_x -> {
                "X"
            }
            R.drawable.num_zero -> {
                "0"
            }
            else ->{
                ""
            }
        }
    }

    /**
     * Every key's tag is set to an Int in initView; a view whose tag is not an Int would throw
     * ClassCastException here.
     */
    private fun getDrawableId(iv: ImageView): Int {
        return iv.tag as Int
    }

    /**
     * Shows the loading view and posts a GetToken request. onNext stores the returned token, and
     * onCompleted restores the keypad and clears the buffer so that digits typed from then on are
     * encrypted with that token. On error the message is shown and the loading view stays up until
     * it is tapped.
     */
    private fun requestToken() {
        loading()
        val map = HashMap<String, String>()
        map["app"] = "Payment"
        map["class"] = "GetToken"
        DataManager.getDataManager()
                .loadPostJsonInfo("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onNext(t: String) {
                        val model = JsonUtil.getModel(t, PasswordTokenBean::class.java)
                        this@PasswordWithKeyboardDialog.token = model.token
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        tvFailure.visibility = View.GONE
                        pbView.visibility = View.GONE
                        AnimationUtil.alphaVisible(clPasswordKeyboard)
                        tvFailure.text = ""
                        password.setLength(0)
                        tvPassword.setPassword(password)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        failure(e.message.orEmpty())
                    }
                })
    }


    /**
     * Edits the buffer for one key and submits once it holds six digits. Example: after
     * "4","0","7","2","9" the length is 5, and pressing "1" makes it 6 and calls pay("407291").
     */
    fun setPassword(text: String) {
        when (text) {
            "X" -> {
                // Delete on an empty buffer does nothing; otherwise it drops the last plain digit.
                if (password.isNotEmpty()) {
                    password.deleteCharAt(password.length - 1)
                    // passwords can be shorter than password when some digits were typed with no
                    // token, hence the separate emptiness check.
                    if (passwords.isNotEmpty()) {
                        passwords.removeLast()
                    }
                }
            }
            "" -> {
            }
            else -> {
                // Inside token?.run the receiver is the token, so encrypt gets the digit, the
                // token uppercased with Locale.CHINA and the token itself; the inner run's
                // receiver is the encrypted result, which is appended.
                token?.run {
                    AesEncryptionUtil.encrypt(text, uppercase(Locale.CHINA), this).run {
                        passwords.add(this)
                    }
                }
                // The plain digit is appended whether or not a token exists.
                password.append(text)
            }
        }
        tvPassword.setPassword(password)
        // Only an exact length of 6 submits. A seventh digit makes the length 7 and sends nothing,
        // while deleting back to 5 and typing again submits a second time.
        if (password.length == 6) {
            pay(password.toString())
        }
    }

    /**
     * Puts the loading view and failure text over the faded keypad. Neither failure nor success
     * restores the keypad; only a tap on pbView or requestToken's completion does.
     */
    private fun loading() {
        tvFailure.visibility = View.VISIBLE
        pbView.visibility = View.VISIBLE
        AnimationUtil.alphaInVisible(clPasswordKeyboard)
        pbView.loadLoading()
    }

    /**
     * Leaves the loading view in its failure state with the message under it.
     */
    private fun failure(text: String) {
        pbView.loadFailure()
        tvFailure.text = text
    }

    private fun success() {
        pbView.loadSuccess()
    }

    /**
     * Branches are tested in order, and only the first match runs. A style that matches no branch
     * sends nothing and leaves six digits in the buffer.
     */
    private fun pay(password: String) {
        // 处理支付
        if ("line" == bundle?.getString("style")) {
            // Each try here catches exceptions thrown while the request is built and subscribed,
            // such as a missing argument, and shows the generic payment-error toast.
            try {
                requestLine(password)
            } catch (e: Exception) {
                ToastUtils.showToast("支付异常")
                e.printStackTrace()
            }

        } else if ("bean" == bundle?.getString("style")) {
            try {
                requestBean(password)
            } catch (e: Exception) {
                ToastUtils.showToast("支付异常")
                e.printStackTrace()
            }

        } else if ("rob" == bundle?.getString("style")) {
            try {
                requestOne(password)
            } catch (e: Exception) {
                ToastUtils.showToast("支付异常")
                e.printStackTrace()
            }

        } else if ("goods" == bundle?.getString("style")) {
            // goods_type "1" and "7" share requestGoods, and it runs only when an order number or
            // parent order id was passed; otherwise nothing is sent.
            if ("1" == bundle?.getString("goods_type") || "7" == bundle?.getString("goods_type")) {
                try {
                    if (bundle?.getString("orderNumber")!= null || bundle?.getString("parent_order_id")!= null) {
                        requestGoods(password)
                    }

                } catch (e: Exception) {
                    ToastUtils.showToast("支付异常")
                    e.printStackTrace()
                }

            } else if ("2" == bundle?.getString("goods_type")) {
                try {
                    requestSeckill(password)
                } catch (e: Exception) {
                    ToastUtils.showToast("支付异常")
                    e.printStackTrace()
                }

            }
        } else if ("true" == bundle?.getString("isPayLife")) {
            try {
                requestPayLife(password)
            } catch (e: Exception) {
                ToastUtils.showToast("支付异常")
                e.printStackTrace()
            }

        } else if ("charge" == bundle?.getString("style")) {
            try {
                requestCharge(password)
            } catch (e: Exception) {
                ToastUtils.showToast("支付异常")
                e.printStackTrace()
            }

        } else if ("order" == bundle?.getString("style")) {
            try {
                // recType "2" selects the distribution order call, and every other value,
                // including a missing one, selects requestPayCar.
                if("2" == bundle?.getString("recType")){
                    requestPayDist(password)
                }else{
                    requestPayCar(password)
                }
            } catch (e: Exception) {
                ToastUtils.showToast("支付异常")
                e.printStackTrace()
            }

        }else if("shopcarqr" == bundle?.getString("style")){
            try {
                requestPayShopCar(password)
            } catch (e: Exception) {
                ToastUtils.showToast("支付异常")
                e.printStackTrace()
            }
        }else if ("yjblorder" == bundle?.getString("style")) {
            try {
                requestPayOrder(password)
            } catch (e: Exception) {
                ToastUtils.showToast("支付异常")
                e.printStackTrace()
            }

        }else if("credit" == bundle?.getString("style")) {
            // Unlike the other branches, a failure while building this request is only printed,
            // with no toast.
            try {
                repaymentCredit(password)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Posts a Credit/Repayment request built from five required arguments and opens
     * RepaymentSuccessActivity when the reply parses.
     */
    private fun repaymentCredit(password: String){
        loading()

        val map = HashMap<String, String>()
        // Each !! throws NullPointerException when its argument is missing; this happens after
        // loading() and is caught in pay, so the loading view stays up.
        val listType = bundle?.getString("listtype")!!
        val ramt = bundle?.getString("ramt")!!
        val loanAcno = bundle?.getString("loanacno")!!
        val verify = bundle?.getString("verify")!!
        val subsAcno = bundle?.getString("subsacno")!!
        map["app"] = "Credit"
        map["class"] = "Repayment"
        map["sign"] = "123456"
        map["userid"] = User.getInstance().userid
        map["listtype"] = listType
        map["ramt"] = ramt
        // This path sends the six plain digits as passw, with no card prefix or Base64 encoding.
        map["passw"] = password
        map["loanacno"] = loanAcno
        map["verify"] = verify
        map["subsacno"] = subsAcno
        DataManager.getDataManager()
                .loadPostJsonInfo("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onNext(t: String?) {
                        // The success state is shown for any reply; the success screen opens only
                        // when the reply parses to a non-null CreditPaySuccessBean.
                        pbView.loadSuccess()
                        val creditPaySuccessBean = JsonUtil.getModel(t, CreditPaySuccessBean::class.java)
                        if (creditPaySuccessBean != null) {
                            val intent = Intent(activity, RepaymentSuccessActivity::class.java)
                            intent.putExtra("loanacno", loanAcno)
                            intent.putExtra("creditPaySuccessBean", creditPaySuccessBean as Serializable)
                            startActivity(intent)
                        }
                    }

                    override fun onError(e: Throwable) {
                        failure(e.message.orEmpty())
                        super.onError(e)
                    }
                })

    }

    /**
     * Pays a utility bill (PayOline2), records analytics about it and, on success, closes the
     * bill-payment screens and opens the order list.
     */
    private fun requestPayLife(password: String) {
        loading()
        val map = HashMap<String, String?>()
        map["app"] = "Payment"
        map["class"] = "PayOline2"
        // qn_amt and ws_amt are sent only as a pair; if either is missing, neither is sent.
        if (bundle?.getString("qn_amt") != null) {
            if (bundle?.getString("ws_amt") != null) {
                map["qn_amt"] = bundle?.getString("qn_amt")
                map["ws_amt"] = bundle?.getString("ws_amt")
            }
        }

            map["sign"] = "123456"
            map["orderNumber"] = bundle?.getString("orderNumber")
            map["pay_type"] = "4"
            // feeType is also what onNext uses to choose the analytics fee-type label.
            map["type"] = bundle?.getString("feeType")

            map["amt_jf"] = bundle?.getString("price_market")
            map["dsaddress"] = bundle?.getString("dsaddress")
            map["Sel_trace"] = bundle?.getString("Sel_trace")
            map["dsuser_name"] = bundle?.getString("dsuser_name")
            val userIdNo = bundle?.getString("user_idno")
            if (userIdNo != null) {
                // Base64.DEFAULT inserts line breaks, so they are stripped to keep the value on
                // one line.
                val encodeToString = Base64.encodeToString(userIdNo.toByteArray(), Base64.DEFAULT)
                map["user_idno"] = encodeToString.replace("\n", "")
            }
            // acpd is Base64 of the card text followed by the password. For example, card "6200"
            // with password "135790" encodes "6200135790". Line breaks and spaces are then
            // removed.
            var acpd = Base64.encodeToString((bundle?.getString("card") + password).toByteArray(), Base64.DEFAULT)
            acpd = acpd.replace("\n", "")
            acpd = acpd.replace(" ", "")
            map["acpd"] = acpd


        // amK keeps the raw ID number, not its Base64 form, for the analytics payload.
        val amK = userIdNo

        DataManager.getDataManager()
                .loadPostJsonInfo("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onNext(s: String) {
                        try {
                            eventObject.put("缴费号", amK)

                            // Only feeType codes "01", "03", "04" and "05" get a label; any other
                            // code leaves the previous label, if any, in eventObject.
                            if ("01" == bundle?.getString("feeType")) {
                                eventObject.put("缴费类型", "燃气费")
                            } else if ("03" == bundle?.getString("feeType")) {
                                eventObject.put("缴费类型", "水费")
                            } else if ("05" == bundle?.getString("feeType")) {
                                eventObject.put("缴费类型", "有线电视")
                            } else if ("04" == bundle?.getString("feeType")) {
                                eventObject.put("缴费类型", "暖气费")
                            }
                            eventObject.put("缴费金额", bundle?.getString("price"))
                            eventObject.put("缴费号", amK)
                            pbView.loadSuccess()
                            Toast.makeText(activity, "缴费成功！", Toast.LENGTH_LONG).show()
                            (activity as BaseActivity).finishActivity(NewZaiXianModeOfPaymentActivity::class.java)
                            (activity as BaseActivity).finishActivity(JXQZPayCardActivity::class.java)
                            (activity as BaseActivity).finishActivity(GasPayActivity::class.java)
                            (activity as BaseActivity).finishActivity(GasActivity::class.java)
                            (activity as BaseActivity).finishActivity(SimpleLifeActivity::class.java)
                            // The casts before this close the payment screens through
                            // BaseActivity. If the host is not a BaseActivity, the cast throws
                            // after the success toast, and the outer catch only prints it, so this
                            // navigation is skipped.
                            ABAppUtil.moveTo(activity, MyOrderActivity::class.java, "type", "2")
                            try {
                                eventObject.put("状态", "成功")
                                // Success is tracked after navigation has started, under the same
                                // event name that onError uses.
                                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "生活缴费", eventObject)
                            } catch (e: JSONException) {
                                pbView.loadFailure()
                                e.printStackTrace()
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    // The failure is tracked with the error message in the status value, using
                    // whatever eventObject already holds.
                    override fun onError(e: Throwable) {
                        failure(e.message.orEmpty())
                        try {
                            eventObject.put("状态", "失败" + e.message)
                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "生活缴费", eventObject)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        super.onError(e)
                    }
                })
    }

    /**
     * Pays a FeePay34 order and, on any reply, treats it as success, closes two payment screens
     * and opens the order list.
     */
    private fun requestLine(password: String) {
        loading()
        val map = HashMap<String, String?>()
        map["app"] = "Payment"
        map["class"] = "FeePay34"
        map["sign"] = "123456"

        map["pay_type"] = "4"
        map["qazxsw"] = User.getInstance().getUserid()
        map["orderNumber"] = bundle?.getString("orderNumber")
        // The value is sent exactly as Base64.DEFAULT returns it, including its trailing line
        // break; requestPayLife strips it.
        var acpd = Base64.encodeToString((bundle?.getString("card") + password).toByteArray(), Base64.DEFAULT)
        map["acpd"] = acpd
        DataManager.getDataManager()
                .loadPostJsonInfo("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onNext(s: String?) {
                        try {
                            // No status is checked and the loading view is not switched to success
                            // before leaving.
                            Toast.makeText(activity, "缴费成功！", Toast.LENGTH_LONG).show()
                            (activity as BaseActivity).finishActivity(NewZaiXianModeOfPaymentActivity::class.java)
                            (activity as BaseActivity).finishActivity(JXQZPayCardActivity::class.java)
                            ABAppUtil.moveTo(activity, MyOrderActivity::class.java, "type", "2")

                            // eventObject is tracked as earlier attempts left it, since this
                            // method puts nothing into it.
                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "缴费订单", eventObject)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        failure(e.message.orEmpty())
                    }
                })

    }

    /**
     * Parses a NewPayWayResponse and tracks it before checking status. A non-"0" status shows msg,
     * "0" leaves the loading view as it is, and a null reply shows the timeout text.
     */
    private fun getDataLine(returnData: String?) {
        returnData?.run {
            val newPayWayResponse: NewPayWayResponse = Gson().fromJson(returnData, object : TypeToken<NewPayWayResponse?>() {}.type)
            try {
                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "缴费订单", eventObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if ("0" != newPayWayResponse.status) {
                failure(newPayWayResponse.msg)
            }
        } ?: failure("连接超时")



    }

    /**
     * Pays a BeanPay order and hands the raw reply to getDataBean, which judges the result.
     */
    private fun requestBean(password: String) {
        loading()
        val map = HashMap<String, String?>()
        map["app"] = "Payment"
        map["class"] = "BeanPay"
        map["sign"] = "123456"
        map["qazxsw"] = User.getInstance().getUserid()
        map["orderNumber"] = bundle?.getString("orderNumber")
        map["pay_type"] = "4"
        var acpd = Base64.encodeToString((bundle?.getString("card") + password).toByteArray(), Base64.DEFAULT)
        map["acpd"] = acpd
        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onNext(s: String?) {
                        try {
                            getDataBean(s)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Errors switch the loading view to failure without any message text.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        pbView.loadFailure()
                    }
                })
    }

    /**
     * A status of "0" shows success and a toast but does not close or navigate; any other status
     * shows msg.
     */
    private fun getDataBean(returnData: String?) {
        returnData?.run {
            val newPayWayResponse: NewPayWayResponse = Gson().fromJson(returnData, object : TypeToken<NewPayWayResponse?>() {}.type)
            if ("0" == newPayWayResponse.status) {
                pbView.loadSuccess()
                Toast.makeText(activity, "缴费成功！", Toast.LENGTH_LONG).show()

            } else {
                failure(newPayWayResponse.msg)
            }

        } ?: failure("连接超时")



    }

    /**
     * Pays a goods order; the app/class pair and the id parameter depend on goods_type, is_tickets
     * and whether parent_order_id was passed.
     */
    fun requestGoods(password:String){
        loading()
        val map = HashMap<String, String?>()
        // goods_type "7" goes to the Dist app and sends neither order number nor parent order id.
        if("7" == bundle?.getString("goods_type")){
            map["class"] = "distPay"
            map["app"] = "Dist"

        }else{

            // Ticket payments also send no order identifier in this map.
            if("1" == is_tickets){
                map["class"] = "TicketsPay2"
                map["app"] = "Payment"
            }else{
                map["app"] = "Payment"
                ViseLog.d("订单id"+bundle?.getString("parent_order_id"))
                // A parent order id takes precedence: GeneralPay5 with parent_order_id, otherwise
                // GeneralPay4 with orderNumber.
                if(bundle?.getString("parent_order_id") != null){
                    map["class"] = "GeneralPay5"
                    map["parent_order_id"]=bundle?.getString("parent_order_id")
                }else{
                    map["class"] = "GeneralPay4"
                    map["orderNumber"]=bundle?.getString("orderNumber")
                }

            }

        }
        map["sign"] = "123456"


        map["qazxsw"] = User.getInstance().getUserid()
        map["pay_type"] = "4"
        var acpd = Base64.encodeToString((bundle?.getString("card") + password).toByteArray(), Base64.DEFAULT)
        map["acpd"] = acpd
        DataManager.getDataManager()
                .loadPostJsonInfo("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onNext(s: String?) {
                        try {
                            getDataGoods(s)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        failure(e.message.orEmpty())

                    }
                })
    }

    /**
     * Success is judged only by whether the reply parses to a non-null DataBean; it then opens the
     * order list with type "1".
     */
    private fun getDataGoods(returnData: String?) {
        returnData?.run {
            val roxinResponse: RonXinResponse.DataBean? = JsonUtil.getModel(returnData, RonXinResponse.DataBean::class.java)
            if(roxinResponse != null){
                pbView.loadSuccess()
                Toast.makeText(activity, "支付成功！", Toast.LENGTH_LONG).show()
                ABAppUtil.moveTo(activity, MyOrderActivity::class.java, "type", "1")
            }else{
                pbView.loadFailure()
            }

        } ?: failure("连接超时")


    }

    /**
     * Pays a flash-sale order with a captcha, choosing OrderPay5 for a parent order id and
     * OrderPay2 otherwise.
     */
    fun requestSeckill(password:String){
        loading()
        val map = HashMap<String, String?>()
        map["app"] = "SecKill"
        if(bundle?.getString("parent_order_id") != null){
            map["class"] = "OrderPay5"
            map["parent_order_id"]=bundle?.getString("parent_order_id")
        }else{
            map["class"] = "OrderPay2"
            map["orderNumber"]=bundle?.getString("orderNumber")
        }
        map["sign"] = "123456"
        map["pay_type"] = "4"
        map["qazxsw"] = User.getInstance().getUserid()
        // order_no always carries orderNumber, even on the parent order path, where it may be
        // null.
        map["order_no"] = bundle?.getString("orderNumber")
        var acpd = Base64.encodeToString((bundle?.getString("card") + password).toByteArray(), Base64.DEFAULT)
        map["acpd"] = acpd
        // The captcha comes from the "et_code" argument.
        map["captcha"] = bundle?.getString("et_code")

        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onNext(s: String?) {
                        getDataFromNetSeckill(s)

                    }

                    override fun onError(e: Throwable) {
                        failure(e.message.orEmpty())
                        super.onError(e)
                    }
                })
    }

    private fun getDataFromNetSeckill(returnData: String?) {
        returnData?.run {
            val ronXinResponse: RonXinResponse = Gson().fromJson(returnData, object : TypeToken<RonXinResponse?>() {}.type)
            // Concatenating with "" turns status into text whatever its type. A numeric 0 or a
            // string "0" both give "0", while a null status gives "null" and takes the failure
            // branch.
            if ("0" == "" + ronXinResponse.status) {
                pbView.loadSuccess()
                // A "0" status with null data shows success but neither toasts nor navigates.
                if(ronXinResponse.data != null){
                    Toast.makeText(activity, "支付成功！", Toast.LENGTH_LONG).show()
                    ABAppUtil.moveTo(activity, MyOrderActivity::class.java, "type", "1")
                }

            } else {
                failure(ronXinResponse.msg)
                // The toast uses the application context, so it does not depend on this fragment's
                // activity.
                Toast.makeText(JxqzApplication.getInstance(), ronXinResponse.msg, Toast.LENGTH_LONG).show()

            }

        } ?: failure("连接超时")


    }

    /**
     * Pays an OybuyPay2 order and passes the reply to getDataOne.
     */
    fun requestOne(password:String){
        loading()
        val map = HashMap<String, String?>()
        map["app"] = "Payment"
        map["class"] = "OybuyPay2"
        map["sign"] = "123456"
        map["pay_type"] = "4"
        map["qazxsw"] = User.getInstance().getUserid()
        map["orderNumber"] = bundle?.getString("orderNumber")
        var acpd = Base64.encodeToString((bundle?.getString("card") + password).toByteArray(), Base64.DEFAULT)
        map["acpd"] = acpd
        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onNext(s: String?) {
                        try {
                            getDataOne(s)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Only the base handler runs on error; the loading view is not switched to
                    // failure here.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * A "0" status with data finishes the host activity after a toast, without calling
     * loadSuccess. A null reply only shows a timeout toast and leaves the loading view up.
     */
    private fun getDataOne(returnData: String?) {
        returnData?.run {
            val ronXinResponse: RonXinResponse = Gson().fromJson(returnData, object : TypeToken<RonXinResponse?>() {}.type)
            if ("0" == "" + ronXinResponse.status) {
                if(ronXinResponse.data != null){
                    Toast.makeText(activity, "支付成功！", Toast.LENGTH_LONG).show()

                    activity?.finish()
                }

            } else {
                failure(ronXinResponse.msg)
            }

        } ?: Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show()



    }


    /**
     * Tops up the wallet through the CvsSafe2 endpoint, which names its action with v, m and c and
     * needs a computed sign.
     */
    private fun requestCharge(password: String) {
        loading()
        val map = HashMap<String, String?>()
        map["v"] = "CV1"
        map["m"] = "Wallet"
        map["c"] = "OnlnRchg3"
        map["qazxsw"] = User.getInstance().getUserid()
        map["pay_amount"] = bundle?.getString("price")
        map["pay_type"] = "4"
        // NO_WRAP yields a single line, so no stripping is needed on this endpoint.
        var acpd = Base64.encodeToString((bundle?.getString("card") + password).toByteArray(), Base64.NO_WRAP)
        map["acpd"] = acpd
        // The sign is computed from the listed keys of the map after acpd is set, and is added to
        // the map only afterwards.
        map["sign"] = StringUtil.getSginString(arrayOf("acpd", "qazxsw", "pay_amount", "pay_type", "c", "m", "v","tphone"), map)
        // The log leaves out acpd, so the encoded card and password are not written to it.
        LogUtil.d(map.filterKeys { it != "acpd" }.toString())
        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.payments.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onNext(s: String?) {
                        try {
                            val jsonObject = JSONObject(s)
                            // Status "0" finishes the host and opens ChargeSucceedActivity; any
                            // other status shows msg. A missing key throws JSONException, which
                            // shows the parser's message.
                            if (TextUtils.equals(jsonObject.getString("status"), "0")) {
                                activity?.finish()
                                startActivity(Intent(activity, ChargeSucceedActivity::class.java))
                            } else {
                                failure(jsonObject.getString("msg"))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            failure(e.message!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        failure(e.message.orEmpty())
                        super.onError(e)
                    }
                })
    }

    /**
     * Pays an existing order through CvsSafe2; any reply counts as success and opens
     * YJBLOrderActivity with an Int "select" extra of 2.
     */
    private fun requestPayOrder(password: String) {
        loading()
        val map = HashMap<String, String?>()
        map["v"] = "CV1"
        map["m"] = "Order"
        map["c"] = "Payment"
        map["qazxsw"] = User.getInstance().getUserid()
        // store_id comes from the application-wide shopId, not from the arguments.
        map["store_id"] = JxqzApplication.shopId
        map["pay_type"] = "4"
        map["order_no"] = bundle?.getString("orderNumber")
        var acpd = Base64.encodeToString((bundle?.getString("card") + password).toByteArray(), Base64.NO_WRAP)
        map["acpd"] = acpd
        // These eight keys are the ones covered by the sign.
        map["sign"] = StringUtil.getSginString(arrayOf("c", "m", "v", "qazxsw", "store_id", "pay_type", "order_no", "acpd"), map)

        DataManager.getDataManager().loadPostJsonInfo("https://www.payments.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onNext(t: String) {
                        pbView.loadSuccess()
                        ABAppUtil.moveTo(activity, YJBLOrderActivity::class.java, "select", 2)
                    }

                    override fun onError(e: Throwable) {
                        pbView.loadFailure()
                        super.onError(e)
                    }
                })
    }

    /**
     * Places and pays a distribution order. A TreeMap keeps keys sorted, and MapUtils.getSign sees
     * the map before sign itself is added.
     */
    private fun requestPayDist(password: String) {
        loading()

        val map = TreeMap<String, String?>()
        map["v"] = "CV1"
        map["m"] = "Order"
        map["c"] = "PlacePayDist"
        map["qazxsw"] = User.getInstance().getUserid()
        map["store_id"] = JxqzApplication.shopId
        map["cart_ids"] = bundle?.getString("cartId")
        map["uc_id"] = bundle?.getString("ucId")
        map["recv_id"] = bundle?.getString("recv_id")
        map["remarks"] = bundle?.getString("remark")
        map["pay_type"] = "4"
        var acpd = Base64.encodeToString((bundle?.getString("card") + password).toByteArray(), Base64.NO_WRAP)
        map["acpd"] = acpd
        map["sign"] = MapUtils.getSign(map)

        DataManager.getDataManager().loadPostJsonResponse("https://www.payments.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    // loading() runs again on subscribe, after the call at the top of this method.
                    override fun onSubscribe(d: Disposable) {
                        loading()
                        super.onSubscribe(d)
                    }

                    override fun onNext(t: String) {
                        try {
                            val jsonObject = JSONObject(t)
                            val status = jsonObject.getString("status")
                            val data = jsonObject.getString("data")
                            // The server msg is toasted before the status is checked, on success
                            // and failure alike. A missing status, data or msg key throws
                            // JSONException, which is only printed.
                            ToastUtils.showToast(jsonObject.getString("msg"))
                            if (TextUtils.equals(status, "0")) {
                                pbView.loadSuccess()
                                // data comes back as text, and org.json returns a nested object as
                                // its JSON text, so it is parsed again to read order_no into the
                                // application-wide orderNo.
                                JxqzApplication.orderNo = JSONObject(data).getString("order_no")
                                activity?.finish()
                                // deleveryType "1" opens the bill-style success page, and any
                                // other value opens the plain one.
                                if (TextUtils.equals(JxqzApplication.deleveryType, "1")) {
                                    ABAppUtil.moveTo(activity, PaySuccessBillActivity::class.java)
                                } else {
                                    ABAppUtil.moveTo(activity, PaySuccessActivity::class.java)
                                }
                            }
                            pbView.loadFailure()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(e: Throwable) {
                        pbView.loadFailure()
                        super.onError(e)
                    }
                })
    }

    /**
     * Places and pays a cart order with pickup times, receiver and coupon id, signing the fourteen
     * listed keys.
     */
    private fun requestPayCar(password: String) {
        loading()
        val map = HashMap<String, String?>()
        map["v"] = "CV1"
        map["m"] = "Order"
        map["c"] = "PlacePay"
        map["qazxsw"] = User.getInstance().getUserid()
        map["store_id"] = JxqzApplication.shopId
        map["cart_ids"] = bundle?.getString("cartId")
        map["rec_type"] = bundle?.getString("recType")
        map["pickup_stime"] = bundle?.getString("stime")
        map["pickup_etime"] = bundle?.getString("etime")
        map["rec_consignee_id"] = bundle?.getString("recConsigneeId")
        map["uc_id"] = bundle?.getString("ucId")
        map["pay_type"] = "4"
        map["remarks"] = bundle?.getString("remark")
        var acpd = Base64.encodeToString((bundle?.getString("card") + password).toByteArray(), Base64.NO_WRAP)
        map["acpd"] = acpd

        map["sign"] = StringUtil.getSginString(arrayOf("c", "m", "v", "qazxsw", "store_id", "cart_ids", "rec_type", "pickup_stime", "pickup_etime", "rec_consignee_id", "uc_id", "pay_type",
                "acpd", "remarks"), map)

        DataManager.getDataManager().loadPostJsonResponse("https://www.payments.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }

                    override fun onNext(t: String?) {
                        try {
                            val jsonObject = JSONObject(t)
                            val status = jsonObject.getString("status")
                            val data = jsonObject.getString("data")
                            ToastUtils.showToast(jsonObject.getString("msg"))
                            // Only status "0" changes the view. Any other status shows just the
                            // toast above, and the loading view keeps spinning.
                            if (TextUtils.equals(status, "0")) {
                                pbView.loadSuccess()
                                JxqzApplication.orderNo = JSONObject(data).getString("order_no")
                                activity?.finish()
                                // On success, deleveryType "1" only finishes the host, while other
                                // values also open PaySuccessActivity.
                                if (!TextUtils.equals(JxqzApplication.deleveryType, "1")) {
                                    ABAppUtil.moveTo(activity, PaySuccessActivity::class.java)
                                }
                            }
                        } catch (e: JSONException) {
                            // Malformed or incomplete JSON switches the loading view to failure.
                            pbView.loadFailure()
                            e.printStackTrace()
                        }
                    }

                    override fun onError(e: Throwable) {
                        pbView.loadFailure()
                        super.onError(e)
                    }
                })
    }

    /**
     * Places and pays a cart from the scan-to-buy flow: rec_type is fixed at "3", the pickup and
     * consignee fields are sent empty, no remarks are sent, and thirteen keys are signed.
     */
    private fun requestPayShopCar(password: String) {
        loading()
        val map = HashMap<String, String?>()
        map["v"] = "CV1"
        map["m"] = "Order"
        map["c"] = "PlacePay"
        map["qazxsw"] = User.getInstance().getUserid()
        map["store_id"] = JxqzApplication.shopId
        map["cart_ids"] = bundle?.getString("cartId")
        map["rec_type"] = "3"
        map["pickup_stime"] = ""
        map["pickup_etime"] = ""
        map["rec_consignee_id"] = ""
        map["uc_id"] = bundle?.getString("ucId")
        map["pay_type"] = "4"
        var acpd = Base64.encodeToString((bundle?.getString("card") + password).toByteArray(), Base64.NO_WRAP)
        map["acpd"] = acpd
        map["sign"] = StringUtil.getSginString(arrayOf("c", "m", "v", "qazxsw", "store_id", "cart_ids", "rec_type", "pickup_stime", "pickup_etime", "rec_consignee_id", "uc_id", "pay_type",
                "acpd"), map)

        DataManager.getDataManager().loadPostJsonResponse("https://www.payments.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(object : HttpSubscriber<String>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }

                    override fun onNext(t: String) {
                        try {
                            val jsonObject = JSONObject(t)
                            val status = jsonObject.getString("status")
                            val data = jsonObject.getString("data")
                            ToastUtils.showToast(jsonObject.getString("msg"))
                            // Success stores order_no and finishes the host without opening a
                            // success page; any other status shows failure after the msg toast.
                            if (TextUtils.equals(status, "0")) {
                                pbView.loadSuccess()
                                JxqzApplication.orderNo = JSONObject(data).getString("order_no")
                                activity?.finish()
                            } else {
                                pbView.loadFailure()
                            }
                        } catch (e: JSONException) {
                            pbView.loadFailure()
                            e.printStackTrace()
                        }
                    }

                    override fun onError(e: Throwable) {
                        pbView.loadFailure()
                        super.onError(e)
                    }
                })
    }
}
