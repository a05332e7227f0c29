/*
 * Groups the green-food channel's two payloads as nested types. HeadBean holds the top adverts and
 * the category list, and GoodsBean holds a list of stores, each with its coupons and its own
 * goods. GreenBean has no fields of its own and serves only as the enclosing name. Selection and
 * expansion flags sit beside the response fields as plain booleans that start false. Every
 * accessor stores or returns references directly.
 */
package com.garteno.jxqz.module.green;

import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;

import java.util.List;

/**
 * 绿色食品频道的数据：HeadBean 为顶部广告和分类，GoodsBean 为某分类下的店铺及其商品。
 */
public class GreenBean {

    /**
     * Adverts and categories arrive together in this bean, and either list is null until set.
     */
    public static class HeadBean {

        /**
         * Uses the advert type from the http bean package rather than a nested one.
         */
        private List<SkinfoAdvertListBean> advert;
        private List<CategorysBean> categorys;

        public List<SkinfoAdvertListBean> getAdvert() {
            return advert;
        }

        public void setAdvert(List<SkinfoAdvertListBean> advert) {
            this.advert = advert;
        }

        public List<CategorysBean> getCategorys() {
            return categorys;
        }

        public void setCategorys(List<CategorysBean> categorys) {
            this.categorys = categorys;
        }

        /**
         * 一个分类，select 只在本地记录是否选中。
         */
        public static class CategorysBean {

            private String category_id;
            private String category_name;
            private String icon;
            /**
             * Starts false for every category, so none is marked until the caller sets one.
             * Nothing here keeps the selection to a single category.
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

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * Wraps only the store list, so an empty channel shows up as an info list that is empty or
     * still null.
     */
    public static class GoodsBean {

        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * 一家店铺：名称、logo、距离、可领的优惠券和商品；show_more 只在本地记录是否展开。
         */
        public static class InfoBean {

            private String store_id;
            private String store_name;
            private String logo;
            /**
             * Kept as text, so sorting stores by distance needs parsing first. Compared as
             * strings, "10" sorts before "9".
             */
            private String distance;
            /**
             * False until set, so every store starts collapsed. Toggling the flag changes only
             * this object.
             */
            private boolean show_more;
            /**
             * Reuses the coupon type of CommodityClassifySecondBean rather than a nested one.
             */
            private List<CommodityClassifySecondBean.CouponsBean> coupons;
            /**
             * GoodsListBean here resolves to the nested InfoBean.GoodsListBean below, not to the
             * http bean GoodsListBean used by GoodDetailBean.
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

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public boolean isShow_more() {
                return show_more;
            }

            public void setShow_more(boolean show_more) {
                this.show_more = show_more;
            }

            public List<CommodityClassifySecondBean.CouponsBean> getCoupons() {
                return coupons;
            }

            public void setCoupons(List<CommodityClassifySecondBean.CouponsBean> coupons) {
                this.coupons = coupons;
            }

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public void setGoodsList(List<GoodsListBean> goodsList) {
                this.goodsList = goodsList;
            }

            /**
             * One product within a store, carrying the listing fields only. Amounts, rating and
             * sales count are all text.
             */
            public static class GoodsListBean {

                private String content_id;
                private String name;
                private String memo;
                private String image_default;
                private String price;
                private String price_market;
                /**
                 * Text like the prices, so it is null rather than zero when absent and must be
                 * checked before parsing.
                 */
                private String rx_reduce;
                /**
                 * A text average that must be parsed before comparison. For example, "4.5" becomes
                 * 4.5.
                 */
                private String rank_average;
                /**
                 * Spelled saleNum here, salenum in GoodDetailBean.DataBean and sales_volume in
                 * SecKillGoodBean, so code copying between these beans must map the names by hand.
                 */
                private String saleNum;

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
            }
        }
    }
}
