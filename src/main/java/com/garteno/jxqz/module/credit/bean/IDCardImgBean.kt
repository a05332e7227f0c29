/*
 * Wraps one IdCard value, reached through the id_card property.
 */
package com.garteno.jxqz.module.credit.bean

data class IDCardImgBean(val id_card: IdCard)
