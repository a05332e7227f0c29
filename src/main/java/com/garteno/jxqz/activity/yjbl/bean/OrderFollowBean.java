/*
 * Describes one tracking entry of an order: a type, a track status and title, ctime, and a
 * RelaDataBean with text, phone and rec_code values plus phone_text and rec_code_text.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class OrderFollowBean {

    private String type;
    private String track_status;
    private String track_title;
    private String ctime;
    private RelaDataBean rela_data;

    public String getType() {
        return type;
    }

    /**
     * type is the only field with a setter, so it can be reassigned after the entry is filled
     * while the rest stay as read.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getTrack_status() {
        return track_status;
    }

    public String getTrack_title() {
        return track_title;
    }

    public String getCtime() {
        return ctime;
    }

    public RelaDataBean getRela_data() {
        return rela_data;
    }

    public static class RelaDataBean {

        private String text;
        private String phone;
        private String phone_text;
        private String rec_code;
        private String rec_code_text;

        public String getText() {
            return text;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhone_text() {
            return phone_text;
        }

        public String getRec_code() {
            return rec_code;
        }

        public String getRec_code_text() {
            return rec_code_text;
        }
    }
}
