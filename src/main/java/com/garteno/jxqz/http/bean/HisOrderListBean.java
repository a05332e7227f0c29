/*
 * Holds one order row: order_id and order_number, goods id, name and image, creation and
 * announcement times, period and participation counts, and several status and flag strings. It has
 * accessors only, and nothing ties the status fields together, so any combination is stored as
 * given. order_number and bask_status are declared after the others and their accessors come
 * first, but they behave the same way.
 */
package com.garteno.jxqz.http.bean;

/**
 * 历史订单列表接口
 *
 */
public class HisOrderListBean {
    /**
     * anc_status and is_anc are separate strings. This class does not keep them consistent, so
     * reading one says nothing certain about the other.
     */
    private String anc_status;

    private String anc_time;

    private String ctime;

    private String default_image;

    private String goods_id;

    private String goods_name;

    private String is_anc;

    /**
     * is_receive and is_reward are string flags whose allowed values are not defined in this
     * class.
     */
    private String is_receive;

    private String is_reward;

    /**
     * order_id and order_number are independent fields, and neither is derived from the other.
     */
    private String order_id;

    private String partin_count;

    /**
     * pay_status holds raw text with no enum or mapping applied. A new status value therefore
     * passes through this class unchanged.
     */
    private String pay_status;

    /**
     * period_count and partin_count are strings, so numeric comparisons need parsing first.
     */
    private String period_count;

    /**
     * refund_status is stored as given, with no link to pay_status enforced here.
     */
    private String refund_status;
    
    private String bask_status;
    private String order_number;
    
    
	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getBask_status() {
		return bask_status;
	}

	public void setBask_status(String bask_status) {
		this.bask_status = bask_status;
	}

	public String getAnc_status() {
        return anc_status;
    }

    public void setAnc_status(String anc_status) {
        this.anc_status = anc_status;
    }

    public String getAnc_time() {
        return anc_time;
    }

    public void setAnc_time(String anc_time) {
        this.anc_time = anc_time;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getIs_anc() {
        return is_anc;
    }

    public void setIs_anc(String is_anc) {
        this.is_anc = is_anc;
    }

    public String getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    public String getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(String is_reward) {
        this.is_reward = is_reward;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPartin_count() {
        return partin_count;
    }

    public void setPartin_count(String partin_count) {
        this.partin_count = partin_count;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPeriod_count() {
        return period_count;
    }

    public void setPeriod_count(String period_count) {
        this.period_count = period_count;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }
}
