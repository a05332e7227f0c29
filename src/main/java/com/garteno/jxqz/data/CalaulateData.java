/*
 * Holds the strings a_state, a_value, formula and lucky_no plus a list of CalculateListBean.
 * Nothing here derives lucky_no from formula or the list. Every value is stored exactly as set and
 * is null until then.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.CalculateListBean;

import java.util.List;

public class CalaulateData {
    public String getA_state() {
        return a_state;
    }

    public void setA_state(String a_state) {
        this.a_state = a_state;
    }

    public String getA_value() {
        return a_value;
    }

    public void setA_value(String a_value) {
        this.a_value = a_value;
    }

    private String a_state;
    private String a_value;

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    private String formula;


    public String getLucky_no() {
        return lucky_no;
    }

    public void setLucky_no(String lucky_no) {
        this.lucky_no = lucky_no;
    }

    private String lucky_no;

    public List<CalculateListBean> getList() {
        return list;
    }

    public void setList(List<CalculateListBean> list) {
        this.list = list;
    }

    private List<CalculateListBean> list;
}
