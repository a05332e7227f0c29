/*
 * Holds an order-search response: a list of keyword strings and a list of liked goods, each row
 * keeping goods id, cover image, name and selling price as text. No constructor or setter assigns
 * the fields, so each reads null until the response fills it.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class OrderSearchBean {

    private List<String> keywords;
    private List<LikesBean> likes;

    public List<String> getKeywords() {
        return keywords;
    }

    public List<LikesBean> getLikes() {
        return likes;
    }

    public static class LikesBean {

        private String goods_id;
        private String cover_img;
        private String goods_name;
        private String selling_price;

        public String getGoods_id() {
            return goods_id;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSelling_price() {
            return selling_price;
        }
    }
}
