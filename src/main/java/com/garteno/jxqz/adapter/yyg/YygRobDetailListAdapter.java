/*
 * Lists a draw's participants, one row each with a masked phone, a participation count and a time.
 * Tapping a row opens HisOrderTellListActivity for that userid. setData swaps the list without
 * redrawing, so callers must also call notifyDataSetChanged.
 */
package com.garteno.jxqz.adapter.yyg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yyg.HisOrderTellListActivity;
import com.garteno.jxqz.data.RobCommandListBean;

import java.util.List;

public class YygRobDetailListAdapter extends BaseAdapter {

    private Context context;
    private List<RobCommandListBean> list;

    public YygRobDetailListAdapter(Context context, List<RobCommandListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<RobCommandListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_yyg_lt_detail, null);
            viewHolder.hisLayout = (RelativeLayout) view.findViewById(R.id.rl_his);
            viewHolder.participationNumber = (TextView) view.findViewById(R.id.tv_participation_number);
            viewHolder.engagementsNum = (TextView) view.findViewById(R.id.tv_engagements_num);
            viewHolder.engagementsTime = (TextView) view.findViewById(R.id.tv_engagements_time);
            view.setTag(viewHolder);
        }
        final RobCommandListBean bean = list.get(i);
        // Keeps the first three and last four characters, so "12345678901" becomes "123****8901".
        // Phones of 4 to 6 characters repeat characters, "1234" giving "123****1234", and shorter
        // or empty phones leave the label as it was.
        if (!TextUtils.isEmpty(bean.getPhone()) && bean.getPhone().length() >= 4) {
            viewHolder.participationNumber.setText(bean.getPhone().substring(0, 3) + "****" + bean.getPhone().substring(bean.getPhone().length() - 4, bean.getPhone().length()));
        }

        viewHolder.engagementsNum.setText("参与" + bean.getPartin_count() + "人次");

        viewHolder.engagementsTime.setText(bean.getCtime());

        viewHolder.hisLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HisOrderTellListActivity.class);
                // The nick extra is added only for exactly 11 characters, so shorter phones that
                // appear masked in the row arrive without it. The userid extra is always passed.
                if (!TextUtils.isEmpty(bean.getPhone()) && bean.getPhone().length() == 11) {
                    intent.putExtra("nick", bean.getPhone().substring(0, 3) + "****" + bean.getPhone().substring(bean.getPhone().length() - 4, bean.getPhone().length()));
                }
                intent.putExtra("userid", bean.getUserid());
                context.startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder {
        RelativeLayout hisLayout;
        TextView participationNumber;
        TextView engagementsNum;
        TextView engagementsTime;
    }


}
