/*
 * Carries the sign-in page state: counters stored as ints, signed and missed dates as string
 * lists, and a make-up sign-in note. It also holds a nested UserBean with the user's names, avatar
 * and point count.
 */
package com.garteno.jxqz.data;

import java.util.List;

/**
 * 签到信息：连续签到天数、今天是否已签到（day 为 1 表示已签）、已签和漏签的日期、补签说明及用户信息。
 */
public class SignData {

    /**
     * Consecutive days as an int; it reads 0 until set.
     */
    private int count;
    /**
     * Test with day == 1; any other value, including the unset 0, means today is not signed.
     */
    private int day;
    /**
     * Signed and missed dates are text in whatever form the response gives; nothing parses them
     * here.
     */
    private List<String> date;
    private List<String> not_date;
    /**
     * The make-up sign-in note is plain text.
     */
    private String buqian;
    private UserBean user;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<String> getDate() {
        return date;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }

    public List<String> getNot_date() {
        return not_date;
    }

    public void setNot_date(List<String> not_date) {
        this.not_date = not_date;
    }

    public String getBuqian() {
        return buqian;
    }

    public void setBuqian(String buqian) {
        this.buqian = buqian;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {

        private String username;
        private String nickname;
        private String avatar;
        /**
         * Points are an int here, unlike the String my_num in SignLevelListData.MyTopBean.
         */
        private int my_num;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getMy_num() {
            return my_num;
        }

        public void setMy_num(int my_num) {
            this.my_num = my_num;
        }
    }
}
