/*
 * Displays message lists whose row layout and bound fields depend on the type string given at
 * construction. getItemViewType returns one of three layout ids for that type. fillMessageItem
 * follows the same switch: "3" binds activity rows, "4" friend rows, and anything else plain
 * messages. In every branch the main text turns content2 grey when the message has been watched
 * ("1") and black otherwise.
 */
package com.garteno.jxqz.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.MessagesBean;
import com.garteno.jxqz.utils.ImageLoader;

public class MessagesAdapter extends BGARecyclerViewAdapter<MessagesBean.ListBean> {

    /**
     * Read by both getItemViewType and fillMessageItem; the two switches must stay in step,
     * because each binding branch writes to views of its matching layout.
     */
    private String type;

    public MessagesAdapter(RecyclerView recyclerView, String type) {
        super(recyclerView);
        this.type = type;

    }



    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Clicks on these three child views go to the adapter's item-child click listener.
        helper.setItemChildClickListener(R.id.without);
        helper.setItemChildClickListener(R.id.tv_message_list_content);
        helper.setItemChildClickListener(R.id.tv_message_list_time);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MessagesBean.ListBean bean) {
        fillMessageItem(helper, position, bean);
    }

    protected void fillMessageItem(BGAViewHolderHelper helper, int position, MessagesBean.ListBean item) {
        // Both views are looked up on every bind; only tvTitle is recoloured for type "3", and
        // only tvContent for the other types.
        TextView tvContent = helper.getTextView(R.id.tv_message_list_content);
        TextView tvTitle = helper.getTextView(R.id.tv_message_activity_title);
           switch (type){
               case "3":
                   // The colour is set in both cases on every bind, so a recycled row never keeps
                   // the previous message's colour.
                   if ("1".equals(item.getIs_watched())) {
                       tvTitle.setTextColor(mContext.getResources().getColor(R.color.content2));
                   } else {
                       tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                   }
                   helper.setText(R.id.tv_message_activity_title, item.getTitle());
                   ImageLoader.displayImage(item.getImage_default(), helper.getImageView(R.id.iv_message_activity));
                   helper.setText(R.id.tv_message_activity_time, item.getCtime());
                   break;
               case "4":
                   if ("1".equals(item.getIs_watched())) {
                       tvContent.setTextColor(mContext.getResources().getColor(R.color.content2));
                   } else {
                       tvContent.setTextColor(mContext.getResources().getColor(R.color.black));
                   }
                   helper.setText(R.id.tv_message_list_content, item.getNickname());
                   // Friend rows show only the nickname and avatar, with no time. The avatar gets
                   // the same extra argument 1 that the avatar loads in MumBabyFragmentAdapter
                   // pass.
                   ImageLoader.displayImage(item.getAvatar(), helper.getImageView(R.id.iv_list_message), 1);
                   break;
               // Any type other than "3" or "4" falls here and binds the message text, image and
               // time onto the list layout.
               default:
                   if ("1".equals(item.getIs_watched())) {
                       tvContent.setTextColor(mContext.getResources().getColor(R.color.content2));
                   } else {
                       tvContent.setTextColor(mContext.getResources().getColor(R.color.black));
                   }
                   helper.setText(R.id.tv_message_list_content, item.getMessage());
                   ImageLoader.displayImage(item.getImage(), helper.getImageView(R.id.iv_list_message));
                   helper.setText(R.id.tv_message_list_time, item.getCtime());
                   break;
           }
    }


    @Override
    public int getItemViewType(int position) {
        // For example, type "4" yields adapter_message_friend for every position, so all rows in
        // one adapter share a single layout.
        switch (type){
            case "3":
                return R.layout.adapter_message_activity;
            case "4":
                return R.layout.adapter_message_friend;
            default:
                return R.layout.adapter_message_list;
        }
    }

}
