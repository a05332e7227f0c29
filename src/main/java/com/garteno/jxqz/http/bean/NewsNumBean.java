/*
 * Holds an int status and a list of DataBean entries, each with a type id, name, image and count.
 * Count is a string, so totals need parsing; status is a primitive and reads 0 when never set.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class NewsNumBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String type_id;
        private String name;
        private String image;
        private String count;

        public String getType_id() {
            return type_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getCount() {
            return count;
        }
    }
}
