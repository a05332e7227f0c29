/*
 * Fills a ListView with evaluations of a commodity, one per bean: avatar thumbnail, nickname,
 * comment text, score text and star rating. getView reuses the holder cached in a recycled view's
 * tag, or inflates a new row and caches its views. clearData drops the context and empties the
 * list; getView cannot run after that, because it reads the context.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.Util;

import java.util.List;

public class CommodityInformationAdapter extends BaseAdapter {
    private Context context;

    private List<InformationParticularsAllCommentInformationBean> list;

    private ListView listView;

    private LayoutInflater inflater;

    public CommodityInformationAdapter(Context context, List<InformationParticularsAllCommentInformationBean> list, ListView listView) {
        this.context = context;
        this.list = list;
        this.listView = listView;
        // Created once here and reused for every row.
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public InformationParticularsAllCommentInformationBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderEvaluate holder;
        View rootView = convertView;
        if (convertView == null){
            holder = new HolderEvaluate();
            // Inflating against the parent without attaching keeps the layout attributes on the
            // row root, while the ListView does the adding.
            rootView = inflater.inflate(R.layout.item_activity_commodity_information_evaluate, parent, false);
            holder.avatarImageView = (ImageView)rootView.findViewById(R.id.item_friends_invitation_friend_head_imageView);
            holder.nameTextView = (TextView)rootView.findViewById(R.id.item_activity_commodity_information_name_textView);
            holder.userEvaluateTextView = (TextView)rootView.findViewById(R.id.item_activity_commodity_information_userEvaluate_textView);
            holder.evaluateTextView= (TextView)rootView.findViewById(R.id.item_activity_commodity_information_evaluate_textView);
            holder.ratingBar = (RatingBar)rootView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
            rootView.setTag(holder);
        }
        else{
            holder = (HolderEvaluate) rootView.getTag();
        }

        ImageLoader.displayThumbnailImage(list.get(position).getAvatar(), holder.avatarImageView, 1);
        holder.nameTextView.setText(Util.getNickName(list.get(position).getNickname()));
        holder.userEvaluateTextView.setText(list.get(position).getContent());
        // rank_base is used twice: as text followed by the R.string.minute text, and parsed for
        // the stars. A value of "4.5" gives that text and 4.5 stars.
        String evaluate = list.get(position).getRank_base() + context.getString(R.string.minute);
        holder.evaluateTextView.setText(evaluate);
        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so every row needs a numeric rank_base.
        holder.ratingBar.setRating(Float.parseFloat(list.get(position).getRank_base()));
        return rootView;
    }

    /** 清除data数据 */
    public void clearData(){
        // With context null, any later getView call fails at context.getString, so the adapter
        // must not be bound again after this.
        context = null;
        // This empties the caller's own list, since the constructor stored the reference it was
        // given.
        if (list != null && list.size() > 0){
            list.clear();
        }
    }

    class HolderEvaluate{

        ImageView avatarImageView;

        TextView nameTextView;

        TextView userEvaluateTextView;

        TextView evaluateTextView;

        RatingBar ratingBar;
    }

}
