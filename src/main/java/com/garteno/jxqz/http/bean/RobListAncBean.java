/*
 * Holds one announced entry for a list: goods id, period count, goods name, and the winner's
 * nickname, phone and avatar. All are Strings with plain accessors.
 */
package com.garteno.jxqz.http.bean;

public class RobListAncBean {
    /**
     * goods_id : 2
     * goods_name : 测试一元购1
     * nickname : 
     * reward_phone : 
     * reward_avatar : 
     */

    private String goods_id;
    /**
     * period_count does not appear in the sample above, and a value that is never set stays null,
     * so callers should handle that case.
     */
    private String period_count;
    private String goods_name;
    private String nickname;
    private String reward_phone;
    private String reward_avatar;

    /**
     * The empty values in the sample show these fields can be present but empty, which is
     * different from null.
     */
    public String getReward_avatar() {
        return reward_avatar;
    }

    public void setReward_avatar(String reward_avatar) {
        this.reward_avatar = reward_avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReward_phone() {
        return reward_phone;
    }

    public void setReward_phone(String reward_phone) {
        this.reward_phone = reward_phone;
    }


    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getPeriod_count() {
        return period_count;
    }

    public void setPeriod_count(String period_count) {
        this.period_count = period_count;
    }
}
