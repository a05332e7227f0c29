/*
 * Groups two lists, advert of FirstLunBoChild and anc_list of AncListData. Both lists are null
 * until set and are returned without copying.
 */
package com.garteno.jxqz.http.bean;

import com.garteno.jxqz.data.AncListData;

import java.util.List;

public class TaskHeadBean {

    /**
     * FirstLunBoChild has no import, so it resolves from this bean package.
     */
    private List<FirstLunBoChild> advert;
    private List<AncListData> anc_list;

    public List<FirstLunBoChild> getAdvert() {
        return advert;
    }

    public void setAdvert(List<FirstLunBoChild> advert) {
        this.advert = advert;
    }

    public List<AncListData> getAnc_list() {
        return anc_list;
    }

    public void setAnc_list(List<AncListData> anc_list) {
        this.anc_list = anc_list;
    }
}
