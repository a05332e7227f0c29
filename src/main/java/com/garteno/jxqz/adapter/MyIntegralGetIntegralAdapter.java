package com.garteno.jxqz.adapter;

import android.content.Context;

import com.garteno.jxqz.http.bean.MyIntegralChangeCauseBean;

import java.util.List;

/**
 * Earning records of the user's points, beans or change: the rows of MyIntegralConsumerIntegralAdapter, with the
 * amount signed "+" and shown in red.
 */
public class MyIntegralGetIntegralAdapter extends MyIntegralConsumerIntegralAdapter {

    public MyIntegralGetIntegralAdapter(Context context, List<MyIntegralChangeCauseBean> list, int layoutId, String key) {
        super(context, list, layoutId, key, "+", "#e43b3b");
    }
}
