/*
 * Item-click listener for a goods list. Each tap shows a long toast with the tapped position and
 * the current size of moreGoodsList. It opens no screen and changes no data.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.StoreGoodsList;

import java.util.List;

public class GoodListViewListener implements AdapterView.OnItemClickListener {
    private BaseActivity activity;
    private List<StoreGoodsList> moreGoodsList;

    public GoodListViewListener(BaseActivity activity, List<StoreGoodsList> moreGoodsList) {
        this.activity = activity;
        this.moreGoodsList = moreGoodsList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size is read at click time, so it reflects any changes made to the shared list after
        // construction.
        Toast.makeText(activity, position + "   " + moreGoodsList.size(), Toast.LENGTH_LONG).show();
    }
}
