/*
 * Binds lottery draw records to list rows, and the draw category id picks the result text and the
 * received badge. Category 1 is a prize whose receive status "0" or "1" selects the badge image;
 * status "0" also reveals a description and a phone link. Category 2 is a no-win, 3 is a coupon
 * built from threshold and discount, and 4 and 5 show the count plus the category name. Tapping
 * the phone view dials customer service through ACTION_CALL, but only if CALL_PHONE has already
 * been granted.
 */
package com.garteno.jxqz.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.LotteryHistoryData;

import java.util.List;

public class LotteryHistoryAdapter extends CommonAdapter<LotteryHistoryData> {

    /**
     * Kept so the click listener can check the call permission and start the dialer.
     */
    public Context context;

    public LotteryHistoryAdapter(Context context, List<LotteryHistoryData> list, int layoutResId) {
        super(context, list, layoutResId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final LotteryHistoryData data) {

        ImageView isReceived = (ImageView) holder.getView(R.id.is_received);

        // Rows are reused, so the description and phone views are hidden first; only the
        // unreceived category-1 branch shows them again.
        holder.getView(R.id.tv_des).setVisibility(View.GONE);
        holder.getView(R.id.tv_phone).setVisibility(View.GONE);

        // The id string is parsed to int for each comparison. A null id skips every branch, so the
        // result text and badge keep what the reused view last had.
        if (data.getDraw_category_id() != null && Integer.parseInt(data.getDraw_category_id()) == 1) {
            // Receive status values other than "0" and "1" leave the badge untouched.
            switch (data.getIs_receive()) {
                case "0":
                    isReceived.setVisibility(View.VISIBLE);
                    isReceived.setImageResource(R.drawable.un_received);
                    holder.getView(R.id.tv_des).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_phone).setVisibility(View.VISIBLE);
                    break;
                case "1":
                    isReceived.setVisibility(View.VISIBLE);
                    isReceived.setImageResource(R.drawable.is_received);
                    break;
            }
            holder.setText(R.id.item_fragment_get_integral_event_TextView, "抽中 " + data.getDraw_content_name());
        } else if (data.getDraw_category_id() != null && Integer.parseInt(data.getDraw_category_id()) == 2) {
            isReceived.setVisibility(View.GONE);
            holder.setText(R.id.item_fragment_get_integral_event_TextView, "谢谢参与");
        }else if (data.getDraw_category_id() != null && Integer.parseInt(data.getDraw_category_id()) == 3) {
            isReceived.setVisibility(View.GONE);
            // The coupon text gives the spend threshold first and then the discount; e.g. max_use
            // 100 and a draw price of 10 give "抽中 满100元减10元优惠券".
            holder.setText(R.id.item_fragment_get_integral_event_TextView, "抽中 满" + data.getMax_use()+"元"+"减" + data.getDraw_pirce() + "元优惠券");
        } else if (data.getDraw_category_id() != null && Integer.parseInt(data.getDraw_category_id()) == 4) {
            isReceived.setVisibility(View.GONE);
            holder.setText(R.id.item_fragment_get_integral_event_TextView, "抽中 " + data.getDraw_num() + data.getDraw_category_name());
        }else if (data.getDraw_category_id() != null && Integer.parseInt(data.getDraw_category_id()) == 5) {
            isReceived.setVisibility(View.GONE);
            holder.setText(R.id.item_fragment_get_integral_event_TextView, "抽中 " + data.getDraw_num() + data.getDraw_category_name());
        }

        holder.setText(R.id.item_fragment_get_integral_time_TextView, data.getCtime());



        // A listener is set on every bind, even though the phone view is visible only for
        // unreceived prizes.
        holder.getView(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拨打客服电话
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:95105951"));
                // Without CALL_PHONE granted the tap simply returns; no permission request is made
                // here.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intent);
            }
        });

    }
}
