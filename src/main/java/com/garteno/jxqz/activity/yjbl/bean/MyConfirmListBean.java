/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class MyConfirmListBean {
}
