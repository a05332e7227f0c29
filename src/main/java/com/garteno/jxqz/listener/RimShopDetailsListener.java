/*
 * Opens StoreAllActivity for a tapped nearby store, passing its store_id and length from the list
 * entry at the tapped position.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.http.bean.NearByStoreBean;
import com.garteno.jxqz.module.store.StoreAllActivity;

import java.util.List;

/**
 * 周边店铺详情
 */

public class RimShopDetailsListener implements AdapterView.OnItemClickListener {
    private List<NearByStoreBean> nearByStoreBean;
    private Fragment fragment;


    public RimShopDetailsListener(Fragment fragment, List<NearByStoreBean> nearByStoreBean) {
        this.fragment = fragment;
        this.nearByStoreBean = nearByStoreBean;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getActivity() is read on each tap and returns null once the fragment is detached, so
        // taps must arrive only while the fragment is attached.
        Intent intent = new Intent(fragment.getActivity(), StoreAllActivity.class);
        intent.putExtra("store_id",nearByStoreBean.get(position).getStore_id());
        intent.putExtra("length", nearByStoreBean.get(position).getLength());
        fragment.getActivity().startActivity(intent);
    }
}
