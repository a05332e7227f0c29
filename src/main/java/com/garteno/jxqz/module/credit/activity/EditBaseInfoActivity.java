/*
 * Hosts a multi-step profile editing flow in one container. It starts with CreditEditFragment,
 * given the "from" extra. Each step fragment calls onFragmentInteraction with the next fragment,
 * which is added on top while the current one is hidden. curFragment tracks the visible step so
 * the next transition knows what to hide, and each step goes on the back stack so Back reverses
 * it. All four fragment listener interfaces are served by that one method.
 */
package com.garteno.jxqz.module.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.credit.frgment.edit.CreditEditFragment;
import com.garteno.jxqz.module.credit.frgment.edit.EditSuccessFragment;
import com.garteno.jxqz.module.credit.frgment.edit.UpdateBaseFragment;
import com.garteno.jxqz.module.credit.frgment.edit.UpdateIDCardFragment;

public class EditBaseInfoActivity extends BaseActivity implements CreditEditFragment.OnFragmentInteractionListener, EditSuccessFragment.OnFragmentInteractionListener,UpdateBaseFragment.OnFragmentInteractionListener, UpdateIDCardFragment.OnFragmentInteractionListener{

    private Fragment curFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_base_info);
        setTitle("填写个人资料");
        initView();
        preventScreenCapture();
    }
    /**
     * Builds the launch Intent with the "from" value that initView passes to the first fragment.
     * The caller starts it.
     */
    public static Intent newInstance(Context context, String from) {
        Intent intent = new Intent(context, EditBaseInfoActivity.class);
        intent.putExtra("from", from);
        return intent;
    }


    private void initView() {
        curFragment = CreditEditFragment.newInstance(getIntent().getStringExtra("from"),"");
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_credit_edit_info, curFragment, "CreditEditFragment");
        // The first step is on the back stack too, so Back pops it before the activity itself
        // closes.
        transaction.addToBackStack("CreditEditFragment");
        // commitAllowingStateLoss commits even after the state has been saved, accepting that the
        // transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onFragmentInteraction(Fragment fragment) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Hiding instead of replacing keeps the earlier step's fragment and its entered data alive
        // beneath the new one.
        transaction.hide(curFragment);
        transaction.add(R.id.fl_credit_edit_info, fragment);
        transaction.addToBackStack(null);
        // curFragment must point at the new fragment so the next call hides it rather than an
        // earlier step.
        curFragment = fragment;

        transaction.commitAllowingStateLoss();
    }

/**
 * Both branches defer to the superclass, so Back and other keys keep their default handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        return super.onKeyDown(keyCode, event);
    }
    return super.onKeyDown(keyCode, event);
}

}
