/*
 * Holds an order-tracking response: store name and phone, order status, rec_code and real amount
 * as text, plus a list of liked goods rows with cover image, name and selling price.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class TrackBean {

    private String store_name;
    private String tel;
    private String order_status;
    private String rec_code;
    private String real_amount;
    private List<LikesBean> likes;

    public String getStore_name() {
        return store_name;
    }

    public String getTel() {
        return tel;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getRec_code() {
        return rec_code;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public List<LikesBean> getLikes() {
        return likes;
    }

    /**
     * A separate LikesBean from the one in OrderSearchBean and, unlike it, without goods_id, so
     * these rows carry no goods id.
     */
    public static class LikesBean {

        private String cover_img;
        private String goods_name;
        private String selling_price;

        public String getCover_img() {
            return cover_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSelling_price() {
            return selling_price;
        }
    }
}
