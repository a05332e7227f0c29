/*
 * Records one win entry: period count, goods id, announce time, winner's phone, lucky number and
 * participation count. Every field is a string with no logic around it.
 */
package com.garteno.jxqz.http.bean;

public class WinHistoryBean {

    /**
     * Counts are kept as strings; callers must parse them before doing arithmetic.
     */
    private String period_count;
    private String goods_id;
    private String anc_time;
    /**
     * Stored and returned exactly as set; no masking or formatting is applied here.
     */
    private String reward_phone;
    /**
     * As a string, a value such as "007" keeps its leading zeros, which an int would drop.
     */
    private String lucky_no;
    private String user_partin_count;

    public String getPeriod_count() {
        return period_count;
    }

    public void setPeriod_count(String period_count) {
        this.period_count = period_count;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAnc_time() {
        return anc_time;
    }

    public void setAnc_time(String anc_time) {
        this.anc_time = anc_time;
    }

    public String getReward_phone() {
        return reward_phone;
    }

    public void setReward_phone(String reward_phone) {
        this.reward_phone = reward_phone;
    }

    public String getLucky_no() {
        return lucky_no;
    }

    public void setLucky_no(String lucky_no) {
        this.lucky_no = lucky_no;
    }

    public String getUser_partin_count() {
        return user_partin_count;
    }

    public void setUser_partin_count(String user_partin_count) {
        this.user_partin_count = user_partin_count;
    }
}
