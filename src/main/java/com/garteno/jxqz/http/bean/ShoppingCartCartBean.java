/*
 * Cart row that crosses Android component boundaries through a Parcel: writeToParcel flattens the
 * eleven text fields and the check flag in a fixed order, and CREATOR rebuilds a new object
 * through the protected Parcel constructor, which reads them back in the same order. The writer
 * and reader form one contract, so a field added to one must be added to the other at the same
 * position. Setters exist for cart id, name, image, price, quantity and the check flag, so app
 * code can change those after a row is built or unparcelled.
 */
package com.garteno.jxqz.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods row of a store in the cart. Parcelable because the chosen rows are passed on as the
 * "commedity" extra.
 */
public class ShoppingCartCartBean implements Parcelable {

    /**
     * Every field is text, including price and quantity, so a row total needs parsing first:
     * quantity "2" and price "9.90" become 2 and 9.90 before multiplying to 19.80.
     */
    private String cart_id;
    private String content_id;
    private String att_id;
    private String name;
    private String attribute;
    private String image_default;
    private String price;
    private String quantity;
    private String goods_type;
    private String rx_reduce;
    private String reduce_amount;
    private boolean isCheck;

    public ShoppingCartCartBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel carries no field names,
     * so swapping two reads silently puts one field's text into another.
     */
    protected ShoppingCartCartBean(Parcel in) {
        cart_id = in.readString();
        content_id = in.readString();
        att_id = in.readString();
        name = in.readString();
        attribute = in.readString();
        image_default = in.readString();
        price = in.readString();
        quantity = in.readString();
        goods_type = in.readString();
        rx_reduce = in.readString();
        reduce_amount = in.readString();
        // Any nonzero byte counts as checked; the writer only produces 1 or 0, so true goes out as
        // 1 and reads back as true.
        isCheck = in.readByte() != 0;
    }

    /**
     * Android finds this public static final field by its name when unparcelling the type,
     * including inside lists and arrays of it.
     */
    public static final Creator<ShoppingCartCartBean> CREATOR = new Creator<ShoppingCartCartBean>() {
        @Override
        public ShoppingCartCartBean createFromParcel(Parcel in) {
            return new ShoppingCartCartBean(in);
        }

        @Override
        public ShoppingCartCartBean[] newArray(int size) {
            return new ShoppingCartCartBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cart_id);
        dest.writeString(content_id);
        dest.writeString(att_id);
        dest.writeString(name);
        dest.writeString(attribute);
        dest.writeString(image_default);
        dest.writeString(price);
        dest.writeString(quantity);
        dest.writeString(goods_type);
        dest.writeString(rx_reduce);
        dest.writeString(reduce_amount);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getAtt_id() {
        return att_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getImage_default() {
        return image_default;
    }

    public void setImage_default(String image_default) {
        this.image_default = image_default;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getRx_reduce() {
        return rx_reduce;
    }

    public String getReduce_amount() {
        return reduce_amount;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
