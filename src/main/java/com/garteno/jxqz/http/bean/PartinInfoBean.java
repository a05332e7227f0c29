/*
 * Holds participation info: a time string, a count, a phone string and a list of nested
 * PartinNosBean entries, each carrying an is_reward flag and a partin_no. All values are Strings
 * with plain accessors.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class PartinInfoBean {
    /**
     * ctime : 1501133148
     * partin_count : 2
     * phone : 
     * partin_nos : [{"is_reward":"0","partin_no":"02015000000800"},{"is_reward":"0","partin_no":"02015000000802"}]
     */

    private String ctime;
    /**
     * partin_count is stored separately from partin_nos. The sample above shows 2 with two
     * entries, but nothing here keeps the two equal.
     */
    private String partin_count;
    private String phone;
    private List<PartinNosBean> partin_nos;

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
     * This is a static nested class, so entries can be created without an outer PartinInfoBean
     * instance.
     */
    public static class PartinNosBean {
        /**
         * is_reward : 0
         * partin_no : 02015000000800
         */

        private String is_reward;
        private String partin_no;

        public String getIs_reward() {
            return is_reward;
        }

        public void setIs_reward(String is_reward) {
            this.is_reward = is_reward;
        }

        public String getPartin_no() {
            return partin_no;
        }

        public void setPartin_no(String partin_no) {
            this.partin_no = partin_no;
        }
    }
}
