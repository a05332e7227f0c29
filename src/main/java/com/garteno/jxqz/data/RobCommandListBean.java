/*
 * One participation record for a grab item, with every field kept as text.
 */
package com.garteno.jxqz.data;

/**
 * 夺宝商品的一条参与记录：参与人手机号、用户 id、参与人次和参与时间。
 */
public class RobCommandListBean {

    private String userid;
    private String phone;
    /**
     * The participation count is text; parse it before summing across records.
     */
    private String partin_count;
    /**
     * The time stays as unparsed text.
     */
    private String ctime;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPartin_count() {
        return partin_count;
    }

    public void setPartin_count(String partin_count) {
        this.partin_count = partin_count;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
