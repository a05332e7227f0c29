/*
 * Renders discounted goods (DisBean.SpecGoodsBean) into item_tehui grid cells for an AdapterView.
 * Each bind draws the cover, a struck-through market price, a current price chosen by the spec
 * flag, the name, which of three meal-time icons are visible, and a sale-status label. The
 * add-to-cart icon is registered as a child click target, so taps on it reach the adapter's
 * item-child listener.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.DisBean;
import com.garteno.jxqz.utils.ImageLoader;

public class YJBLGridTehuiAdapter extends BGAAdapterViewAdapter<DisBean.SpecGoodsBean> {

    public YJBLGridTehuiAdapter(Context context) {
        super(context, R.layout.item_tehui);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DisBean.SpecGoodsBean model) {
        bindTehuiGoods(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.iv_add_car);
    }

    protected void bindTehuiGoods(BGAViewHolderHelper helper, int position, DisBean.SpecGoodsBean model) {
        ImageLoader.displayImage(model.getCover_img(),helper.getImageView(R.id.iv_img));
        // The market price is drawn with the strike-through paint flag, so it reads as the old
        // price next to tv_price.
        TextView textView= helper.getTextView(R.id.tv_preprice);
        textView.setText(model.getMarket_price());
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // is_spec must be non-null. "1" shows spec_price and "0" shows selling_price. Any other
        // value leaves tv_price untouched, so the view keeps whatever text it already held.
        if (model.getIs_spec().equals("1")){
            helper.setText(R.id.tv_price,"¥"+model.getSpec_price());
        }else if (model.getIs_spec().equals("0")){
            helper.setText(R.id.tv_price,"¥"+model.getSelling_price());
        }
        helper.setText(R.id.tv_name,model.getGoods_name());
        // Each listed case sets all three icons, so a reused cell does not carry icons over from
        // an earlier item. For example, time_id "5" shows the morning and night icons and hides
        // noon. "8" gives the same result as "1", and an unlisted id changes none of the three.
        switch (model.getTime_id()) {
            //1上午 2中午 3晚上 4上午,中午 5上午,晚上 6中午,晚上 7上午,中午,晚上
            case "1":
                helper.setVisibility(R.id.iv_morning,View.VISIBLE);
                helper.setVisibility(R.id.iv_noon,View.GONE);
                helper.setVisibility(R.id.iv_night,View.GONE);
                break;
            case "2":
                helper.setVisibility(R.id.iv_morning,View.GONE);
                helper.setVisibility(R.id.iv_noon,View.VISIBLE);
                helper.setVisibility(R.id.iv_night,View.GONE);
                break;
            case "3":
                helper.setVisibility(R.id.iv_morning,View.GONE);
                helper.setVisibility(R.id.iv_noon,View.GONE);
                helper.setVisibility(R.id.iv_night,View.VISIBLE);
                break;
            case "4":
                helper.setVisibility(R.id.iv_morning,View.VISIBLE);
                helper.setVisibility(R.id.iv_noon,View.VISIBLE);
                helper.setVisibility(R.id.iv_night,View.GONE);
                break;
            case "5":
                helper.setVisibility(R.id.iv_morning,View.VISIBLE);
                helper.setVisibility(R.id.iv_noon,View.GONE);
                helper.setVisibility(R.id.iv_night,View.VISIBLE);
                break;
            case "6":
                helper.setVisibility(R.id.iv_morning,View.GONE);
                helper.setVisibility(R.id.iv_noon,View.VISIBLE);
                helper.setVisibility(R.id.iv_night,View.VISIBLE);
                break;
            case "7":
                helper.setVisibility(R.id.iv_morning,View.VISIBLE);
                helper.setVisibility(R.id.iv_noon,View.VISIBLE);
                helper.setVisibility(R.id.iv_night,View.VISIBLE);
                break;
            case "8":
                helper.setVisibility(R.id.iv_morning,View.VISIBLE);
                helper.setVisibility(R.id.iv_noon,View.GONE);
                helper.setVisibility(R.id.iv_night,View.GONE);
                break;
            default:
                break;
        }
        // Status "1" hides both labels, and "2" shows only the top label without setting its text
        // here. "3", "4" and "9" show the bottom label, each with its own text. INVISIBLE keeps
        // the labels' space, so the cell layout does not shift between statuses. Any other status
        // leaves both labels as they were.
        switch (model.getSale_status()) {
            case "1" :
                helper.setVisibility(R.id.tv_sale_status_top,View.INVISIBLE);
                helper.setVisibility(R.id.tv_sale_status_bottom,View.INVISIBLE);
                break;
            case "2":
                helper.setVisibility(R.id.tv_sale_status_top,View.VISIBLE);
                helper.setVisibility(R.id.tv_sale_status_bottom,View.INVISIBLE);
                break;
            case "3":
                helper.setVisibility(R.id.tv_sale_status_top,View.INVISIBLE);
                helper.setVisibility(R.id.tv_sale_status_bottom,View.VISIBLE);
                helper.setText(R.id.tv_sale_status_bottom, "未开始");
                break;
            case "4" :
                helper.setVisibility(R.id.tv_sale_status_top,View.INVISIBLE);
                helper.setVisibility(R.id.tv_sale_status_bottom,View.VISIBLE);
                helper.setText(R.id.tv_sale_status_bottom, "非销售时段");
                break;
            case "9" :
                helper.setVisibility(R.id.tv_sale_status_top,View.INVISIBLE);
                helper.setVisibility(R.id.tv_sale_status_bottom,View.VISIBLE);
                helper.setText(R.id.tv_sale_status_bottom, "系统错误");
                break;
            default:
                    break;
        }
    }
}
