/*
 * Read-only model of one seckill schedule: data holds the activity fields, a preview of the next
 * activity and the list of time slots. Nothing in the class assigns any field, so every value
 * comes from whatever fills the private fields reflectively, and an absent one stays null, or 0
 * for the int fields.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class SecKillListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String actv_id;
        private String actv_title;
        private String actv_desc;
        private String the_date;
        /**
         * An int, unlike the String field of the same name in SkInfo, so a missing value reads as
         * 0 rather than null.
         */
        private int time_curt;
        private ActvNextBean actv_next;
        private List<ListBean> list;

        public String getActv_id() {
            return actv_id;
        }

        public String getActv_title() {
            return actv_title;
        }

        public String getActv_desc() {
            return actv_desc;
        }

        public String getThe_date() {
            return the_date;
        }

        public int getTime_curt() {
            return time_curt;
        }

        public ActvNextBean getActv_next() {
            return actv_next;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ActvNextBean {

            private String date;
            private String actv_title;
            private String actv_title2;

            public String getDate() {
                return date;
            }

            public String getActv_title() {
                return actv_title;
            }

            public String getActv_title2() {
                return actv_title2;
            }
        }

        /**
         * One time slot; this type is separate from SecKillGoodsBean.DataBean.ListBean, which
         * SecKillGoodsListBean extends.
         */
        public static class ListBean {

            private String rule_id;
            private String rule_title;
            private String rule_title2;
            private String rule_title3;
            /**
             * time_s and time_e are ints, so a slot with neither set reads as 0 to 0.
             */
            private int time_s;
            private int time_e;

            public String getRule_id() {
                return rule_id;
            }

            public String getRule_title() {
                return rule_title;
            }

            public String getRule_title2() {
                return rule_title2;
            }

            public String getRule_title3() {
                return rule_title3;
            }

            public int getTime_s() {
                return time_s;
            }

            public int getTime_e() {
                return time_e;
            }
        }
    }
}
