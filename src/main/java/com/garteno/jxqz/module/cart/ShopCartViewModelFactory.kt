/*
 * Creates ShopCartViewModel for a saved-state owner. The key and SavedStateHandle are not passed
 * to it, and a request for any other class makes create throw IllegalArgumentException naming that
 * class.
 */
package com.garteno.jxqz.module.cart

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/**
 * 购物车 ViewModel 的工厂，由承载购物车的 Fragment（或 Activity）创建。
 */
class ShopCartViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // isAssignableFrom also accepts a request for a supertype of ShopCartViewModel.
        if (modelClass.isAssignableFrom(ShopCartViewModel::class.java)) {
            return ShopCartViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
