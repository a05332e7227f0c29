/*
 * Wraps the flash-sale channel response: a numeric status, a message and a data part that holds
 * categories and goods as two separate lists. Each category also carries two int positions and a
 * boolean, which start at 0 and false until set. Every bean has plain getters and setters with no
 * checks.
 */
package com.garteno.jxqz.module.seckill;

import java.util.List;

/**
 * 秒杀频道的返回。这个接口的 status 是数字，1 表示出错（msg 为原因）。
 */
public class SpikeGoodsBean {

    /**
     * An int, so a response without status reads as 0, which differs from 1.
     */
    private int status;
    private String msg;
    /**
     * Null when absent; both lists inside it may be null as well.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * categorys and list are separate; nothing here links a good to its category apart from
         * the position fields.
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
         * 一个秒杀分类；first_position/last_position/have_num 由页面计算该分类商品在列表中的首尾位置。
         */
        public static class CategorysBean {

            private String category_name;
            /**
             * sort_order is text, so sorting by it as text puts "10" before "9"; parse it to sort
             * by number.
             */
            private String sort_order;
            /**
             * Both start at 0, so a category not yet computed reads as covering only index 0; with
             * its goods at indexes 3 to 7, first_position is 3 and last_position is 7.
             */
            private int first_position;
            private int last_position;
            /**
             * have_num starts false and is separate from the positions; nothing here sets it from
             * them.
             */
            private boolean have_num;

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public String getSort_order() {
                return sort_order;
            }

            public void setSort_order(String sort_order) {
                this.sort_order = sort_order;
            }

            public int getFirst_position() {
                return first_position;
            }

            public void setFirst_position(int first_position) {
                this.first_position = first_position;
            }

            public int getLast_position() {
                return last_position;
            }

            public void setLast_position(int last_position) {
                this.last_position = last_position;
            }

            public boolean isHave_num() {
                return have_num;
            }

            public void setHave_num(boolean have_num) {
                this.have_num = have_num;
            }
        }

        /**
         * 一件秒杀商品。is_hot 为 1 表示热门，is_attention 为 1 表示已关注，coupon_or 为 1 表示可用券；sale_status 为 1 已开始、2 未开始、3 已结束、4 已售空、9 已下架；sale_ratio 为已售比例（0 到 1 的小数文本）。
         */
        public static class ListBean {

            /**
             * id, actv_id, rule_id and vgoods_id are distinct text fields, and nothing here ties
             * one to another.
             */
            private String id;
            private String actv_id;
            private String rule_id;
            private String vgoods_id;
            private String vgoods_name;
            /**
             * vgoods_coverimg and image_default are two separate image fields; either may be null
             * while the other is set.
             */
            private String vgoods_coverimg;
            private String image_default;
            private String price_sale;
            private String price_market;
            /**
             * reduce_or is a text flag while coupon_or below is an int; compare the first with
             * equals and the second with ==.
             */
            private String reduce_or;
            private String reduce_amount;
            /**
             * sale_ratio is text; scaling it by 100 gives a percentage, e.g. "0.35" gives 35, and
             * parsing null or non-numeric text throws.
             */
            private String sale_ratio;
            private String sort_order;
            /**
             * An int defaulting to 0, which is none of the listed codes, so an unset item matches
             * no sale state.
             */
            private int sale_status;
            /**
             * is_hot, is_attention and coupon_or are ints that read 0 when absent, the same as an
             * explicit 0.
             */
            private int is_hot;
            private int is_attention;
            private int coupon_or;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getActv_id() {
                return actv_id;
            }

            public void setActv_id(String actv_id) {
                this.actv_id = actv_id;
            }

            public String getRule_id() {
                return rule_id;
            }

            public void setRule_id(String rule_id) {
                this.rule_id = rule_id;
            }

            public String getVgoods_id() {
                return vgoods_id;
            }

            public void setVgoods_id(String vgoods_id) {
                this.vgoods_id = vgoods_id;
            }

            public String getVgoods_name() {
                return vgoods_name;
            }

            public void setVgoods_name(String vgoods_name) {
                this.vgoods_name = vgoods_name;
            }

            public String getVgoods_coverimg() {
                return vgoods_coverimg;
            }

            public void setVgoods_coverimg(String vgoods_coverimg) {
                this.vgoods_coverimg = vgoods_coverimg;
            }

            public String getImage_default() {
                return image_default;
            }

            public void setImage_default(String image_default) {
                this.image_default = image_default;
            }

            public String getPrice_sale() {
                return price_sale;
            }

            public void setPrice_sale(String price_sale) {
                this.price_sale = price_sale;
            }

            public String getPrice_market() {
                return price_market;
            }

            public void setPrice_market(String price_market) {
                this.price_market = price_market;
            }

            public String getReduce_or() {
                return reduce_or;
            }

            public void setReduce_or(String reduce_or) {
                this.reduce_or = reduce_or;
            }

            public String getReduce_amount() {
                return reduce_amount;
            }

            public void setReduce_amount(String reduce_amount) {
                this.reduce_amount = reduce_amount;
            }

            public String getSale_ratio() {
                return sale_ratio;
            }

            public void setSale_ratio(String sale_ratio) {
                this.sale_ratio = sale_ratio;
            }

            public String getSort_order() {
                return sort_order;
            }

            public void setSort_order(String sort_order) {
                this.sort_order = sort_order;
            }

            public int getSale_status() {
                return sale_status;
            }

            public void setSale_status(int sale_status) {
                this.sale_status = sale_status;
            }

            public int getIs_hot() {
                return is_hot;
            }

            public void setIs_hot(int is_hot) {
                this.is_hot = is_hot;
            }

            public int getIs_attention() {
                return is_attention;
            }

            public void setIs_attention(int is_attention) {
                this.is_attention = is_attention;
            }

            public int getCoupon_or() {
                return coupon_or;
            }

            public void setCoupon_or(int coupon_or) {
                this.coupon_or = coupon_or;
            }
        }
    }
}
