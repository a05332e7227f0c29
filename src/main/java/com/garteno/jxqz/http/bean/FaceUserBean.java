package com.garteno.jxqz.http.bean;

/**
 * User-side discount rule. It carries the same amounts as the store-side rule, so it is a
 * FaceStoreBean.
 */
public class FaceUserBean extends FaceStoreBean {
}
