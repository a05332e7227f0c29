/*
 * Opens NewGoodActivity for a tapped item in a list or grid of second-level commodity categories,
 * passing that item's content id as the "ID" extra.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.module.good.NewGoodActivity;

import java.util.List;

public class ProductDetailsListener implements AdapterView.OnItemClickListener{
    private List<CommodityClassifySecondBean> commodityClassifySecondBean;
    private BaseActivity baseActivity;

    public ProductDetailsListener(BaseActivity baseActivity, List<CommodityClassifySecondBean> commodityClassifySecondBean) {
        this.baseActivity = baseActivity;
        this.commodityClassifySecondBean = commodityClassifySecondBean;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(baseActivity, NewGoodActivity.class);
        // The click position indexes straight into the list given at construction, so that list
        // must keep the same order and size as the adapter's rows or the wrong item, or an
        // IndexOutOfBoundsException, results.
        intent.putExtra("ID",commodityClassifySecondBean.get(i).getContent_id());
        baseActivity.startActivity(intent);
    }
}
