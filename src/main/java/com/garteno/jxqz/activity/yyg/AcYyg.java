/*
 * Hosts four tab fragments in yyg_content and switches between them from onTabClicked. A fresh
 * start adds only fragment 0, tagged "0". The others are added on their first visit, tagged with
 * their tab index. After recreation, fragments restored under those tags replace the new
 * instances, and the visible one becomes the current tab. currentTabIndex must always match both
 * the shown fragment and the selected button.
 */
package com.garteno.jxqz.activity.yyg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.fragment.yyg.GrabListFragment;
import com.garteno.jxqz.fragment.yyg.HelpFragment;
import com.garteno.jxqz.fragment.yyg.LootingTreasureFragment;
import com.garteno.jxqz.fragment.yyg.MyFragment;

/**
 *
 * @className AcYyg
 */
public class AcYyg extends BaseFragmentActivity {

    /**
     * Index order is shared by fragments, mTabs and the tags: 0 looting, 1 grab list, 2 help, 3
     * my.
     */
    private Fragment[] fragments;
    private Button[] mTabs;
    private MyFragment myFragment;
    private LootingTreasureFragment lootingTreasureFragment;
    private GrabListFragment grabListFragment;
    private HelpFragment helpFragment;
    /**
     * Tab asked for by the latest click; currentTabIndex is the tab actually shown.
     */
    private int index;
    private int currentTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yyg);
        // initView must come first: the restore branch below selects buttons in mTabs.
        initView();


        lootingTreasureFragment = new LootingTreasureFragment();
        grabListFragment = new GrabListFragment();
        helpFragment = new HelpFragment();
        myFragment = new MyFragment();

        fragments = new Fragment[]{lootingTreasureFragment, grabListFragment, helpFragment, myFragment};

        // On recreation the fragments that the manager restored are found by their tab index
        // tag and reused; the one not hidden becomes the current tab, and nothing new is added.
        if (savedInstanceState != null) {
            // A tag with no restored fragment keeps the new, unadded instance, so onTabClicked
            // adds it on first visit. If none is visible, currentTabIndex stays 0.
            for (int i = 0; i < fragments.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
                if (restored != null) {
                    fragments[i] = restored;
                    if (!restored.isHidden()) {
                        currentTabIndex = i;
                    }
                }
            }
            index = currentTabIndex;
            // Clears the selection that initView put on button 0 before marking the restored tab.
            mTabs[0].setSelected(false);
            mTabs[currentTabIndex].setSelected(true);
            return;
        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.yyg_content, lootingTreasureFragment, String.valueOf(0))
                .hide(grabListFragment)
                .hide(helpFragment)
                .hide(myFragment)
                .show(lootingTreasureFragment)
                .commit();
    }

    private void initView() {
        mTabs = new Button[4];
        mTabs[0] = (Button) findViewById(R.id.btn_lt);
        mTabs[1] = (Button) findViewById(R.id.btn_grablist);
        mTabs[2] = (Button) findViewById(R.id.btn_help);
        mTabs[3] = (Button) findViewById(R.id.btn_my);

        mTabs[0].setSelected(true);
    }

    /**
     * An unknown view id leaves index at its previous value.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_lt:
                index = 0;
                break;
            case R.id.btn_grablist:
                index = 1;
                break;
            case R.id.btn_help:
                index = 2;
                break;
            case R.id.btn_my:
                index = 3;
                break;
        }
        // Clicking the tab already shown skips the transaction; only the button states below are
        // refreshed.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // First visit adds the fragment with its index as tag, so the restore loop in onCreate
            // can find it later.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.yyg_content, fragments[index], String.valueOf(index));
            }
            trx.show(fragments[index]).commit();
        }
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

}
