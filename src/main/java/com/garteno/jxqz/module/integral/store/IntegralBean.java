/*
 * Holds the points shop's first screen: one user summary and a list of products, each a nested
 * bean of text fields with plain getters and setters. Either part stays null until set, so there
 * can be goods but no user, or the other way round.
 */
package com.garteno.jxqz.module.integral.store;

import java.util.List;

/**
 * 积分商城：当前用户信息和积分商品。
 */
public class IntegralBean {

    private UserinfoBean userinfo;
    private List<GoodsListBean> goodsList;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * level 为会员等级 "1" 到 "7"。
     */
    public static class UserinfoBean {

        private String username;
        private String nickname;
        private String avatar;
        /**
         * score is text; checking it against a product's point_price needs both parsed, since as
         * text "900" compares greater than "1000".
         */
        private String score;
        /**
         * level is text, so a lookup by level has to cope with values outside "1" to "7", and with
         * null.
         */
        private String level;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }

    /**
     * 一件积分商品；money_price 为 "0" 时只需积分。
     */
    public static class GoodsListBean {

        /**
         * id is the product key as text; compare it with equals.
         */
        private String id;
        private String goods_name;
        private String goods_img;
        /**
         * point_price, money_price and market_price are all unparsed text; any sum or comparison
         * needs parsing and fails on null.
         */
        private String point_price;
        private String money_price;
        private String market_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getPoint_price() {
            return point_price;
        }

        public void setPoint_price(String point_price) {
            this.point_price = point_price;
        }

        public String getMoney_price() {
            return money_price;
        }

        public void setMoney_price(String money_price) {
            this.money_price = money_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
    }
}
