/*
 * Pairs an operid with an opername; BankDataBean keeps a list of these.
 */
package com.garteno.jxqz.module.credit.bean

data class Oper(
        val operid: String,
        val opername: String
)
