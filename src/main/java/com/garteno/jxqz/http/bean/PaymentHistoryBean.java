/*
 * Wraps a list of InfoBean entries, each holding a no string and a dsaddress string; getInfo
 * returns the stored list, or null when none was set.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class PaymentHistoryBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String no;
        private String dsaddress;

        public String getNo() {
            return no;
        }

        public String getDsaddress() {
            return dsaddress;
        }
    }
}
