/*
 * Holds one coupon record: id, type, remaining count, validity start and end, money value, memo
 * and a time field. All are Strings with paired accessors.
 */
package com.garteno.jxqz.http.bean;

public class CouponDetailsBean {
    private String coupon_id;
    private String type;
    /**
     * residual_count and money are text and must be parsed before arithmetic. For example,
     * Integer.parseInt("5") gives 5, and a null or non-numeric value makes the parse throw.
     */
    private String residual_count;
    /**
     * begin_time, end_time and time are separate raw Strings, and nothing here checks that begin
     * comes before end.
     */
    private String begin_time;
    private String end_time;
    private String money;
    private String memo;
    private String time;

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResidual_count(String residual_count) {
        this.residual_count = residual_count;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getType() {
        return type;
    }

    public String getResidual_count() {
        return residual_count;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getMoney() {
        return money;
    }

    public String getMemo() {
        return memo;
    }

    public String getTime() {
        return time;
    }
}
