/*
 * Binds each AddressListBean to one list row: the CommonAdapter base calls convert for each item.
 * convert fills the name, phone and address text views and makes the whole row clickable for that
 * item.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.AddressListBean;
import com.garteno.jxqz.listener.AddressListEditAddressListener;

import java.util.List;

public class AddressListAdapter extends CommonAdapter<AddressListBean> {

    private Context context;

    public AddressListAdapter(Context context, List<AddressListBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, AddressListBean item) {
        helper.setText(R.id.item_address_list_name_textView,item.getName());
        helper.setText(R.id.item_address_list_phone_textView,item.getMobile());
        // Region, address and street are joined with no separator, so the row shows the three
        // strings run together in that order.
        helper.setText(R.id.item_address_list_address_textView,item.getRegion_name()+item.getAddress()+item.getStreet_name());
        helper.getConvertView().setOnClickListener(new AddressListEditAddressListener(context,item));
    }

}
