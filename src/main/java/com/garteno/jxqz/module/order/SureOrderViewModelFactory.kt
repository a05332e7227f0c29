/*
 * Builds a SureOrderViewModel for a ViewModelProvider that uses this factory and refuses any other
 * class.
 */
package com.garteno.jxqz.module.order

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/**
 * 确认订单 ViewModel 的工厂，由确认订单页（Activity）或其 Fragment 创建。
 */
class SureOrderViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // isAssignableFrom is also true for supertypes, so a request for ViewModel itself gets a
        // SureOrderViewModel too.
        if (modelClass.isAssignableFrom(SureOrderViewModel::class.java)) {
            return SureOrderViewModel() as T
        }
        // Any unrelated class ends here with an exception that names it.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
