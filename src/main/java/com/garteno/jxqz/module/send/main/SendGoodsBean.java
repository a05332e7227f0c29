/*
 * Holds the delivery channel's store list: each store carries its status, fee, distance, corner
 * image and its own goods list, plus a flag kept only on the device. Every member is a plain
 * getter or setter with no checks, so numbers such as distance, fee, price and sales count stay
 * text, and any parsing or formatting falls to the caller.
 */
package com.garteno.jxqz.module.send.main;

import java.util.List;

/**
 * 配送频道的店铺及商品。
 */
public class SendGoodsBean {

    /**
     * Stays null until setInfo is called, so readers must expect no list rather than an empty one.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * 一家配送店铺。store_status 为 0 表示休息，1、2 为两种配送方式（2 时显示配送费 fee）；subscript 为角标图片；showMore 只在本地记录是否展开。
     */
    public static class InfoBean {

        private String store_id;
        private String store_name;
        private String distance;
        private String fee;
        /**
         * The only numeric field of a store; when it is never set it reads as 0, which is the
         * resting state.
         */
        private int store_status;
        private String subscript;
        /**
         * Defaults to false, so every store starts collapsed until list code sets it; a freshly
         * built bean always has it false.
         */
        private boolean showMore;
        /**
         * Stays null until set; these goods belong to this store only.
         */
        private List<GoodsListBean> goodsList;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public int getStore_status() {
            return store_status;
        }

        public void setStore_status(int store_status) {
            this.store_status = store_status;
        }

        public String getSubscript() {
            return subscript;
        }

        public void setSubscript(String subscript) {
            this.subscript = subscript;
        }

        public boolean isShowMore() {
            return showMore;
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * One product under a store. Prices, discount, rating and sales count are all strings, so
         * comparing or summing them needs an explicit parse.
         */
        public static class GoodsListBean {

            private String content_id;
            private String name;
            private String memo;
            private String image_default;
            /**
             * Selling price as text; price_market beside it is a second price kept in the same
             * form.
             */
            private String price;
            private String price_market;
            private String rx_reduce;
            private String rank_average;
            /**
             * Named saleNum here, while the store page's goods item calls the same kind of value
             * sales_volume, so code that maps between the two must convert the name.
             */
            private String saleNum;
            /**
             * A per-item corner image, separate from the store-level subscript on InfoBean.
             */
            private String subscript;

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

            public String getRank_average() {
                return rank_average;
            }

            public void setRank_average(String rank_average) {
                this.rank_average = rank_average;
            }

            public String getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(String saleNum) {
                this.saleNum = saleNum;
            }

            public String getSubscript() {
                return subscript;
            }

            public void setSubscript(String subscript) {
                this.subscript = subscript;
            }
        }
    }
}
