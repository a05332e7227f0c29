/*
 * Binds `NewsBean` messages to `item_news` rows through the BGA recycler adapter, which calls
 * `fillData` for each row, and that call goes to `bindItem`. The `type` given to the constructor
 * fixes the row style for all rows: "1" friend rows with avatar, name and an unread hint, "2"
 * platform rows with text, "3" activity rows with title and time. Clicks on the delete view are
 * reported through the adapter's item-child click listener.
 */
package com.garteno.jxqz.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.NewsBean;
import com.garteno.jxqz.utils.ImageLoader;

/**
 * 消息适配器
 */
public class NewsAdapter extends BGARecyclerViewAdapter<NewsBean> {

    /**
     * Compared with `equals` on every bind, so it must not be null; values other than "1", "2" and
     * "3" fill nothing.
     */
    private String type;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, NewsBean model) {
        bindItem(helper, position, model);
    }

    public NewsAdapter(RecyclerView recyclerView, String type) {
        super(recyclerView, R.layout.item_news);
        this.type = type;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // Registered once per view holder, not per bind, so the delete view in every row reports
        // its clicks.
        helper.setItemChildClickListener(R.id.delete_all_msg_of_friend);
    }

    protected void bindItem(BGAViewHolderHelper helper, int position, NewsBean model) {

        if (type.equals("1")) {//好友
            // Each branch only ever sets its own section VISIBLE and never hides the other two.
            helper.getView(R.id.rl_friend).setVisibility(View.VISIBLE);

            // A null or empty avatar falls back to the bundled default head image instead of
            // loading.
            if (model.getAvatar() != null && !model.getAvatar().equals("")) {
                ImageLoader.displayImage(model.getAvatar(), helper.getImageView(R.id.item_news_head_imageView), 1);
            } else {
                helper.setImageResource(R.id.item_news_head_imageView, R.drawable.default_head);
            }

            if (model.getNickname() != null && !model.getNickname().equals("")) {
                helper.setText(R.id.item_news_name_textView, model.getNickname());
            } else {
                // Shows "#" when the nickname is null or empty.
                helper.setText(R.id.item_news_name_textView, "#");
            }

            // `getStatus()` must not be null; "0" hides the hint and any other value shows it.
            if (model.getStatus().equals("0")) {
                helper.getView(R.id.item_news_hint_imageView).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.item_news_hint_imageView).setVisibility(View.VISIBLE);
            }
        } else if (type.equals("2")) {//平台
            helper.getView(R.id.ll_platform).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_platform_name_textView, model.getText());
        } else if (type.equals("3")) {//活动
            helper.getView(R.id.ll_active).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_active_name_textView, model.getTitle());
            helper.setText(R.id.item_active_time_textView, model.getCtime());
        }
    }
}
