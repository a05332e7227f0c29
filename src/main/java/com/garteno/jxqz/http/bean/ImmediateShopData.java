/*
 * Bundles a shopping id and name, an allPrice string and a MyCouponInfoBean reference. Plain
 * accessors set and read them without any checks.
 */
package com.garteno.jxqz.http.bean;

public class ImmediateShopData {

    private String shoppingId;
    private String allPrice;
    /**
     * couponInfoBean is null until setCouponInfoBean is called, so readers should check it before
     * use. Because it holds a reference, changes made to that coupon object elsewhere are visible
     * here.
     */
    private MyCouponInfoBean couponInfoBean;
	public String getShoppingName() {
		return shoppingName;
	}
	public void setShoppingName(String shoppingName) {
		this.shoppingName = shoppingName;
	}
	public MyCouponInfoBean getCouponInfoBean() {
		return couponInfoBean;
	}
	public void setCouponInfoBean(MyCouponInfoBean couponInfoBean) {
		this.couponInfoBean = couponInfoBean;
	}
	/**
	 * shoppingName is declared after its accessors. Java field order does not affect them.
	 */
	private String shoppingName;
    public String getShoppingId() {
        return shoppingId;
    }

    public void setShoppingId(String shoppingId) {
        this.shoppingId = shoppingId;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }
}
