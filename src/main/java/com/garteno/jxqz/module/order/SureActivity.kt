/*
 * Shows the activity_sure layout. Its SureOrderViewModel is built lazily by
 * SureOrderViewModelFactory from this activity on first access.
 */
package com.garteno.jxqz.module.order

import android.os.Bundle
import androidx.activity.viewModels
import com.garteno.jxqz.R
import com.garteno.jxqz.base.BaseActivity

class SureActivity : BaseActivity() {
    private val viewModel: SureOrderViewModel by viewModels { SureOrderViewModelFactory(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sure)



    }
}
