/*
 * Lists one person's grab records in a ListView through BaseAdapter. Each row reuses a ViewHolder
 * stored as its tag. getView fills the level badge, time, period and goods name, description and
 * image grid from the record at that position. The avatar and masked phone always come from the
 * single userInfo bean given to the constructor. setData only swaps the list reference, and rows
 * change once notifyDataSetChanged is called.
 */
package com.garteno.jxqz.adapter.yyg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.GrabListBean;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.view.MyGridView;

import java.util.List;

public class HisOrderListAdapter extends BaseAdapter {

    private List<GrabListBean> list;
    private Context context;

    /**
     * One bean whose avatar and phone appear on every row, unlike the per-row records in list.
     */
    private GrabListBean userInfo;
    public HisOrderListAdapter(Context context, List<GrabListBean> list,GrabListBean userInfo) {
        this.context = context;
        this.list = list;
        this.userInfo = userInfo;

    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView asks getView for none.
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
        // A recycled row already carries its ViewHolder as a tag from the branch below, so the
        // view lookups run once per inflated row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout root's own layout_ attributes are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yyg_order, null);

            viewHolder.headLayout = convertView.findViewById(R.id.item_rl_head);

            viewHolder.bodyLayout  = convertView.findViewById(R.id.item_rl_body);

            viewHolder.rv_photo_pic = convertView.findViewById(R.id.rv_photo_pic);

            viewHolder.winFlag = convertView.findViewById(R.id.iv_win_flag);

            viewHolder.orderPhone = convertView.findViewById(R.id.tv_order_phone);

            viewHolder.tv_order_time = convertView.findViewById(R.id.tv_order_time);

            viewHolder.tv_goods_name = convertView.findViewById(R.id.tv_goods_name);

            viewHolder.orderDesc = convertView.findViewById(R.id.tv_order_des);

            viewHolder.gridView = convertView.findViewById(R.id.gv_list);

            convertView.setTag(viewHolder);
        }
        final GrabListBean bean  = list.get(position);

        // Levels "1" to "7" each pick a badge. Any other level keeps the badge of the recycled
        // row, and a null level throws NullPointerException.
        switch (bean.getUser_level()){
            case "1":
                viewHolder.winFlag.setImageResource(R.drawable.vip_icon_one);
                break;
            case "2":
                viewHolder.winFlag.setImageResource(R.drawable.vip_icon_two);
                break;
            case "3":
                viewHolder.winFlag.setImageResource(R.drawable.vip_icon_three);
                break;
            case "4":
                viewHolder.winFlag.setImageResource(R.drawable.vip_icon_four);
                break;
            case "5":
                viewHolder.winFlag.setImageResource(R.drawable.vip_icon_five);
                break;
            case "6":
                viewHolder.winFlag.setImageResource(R.drawable.vip_icon_six);
                break;
            case "7":
                viewHolder.winFlag.setImageResource(R.drawable.vip_icon_seven);
                break;
        }

        // The avatar comes from userInfo rather than from the record, so every row shows the same
        // picture.
        ImageLoader.displayImage(userInfo.getAvatar(),viewHolder.rv_photo_pic,1);
        // The phone is masked to its first three and last four characters, for example
        // "12345678901" becomes "123****8901". A phone with fewer than 4 characters is not set.
        if (userInfo.getPhone().length() >= 4) {
            viewHolder.orderPhone.setText(userInfo.getPhone().substring(0,3)+"****"+userInfo.getPhone().substring(userInfo.getPhone().length()-4,userInfo.getPhone().length()));
        }
        viewHolder.tv_order_time.setText(bean.getCtime());
        // For period 12 this yields "第12期 " followed by the goods name.
        viewHolder.tv_goods_name.setText("第"+bean.getPeriod_count()+"期 "+bean.getGoods_name());
        viewHolder.orderDesc.setText(bean.getDesc());
        // A fresh grid adapter is built on every bind from this record's images, so a recycled row
        // never keeps the previous record's pictures.
        YygOrderGridviewAdapter gridviewAdapter = new YygOrderGridviewAdapter(context, bean.getImages());
        viewHolder.gridView.setAdapter(gridviewAdapter);
        // The grid is made non-clickable, unpressed and disabled, so its cells only display the
        // images.
        viewHolder.gridView.setClickable(false);
        viewHolder.gridView.setPressed(false);
        viewHolder.gridView.setEnabled(false);

        return convertView;
    }

    /**
     * Swaps only the reference. The ListView shows the new rows after notifyDataSetChanged.
     */
    public void setData(List<GrabListBean> list) {
        this.list = list;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is inflated.
     */
    class ViewHolder {
        RelativeLayout headLayout,bodyLayout;
        ImageView rv_photo_pic,winFlag;
        MyGridView gridView;
        TextView orderPhone,orderDesc,tv_order_time,tv_goods_name;

    }
}
