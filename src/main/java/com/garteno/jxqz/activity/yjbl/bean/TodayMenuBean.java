/*
 * Holds the today-menu screen data: a rule id, cart count and price text, banners, notices,
 * categories and a goods list. Banner rows feed TodayMenuHolder, which loads each entry's image
 * into one banner page. Goods rows are ListBeam, whose mutable int num lets a screen track a
 * per-row count after parsing; TodayGoodsBean wraps the same row type in a list of its own.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class TodayMenuBean {

    /**
     * rule_id is an int while cart_num and cart_price are text, so when the keys are missing
     * rule_id reads 0 and the other two read null.
     */
    private int rule_id;
    private String cart_num;
    private String cart_price;
    private List<BannersBean> banners;
    private List<NoticeBean> notice_list;
    private List<CategoryBean> category_list;
    private List<ListBeam> list;

    public int getRule_id() {
        return rule_id;
    }

    public String getCart_num() {
        return cart_num;
    }

    public String getCart_price() {
        return cart_price;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<NoticeBean> getNotice_list() {
        return notice_list;
    }

    public List<CategoryBean> getCategory_list() {
        return category_list;
    }

    public List<ListBeam> getList() {
        return list;
    }

    public static class BannersBean {

        private String image;

        public String getImage() {
            return image;
        }
    }

    public static class NoticeBean {

        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class CategoryBean {

        private String category_id;
        private String category_name;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }
    }

    /**
     * Uses the same element type as the top-level list, so rows from either source are
     * interchangeable.
     */
    public static class TodayGoodsBean {

        private List<ListBeam> list;

        public List<ListBeam> getList() {
            return list;
        }
    }

    public static class ListBeam {

        private String goods_id;
        private String goods_name;
        private String cover_img;
        private String sales_volume;
        private String is_spec;
        private String selling_price;
        private String spec_price;
        private String market_price;
        private String time_id;
        private String sale_status;
        /**
         * The only mutable field of the row; it defaults to 0 and setNum replaces it with no
         * bounds, so a caller that keeps a count decides its range.
         */
        private int num;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public String getIs_spec() {
            return is_spec;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public String getSpec_price() {
            return spec_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getTime_id() {
            return time_id;
        }

        public String getSale_status() {
            return sale_status;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
