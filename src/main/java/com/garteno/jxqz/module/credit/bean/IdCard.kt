/*
 * Pairs a back string with a front string, both read-only.
 */
package com.garteno.jxqz.module.credit.bean

data class IdCard(
        val back: String,
        val front: String
)
