/*
 * Holds a list of SpecGoodsBean entries, each a flat set of ten String fields with plain
 * accessors. The getter returns the stored list reference, so changes made through it show up in
 * this DisBean. spec_goods is null until the setter runs.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class DisBean {

    /**
     * Null until setSpec_goods is called, so callers that iterate must check for null first.
     */
    private List<SpecGoodsBean> spec_goods;

    public List<SpecGoodsBean> getSpec_goods() {
        return spec_goods;
    }

    public void setSpec_goods(List<SpecGoodsBean> spec_goods) {
        this.spec_goods = spec_goods;
    }

    /**
     * Static, so entries can be created without a DisBean and placed in any list.
     */
    public static class SpecGoodsBean {

        private String goods_id;
        private String cover_img;
        private String goods_name;
        private String sale_status;
        /**
         * Prices are held as text, so ordering or sums need parsing by the caller.
         */
        private String selling_price;
        private String spec_price;
        /**
         * A String rather than a boolean, so callers must compare its text value.
         */
        private String is_spec;
        private String time_id;
        private String market_price;
        /**
         * Text like the other fields, so sorting by this value needs it parsed as a number first.
         */
        private String sales_volume;

        public String getIs_spec() {
            return is_spec;
        }

        public void setIs_spec(String is_spec) {
            this.is_spec = is_spec;
        }

        public String getTime_id() {
            return time_id;
        }

        public void setTime_id(String time_id) {
            this.time_id = time_id;
        }

        public String getSale_status() {
            return sale_status;
        }

        public void setSale_status(String sale_status) {
            this.sale_status = sale_status;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public void setSales_volume(String sales_volume) {
            this.sales_volume = sales_volume;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getSpec_price() {
            return spec_price;
        }

        public void setSpec_price(String spec_price) {
            this.spec_price = spec_price;
        }
    }
}
