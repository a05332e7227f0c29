/*
 * Holds one page of home content as a tree of plain value types: the top level carries a cart
 * count, a store score and lists of banners, coupons, goods, adverts and a menu, and each nested
 * class describes one element of those lists. Data flows one way, from the fields out through
 * getters; no class here has a setter or constructor, so fields stay at their defaults unless
 * written from outside. Prices, ids and statuses are all strings, and each getter returns the
 * stored list itself, so a caller that edits a returned list edits this object's state.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class FgHomeBean {

    /**
     * The only primitive field in the class: it reads 0 rather than null when never set, so a zero
     * count and a missing value look the same.
     */
    private int cart_num;
    private String store_score;
    /**
     * Each list getter returns null when its field was never set, so callers need a null check
     * before iterating, not just an empty check.
     */
    private List<BannersBean> banners;
    /**
     * A single object rather than a list, and a distinct type from
     * GoodsBean.GoodsDetailBean.CouponAdvertBean even though both hold only file_path.
     */
    private CouponAdvertBean coupon_advert;
    private List<CouponsBean> coupons;
    private List<SpecGoodsBean> spec_goods;
    private MenuTodayBean menu_today;
    private List<AdvertsBean> adverts;
    private List<ListTodayBean> list_today;

    public int getCart_num() {
        return cart_num;
    }

    public String getStore_score() {
        return store_score;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public CouponAdvertBean getCoupon_advert() {
        return coupon_advert;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public List<SpecGoodsBean> getSpec_goods() {
        return spec_goods;
    }

    public MenuTodayBean getMenu_today() {
        return menu_today;
    }

    public List<AdvertsBean> getAdverts() {
        return adverts;
    }

    public List<ListTodayBean> getList_today() {
        return list_today;
    }

    /**
     * Banners carry category_id and goods_id alongside link_type and jump_url; the class does not
     * pick one, so code that reads a banner decides which field applies.
     */
    public static class BannersBean {

        private String image;
        private String jump_url;
        private String link_type;
        private String category_id;
        private String goods_id;

        public String getImage() {
            return image;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getLink_type() {
            return link_type;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getGoods_id() {
            return goods_id;
        }
    }

    public static class CouponAdvertBean {

        private String file_path;

        public String getFile_path() {
            return file_path;
        }
    }

    /**
     * Used in two places: the top-level coupons list and ListTodayBean.coupons both hold this
     * type, so a change to its fields changes both.
     */
    public static class CouponsBean {

        private String coupon_id;
        private String coupon_type;
        private String title;
        private String full_amount;
        private String reduce_amount;
        /**
         * s_time and e_time are kept as raw strings; no parsing or ordering between them is
         * enforced here.
         */
        private String s_time;
        private String e_time;
        private String receive_status;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_type() {
            return coupon_type;
        }

        public String getTitle() {
            return title;
        }

        public String getFull_amount() {
            return full_amount;
        }

        public String getReduce_amount() {
            return reduce_amount;
        }

        public String getS_time() {
            return s_time;
        }

        public String getE_time() {
            return e_time;
        }

        public String getReceive_status() {
            return receive_status;
        }
    }

    /**
     * SpecGoodsBean and MenuTodayBean.ListBean share most fields but are separate types;
     * SpecGoodsBean has market_price where ListBean has sales_volume, so one cannot be passed
     * where the other is expected.
     */
    public static class SpecGoodsBean {

        private String goods_id;
        private String goods_name;
        private String cover_img;
        private String market_price;
        private String selling_price;
        private String spec_price;
        private String is_spec;
        private String time_id;
        private String sale_status;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public String getSpec_price() {
            return spec_price;
        }

        public String getIs_spec() {
            return is_spec;
        }

        public String getTime_id() {
            return time_id;
        }

        public String getSale_status() {
            return sale_status;
        }
    }

    /**
     * Groups a goods list with a saletimes list; nothing here links the two lists by index or id.
     */
    public static class MenuTodayBean {

        private List<ListBean> list;
        private List<SaletimesBean> saletimes;

        public List<ListBean> getList() {
            return list;
        }

        public List<SaletimesBean> getSaletimes() {
            return saletimes;
        }

        public static class ListBean {

            private String goods_id;
            private String goods_name;
            private String cover_img;
            private String sales_volume;
            private String selling_price;
            private String spec_price;
            private String is_spec;
            private String time_id;
            private String sale_status;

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

            public String getSelling_price() {
                return selling_price;
            }

            public String getSpec_price() {
                return spec_price;
            }

            public String getIs_spec() {
                return is_spec;
            }

            public String getTime_id() {
                return time_id;
            }

            public String getSale_status() {
                return sale_status;
            }
        }

        /**
         * Declares no fields or methods, so each element of saletimes exposes only what Object
         * provides.
         */
        public static class SaletimesBean {
        }
    }

    public static class AdvertsBean {

        private String advert_type;
        private String link_type;
        private String file_path;
        private String goods_id;
        private String category_id;
        private String jump_url;
        private List<GoodsBean> goods;

        public String getAdvert_type() {
            return advert_type;
        }

        public String getLink_type() {
            return link_type;
        }

        public String getFile_path() {
            return file_path;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getJump_url() {
            return jump_url;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * Inside AdvertsBean the simple name GoodsBean means this nested class, not the package's
         * top-level GoodsBean; code elsewhere must write FgHomeBean.AdvertsBean.GoodsBean or
         * import it to get this one.
         */
        public static class GoodsBean {

            private String goods_id;
            private String goods_name;
            private String cover_img;
            private String sales_volume;
            private String selling_price;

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

            public String getSelling_price() {
                return selling_price;
            }
        }
    }

    /**
     * Like MenuTodayBean.ListBean but without time_id and sale_status, and with its own coupons
     * list of the same CouponsBean type used at the top level.
     */
    public static class ListTodayBean {

        private String goods_id;
        private String goods_name;
        private String cover_img;
        private String sales_volume;
        private String selling_price;
        private String spec_price;
        private String is_spec;
        private List<CouponsBean> coupons;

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

        public String getSelling_price() {
            return selling_price;
        }

        public String getSpec_price() {
            return spec_price;
        }

        public String getIs_spec() {
            return is_spec;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }
    }
}
