/*
 * Fills each row of the user's post list through CommonAdapter's convert callback, finding views
 * by id through the shared ViewHolder. Each bind shows or hides the picture and sets the title,
 * the body and a line with the time and the comment count. It then attaches fresh click listeners,
 * which share the activity and the list of open swipe rows that the caller passed in. The delete
 * listener also gets the data list, the row position and the adapter itself, and the activity
 * receives the row's swipe status changes.
 */
package com.garteno.jxqz.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyInvitationActivity;
import com.garteno.jxqz.http.bean.MyInvitationImageBean;
import com.garteno.jxqz.http.bean.MyInvitationInformationBean;
import com.garteno.jxqz.listener.MyInvitationItemDeleteListener;
import com.garteno.jxqz.listener.MyInvitationItemListener;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.view.SwipeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own posts. Each row is a SwipeView: the post (first picture, title, text, time and
 * comment count) slides left to show a delete button. A tap opens the post unless a row is open,
 * in which case it only closes the open rows.
 */
public class MyInvitationAdapter extends CommonAdapter<MyInvitationInformationBean> {

    private final MyInvitationActivity activity;
    private final List<MyInvitationImageBean> pictureList;
    /**
     * Owned by the caller and shared with the listeners; the adapter only passes it on.
     */
    private final ArrayList<SwipeView> unClosedSwipeViews;

    public MyInvitationAdapter(MyInvitationActivity activity, List<MyInvitationInformationBean> list, int layoutId,
                               List<MyInvitationImageBean> pictureList, ArrayList<SwipeView> unClosedSwipeViews) {
        super(activity, list, layoutId);
        this.activity = activity;
        this.pictureList = pictureList;
        this.unClosedSwipeViews = unClosedSwipeViews;
    }

    @Override
    public void convert(ViewHolder helper, MyInvitationInformationBean bean) {
        ImageView pictureView = helper.getView(R.id.item_my_invitation_picture);
        ImageView delete = helper.getView(R.id.item_my_invitation_delete);
        // The holder's current position, which the delete listener receives together with the data
        // list.
        int position = helper.getPosition();
        List<MyInvitationImageBean> pictures = bean.getAttachment_s();
        // Only the first attachment is shown. A null or empty attachment list, or an empty first
        // path, hides the picture.
        String picture = pictures != null && !pictures.isEmpty() ? pictures.get(0).getImg_path() : null;
        // Visibility is set in both branches because a reused row may still be in the other state.
        if (TextUtils.isEmpty(picture)) {
            pictureView.setVisibility(View.GONE);
        } else {
            pictureView.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(picture, pictureView);
        }
        helper.setText(R.id.item_my_invitation_title, bean.getTitle());
        helper.setText(R.id.item_my_invitation_body, bean.getBody());
        helper.setText(R.id.item_my_invitation_info,
                bean.getCtime() + "    评论 " + (bean.getComment_count() == null ? "0" : bean.getComment_count()));
        // New listeners are made on each bind so that a reused row acts on its current bean, not
        // on the one it first showed.
        helper.getView(R.id.item_my_invitation_content).setOnClickListener(
                new MyInvitationItemListener(unClosedSwipeViews, activity, bean));
        delete.setOnClickListener(new MyInvitationItemDeleteListener(activity, mDatas, position, this,
                unClosedSwipeViews, delete, bean.getContent_id()));
        ((SwipeView) helper.getView(R.id.item_my_invitation_swipeView)).setOnSwipeStatusChangeListener(activity);
    }
}
