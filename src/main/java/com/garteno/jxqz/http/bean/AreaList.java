/*
 * One area entry with an id and a name, both text and read-only here.
 */
package com.garteno.jxqz.http.bean;

public class AreaList {

    private String region_id;
    private String region_name;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
