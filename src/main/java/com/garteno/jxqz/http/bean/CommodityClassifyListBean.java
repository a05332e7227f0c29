/*
 * Top-level category with an id, a name, a parent id, an icon, a list of second-level categories
 * and a local selected flag.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class CommodityClassifyListBean {

    private String category_id;
    private String category_name;
    private String parent_id;
    private String icon;
    /**
     * selected defaults to false and changes only through setSelected; the second list is
     * read-only and null until populated.
     */
    private boolean selected;
    private List<CommodityClassifyListSecondBean> second;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<CommodityClassifyListSecondBean> getSecond() {
        return second;
    }
}
