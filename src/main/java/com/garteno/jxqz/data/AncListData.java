/*
 * Holds eight string fields: nickname, avatar, userid, phone, task_content_id, complete_time,
 * award_type and rewards_money. No conversion happens here, so complete_time and rewards_money
 * stay in whatever text form they were given, and every field is null until its setter is called.
 */
package com.garteno.jxqz.data;

public class AncListData {
    private String nickname;
    private String avatar;
    private String userid;
    private String task_content_id;
    private String complete_time;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * phone is declared after its accessors. Like the rest, it is a plain string with no format
     * check.
     */
    private String phone;
    private String award_type;
    private String rewards_money;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTask_content_id() {
        return task_content_id;
    }

    public void setTask_content_id(String task_content_id) {
        this.task_content_id = task_content_id;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public String getAward_type() {
        return award_type;
    }

    public void setAward_type(String award_type) {
        this.award_type = award_type;
    }

    public String getRewards_money() {
        return rewards_money;
    }

    public void setRewards_money(String rewards_money) {
        this.rewards_money = rewards_money;
    }
}
