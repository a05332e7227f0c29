/*
 * Holds the details of an announced result: the reward avatar, phone and user id, the lucky
 * number, and the user's participation count and time. All are Strings with plain accessors.
 * Nothing is parsed or checked, so the caller must handle null or empty values.
 */
package com.garteno.jxqz.http.bean;

public class RobCommandAncInfo {

    /**
     * reward_avatar : 
     * reward_phone : 
     * lucky_no : 0201000000941
     * user_partin_count : 2
     * user_partin_time : 1469314391
     * reward_userid:xxx
     */

    private String reward_avatar;
    private String reward_phone;
    /**
     * lucky_no is kept as text rather than a number, so leading zeros like the one in the sample
     * above survive. Parsing it to an integer would drop them.
     */
    private String lucky_no;
    private String user_partin_count;
    private String user_partin_time;
    private String reward_userid;


    public String getReward_avatar() {
        return reward_avatar;
    }

    public void setReward_avatar(String reward_avatar) {
        this.reward_avatar = reward_avatar;
    }

    public String getReward_phone() {
        return reward_phone;
    }

    public void setReward_phone(String reward_phone) {
        this.reward_phone = reward_phone;
    }

    public String getLucky_no() {
        return lucky_no;
    }

    public void setLucky_no(String lucky_no) {
        this.lucky_no = lucky_no;
    }

    public String getUser_partin_count() {
        return user_partin_count;
    }

    public void setUser_partin_count(String user_partin_count) {
        this.user_partin_count = user_partin_count;
    }

    public String getUser_partin_time() {
        return user_partin_time;
    }

    public void setUser_partin_time(String user_partin_time) {
        this.user_partin_time = user_partin_time;
    }

    public String getReward_userid() {
        return reward_userid;
    }

    public void setReward_userid(String reward_userid) {
        this.reward_userid = reward_userid;
    }
}
