/*
 * Holds the top of the delivery channel: a list of category navigation entries and a list of
 * advert beans of a shared type. Fields are plain holders with no checks, and both lists are null
 * until set.
 */
package com.garteno.jxqz.module.send.main;

import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;

import java.util.List;

/**
 * 配送频道顶部：分类导航和轮播广告。
 */
public class SendHeaderBean {

    private List<NavListBean> navList;
    /**
     * Reuses the common advert bean type rather than a nested one, so its shape follows that
     * shared class.
     */
    private List<SkinfoAdvertListBean> advert;

    public List<NavListBean> getNavList() {
        return navList;
    }

    public void setNavList(List<NavListBean> navList) {
        this.navList = navList;
    }

    public List<SkinfoAdvertListBean> getAdvert() {
        return advert;
    }

    public void setAdvert(List<SkinfoAdvertListBean> advert) {
        this.advert = advert;
    }

    /**
     * 一个配送分类，select 只在本地记录是否选中。
     */
    public static class NavListBean {

        private String category_id;
        private String title;
        private String icon_path;
        /**
         * Defaults to false. Nothing here keeps the selection to a single entry, so clearing the
         * other entries is up to the caller.
         */
        private boolean select;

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

        public String getIcon_path() {
            return icon_path;
        }

        public void setIcon_path(String icon_path) {
            this.icon_path = icon_path;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
