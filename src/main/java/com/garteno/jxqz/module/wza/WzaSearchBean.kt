/*
 * Holds a list of WzaSearchResultBean items, the rows that WzaSearchAdapter shows.
 */
package com.garteno.jxqz.module.wza

data class WzaSearchBean(
    val list: List<WzaSearchResultBean>
)
