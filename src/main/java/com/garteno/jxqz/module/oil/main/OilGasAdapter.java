/*
 * Binds each OilGasBean into a row of a RecyclerView list through the BGA adapter base, which
 * calls fillData for every position. fillGasItem sets the name and address and labels the first
 * row according to orderBy. It also shows or hides the add-oil button, computes the distance from
 * the app's stored location, and computes the price difference, writing that text back into the
 * bean. setItemChildListener registers three child views so that taps on them reach the adapter's
 * item-child click listener.
 */
package com.garteno.jxqz.module.oil.main;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.JxqzApplication;

import java.text.DecimalFormat;

public class OilGasAdapter extends BGARecyclerViewAdapter<OilGasBean> {

    /**
     * Set from outside. A null or "distance" value gives the first row the nearest label; any
     * other value gives it the lowest-price label.
     */
    private String orderBy;

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public OilGasAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public OilGasAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }
    @Override
    protected void setItemChildListener(BGAViewHolderHelper holder, int viewType) {
        super.setItemChildListener(holder, viewType);
        holder.setItemChildClickListener(R.id.tv_oil_add_oil);
        holder.setItemChildClickListener(R.id.content);
        holder.setItemChildClickListener(R.id.tv_oil_distance);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OilGasBean model) {
        fillGasItem(helper,position, model);
    }

    protected void fillGasItem(BGAViewHolderHelper helper,int position,OilGasBean oilGasBean){
        helper.setText(R.id.tv_oil_gas_name, oilGasBean.getGas_name());
        if (getOrderBy() == null || "distance".equals(getOrderBy())){
            //距离排序.
            if (position == 0){
                helper.setText(R.id.tv_oil_label,"距离最近");
                helper.setVisibility(R.id.tv_oil_label, View.VISIBLE);
            }else {
                // Rows are recycled, so every row other than the first must hide the label
                // explicitly. Otherwise it would keep a label shown earlier at position 0.
                helper.setVisibility(R.id.tv_oil_label, View.GONE);
            }
        }else {
            if (position == 0){
                helper.setText(R.id.tv_oil_label,"价格最低");
                helper.setVisibility(R.id.tv_oil_label, View.VISIBLE);
            }else {
                helper.setVisibility(R.id.tv_oil_label, View.GONE);
            }
        }
        if (oilGasBean.isShowAddOil()){
            helper.setVisibility(R.id.tv_oil_add_oil, View.VISIBLE);
        }else {
            helper.setVisibility(R.id.tv_oil_add_oil, View.GONE);
        }
        helper.setText(R.id.tv_oil_gas_address, oilGasBean.getGas_address());
        // lat and lng must be numeric strings, because Double.parseDouble throws on null or other
        // text.
        double lat = Double.parseDouble(oilGasBean.getLat());
        double lng= Double.parseDouble(oilGasBean.getLng());
        // The station point is converted from the COMMON coordinate type into the map SDK's system
        // before it is measured against JxqzApplication.my_lat and my_lng.
        CoordinateConverter converter  = new CoordinateConverter();
       LatLng latLng1 =  converter.from(CoordinateConverter.CoordType.COMMON)
                .coord(new LatLng(lat,lng))
                .convert();
        LatLng latLng2 = new LatLng(JxqzApplication.my_lat, JxqzApplication.my_lng);
        double distance = DistanceUtil.getDistance(latLng1, latLng2);
        // getDistance returns metres, so dividing by 1000 gives kilometres with two decimals. For
        // example, 1534.2 m becomes 1.5342 and is shown as "1.53km".
        String format = new DecimalFormat("####0.00").format(distance / 1000);
        helper.setText(R.id.tv_oil_distance,format + "km");
        helper.setText(R.id.tv_oil_price, oilGasBean.getPrice_yfq());
        double v = Double.parseDouble(oilGasBean.getPrice_offical());
        double v2 = Double.parseDouble(oilGasBean.getPrice_yfq());
        // Official price minus price_yfq. For example, 7.50 minus 6.80 gives 0.70, producing
        // "降0.70" with the reduce background. A zero or negative difference such as -0.20 goes to
        // the rise branch and produces "升-0.20".
        double sub = v - v2;
        String format1 = new DecimalFormat("###0.00").format(sub);
        String marketDown = "";
        if (sub>0){
            marketDown = "降" + format1;
            helper.setBackgroundRes(R.id.tv_oil_mark_down,R.drawable.oil_reduce_icon);
        }else {
            marketDown = "升" + format1;
            helper.setBackgroundRes(R.id.tv_oil_mark_down,R.drawable.oil_price_up_bg);
        }
        // The computed text is stored on the bean, so after binding the model carries it too.
        oilGasBean.setMarket_down(marketDown);
        helper.setText(R.id.tv_oil_mark_down,oilGasBean.getMarket_down());
        helper.setText(R.id.tv_oil_international_price, "国际价¥" + oilGasBean.getPrice_offical());
        TextPaint paint = helper.getTextView(R.id.tv_oil_international_price).getPaint();
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
    }

}
