/*
 * Holds search-page data: suggested keywords as objects each wrapping one search_key, and the
 * search history as plain strings.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import java.util.List;

public class SearchGoodsBean {

    private List<KeywordsBean> keywords;
    private List<String> history_search;

    public List<KeywordsBean> getKeywords() {
        return keywords;
    }

    public List<String> getHistory_search() {
        return history_search;
    }

    public static class KeywordsBean {

        private String search_key;

        public String getSearch_key() {
            return search_key;
        }
    }
}
