/*
 * Holds the detail payload for one RobCommand view: a detail_url string, the user's participation
 * info, goods info, an ancInfo block and a list of entries. Every field is null until its setter
 * runs, and nothing is checked or copied on the way in or out.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.RobCommandAncInfo;
import com.garteno.jxqz.http.bean.RobCommandGoodsInfoBean;
import com.garteno.jxqz.http.bean.RobCommandMyPartinInfo;

import java.util.List;

public class RobCommandDetailData {
    private String detail_url;//规则

    private RobCommandMyPartinInfo myPartinInfo;


    private RobCommandGoodsInfoBean goodsInfo;
    private RobCommandAncInfo ancInfo;
    /**
     * RobCommandListBean has no import, so it resolves to this same data package, unlike the other
     * nested types, which come from http.bean.
     */
    private List<RobCommandListBean> list;

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public RobCommandMyPartinInfo getMyPartinInfo() {
        return myPartinInfo;
    }

    public void setMyPartinInfo(RobCommandMyPartinInfo myPartinInfo) {
        this.myPartinInfo = myPartinInfo;
    }

    public RobCommandGoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(RobCommandGoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public RobCommandAncInfo getAncInfo() {
        return ancInfo;
    }

    public void setAncInfo(RobCommandAncInfo ancInfo) {
        this.ancInfo = ancInfo;
    }

    public List<RobCommandListBean> getList() {
        return list;
    }

    public void setList(List<RobCommandListBean> list) {
        this.list = list;
    }


}
