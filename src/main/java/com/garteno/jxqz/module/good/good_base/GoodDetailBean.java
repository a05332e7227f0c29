/*
 * Carries the detail response for an ordinary product. The outer object wraps a single DataBean,
 * which holds the product's text fields plus nested beans for its store, carousel images, coupons
 * and other products from the same store. It reuses shared types for attributes and recommended
 * goods. Every accessor reads or writes its field directly, with no parsing, defaults or
 * validation, so callers convert the text amounts and flags themselves. Lists are stored by
 * reference, so changes made later to a list passed to a setter are seen through the getter.
 */
package com.garteno.jxqz.module.good.good_base;

import com.garteno.jxqz.http.bean.GoodsListBean;
import com.garteno.jxqz.http.response.CommodityInformationResponse;

import java.util.List;

/**
 * 普通商品详情的返回。
 */
public class GoodDetailBean {

    /**
     * The details are reachable only through getData(), which returns null until setData has been
     * called, so callers check for null before reading anything nested.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 商品详情。时间为秒级时间戳，金额和库存为文本；is_att 为 "1" 表示有多规格（此时用 default_stock），video_or 为 0 表示没有视频。
     */
    public static class DataBean {

        private String content_id;
        private String name;
        private String memo;
        private String goods_type;
        private String image_default;
        /**
         * Amounts are text, so any arithmetic needs parsing first. For example, price "19.90" and
         * price_market "29.90" give a difference of 10.00 only after both are converted to
         * numbers.
         */
        private String price;
        private String price_market;
        /**
         * Kept as text like the prices, so a missing reduction is null rather than zero and must
         * be handled before parsing.
         */
        private String rx_reduce;
        private String salenum;
        /**
         * Read when is_att is not "1". With is_att "1", stock "0" and default_stock "12", the
         * quantity to use is 12, taken from default_stock and not from this field.
         */
        private String stock;
        private String default_stock;
        private String att_id;
        /**
         * A text flag, not a boolean, so the check is a string comparison with "1". A null value
         * has to be handled before calling equals on it.
         */
        private String is_att;
        private String is_favorite;
        private String is_shelf;
        private String is_spec;
        private String spec_num;
        private String is_tickets;
        private String is_need_idcard;
        /**
         * These times are text while current_timestamp is an int, so comparing them needs parsing
         * first. With ticket_time_end "500" and current_timestamp 400, 100 seconds of the ticket
         * window remain.
         */
        private String last_order_time;
        private String ticket_time_start;
        private String ticket_time_end;
        private String signing_time_start;
        private String signing_time_end;
        /**
         * Being an int, this defaults to 0 when never set, so a missing value cannot be told apart
         * from an actual 0.
         */
        private int current_timestamp;
        private String comment_count;
        /**
         * An int that is 0 until set, and 0 means no video, so a missing value reads as no video
         * rather than failing.
         */
        private int video_or;
        /**
         * This resolves to the nested DataBean.StoreBean below, not to the top-level StoreBean of
         * the video upload module, which has only an id and a name.
         */
        private StoreBean store;
        private List<AttachmentSBean> attachment_s;
        /**
         * Reuses the attribute type of the commodity information response, so this bean and
         * SecKillGoodBean hold the same attribute type.
         */
        private List<CommodityInformationResponse.DataBean.AttributeBean> attribute;
        private List<NewCouponListBean> new_coupon_list;
        /**
         * Each element carries only an id, a name and a local selection flag, not full product
         * data.
         */
        private List<StoreGoodsBean> store_goods;
        /**
         * Unlike the nested types here, this uses the shared GoodsListBean from the http bean
         * package.
         */
        private List<GoodsListBean> recomGoods;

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

        public String getDefault_stock() {
            return default_stock;
        }

        public void setDefault_stock(String default_stock) {
            this.default_stock = default_stock;
        }

        public String getAtt_id() {
            return att_id;
        }

        public void setAtt_id(String att_id) {
            this.att_id = att_id;
        }

        public String getIs_att() {
            return is_att;
        }

        public void setIs_att(String is_att) {
            this.is_att = is_att;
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

        public int getCurrent_timestamp() {
            return current_timestamp;
        }

        public void setCurrent_timestamp(int current_timestamp) {
            this.current_timestamp = current_timestamp;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public int getVideo_or() {
            return video_or;
        }

        public void setVideo_or(int video_or) {
            this.video_or = video_or;
        }

        public StoreBean getStore() {
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this bean.
         * It is null until set.
         */
        public List<AttachmentSBean> getAttachment_s() {
            return attachment_s;
        }

        public void setAttachment_s(List<AttachmentSBean> attachment_s) {
            this.attachment_s = attachment_s;
        }

        public List<CommodityInformationResponse.DataBean.AttributeBean> getAttribute() {
            return attribute;
        }

        public void setAttribute(List<CommodityInformationResponse.DataBean.AttributeBean> attribute) {
            this.attribute = attribute;
        }

        public List<NewCouponListBean> getNew_coupon_list() {
            return new_coupon_list;
        }

        public void setNew_coupon_list(List<NewCouponListBean> new_coupon_list) {
            this.new_coupon_list = new_coupon_list;
        }

        public List<StoreGoodsBean> getStore_goods() {
            return store_goods;
        }

        /**
         * The list is kept as given, so calling setSelected on its elements changes the same
         * objects the caller holds.
         */
        public void setStore_goods(List<StoreGoodsBean> store_goods) {
            this.store_goods = store_goods;
        }

        public List<GoodsListBean> getRecomGoods() {
            return recomGoods;
        }

        public void setRecomGoods(List<GoodsListBean> recomGoods) {
            this.recomGoods = recomGoods;
        }

        /**
         * 商品所属店铺，lat/lng 为经纬度文本。
         */
        public static class StoreBean {

            private String store_id;
            private String store_name;
            private String region_name;
            private String address;
            private String tel;
            private String photo360;
            /**
             * Coordinates are text and need parsing before use. For example, lat "30.5" and lng
             * "114.3" become the doubles 30.5 and 114.3.
             */
            private String lat;
            private String lng;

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

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getPhoto360() {
                return photo360;
            }

            public void setPhoto360(String photo360) {
                this.photo360 = photo360;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }
        }

        /**
         * 商品轮播图。
         */
        public static class AttachmentSBean {

            /**
             * The only field, so each carousel entry is a single image path that stays null until
             * set.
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
         * 商品可领的优惠券：title 为说明（"/" 前为短说明），receive_status 为 "0" 表示未领取。
         */
        public static class NewCouponListBean {

            /**
             * The short text is the part before the "/". For example, "Save 10 over 100/this store
             * only" yields "Save 10 over 100".
             */
            private String title;
            /**
             * Kept as text here, unlike recv_status in SecKillGoodBean.CouponBean, which is an
             * int, so the two "not received" checks are written differently.
             */
            private String receive_status;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getReceive_status() {
                return receive_status;
            }

            public void setReceive_status(String receive_status) {
                this.receive_status = receive_status;
            }
        }

        /**
         * 同店的其他商品，selected 只在本地记录是否为当前商品。
         */
        public static class StoreGoodsBean {

            private String content_id;
            private String name;
            /**
             * Defaults to false, so no entry is marked until setSelected(true) is called. Nothing
             * here stops two entries from being selected at once.
             */
            private boolean selected;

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

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
