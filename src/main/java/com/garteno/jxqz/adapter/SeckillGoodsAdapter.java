/*
 * Shows flash-sale goods in a list: each row is inflated once, its child views cached in a
 * ViewHolder tag, then filled from the item at its position with image, corner mark, name, sale
 * and market prices, a reduction label, a sold-ratio progress bar and a status button. Tapping the
 * row opens NewGoodActivity with the goods, activity and rule ids, while tapping the follow icon,
 * for a logged-in user, posts a follow request through DataManager. When that request succeeds,
 * requestAttention flips the item's is_attention flag between 1 and 0, swaps the icon and
 * refreshes the list. onDestory drops the context and clears the list, after which the adapter
 * reports zero rows.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.SecKillGoodsBean;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 秒杀商品列表的适配器
 */
public class SeckillGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<SecKillGoodsBean.DataBean.ListBean> list;//所有商品的list
    private double money;


    /**
     * The list is held by reference, and requestAttention writes the follow flag back into its
     * items.
     */
    public SeckillGoodsAdapter(Context context, List<SecKillGoodsBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; the other methods assume a non-null list for any position
        // this count reports.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when the list changes.
        return position;
    }

    /**
     * Child views are looked up only when no recycled view is given; every call then rebinds all
     * fields and reattaches both click listeners for this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seckill, null);
            //布局
            holder.seckillLayout = convertView.findViewById(R.id.rl_seckill);
            //图片
            holder.goodImageView = (ImageView) convertView.findViewById(R.id.skill_good_imageView);
            //主题
            holder.themeTextView = (TextView) convertView.findViewById(R.id.kill_good_theme_textView);
            //价格
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.bigMoneyTextView = convertView.findViewById(R.id.tv_big_money);
            holder.tv_type = convertView.findViewById(R.id.tv_type);
            holder.tv_number = convertView.findViewById(R.id.tv_number);
            holder.pb_progressbar = convertView.findViewById(R.id.pb_progressbar);
            //立减
            holder.reduceLabelTextView = (TextView) convertView.findViewById(R.id.tv_rongxinlijian);
            //角标
            holder.cornerMarkImageView = (ImageView) convertView.findViewById(R.id.iv_corner_mark);
            holder.tv_reduce = convertView.findViewById(R.id.tv_reduce);
            //关注
            holder.attentionImageView = (ImageView) convertView.findViewById(R.id.iv_attention);
            convertView.setTag(holder);
        }

        // Any exception while binding is logged, and the remaining fields of this row are skipped.
        // A null cover image hides the corner mark, and a non-numeric sale ratio shows 0%.
        try {
            //获取的图片赋值
            ImageLoader.displayImage(list.get(position).getImage_default(), holder.goodImageView);
            //显示角标,没有角标节省资源，不加载角标
            if (list.get(position).getVgoods_coverimg() != null && !list.get(position).getVgoods_coverimg().equals("")) {
                // The corner mark is loaded only when a non-empty cover image exists, which saves
                // a load for goods that have none.
                ImageLoader.displayImage(list.get(position).getVgoods_coverimg(), holder.cornerMarkImageView);
                holder.cornerMarkImageView.setVisibility(View.VISIBLE);
            } else {
                holder.cornerMarkImageView.setVisibility(View.GONE);
            }
            //判断是否已经关注
            if (1 == list.get(position).getIs_attention()) {
                // Only the value 1 counts as followed; any other value shows the not-followed
                // icon.
                holder.attentionImageView.setImageResource(R.drawable.watched);
            } else {
                holder.attentionImageView.setImageResource(R.drawable.watch);
            }
            //关注
            ViewHolder finalHolder = holder;
            // finalHolder is an effectively final copy the lambda can capture. The listener is set
            // again on every bind, so it always carries this row's current position.
            holder.attentionImageView.setOnClickListener(view -> {
                // Without a login, no request is sent and only a toast is shown.
                if (User.isLogin()) {
                    requestAttention(finalHolder, position);
                } else {
                    ToastUtils.showToast("未登录不能增加关注");
                }
            });
            //主题
            holder.themeTextView.setText(list.get(position).getVgoods_name());
            //价格
            holder.tv_money.setText("¥" + list.get(position).getPrice_sale());
            holder.bigMoneyTextView.setText("¥" + list.get(position).getPrice_market());
            // The market price is struck through by setting the view's paint flags to
            // STRIKE_THRU_TEXT_FLAG.
            holder.bigMoneyTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //融信立减
            if ("0".equals(list.get(position).getReduce_or())) {
                // Only the exact string "0" hides both reduction views, and INVISIBLE keeps their
                // space; any other value, null included, shows them with the reduction amount in
                // the label.
                holder.reduceLabelTextView.setVisibility(View.INVISIBLE);
                holder.tv_reduce.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_reduce.setVisibility(View.VISIBLE);
                holder.reduceLabelTextView.setVisibility(View.VISIBLE);
                holder.reduceLabelTextView.setText("融信立减" + list.get(position).getReduce_amount() + "元");
            }
            // The sale ratio is read as a fraction and scaled to a percent: 0.356 becomes 35.6,
            // and intValue truncates it to 35, which drives both the progress value and the "35%"
            // text.
            double a = 0;
            try {
                a = Double.valueOf(list.get(position).getSale_ratio());
            } catch (Exception e) {
                e.printStackTrace();
            }
            a=(a*100);
            //进度条
            Integer b = Double.valueOf(a).intValue();
            holder.pb_progressbar.setProgress(b);
            holder.tv_number.setText(b + "%");
            // When the app-wide JxqzApplication.isAct flag is set, the progress bar is hidden.
            if(JxqzApplication.isAct){
                holder.pb_progressbar.setVisibility(View.GONE);
            }

            //按钮状态显示：1马上抢 2未开始 3已结束 4已抢光 9商品异常
            int sale_status = list.get(position).getSale_status();
            // Status codes map to button text and background: only 1 uses bg_hong_qiang, while 2,
            // 3, 4 and 9 use bg_hui_qiang; any other code leaves the recycled view's previous text
            // and background in place.
            switch (sale_status) {
                case 1:
                    holder.tv_type.setText("马上抢");
                    holder.tv_type.setBackgroundResource(R.drawable.bg_hong_qiang);
                    break;
                case 2:
                    holder.tv_type.setText("未开始");
                    holder.tv_type.setBackgroundResource(R.drawable.bg_hui_qiang);
                    break;
                case 3:
                    holder.tv_type.setText("已结束");
                    holder.tv_type.setBackgroundResource(R.drawable.bg_hui_qiang);
                    break;
                case 4:
                    holder.tv_type.setText("已抢光");
                    holder.tv_type.setBackgroundResource(R.drawable.bg_hui_qiang);
                    break;
                case 9:
                    holder.tv_type.setText("商品异常");
                    holder.tv_type.setBackgroundResource(R.drawable.bg_hui_qiang);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //整条Item条目的点击监听
        holder.seckillLayout.setOnClickListener(view -> {
            // The row click is bound outside the try block, so it is set even when binding threw;
            // it reads the item's ids at click time, from whatever the list holds at that position
            // then.
            Intent intent = new Intent(context, NewGoodActivity.class);
            intent.putExtra("v_good_id", list.get(position).getVgoods_id());
            intent.putExtra("act_id", list.get(position).getActv_id());
            intent.putExtra("rule_id", list.get(position).getRule_id());
            intent.putExtra("进入渠道", "秒杀");
            context.startActivity(intent);
        });
        return convertView;
    }

    /**
     * Sends the same request whether the user is following or unfollowing, with the item's
     * activity, rule and goods ids; the direction is decided only after success, from the item's
     * current flag.
     */
    private void requestAttention(ViewHolder holder, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("app", "SecKill");
        map.put("class", "VgoodsAttention");
        map.put("actv_id", list.get(position).getActv_id());
        map.put("rule_id", list.get(position).getRule_id());
        map.put("vgoods_id", list.get(position).getVgoods_id());
        // onNext receives the response string but does not inspect it, so any successful response
        // toggles the flag.
        DataManager.getDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // A flag other than 1 becomes followed: the icon changes, the flag is set to 1,
                // the list refreshes and an analytics event carrying the goods name is tracked
                // through ZhugeSDK.
                if (1 != list.get(position).getIs_attention()) {
                    holder.attentionImageView.setImageResource(R.drawable.watched);
                    list.get(position).setIs_attention(1);
                    notifyDataSetChanged();
                    ToastUtils.showToast("关注成功");
                    // A failure while building or sending the analytics event is only logged and
                    // does not undo the follow.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("名称", list.get(position).getVgoods_name());
                        ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "秒杀想买",object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The followed case switches back to the not-followed icon and sets the flag
                    // to 0.
                    holder.attentionImageView.setImageResource(R.drawable.watch);
                    ToastUtils.showToast("取消关注");
                    notifyDataSetChanged();
                    list.get(position).setIs_attention(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the flag and the icon are left unchanged.
                ToastUtils.showToast("关注失败");
            }
        });
    }

    /**
     * Fields are package-private and set once when the row is inflated.
     */
    class ViewHolder {
        //点击布局
        ConstraintLayout seckillLayout;
        //图片
        ImageView goodImageView;
        //主题
        TextView themeTextView;
        //小价格
        TextView tv_money;
        //大价格
        TextView bigMoneyTextView;
        //按钮状态
        TextView tv_type;
        //百分之
        TextView tv_number;
        //进度条
        ProgressBar pb_progressbar;
        //立减标签
        TextView reduceLabelTextView;
        //融信立减
        TextView tv_reduce;
        //角标
        ImageView cornerMarkImageView;
        //关注
        ImageView attentionImageView;
    }

    /**
     * 销毁数据
     */
    public void onDestory() {
        // Because the list is the caller's own object, clearing it empties it for the caller too,
        // and getCount then returns 0.
        context = null;
        if (list != null) {
            list.clear();
        }
    }
}
