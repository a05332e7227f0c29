/*
 * Read-only holder of one rule string, null until set.
 */
package com.garteno.jxqz.http.bean;

public class ScoreRuleBean {

    private String rule;

    public String getRule() {
        return rule;
    }
}
