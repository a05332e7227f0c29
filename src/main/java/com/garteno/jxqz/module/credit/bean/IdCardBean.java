/*
 * Holds the front and back ID-card photo values as Strings, with plain accessors that return null
 * when unset.
 */
package com.garteno.jxqz.module.credit.bean;

public class IdCardBean {

    /**
     * idcard_front_pic:身份证正面照
     * idcard_back_pic:身份证反面照
     */
    private String idcard_front_pic;
    private String idcard_back_pic;

    /**
     * Returns the stored value as is; nothing here loads or checks the image.
     */
    public String getIdcard_front_pic() {
        return idcard_front_pic;

    }

    public void setIdcard_front_pic(String idcard_front_pic) {
        this.idcard_front_pic = idcard_front_pic;
    }

    public String getIdcard_back_pic() {
        return idcard_back_pic;
    }

    public void setIdcard_back_pic(String idcard_back_pic) {
        this.idcard_back_pic = idcard_back_pic;
    }
}
