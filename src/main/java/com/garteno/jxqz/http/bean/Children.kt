/*
 * Holds a code, a name and a list of ChildrenX entries beneath it.
 */
package com.garteno.jxqz.http.bean

data class Children(
    val children: List<ChildrenX>,
    val code: String,
    val name: String
)
