/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.garteno.jxqz.http.bean;

public class ForgetPwdBean {
}
