/*
 * Navigation directions for the cart fragment; the single action takes no arguments, so it uses
 * ActionOnlyNavDirections.
 */
package com.garteno.jxqz.module.cart

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garteno.jxqz.R

class ShopCartFragmentDirections private constructor() {
    companion object {
        fun actionViewPagerFragmentToPlantDetailFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_view_pager_fragment_to_plant_detail_fragment)
    }
}
