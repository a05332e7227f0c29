/*
 * Fills one row of the vertical announcement marquee from an AncListData entry, writing a
 * congratulation label, the user's name, a reward line and an avatar into the row's views. It
 * reads the marquee's isStopScroll flag from TaskActivity and writes the reward unit and amount
 * into that activity's str and money fields, from which the reward text is built. Because those
 * fields outlive one call, an item whose amount is not parsed shows the amount left by the
 * previous item.
 */
package com.garteno.jxqz.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.AncListData;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.VerticalMarqueeLayout;

class ScrollAnnounceItemBuilder extends VerticalMarqueeLayout<AncListData>.OnItemBuilder {
    ScrollAnnounceItemBuilder(TaskActivity taskActivity, VerticalMarqueeLayout<AncListData> verticalMarqueeLayout) {
        // OnItemBuilder is an inner class of the marquee layout
        verticalMarqueeLayout.super();
        this.taskActivity = taskActivity;
    }

    private final TaskActivity taskActivity;

    @Override
    public void assemble(View view, AncListData data) {
        ImageView iv_img = view.findViewById(R.id.iv_img);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_gongxi = view.findViewById(R.id.tv_gongxi);
        TextView tv_des = view.findViewById(R.id.tv_des);

        // Rows are filled only while the marquee scrolls; once isStopScroll is set, the row's
        // views keep whatever they last showed.
        if (!taskActivity.verticalMarqueeLayout.isStopScroll) {
            tv_gongxi.setText("恭喜");
            if (!TextUtils.isEmpty(data.getNickname())) {
                tv_name.setText(data.getNickname());
            } else {
                // With no nickname, the shown name is derived from the phone number by
                // Util.getNickName.
                tv_name.setText(Util.getNickName(data.getPhone()));
            }
            // Award type "1" gives 积分, "2" gives 晋享豆, and any other value gives 优惠券;
            // getAward_type() must be non-null because equals is called on it.
            if (data.getAward_type().equals("1")) {
                taskActivity.str = "积分";
            } else if (data.getAward_type().equals("2")) {
                taskActivity.str = "晋享豆";
            } else {
                taskActivity.str = "优惠券";
            }
            // Only amounts containing a decimal point are parsed, and the int cast truncates, so
            // "12.80" shows as 12, while "12" leaves money unchanged.
            if(data.getRewards_money() != null && !TextUtils.isEmpty(data.getRewards_money()) && data.getRewards_money().contains(".")) {
                taskActivity.money = (int) Double.parseDouble(data.getRewards_money());
            }
            tv_des.setText("完成任务，获得" + taskActivity.money + taskActivity.str);

            // A non-empty avatar URL is loaded; otherwise the bundled default head image is shown.
            if (!TextUtils.isEmpty(data.getAvatar())&&!data.getAvatar().equals("") ){
                ImageLoader.displayImage((data.getAvatar()), iv_img, 1);
            }else {
                ImageLoader.displayImage((R.drawable.home_my_head), iv_img, 1);
            }
        }
    }
}
