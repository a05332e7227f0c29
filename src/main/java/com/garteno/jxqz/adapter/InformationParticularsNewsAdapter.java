/*
 * Fills the related-articles list, one title per row, from a list of article beans. The first row
 * shows a header view above its title, and every row except the last shows a divider. Tapping a
 * title passes that article's content id to InformationParticularsNewsListener.
 */
package com.garteno.jxqz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.http.bean.AboutArticleBean;
import com.garteno.jxqz.listener.InformationParticularsNewsListener;

import java.util.List;

public class InformationParticularsNewsAdapter extends BaseAdapter {

    /**
     * Must not be null, because getCount and getView call it directly.
     */
    private List<AboutArticleBean> list;
    private InformationParticularsAllActivity context;

    public InformationParticularsNewsAdapter(List<AboutArticleBean> list,
                                             InformationParticularsAllActivity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsHolder holder = null;
        if (convertView == null) {
            holder = new NewsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_information_particulars_head_news,
                    parent, false);
            holder.layout = convertView.findViewById(R.id.item_activity_information_particulars_head_news_title);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_activity_information_particulars_head_news_one);
            holder.view = convertView.findViewById(R.id.item_activity_information_particulars_head_news_view);
            convertView.setTag(holder);
        } else {
            holder = (NewsHolder) convertView.getTag();
        }
        //使用第一个item作为头
        if (position == 0) {
            // Only position 0 shows the header. Recycled rows are hidden explicitly, so a row
            // reused from position 0 does not carry its header down the list.
            holder.layout.setVisibility(View.VISIBLE);
        } else {
            holder.layout.setVisibility(View.GONE);
        }
        holder.titleText.setText(list.get(position).getTitle());
        holder.titleText.setOnClickListener(new InformationParticularsNewsListener(context, list.get(position).getContent_id()));
        // The last row hides its divider. For example, with 3 articles, positions 0 and 1 show it
        // and position 2 does not.
        if (position + 1 == list.size()) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class NewsHolder {
        TextView titleText;
        View layout;
        View view;
    }
}
