/*
 * Holds a bank's id and name with its list of Oper entries.
 */
package com.garteno.jxqz.module.credit.bean

data class BankDataBean(
        val bankid: String,
        val bankname: String,
        val oper: List<Oper>
)
