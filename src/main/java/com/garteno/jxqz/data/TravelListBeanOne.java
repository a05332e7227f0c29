/*
 * Holds the guide-list reply: an int status, a message, and a DataBean whose only content is
 * articleList. Its articles carry just title and image, with no content_id, so an item from this
 * list cannot be matched to an article by id. There is no parsing helper here, unlike
 * TravelClassifyListBean, so whoever parses the reply must name this class directly.
 */
package com.garteno.jxqz.data;

import java.util.List;

/**
 * 旅游攻略列表页的文章列表。
 */
public class TravelListBeanOne {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ArticleListBean> articleList;

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        public void setArticleList(List<ArticleListBean> articleList) {
            this.articleList = articleList;
        }

        public static class ArticleListBean {

            private String title;
            private String image;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
