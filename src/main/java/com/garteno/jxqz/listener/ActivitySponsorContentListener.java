/*
 * Routes a tap on an activity's organizer by type code: "2" opens StoreAllActivity and "3" opens
 * CommunityDetailsActivity, both given store_id as an extra. Other codes do nothing.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.activity.CommunityDetailsActivity;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;

public class ActivitySponsorContentListener implements View.OnClickListener {
    private String store_id;
    private String type;
    private ActivityDetailsActivity activityDetailsActivity;

    public ActivitySponsorContentListener(ActivityDetailsActivity activityDetailsActivity, String type, String store_id) {
        this.activityDetailsActivity = activityDetailsActivity;
        this.type = type;
        this.store_id = store_id;
    }

    @Override
    public void onClick(View v) {
        if (type.equals("2")) {
            /**店铺跳转  点击主办方**/
            try {
                // An empty store id shows an error toast instead of opening the store; the
                // community branch below has no such check.
                if (!store_id.equals("")) {
                    ABAppUtil.moveTo(activityDetailsActivity, StoreAllActivity.class, "store_id", store_id);
                } else {
                    Toast.makeText(activityDetailsActivity, "店铺异常", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any exception from the check or the navigation is printed and swallowed, so the
                // tap simply ends.
                e.printStackTrace();
            }
        }
        // A separate if rather than else-if; a type cannot match both codes, so at most one branch
        // runs.
        if (type.equals("3")) {
            /**社区跳转  点击活动的主办方**/
            try {
                ABAppUtil.moveTo(activityDetailsActivity, CommunityDetailsActivity.class, "store_id", store_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
