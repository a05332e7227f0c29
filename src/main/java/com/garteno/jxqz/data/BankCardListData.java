/*
 * Holds two separate DefaultBean lists (cards and list), a defaultCard bean, a card_no string and
 * an int need_code. The two lists have their own accessors, so filling one leaves the other null.
 * need_code stays 0 unless it is set.
 */
package com.garteno.jxqz.data;

import com.garteno.jxqz.http.bean.DefaultBean;

import java.util.List;

public class BankCardListData {
    public List<DefaultBean> getCards() {
        return cards;
    }

    public void setCards(List<DefaultBean> cards) {
        this.cards = cards;
    }

    private List<DefaultBean> cards;

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    private String card_no;

    public int getNeed_code() {
        return need_code;
    }

    public void setNeed_code(int need_code) {
        this.need_code = need_code;
    }

    private int need_code;

    public DefaultBean getDefaultCard() {
        return defaultCard;
    }

    public void setDefaultCard(DefaultBean defaultCard) {
        this.defaultCard = defaultCard;
    }

    private DefaultBean defaultCard;

    public List<DefaultBean> getList() {
        return list;
    }

    public void setList(List<DefaultBean> list) {
        this.list = list;
    }

    private List<DefaultBean> list;
}
