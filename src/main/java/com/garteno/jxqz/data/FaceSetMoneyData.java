/*
 * Carries a rule, limit_user, limit_store and user info together, each set and read through plain
 * accessors.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.FaceStoreBean;
import com.garteno.jxqz.http.bean.FaceUserBean;
import com.garteno.jxqz.http.bean.RuleBean;
import com.garteno.jxqz.http.bean.UserInfoBean;

public class FaceSetMoneyData {
    public RuleBean getRule() {
        return rule;
    }

    public FaceStoreBean getLimit_store() {
        return limit_store;
    }

    public void setLimit_store(FaceStoreBean limit_store) {
        this.limit_store = limit_store;
    }

    public FaceUserBean getLimit_user() {
        return limit_user;
    }

    public void setLimit_user(FaceUserBean limit_user) {
        this.limit_user = limit_user;
    }

    /**
     * Fields are declared after some of the methods that use them, which Java allows; all start
     * null until set.
     */
    private RuleBean rule;

    private FaceUserBean limit_user;
    private FaceStoreBean limit_store;

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    /**
     * Returns null until setUserInfo is called.
     */
    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    private UserInfoBean userInfo;
}
