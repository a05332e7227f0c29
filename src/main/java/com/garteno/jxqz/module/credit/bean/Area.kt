package com.garteno.jxqz.module.credit.bean

/**
 * 城市下的一个区县：行政区划代码和名称。
 */
data class Area(val code: String, val name: String)
