/*
 * Holds one bundle of values: a store name, the limit_user and limit_store objects, store user
 * info, a rule and an advert list. Every field starts null and changes only through its setter,
 * and nothing here checks what is passed in.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.FaceStoreBean;
import com.garteno.jxqz.http.bean.FaceUserBean;
import com.garteno.jxqz.http.bean.RuleBean;
import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;
import com.garteno.jxqz.http.bean.StoreUserInfoBean;

import java.util.List;

public class FacePictureData {
    private String store_name;
    private FaceUserBean limit_user;
    private FaceStoreBean limit_store;
    private StoreUserInfoBean storeUserInfo;
    private RuleBean rule;
    /**
     * The list is stored and returned by reference, so changes a caller makes to it show through
     * getAdvert.
     */
    private List<SkinfoAdvertListBean> advert;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public FaceUserBean getLimit_user() {
        return limit_user;
    }

    public void setLimit_user(FaceUserBean limit_user) {
        this.limit_user = limit_user;
    }

    public FaceStoreBean getLimit_store() {
        return limit_store;
    }

    public void setLimit_store(FaceStoreBean limit_store) {
        this.limit_store = limit_store;
    }

    /**
     * Under JavaBeans naming these two accessors form a property named storeUserInfoBean, while
     * the field itself is storeUserInfo.
     */
    public StoreUserInfoBean getStoreUserInfoBean() {
        return storeUserInfo;
    }

    public void setStoreUserInfoBean(StoreUserInfoBean storeUserInfo) {
        this.storeUserInfo = storeUserInfo;
    }

    public RuleBean getRule() {
        return rule;
    }

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    public List<SkinfoAdvertListBean> getAdvert() {
        return advert;
    }

    public void setAdvert(List<SkinfoAdvertListBean> advert) {
        this.advert = advert;
    }
}
