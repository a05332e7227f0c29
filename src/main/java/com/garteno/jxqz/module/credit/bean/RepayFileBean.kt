/*
 * Holds one immutable record of 36 text fields; as a data class it compares, hashes and copies by
 * all of them, and implementing Serializable lets Java serialization write it as a whole.
 */
package com.garteno.jxqz.module.credit.bean

import java.io.Serializable

/**
 * Every property is a non-null String with no default, so each of the 36 values must be passed at
 * construction, and any amounts or dates are kept as raw text rather than parsed.
 */
data class RepayFileBean(
    val acflag: String,
    val acflagname: String,
    val bal: String,
    val bankid: String,
    val begindate: String,
    val contno: String,
    val credid: String,
    val currsign: String,
    val custid: String,
    val custname: String,
    val enddate: String,
    val loanacno: String,
    val loanid: String,
    val operid: String,
    val overbal: String,
    val overinte: String,
    val payeeacname: String,
    val payeeacno: String,
    val payeebankname: String,
    val payoffdate: String,
    val pfineadjukind: String,
    val pfinerate: String,
    val pinteadjukind: String,
    val pmonthinterate: String,
    val prodid: String,
    val prodname: String,
    val retukind: String,
    val retukindname: String,
    val sdate: String,
    val sterm: String,
    val subacno: String,
    val tcapi: String,
    val tterm: String,
    val id_card: String,
    val card_no: String,
    val loanuse: String
) : Serializable
