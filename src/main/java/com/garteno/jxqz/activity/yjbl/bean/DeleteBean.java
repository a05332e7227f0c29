package com.garteno.jxqz.activity.yjbl.bean;

/**
 * One footprint day to delete: the date and the comma-separated goods ids of that day.
 */
public class DeleteBean {

    private String date;
    private String goods_ids;

    public DeleteBean(String date, String goods_ids) {
        this.date = date;
        this.goods_ids = goods_ids;
    }

    public String getDate() {
        return date;
    }

    public String getGoods_ids() {
        return goods_ids;
    }
}
