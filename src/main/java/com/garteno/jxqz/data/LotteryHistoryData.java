/*
 * Holds one record of a past draw as eleven string fields: price, category name and id, count,
 * creation time, a received flag, coupon id, max use, content ids and a content name. Only
 * accessors exist and no field is parsed or checked, so numeric and flag values stay text.
 */
package com.garteno.jxqz.data;

public class LotteryHistoryData {
    /**
     * The accessors keep the field spelling, getDraw_pirce and setDraw_pirce, so callers must use
     * that exact name.
     */
    private String draw_pirce;
    private String draw_category_name;
    private String draw_num;
    private String ctime;
    /**
     * is_receive is text, so code that tests it compares strings; while it is null, its default, a
     * call such as "x".equals(is_receive) returns false.
     */
    private String is_receive;
    private String coupon_id;
    /**
     * max_use is also text, so a caller comparing it as a number must parse it; compared as
     * strings, "10" sorts before "9".
     */
    private String max_use;
    private String draw_content_id;
    private String draw_content_name;
    private String draw_category_id;
    private String content_id;

    public String getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    public String getDraw_category_name() {
        return draw_category_name;
    }

    public void setDraw_category_name(String draw_category_name) {
        this.draw_category_name = draw_category_name;
    }

    public String getDraw_content_id() {
        return draw_content_id;
    }

    public void setDraw_content_id(String draw_content_id) {
        this.draw_content_id = draw_content_id;
    }

    public String getDraw_category_id() {
        return draw_category_id;
    }

    public void setDraw_category_id(String draw_category_id) {
        this.draw_category_id = draw_category_id;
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

    public String getMax_use() {
        return max_use;
    }

    public void setMax_use(String max_use) {
        this.max_use = max_use;
    }

    public String getDraw_pirce() {
        return draw_pirce;
    }

    public void setDraw_pirce(String draw_pirce) {
        this.draw_pirce = draw_pirce;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
