/*
 * Holds four strings, type_str, ori_str, sign_str and doc, each with a getter and setter. Nothing
 * here checks or combines them, and each is null until set.
 */
package com.garteno.jxqz.data;

public class AliData {

    private String type_str;
    private String ori_str;
    private String sign_str;
    private String doc;


    public String getDoc() {
        return doc;
    }


    public void setDoc(String doc) {
        this.doc = doc;
    }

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
