/*
 * Holds the id and display name of one store offered as a recommendation when uploading a video.
 * Both values are plain text, are not checked, and stay null until their setters are called.
 */
package com.garteno.jxqz.module.food.update_video;

/**
 * 上传视频时可选择的推荐店铺。
 */
public class StoreBean {

    private String store_id;
    private String store_name;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
