/*
 * Pairs a title with a list of ChildBean rows, and both public fields are set only by the
 * constructor.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class HomeModel {
    public String title;
    public List<ChildBean> list;

    public HomeModel(String title, List<ChildBean> list) {
        this.title = title;
        this.list = list;
    }

    /**
     * Package-private, so only code in this package can name or construct it.
     */
    static class ChildBean {
        public String id;
        public String name;
        public String distance;
        public String location;
        public String img;

        /**
         * id is not set here and stays null unless assigned directly.
         */
        public ChildBean(String name, String distance, String location, String img) {
            this.name = name;
            this.distance = distance;
            this.location = location;
            this.img = img;
        }
    }
}
