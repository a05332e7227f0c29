package com.garteno.jxqz.data;

/**
 * 油卡充值面额；调用方没有读取其中的字段。
 */
public class OilMoneyData {

}
