/*
 * Holds a code and a name plus a nested list of Area children.
 */
package com.garteno.jxqz.module.credit.bean

data class City(val children: List<Area>, val code: String, val name: String)
