/*
 * Holds the user-centre data: integral, coupon count and balance as text, a user object with
 * nickname, phone, avatar, gender and clerk_or, and an order object with four counts, wait_pay,
 * wait_receipt, wait_evaluate and refund, all as text.
 */
package com.garteno.jxqz.activity.yjbl.bean;

public class YjblUserBean {

    private String integral;
    private String coupon_num;
    private String balance;
    private UserBean user;
    /**
     * user and order are separate references that stay null when absent, so check them before
     * reading.
     */
    private OrderBean order;

    public String getIntegral() {
        return integral;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public String getBalance() {
        return balance;
    }

    public UserBean getUser() {
        return user;
    }

    public OrderBean getOrder() {
        return order;
    }

    public static class UserBean {

        private String nickname;
        private String phone;
        private String avatar;
        private String gender;
        private String clerk_or;

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getClerk_or() {
            return clerk_or;
        }
    }

    /**
     * The four counts are text; a badge that hides at zero must parse them first, and each reads
     * null if its key is missing.
     */
    public static class OrderBean {

        private String wait_pay;
        private String wait_receipt;
        private String wait_evaluate;
        private String refund;

        public String getWait_pay() {
            return wait_pay;
        }

        public String getWait_receipt() {
            return wait_receipt;
        }

        public String getWait_evaluate() {
            return wait_evaluate;
        }

        public String getRefund() {
            return refund;
        }
    }
}
