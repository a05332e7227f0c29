/*
 * Holds the goods detail response: JXQZHttpResponse plus one data object with the goods, its
 * store, its image list, its option groups and their values, related goods and an other list.
 * Every nested type is a static class implementing Serializable and holding only text or lists of
 * those types, so the data tree can go through Java serialization without the outer response.
 * Every field has a getter and a setter, so screens can read the values and overwrite them in
 * place.
 */
package com.garteno.jxqz.http.response;

import com.garteno.jxqz.http.JXQZHttpResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情的返回：商品本身、所属店铺、规格、图片和相关商品。
 */
public class CommodityInformationResponse extends JXQZHttpResponse {

    /**
     * data is the part declared Serializable; this class itself does not declare the interface.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        // Stores the reference as given; passing null clears the goods detail.
        this.data = data;
    }

    /**
     * 商品详情。时间字段为秒级时间戳文本，金额为文本。
     */
    public static class DataBean implements Serializable {

        /**
         * Numbers and flags here are String too, so callers compare flags as text and parse price,
         * stock or salenum before arithmetic: stock "3" must become 3 before it is checked against
         * a wanted quantity of 2.
         */
        private String content_id;
        private String name;
        /**
         * meta_title sits beside name as a second title text; either may be null on its own.
         */
        private String meta_title;
        private String memo;
        private String goods_type;
        private String image_default;
        /**
         * body_url is a single text; nothing here checks its form.
         */
        private String body_url;
        /**
         * price and price_market are independent stored values; any difference is the caller's to
         * compute after parsing: "129.00" and "99.00" give 129.0 and 99.0, a difference of 30.0.
         */
        private String price;
        private String price_market;
        private String rx_reduce;
        private String rank_average;
        private String comment_count;
        /**
         * salenum and comment_count are counts kept as text, so "1200" needs parsing before adding
         * to it.
         */
        private String salenum;
        private String stock;
        private String property_name;
        /**
         * is_favorite has a setter, so toggling the favorite can write the new value back onto
         * this same object.
         */
        private String is_favorite;
        /**
         * is_shelf, is_spec, is_tickets and is_need_idcard are flag texts compared as strings, not
         * booleans.
         */
        private String is_shelf;
        private String is_spec;
        /**
         * spec_num is kept apart from the attribute list; nothing here checks that it matches the
         * number of groups there.
         */
        private String spec_num;
        private String is_tickets;
        private String is_need_idcard;
        /**
         * These time texts must be parsed before comparing; comparing the strings directly works
         * only when both have the same number of digits, because "999" sorts after "1000".
         */
        private String last_order_time;
        private String ticket_time_start;
        private String ticket_time_end;
        private String signing_time_start;
        private String signing_time_end;
        /**
         * Comparing current_timestamp with the window fields keeps both sides from the same
         * response rather than mixing in the device clock.
         */
        private String current_timestamp;
        /**
         * Null when the store object is absent, so guard before reading store_id.
         */
        private StoreBean store;
        /**
         * Lists are declared as List; Java serialization works only when the runtime list class is
         * itself serializable, as ArrayList is.
         */
        private List<AttachmentSBean> attachment_s;
        private List<AttributeBean> attribute;
        private List<GoodsRelatedBean> goods_related;
        /**
         * A field added to any of these classes must have a serializable type, or writeObject
         * throws NotSerializableException whenever that field is non-null.
         */
        private List<OtherListBean> otherList;

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            // Each setter stores the value as given, with no parsing or null check, so bad text
            // surfaces only when a reader parses it.
            this.content_id = content_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMeta_title() {
            return meta_title;
        }

        public void setMeta_title(String meta_title) {
            this.meta_title = meta_title;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getImage_default() {
            return image_default;
        }

        public void setImage_default(String image_default) {
            this.image_default = image_default;
        }

        public String getBody_url() {
            return body_url;
        }

        public void setBody_url(String body_url) {
            this.body_url = body_url;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice_market() {
            return price_market;
        }

        public void setPrice_market(String price_market) {
            this.price_market = price_market;
        }

        public String getRx_reduce() {
            return rx_reduce;
        }

        public void setRx_reduce(String rx_reduce) {
            this.rx_reduce = rx_reduce;
        }

        public String getRank_average() {
            return rank_average;
        }

        public void setRank_average(String rank_average) {
            this.rank_average = rank_average;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getSalenum() {
            return salenum;
        }

        public void setSalenum(String salenum) {
            this.salenum = salenum;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getProperty_name() {
            return property_name;
        }

        public void setProperty_name(String property_name) {
            this.property_name = property_name;
        }

        public String getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(String is_favorite) {
            this.is_favorite = is_favorite;
        }

        public String getIs_shelf() {
            return is_shelf;
        }

        public void setIs_shelf(String is_shelf) {
            this.is_shelf = is_shelf;
        }

        public String getIs_spec() {
            return is_spec;
        }

        public void setIs_spec(String is_spec) {
            this.is_spec = is_spec;
        }

        public String getSpec_num() {
            return spec_num;
        }

        public void setSpec_num(String spec_num) {
            this.spec_num = spec_num;
        }

        public String getIs_tickets() {
            return is_tickets;
        }

        public void setIs_tickets(String is_tickets) {
            this.is_tickets = is_tickets;
        }

        public String getIs_need_idcard() {
            return is_need_idcard;
        }

        public void setIs_need_idcard(String is_need_idcard) {
            this.is_need_idcard = is_need_idcard;
        }

        public String getLast_order_time() {
            return last_order_time;
        }

        public void setLast_order_time(String last_order_time) {
            this.last_order_time = last_order_time;
        }

        public String getTicket_time_start() {
            return ticket_time_start;
        }

        public void setTicket_time_start(String ticket_time_start) {
            this.ticket_time_start = ticket_time_start;
        }

        public String getTicket_time_end() {
            return ticket_time_end;
        }

        public void setTicket_time_end(String ticket_time_end) {
            this.ticket_time_end = ticket_time_end;
        }

        public String getSigning_time_start() {
            return signing_time_start;
        }

        public void setSigning_time_start(String signing_time_start) {
            this.signing_time_start = signing_time_start;
        }

        public String getSigning_time_end() {
            return signing_time_end;
        }

        public void setSigning_time_end(String signing_time_end) {
            this.signing_time_end = signing_time_end;
        }

        public String getCurrent_timestamp() {
            return current_timestamp;
        }

        public void setCurrent_timestamp(String current_timestamp) {
            this.current_timestamp = current_timestamp;
        }

        public StoreBean getStore() {
            // Returns the stored store object, not a copy, so edits through it change this
            // DataBean.
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        public List<AttachmentSBean> getAttachment_s() {
            return attachment_s;
        }

        public void setAttachment_s(List<AttachmentSBean> attachment_s) {
            // Replaces the list reference itself; the previous list is untouched and any holder of
            // it keeps the old images.
            this.attachment_s = attachment_s;
        }

        public List<AttributeBean> getAttribute() {
            return attribute;
        }

        public void setAttribute(List<AttributeBean> attribute) {
            this.attribute = attribute;
        }

        public List<GoodsRelatedBean> getGoods_related() {
            return goods_related;
        }

        public void setGoods_related(List<GoodsRelatedBean> goods_related) {
            this.goods_related = goods_related;
        }

        public List<OtherListBean> getOtherList() {
            return otherList;
        }

        public void setOtherList(List<OtherListBean> otherList) {
            this.otherList = otherList;
        }

        /**
         * 商品所属店铺。
         */
        public static class StoreBean implements Serializable {

            /**
             * As a static nested class it holds no hidden reference to DataBean, so its serialized
             * form is just these six strings.
             */
            private String store_id;
            private String store_name;
            private String tel;
            private String region_name;
            private String address;
            /**
             * photo360 is text like the rest; nothing here validates it.
             */
            private String photo360;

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

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPhoto360() {
                return photo360;
            }

            public void setPhoto360(String photo360) {
                this.photo360 = photo360;
            }
        }

        /**
         * 商品轮播图。
         */
        public static class AttachmentSBean implements Serializable {

            /**
             * One path text per entry; the image order is the order of attachment_s.
             */
            private String img_path;

            public String getImg_path() {
                return img_path;
            }

            public void setImg_path(String img_path) {
                this.img_path = img_path;
            }
        }

        /**
         * 一组规格（如颜色、尺寸）及其可选值。
         */
        public static class AttributeBean implements Serializable {

            /**
             * A group pairs att_id and att_name with its list of ValueBean options.
             */
            private String att_id;
            private String att_name;
            /**
             * Null when the group came without values, so iterate only after a null check.
             */
            private List<ValueBean> value;

            public String getAtt_id() {
                return att_id;
            }

            public void setAtt_id(String att_id) {
                this.att_id = att_id;
            }

            public String getAtt_name() {
                return att_name;
            }

            public void setAtt_name(String att_name) {
                this.att_name = att_name;
            }

            public List<ValueBean> getValue() {
                // Returns the live list; adding or removing values changes this group.
                return value;
            }

            public void setValue(List<ValueBean> value) {
                this.value = value;
            }

            /**
             * 规格的一个可选值，is_default 为 "1" 表示默认选中。
             */
            public static class ValueBean implements Serializable {

                /**
                 * Nothing here enforces a single default per group; a loop that stops at the first
                 * flagged value picks the earliest one in list order.
                 */
                private String val_id;
                private String val_name;
                private String is_default;

                public String getVal_id() {
                    return val_id;
                }

                public void setVal_id(String val_id) {
                    this.val_id = val_id;
                }

                public String getVal_name() {
                    return val_name;
                }

                public void setVal_name(String val_name) {
                    this.val_name = val_name;
                }

                public String getIs_default() {
                    return is_default;
                }

                public void setIs_default(String is_default) {
                    this.is_default = is_default;
                }
            }
        }

        /**
         * 相关推荐商品。
         */
        public static class GoodsRelatedBean implements Serializable {

            /**
             * The picture field here is named image, while DataBean uses image_default, so code
             * showing both types must call different getters.
             */
            private String content_id;
            private String name;
            private String meta_title;
            private String image;
            private String price;
            private String price_market;
            /**
             * Same price, price_market, rx_reduce and rank_average text as the parent detail, kept
             * per related item.
             */
            private String rx_reduce;
            private String rank_average;

            public String getContent_id() {
                return content_id;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMeta_title() {
                return meta_title;
            }

            public void setMeta_title(String meta_title) {
                this.meta_title = meta_title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPrice_market() {
                return price_market;
            }

            public void setPrice_market(String price_market) {
                this.price_market = price_market;
            }

            public String getRx_reduce() {
                return rx_reduce;
            }

            public void setRx_reduce(String rx_reduce) {
                this.rx_reduce = rx_reduce;
            }

            public String getRank_average() {
                return rank_average;
            }

            public void setRank_average(String rank_average) {
                this.rank_average = rank_average;
            }
        }

        /**
         * 其他服务项目。
         */
        public static class OtherListBean implements Serializable {

            /**
             * A single name text per entry of otherList.
             */
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
