/*
 * Shows a list of commodity attributes, one row each, with the attribute name as a label and its
 * values as tags in a TagContainerLayout. For each bound row, getView sets the tag titles and then
 * builds a new OneTagLabel over the container's current child tag views and the three colour sets.
 * It also installs a tag-click listener that asks OneTagLabel for the click status and passes the
 * row index, the tag index and that status to the OnPositionClickListener. The row index is stored
 * as the container's view tag, so a click always reports the row the recycled container is
 * currently bound to. setListener must be called before any tag is clicked, because the click
 * handler calls the listener directly.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.response.CommodityInformationResponse;
import com.garteno.jxqz.utils.OneTagLabel;
import com.garteno.jxqz.utils.TagFactory;
import com.garteno.jxqz.view.TagContainerLayout;
import com.garteno.jxqz.view.TagView;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailSizeAdapter extends BaseAdapter {
    private Context context;
    private List<CommodityInformationResponse.DataBean.AttributeBean> list;
    /**
     * The ban, default and click colour sets are held unchanged and handed to every OneTagLabel
     * that getView creates.
     */
    private TagContainerLayout.ViewColor mBanViewColor;
    private TagContainerLayout.ViewColor mDefaultViewColor;
    private TagContainerLayout.ViewColor mClickViewColor;

    public ShopDetailSizeAdapter(Context context, List<CommodityInformationResponse.DataBean.AttributeBean> list,TagContainerLayout.ViewColor mBanViewColor, TagContainerLayout.ViewColor mDefaultViewColor,TagContainerLayout.ViewColor mClickViewColor) {
        this.context = context;
        this.list = list;
        this.mBanViewColor = mBanViewColor;
        this.mDefaultViewColor = mDefaultViewColor;
        this.mClickViewColor = mClickViewColor;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder tagHolder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only for newly inflated rows.
        if (convertView != null) {
            tagHolder = (ViewHolder) convertView.getTag();
        } else {
            tagHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, null);
            tagHolder.tagLabel = (TextView) convertView.findViewById(R.id.tv_label);
            tagHolder.tagContainer = (TagContainerLayout) convertView.findViewById(R.id.tcll_shop);
            convertView.setTag(tagHolder);
        }

        CommodityInformationResponse.DataBean.AttributeBean attributeBean = list.get(position);
        final List<CommodityInformationResponse.DataBean.AttributeBean.ValueBean> value = attributeBean.getValue();
        tagHolder.tagLabel.setText(attributeBean.getAtt_name());

        List<String> tags = new ArrayList<>();
        for (CommodityInformationResponse.DataBean.AttributeBean.ValueBean valueBean:value) {
            tags.add(valueBean.getVal_name());
        }

        // setTitles must run before getAllChildViews below so that OneTagLabel receives this row's
        // tag views and not those of the row the view was recycled from.
        tagHolder.tagContainer.setTitles(tags);
        // Storing the row index on the container lets the click handler read the binding that is
        // current at click time instead of relying on a captured value.
        tagHolder.tagContainer.setTag(position);
        final OneTagLabel oneTagLabel = new OneTagLabel(value, tagHolder.tagContainer.getAllChildViews(),mBanViewColor,mDefaultViewColor,mClickViewColor);
        tagHolder.tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, int position, String text) {
                // The callback's own position parameter is the tag index inside the row and hides
                // the row position, so the row index is read back from the container tag.
                int pos = (int) tagHolder.tagContainer.getTag();
                TagFactory.ClickStatus clickStatus = oneTagLabel.onColorTagClick(position);
                listener.onPositionClickListener(pos,position,clickStatus);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tagLabel;
        TagContainerLayout tagContainer;
    }
    /**
     * Receiver of tag clicks; it stays null until setListener is called.
     */
    private OnPositionClickListener listener;

    public OnPositionClickListener getListener() {
        return listener;
    }

    public void setListener(OnPositionClickListener listener) {
        this.listener = listener;
    }

    public interface OnPositionClickListener {
        void onPositionClickListener(int position,int positionChild,TagFactory.ClickStatus clickStatus);
    }
}
