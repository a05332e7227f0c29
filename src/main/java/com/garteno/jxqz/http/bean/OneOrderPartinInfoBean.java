/*
 * One participation record: creation time, count, phone and a list of nested PartinNosBean
 * entries, each pairing a number with an is_reward marker.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class OneOrderPartinInfoBean {

    private String ctime;
    private String partin_count;
    /**
     * The list is stored and returned by reference and is null when never set. Its length need not
     * match partin_count, since nothing here ties the two together.
     */
    private List<PartinNosBean> partin_nos;
    private String phone;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }


    public String getPartin_count() {
        return partin_count;
    }

    public void setPartin_count(String partin_count) {
        this.partin_count = partin_count;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<PartinNosBean> getPartin_nos() {
        return partin_nos;
    }

    public void setPartin_nos(List<PartinNosBean> partin_nos) {
        this.partin_nos = partin_nos;
    }

    /**
     * Static, so each entry can be created on its own, without an enclosing OneOrderPartinInfoBean
     * instance.
     */
    public static class PartinNosBean {
        private String partin_no;
        private String is_reward;

        public String getPartin_no() {
            return partin_no;
        }

        public void setPartin_no(String partin_no) {
            this.partin_no = partin_no;
        }

        public String getIs_reward() {
            return is_reward;
        }

        public void setIs_reward(String is_reward) {
            this.is_reward = is_reward;
        }
    }
}
