/*
 * Holds the home page's top data as one tree of plain fields with getters and setters, nested down
 * to single ad slots, flash-sale goods and a coupon. Nothing here checks, copies or computes: each
 * setter stores the given reference and each getter hands the same one back, so a caller who
 * changes a returned list changes it for every later reader. Fields that are never set stay at
 * Java defaults, null for objects and lists and 0 for ints, so readers must check lists and nested
 * beans before use. SkinfoAdvertListBean is reused for every single ad slot in the tree.
 */
package com.garteno.jxqz.module.home.FirstFrafment;

import com.garteno.jxqz.http.bean.FirstDaohangChild;
import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;

import java.util.List;

/**
 * 首页顶部数据：轮播广告、频道导航、服务入口、左右推荐位、通栏广告、绿色食品、资讯、配送和秒杀版块，以及用户是否已设置支付密码（has_payPwd 为 1 表示已设置）。
 */
public class NewFirstBean {

    /**
     * An int, so a response without this value reads as 0, the same as an explicit 0.
     */
    private int has_payPwd;
    /**
     * Null rather than empty when never set, so check it before reading its size or items.
     */
    private List<SkinfoAdvertListBean> advert;
    private List<NavListBean> navList;
    /**
     * serverList and bfreeList share the element type FirstDaohangChild, so code written for one
     * list accepts the other.
     */
    private List<FirstDaohangChild> serverList;
    private List<FirstDaohangChild> bfreeList;
    /**
     * ad_left, ad_right and banner_expand each hold one ad, not a list, and each can be null on
     * its own.
     */
    private SkinfoAdvertListBean ad_left;
    private SkinfoAdvertListBean ad_right;
    private SkinfoAdvertListBean banner_expand;
    private List<GreenProducts> greenProducts;
    private List<ContentBean> content;
    /**
     * psInfo and skInfo are single nested sections with nullable members of their own, so a chain
     * such as skInfo.getSecList().getList() needs a null check at every step.
     */
    private PsInfoBean psInfo;
    private SkInfoBean skInfo;

    public int getHas_payPwd() {
        return has_payPwd;
    }

    public void setHas_payPwd(int has_payPwd) {
        this.has_payPwd = has_payPwd;
    }

    public List<SkinfoAdvertListBean> getAdvert() {
        return advert;
    }

    public void setAdvert(List<SkinfoAdvertListBean> advert) {
        this.advert = advert;
    }

    public List<NavListBean> getNavList() {
        return navList;
    }

    public void setNavList(List<NavListBean> navList) {
        this.navList = navList;
    }

    public List<FirstDaohangChild> getServerList() {
        return serverList;
    }

    public void setServerList(List<FirstDaohangChild> serverList) {
        this.serverList = serverList;
    }

    public List<FirstDaohangChild> getBfreeList() {
        return bfreeList;
    }

    public void setBfreeList(List<FirstDaohangChild> bfreeList) {
        this.bfreeList = bfreeList;
    }

    public SkinfoAdvertListBean getAd_left() {
        return ad_left;
    }

    public void setAd_left(SkinfoAdvertListBean ad_left) {
        this.ad_left = ad_left;
    }

    public SkinfoAdvertListBean getAd_right() {
        return ad_right;
    }

    public void setAd_right(SkinfoAdvertListBean ad_right) {
        this.ad_right = ad_right;
    }

    public SkinfoAdvertListBean getBanner_expand() {
        return banner_expand;
    }

    public void setBanner_expand(SkinfoAdvertListBean banner_expand) {
        this.banner_expand = banner_expand;
    }

    public List<GreenProducts> getGreenProducts() {
        return greenProducts;
    }

    public void setGreenProducts(List<GreenProducts> greenProducts) {
        this.greenProducts = greenProducts;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public PsInfoBean getPsInfo() {
        return psInfo;
    }

    public void setPsInfo(PsInfoBean psInfo) {
        this.psInfo = psInfo;
    }

    public SkInfoBean getSkInfo() {
        return skInfo;
    }

    public void setSkInfo(SkInfoBean skInfo) {
        this.skInfo = skInfo;
    }

    /**
     * 首页的一个频道，category_id 为 "0" 表示首页本身。
     */
    public static class NavListBean {

        /**
         * category_id is text, so compare it with equals, e.g. "0".equals(id); == on two String
         * objects compares identity, not content.
         */
        private String category_id;
        private String title;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 绿色食品版块的一件商品。
     */
    public static class GreenProducts {

        private String name;
        private String image_default;
        /**
         * Price stays text as received; any arithmetic needs parsing first, and parsing null or
         * non-numeric text throws.
         */
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
    }

    /**
     * 一条资讯标题。
     */
    public static class ContentBean {

        private String content_id;
        private String title;

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 配送版块：可领的配送券和两个广告位。
     */
    public static class PsInfoBean {

        /**
         * coupon and list are independent; either may be null while the other is set.
         */
        private CouponBean coupon;
        private ListBean list;

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        /**
         * 满 minnum 减 money 的配送券。
         */
        public static class CouponBean {

            /**
             * minnum and money are text, so compare them only after parsing: as text "100" sorts
             * before "20".
             */
            private String minnum;
            private String money;

            public String getMinnum() {
                return minnum;
            }

            public void setMinnum(String minnum) {
                this.minnum = minnum;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }

        /**
         * Despite its name this holds exactly two single ad slots, ad1 and ad2, not a collection;
         * a third slot needs a new field here.
         */
        public static class ListBean {

            private SkinfoAdvertListBean ad1;
            private SkinfoAdvertListBean ad2;

            public SkinfoAdvertListBean getAd1() {
                return ad1;
            }

            public void setAd1(SkinfoAdvertListBean ad1) {
                this.ad1 = ad1;
            }

            public SkinfoAdvertListBean getAd2() {
                return ad2;
            }

            public void setAd2(SkinfoAdvertListBean ad2) {
                this.ad2 = ad2;
            }
        }
    }

    /**
     * 秒杀版块：广告位和当前场次。
     */
    public static class SkInfoBean {

        /**
         * secAd and secList are independent, so an ad can be present with no session and the other
         * way round.
         */
        private SkinfoAdvertListBean secAd;
        private SecListBean secList;

        public SkinfoAdvertListBean getSecAd() {
            return secAd;
        }

        public void setSecAd(SkinfoAdvertListBean secAd) {
            this.secAd = secAd;
        }

        public SecListBean getSecList() {
            return secList;
        }

        public void setSecList(SecListBean secList) {
            this.secList = secList;
        }

        /**
         * 当前秒杀场次：开始、结束和服务器当前的秒级时间戳，场次整点和场次商品。
         */
        public static class SecListBean {

            /**
             * With time_s, time_e and time_curt in one unit, time_e - time_curt gives what is
             * left, e.g. 1000 - 400 = 600; as ints each is capped at 2147483647.
             */
            private int time_s;
            private int time_e;
            private int time_curt;
            /**
             * time_point is text, kept apart from the numeric times and not derived from them
             * here.
             */
            private String time_point;
            /**
             * ListBean here resolves to SecListBean.ListBean below, not PsInfoBean.ListBean,
             * because Java picks the member class of the innermost enclosing class.
             */
            private List<ListBean> list;

            public int getTime_s() {
                return time_s;
            }

            public void setTime_s(int time_s) {
                this.time_s = time_s;
            }

            public int getTime_e() {
                return time_e;
            }

            public void setTime_e(int time_e) {
                this.time_e = time_e;
            }

            public int getTime_curt() {
                return time_curt;
            }

            public void setTime_curt(int time_curt) {
                this.time_curt = time_curt;
            }

            public String getTime_point() {
                return time_point;
            }

            public void setTime_point(String time_point) {
                this.time_point = time_point;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Shares its simple name with PsInfoBean.ListBean; outside SecListBean, name it
             * SecListBean.ListBean so the wrong one is not picked up.
             */
            public static class ListBean {

                private String vgoods_coverimg;
                /**
                 * price_sale and price_market are both text; a difference needs both parsed, e.g.
                 * 10.00 - 8.00 = 2.00.
                 */
                private String price_sale;
                private String price_market;

                public String getVgoods_coverimg() {
                    return vgoods_coverimg;
                }

                public void setVgoods_coverimg(String vgoods_coverimg) {
                    this.vgoods_coverimg = vgoods_coverimg;
                }

                public String getPrice_sale() {
                    return price_sale;
                }

                public void setPrice_sale(String price_sale) {
                    this.price_sale = price_sale;
                }

                public String getPrice_market() {
                    return price_market;
                }

                public void setPrice_market(String price_market) {
                    this.price_market = price_market;
                }
            }
        }
    }
}
