/*
 * One saved delivery address. It is Serializable, so it can be put in an Intent or Bundle. Region
 * and street each come as both an id and a display name.
 */
package com.garteno.jxqz.http.bean;

import java.io.Serializable;

public class AddressListBean implements Serializable {

    private String consignee_id;
    private String name;
    private String mobile;
    private String region_id;
    private String region_name;
    private String street_id;
    private String street_name;
    private String address;
    /**
     * is_default is text, so a check needs equals against a string value rather than a boolean
     * test.
     */
    private String is_default;

    public String getConsignee_id() {
        return consignee_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getStreet_id() {
        return street_id;
    }

    public String getStreet_name() {
        return street_name;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }
}
