/*
 * Groups four objects for one order result: goodsInfo, partinInfo, orderInfo and rewardUserInfo,
 * each held as its own http.bean type. Nothing here ties them together, so a caller can set any
 * subset and the rest stay null.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.OneOrderGoodsInfoBean;
import com.garteno.jxqz.http.bean.OneOrderOrderInfoBean;
import com.garteno.jxqz.http.bean.OneOrderPartinInfoBean;
import com.garteno.jxqz.http.bean.OneOrderRewardUserInfoBean;

//订单结果接口
public class OneOrderResultData {

    /**
     * Each getter returns the stored object itself, so changes made through it are seen by every
     * holder of this result.
     */
    private OneOrderGoodsInfoBean goodsInfo;
    private OneOrderPartinInfoBean partinInfo;
    private OneOrderOrderInfoBean orderInfo;
    private OneOrderRewardUserInfoBean rewardUserInfo;

    public OneOrderGoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(OneOrderGoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public OneOrderPartinInfoBean getPartinInfo() {
        return partinInfo;
    }

    public void setPartinInfo(OneOrderPartinInfoBean partinInfo) {
        this.partinInfo = partinInfo;
    }

    public OneOrderOrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OneOrderOrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OneOrderRewardUserInfoBean getRewardUserInfo() {
        return rewardUserInfo;
    }

    public void setRewardUserInfo(OneOrderRewardUserInfoBean rewardUserInfo) {
        this.rewardUserInfo = rewardUserInfo;
    }
}
