/*
 * Holds a store's goods response: data wraps either a flat goods list or a list of in-store
 * categories, each with its own goods. Both lists use the item type nested under the category
 * class, so one item renderer can serve either layout. Every member is a plain getter or setter,
 * and nothing here checks which of the two lists is filled.
 */
package com.garteno.jxqz.module.store;

import java.util.List;

/**
 * 店铺商品的返回：info 为不分类的商品列表；没有 info 时按 cate_info 分类展示。
 */
public class StoreGoodsBean {

    /**
     * Stays null until set, so callers must check it before reading either list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Typed by the item class nested inside CateInfoBean even though this list has no
         * category. When both lists are filled, callers decide which one wins.
         */
        private List<CateInfoBean.GoodsListsBean> info;
        private List<CateInfoBean> cate_info;

        public List<CateInfoBean.GoodsListsBean> getInfo() {
            return info;
        }

        public void setInfo(List<CateInfoBean.GoodsListsBean> info) {
            this.info = info;
        }

        public List<CateInfoBean> getCate_info() {
            return cate_info;
        }

        public void setCate_info(List<CateInfoBean> cate_info) {
            this.cate_info = cate_info;
        }

        /**
         * 一个店内分类，select 只在本地记录是否选中。
         */
        public static class CateInfoBean {

            private String category_name;
            /**
             * Defaults to false; keeping only one category selected means clearing the others in
             * the caller.
             */
            private boolean select;
            /**
             * Stays null until set, which is distinct from an empty list.
             */
            private List<GoodsListsBean> goods_lists;

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public List<GoodsListsBean> getGoods_lists() {
                return goods_lists;
            }

            public void setGoods_lists(List<GoodsListsBean> goods_lists) {
                this.goods_lists = goods_lists;
            }

            /**
             * One goods item, shared by the flat list and the category lists. Its fields match the
             * delivery channel's goods item, except that the sales count is named sales_volume
             * instead of saleNum.
             */
            public static class GoodsListsBean {

                private String content_id;
                private String name;
                private String memo;
                /**
                 * Image location as text, stored unchanged; loading it is left to the view code.
                 */
                private String image_default;
                /**
                 * Prices, discount and rating are text, so any arithmetic or sorting by price
                 * needs an explicit parse first.
                 */
                private String price;
                private String price_market;
                private String rx_reduce;
                private String rank_average;
                /**
                 * Sales count kept as text and shown as given.
                 */
                private String sales_volume;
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

                public String getSales_volume() {
                    return sales_volume;
                }

                public void setSales_volume(String sales_volume) {
                    this.sales_volume = sales_volume;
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
}
