/*
 * Lists the user's chat posts in a ListView. Each row shows title, body, comment count, time, up
 * to three attachment pictures and a delete button. Row views are cached in a ViewHolder stored as
 * the view tag, so a recycled row only has its contents rebound. The attachment count decides
 * whether the picture strip is shown and which of the three slots get images. The delete button
 * opens DeleteMycommentDialog, passing this adapter, the backing list, the row's to_id and its
 * position, so the dialog works on the same list the adapter draws from.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.dialog.DeleteMycommentDialog;
import com.garteno.jxqz.http.bean.MyCommentChatBean;
import com.garteno.jxqz.http.bean.MyCommentChatImageBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

public class MyCommentChatAdapter extends BaseAdapter {

    private Context context;
    private List<MyCommentChatBean> list;

    public MyCommentChatAdapter(Context context, List<MyCommentChatBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return list == null ?  0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the row slot rather than the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already holds its ViewHolder in the tag. Only a new row inflates
        // item_chat, looks up its nine views and stores the holder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat, null);
            //主题
            holder.titleTextView = (TextView) convertView.findViewById(R.id.item_other_invitation_title_textView);
            //内容
            holder.bodyTextView = (TextView) convertView.findViewById(R.id.item_other_invitation_content_textView);
            //评论量
            holder.commentTextView = (TextView) convertView.findViewById(R.id.item_other_invitation_comment_textView);
            //评论时间
            holder.dateTextView = (TextView) convertView.findViewById(R.id.item_other_invitation_date_textView);
            //附加图片1
            holder.firstPictureImageView = (ImageView) convertView.findViewById(R.id.item_other_invitation_first_upload_picture_imageView);
            //附加图片2
            holder.secondPictureImageView = (ImageView) convertView.findViewById(R.id.item_other_invitation_second_upload_picture_imageView);
            //附加图片3
            holder.thirdPictureImageView = (ImageView) convertView.findViewById(R.id.item_other_invitation_third_upload_picture_imageView);
            //删除按键
            holder.deleteImageView =(ImageView) convertView.findViewById(R.id.iv_chat_delete);
            //图片布局
            holder.picturesLayout = (LinearLayout) convertView.findViewById(R.id.item_other_invitation_upload_pictures_layout);

            convertView.setTag(holder);
        }

        holder.titleTextView.setText(list.get(position).getTitle());
        holder.bodyTextView.setText(list.get(position).getBody());
        holder.commentTextView.setText(list.get(position).getComment_count());
        holder.dateTextView.setText(list.get(position).getCtime());
        // With a null attachment list, the picture strip is hidden entirely.
        if (list.get(position).getAttachment_s() != null) {
            List<MyCommentChatImageBean> attachmentList = list.get(position).getAttachment_s();
            int imageCount = attachmentList.size();
            // Picks the slots from the count. For example, 2 attachments fill the first two slots
            // and clear the third, while 4 or 5 attachments show only the first three because
            // there are only three slots. Zero hides the strip, and so does any count not listed.
            switch (imageCount){
                //根据图片数量显示图片数量
                case 0:
                    holder.picturesLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.picturesLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(attachmentList.get(0).getImg_path(),holder.firstPictureImageView);
                    // The unused slots are cleared because a recycled row may still hold images
                    // from the item it showed before.
                    holder.secondPictureImageView.setImageDrawable(null);
                    holder.thirdPictureImageView.setImageDrawable(null);
                    break;
                case 2:
                    holder.picturesLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(attachmentList.get(0).getImg_path(),holder.firstPictureImageView);
                    ImageLoader.displayImage(attachmentList.get(1).getImg_path(),holder.secondPictureImageView);
                    holder.thirdPictureImageView.setImageDrawable(null);
                    break;
                // Cases 3, 4 and 5 behave the same way: all three slots get new images, so none
                // needs clearing.
                case 3:
                    holder.picturesLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(attachmentList.get(0).getImg_path(),holder.firstPictureImageView);
                    ImageLoader.displayImage(attachmentList.get(1).getImg_path(),holder.secondPictureImageView);
                    ImageLoader.displayImage(attachmentList.get(2).getImg_path(),holder.thirdPictureImageView);
                    break;
                case 4:
                    holder.picturesLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(attachmentList.get(0).getImg_path(),holder.firstPictureImageView);
                    ImageLoader.displayImage(attachmentList.get(1).getImg_path(),holder.secondPictureImageView);
                    ImageLoader.displayImage(attachmentList.get(2).getImg_path(),holder.thirdPictureImageView);
                    break;
                case 5:
                    holder.picturesLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(attachmentList.get(0).getImg_path(),holder.firstPictureImageView);
                    ImageLoader.displayImage(attachmentList.get(1).getImg_path(),holder.secondPictureImageView);
                    ImageLoader.displayImage(attachmentList.get(2).getImg_path(),holder.thirdPictureImageView);
                    break;
                default:
                    holder.picturesLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.picturesLayout.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so the dialog always gets the position and to_id
        // of the item this row now shows, not those of an earlier item.
        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DeleteMycommentDialog(context,MyCommentChatAdapter.this, list,list.get(position).getTo_id(),position).show();
            }
        });
        
        return convertView;
    }

    /**
     * Caches the row's text views, the three picture slots, the strip that contains them, and the
     * delete button.
     */
    class ViewHolder {
        TextView titleTextView;
        TextView bodyTextView;
        TextView commentTextView;
        TextView dateTextView;
        ImageView firstPictureImageView;
        ImageView secondPictureImageView;
        ImageView thirdPictureImageView;
        LinearLayout picturesLayout;
        ImageView deleteImageView;
    }
}
