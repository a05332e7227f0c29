/*
 * Holds the child area list of one area response; the list stays null until populated.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class AreaBean {

    private List<AreaList> child_area_list;

    public List<AreaList> getChild_area_list() {
        return child_area_list;
    }
}
