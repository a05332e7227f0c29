/*
 * Groups a goods record's anc_status, default image, name, lucky_no and three counts, all kept as
 * strings with plain accessors. No arithmetic or checks happen here. A caller comparing
 * partin_count with total_count must parse both, so "30" against "100" gives a ratio of 0.3.
 */
package com.garteno.jxqz.http.bean;

public class GoodsInfoBean {
    private String anc_status;

    private String default_image;

    private String goods_name;

    /**
     * Kept as text, so any leading zeros in the value survive. Parsing it into a number would drop
     * them.
     */
    private String lucky_no;

    private String partin_count;

    private String period_count;

    private String total_count;

    public String getAnc_status() {
        return anc_status;
    }

    public void setAnc_status(String anc_status) {
        this.anc_status = anc_status;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getLucky_no() {
        return lucky_no;
    }

    public void setLucky_no(String lucky_no) {
        this.lucky_no = lucky_no;
    }

    public String getPartin_count() {
        return partin_count;
    }

    public void setPartin_count(String partin_count) {
        this.partin_count = partin_count;
    }

    public String getPeriod_count() {
        return period_count;
    }

    public void setPeriod_count(String period_count) {
        this.period_count = period_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }
}
