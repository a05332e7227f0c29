/*
 * Shows one loan IOU. onCreate reads a serialized RepayFileBean, a loan number and an entry type
 * from the launching Intent, and initView then looks up the layout's text views and copies the
 * bean's fields into them, adding unit suffixes where needed. requestDetail writes into the same
 * view fields from a CreditDetailBean parsed from a JSON POST response keyed by the loan number,
 * so it depends on initView having looked the views up first. If the "data" extra is missing or is
 * not a RepayFileBean, the views keep whatever text the layout gives them.
 */
package com.garteno.jxqz.module.credit.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.garteno.jxqz.R
import com.garteno.jxqz.base.BaseActivity
import com.garteno.jxqz.module.credit.bean.CreditDetailBean
import com.garteno.jxqz.module.credit.bean.RepayFileBean
import com.garteno.jxqz.utils.User
import com.garteno.jxqz.utils.ZhugeUtil
import core.http.retrofit.HttpSubscriber
import core.util.JsonUtil

class CreditIouActivity : BaseActivity() {

    /**
     * Filled with loanuse only in initView; requestDetail never writes to it.
     */
    private var tv_use_of_the_loan: TextView? = null
    //借款人
    private var tv_loan_lender: TextView? = null
    //状态
    private var tv_credit_status: TextView? = null
    //借款人身份证
    private var tv_lender_id_card: TextView? = null
    //借据
    private var tv_credit_iou: TextView? = null
    //借款总金额
    private var tv_loan_amount: TextView? = null
    //借款总期数
    private var tv_loan_period: TextView? = null
    //日利率
    private var tv_loan_daily_rate: TextView? = null
    //申请时间
    private var tv_loan_application_time: TextView? = null
    //借款时间
    private var tv_loan_time: TextView? = null
    //还款方式
    private var tv_repayment_type: TextView? = null

    private var rl_total_repayment: RelativeLayout? = null
    //总还息
    private var tv_repayment_interest: TextView? = null

    /**
     * Both fill paths write to this view but from different fields: initView uses sdate, and
     * requestDetail uses scapi with a 元 suffix.
     */
    private var tv_total_repayment: TextView? = null

    private var rl_total_repayment_interest: RelativeLayout? = null

    private var rl_total_loan_time: RelativeLayout? = null
    //银行卡号
    private var tv_loan_lender_bank: TextView? = null

    private var tv_repayment_plan: TextView? = null
    //借据
    private var creditDetailBean:RepayFileBean? = null
    //借款编号
    private var loanacno: String? = null
    private var type:String? = null

    /**
     * The order matters: the layout must be set before initView calls findViewById, and the extras
     * must be read before initView, because it reads creditDetailBean.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_iou)
        title = "借据"
        ZhugeUtil.trackSamppleEvent("贷款-借据")
        //借款状态传递过来的完整数据
        creditDetailBean = intent.getSerializableExtra("data") as? RepayFileBean
        //借据编号
        loanacno = intent.getStringExtra("loanacno")
        //判断从哪里进来的状态
        type = intent.getStringExtra("type")
        initView()
        preventScreenCapture()
    }

    private fun initView() {
        tv_loan_lender = findViewById(R.id.tv_loan_lender)
        tv_use_of_the_loan = findViewById(R.id.tv_use_of_the_loan)
        tv_credit_status = findViewById(R.id.tv_credit_status)
        tv_lender_id_card = findViewById(R.id.tv_lender_id_card)
        tv_loan_lender_bank = findViewById(R.id.tv_loan_lender_bank)

        tv_loan_daily_rate = findViewById(R.id.tv_loan_daily_rate)
        tv_loan_period = findViewById(R.id.tv_loan_period)

        tv_loan_amount = findViewById(R.id.tv_loan_amount)

        tv_loan_application_time = findViewById(R.id.tv_loan_application_time)

        tv_loan_time = findViewById(R.id.tv_loan_time)

        tv_repayment_type = findViewById(R.id.tv_repayment_type)

        tv_repayment_interest = findViewById(R.id.tv_repayment_interest)
        // Held only as a local, so only initView can set it; it shows the same payeeacno as
        // tv_repayment_interest.
        val tv_repayment_interest1 = findViewById<TextView>(R.id.tv_repayment_interest1)

        tv_total_repayment = findViewById(R.id.tv_total_repayment)

        tv_credit_iou = findViewById(R.id.tv_credit_iou)
        // Each setText below is guarded on its view, so a view id missing from the layout is
        // skipped instead of causing a null dereference.
        if (creditDetailBean != null) {
            //用户的名字
            if (tv_loan_lender != null) {
                tv_loan_lender!!.setText(creditDetailBean!!.custname)
            }
            //用户的身份证
            if (tv_lender_id_card != null) {
                tv_lender_id_card!!.setText(creditDetailBean!!.id_card)
            }
            if (tv_use_of_the_loan!=null) {//借款用途
                tv_use_of_the_loan!!.setText(creditDetailBean!!.loanuse)
            }
            //总金额
            if (tv_loan_amount != null) {
                // The amount string gets a currency suffix, for example "5000" becomes "5000元".
                tv_loan_amount!!.setText(creditDetailBean!!.tcapi + "元")
            }
            //总期数
            if (tv_loan_period != null) {
                // The term count gets a period suffix, for example "12" becomes "12期".
                tv_loan_period!!.setText(creditDetailBean!!.tterm + "期")
            }
            //日利率
            if (tv_loan_daily_rate != null) {
                tv_loan_daily_rate!!.setText(creditDetailBean!!.pmonthinterate)
            }
            if (tv_loan_application_time != null) {  //申请开始日期
                tv_loan_application_time!!.setText(creditDetailBean!!.begindate)
            }
            if (tv_loan_time != null) {
                tv_loan_time!!.setText(creditDetailBean!!.enddate)
            }
            if (tv_repayment_type!=null) {//还款方式 中文
                tv_repayment_type!!.setText(creditDetailBean!!.retukindname)
            }
            if (tv_repayment_interest!=null) {
                tv_repayment_interest!!.setText(creditDetailBean!!.payeeacno)
            }

            if (tv_repayment_interest1!=null) {
                tv_repayment_interest1.setText(creditDetailBean!!.payeeacno)
            }
            if (tv_total_repayment!=null) {
                tv_total_repayment!!.setText(creditDetailBean!!.sdate)
            }
            if (tv_credit_status!=null) {//状态
                tv_credit_status!!.setText(creditDetailBean!!.acflagname)
            }



        }
    }


    /**
     * The map is shared with the rest of the activity, so it is cleared first to keep keys from
     * earlier requests out of this POST; the loan number sent is the one read from the Intent.
     */
    private fun requestDetail() {
        map.clear()
        map.put("app", "Credit")
        map.put("class", "RepayDetail")
        map.put("sign", "123456")
        map.put("userid", User.getInstance().getUserid())
        map.put("loanacno", loanacno)
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(object : HttpSubscriber<String>() {
            override fun onNext(result: String) {
                // This local shadows the field, so the response never replaces the Intent bean; a
                // null parse result leaves every view unchanged.
                val creditDetailBean = JsonUtil.getModel(result, CreditDetailBean::class.java)
                if (creditDetailBean != null) {
                    if (tv_loan_lender != null) {//借款人
                        tv_loan_lender!!.setText(creditDetailBean.getCustname())
                    }
                    if (tv_lender_id_card != null) {//借款人身份证
                        tv_lender_id_card!!.setText(creditDetailBean.getId_card())
                    }
                    if (tv_loan_lender_bank != null) { //借款人银行卡
                        tv_loan_lender_bank!!.setText(creditDetailBean.getCard_no())
                    }
                    if (tv_loan_amount != null) { //借据金额
                        tv_loan_amount!!.setText(creditDetailBean.getTcapi() + "元")
                    }
                    if (tv_loan_period != null) { //借款期数
                        tv_loan_period!!.setText(creditDetailBean.getTterm() + "期")
                    }
                    if (tv_loan_daily_rate != null) { //日利率
                        tv_loan_daily_rate!!.setText(creditDetailBean.getPmonthinterate())
                    }
                    if (tv_loan_application_time != null) { //申请日期
                        tv_loan_application_time!!.setText(creditDetailBean.getApply_time())
                    }
                    if (tv_loan_time != null) { //借款日期
                        tv_loan_time!!.setText(creditDetailBean.getBegindate())
                    }
                    if (tv_repayment_type != null) { //还款方式
                        tv_repayment_type!!.setText(creditDetailBean.getRetukindname())
                    }
                    if (tv_repayment_interest != null) { //累计还息
                        // Interest and repayment totals both get the 元 suffix, for example "320"
                        // becomes "320元".
                        tv_repayment_interest!!.setText(creditDetailBean.getSinte() + "元")
                    }
                    if (tv_total_repayment != null) { //累计还款
                        tv_total_repayment!!.setText(creditDetailBean.getScapi() + "元")
                    }
                    if (tv_credit_status != null) { //状态
                        // Writes the raw acflag, while initView writes acflagname into the same
                        // view.
                        tv_credit_status!!.setText(creditDetailBean.getAcflag())
                    }
                }
            }
        })
    }

}
