/*
 * Order detail grouping five parts: order info, store info, consignee info, refund info and
 * receiver info, each returned as stored. Nothing links the parts, so any of them can be null
 * independently of the others.
 */
package com.garteno.jxqz.http.bean;

public class NewOrderDetailDataBean {

    private OrderInfoBean orderInfo;
    private StoreInfoBean storeInfo;
    /**
     * Uses the same StoreInfoBean type as storeInfo, so store and consignee data share one field
     * layout.
     */
    private StoreInfoBean consigneeInfo;
    private RefundInfoBean refundInfo;
    private RecvInfoBean recvInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public StoreInfoBean getStoreInfo() {
        return storeInfo;
    }

    public StoreInfoBean getConsigneeInfo() {
        return consigneeInfo;
    }

    public RefundInfoBean getRefundInfo() {
        return refundInfo;
    }

    public RecvInfoBean getRecvInfo() {
        return recvInfo;
    }

    /**
     * Receiver details: name, phone, area, address, pre_time and remarks, all read-only strings.
     */
    public static class RecvInfoBean {

        private String recv_name;
        private String recv_phone;
        private String recv_area;
        private String recv_addr;
        private String pre_time;
        private String remarks;

        public String getRecv_name() {
            return recv_name;
        }

        public String getRecv_phone() {
            return recv_phone;
        }

        public String getRecv_area() {
            return recv_area;
        }

        public String getRecv_addr() {
            return recv_addr;
        }

        public String getPre_time() {
            return pre_time;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
