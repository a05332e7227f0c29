/*
 * Opens the goods detail screen for a tapped list row, passing the content id of the bean at the
 * same position under the extra key "ID".
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.TenMoneyInfoBean;
import com.garteno.jxqz.module.good.NewGoodActivity;

import java.util.List;

public class TenDetailsListener implements AdapterView.OnItemClickListener {
    private BaseActivity baseActivity;
    private List<TenMoneyInfoBean> bean;

    public TenDetailsListener(BaseActivity baseActivity, List<TenMoneyInfoBean> bean) {
        this.baseActivity = baseActivity;

        this.bean = bean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(baseActivity, NewGoodActivity.class);
        // The position indexes bean directly, so the adapter must show these beans in the same
        // order with no header rows. A position past the end of the list throws.
        intent.putExtra("ID", bean.get(position).getContent_id());
        baseActivity.startActivity(intent);
    }
}
