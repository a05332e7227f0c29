/*
 * Lists users found in a friend search, each row showing an avatar loaded through ImageLoader and
 * a nickname, with the row's child views cached in a holder kept as the view's tag. Tapping a row
 * opens OthersActivity with that user's id under the key friend_id.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.OthersActivity;
import com.garteno.jxqz.http.bean.SearchUserFriendBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * 各个人信息的适配器
 */
public class SeekFriendsActivityAdapter extends BaseAdapter {
    private Context context;
    private List<SearchUserFriendBean> searchUserFriendList;

    /**
     * The list is kept by reference, so later changes by the caller show once the adapter is
     * notified.
     */
    public SeekFriendsActivityAdapter(Context context, List<SearchUserFriendBean> searchUserFriendList) {
        this.context = context;
        this.searchUserFriendList = searchUserFriendList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still assume a non-null list for any
        // position reported.
        return searchUserFriendList == null ? 0 : searchUserFriendList.size();
    }

    @Override
    public Object getItem(int i) {
        return searchUserFriendList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * position is final so the anonymous click listener can capture it; a new listener replaces
     * the old one on every bind, so a recycled row opens the user now at its position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyFriendsHolder holder;
        if (null == convertView) {
            holder = new MyFriendsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seek_friends_person_information, null);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.item_seek_friends_person_information_relativeLayout);
            holder.photoImageView = (ImageView) convertView.findViewById(R.id.item_seek_friends_person_information_pic);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.item_seek_friends_person_information_text);
            convertView.setTag(holder);
        } else {
            holder = (MyFriendsHolder) convertView.getTag();
        }
        // Only a non-null item is bound; for a null item the row keeps whatever a recycled view
        // last showed.
        if (searchUserFriendList.get(position) != null && !searchUserFriendList.get(position).equals("")) {
            // A null or empty avatar or nickname clears that view.
            if (searchUserFriendList.get(position).getAvatar() != null && !searchUserFriendList.get(position).getAvatar().equals("")) {
                ImageLoader.displayImage(searchUserFriendList.get(position).getAvatar(), holder.photoImageView);
            } else {
                holder.photoImageView.setImageDrawable(null);
            }
            if (searchUserFriendList.get(position).getNickname() != null && !searchUserFriendList.get(position).getNickname().equals("")) {
                holder.nameTextView.setText(searchUserFriendList.get(position).getNickname());
            } else {
                holder.nameTextView.setText("");
            }

        }
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OthersActivity.class);
                // The id is read when the row is clicked, from the item the list holds at this
                // position then.
                intent.putExtra("friend_id",searchUserFriendList.get(position).getUserid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Fields are set once when the row is inflated and reused by every later bind of that view.
     */
    class MyFriendsHolder {
        public ImageView photoImageView;
        public TextView nameTextView;
        public RelativeLayout relativeLayout;
    }
}
