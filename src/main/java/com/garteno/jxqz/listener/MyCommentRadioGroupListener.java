/*
 * Keeps a three-page ViewPager in step with the comment tab radio group. Checking the goods,
 * information or chat button switches to page 0, 1 or 2. Only those three ids are mapped; any
 * other checked id leaves the current page unchanged.
 */
package com.garteno.jxqz.listener;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;

public class MyCommentRadioGroupListener implements RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;

    public MyCommentRadioGroupListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.activity_my_comment_commodity_radioButton:
                viewPager.setCurrentItem(0);
                break;
            case R.id.activity_my_comment_information_radioButton:
                viewPager.setCurrentItem(1);
                break;
            case R.id.activity_my_comment_chat_radioButton:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
