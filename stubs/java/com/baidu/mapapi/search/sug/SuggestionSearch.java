// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.sug.SuggestionSearch: the suggestion search. The app only registers its listener and
// never asks for suggestions, so the stand-in just holds it.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }
}
