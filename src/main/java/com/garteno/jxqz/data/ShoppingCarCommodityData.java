/*
 * Holds one cart item's purchase quantity as text.
 */
package com.garteno.jxqz.data;

/**
 * 购物车中一件商品的购买数量。
 */
public class ShoppingCarCommodityData {

    /**
     * The quantity is text; parse it before any arithmetic.
     */
    private String totalNumber;

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }
}
