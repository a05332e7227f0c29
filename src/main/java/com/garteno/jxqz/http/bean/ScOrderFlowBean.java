/*
 * Holds an order-tracking reply as an int status, a message string and a data object whose only
 * content is a list of track entries. Unlike the response classes, it declares its own status and
 * msg instead of extending JXQZHttpResponse. Each entry carries title, status, text, phone and
 * code strings, plus a string ctime and an int time. Apart from getType, no accessor here adds
 * logic.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class ScOrderFlowBean {


    /**
     * An int field, so an unset status reads as 0 rather than null.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
    /**
     * Null until setTrack_list runs; the getter returns the stored list itself, so a caller's
     * changes to it show up in this bean.
     */
    private List<TrackListBean> track_list;

    public List<TrackListBean> getTrack_list() {
        return track_list;
    }

    public void setTrack_list(List<TrackListBean> track_list) {
        this.track_list = track_list;
    }

    /**
     * Static nested inside DataBean, so entries can be built without a DataBean or ScOrderFlowBean
     * instance.
     */
    public static class TrackListBean {
        private String track_title;
        private String track_status;
        private String text;
        private String phone_text;
        private String phone;
        private String rec_code_text;
        private String rec_code;
        /**
         * ctime is free text while time is an int that reads 0 when unset; nothing here keeps the
         * two in step.
         */
        private String ctime;
        private int time;
        private String type ;

        public String getType() {
            // getType is the single getter here that turns null into an empty string, so callers
            // may call equals or length on its result without a null check. Every other getter can
            // return null.
            if(type==null){
                return "";
            }
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTrack_title() {
            return track_title;
        }

        public void setTrack_title(String track_title) {
            this.track_title = track_title;
        }

        public String getTrack_status() {
            return track_status;
        }

        public void setTrack_status(String track_status) {
            this.track_status = track_status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPhone_text() {
            return phone_text;
        }

        public void setPhone_text(String phone_text) {
            this.phone_text = phone_text;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRec_code_text() {
            return rec_code_text;
        }

        public void setRec_code_text(String rec_code_text) {
            this.rec_code_text = rec_code_text;
        }

        public String getRec_code() {
            return rec_code;
        }

        public void setRec_code(String rec_code) {
            this.rec_code = rec_code;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
}
