/*
 * Routes clicks on the personal-information fields to other screens, using the clicked view's id
 * to decide where to go.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AddressListActivity;
import com.garteno.jxqz.activity.ChangeMobileActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ABAppUtil;

public class InformationEditListener implements View.OnClickListener {
    private BaseActivity activity;
    public InformationEditListener(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Ids other than the two handled cases fall through and do nothing.
        switch (view.getId()){
            case R.id.activity_information_address_show_textView:
                ABAppUtil.moveTo(activity, AddressListActivity.class);//收货地址
                break;
            case R.id.activity_information_id_show_textView:
                // The clicked view is cast to TextView. Non-empty text sends type "0" to
                // ChangeMobileActivity, and empty text sends "1". For example, a view showing any
                // id text yields "0".
                if (!((TextView)view).getText().toString().equals("")){
                    ABAppUtil.moveTo(activity,ChangeMobileActivity.class,"type","0");
                }else {
                    ABAppUtil.moveTo(activity,ChangeMobileActivity.class,"type","1");
                }
                break;
        }
    }
}
