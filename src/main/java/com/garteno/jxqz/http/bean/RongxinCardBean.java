/*
 * Wraps one DefaultCardBean whose only field is a card number string; getDefaultCard returns null
 * when none was set.
 */
package com.garteno.jxqz.http.bean;

public class RongxinCardBean {

    private DefaultCardBean defaultCard;

    public DefaultCardBean getDefaultCard() {
        return defaultCard;
    }

    public static class DefaultCardBean {

        private String card_no;

        public String getCard_no() {
            return card_no;
        }
    }
}
