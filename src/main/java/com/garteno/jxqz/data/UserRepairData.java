/*
 * Holds the repair page's user details as Strings, with get/set pairs and no logic.
 */
package com.garteno.jxqz.data;

/**
 * 报修页的用户信息：头像、姓名、默认地址、物业电话和待完成数量。
 */
public class UserRepairData {

    private String username;
    private String avatar;
    /**
     * address and default_address are separate fields with separate setters; setting one does not
     * fill the other.
     */
    private String address;
    private String default_address;
    private String property;
    /**
     * A count held as text, so it must be parsed before it is compared with zero; for example
     * Integer.parseInt("3") gives 3. parseInt throws NumberFormatException on null or empty input.
     */
    private String count;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDefault_address() {
        return default_address;
    }

    public void setDefault_address(String default_address) {
        this.default_address = default_address;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
