/*
 * Holds the state of one goods entry: ids, name, totals and participation counts, ratio, status,
 * start and announce fields, an image list and a default image. All scalar values are Strings, and
 * every accessor stores or returns its value unchanged. Callers must therefore parse the numeric
 * fields and be ready for null.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class RobCommandGoodsInfoBean {


    private String goods_id;
    private String total_count;
    private String goods_name;
    private String partin_count;
    private String my_partin_count;
    private String period_count;
    /**
     * partin_ratio is stored as received, not computed from partin_count and total_count, so the
     * three can disagree if they are set separately.
     */
    private String partin_ratio;
    /**
     * The codes listed beside this field are not enforced; setStatus accepts any string.
     */
    private String status;//1,2,3,4
    private String start_time;
    /**
     * is_anc, anc_time and anc_status are independent strings; setting one does not update the
     * others.
     */
    private String is_anc;
    private String anc_time;
    private String anc_status;
    /**
     * images is returned by reference and may be null. default_image is a separate field and is
     * not taken from this list.
     */
    private List<String> images;
    private String default_image;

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

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getMy_partin_count() {
        return my_partin_count;
    }

    public void setMy_partin_count(String my_partin_count) {
        this.my_partin_count = my_partin_count;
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

    public String getAnc_status() {
        return anc_status;
    }

    public void setAnc_status(String anc_status) {
        this.anc_status = anc_status;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
