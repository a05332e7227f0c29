/*
 * Carries recommendation categories and products as two separate lists, each element a bean of
 * text fields with plain getters and setters. Nothing in this class ties a product to a category.
 */
package com.garteno.jxqz.module.home.first;

import java.util.List;

/**
 * 首页商品推荐：分类标签和当前分类下的商品。
 */
public class FirstGoodsBean {

    /**
     * Both lists stay null until set, so callers must tell a missing list (null) from an empty
     * one.
     */
    private List<CategorysBean> categorys;
    private List<ListBean> list;

    public List<CategorysBean> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<CategorysBean> categorys) {
        this.categorys = categorys;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一个推荐分类，select 只在本地记录是否选中。
     */
    public static class CategorysBean {

        private String category_id;
        private String category_name;
        private String description;
        /**
         * A boolean defaulting to false, so every category starts unselected; nothing here stops
         * more than one from being true at once.
         */
        private boolean select;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * One recommended product; every value, prices and sales volume included, is kept as text.
     */
    public static class ListBean {

        private String content_id;
        private String name;
        private String memo;
        private String image_default;
        /**
         * price and price_market are separate texts; comparing them needs parsing, since as text
         * "9.9" sorts after "10.0".
         */
        private String price;
        private String price_market;
        private String rx_reduce;
        /**
         * sales_volume is text, so as text "1000" sorts before "999" unless parsed first.
         */
        private String sales_volume;

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getImage_default() {
            return image_default;
        }

        public void setImage_default(String image_default) {
            this.image_default = image_default;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice_market() {
            return price_market;
        }

        public void setPrice_market(String price_market) {
            this.price_market = price_market;
        }

        public String getRx_reduce() {
            return rx_reduce;
        }

        public void setRx_reduce(String rx_reduce) {
            this.rx_reduce = rx_reduce;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public void setSales_volume(String sales_volume) {
            this.sales_volume = sales_volume;
        }
    }
}
