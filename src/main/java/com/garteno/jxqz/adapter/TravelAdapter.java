/*
 * Feeds a ListView with article entries, each shown as a title and an image from
 * item_travel_strategy. getView reuses recycled rows through a ViewHolder stored in the view's
 * tag. Both the row container and the image open TravelInformationActivity with the article's
 * content_id.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.TravelInformationActivity;
import com.garteno.jxqz.data.TravelClassifyListBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

public class TravelAdapter extends BaseAdapter {

    private List<TravelClassifyListBean.DataBean.ArticleListBean> articleListBeen;
    private Context context;
    Intent intent;
    private String TAG = "zpj";

    public TravelAdapter(List<TravelClassifyListBean.DataBean.ArticleListBean> articleListBeen, Context context) {
        this.articleListBeen = articleListBeen;
        this.context = context;
        // One Intent is built here and shared by every click. putExtra overwrites the same
        // content_id key each time, so the started activity gets the id of the item just tapped.
        intent = new Intent(context, TravelInformationActivity.class);
    }

    @Override
    public int getCount() {
        return articleListBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return articleListBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse. A new row is inflated and its three
        // views are cached in a ViewHolder tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_strategy, null);
            holder.ivTravel = (ImageView) convertView.findViewById(R.id.iv_item_travel_strategy);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_travel_strategy);
            holder.llTravel = (LinearLayout) convertView.findViewById(R.id.ll_travel_strategy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(articleListBeen.get(position).getTitle());
        // Image loading failures are printed and swallowed, so the title still shows.
        try {
            ImageLoader.displayImage(articleListBeen.get(position).getImage(), holder.ivTravel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are set again on every bind, so a recycled row uses the position it now shows
        // rather than the one it was created for.
        holder.llTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("content_id", articleListBeen.get(position).getContent_id());
                context.startActivity(intent);
            }
        });

        holder.ivTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("content_id", articleListBeen.get(position).getContent_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tvTitle;
        private ImageView ivTravel;
        private LinearLayout llTravel;
    }
}
