/*
 * Holds one entry in a goods list as Strings with plain accessors. It covers ids, period count,
 * name, default image, total and participation counts, ratio and start time. It also holds the
 * caller's own participation count, the announce flag and time, and a show_status value. Callers
 * must parse the numeric-looking values, and each one stays null until set.
 */
package com.garteno.jxqz.http.bean;

public class RobListCommandBean {


    /**
     * goods_id : 4
     * period_count : 2
     * goods_name : 测试一元购
     * default_image : 
     * total_count : 20
     * partin_count : 0
     * partin_ratio : 0
     * start_time : 1470105015
     * my_partin_count : 0
     * is_anc : 1
     * anc_time : 3个月前
     * show_status : 1
     */

    private String goods_id;
    private String period_count;
    private String goods_name;
    private String default_image;
    private String total_count;
    private String partin_count;
    /**
     * partin_ratio is stored, not derived from partin_count and total_count. In the sample above,
     * 0 participants out of 20 goes with a ratio of 0, but the class does not enforce that.
     */
    private String partin_ratio;
    private String start_time;
    private String my_partin_count;
    private String is_anc;
    /**
     * The sample value for anc_time is not numeric, so treat this field as display text rather
     * than parsing it as a number.
     */
    private String anc_time;
    /**
     * show_status is separate from is_anc; nothing here ties their values together.
     */
    private String show_status;

    public String getMy_partin_count() {
        return my_partin_count;
    }

    public void setMy_partin_count(String my_partin_count) {
        this.my_partin_count = my_partin_count;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getPeriod_count() {
        return period_count;
    }

    public void setPeriod_count(String period_count) {
        this.period_count = period_count;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getPartin_count() {
        return partin_count;
    }

    public void setPartin_count(String partin_count) {
        this.partin_count = partin_count;
    }

    public String getPartin_ratio() {
        return partin_ratio;
    }

    public void setPartin_ratio(String partin_ratio) {
        this.partin_ratio = partin_ratio;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getIs_anc() {
        return is_anc;
    }

    public void setIs_anc(String is_anc) {
        this.is_anc = is_anc;
    }

    public String getAnc_time() {
        return anc_time;
    }

    public void setAnc_time(String anc_time) {
        this.anc_time = anc_time;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }
}
