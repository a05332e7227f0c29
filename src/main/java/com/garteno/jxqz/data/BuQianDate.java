/*
 * Result of a normal or make-up sign-in; num and count are text while balance is an int.
 */
package com.garteno.jxqz.data;

/**
 * 补签/签到后的结果：本次获得积分 num、原有积分 balance 和连续签到天数 count。
 */
public class BuQianDate {

    private String num;
    /**
     * The only numeric field; it reads 0 until set.
     */
    private int balance;
    private String count;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
