/*
 * Holds one record of twelve string fields; even fields named like dates or amounts stay text, so
 * any arithmetic needs parsing first.
 */
package com.garteno.jxqz.module.credit.bean

data class RepayDetailBean(
        val actime: String,
        val custid: String,
        val custname: String,
        val listtype: String,
        val loanacno: String,
        val payoffflag: String,
        val rFoul: String,
        val rcFine: String,
        val rcapi: String,
        val rdate: String,
        val rfine: String,
        val rinte: String
)
