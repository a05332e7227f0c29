/*
 * Holds a response envelope made of an int status, a message and one nested DataBean record.
 * DataBean gathers one record covering user, payment, check, refund, consignee, logistics and
 * message serial fields, mostly raw Strings, plus a list of ItemsBean lines. Both nested classes
 * are static, so each can be built and filled on its own without an outer instance. Every method
 * is a plain getter or setter, nothing is computed or validated, and fields keep Java defaults
 * until set.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class CodeInfoBean {

    /**
     * Primitive int, so it reads 0 when never set and cannot be told apart from an explicit 0.
     * DataBean has its own status field, which is a String.
     */
    private int status;
    private String msg;
    /**
     * Null until setData runs, so calling getData().getX() on an envelope whose data was never
     * filled throws NullPointerException.
     */
    private DataBean data;

    /**
     * Returns 0 when the status was never set.
     */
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

    /**
     * Returns the same DataBean reference passed to setData, or null.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it is created as new CodeInfoBean.DataBean() with no CodeInfoBean
     * instance. All fields start null except total_amount, which is 0.0, and useNum, which is 0.
     */
    public static class DataBean {

        /**
         * Most fields are text even where they look numeric or boolean. Callers must parse them or
         * compare with equals, and a null String means the value was never set.
         */
        private String userid;
        private String username;
        private String ctime;
        /**
         * payment_amount and payment_amount2 are two independent Strings; neither setter touches
         * the other.
         */
        private String payment_amount;
        private String pay_number;
        private String pay_time;

        /**
         * check_id, check_time, check_type, is_check and chk_store_id are separate fields, and
         * setting one leaves the others unchanged.
         */
        private String check_id;
        private String msg_sys_sn_sale;
        private String parent_order_id;
        private String store_name;
        /**
         * valid_time, expire_time, refund_time, check_time, pay_time and ctime are raw Strings.
         * Comparing any two of them needs a parse first.
         */
        private String valid_time;
        private String refund_order_number;
        private String remark;
        private String payment_alias;
        /**
         * A String, unlike the envelope's int status. The two are separate fields with separate
         * accessors.
         */
        private String status;
        private String child_order_id;
        private String order_type;
        private String payment_amount2;
        /**
         * Primitive double defaulting to 0.0, while total_amount2 is a String defaulting to null.
         * Only the String can show that no value was set; an unset total_amount reads the same as
         * a real zero.
         */
        private double total_amount;
        private String is_check;
        /**
         * is_refund, is_del_user, pay_status, is_zxjf, is_del and is_delivery are String flags, so
         * compare them by value with equals, not ==.
         */
        private String is_refund;
        private String is_del_user;
        private String check_time;
        private String pay_status;
        private String is_zxjf;
        private String refund_time;
        private String chk_store_id;

        private String expire_time;
        private String is_del;
        private String refund_jx_trace;
        private String rx_pay;
        private String store_id;

        private String is_delivery;

        /**
         * Consignee, logistics and courier fields are plain Strings filled independently. None is
         * derived from another, so a record can hold only part of an address.
         */
        private String consignee_region_name;
        private String consignee_street_name;
        private String consignee_address;
        private String consignee_email;
        private String total_amount2;

        private String consignee_zipcode;
        private String to_courier;
        private String consignee_mobile;
        private String freight;
        private String msg_sys_sn_correct;

        private String illegal_pay;
        private String child_order_number;

        private String logistics_id;
        private String logistics_number;

        private String out_order_number;
        /**
         * Null until setItems runs. The setter keeps the caller's list reference, so later changes
         * to that list show through getItems().
         */
        private List<ItemsBean> items;
        /**
         * int defaulting to 0, so an unset count reads the same as zero.
         */
        private int useNum;

        public String getChild_order_id() {
            return child_order_id;
        }

        public void setChild_order_id(String child_order_id) {
            this.child_order_id = child_order_id;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getParent_order_id() {
            return parent_order_id;
        }

        public void setParent_order_id(String parent_order_id) {
            this.parent_order_id = parent_order_id;
        }

        public String getChild_order_number() {
            return child_order_number;
        }

        public void setChild_order_number(String child_order_number) {
            this.child_order_number = child_order_number;
        }

        public String getOut_order_number() {
            return out_order_number;
        }

        public void setOut_order_number(String out_order_number) {
            this.out_order_number = out_order_number;
        }

        public String getRefund_order_number() {
            return refund_order_number;
        }

        public void setRefund_order_number(String refund_order_number) {
            this.refund_order_number = refund_order_number;
        }

        public String getRefund_jx_trace() {
            return refund_jx_trace;
        }

        public void setRefund_jx_trace(String refund_jx_trace) {
            this.refund_jx_trace = refund_jx_trace;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getChk_store_id() {
            return chk_store_id;
        }

        public void setChk_store_id(String chk_store_id) {
            this.chk_store_id = chk_store_id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns the record's String status, not the envelope's int from
         * CodeInfoBean.getStatus().
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getLogistics_id() {
            return logistics_id;
        }

        public void setLogistics_id(String logistics_id) {
            this.logistics_id = logistics_id;
        }

        public String getLogistics_number() {
            return logistics_number;
        }

        public void setLogistics_number(String logistics_number) {
            this.logistics_number = logistics_number;
        }

        public String getConsignee_region_name() {
            return consignee_region_name;
        }

        public void setConsignee_region_name(String consignee_region_name) {
            this.consignee_region_name = consignee_region_name;
        }

        public String getConsignee_street_name() {
            return consignee_street_name;
        }

        public void setConsignee_street_name(String consignee_street_name) {
            this.consignee_street_name = consignee_street_name;
        }

        public String getConsignee_address() {
            return consignee_address;
        }

        public void setConsignee_address(String consignee_address) {
            this.consignee_address = consignee_address;
        }

        public String getConsignee_zipcode() {
            return consignee_zipcode;
        }

        public void setConsignee_zipcode(String consignee_zipcode) {
            this.consignee_zipcode = consignee_zipcode;
        }

        public String getConsignee_email() {
            return consignee_email;
        }

        public void setConsignee_email(String consignee_email) {
            this.consignee_email = consignee_email;
        }

        public String getConsignee_mobile() {
            return consignee_mobile;
        }

        public void setConsignee_mobile(String consignee_mobile) {
            this.consignee_mobile = consignee_mobile;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        /**
         * Returns 0.0 when never set, not null.
         */
        public double getTotal_amount() {
            return total_amount;
        }

        /**
         * Takes a double, while the other amount setters take Strings. Callers holding text must
         * parse it first, and Double.parseDouble throws on null or non-numeric input.
         */
        public void setTotal_amount(double total_amount) {
            this.total_amount = total_amount;
        }

        public String getPayment_amount() {
            return payment_amount;
        }

        public void setPayment_amount(String payment_amount) {
            this.payment_amount = payment_amount;
        }

        public String getIs_delivery() {
            return is_delivery;
        }

        public void setIs_delivery(String is_delivery) {
            this.is_delivery = is_delivery;
        }

        public String getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(String is_refund) {
            this.is_refund = is_refund;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public String getIs_del_user() {
            return is_del_user;
        }

        public void setIs_del_user(String is_del_user) {
            this.is_del_user = is_del_user;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getPay_number() {
            return pay_number;
        }

        public void setPay_number(String pay_number) {
            this.pay_number = pay_number;
        }

        public String getPayment_alias() {
            return payment_alias;
        }

        public void setPayment_alias(String payment_alias) {
            this.payment_alias = payment_alias;
        }

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }

        public String getCheck_id() {
            return check_id;
        }

        public void setCheck_id(String check_id) {
            this.check_id = check_id;
        }

        public String getCheck_time() {
            return check_time;
        }

        public void setCheck_time(String check_time) {
            this.check_time = check_time;
        }

        public String getValid_time() {
            return valid_time;
        }

        public void setValid_time(String valid_time) {
            this.valid_time = valid_time;
        }

        public String getRefund_time() {
            return refund_time;
        }

        public void setRefund_time(String refund_time) {
            this.refund_time = refund_time;
        }

        public String getTotal_amount2() {
            return total_amount2;
        }

        public void setTotal_amount2(String total_amount2) {
            this.total_amount2 = total_amount2;
        }

        public String getPayment_amount2() {
            return payment_amount2;
        }

        public void setPayment_amount2(String payment_amount2) {
            this.payment_amount2 = payment_amount2;
        }

        /**
         * Declared between accessors. Java lets methods use a field declared anywhere in the class
         * body, so this placement does not change behavior.
         */
        private String check_type;

        public String getCheck_type() {
            return check_type;
        }

        public void setCheck_type(String check_type) {
            this.check_type = check_type;
        }

        /**
         * msg_sys_sn, msg_sys_sn_sale, msg_sys_sn_correct and msg_sys_sn_cancel each have their
         * own accessor pair, and setting one leaves the other three unchanged.
         */
        public String getMsg_sys_sn() {
            return msg_sys_sn;
        }

        public void setMsg_sys_sn(String msg_sys_sn) {
            this.msg_sys_sn = msg_sys_sn;
        }

        public String getMsg_sys_sn_sale() {
            return msg_sys_sn_sale;
        }

        public void setMsg_sys_sn_sale(String msg_sys_sn_sale) {
            this.msg_sys_sn_sale = msg_sys_sn_sale;
        }

        public String getMsg_sys_sn_correct() {
            return msg_sys_sn_correct;
        }

        public void setMsg_sys_sn_correct(String msg_sys_sn_correct) {
            this.msg_sys_sn_correct = msg_sys_sn_correct;
        }

        public String getMsg_sys_sn_cancel() {
            return msg_sys_sn_cancel;
        }

        public void setMsg_sys_sn_cancel(String msg_sys_sn_cancel) {
            this.msg_sys_sn_cancel = msg_sys_sn_cancel;
        }

        /**
         * Declared after the accessors that use them, which Java permits; both start null.
         */
        private String msg_sys_sn;
        private String msg_sys_sn_cancel;

        public String getRx_pay() {
            return rx_pay;
        }

        public void setRx_pay(String rx_pay) {
            this.rx_pay = rx_pay;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getIs_zxjf() {
            return is_zxjf;
        }

        public void setIs_zxjf(String is_zxjf) {
            this.is_zxjf = is_zxjf;
        }

        public String getIllegal_pay() {
            return illegal_pay;
        }

        public void setIllegal_pay(String illegal_pay) {
            this.illegal_pay = illegal_pay;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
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

        /**
         * Declared after its accessors like the serial fields above; null until setCourier_price
         * runs, and independent of freight.
         */
        private String courier_price;

        /**
         * Returns 0 when never set.
         */
        public int getUseNum() {
            return useNum;
        }

        public void setUseNum(int useNum) {
            this.useNum = useNum;
        }

        /**
         * May return null, so check for null before iterating. The list is the one passed to
         * setItems, not a copy.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Static nested line entry with nine String fields. A line total needs buy_num and
         * buy_price both parsed, for example "2" and "9.5" give 2 * 9.5 = 19.0, and a null or
         * non-numeric value makes the parse throw.
         */
        public static class ItemsBean {

            private String kfc_id;
            /**
             * price_cost and buy_price are independent Strings, and nothing here relates one to
             * the other.
             */
            private String price_cost;
            private String goods_image;
            private String buy_price;
            private String goods_name;
            private String buy_num;
            /**
             * is_send and is_recharge are String flags, so compare them with equals.
             */
            private String is_send;
            private String content_id;
            private String is_recharge;

            public String getPrice_cost() {
                return price_cost;
            }

            public void setPrice_cost(String price_cost) {
                this.price_cost = price_cost;
            }

            public String getContent_id() {
                return content_id;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getBuy_num() {
                return buy_num;
            }

            public void setBuy_num(String buy_num) {
                this.buy_num = buy_num;
            }

            public String getBuy_price() {
                return buy_price;
            }

            public void setBuy_price(String buy_price) {
                this.buy_price = buy_price;
            }

            public String getKfc_id() {
                return kfc_id;
            }

            public void setKfc_id(String kfc_id) {
                this.kfc_id = kfc_id;
            }

            public String getIs_send() {
                return is_send;
            }

            public void setIs_send(String is_send) {
                this.is_send = is_send;
            }

            public String getIs_recharge() {
                return is_recharge;
            }

            public void setIs_recharge(String is_recharge) {
                this.is_recharge = is_recharge;
            }
        }
    }
}
