/*
 * Describes one goods entry: its image, name, period count, an anc_status marker, total_count,
 * partin_count and lucky number, all as Strings with plain accessors.
 */
package com.garteno.jxqz.http.bean;

public class OneOrderGoodsInfoBean {
    private String default_image;
    private String goods_name;
    private String period_count;
    private String anc_status;
    /**
     * total_count and partin_count are both text, so any figure derived from them needs parsing
     * first. With "100" and "37", for example, the difference is 63 only after both are converted
     * to numbers, and a null or non-numeric value must be checked before that.
     */
    private String total_count;
    private String partin_count;
    private String lucky_no;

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

    public String getPeriod_count() {
        return period_count;
    }

    public void setPeriod_count(String period_count) {
        this.period_count = period_count;
    }

    public String getAnc_status() {
        return anc_status;
    }

    public void setAnc_status(String anc_status) {
        this.anc_status = anc_status;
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

    public String getLucky_no() {
        return lucky_no;
    }

    public void setLucky_no(String lucky_no) {
        this.lucky_no = lucky_no;
    }
}
