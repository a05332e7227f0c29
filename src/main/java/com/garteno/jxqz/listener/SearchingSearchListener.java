/*
 * Re-runs the search in SearchResultActivity on click, passing "1" as the first argument together
 * with the stored keyword and type plus the app-wide current longitude and latitude.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.activity.SearchResultActivity;
import com.garteno.jxqz.base.JxqzApplication;

public class SearchingSearchListener implements View.OnClickListener{
    private SearchResultActivity searchResultActivity;
    private String content;
    private String type;
    public SearchingSearchListener(SearchResultActivity searchResultActivity, String content, String type) {
        this.searchResultActivity = searchResultActivity;
        this.content = content;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // A null keyword is sent as an empty string; the coordinates are turned into strings by
        // concatenation with "".
        if(content==null){
            searchResultActivity.requestNet("1", "", type, ""+ JxqzApplication.my_lng,""+ JxqzApplication.my_lat);
        }else{
            searchResultActivity.requestNet("1", content, type, ""+ JxqzApplication.my_lng,""+ JxqzApplication.my_lat);
        }
    }
}
