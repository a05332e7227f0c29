/*
 * RecyclerView adapter for news items that picks one of three layouts per item: video when type is
 * "2", three pictures when is_more_pic is "1", otherwise one picture. getItemViewType returns that
 * layout id as the view type, and fillInformationItem repeats the same test to fill the views of
 * that layout. Clicks on the child view with id adapter are reported to the host's child-click
 * listener.
 */
package com.garteno.jxqz.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.InformationBean;
import com.garteno.jxqz.utils.ImageLoader;

/**
 * 资讯列表(Bga)
 *
 */
public class BgaInformationAdapter extends BGARecyclerViewAdapter<InformationBean.DataBean.InfoBean> {
    /**
     * No fixed layout id is given here, so each row's layout comes from getItemViewType.
     */
    public BgaInformationAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.adapter);
    }

    @Override
    public int getItemViewType(int position) {
        // The video test comes first, so a video item with is_more_pic "1" still gets the video
        // layout.
        if (getItem(position).getType().equals("2")) {//视频
            return R.layout.item_information_video;
        } else if (getItem(position).getIs_more_pic().equals("1")) {//是否多图，1为三张图
            return R.layout.item_information_three_pic;
        } else {//一张图
            return R.layout.item_information_one_pic;
        }
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, InformationBean.DataBean.InfoBean item) {
        InformationBean.DataBean.InfoBean infoBean = item;

        fillInformationItem(helper, position, infoBean);
    }


    /**
     * 填充资讯
     */
    protected void fillInformationItem(BGAViewHolderHelper helper, int position, InformationBean.DataBean.InfoBean infoBean){
        // Any exception while binding, such as a null type or field, is caught and logged, and the
        // row is left partly filled instead of crashing the list.
        try {
            // This must check in the same order as getItemViewType, because each branch looks up
            // view ids that exist only in its own layout.
            if (getItem(position).getType().equals("2")) {//视频
                ImageView imageView = helper.getView(R.id.iv_video_pic);
                // The video cover goes through displayImage while the picture layouts use
                // displayThumbnailImage.
                ImageLoader.displayImage(infoBean.getImage(), imageView);
                // The video layout reuses the three-picture layout's text view ids.
                helper.setText(R.id.tv_three_pic_title, infoBean.getTitle());
                helper.setText(R.id.tv_comment_num, infoBean.getComment_count());
                helper.setText(R.id.tv_praise_num, infoBean.getAgree_count());
                helper.setText(R.id.tv_publish_time, infoBean.getCtime());
                helper.setText(R.id.tv_check_num, infoBean.getRev());
            } else if (getItem(position).getIs_more_pic().equals("1")) {
                //是否多图，1为三张图
                ImageView imageView1 = helper.getView(R.id.iv_three_pic_first);
                ImageLoader.displayThumbnailImage(infoBean.getImage(), imageView1);

                ImageView imageView2 = helper.getView(R.id.iv_three_pic_second);
                ImageLoader.displayThumbnailImage(infoBean.getImage_2(), imageView2);

                ImageView imageView3 = helper.getView(R.id.iv_three_pic_third);
                ImageLoader.displayThumbnailImage(infoBean.getImage_3(), imageView3);

                helper.setText(R.id.tv_three_pic_title, infoBean.getTitle());
                helper.setText(R.id.tv_comment_num, infoBean.getComment_count());
                helper.setText(R.id.tv_praise_num, infoBean.getAgree_count());
                helper.setText(R.id.tv_publish_time, infoBean.getCtime());
                helper.setText(R.id.tv_check_num, infoBean.getRev());
            } else {//一张图
                // The one-picture layout has its own ids and is the only one that shows a
                // subtitle.
                ImageView imageView = helper.getView(R.id.item_fragment_channel_information_imageView);
                ImageLoader.displayThumbnailImage(infoBean.getImage(), imageView);

                helper.setText(R.id.item_fragment_channel_information_theme_textView, infoBean.getTitle());
                helper.setText(R.id.item_fragment_channel_information_subtitle_textView, infoBean.getSubtitle());
                helper.setText(R.id.item_fragment_channel_information_comment_textView, infoBean.getComment_count());
                helper.setText(R.id.item_fragment_channel_information_praise_textView, infoBean.getAgree_count());
                helper.setText(R.id.item_fragment_channel_information_date_textView, infoBean.getCtime());
                helper.setText(R.id.item_fragment_channel_information_read_textView, infoBean.getRev());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
