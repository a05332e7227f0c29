/*
 * Binds a list of point-change records to rows of a given layout, and keeps each row's views in a
 * holder set as the row's tag so that reused rows skip the lookups. getView reads the cause, time
 * and value from the bean at that position. It puts the sign chosen at construction in front of
 * the value, unless the key is "2" or the value already has a sign, and then adds the unit that
 * unit() picks from the key. The public constructor fixes "-" and dark grey, and the protected one
 * lets a subclass give its own sign and colour.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jxqz.R;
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

    /**
     * Protected so that a subclass can set its own sign and colour. valueColor must be a string
     * that Color.parseColor accepts, because it is parsed once for each inflated row.
     */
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
        // A null list shows as an empty list.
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
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder.cause = convertView.findViewById(R.id.item_fragment_get_integral_event_TextView);
            holder.time = convertView.findViewById(R.id.item_fragment_get_integral_time_TextView);
            holder.value = convertView.findViewById(R.id.item_fragment_get_integral_integral_TextView);
            // The colour is set only when a row is inflated. It is the same for every row of one
            // adapter, so a reused row already has it.
            holder.value.setTextColor(Color.parseColor(valueColor));
            convertView.setTag(holder);
        }
        MyIntegralChangeCauseBean bean = list.get(position);
        holder.cause.setText(bean.getCause());
        holder.time.setText(bean.getCtime());
        // A missing value shows as zero; for example, with key "0" and sign "-" the row shows "-0"
        // followed by the unit.
        String value = bean.getValue() == null ? "0" : bean.getValue();
        // Example with sign "-": the value "15" becomes "-15", while "-15" or "+15" stays as it
        // is. For key "2" no sign is added.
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
        // Any key other than "0" or "1", including "2" and null, gets no unit.
        return "";
    }

    class ViewHolder {
        TextView cause;
        TextView time;
        TextView value;
    }
}
