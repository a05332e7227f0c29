/*
 * Holds one repair record: the status, the review flag, timestamps for the apply, accept and
 * complete steps, and the assigned handler. It also keeps the category, an extra note, the
 * address, a description and images. The class is Serializable so a record can be passed whole to
 * another screen, and MyRepairPageData holds lists of these.
 */
package com.garteno.jxqz.data;

import java.io.Serializable;
import java.util.List;

/**
 * 一条报修记录：status 为 0 待受理、1 维修中、其他为已完成；comment 为 "0" 表示未评价。
 */
public class MyRepairInfoData implements Serializable {

    private String id;
    /**
     * Status is a digit string, e.g. "0" is pending and "1" is in progress; "2" or any other text
     * counts as completed.
     */
    private String status;
    /**
     * Check with "0".equals(comment) to find unrated records; a null value is not "0" and so reads
     * as rated.
     */
    private String comment;
    /**
     * Apply, accept and complete times are text with no parsing here.
     */
    private String apply_time;
    private String accept_time;
    private String complete_time;
    private String man;
    private String category_name;
    private String other;
    private String address;
    private String explain;
    /**
     * The field is declared as the List interface, so serializing the record also needs the
     * runtime list to be Serializable, as ArrayList is.
     */
    private List<String> images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getAccept_time() {
        return accept_time;
    }

    public void setAccept_time(String accept_time) {
        this.accept_time = accept_time;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
