/*
 * Holds the flash-sale page state as plain get/set pairs with no checks or logic. The three times
 * are int seconds, so they cannot go above Integer.MAX_VALUE (2147483647). Each list stays null
 * until its setter runs, so readers should test for null before iterating.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.SecKillGoodsListBean;
import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;
import com.garteno.jxqz.http.bean.TimePointListBean;

import java.util.List;

/**
 * 秒杀页数据：服务器时间、本场开始/结束时间（秒级时间戳）、场次、商品、广告和当前页。
 */
public class SkecillData {

    /**
     * Server time in seconds, on the same scale as start_time and end_time; for example 1000 with
     * an end_time of 1600 leaves 600 seconds in the session.
     */
    private int current_timestamp;
    private int start_time;
    private int end_time;
    /**
     * Page number of goodsList, held as an int, unlike the String page count in
     * SimplePeopleNewData.
     */
    private int currentpage;
    private List<TimePointListBean> time_point_list;
    private List<SecKillGoodsListBean> goodsList;
    private List<SkinfoAdvertListBean> advert;

    public int getCurrent_timestamp() {
        return current_timestamp;
    }

    public void setCurrent_timestamp(int current_timestamp) {
        this.current_timestamp = current_timestamp;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getCurrentpage() {
        return currentpage;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public List<TimePointListBean> getTime_point_list() {
        return time_point_list;
    }

    public void setTime_point_list(List<TimePointListBean> time_point_list) {
        this.time_point_list = time_point_list;
    }

    public List<SecKillGoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<SecKillGoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<SkinfoAdvertListBean> getAdvert() {
        return advert;
    }

    public void setAdvert(List<SkinfoAdvertListBean> advert) {
        this.advert = advert;
    }
}
