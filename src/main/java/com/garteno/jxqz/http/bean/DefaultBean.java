/*
 * Card record with an id, a card number, a street id and name, and an is_default value kept as
 * text.
 */
package com.garteno.jxqz.http.bean;

public class DefaultBean {

    private String id;
    private String card_no;
    private String is_default;
    private String street_id;
    private String street_name;

    public String getId() {
        return id;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getIs_default() {
        return is_default;
    }

    /**
     * This is the only setter, so is_default is the one field that can change after the object is
     * filled.
     */
    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getStreet_id() {
        return street_id;
    }

    public String getStreet_name() {
        return street_name;
    }
}
