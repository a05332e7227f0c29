/*
 * Shows grab-game goods in a ListView through BaseAdapter, one RobListCommandBean per row. getView
 * binds the picture, the name, the participation progress and the remaining count, then turns
 * show_status into a label. The picture and row listeners read that label back to choose between
 * the goods detail screen and the revealed-result screen. The label's own listener works out how
 * many more entries the user may make and opens RobCommandDialog with that number. Counts arrive
 * as strings and are parsed again on each bind and click.
 */
package com.garteno.jxqz.adapter.yyg;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yyg.AcLootingTreasureDetails;
import com.garteno.jxqz.activity.yyg.CommedityDetailActivity;
import com.garteno.jxqz.dialog.RobCommandDialog;
import com.garteno.jxqz.http.bean.RobListCommandBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * 夺宝饭团adapter
 */
public class YygLtAdapter extends BaseAdapter {

    /**
     * May be null. getCount then reports no rows.
     */
    private List<RobListCommandBean> list;
    private Context context;

    public YygLtAdapter(Context context, List<RobListCommandBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yyg_lt, null);

            viewHolder.itemLayout = convertView.findViewById(R.id.item_ll_view);

            viewHolder.itemPicture = convertView.findViewById(R.id.item_yyg_pic);

            viewHolder.pb_progressbar = convertView.findViewById(R.id.pb_progressbar);

            viewHolder.tv_item_remaining_count = convertView.findViewById(R.id.tv_item_remaining_count);

            viewHolder.tv_item_goods_name = convertView.findViewById(R.id.tv_item_goods_name);

            viewHolder.tv_item_participate_count = convertView.findViewById(R.id.tv_item_participate_count);

            viewHolder.participate = convertView.findViewById(R.id.tv_participate);

            convertView.setTag(viewHolder);
        }
          final  RobListCommandBean bean = list.get(position);
          // viewHolder is assigned in two branches, so it is not effectively final. The anonymous
          // listeners below capture this final copy instead.
          final ViewHolder holder = viewHolder;
            ImageLoader.displayImage(bean.getDefault_image(),holder.itemPicture);

            holder.tv_item_goods_name.setText(bean.getGoods_name());
            // Float division comes before scaling. For example, 30 joined of 120 gives 30/120*100
            // = 25, where integer division would give 0. A total of "0" yields Infinity or NaN,
            // which the int cast turns into Integer.MAX_VALUE or 0. Non-numeric counts throw
            // NumberFormatException.
            holder.pb_progressbar.setProgress((int)(Float.parseFloat(bean.getPartin_count())/Integer.parseInt(bean.getTotal_count())*100));
            holder.tv_item_participate_count.setText(bean.getPartin_count());
            // Remaining entries, for example 120 - 30 = 90, shown as text.
            holder.tv_item_remaining_count.setText((Integer.parseInt(bean.getTotal_count())-Integer.parseInt(bean.getPartin_count()))+"");
            //入口状态， 0:未开启 1:正常开启 2:未开始 3: 已揭晓 4：待揭晓
            String showStatus = "";

            // A status outside "0" to "4" leaves the label empty. No click branch below then
            // matches, and the label's toast shows blank text.
            switch (bean.getShow_status()){
                case "0":
                    showStatus = "抢宝关闭";
                    break;
                case "1":
                    showStatus = "立即参与";
                    break;
                case "2":
                    showStatus = "未开始";
                    break;
                case "3":
                    showStatus = "已揭晓";
                    break;
                case "4":
                    showStatus = "待揭晓";
                    break;
            }
            holder.participate.setText(showStatus);
            // Listeners are set again on every bind so they capture this position's bean. The
            // choice rests on the shown label, so "未开始", "待揭晓" and an empty label do nothing.
            viewHolder.itemPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.participate.getText().toString().equals("立即参与")) {
                        Intent intent = new Intent();
                        intent.setClass(context, CommedityDetailActivity.class);
                        intent.putExtra("goods_id", bean.getGoods_id());
                        intent.putExtra("period_count", "");
                        context.startActivity(intent);

                    }else if(holder.participate.getText().toString().equals("已揭晓")){
                        // A revealed round opens the result details instead of the goods details.
                        // In every branch period_count is passed as an empty string.
                        Intent intent = new Intent(context,AcLootingTreasureDetails.class);
                        intent.putExtra("goods_id",bean.getGoods_id());
                        intent.putExtra("period_count","");
                        context.startActivity(intent);
                    }else  if(holder.participate.getText().toString().equals("抢宝关闭")){

                        // A closed entry still opens the goods details, the same as an open one.
                        Intent intent = new Intent();
                        intent.setClass(context,CommedityDetailActivity.class);
                        intent.putExtra("goods_id",bean.getGoods_id());
                        intent.putExtra("period_count","");
                        context.startActivity(intent);
                    }



                }
            });

            // Uses the same label-based navigation as the picture, so a tap anywhere on the row
            // behaves alike.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(holder.participate.getText().toString().equals("立即参与")) {
                        Intent intent = new Intent();
                        intent.setClass(context, CommedityDetailActivity.class);
                        intent.putExtra("goods_id", bean.getGoods_id());
                        intent.putExtra("period_count", "");
                        context.startActivity(intent);

                    }else if(holder.participate.getText().toString().equals("已揭晓")){
                        Intent intent = new Intent(context,AcLootingTreasureDetails.class);
                        intent.putExtra("goods_id",bean.getGoods_id());
                        intent.putExtra("period_count","");
                        context.startActivity(intent);
                    }else  if(holder.participate.getText().toString().equals("抢宝关闭")){

                        Intent intent = new Intent();
                        intent.setClass(context,CommedityDetailActivity.class);
                        intent.putExtra("goods_id",bean.getGoods_id());
                        intent.putExtra("period_count","");
                        context.startActivity(intent);
                    }

                }
            });

            viewHolder.participate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an open round ("1") computes an allowance. Every other status just
                    // toasts its label.
                    if(bean.getShow_status().equals("1")){

                        // The per-user cap is total times partin_ratio, truncated, minus the
                        // user's own entries. For example, total 100, ratio 0.1 and 3 own entries
                        // give 10 - 3 = 7.
                        int partin = (int) (Integer.parseInt(bean.getTotal_count())*Float.parseFloat(bean.getPartin_ratio()))- Integer.parseInt(bean.getMy_partin_count());
                        int re =  Integer.parseInt(bean.getTotal_count())- Integer.parseInt(bean.getPartin_count());
                        // Capped at the entries still left in the round. For example, 100 total
                        // with 95 taken leaves 5, so 7 becomes 5.
                        if(partin>re){
                            partin  = re;
                        }

                        // An allowance of zero or below only shows that count in a toast and opens
                        // no dialog.
                        if(partin < 1){
                            Toast.makeText(context,"您本期还可以参与"+partin+"次",Toast.LENGTH_LONG).show();
                        }else{
                            // The allowance is passed as a string, together with the goods
                            // picture, id, name and period.
                            new RobCommandDialog(context,bean.getDefault_image(),bean.getGoods_id(),bean.getGoods_name(),bean.getPeriod_count(),partin+"").show();
                        }
                    }else{

                        Toast.makeText(context,holder.participate.getText().toString(),Toast.LENGTH_LONG).show();
                    }


                }
            });
        return convertView;
    }

    /**
     * Swaps only the reference. Rows change after notifyDataSetChanged.
     */
    public void setData(List<RobListCommandBean> list) {
        this.list = list;
    }

    /**
     * The cached child views of one row, stored as its tag when the row is inflated.
     */
    class ViewHolder {

        RelativeLayout itemLayout;
        ImageView itemPicture;
        ProgressBar pb_progressbar;
        TextView  tv_item_remaining_count,tv_item_goods_name,tv_item_participate_count,participate;

    }
}
