/*
 * Holds the list of coupon categories, each a string id and a display name. The class only stores
 * them, and the list is null until set.
 */
package com.garteno.jxqz.module.coupon;

import java.util.List;

/**
 * 领券中心的券分类。
 */
public class GetCouponsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Kept as a string, not a number.
         */
        private String cate_id;
        private String cate_name;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }
    }
}
