/*
 * Models the cart response as three store lists plus a merged list, with nested types for a store,
 * its delivery note and its goods. normal, dist and all use NormalBean. seckill uses SeckillBean,
 * whose goods sit in carts_2 with their own ListBean shape. Because all is typed as NormalBean,
 * seckill stores have to be turned into NormalBean objects before they can be merged into it.
 * Several getters derive display values (coupon texts, visibility flags, a discount label) from
 * the raw fields on each call and store nothing.
 */
package com.garteno.jxqz.module.cart;

import java.util.List;

/**
 * 购物车（GetAllCarts2）的返回：normal 为普通商品的店铺，seckill 为秒杀商品的店铺，dist 为即时配送商品的店铺。all 不来自接口，由购物车页把三类店铺按顺序合并后填入。
 */
public class ShopCartsBean {

    /**
     * None of these lists is replaced by an empty list here, so each one may be null until it is
     * set.
     */
    private List<NormalBean> normal;
    private List<SeckillBean> seckill;
    private List<NormalBean> dist;
    /**
     * isEmpty looks only at this list, so a cart whose normal list has stores still reads as empty
     * until the merged list is set.
     */
    private List<NormalBean> all;

    /**
     * 合并后的店铺列表为空（或尚未合并）时购物车为空。
     */
    public boolean isEmpty() {
        // Example: all is null → true; all is set to a list with one store → false, whatever
        // normal, seckill and dist hold.
        return all == null || all.isEmpty();
    }

    public List<NormalBean> getNormal() {
        return normal;
    }

    public void setNormal(List<NormalBean> normal) {
        this.normal = normal;
    }

    public List<SeckillBean> getSeckill() {
        return seckill;
    }

    public void setSeckill(List<SeckillBean> seckill) {
        this.seckill = seckill;
    }

    public List<NormalBean> getDist() {
        return dist;
    }

    public void setDist(List<NormalBean> dist) {
        this.dist = dist;
    }

    public List<NormalBean> getAll() {
        return all;
    }

    public void setAll(List<NormalBean> all) {
        this.all = all;
    }

    /**
     * 购物车中的一个店铺及其商品。goods_type、countdown、spike 由购物车页填入；coupons 为店铺优惠券的说明文字。
     */
    public static class NormalBean {

        /**
         * store_id and goods_type together identify a row in the merged list, as PlantDiffCallback
         * compares both.
         */
        private String store_id;
        private String store_name;
        private String goods_type;
        private boolean spike;
        private long countdown;
        /**
         * Only the first two entries are exposed by getCoupon1 and getCoupon2; a third and later
         * coupon are not shown by any getter here.
         */
        private List<String> coupons;
        private CourierBean courier;
        private List<ListsBean> lists;

        /**
         * 店铺是否整店选中；购物车页的 Kotlin 代码直接读写这个字段。
         */
        public boolean store_check;

        /**
         * The getter and setter go through the same public field that Kotlin code writes directly,
         * so both paths always see one value.
         */
        public boolean isStore_check() {
            return store_check;
        }

        public void setStore_check(boolean store_check) {
            this.store_check = store_check;
        }

        /**
         * 第一张优惠券的说明，没有时为空串。
         */
        public String getCoupon1() {
            // The size check keeps get(0) from throwing on an empty list; a null list and an empty
            // list give the same result.
            return coupons != null && coupons.size() > 0 ? coupons.get(0) : "";
        }

        /**
         * 第二张优惠券的说明，没有时为空串。
         */
        public String getCoupon2() {
            // This needs at least two entries. With one coupon, getCoupon1 has text while this one
            // falls back.
            return coupons != null && coupons.size() > 1 ? coupons.get(1) : "";
        }

        /**
         * 没有优惠券时隐藏领券一栏。
         */
        public boolean isCoupon_gone() {
            // This is true exactly when getCoupon1 has no coupon to return, so the hidden coupon
            // bar and the first coupon text always agree.
            return coupons == null || coupons.isEmpty();
        }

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

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public boolean isSpike() {
            return spike;
        }

        public void setSpike(boolean spike) {
            this.spike = spike;
        }

        public long getCountdown() {
            return countdown;
        }

        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        public List<String> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<String> coupons) {
            this.coupons = coupons;
        }

        public CourierBean getCourier() {
            return courier;
        }

        public void setCourier(CourierBean courier) {
            this.courier = courier;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        /**
         * 店铺的配送说明（如起送、运费）。
         */
        public static class CourierBean {

            /**
             * This is the only field, and CourierBean is reused unchanged by SeckillBean.
             */
            private String courier_str;

            public String getCourier_str() {
                return courier_str;
            }

            public void setCourier_str(String courier_str) {
                this.courier_str = courier_str;
            }
        }

        /**
         * 购物车中的一件商品。goods_type 和 store_id 由购物车页填入，select 记录是否勾选。
         */
        public static class ListsBean {

            /**
             * GoodsDiffCallback matches goods rows by this field alone, so two goods with the same
             * cart_id are treated as one row.
             */
            private String cart_id;
            private String content_id;
            private String goods_type;
            private String store_id;
            private String image_default;
            private String name;
            /**
             * Price, discount and quantity stay strings as received; only isRx_gone parses one of
             * them.
             */
            private String price;
            private String rx_reduce;
            private String quantity;
            /**
             * This defaults to false on a new object, so goods start unticked unless the cart page
             * sets it.
             */
            private boolean select;

            /**
             * 融信立减的说明文字。
             */
            public String getRx_reduce_s() {
                // The label is built straight from rx_reduce with no check. Null, blank and
                // non-numeric values are only caught by isRx_gone. For rx_reduce "5", the label is
                // the fixed prefix, then 5, then the fixed suffix.
                return "融信立减" + rx_reduce + "元";
            }

            /**
             * 没有融信立减（为空或不大于 0）时隐藏立减文字。
             */
            public boolean isRx_gone() {
                // Blank or null values are hidden before parsing is tried.
                if (rx_reduce == null || rx_reduce.trim().isEmpty()) {
                    return true;
                }
                try {
                    // Example: "2.5" parses to 2.5 > 0 → false, so the label shows; "0" and "-1" →
                    // true, so it is hidden.
                    return Double.parseDouble(rx_reduce) <= 0;
                } catch (NumberFormatException e) {
                    // A value that is not a number, such as "abc", hides the label instead of
                    // throwing.
                    return true;
                }
            }

            public String getCart_id() {
                return cart_id;
            }

            public void setCart_id(String cart_id) {
                this.cart_id = cart_id;
            }

            public String getContent_id() {
                return content_id;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getImage_default() {
                return image_default;
            }

            public void setImage_default(String image_default) {
                this.image_default = image_default;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getRx_reduce() {
                return rx_reduce;
            }

            public void setRx_reduce(String rx_reduce) {
                this.rx_reduce = rx_reduce;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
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
     * 秒杀商品所在的店铺，商品及倒计时在 carts_2 中。
     */
    public static class SeckillBean {

        /**
         * These mirror NormalBean's store fields but lack goods_type, spike, countdown and
         * store_check, so those have to be supplied when a merged NormalBean is built from this
         * type.
         */
        private String store_id;
        private String store_name;
        private List<String> coupons;
        private NormalBean.CourierBean courier;
        private Carts2Bean carts_2;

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

        public List<String> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<String> coupons) {
            this.coupons = coupons;
        }

        public NormalBean.CourierBean getCourier() {
            return courier;
        }

        public void setCourier(NormalBean.CourierBean courier) {
            this.courier = courier;
        }

        public Carts2Bean getCarts_2() {
            return carts_2;
        }

        public void setCarts_2(Carts2Bean carts_2) {
            this.carts_2 = carts_2;
        }

        /**
         * 秒杀商品及活动剩余秒数。
         */
        public static class Carts2Bean {

            /**
             * One countdown covers the store's whole seckill list rather than each item.
             */
            private long countdown;
            private List<ListBean> list;

            public long getCountdown() {
                return countdown;
            }

            public void setCountdown(long countdown) {
                this.countdown = countdown;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Names its discount field reduce_amount and has no goods_type, store_id or select, so
             * it does not fit a NormalBean's lists as is and has to be converted to ListsBean
             * first.
             */
            public static class ListBean {

                private String cart_id;
                private String content_id;
                private String image_default;
                private String name;
                private String price;
                private String reduce_amount;
                private String quantity;

                public String getCart_id() {
                    return cart_id;
                }

                public void setCart_id(String cart_id) {
                    this.cart_id = cart_id;
                }

                public String getContent_id() {
                    return content_id;
                }

                public void setContent_id(String content_id) {
                    this.content_id = content_id;
                }

                public String getImage_default() {
                    return image_default;
                }

                public void setImage_default(String image_default) {
                    this.image_default = image_default;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getReduce_amount() {
                    return reduce_amount;
                }

                public void setReduce_amount(String reduce_amount) {
                    this.reduce_amount = reduce_amount;
                }

                public String getQuantity() {
                    return quantity;
                }

                public void setQuantity(String quantity) {
                    this.quantity = quantity;
                }
            }
        }
    }
}
