/*
 * Shows a loan agreement page in a BridgeWebView, with a ten-second countdown on the agree label.
 * initView loads the fixed URL and starts a CountDownTimer that repaints the label gray with the
 * remaining count on each tick, then red with plain text when the countdown finishes. onDestroy
 * cancels the timer before super.onDestroy, so no callback touches the label after teardown. It
 * also ends the analytics track started in onCreate, and hideLoadingFailedView reloads the same
 * URL.
 */
package com.garteno.jxqz.module.credit.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageButton
import android.widget.TextView
import com.garteno.jxqz.R
import com.garteno.jxqz.web.CustomWebViewActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.vise.log.ViseLog
import com.zhuge.analysis.stat.ZhugeSDK
import org.json.JSONObject

class ProtocolActivity:CustomWebViewActivity() {

    /**
     * Assigned in onCreate before initView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadUrl:String
    /**
     * 倒计时
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protocol)
        loadUrl = "https://www.shop.example/page?id=20"
        ZhugeSDK.getInstance().startTrack("贷款-隐私协议")
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.head_title).setText("贷款协议")//设置标题
        this.webView = findViewById<BridgeWebView>(R.id.web_view)//webview
        webView.loadUrl(loadUrl)//加载
        val tv_agree_to_the_agreement = findViewById<TextView>(R.id.tv_agree_to_the_agreement)//重新设置倒计时
        // onTick shows the value and then decrements it, so successive ticks show 10, 9, 8 and so
        // on.
        var i:Int = 10
        tv_agree_to_the_agreement.text = "($i)" + "我已阅读并同意该协议"
        // 10000 ms in total with a tick every 1000 ms; onFinish then replaces the count text.
        timer = object :CountDownTimer(10000L,1000L){
            override fun onTick(millisUntilFinished: Long) {
                tv_agree_to_the_agreement.setBackgroundResource(R.drawable.credit_commit_gray_button)
                tv_agree_to_the_agreement.text = "($i)" + "我已阅读并同意该协议"
                i--
            }
            override fun onFinish() {
                tv_agree_to_the_agreement.setBackgroundResource(R.drawable.credit_commit_red_button)
                tv_agree_to_the_agreement.text = "我已阅读并同意该协议"
                ViseLog.d("结束")
            }
        }
        timer?.start()
        findViewById<ImageButton>(R.id.head_cancel).setOnClickListener {
           finish()
        }
    }


    override fun onDestroy() {
        timer?.cancel()
        timer = null
        // The track name must match the startTrack call in onCreate; any exception is caught so
        // that super.onDestroy still runs.
        try {
            val jsonObject = JSONObject()
            ZhugeSDK.getInstance().endTrack("贷款-隐私协议",jsonObject)
        }catch (e:Exception){
            e.printStackTrace()
        }

        super.onDestroy()
    }

    override fun hideLoadingFailedView() {
        super.hideLoadingFailedView()
        // Reloads after the base class hides the failure view, so a retry shows the same agreement
        // page.
        webView.loadUrl(loadUrl)
    }

}
