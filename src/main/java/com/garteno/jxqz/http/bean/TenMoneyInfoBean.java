/*
 * Store entry with id, name, distance text and content_id, holding a list of GoodsListBean.
 * distance is text, so sorting by it needs parsing: as strings "10" comes before "9".
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class TenMoneyInfoBean {

    private String store_id;
    private String store_name;
    private String distance;
    private String content_id;
    private List<GoodsListBean> goodsList;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getDistance() {
        return distance;
    }

    public String getContent_id() {
        return content_id;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }
}
