/*
 * Lists the repayments of one loan. onCreate reads the loan number from the "loanacno" extra, and
 * initView sets the title, logs an analytics event and starts the request. requestDetail attaches
 * an empty adapter to the RecyclerView first, then posts the loan number and passes the parsed
 * file list to the adapter when the response arrives.
 */
package com.garteno.jxqz.module.credit.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.garteno.jxqz.R
import com.garteno.jxqz.base.BaseActivity
import com.garteno.jxqz.module.credit.adapter.CreditRepaymentAdapter
import com.garteno.jxqz.module.credit.bean.RepayDetailDataBean
import com.garteno.jxqz.utils.ZhugeUtil
import core.http.retrofit.HttpSubscriber
import core.util.JsonUtil

class CreditRepayDetailActivity:BaseActivity() {

    private var loanNo:String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_repay_detail)
        // Null when the extra is absent, and it is still put into the request map as is.
        loanNo = intent?.getStringExtra("loanacno")
        initView()
    }

    private fun initView(){
        title = "还款明细"
        ZhugeUtil.trackSamppleEvent("贷款-还款明细")
        requestDetail()
    }

    private fun requestDetail(){
        // The adapter is created and attached before the request, and the callback captures it, so
        // onNext only has to supply the data.
        val  adapter = CreditRepaymentAdapter(findViewById(R.id.rv_detail),R.layout.adapter_credit_repayment_detail)
        findViewById<RecyclerView>(R.id.rv_detail).adapter = adapter
        map.clear()
        map.put("app", "Credit")
        map.put("class", "RepaymentList")
        map.put("loanacno", loanNo)
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(object : HttpSubscriber<String>() {
            override fun onNext(result: String) {
                val repayDetailDataBean = JsonUtil.getModel(result, RepayDetailDataBean::class.java)
                // When parsing yields null, the list stays empty.
                if (repayDetailDataBean!=null) {
                    adapter.setData(repayDetailDataBean.file)
                }

            }
        })
    }

}
