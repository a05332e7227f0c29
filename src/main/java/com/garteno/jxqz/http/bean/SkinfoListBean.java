package com.garteno.jxqz.http.bean;

/**
 * Seckill goods entry of the home page: the SkInfo.ListBean fields plus the plain goods fields
 * that the older home screens show.
 */
public class SkinfoListBean extends SkInfo.ListBean {

    private String content_id;
    private String name;
    private String image_default;
    private String price;

    public String getContent_id() {
        return content_id;
    }

    public String getName() {
        return name;
    }

    public String getImage_default() {
        return image_default;
    }

    public String getPrice() {
        return price;
    }
}
