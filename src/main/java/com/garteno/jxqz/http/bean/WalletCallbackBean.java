/*
 * Read-only result of a wallet call: an int status and a data object with an int type, money and
 * content text, and two optional nested parts, act with display and link fields and red with its
 * own money and content. The two money fields are separate; nothing here adds red's amount into
 * data's.
 */
package com.garteno.jxqz.http.bean;

public class WalletCallbackBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * int fields default to 0, so a result without type cannot be told apart from one with
         * type 0.
         */
        private int type;
        private String money;
        private String content;
        private ActBean act;
        private RedBean red;

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getContent() {
            return content;
        }

        public ActBean getAct() {
            return act;
        }

        public RedBean getRed() {
            return red;
        }

        public static class ActBean {

            private String show_limit;
            private String p_img;
            private String link_type;
            private String link_url;

            public String getShow_limit() {
                return show_limit;
            }

            public String getP_img() {
                return p_img;
            }

            public String getLink_type() {
                return link_type;
            }

            public String getLink_url() {
                return link_url;
            }
        }

        public static class RedBean {

            private String money;
            private String content;

            public String getMoney() {
                return money;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
