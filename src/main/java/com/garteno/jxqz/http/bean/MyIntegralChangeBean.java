/*
 * One page of MyIntegralChangeCauseBean entries together with the total page count, which is held
 * as a string and must be parsed by callers.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class MyIntegralChangeBean {

    private String totalPage;
    private List<MyIntegralChangeCauseBean> list;

    public String getTotalPage() {
        return totalPage;
    }

    public List<MyIntegralChangeCauseBean> getList() {
        return list;
    }
}
