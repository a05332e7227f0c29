/*
 * Hosts the ID-card upload steps as fragments in one container. The first fragment is added on a
 * fresh start, and each next step is swapped in through the fragment's interaction callback.
 */
package com.garteno.jxqz.module.credit.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.credit.frgment.edit.UpdateIDCardFragment;

/**
 * 上传身份证：承载 UpdateIDCardFragment（拍摄身份证正反面）。
 */
public class UpdateIDCardActivity extends BaseActivity implements UpdateIDCardFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_idcard);
        setTitle("上传身份证");
        preventScreenCapture();
        // Only on a fresh start. After recreation the fragment manager restores the current
        // fragment, so adding it again would put a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_update_idcard, UpdateIDCardFragment.newInstance("", ""))
                    .commit();
        }
    }

    @Override
    public void onFragmentInteraction(Fragment fragment) {
        // Each step goes on the back stack, so Back returns to the step before.
        // commitAllowingStateLoss lets the swap run even after state is saved, but a swap made
        // then is lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_update_idcard, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
