/*
 * Opens the community post detail screen for a tapped list row, passing that post's content value
 * under "store_id".
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.CommunityDetailsActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyCommunityBean;

import java.util.List;

public class MyCommunityRecyclerViewListener implements RecyclerItemClickListener.OnItemClickListener {

    private BaseActivity baseActivity;
    private List<MyCommunityBean> list;

    public MyCommunityRecyclerViewListener(BaseActivity baseActivity, List<MyCommunityBean> list) {
        this.baseActivity = baseActivity;
        this.list = list;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Row 0 has no list entry and is ignored. Other rows map one lower, so tapping row 3 reads
        // list index 2.
        if (position != 0) {
            // 跳往说说详情
            Intent intent = new Intent(baseActivity, CommunityDetailsActivity.class);
            intent.putExtra("store_id", list.get(position-1).getContent());
            baseActivity.startActivity(intent);

        }
    }
}
