/*
 * Feeds a RecyclerView of lottery prize cells arranged around one start button. The constructor
 * pads the list so that position 4 holds the start cell, and getItemViewType marks that position
 * as the main type, while onCreateViewHolder inflates a square cell for either type. The holder
 * for position 4 attaches the supplied click listener to the start image and shows a colored or
 * gray image depending on num. Every other position is bound from its prize entry: its selected
 * flag picks the background, and its category id picks the icon and label.
 */
package com.garteno.jxqz.activity.lottery;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.LotteryListData;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

public class LotteriesAdapter extends RecyclerView.Adapter<LotteriesAdapter.ViewHolder>{
    private List<LotteryListData.DrawListBean> drawListBeans;
    private static final int TYPE_MAIN = 0;
    private static final int TYPE = 1;
    private View.OnClickListener onClickListener;
    private int num;//1 可抽，0 不可抽
    public LotteriesAdapter(int num,List<LotteryListData.DrawListBean> drawListBeans,View.OnClickListener onClickListener){
        this.num = num;
        // Inserting at index 4 changes the caller's list and needs at least four entries, since
        // add throws otherwise. The copy of entry 0 only pads position 4 so that list indices
        // match adapter positions, and it is never bound. For example, eight prizes become nine
        // items, with the former items 4–7 moved to positions 5–8.
        drawListBeans.add(4,drawListBeans.get(0));
        this.drawListBeans = drawListBeans;
        this.onClickListener = onClickListener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
       int w =  viewGroup.getWidth();
       View v;
        if (i == TYPE_MAIN) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_lottery, viewGroup,false);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // Cells are squares two-sevenths of the parent's width, so a 1050 px wide parent gives
            // 300 x 300 cells; integer division drops any remainder.
            lp.width = lp.height = w*2/7;
            v.setLayoutParams(lp);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_lottery_type, viewGroup,false);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = lp.height = w*2/7;
            v.setLayoutParams(lp);
        }
        return new ViewHolder(v,i,num,onClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Position 4 is the start cell. Its image and click listener are set once in the
        // ViewHolder constructor, so nothing is rebound here.
        if (i == 4) {//大转盘
        } else {
            LotteryListData.DrawListBean drawListBean = drawListBeans.get(i);
            if(drawListBean.isSelected()){
                viewHolder.itemView.setBackground(viewHolder.itemView.getContext().getResources().getDrawable(R.drawable.bg_zhong));
            }else{
                viewHolder.itemView.setBackground(viewHolder.itemView.getContext().getResources().getDrawable(R.drawable.bg_meizhong));
            }
            // Each category sets both the icon and the label. An id outside "1" to "5" leaves the
            // holder's image and text as they were from any earlier binding.
            switch (drawListBean.getDraw_category_id()) {
                case "1":
                    ImageLoader.displayImage(drawListBean.getImage(), viewHolder.typeImage);
                    viewHolder.tvName.setText(drawListBean.getDraw_content_name());
                    viewHolder.tvName.setTextColor(Color.parseColor("#222222"));
                    break;
                case "2":
                    ImageLoader.displayImage(R.drawable.pic_draw, viewHolder.typeImage);
                    viewHolder.tvName.setText(drawListBean.getDraw_content_name());
                    viewHolder.tvName.setTextColor(Color.parseColor("#222222"));
                    break;
                case "3":
                    ImageLoader.displayImage(R.drawable.pic_quan, viewHolder.typeImage);
                    // The coupon label gives the minimum spend and then the discount, and an empty
                    // price is shown as 0: max_use 50 with price "" gives 满50元减0元.
                    viewHolder.tvName.setText("满" + drawListBean.getMax_use() + "元减" + (TextUtils.isEmpty(drawListBean.getDraw_pirce())?"0":drawListBean.getDraw_pirce()) + "元");
                    viewHolder.tvName.setTextColor(Color.parseColor("#222222"));
                    break;
                case "4":
                    ImageLoader.displayImage(R.drawable.pic_dou, viewHolder.typeImage);
                    viewHolder.tvName.setText(drawListBean.getDraw_num() + drawListBean.getDraw_content_name());
                    viewHolder.tvName.setTextColor(Color.parseColor("#222222"));
                    break;
                case "5":
                    ImageLoader.displayImage(R.drawable.pic_score, viewHolder.typeImage);
                    // Unlike category 4, the count is joined to the category name rather than the
                    // content name, and it is drawn in red.
                    viewHolder.tvName.setText(drawListBean.getDraw_num() + drawListBean.getDraw_category_name());
                    viewHolder.tvName.setTextColor(Color.parseColor("#ff0000"));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return drawListBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 4) {
            return TYPE_MAIN;
        } else {
            return TYPE;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        ImageView typeImage,mainImage;
        public ViewHolder(@NonNull View itemView,int i,int num,View.OnClickListener onClickListener) {
            super(itemView);
            if (i == TYPE_MAIN) {
                mainImage = itemView.findViewById(R.id.adapter_lottery_main);
                mainImage.setOnClickListener(onClickListener);
                // num is read only when the holder is created, and any positive value, not just 1,
                // shows the active image.
                if(num > 0){
                    ImageLoader.displayImage(R.drawable.lottery_start, mainImage);
                }else{
                    ImageLoader.displayImage(R.drawable.lottery_start_gray, mainImage);
                }
            } else {
                typeImage = itemView.findViewById(R.id.iv_adapter_lottery_type);
                tvName = itemView.findViewById(R.id.tv_adapter_lottery_type);
            }
        }
    }
}
