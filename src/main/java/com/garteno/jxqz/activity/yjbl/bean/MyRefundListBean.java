package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

/**
 * Refund list of the current user. Each entry is a RefundListBean plus the store name.
 */
public class MyRefundListBean {

    private List<RefListBean> ref_list;

    public List<RefListBean> getRef_list() {
        return ref_list;
    }

    public static class RefListBean extends RefundListBean {

        private String store_name;

        public String getStore_name() {
            return store_name;
        }
    }
}
