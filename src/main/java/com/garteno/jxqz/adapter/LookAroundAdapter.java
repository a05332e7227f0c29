/*
 * Fills each row of the nearby-people list from a RimPeopleBean in convert: avatar, nickname,
 * gender icon and distance.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.RimPeopleBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * 周边的人列表Adapter
 */

public class LookAroundAdapter extends CommonAdapter<RimPeopleBean> {

    /**
     * Passes context, list and row layout id straight to CommonAdapter and stores nothing itself.
     */
    public LookAroundAdapter(Context context, List<RimPeopleBean> listData, int layoutResId) {
        super(context, listData, layoutResId);
    }

    /**
     * 控件的赋值
     *
     * @param holder
     * @param data
     */
    @Override
    public void convert(ViewHolder holder, RimPeopleBean data) {
        //头像
        ImageView head = (ImageView) holder.getView(R.id.item_activity_look_around_head_RoundImageView);

        // A null or empty avatar URL skips the image loader and shows the bundled default head
        // instead.
        if (data.getAvatar() != null && !data.getAvatar().equals("")) {
            ImageLoader.displayImage(data.getAvatar(), head);
        } else {
            head.setImageResource(R.drawable.default_head);
        }
        //昵称
        holder.setText(R.id.item_activity_look_around_name_TextView, data.getNickname());
        //性别
        ImageView gender = (ImageView) holder.getView(R.id.item_activity_look_around_gender_ImageView);
        //1为男性
        if ("1".equals(data.getGender())){
            gender.setImageResource(R.drawable.icon_male);
        } else {
            // Any gender other than "1", null included, lands here and gets the female icon.
            gender.setImageResource(R.drawable.icon_female);
        }

        //距离 单位米
        TextView distance = (TextView)holder.getView(R.id.item_activity_look_around_distance_TextView);
        // Length is shown with a metre suffix, e.g. 350 shows "350 m".
        distance.setText(data.getLength()+" m");

    }

}
