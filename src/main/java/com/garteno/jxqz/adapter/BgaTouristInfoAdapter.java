/*
 * Adapts TouristInfoBean items to an AdapterView through the BGA base class; fillData forwards
 * each row's helper, position and bean to the protected fillTouristInfo hook.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.http.bean.TouristInfoBean;

public class BgaTouristInfoAdapter extends BGAAdapterViewAdapter<TouristInfoBean> {
    public BgaTouristInfoAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TouristInfoBean model) {
        fillTouristInfo(helper,position,model);
    }

    protected void fillTouristInfo(BGAViewHolderHelper helper, int position, TouristInfoBean touristInfoBean){


    }
}
