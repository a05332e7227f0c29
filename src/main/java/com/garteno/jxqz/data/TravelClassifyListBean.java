/*
 * Parses the guide-category reply in one step through objectFromData, which fills status, data and
 * each article from the JSON text. Each article carries content_id, title and image, one field
 * more than the articles in TravelListBeanOne.
 */
package com.garteno.jxqz.data;

import com.google.gson.Gson;

import java.util.List;

/**
 * 旅游攻略分类页的文章列表。
 */
public class TravelClassifyListBean {

    private int status;
    private DataBean data;

    /**
     * Creates a new Gson on every call and returns what Gson.fromJson gives. That is null for a
     * null or empty string, and a JsonSyntaxException is thrown when the text is not valid JSON
     * for this shape.
     */
    public static TravelClassifyListBean objectFromData(String str) {
        return new Gson().fromJson(str, TravelClassifyListBean.class);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

            private String content_id;
            private String title;
            private String image;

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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
