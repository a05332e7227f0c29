/*
 * Carries three strings, ori_str, sign_str and type_str, each with a plain getter and setter and
 * no other logic.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class AliOrderBean {
    private String ori_str;
    private String sign_str;
    private String type_str;

    public String getOri_str() {
        return ori_str;
    }

    public void setOri_str(String ori_str) {
        this.ori_str = ori_str;
    }

    public String getSign_str() {
        return sign_str;
    }

    public void setSign_str(String sign_str) {
        this.sign_str = sign_str;
    }

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }
}
