/*
 * Shows a fixed "under review" screen and logs an analytics event on creation; the complete button
 * finishes it, which returns to the activity below it in the back stack.
 */
package com.garteno.jxqz.module.credit.activity

import android.os.Bundle
import android.widget.Button
import com.garteno.jxqz.R
import com.garteno.jxqz.base.BaseActivity
import com.garteno.jxqz.utils.ZhugeUtil

class EditSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_success)
        ZhugeUtil.trackSamppleEvent("贷款-审核中")
        initView()
    }

    private fun initView() {
        title = "审核中"
        findViewById<Button>(R.id.btn_complete).setOnClickListener {
            finish()
        }
    }

}
