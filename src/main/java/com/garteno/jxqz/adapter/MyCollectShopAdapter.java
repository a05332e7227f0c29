/*
 * Shows favourited shops with name, type, image, and a distance measured from a point fixed when
 * the adapter is built.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.UserCollectShopBean;
import com.garteno.jxqz.utils.DistanceConvertUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * 类的介绍：收藏的商户列表的适配器
 */

public class MyCollectShopAdapter extends CommonAdapter<UserCollectShopBean> {

    private Context context;
    /**
     * Set once in the constructor. Every distance stays relative to this point until a new adapter
     * is created.
     */
    private LatLng myLatLng;

    public MyCollectShopAdapter(Context context, List<UserCollectShopBean> datas, int layoutId,LatLng myLatLng){
        super(context, datas, layoutId);
        this.context = context;
        this.myLatLng = myLatLng;
    }

    @Override
    public void convert(ViewHolder holder, UserCollectShopBean userCollectShopBean) {
        // Latitude and longitude arrive as strings and must parse as doubles. A null or
        // non-numeric value makes parseDouble throw before anything is shown.
        String lat = userCollectShopBean.getLat();
        String lng = userCollectShopBean.getLng();
        //设置收藏的商户的坐标
        LatLng collectLatLng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
        //计算我和收藏的商户之间的距离
        double distance = DistanceUtil.getDistance(myLatLng, collectLatLng);
        // The Baidu SDK's straight-line distance is turned into display text by
        // DistanceConvertUtil and prefixed with the localized distance label.
        String distanceText = context.getString(R.string.distance) + DistanceConvertUtil.getDistance(distance);
        holder.setText(R.id.item_my_collect_shop_name,userCollectShopBean.getName());
        holder.setText(R.id.tv_collect_shop_distance,distanceText);
        holder.setText(R.id.item_my_collect_shop_type,userCollectShopBean.getType());
        ImageView image = (ImageView) holder.getView(R.id.item_my_collect_shop);
        ImageLoader.displayImage(userCollectShopBean.getImage_default(), image);
    }
}
