/*
 * Pairs a goods_id with a period_count, both strings, behind plain getters and setters.
 */
package com.garteno.jxqz.http.bean;

public class GrabInfofoBean {
	private String goods_id;
	private String period_count;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getPeriod_count() {
		return period_count;
	}
	public void setPeriod_count(String period_count) {
		this.period_count = period_count;
	}
	
}
