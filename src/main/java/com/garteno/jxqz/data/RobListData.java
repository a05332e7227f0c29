/*
 * Groups three lists: advert entries, anc_list entries and RobListCommandBean entries. Each getter
 * returns the same list reference its setter stored, so a list is null until set.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.RobListAncBean;
import com.garteno.jxqz.http.bean.RobListCommandBean;
import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;

import java.util.List;

public class RobListData {
    private List<SkinfoAdvertListBean> advert;//广告列表

    private List<RobListAncBean> anc_list;

    private List<RobListCommandBean> list;

    public List<SkinfoAdvertListBean> getAdvert() {
        return advert;
    }

    public void setAdvert(List<SkinfoAdvertListBean> advert) {
        this.advert = advert;
    }

    public List<RobListAncBean> getAnc_list() {
        return anc_list;
    }

    public void setAnc_list(List<RobListAncBean> anc_list) {
        this.anc_list = anc_list;
    }

    public List<RobListCommandBean> getList() {
        return list;
    }

    public void setList(List<RobListCommandBean> list) {
        this.list = list;
    }
}
