/*
 * Only the two nested types carry data: DataBean holds the notice, group_oil and ryws strings, and
 * NoticeBean holds a single value string. The outer class declares no fields.
 */
package com.garteno.jxqz.http.bean;

public class Notice {
    public static class DataBean {

        private String notice;
        private String group_oil;
        private String ryws;

        public String getNotice() {
            return notice;
        }

        public String getGroup_oil() {
            return group_oil;
        }

        public String getRyws() {
            return ryws;
        }
    }

    public static class NoticeBean {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
