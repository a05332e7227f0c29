/*
 * Runs a voice search. After the audio recording permission is granted, it opens the Baidu
 * recognition dialog and takes the first recognized phrase. That phrase either opens a fixed
 * service screen or is posted as a goods search. initView must run first, because it builds
 * apiParams, the recognizer and the chained listener that start() hands to DigitalDialogInput. The
 * dialog is launched for result with request code 2, and onActivityResult passes its text to nav.
 * A search whose list is non-empty sends the raw response to SearchGoodsActivity in its "data"
 * extra, so that screen shows it without requesting again.
 */
package com.garteno.jxqz.module.wza

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.aip.asrwakeup3.core.mini.AutoCheck
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer
import com.baidu.aip.asrwakeup3.core.recog.listener.ChainRecogListener
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener
import com.baidu.aip.asrwakeup3.core.util.MyLogger
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog
import com.baidu.voicerecognition.android.ui.DigitalDialogInput
import com.garteno.jxqz.R
import com.garteno.jxqz.activity.GasActivity
import com.garteno.jxqz.activity.PhoneMoneyActivity
import com.garteno.jxqz.activity.SimpleLifeActivity
import com.garteno.jxqz.base.BaseActivity
import com.garteno.jxqz.base.JxqzApplication
import com.garteno.jxqz.module.green.GreenActivity
import com.garteno.jxqz.module.oil.main.OilMainActivity
import com.garteno.jxqz.utils.ABAppUtil
import com.garteno.jxqz.utils.ZhugeUtil
import com.permissionx.guolindev.PermissionX
import com.vise.log.ViseLog
import com.zhuge.analysis.stat.ZhugeSDK
import core.http.DataManager
import core.http.retrofit.HttpSubscriber
import core.util.JsonUtil
import org.json.JSONException
import org.json.JSONObject

class VoiceSearchActivity : BaseActivity() {
    private lateinit var activity_invitation_detail_share: ImageView
    private lateinit var voiceContentAdapter:WzaVoiceContentAdapter
    /**
     * Sample phrases shown on screen as hints. They are filled once in initView and given to the
     * adapter there.
     */
    private val contentList = ArrayList<String>()
    protected var myRecognizer: MyRecognizer? = null

    /**
     * True from the moment the recognition dialog is launched until any activity result comes
     * back.
     */
    protected var running = false

    private var input: DigitalDialogInput? = null
    private var apiParams: CommonRecogParams? = null
    private lateinit var btn: Button
    private lateinit var chainRecogListener: ChainRecogListener
    /**
     * Flips on each tap of the header icon and only chooses which drawable the icon shows.
     */
    private var readOpen: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_search)
        initView()
    }

    private fun initView() {
        setTitle("语音搜索")
        activity_invitation_detail_share = findViewById(R.id.activity_invitation_detail_share)
        activity_invitation_detail_share.setImageResource(R.drawable.read_open)
        // The icon starts hidden, so its click toggle has no effect until it is made visible.
        activity_invitation_detail_share.visibility = View.GONE
        activity_invitation_detail_share.setOnClickListener {
            if (readOpen) {
                readOpen = false
                activity_invitation_detail_share.setImageResource(R.drawable.read_open)

            } else {
                readOpen = true
                activity_invitation_detail_share.setImageResource(R.drawable.read_close)
            }
        }
        contentList.add("我要交话费")
        contentList.add("我要交采暖费")
        contentList.add("我要吃火锅")
        contentList.add("我要买菜")
        contentList.add("......")
        voiceContentAdapter = WzaVoiceContentAdapter(findViewById(R.id.rv_content))
        findViewById<RecyclerView>(R.id.rv_content).adapter = voiceContentAdapter
        voiceContentAdapter.setData(contentList)



        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here. MyLogger and both status listeners post their messages to it.
        val handler = object : Handler() {

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                handleMsg(msg)
            }
        }
        MyLogger.setHandler(handler)
        // fetchRecogParams returns null until this assignment has run.
        apiParams = OnlineRecogParams()
        btn = findViewById(R.id.btn)
        // The button only asks for permission. Recognition itself starts from the permission
        // callback.
        btn.setOnClickListener {
            applyPermissions()
        }
        // Two separate MessageStatusRecogListener instances post to the same handler. One goes to
        // the recognizer's constructor, and the other sits inside the chain set as the event
        // listener. The chain is also passed to DigitalDialogInput in start().
        val listener: IRecogListener = MessageStatusRecogListener(handler)
        myRecognizer = MyRecognizer(this, listener)
        chainRecogListener = ChainRecogListener()
        chainRecogListener.addListener(MessageStatusRecogListener(handler))
        myRecognizer!!.setEventListener(chainRecogListener)
    }

    private fun applyPermissions() {

        try {
            // PermissionX shows the explanation dialog before the system prompt. If the permission
            // is denied permanently, it offers a dialog leading to the settings page.
            PermissionX.init(this).permissions(Manifest.permission.RECORD_AUDIO)
                .explainReasonBeforeRequest()
                .onExplainRequestReason { scope, deniedList ->
                    ViseLog.d("onExplainRequestReason:$deniedList")
                    val message = "使用语音搜索功能，需要您提供录音权限"
                    scope.showRequestReasonDialog(deniedList, message, "确定", "取消")
                }
                .onForwardToSettings { scope, deniedList ->
                    ViseLog.d("onForwardToSettings:$deniedList")
                    val message = "您已拒绝了使用录音权限，如需继续使用语音搜索功能，可前往设置中心允许使用录音权限"
                    scope.showForwardToSettingsDialog(deniedList, message, "确定", "取消")
                }
                .request{allGranted, grantedList, deniedList ->
                    ViseLog.d("request:$deniedList")
                    // Only a full grant starts recognition. A denial leaves the screen as it was,
                    // and exceptions from start() are printed rather than thrown.
                    if (allGranted) {
                        try {
                            start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Builds the parameters, runs AutoCheck on them and registers the dialog input. It then
     * launches the recognition dialog for result.
     */
    protected open fun start() {
        val handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // The handler acts only on messages whose what is 100. It casts obj to AutoCheck
                // and logs obtainErrorMessage() while holding that object's monitor.
                if (msg.what == 100) {
                    val autoCheck = msg.obj as AutoCheck
                    synchronized(autoCheck) {
                        val message = autoCheck.obtainErrorMessage()
                        ViseLog.d(message)

                    }
                }
            }
        }
        val params = fetchRecogParams()

        val autoCheck = AutoCheck(
            applicationContext, handler,
            false
        )

        // The check reports through the handler above. Its outcome does not stop the dialog launch
        // below.
        autoCheck.checkAsr(params)
        input = DigitalDialogInput(
            myRecognizer, chainRecogListener, params
        )
        // The input is set statically on the dialog class before the dialog activity is started,
        // so it is in place when that activity opens.
        BaiduASRDigitalDialog.setInput(input)
        val intent = Intent(this, BaiduASRDigitalDialog::class.java)
        running = true
        // Request code 2 must match the check in onActivityResult.
        startActivityForResult(intent, 2)
    }
    protected fun fetchRecogParams(): Map<String, Any>? {
        // Settings come from the default SharedPreferences and are turned into a map by apiParams.
        // The result is null if apiParams was never set.
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        return this.apiParams?.fetch(sp)
    }
    protected fun stop() {
        myRecognizer!!.stop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cleared for every result, whatever its request code.
        running = false
        Log.i("VoiceSearch","requestCode"+requestCode+"")
        if (requestCode == 2) {
            var msg = ""
            if (resultCode == Activity.RESULT_OK) {
                var stringArray: ArrayList<String?>? = null
                if (data != null) {
                    stringArray = data.getStringArrayListExtra("results")
                }
                // Only the first candidate is used. An OK result with no extras or an empty list
                // leaves msg as "".
                if (stringArray != null && stringArray.size > 0) {
                    msg += stringArray[0]
                }
            } else {
                // Any non-OK result becomes "没有结果". This contains no nav keyword, so it is sent on
                // as a search query.
                msg += "没有结果"
            }
            MyLogger.info(msg)
            nav(msg)
        }
    }

    /**
     * The first matching keyword wins, in this order. For example, "缴水费" contains both "水费" and
     * "缴费" but opens GasActivity with "water". The hint "我要交采暖费" matches "暖" and opens the "warm"
     * project. Unmatched text, including "", goes to requestNet.
     */
    private fun nav(msg:String){
        if(msg.contains("燃气")){
            ABAppUtil.moveTo(this,GasActivity::class.java, "project", "gas")
        }else if(msg.contains("水费")){
            ABAppUtil.moveTo(this,GasActivity::class.java,"project", "water")
        }else if(msg.contains("电视")){
            ABAppUtil.moveTo(this,GasActivity::class.java,"project", "tv")
        }else if(msg.contains("暖")){
            ABAppUtil.moveTo(this,GasActivity::class.java,"project", "warm")
        }else if(msg.contains("卫生")){
            ABAppUtil.moveTo(this,GasActivity::class.java, "project","health")
        }else if(msg.contains("话费")){
            ABAppUtil.moveTo(this,PhoneMoneyActivity::class.java)
        }else if(msg.contains("农场")){
            ABAppUtil.moveTo(this,GreenActivity::class.java)
        }else if(msg.contains("加油")){
            ABAppUtil.moveTo(this,OilMainActivity::class.java)
        }else if(msg.contains("缴费")){
            ABAppUtil.moveTo(this,SimpleLifeActivity::class.java)
        }else if(msg.contains("交费")){
            ABAppUtil.moveTo(this,SimpleLifeActivity::class.java)
        }else{
            // Every "。" is removed from the phrase first. The argument order matches
            // SearchGoodsActivity, so the keys end up with the same coordinates.
            requestNet("1",msg.replace("。",""),JxqzApplication.my_lat.toString() ,JxqzApplication.my_lng.toString() )
        }
    }

    private fun handleMsg(msg: Message) {

    }

    protected fun cancel() {
        myRecognizer!!.cancel()
    }

    override fun onDestroy() {
        // The recognizer is released before the superclass teardown. This relies on initView
        // having created it.
        myRecognizer!!.release()
        super.onDestroy()
    }

    /**
     * Builds the same request as SearchGoodsActivity. Here the response is not shown in place but
     * either forwarded or rejected.
     */
    fun requestNet(p: String,content:String,lng: String,lat: String) {
        showLoadingDialog()
        val map: MutableMap<String, String> = HashMap()
        map["app"] = "Base"
        map["class"] = "YYSearch"
        map["sign"] = "123456"
        map["p"] = p
        // The names are crossed against the keys. With the caller's order, "lng" holds my_lng and
        // "lat" holds my_lat.
        map["lng"] = lat
        map["lat"] = lng
        map["string"] = content
        try {
            val cityJson = JSONObject()
            cityJson.put("搜索类型", "商品")
            cityJson.put("关键字", content)
            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "搜索", cityJson);
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
            .safeSubscribe(object : HttpSubscriber<String>() {
                public override fun onNext(s: String) {
                    cancelLoadingDialog()
                    val model = JsonUtil.getModel(s, WzaSearchBean::class.java)
                    // A result is forwarded only when the parsed model is non-null and its list is
                    // non-empty. The raw response string, not the parsed model, goes into the
                    // "data" extra.
                    if (model!=null&&model.list.isNotEmpty()){
                        ZhugeUtil.trackSamppleEvent("语音-搜索")
                        val bundle=Bundle()
                        bundle.putString("data",s)
                        val intent= Intent(this@VoiceSearchActivity,SearchGoodsActivity::class.java);
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }else{
                        // An empty or unparsed list only shows a toast, and this screen stays
                        // open.
                        toast("未匹配您要找的内容")
                    }

                }

                // On failure only the loading dialog is dismissed, and the user gets no message.
                public override fun onError(e: Throwable) {
                    super.onError(e)
                    cancelLoadingDialog()
                }
            })
    }
}
