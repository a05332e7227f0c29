/*
 * Status is a String here, so a success test must use "0".equals(status); SpringFestivalListBean
 * and AddCarBean use an int status instead.
 */
package com.garteno.jxqz.http;

import java.io.Serializable;

/**
 * 接口返回的公共部分：status 为 "0" 表示成功，msg 为提示信息。具体的 data 由子类声明。
 */
public class JXQZHttpResponse implements Serializable {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
