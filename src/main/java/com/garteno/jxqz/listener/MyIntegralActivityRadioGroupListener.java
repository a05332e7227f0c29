/*
 * Switches between the consumed-points and earned-points fragments inside the activity's frame
 * when a radio button is checked. Each fragment is created once, tagged and given the key
 * argument; later checks find it by tag and show it again. The activity tracks the visible
 * fragment through getOlderFragment and setOlderFragment, so that one is hidden before the next
 * appears. Each switch runs in a single transaction committed at the end.
 */
package com.garteno.jxqz.listener;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyIntegralActivity;
import com.garteno.jxqz.fragment.MyIntegralConsumerIntegralFragment;
import com.garteno.jxqz.fragment.MyIntegralGetIntegralFragment;

public class MyIntegralActivityRadioGroupListener implements RadioGroup.OnCheckedChangeListener {

    private MyIntegralActivity activity;
    private String key;

    public MyIntegralActivityRadioGroupListener(MyIntegralActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // An unmatched checked id skips both cases and commits an empty transaction, leaving the
        // visible fragment as it is.
        switch (checkedId) {
            case R.id.activity_my_integral_consumer_integral_RadioButton:

                Fragment fragment = supportFragmentManager.findFragmentByTag("myIntegralConsumerIntegralFragment");
                // On the first selection the fragment is created, its key argument is set before
                // it is added, and it is registered under its tag. That tag is what
                // findFragmentByTag uses on later selections.
                if (fragment == null) {
                    fragment = new MyIntegralConsumerIntegralFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    fragment.setArguments(bundle);
                    transaction.hide(activity.getOlderFragment());
                    transaction.add(R.id.activity_my_integral_FrameLayout, fragment, "myIntegralConsumerIntegralFragment");
                } else {
                    transaction.hide(activity.getOlderFragment());
                    transaction.show(fragment);
                }
                // Recording the shown fragment lets the next switch hide it. Without this, the
                // previous fragment would stay visible beneath the new one.
                activity.setOlderFragment(fragment);
                break;
            case R.id.activity_my_integral_get_integral_RadioButton:

                Fragment fragment1 = supportFragmentManager.findFragmentByTag("myIntegralGetIntegralFragment");
                if (fragment1 == null) {
                    fragment1 = new MyIntegralGetIntegralFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    fragment1.setArguments(bundle);
                    transaction.hide(activity.getOlderFragment());
                    transaction.add(R.id.activity_my_integral_FrameLayout, fragment1, "myIntegralGetIntegralFragment");
                } else {
                    transaction.hide(activity.getOlderFragment());
                    transaction.show(fragment1);
                }
                activity.setOlderFragment(fragment1);
                break;
        }
        transaction.commit();
    }

}
