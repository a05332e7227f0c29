/*
 * Wraps a list of RepayDetailBean records under a property named file.
 */
package com.garteno.jxqz.module.credit.bean

data class RepayDetailDataBean(val file: List<RepayDetailBean>)
