/*
 * Holds an activity's details, its enrolment and order state, and its store, all as Strings, plus
 * a list of attachments. Every field is read-only except count. It is the only field with a
 * setter, so it is the one value that can change after the object is built.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class ActivityDetailsBean {

    private String content_id;
    private String title;
    private String type;
    /**
     * begin_time, end_time and stop_time are three separate text values; nothing here orders or
     * parses them, so any comparison needs parsing first.
     */
    private String begin_time;
    private String end_time;
    private String stop_time;
    private String is_del;
    private String count;
    private String user_count;
    private String is_check;
    private String orderstatus;
    private String paystatus;
    private String is_enroll;
    private String address;
    private String price;
    private String tel;
    private String inform;
    private String notice;
    private String store_id;
    private String store_name;
    private String order_number;
    /**
     * The getter returns the stored list itself, so changes made through it show up in this
     * object.
     */
    private List<ActivityDetailsAttachmentBean> attachment_s;

    public String getContent_id() {
        return content_id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUser_count() {
        return user_count;
    }

    public String getIs_check() {
        return is_check;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public String getIs_enroll() {
        return is_enroll;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getTel() {
        return tel;
    }

    public String getInform() {
        return inform;
    }

    public String getNotice() {
        return notice;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getOrder_number() {
        return order_number;
    }

    public List<ActivityDetailsAttachmentBean> getAttachment_s() {
        return attachment_s;
    }
}
