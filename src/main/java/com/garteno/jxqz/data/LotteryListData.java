/*
 * Pairs an explanation string with a list of DrawListBean entries. Each entry holds its draw data
 * as strings, a selection flag and some public display fields. Nothing here keeps only one entry
 * selected, so callers that need single selection must clear the other flags themselves.
 */
package com.garteno.jxqz.data;

import java.io.Serializable;
import java.util.List;

public class LotteryListData {


    private String draw_explain;
    /**
     * Starts null, and getDraw_list returns the stored list itself, so edits through it change
     * this object's entries.
     */
    private List<DrawListBean> draw_list;

    public String getDraw_explain() {
        return draw_explain;
    }

    public void setDraw_explain(String draw_explain) {
        this.draw_explain = draw_explain;
    }

    public List<DrawListBean> getDraw_list() {
        return draw_list;
    }

    public void setDraw_list(List<DrawListBean> draw_list) {
        this.draw_list = draw_list;
    }

    /**
     * Because it is static and Serializable, an entry can be serialized alone with no hidden
     * reference to the outer object; every field is a String, int or boolean, and all of these
     * serialize.
     */
    public static class DrawListBean implements Serializable {
        private String draw_pirce;
        private String content_id;
        private String image;
        private String win_rate;
        private String coupon_id;
        /**
         * These three fields have getters only; no method here writes them, so unless something
         * fills the fields directly they stay null.
         */
        private String max_use;
        private String begin_time;
        private String end_time ;
        private String draw_category_name;
        private String draw_category_id;
        private String draw_content_id;
        private String draw_content_name;
        private String draw_num;

        /**
         * Under JavaBeans naming, isSelected and setSelected form a property called selected.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Starts false and is not transient, so it is written when an entry is serialized and a
         * marked entry keeps its mark after a round trip.
         */
        private boolean isSelected;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getWin_rate() {
            return win_rate;
        }

        public void setWin_rate(String win_rate) {
            this.win_rate = win_rate;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getDraw_pirce() {
            return draw_pirce;
        }

        public void setDraw_pirce(String draw_pirce) {
            this.draw_pirce = draw_pirce;
        }

        public String getDraw_category_name() {
            return draw_category_name;
        }

        public void setDraw_category_name(String draw_category_name) {
            this.draw_category_name = draw_category_name;
        }

        public String getMax_use() {
            return max_use;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }
        /**
         * These public fields sit beside the private ones and have no accessors, so they are set
         * and read directly; type and resId default to 0 and the strings to null.
         */
        public int type;

        public int resId;

        public String name;
        public String picture;
        public String price;
        public String oldPrice;

    }
}
