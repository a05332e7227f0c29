/*
 * Lists communities the user can add, headed by a search field that spans the full width of a
 * staggered grid. Typing in that field calls back into AddCommunityActivity.requestNet with the
 * whole current text, and the activity supplies new results through bindData. Item rows show logo,
 * name, follower count, address and distance from myLatLng. They also wire an add button, which is
 * live only for communities not yet favourited, and a row click handler. Both row types share one
 * view-holder class.
 */
package com.garteno.jxqz.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AddCommunityActivity;
import com.garteno.jxqz.http.bean.CommunityDetailsBean;
import com.garteno.jxqz.listener.AddCommunityButtonListener;
import com.garteno.jxqz.listener.AddCommunityRecyclerViewListener;
import com.garteno.jxqz.utils.DistanceConvertUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * 添加社区列表适配器.
 */
public class AddCommunityAdapter extends RecyclerView.Adapter<AddCommunityAdapter.SimpleViewHolder> implements TextWatcher {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM = 2;

    private AddCommunityActivity context;
    private List<CommunityDetailsBean> data;
    private LatLng myLatLng;

    public AddCommunityAdapter(AddCommunityActivity context, List<CommunityDetailsBean> data, LatLng myLatLng) {
        this.context = context;
        this.data = data;
        this.myLatLng = myLatLng;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Only adapter position 0 is the header; every later position is a community row.
        if(position==0){
            type = TYPE_HEADER;
        }else {
            type = TYPE_ITEM;
        }
        return type;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = null;
        switch (viewType){
            case TYPE_HEADER:
                inflate =  LayoutInflater.from(context).inflate(R.layout.item_add_community_header, parent, false);
                break;
            case TYPE_ITEM:
                inflate =  LayoutInflater.from(context).inflate(R.layout.item_add_community, parent, false);
                break;
        }
        // If the view type were neither constant, inflate would stay null and the holder
        // constructor would receive null.
        return new SimpleViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        switch (itemViewType){
            case TYPE_HEADER:
                // 修复第0条item不能满屏的问题：
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.frameLayout.getLayoutParams();
                layoutParams.setFullSpan(true);
                // Removing before adding keeps exactly one watcher on the field when the header is
                // bound again, so each edit triggers a single request.
                holder.searchEditText.removeTextChangedListener(this);
                holder.searchEditText.addTextChangedListener(this);
                break;
            case TYPE_ITEM:
                // Rows read data at the same index as the adapter position, and getItemCount
                // returns data.size(). Entry 0 therefore sits under the header and is not drawn as
                // a row.
                ImageLoader.displayImage(data.get(position).getLogo(),holder.communityPicture);
                holder.nameTextView.setText(data.get(position).getStore_name());
                String text = data.get(position).getFavorite_count() + "人已关注";
                holder.fansTextView.setText(text);
                holder.addressTextView.setText(data.get(position).getAddress());
                //距离
                if (!(data.get(position).getLat().equals("") || data.get(position).getLng().equals(""))) {

                    LatLng ll = new LatLng(Double.parseDouble(data.get(position).getLat()), Double.parseDouble(data.get(position).getLng()));
                    //地图sdk 进行计算  记住别忘了转换单位
                    String distance = DistanceConvertUtil.getDistance(DistanceUtil.getDistance(myLatLng, ll));
                    holder.distanceTextView.setText(distance);
                } else {
                    holder.distanceTextView.setText("");
                }

                // For favourited communities the button is greyed out and its click listener
                // cleared, so a recycled row cannot keep a live add action.
                if (data.get(position).getIs_favorite().equals("1")){
                    holder.addButton.setText("已添加");
                    holder.addButton.setBackgroundResource(R.drawable.grey_fillet_rim_button);
                    holder.addButton.setTextColor(Color.parseColor("#999999"));
                    holder.addButton.setOnClickListener(null);
                }else {
                    holder.addButton.setText(R.string.add);
                    holder.addButton.setBackgroundResource(R.drawable.hollow_out_red_button);
                    holder.addButton.setTextColor(context.getResources().getColor(R.color.style_red));
                    // A fresh listener is created per bind with this row's bean and button, so it
                    // acts on the community currently displayed.
                    holder.addButton.setOnClickListener(new AddCommunityButtonListener(context, holder.addButton, data.get(position)));
                }


                holder.linearLayout.setOnClickListener(new AddCommunityRecyclerViewListener(context, data.get(position)));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Header and item rows share this class. Ids belonging to the other layout are not found
     * there, so those fields stay null and must only be used for the matching view type.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder{
        EditText searchEditText;
        FrameLayout frameLayout;

        ImageView communityPicture;//社区图片
        TextView nameTextView;//社区名称
        TextView fansTextView;//粉丝数
        TextView distanceTextView;//距离
        TextView addressTextView;//地址
        Button addButton;//添加按钮
        LinearLayout linearLayout;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.add_community_linearLayout);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.item_add_community_header_frameLayout);
            nameTextView = (TextView) itemView.findViewById(R.id.item_add_community_name_textView);
            fansTextView = (TextView) itemView.findViewById(R.id.item_add_community_fans_textView);
            distanceTextView = (TextView) itemView.findViewById(R.id.item_add_community_distance_textView);
            addressTextView = (TextView) itemView.findViewById(R.id.item_add_community_address_textView);
            addButton = (Button) itemView.findViewById(R.id.item_add_community_add_Button);
            communityPicture = (ImageView) itemView.findViewById(R.id.item_add_community_picture_imageView);
            searchEditText = (EditText) itemView.findViewById(R.id.item_add_community_search_EditText);
        }
    }

    /**
     * Replaces the list reference and refreshes every row, header included.
     */
    public void bindData(List<CommunityDetailsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit, so each keystroke sends the full current text to the activity's
     * search request.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //获取当前的内容去请求network
        context.requestNet(s.toString());
    }
}
