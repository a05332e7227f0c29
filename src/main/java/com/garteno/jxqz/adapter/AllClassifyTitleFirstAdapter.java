/*
 * Lists top-level category names. It inflates item_title_class for each row and caches its
 * TextView in a ViewHolder tag. Each bind attaches a new AllClassifyHeadTitleListener carrying the
 * row position as a string, the context and the category id, so a tap always targets the category
 * the row shows at that moment.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;
import com.garteno.jxqz.listener.AllClassifyHeadTitleListener;

import java.util.List;

/**
 * Top-level categories in the "全部分类" panel. Tapping a row opens that category's goods list;
 * the row index is passed as the "type" AllClassifyActivity reads as an index into its category
 * list.
 */
public class AllClassifyTitleFirstAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommodityClassifyListBean> list;

    public AllClassifyTitleFirstAdapter(Context context, List<CommodityClassifyListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getView is only asked for positions below this count.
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
        ViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder();
            // attachToRoot is false because the ListView adds the row itself. parent is passed
            // only so that the root's layout params are resolved.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_title_class, parent, false);
            vh.nameTextView = (TextView) convertView.findViewById(R.id.item_group_list_one_TextView);
            convertView.setTag(vh);
        }
        CommodityClassifyListBean bean = list.get(position);
        vh.nameTextView.setText(bean.getCategory_name());
        // The listener is set on every bind, not only when the row is created, because a recycled
        // row would otherwise keep the category it showed before. For example, the row at position
        // 3 sends "3" together with that bean's category id.
        convertView.setOnClickListener(new AllClassifyHeadTitleListener(String.valueOf(position), context,
                bean.getCategory_id()));
        return convertView;
    }

    class ViewHolder {
        TextView nameTextView;
    }
}
