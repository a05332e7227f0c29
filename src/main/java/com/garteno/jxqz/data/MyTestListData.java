package com.garteno.jxqz.data;

/**
 * 测试列表数据；调用方没有读取其中的字段。
 */
public class MyTestListData {

}
