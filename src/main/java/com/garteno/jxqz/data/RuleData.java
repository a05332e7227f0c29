/*
 * Holds a single regulation string; the field is package-visible, not private.
 */
package com.garteno.jxqz.data;

public class RuleData {
    String regulation;//规则

    public String getRegulation() {
        return regulation;
    }

    public void setRegulation(String regulation) {
        this.regulation = regulation;
    }
}
