/*
 * Holds one draw entry as thirteen string fields: ids, name, count, image, rate, coupon id, use
 * way, a delete flag, two time values and a sort order. Every value, numeric-looking or not, is
 * text, so any arithmetic, comparison or flag test has to parse it first.
 */
package com.garteno.jxqz.data;

public class LotteryChangeData {
    private String content_id;
    private String draw_category_id;
    private String draw_content_id;
    private String draw_content_name;
    private String draw_num;
    private String image;
    /**
     * win_rate is a string, so a caller that sums rates must parse each one, and parsing a null or
     * non-numeric value throws.
     */
    private String win_rate;
    private String coupon_id;
    private String use_way;
    /**
     * is_del is text rather than a boolean, so testing it means a string comparison against
     * whatever value the caller expects.
     */
    private String is_del;
    private String ctime;
    private String mtime;
    /**
     * Compared as strings, a sort_order of "10" comes before "9", because comparison goes
     * character by character and '1' is less than '9'.
     */
    private String sort_order;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDraw_category_id() {
        return draw_category_id;
    }

    public void setDraw_category_id(String draw_category_id) {
        this.draw_category_id = draw_category_id;
    }

    public String getDraw_content_id() {
        return draw_content_id;
    }

    public void setDraw_content_id(String draw_content_id) {
        this.draw_content_id = draw_content_id;
    }

    public String getDraw_content_name() {
        return draw_content_name;
    }

    public void setDraw_content_name(String draw_content_name) {
        this.draw_content_name = draw_content_name;
    }

    public String getDraw_num() {
        return draw_num;
    }

    public void setDraw_num(String draw_num) {
        this.draw_num = draw_num;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getUse_way() {
        return use_way;
    }

    public void setUse_way(String use_way) {
        this.use_way = use_way;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }
}
