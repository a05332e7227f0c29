/*
 * Holds a store name and its tracks grouped by date, each track listing goods; the public isCheck
 * flags on tracks and goods are the only mutable state and start false.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class FootHistoryBean {

    private String store_name;
    private List<TracksBean> tracks;

    public String getStore_name() {
        return store_name;
    }

    public List<TracksBean> getTracks() {
        return tracks;
    }

    public static class TracksBean {

        /**
         * Not tied to the goods flags: setting a track's isCheck leaves every GoodsBean.isCheck in
         * its list unchanged, so callers keep the two in step.
         */
        public boolean isCheck;
        private String date;
        private List<GoodsBean> goods;

        public String getDate() {
            return date;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            public boolean isCheck;
            private String goods_id;
            private String goods_name;
            private String selling_price;
            private String cover_img;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getSelling_price() {
                return selling_price;
            }

            public String getCover_img() {
                return cover_img;
            }
        }
    }
}
