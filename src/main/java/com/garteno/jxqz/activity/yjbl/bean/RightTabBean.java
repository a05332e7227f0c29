/*
 * Holds the content of one category tab: the category name, one advert and the category's goods
 * list. The advert carries an image file path plus link_type, advert_type, goods_id, category_id
 * and jump_url, and each goods row keeps id, name, cover, is_spec, two prices and sales volume,
 * all as text.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class RightTabBean {

    private String category_name;
    /**
     * A single advert object rather than a list; it is null when the response has none.
     */
    private AdvertBean advert;
    private List<GoodsBean> goods;

    public String getCategory_name() {
        return category_name;
    }

    public AdvertBean getAdvert() {
        return advert;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class AdvertBean {

        private String file_path;
        private String link_type;
        private String advert_type;
        private String goods_id;
        private String category_id;
        private String jump_url;

        public String getFile_path() {
            return file_path;
        }

        public String getLink_type() {
            return link_type;
        }

        public String getAdvert_type() {
            return advert_type;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getJump_url() {
            return jump_url;
        }
    }

    /**
     * Both selling_price and spec_price are carried side by side with is_spec; nothing here picks
     * one, so any choice between them lies with the reader.
     */
    public static class GoodsBean {

        private String goods_id;
        private String goods_name;
        private String cover_img;
        private String is_spec;
        private String selling_price;
        private String spec_price;
        private String sales_volume;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getIs_spec() {
            return is_spec;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public String getSpec_price() {
            return spec_price;
        }

        public String getSales_volume() {
            return sales_volume;
        }
    }
}
