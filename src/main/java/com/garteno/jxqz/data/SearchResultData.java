/*
 * Models one search result row, which is either a store row or a goods row depending on
 * listViewType. Both row kinds share this one class, so each instance needs only the fields its
 * kind uses. Pictures are int resource ids rather than URLs, and the score is a float.
 */
package com.garteno.jxqz.data;

/**
 * 搜索结果的一行：listViewType 为 0 时是店铺行，为 1 时是商品行；图片为本地资源 id。
 */
public class SearchResultData {

    /**
     * An unset field reads 0, so a row built without setting it counts as a store row.
     */
    private int listViewType;
    /**
     * Resource id of the store image; 0, the unset value, is not a valid resource id.
     */
    private int storePicture;
    private String storeName;
    private String storeType;
    private int commodityPicture;
    private String commodityName;
    private String commodityContent;
    /**
     * A float score, e.g. 4.5; it reads 0.0 until set.
     */
    private float evaluateScore;
    /**
     * New and old prices are display text; no parsing or currency handling happens here.
     */
    private String commodityPriceNew;
    private String commodityPriceOld;

    public int getListViewType() {
        return listViewType;
    }

    public void setListViewType(int listViewType) {
        this.listViewType = listViewType;
    }

    public int getStorePicture() {
        return storePicture;
    }

    public void setStorePicture(int storePicture) {
        this.storePicture = storePicture;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public int getCommodityPicture() {
        return commodityPicture;
    }

    public void setCommodityPicture(int commodityPicture) {
        this.commodityPicture = commodityPicture;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityContent() {
        return commodityContent;
    }

    public void setCommodityContent(String commodityContent) {
        this.commodityContent = commodityContent;
    }

    public float getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(float evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public String getCommodityPriceNew() {
        return commodityPriceNew;
    }

    public void setCommodityPriceNew(String commodityPriceNew) {
        this.commodityPriceNew = commodityPriceNew;
    }

    public String getCommodityPriceOld() {
        return commodityPriceOld;
    }

    public void setCommodityPriceOld(String commodityPriceOld) {
        this.commodityPriceOld = commodityPriceOld;
    }
}
