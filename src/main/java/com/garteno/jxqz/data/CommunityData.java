/*
 * Holds one community entry: the ints logo and communityPicture, the boxed Booleans added and
 * notice, and strings for newNotice, name, date, intro details and address. It also has an int
 * attentionPeopleNumber and a float distance, each with a getter and setter. None of the setters
 * validates its value.
 */
package com.garteno.jxqz.data;

public class CommunityData {

    public CommunityData() {

    }

    public Boolean getAdded() {
        return added;
    }

    public void setAdded(Boolean added) {
        this.added = added;
    }

    public Boolean getNotice() {
        return notice;
    }

    public void setNotice(Boolean notice) {
        this.notice = notice;
    }

    private  int logo;
    /**
     * added and notice are Boolean objects, so they are null until set. Unboxing either into a
     * boolean before then throws NullPointerException, while the primitive fields default to 0 or
     * 0.0.
     */
    private Boolean added;
    private Boolean notice;

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getNewNotice() {
        return newNotice;
    }

    public void setNewNotice(String newNotice) {
        this.newNotice = newNotice;
    }

    private String newNotice;

    //社区列表图片
    private int communityPicture;

    public int getCommunityPicture() {
        return communityPicture;
    }

    public void setCommunityPicture(int communityPicture) {
        this.communityPicture = communityPicture;
    }

    //社区列表名称
    private String communityName;

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    //社区列表关注人数
    private int attentionPeopleNumber;

    public int getAttentionPeopleNumber() {
        return attentionPeopleNumber;
    }

    public void setAttentionPeopleNumber(int attentionPeopleNumber) {
        this.attentionPeopleNumber = attentionPeopleNumber;
    }

    //社区列表日期
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    //社区详情简介
    private String communityIntroduceDetails;

    public String getCommunityIntroduceDetails() {
        return communityIntroduceDetails;
    }

    public void setCommunityIntroduceDetails(String communityIntroduceDetails) {
        this.communityIntroduceDetails = communityIntroduceDetails;
    }

    //社区地址位置
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    //社区距离
    private float distance;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
