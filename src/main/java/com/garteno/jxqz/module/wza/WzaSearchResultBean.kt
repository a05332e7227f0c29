/*
 * Holds one search result. Every field, numeric ones included, is a String that WzaSearchAdapter
 * either prints or parses.
 */
package com.garteno.jxqz.module.wza

data class WzaSearchResultBean(
    val distance: String,
    val id: String,
    val image: String,
    val is_appointment: String,
    val price: String,
    val price_market: String,
    val rank_average: String,
    val rx_reduce: String,
    val sales_volume: String,
    val subtitle: String,
    val time: String,
    val title: String,
    val type: String
)
