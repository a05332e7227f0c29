/*
 * Builds an argument-free NavDirections for action_view_pager_fragment_to_plant_detail_fragment.
 * The private constructor leaves only the companion function.
 */
package com.garteno.jxqz.module.order

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garteno.jxqz.R

class SureOrderFragmentDirections private constructor() {
    companion object {
        fun actionViewPagerFragmentToPlantDetailFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_view_pager_fragment_to_plant_detail_fragment)
    }
}
