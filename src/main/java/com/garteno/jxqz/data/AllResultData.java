/*
 * Groups six beans under one object: shipping, grab, goods, order, partin and reward-user info.
 * Each field starts null and is set on its own, so a caller must null-check any part that was
 * never filled.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.GoodsInfoBean;
import com.garteno.jxqz.http.bean.GrabInfofoBean;
import com.garteno.jxqz.http.bean.OrderInfoBean;
import com.garteno.jxqz.http.bean.PartinInfoBean;
import com.garteno.jxqz.http.bean.RewardUserInfoBean;
import com.garteno.jxqz.http.bean.ShippingInfoBean;

public class AllResultData {
	public ShippingInfoBean getShippingInfo() {
		return shippingInfo;
	}

	public void setShippingInfo(ShippingInfoBean shippingInfo) {
		this.shippingInfo = shippingInfo;
	}

	/**
	 * Fields are declared between their accessors, and that order has no effect on behavior.
	 */
	private ShippingInfoBean shippingInfo;
	private GrabInfofoBean grabInfo;

	public GrabInfofoBean getGrabInfo() {
		return grabInfo;
	}

	public void setGrabInfo(GrabInfofoBean grabInfo) {
		this.grabInfo = grabInfo;
	}

	private GoodsInfoBean goodsInfo;

	public GoodsInfoBean getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodsInfoBean goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	private OrderInfoBean orderInfo;

	public OrderInfoBean getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfoBean orderInfo) {
		this.orderInfo = orderInfo;
	}

	private PartinInfoBean partinInfo;

	public PartinInfoBean getPartinInfo() {
		return partinInfo;
	}

	public void setPartinInfo(PartinInfoBean partinInfo) {
		this.partinInfo = partinInfo;
	}

	private RewardUserInfoBean rewardUserInfo;

	public RewardUserInfoBean getRewardUserInfo() {
		return rewardUserInfo;
	}

	public void setRewardUserInfo(RewardUserInfoBean rewardUserInfo) {
		this.rewardUserInfo = rewardUserInfo;
	}

}
