/*
 * Read-only holder of time markers, all kept as text, and a list of goods entries. The list is
 * typed to SkinfoListBean, the subclass of the nested ListBean, so each element carries ListBean's
 * four fields plus the subclass's own.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

/**
 * Seckill block of the home page: the running time slot and its goods.
 */
public class SkInfo {

    private String time_point;
    private String current_time;
    private String signing_time_start;
    private String signing_time_end;
    private String the_date;
    /**
     * Unlike the int fields of the same names in SecKillListBean, time_curt, time_s and time_e are
     * text here, so they need parsing and read null rather than 0 when absent.
     */
    private String time_curt;
    private String time_s;
    private String time_e;
    private List<SkinfoListBean> list;

    public String getTime_point() {
        return time_point;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public String getSigning_time_start() {
        return signing_time_start;
    }

    public String getSigning_time_end() {
        return signing_time_end;
    }

    public String getThe_date() {
        return the_date;
    }

    public String getTime_curt() {
        return time_curt;
    }

    public String getTime_s() {
        return time_s;
    }

    public String getTime_e() {
        return time_e;
    }

    public List<SkinfoListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String vgoods_name;
        private String vgoods_coverimg;
        private String price_sale;
        private String price_market;

        public String getVgoods_name() {
            return vgoods_name;
        }

        public String getVgoods_coverimg() {
            return vgoods_coverimg;
        }

        public String getPrice_sale() {
            return price_sale;
        }

        public String getPrice_market() {
            return price_market;
        }
    }
}
