/*
 * Wraps the goods-list reply: a numeric status and a message at the top, and a DataBean with
 * paging counters and the goods. JXQZHttpResponse keeps status as the String "0", but here it is
 * an int. An unset status reads as 0, which is the success code. DataBean declares two lists of
 * the same GoodsListBean type, goodsList and list, and nothing here merges them, so a reader must
 * check whichever one is filled. GoodsListBean keeps every value as a String, prices and counts
 * included.
 */
package com.garteno.jxqz.data;

import java.util.List;

/**
 * 专题/店铺商品列表的返回。这个接口的 status 是数字，0 表示成功。
 */
public class SpringFestivalListBean {

    private int status;
    private String msg;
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
         * Both counters are ints and read 0 when unset, so a reply without them gives currentpage
         * 0 and totalpage 0.
         */
        private int currentpage;
        private int totalpage;
        /**
         * goodsList and list are separate fields, and neither setter touches the other, so setting
         * one leaves the other null.
         */
        private List<GoodsListBean> goodsList;
        private List<GoodsListBean> list;

        public int getCurrentpage() {
            return currentpage;
        }

        public void setCurrentpage(int currentpage) {
            this.currentpage = currentpage;
        }

        public int getTotalpage() {
            return totalpage;
        }

        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public List<GoodsListBean> getList() {
            return list;
        }

        public void setList(List<GoodsListBean> list) {
            this.list = list;
        }

        /**
         * 一件商品；is_coupons 为 "1" 表示可用抵扣券，is_appointment 不为 "0" 表示需要预约。
         */
        public static class GoodsListBean {

            private String content_id;
            private String name;
            private String memo;
            private String image_default;
            /**
             * price and price_market are text, so arithmetic needs parsing first; for example new
             * BigDecimal("15.00").subtract(new BigDecimal("12.50")) gives 2.50.
             */
            private String price;
            private String price_market;
            private String rx_reduce;
            private String rank_average;
            private String saleNum;
            /**
             * Under the class comment's rule, any value other than "0" means an appointment is
             * needed, so null or an empty string also falls on that side.
             */
            private String is_appointment;
            /**
             * Held as text, so a test against "1" must use equals rather than ==, and " 1" or
             * "1.0" does not match.
             */
            private String is_coupons;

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

            public String getIs_appointment() {
                return is_appointment;
            }

            public void setIs_appointment(String is_appointment) {
                this.is_appointment = is_appointment;
            }

            public String getIs_coupons() {
                return is_coupons;
            }

            public void setIs_coupons(String is_coupons) {
                this.is_coupons = is_coupons;
            }
        }
    }
}
