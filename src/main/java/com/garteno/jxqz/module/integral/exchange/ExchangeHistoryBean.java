/*
 * Holds one exchange record as text fields plus a nested receiving-address bean, with plain
 * getters and setters and no checks.
 */
package com.garteno.jxqz.module.integral.exchange;

/**
 * 一条积分兑换记录；需要配送的商品带收货信息 recv_info。
 */
public class ExchangeHistoryBean {

    private String child_order_id;
    private String goods_name;
    /**
     * point_price and money_price are text as received; showing a total or comparing them needs
     * parsing first.
     */
    private String point_price;
    private String money_price;
    /**
     * pay_time is kept as text and not parsed here, so its format is whatever the response gives.
     */
    private String pay_time;
    /**
     * Null when the record has none, so check recv_info before reading any of its fields.
     */
    private RecvInfoBean recv_info;

    public String getChild_order_id() {
        return child_order_id;
    }

    public void setChild_order_id(String child_order_id) {
        this.child_order_id = child_order_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPoint_price() {
        return point_price;
    }

    public void setPoint_price(String point_price) {
        this.point_price = point_price;
    }

    public String getMoney_price() {
        return money_price;
    }

    public void setMoney_price(String money_price) {
        this.money_price = money_price;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public RecvInfoBean getRecv_info() {
        return recv_info;
    }

    public void setRecv_info(RecvInfoBean recv_info) {
        this.recv_info = recv_info;
    }

    /**
     * 收货信息，ps_status 为 "0" 待发货、"1" 已发货、"2" 已送达。
     */
    public static class RecvInfoBean {

        /**
         * ps_status is text, so match it with equals against "0", "1" or "2"; any other value, or
         * null, matches none.
         */
        private String ps_status;
        private String recv_name;
        /**
         * recv_area and recv_addr are separate fields, so a full address needs both joined.
         */
        private String recv_area;
        private String recv_addr;

        public String getPs_status() {
            return ps_status;
        }

        public void setPs_status(String ps_status) {
            this.ps_status = ps_status;
        }

        public String getRecv_name() {
            return recv_name;
        }

        public void setRecv_name(String recv_name) {
            this.recv_name = recv_name;
        }

        public String getRecv_area() {
            return recv_area;
        }

        public void setRecv_area(String recv_area) {
            this.recv_area = recv_area;
        }

        public String getRecv_addr() {
            return recv_addr;
        }

        public void setRecv_addr(String recv_addr) {
            this.recv_addr = recv_addr;
        }
    }
}
