package com.garteno.jxqz.data;

/**
 * 待评价的交易；调用方没有读取其中的字段。
 */
public class EvaluateTradeDate {

}
