/*
 * One page of the user's orders: page numbers, totals, the order list, two count strings and the
 * server time.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class MyOrderBean {
    private int currentpage;
    /**
     * totalpage is a String while currentpage and totalnum are ints, so comparing the current page
     * with the last one needs the caller to parse totalpage first.
     */
    private String totalpage;
    private int totalnum;
    private List<MyOrderInformationBean> info;
    private String num;
    private String unUseNum;

    /**
     * As an int this reads 0 when never set, and it holds values up to 2147483647, so a timestamp
     * in seconds fits but one in milliseconds does not.
     */
    private int current_timestamp;// 当前服务器时间


    public int getCurrent_timestamp() {
        return current_timestamp;
    }

    public void setCurrent_timestamp(int current_timestamp) {
        this.current_timestamp = current_timestamp;
    }

    public String getUnUseNum() {
        return unUseNum;
    }

    public void setUnUseNum(String unUseNum) {
        this.unUseNum = unUseNum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTotalpage(String totalpage) {
        this.totalpage = totalpage;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public int getCurrentpage() {
        return currentpage;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    public void setInfo(List<MyOrderInformationBean> info) {
        this.info = info;
    }

    public String getTotalpage() {
        return totalpage;
    }

    public List<MyOrderInformationBean> getInfo() {
        return info;
    }
}
