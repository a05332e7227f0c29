/*
 * Only ListBean carries data: a title, a default image and a time, all strings without setters.
 * The outer class and DataBean declare no fields and serve only as enclosing scopes.
 */
package com.garteno.jxqz.http.bean;

public class MessageActivityBean {
    public static class DataBean {
        public static class ListBean {

            private String title;
            private String image_default;
            private String ctime;

            public String getTitle() {
                return title;
            }

            public String getImage_default() {
                return image_default;
            }

            public String getCtime() {
                return ctime;
            }
        }
    }
}
