/*
 * Holds four amount values as Strings, each with a getter and setter: amount, reduce_amount,
 * get_amount and limit_amount.
 */
package com.garteno.jxqz.http.bean;

public class FaceStoreBean {
    private String amount;
    /**
     * Each amount is set on its own and none is computed from the others, so any relation between
     * them must come from whoever sets them.
     */
    private String reduce_amount;
    private String get_amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReduce_amount() {
        return reduce_amount;
    }

    public void setReduce_amount(String reduce_amount) {
        this.reduce_amount = reduce_amount;
    }

    public String getGet_amount() {
        return get_amount;
    }

    public void setGet_amount(String get_amount) {
        this.get_amount = get_amount;
    }

    public String getLimit_amount() {
        return limit_amount;
    }

    public void setLimit_amount(String limit_amount) {
        this.limit_amount = limit_amount;
    }

    private String limit_amount;
}
