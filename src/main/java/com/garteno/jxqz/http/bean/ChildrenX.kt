package com.garteno.jxqz.http.bean

/**
 * Last level nested under Children: a code and its name, with no further children.
 */
data class ChildrenX(
    val code: String,
    val name: String
)
