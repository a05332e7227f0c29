/*
 * Read-only detail of one order between two users: the order id, both usernames, a creation time
 * and four amounts.
 */
package com.garteno.jxqz.http.bean;

public class FaceDetilBean {

    private String order_id;
    private String from_username;
    private String to_username;
    /**
     * All four amounts are text and nothing here relates them, so the caller has to parse them and
     * compute any sum or difference.
     */
    private String ori_amount;
    private String real_amount;
    private String subsidy_amount;
    private String subsidy_store_amount;
    private String ctime;

    public String getOrder_id() {
        return order_id;
    }

    public String getFrom_username() {
        return from_username;
    }

    public String getTo_username() {
        return to_username;
    }

    public String getOri_amount() {
        return ori_amount;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public String getSubsidy_amount() {
        return subsidy_amount;
    }

    public String getSubsidy_store_amount() {
        return subsidy_store_amount;
    }

    public String getCtime() {
        return ctime;
    }
}
