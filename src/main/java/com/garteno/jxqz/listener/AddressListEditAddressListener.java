/*
 * The listener is bound to one AddressListBean when it is built, so each list row needs its own
 * instance; a tap starts the editor with the edit-mode type and that bean.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.AddressEditActivity;
import com.garteno.jxqz.http.bean.AddressListBean;

import java.io.Serializable;

/**
 * Opens the address editor in edit mode for the tapped address, passed as "changeAddress".
 */
public class AddressListEditAddressListener implements View.OnClickListener {

    private final Context context;
    private final AddressListBean bean;

    public AddressListEditAddressListener(Context context, AddressListBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        intent.putExtra(AddressEditActivity.TYPE, AddressEditActivity.TYPE_ADDRESS_EDIT);
        // The cast throws ClassCastException at tap time if AddressListBean is not Serializable,
        // and the key must match the one AddressEditActivity reads.
        intent.putExtra("changeAddress", (Serializable) bean);
        context.startActivity(intent);
    }
}
