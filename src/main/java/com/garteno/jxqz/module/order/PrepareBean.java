/*
 * Holds the data for an order before it is placed: top-level totals and an applied coupon, plus a
 * list of OrderInfoBean entries, each with its own store fields, goods, coupons, courier info and
 * delivery days. Most members are plain getter/setter pairs. Several getters build their result
 * from other fields instead of returning their own: coupon summaries come from coupon_info or
 * coupon, the shipping label from to_courier, and the price, quantity and reduction labels from
 * GoodsBean's raw fields. The setters for those derived values store data that the matching
 * getters never read, so the returned text follows only the source fields.
 */
package com.garteno.jxqz.module.order;

import com.garteno.jxqz.data.DefaultAddressData;

import java.util.List;

public class PrepareBean {


    private String coupon_s;
    /**
     * all_rx_reduce and all_price are kept as raw strings and are never parsed or summed in this
     * class.
     */
    private String all_rx_reduce;
    private String all_price;

    private int order_type;

    public String getAll_rx_reduce() {
        return all_rx_reduce;
    }

    public void setAll_rx_reduce(String all_rx_reduce) {
        this.all_rx_reduce = all_rx_reduce;
    }

    public String getAll_price() {
        return all_price;
    }

    public void setAll_price(String all_price) {
        this.all_price = all_price;
    }


    // Built from coupon_info; the stored coupon_s value is not returned
    public String getCoupon_s() {
        // With coupon_info minnum "100" and money "10" this returns "满100减10元". An empty money
        // gives "满100减0元" through getMoney, while minnum is read directly, so a null value prints
        // as "null".
        if (coupon_info != null){
            return "满" + coupon_info.minnum + "减" + coupon_info.getMoney() + "元";
        }else {
            // Without an applied coupon, the fixed no-discount label is returned.
            return "暂无优惠";
        }
    }

    public void setCoupon_s(String coupon_s) {
        this.coupon_s = coupon_s;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    /**
     * coupon_info is the only input to getCoupon_s, so setting or clearing it changes that text at
     * once.
     */
    private PrepareBean.OrderInfoBean.CouponsBean coupon_info;
    /**
     * coupon_id sits beside coupon_info, but getCoupon_s reads only coupon_info, so changing the
     * id alone leaves the summary text unchanged.
     */
    private String coupon_id;
    /**
     * This uses the same CouponsBean type as each OrderInfoBean's list, so OrderCouponAdapter can
     * bind items from either list.
     */
    private List<OrderInfoBean.CouponsBean> coupons;
    private int is_send;
    private int wallet_pay_or;

    public PrepareBean.OrderInfoBean.CouponsBean getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(PrepareBean.OrderInfoBean.CouponsBean coupon_info) {
        this.coupon_info = coupon_info;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public List<OrderInfoBean.CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<OrderInfoBean.CouponsBean> coupons) {
        this.coupons = coupons;
    }

    public int getIs_send() {
        return is_send;
    }

    public void setIs_send(int is_send) {
        this.is_send = is_send;
    }

    public int getWallet_pay_or() {
        return wallet_pay_or;
    }

    public void setWallet_pay_or(int wallet_pay_or) {
        this.wallet_pay_or = wallet_pay_or;
    }

    /**
     * Each entry carries its own store fields, goods, coupons and courier info. The field stays
     * null until it is set, so callers must check it before iterating.
     */
    private List<OrderInfoBean> order_info;

    public List<OrderInfoBean> getOrder_info() {
        return order_info;
    }

    public void setOrder_info(List<OrderInfoBean> order_info) {
        this.order_info = order_info;
    }

    /**
     * One section of the prepared order: store identity, the applied coupon and the available
     * ones, courier settings, remark, goods and the days7 list. As in the outer class, the coupon
     * text and the courier flag are derived from other fields.
     */
    public static class OrderInfoBean {
        private String store_logo;
        private String coupon_s;
        private String store_id;
        private String store_name;
        /**
         * coupon is the applied coupon for this section and the only input to getCoupon_s below.
         */
        private CouponsBean coupon;
        private String coupon_id;
        /**
         * coupons is the offered list and is separate from the applied coupon. This class does not
         * keep the two consistent.
         */
        private List<CouponsBean> coupons;
        private boolean courier;
        private CourierInfoBean courier_info;
        private String remark;
        private List<GoodsBean> goods;
        private String send_type;
        private String store_price;
        private String store_all_num;
        /**
         * days7 is typed with DefaultAddressData.Days, not with the nested Days7Bean defined at
         * the end of this class.
         */
        private List<DefaultAddressData.Days> days7;
        private String store_all_num_s;
        /**
         * Unlike GoodsBean's labels, these _s values are returned exactly as stored, so whoever
         * sets them must supply text that is already formatted.
         */
        private String store_price_s;

        // Derived from is_courier; the stored courier flag is not returned
        public boolean isCourier() {
            // Only an is_courier value of exactly 1 counts as true. A value of 0, 2 or any other
            // number gives false.
            return is_courier == 1;
        }

        public void setCourier(boolean courier) {
            this.courier = courier;
        }

        public String getStore_price_s() {
            return store_price_s;
        }

        public void setStore_price_s(String store_price_s) {
            this.store_price_s = store_price_s;
        }

        public String getStore_all_num_s() {
            return store_all_num_s;
        }

        public void setStore_all_num_s(String store_all_num_s) {
            this.store_all_num_s = store_all_num_s;
        }

        public String getSend_type() {
            return send_type;
        }

        public void setSend_type(String send_type) {
            this.send_type = send_type;
        }

        public String getStore_price() {
            return store_price;
        }

        public void setStore_price(String store_price) {
            this.store_price = store_price;
        }

        public String getStore_all_num() {
            return store_all_num;
        }

        public void setStore_all_num(String store_all_num) {
            this.store_all_num = store_all_num;
        }

        public List<DefaultAddressData.Days> getDays7() {
            return days7;
        }

        public void setDays7(List<DefaultAddressData.Days> days7) {
            this.days7 = days7;
        }

        // Built from coupon; the stored coupon_s value is not returned
        public String getCoupon_s() {
            // Uses the same format as the outer getCoupon_s: coupon minnum "50" and money "5" give
            // "满50减5元", and a null coupon gives the no-discount label.
            if (coupon != null){
                return "满" + coupon.minnum + "减" + coupon.getMoney() + "元";
            }else {
                return "暂无优惠";
            }
        }

        public void setCoupon_s(String coupon_s) {
            this.coupon_s = coupon_s;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public void setStore_logo(String store_logo) {
            this.store_logo = store_logo;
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

        public CouponsBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponsBean coupon){
            this.coupon = coupon;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<CouponsBean> coupons) {
            this.coupons = coupons;
        }

        /**
         * is_courier is the raw integer behind isCourier, and setIs_courier is the setter that
         * changes what isCourier returns.
         */
        public int getIs_courier() {
            return is_courier;
        }

        public void setIs_courier(int is_courier) {
            this.is_courier = is_courier;
        }

        public CourierInfoBean getCourier_info() {
            return courier_info;
        }

        public void setCourier_info(CourierInfoBean courier_info) {
            this.courier_info = courier_info;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        private int is_courier;
        /**
         * One coupon record. The amount, minimum spend and validity times are all strings as
         * received, so the display code concatenates them without parsing.
         */
        public static class CouponsBean {
            private String log_id;
            private String type;
            private String money;
            private String begin_time;
            private String end_time;
            private String store_id;
            /**
             * minnum is the spend threshold shown in the coupon texts. Both getCoupon_s methods
             * read this field directly rather than calling getMinnum.
             */
            private String minnum;
            private String is_seckill;
            private String store_name;
            private String status;
            private String coupon_id;

            public String getLog_id() {
                return log_id;
            }

            public void setLog_id(String log_id) {
                this.log_id = log_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMoney() {
                // Maps an empty amount to "0", so coupon texts read "减0元" instead of leaving a
                // blank. Any other value, such as "10", is returned unchanged, and money must be
                // non-null because equals is called on it.
                return money.equals("") ? "0" : money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getMinnum() {
                return minnum;
            }

            public void setMinnum(String minnum) {
                this.minnum = minnum;
            }

            public String getIs_seckill() {
                return is_seckill;
            }

            public void setIs_seckill(String is_seckill) {
                this.is_seckill = is_seckill;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }
        }

        /**
         * Courier pricing for one section. courier_price and to_courier are raw strings, and the
         * shipping label is derived from to_courier.
         */
        public static class CourierInfoBean {

            private String courier_price;
            private String to_courier;
            private String to_courier_s;
            private String courier_price_s;

            public String getCourier_price_s() {
                return courier_price_s;
            }

            public void setCourier_price_s(String courier_price_s) {
                this.courier_price_s = courier_price_s;
            }

            public void setTo_courier_s(String to_courier_s) {
                this.to_courier_s = to_courier_s;
            }

            public String getTo_courier_s() {
                // For to_courier "99" this returns "满99包邮", and a null to_courier prints as
                // "满null包邮". The stored to_courier_s is not read.
                return "满" + to_courier + "包邮";
            }

            public String getTo_courier() {
                return to_courier;
            }

            public void setTo_courier(String to_courier) {
                this.to_courier = to_courier;
            }

            public String getCourier_price() {
                return courier_price;
            }

            public void setCourier_price(String courier_price) {
                this.courier_price = courier_price;
            }

        }

        /**
         * One line item: raw fields as received, plus display getters that add a prefix or suffix
         * to them. The matching setters store values that these getters ignore.
         */
        public static class GoodsBean {

            private String name;
            private String image_default;
            private String price;
            private String content_id;
            private String goods_type;
            private String buy_num;
            /**
             * rx_reduce feeds both getRx_reduce_s and isRx_reduce_b, so it must be set before
             * isRx_reduce_b is called or equals will be invoked on null.
             */
            private String rx_reduce;
            private String price_sale;
            private String vgoods_name;
            private String rule_id;
            private String actv_id;

            private String store_id;
            private String vgoods_id;

            public String getVgoods_id() {
                return vgoods_id;
            }

            public void setVgoods_id(String vgoods_id) {
                this.vgoods_id = vgoods_id;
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

            public String getVgoods_name() {
                return vgoods_name;
            }

            public void setVgoods_name(String vgoods_name) {
                this.vgoods_name = vgoods_name;
            }


            public String getPrice_sale() {
                return price_sale;
            }

            public void setPrice_sale(String price_sale) {
                this.price_sale = price_sale;
            }

            public String getPrice_s() {
                // Price label: price "12.50" becomes "¥12.50", with no rounding or number
                // formatting applied.
                return "¥" + price;
            }

            public void setPrice_s(String price_s) {
                this.price_s = price_s;
            }

            private String price_s;

            public String getBuy_num_s() {
                // Quantity label: buy_num "3" becomes "x3".
                return "x" + buy_num;
            }

            public void setBuy_num_s(String buy_num_s) {
                this.buy_num_s = buy_num_s;
            }

            private String buy_num_s;


            public String getRx_reduce_s() {
                // Wraps rx_reduce in a fixed prefix and a yuan suffix, so "5" yields the prefix
                // followed by "5元".
                return "融信立减" + rx_reduce + "元";
            }

            public void setRx_reduce_s(String rx_reduce_s) {
                this.rx_reduce_s = rx_reduce_s;
            }

            private String rx_reduce_s;
            private boolean rx_reduce_b;

            public boolean isRx_reduce_b() {
                // True only when rx_reduce is the exact string "0". Other spellings such as "0.00"
                // give false, and a null rx_reduce throws.
                return rx_reduce.equals("0");
            }

            public void setRx_reduce_b(boolean rx_reduce_b) {
                this.rx_reduce_b = rx_reduce_b;
            }

            public String getRx_reduce() {
                return rx_reduce;
            }

            public void setRx_reduce(String rx_reduce) {
                this.rx_reduce = rx_reduce;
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getBuy_num() {
                return buy_num;
            }

            public void setBuy_num(String buy_num) {
                this.buy_num = buy_num;
            }
        }

        /**
         * Holds one day's date, tag and list of time strings.
         */
        public static class Days7Bean {

            private String date;
            private String tag;
            private List<String> times;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public List<String> getTimes() {
                // The list is returned as stored, so callers share the same list instance and any
                // change they make to it shows here.
                return times;
            }

            public void setTimes(List<String> times) {
                this.times = times;
            }
        }
    }
}
