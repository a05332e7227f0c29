/*
 * Shows a single advert image as one section of a vlayout DelegateAdapter and opens a destination
 * screen when it is tapped. The constructor receives the LayoutHelper that onCreateLayoutHelper
 * hands back to vlayout and the one AdvertsBean the item shows. goToNextActivity chooses the
 * screen from the advert's link type and advert type, passing along the shop id held in
 * JxqzApplication.shopId, which the store picker sets.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.GoodsDetailActivity;
import com.garteno.jxqz.activity.yjbl.GoodsTypeActivity;
import com.garteno.jxqz.activity.yjbl.WebActivity;
import com.garteno.jxqz.activity.yjbl.bean.FgHomeBean;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;

//轮播适配器
public class BannerAdapter extends DelegateAdapter.Adapter {
    private LayoutInflater inflater;
    private LayoutHelper helper;
    public Context context;
    private FgHomeBean.AdvertsBean bean;

    public BannerAdapter(Context context, LayoutHelper linearHelper, FgHomeBean.AdvertsBean banner) {
        inflater = LayoutInflater.from(context);
        this.helper = linearHelper;
        this.context = context;
        this.bean = banner;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_banner_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        ImageLoader.displayImage(bean.getFile_path(), myViewHolder.iv_content);

        // The listener is set again on each bind, replacing the earlier one, and reads the
        // adapter's bean rather than anything tied to the position.
        myViewHolder.iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextActivity(bean);
            }
        });
    }

    /**
     * link_type "1" opens an in-app page: advert_type "1" a goods detail with goods_id, "2" a
     * category with category_id; link_type "2" opens WebActivity with jump_url. Any other
     * combination does nothing on tap, and a null link type would throw in the string switch.
     */
    private void goToNextActivity(FgHomeBean.AdvertsBean bean) {
        switch (bean.getLink_type()) {
            case "1":
                switch (bean.getAdvert_type()) {
                    case "1":
                        ABAppUtil.moveTo(context, GoodsDetailActivity.class,
                                "goodsId", bean.getGoods_id(),
                                "shopId", JxqzApplication.shopId);
                        break;
                    case "2":
                        ABAppUtil.moveTo(context, GoodsTypeActivity.class,
                                "id", bean.getCategory_id(),
                                "shopId", JxqzApplication.shopId);
                        break;
                }
                break;
            case "2":
                ABAppUtil.moveTo(context, WebActivity.class,
                        "url", bean.getJump_url());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at one because each instance holds exactly one AdvertsBean.
        return 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_content = (ImageView)itemView.findViewById(R.id.iv_content);
        }
    }
}
