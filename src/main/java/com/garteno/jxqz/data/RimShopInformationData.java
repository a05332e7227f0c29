package com.garteno.jxqz.data;

/**
 * 周边店铺信息；调用方没有读取其中的字段。
 */
public class RimShopInformationData {

}
