/*
 * Checks the radio button that matches the page a ViewPager selects. The three buttons keep their
 * constructor order, so page 0 checks the first button, page 1 the second and page 2 the third.
 */
package com.garteno.jxqz.listener;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the comment tabs (goods, news, chat) checked in step with the page shown.
 */
public class MyCommentViewPagerListener implements ViewPager.OnPageChangeListener {

    private final RadioButton[] buttons;

    public MyCommentViewPagerListener(RadioButton commodityRadioButton, RadioButton informationRadioButton,
                                      RadioButton chatRadioButton) {
        this.buttons = new RadioButton[]{commodityRadioButton, informationRadioButton, chatRadioButton};
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0..2 and null buttons are ignored instead of throwing.
        if (position >= 0 && position < buttons.length && buttons[position] != null) {
            buttons[position].setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
