/*
 * Holds a single rule String, null until setRule is called.
 */
package com.garteno.jxqz.http.bean;

public class ConvertRuleBean {
    private String rule;

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRule() {
        return rule;
    }
}
