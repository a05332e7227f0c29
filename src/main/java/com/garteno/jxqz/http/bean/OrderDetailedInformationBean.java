/*
 * Holds one order's details as text fields, plus a list of per-item beans, with a getter and
 * setter for each. Every value is a String, including counts, amounts and times, so any arithmetic
 * or comparison has to parse it first. Each field stays null until its setter runs, so callers
 * must also handle null. Nothing here validates or links the fields; for example, num is never
 * checked against the size of items.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

/** 
 * @ClassName: OrderDetailedInformationBean
 * @Description: 订单详细信息返回字段
 */
public class OrderDetailedInformationBean {
	/**数量*/
	private String num;
	/**内容id*/
	private String content_id;
	/**商品名称*/
	private String goods_name;
	/**商品logo*/
	private String goods_image;
	/**订单id*/
	private String child_order_id;
	/**订单号*/
	private String child_order_number;
	/**用户id*/
	private String userid;
	/**店铺id*/
	private String store_id;
	/**订单状态*/
	private String status;
	/**创建时间*/
	private String ctime;
	/**总金额*/
	private String total_amount;
	/**付款编号*/
	private String pay_number;
	/**付款时间*/
	private String pay_time;
	/**商家名称*/
	private String store_name;
	/**商品明细*/
	private List<CommodityDetailedInformationBean> items;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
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

	public void setChild_order_id(String child_order_id) {
		this.child_order_id = child_order_id;
	}

	public void setChild_order_number(String child_order_number) {
		this.child_order_number = child_order_number;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public void setPay_number(String pay_number) {
		this.pay_number = pay_number;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	/**
	 * Stores the caller's list reference itself, so later changes made through that list show up
	 * in this bean. Passing null makes getItems return null.
	 */
	public void setItems(List<CommodityDetailedInformationBean> items) {
		this.items = items;
	}

	public String getChild_order_id() {
		return child_order_id;
	}

	public String getChild_order_number() {
		return child_order_number;
	}

	public String getUserid() {
		return userid;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getStatus() {
		return status;
	}

	public String getCtime() {
		return ctime;
	}

	/**
	 * The amount comes back exactly as it was set; no rounding or number formatting happens here.
	 */
	public String getTotal_amount() {
		return total_amount;
	}

	public String getPay_number() {
		return pay_number;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getStore_name() {
		return store_name;
	}

	/**
	 * Returns the stored list, not a copy, so a caller that adds or removes entries changes what
	 * this bean holds.
	 */
	public List<CommodityDetailedInformationBean> getItems() {
		return items;
	}
}
