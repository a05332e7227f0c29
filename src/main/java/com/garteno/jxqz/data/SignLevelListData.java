/*
 * Holds the sign-in leaderboard: one MyTopBean for the current user and a list of ListBean rows.
 * The two nested types use different names for similar values, such as my_num and day in MyTopBean
 * versus num and user_day in ListBean. Code that renders both must therefore map their fields
 * separately.
 */
package com.garteno.jxqz.data;

import java.util.List;

/**
 * 签到排行榜：我的排名信息和榜单。
 */
public class SignLevelListData {

    /**
     * The current user's own entry; null until set.
     */
    private MyTopBean my_top;
    private List<ListBean> list;

    public MyTopBean getMy_top() {
        return my_top;
    }

    public void setMy_top(MyTopBean my_top) {
        this.my_top = my_top;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 当前用户在榜单中的信息，list 为名次。
     */
    public static class MyTopBean {

        private String username;
        private String nickname;
        /**
         * Text, unlike the int my_num in SignData.UserBean; parse it before any numeric use.
         */
        private String my_num;
        /**
         * Days are text as well.
         */
        private String day;
        /**
         * An int despite its name; it reads 0 until set.
         */
        private int list;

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

        public String getMy_num() {
            return my_num;
        }

        public void setMy_num(String my_num) {
            this.my_num = my_num;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public int getList() {
            return list;
        }

        public void setList(int list) {
            this.list = list;
        }
    }

    /**
     * 榜单的一行。
     */
    public static class ListBean {

        private String username;
        private String nickname;
        /**
         * The row's value and days are text; a row has no rank field of its own, so its position
         * in the list is the only order.
         */
        private String num;
        private String user_day;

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

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getUser_day() {
            return user_day;
        }

        public void setUser_day(String user_day) {
            this.user_day = user_day;
        }
    }
}
