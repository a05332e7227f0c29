package com.garteno.jxqz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.http.bean.MyIntegralChangeCauseBean;

import java.util.List;

/**
 * Spending records of the user's points, beans or change. Each row shows the cause and time on the left and the
 * amount on the right. The key picks the record: "0" 积分 and "1" 晋享豆 (signed, with the
 * unit), "2" 打赏 (amount as sent).
 */
public class MyIntegralConsumerIntegralAdapter extends BaseAdapter {

    private final Context context;
    private final List<MyIntegralChangeCauseBean> list;
    private final int layoutId;
    private final String key;

    /** "-" and dark grey for spending; MyIntegralGetIntegralAdapter shows earnings with "+" in red. */
    private final String sign;
    private final String valueColor;

    public MyIntegralConsumerIntegralAdapter(Context context, List<MyIntegralChangeCauseBean> list, int layoutId, String key) {
        this(context, list, layoutId, key, "-", "#333333");
    }

    protected MyIntegralConsumerIntegralAdapter(Context context, List<MyIntegralChangeCauseBean> list, int layoutId,
                                                String key, String sign, String valueColor) {
        this.sign = sign;
        this.valueColor = valueColor;
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
        this.key = key;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(12);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout left = new LinearLayout(context);
            left.setOrientation(LinearLayout.VERTICAL);
            holder.cause = text(15, "#333333");
            holder.time = text(12, "#999999");
            left.addView(holder.cause);
            left.addView(holder.time);
            row.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.value = text(16, valueColor);
            row.addView(holder.value);
            // The row layout is the container; the row's own views are added into it.
            View root = LayoutInflater.from(context).inflate(layoutId, parent, false);
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView = root;
            } else {
                convertView = row;
            }
            convertView.setTag(holder);
        }
        MyIntegralChangeCauseBean bean = list.get(position);
        holder.cause.setText(bean.getCause());
        holder.time.setText(bean.getCtime());
        String value = bean.getValue() == null ? "0" : bean.getValue();
        if (!"2".equals(key) && !value.startsWith("-") && !value.startsWith("+")) {
            value = sign + value;
        }
        holder.value.setText(value + unit());
        return convertView;
    }

    private String unit() {
        if ("0".equals(key)) {
            return "积分";
        } else if ("1".equals(key)) {
            return "晋享豆";
        }
        return "";
    }

    private TextView text(int sp, String color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    class ViewHolder {
        TextView cause;
        TextView time;
        TextView value;
    }
}
