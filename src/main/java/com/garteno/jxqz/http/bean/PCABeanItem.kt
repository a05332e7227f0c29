/*
 * One code-and-name entry that holds its Children entries beneath it.
 */
package com.garteno.jxqz.http.bean

data class PCABeanItem(
    val children: List<Children>,
    val code: String,
    val name: String
)
