/*
 * Aggregate for one first-page response: scalar counters and flags, a store InfoBean, a
 * PromotionBean of five ad slots, and lists of adverts, FirstDaohangChild entries and PsInfoBean
 * goods. Every part is read-only and independent of the others, so any nested object or list can
 * be null on its own; check each one before use. The nested ad type reuses the link_type and
 * link_url pair seen on FirstLunBoChild.
 */
package com.garteno.jxqz.http.bean;

import java.util.List;

public class FirstPageCarouselBean {

    /**
     * An int, so it reads 0 until set; the draw and task counters below it are text, not numbers.
     */
    private int has_payPwd;
    private String word_draw_change;
    private String draw_chance;
    private String task_num;
    private InfoBean info;
    private SkInfo skInfo;
    private PromotionBean promotion;
    /**
     * Each list has its own element type: advert uses SkinfoAdvertListBean, while navList reuses
     * FirstDaohangChild.
     */
    private List<SkinfoAdvertListBean> advert;
    private List<FirstDaohangChild> navList;
    private List<PsInfoBean> psInfo;

    public int getHas_payPwd() {
        return has_payPwd;
    }

    public String getWord_draw_change() {
        return word_draw_change;
    }

    public String getDraw_chance() {
        return draw_chance;
    }

    public String getTask_num() {
        return task_num;
    }

    public InfoBean getInfo() {
        return info;
    }

    public SkInfo getSkInfo() {
        return skInfo;
    }

    public PromotionBean getPromotion() {
        return promotion;
    }

    public List<SkinfoAdvertListBean> getAdvert() {
        return advert;
    }

    public List<FirstDaohangChild> getNavList() {
        return navList;
    }

    public List<PsInfoBean> getPsInfo() {
        return psInfo;
    }

    /**
     * Store data for the page: an id, a name, a phone, a pickup start and end time and a goods
     * count, all as text.
     */
    public static class InfoBean {

        private String store_id;
        private String store_name;
        private String tel;
        private String pickup_stime;
        private String pickup_etime;
        private String goods_num;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getTel() {
            return tel;
        }

        public String getPickup_stime() {
            return pickup_stime;
        }

        public String getPickup_etime() {
            return pickup_etime;
        }

        public String getGoods_num() {
            return goods_num;
        }
    }

    /**
     * Five independent slots of the same AdBean type; any one can be null without affecting the
     * others.
     */
    public static class PromotionBean {

        private AdBean banner_expand;
        private AdBean ad_mid;
        private AdBean ad_left;
        private AdBean ad_right;
        private AdBean ad_mid_right;

        public AdBean getBanner_expand() {
            return banner_expand;
        }

        public AdBean getAd_mid() {
            return ad_mid;
        }

        public AdBean getAd_left() {
            return ad_left;
        }

        public AdBean getAd_right() {
            return ad_right;
        }

        public AdBean getAd_mid_right() {
            return ad_mid_right;
        }

        public static class AdBean {

            /**
             * An int that reads 0 until set; nothing in AdBean makes the image or link depend on
             * it.
             */
            private int status;
            private String img_path;
            private String link_type;
            private String link_url;

            public int getStatus() {
                return status;
            }

            public String getImg_path() {
                return img_path;
            }

            public String getLink_type() {
                return link_type;
            }

            public String getLink_url() {
                return link_url;
            }
        }
    }

    /**
     * Goods card with a name, subscript, default image and two prices kept as text, so a price
     * comparison needs parsing first.
     */
    public static class PsInfoBean {

        private String name;
        private String subscript;
        private String image_default;
        private String price;
        private String price_market;

        public String getName() {
            return name;
        }

        public String getSubscript() {
            return subscript;
        }

        public String getImage_default() {
            return image_default;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_market() {
            return price_market;
        }
    }
}
