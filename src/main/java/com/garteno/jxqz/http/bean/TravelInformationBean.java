/*
 * Parses a travel item with Gson: objectFromData maps status and data by field name onto this
 * class and DataBean. JSON keys missing from the text leave fields null, or 0 for status, and
 * extra keys are ignored.
 */
package com.garteno.jxqz.http.bean;

import com.google.gson.Gson;
import java.util.List;

public class TravelInformationBean {

    private int status;
    private DataBean data;

    /**
     * Builds a new Gson per call; malformed text makes fromJson throw JsonSyntaxException, and
     * null input returns null.
     */
    public static TravelInformationBean objectFromData(String str) {
        return new Gson().fromJson(str, TravelInformationBean.class);
    }

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String description;
        private String be_read;
        private String be_reach;
        private String image;
        /**
         * A JSON array of strings maps to this list; a missing key leaves it null, not empty.
         */
        private List<String> image_group;
        private String bodyUrl;
        private String lat;
        private String lng;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getBe_read() {
            return be_read;
        }

        public String getBe_reach() {
            return be_reach;
        }

        public String getImage() {
            return image;
        }

        public List<String> getImage_group() {
            return image_group;
        }

        public String getBodyUrl() {
            return bodyUrl;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
