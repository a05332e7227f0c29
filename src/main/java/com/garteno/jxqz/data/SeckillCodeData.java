/*
 * Holds a captcha string and an int expire value behind plain accessors; expire reads 0 if never
 * set.
 */
package com.garteno.jxqz.data;

public class SeckillCodeData {
    private String captcha;
    private int expire;

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }
}
