/*
 * Drives a row of tag views as a single-choice selector. The constructor pairs each view with the
 * value bean at the same index, then labels and colours it from the bean's default flag.
 * Colour-tag clicks toggle selection and report CLICK, UNCLICK or BAN to the caller. Size-tag
 * clicks and the click-object query return null.
 */
package com.garteno.jxqz.utils;

import android.util.Log;
import android.view.SoundEffectConstants;

import com.garteno.jxqz.http.response.CommodityInformationResponse;
import com.garteno.jxqz.view.TagContainerLayout;
import com.garteno.jxqz.view.TagView;

import java.util.List;

public class OneTagLabel extends TagFactory<TagView> {

    /**
     * Views and beans are matched by position, and initTags reads one bean per view, so the bean
     * list must be at least as long as the view list.
     */
    private final List<TagView> mChildViews;
    private final List<CommodityInformationResponse.DataBean.AttributeBean.ValueBean> mTagBean;
    private final TagContainerLayout.ViewColor mBanViewColor;
    private final TagContainerLayout.ViewColor mDefaultViewColor;
    private final TagContainerLayout.ViewColor mClickViewColor;

    public OneTagLabel(List<CommodityInformationResponse.DataBean.AttributeBean.ValueBean> tagBean, List<TagView> childViews,
                       TagContainerLayout.ViewColor banViewColor, TagContainerLayout.ViewColor defaultViewColor,
                       TagContainerLayout.ViewColor clickViewColor) {
        mChildViews = childViews;
        mBanViewColor = banViewColor;
        mDefaultViewColor = defaultViewColor;
        mClickViewColor = clickViewColor;
        mTagBean = tagBean;
        initTags();
    }

    private void initTags() {
        for (int i = 0; i < mChildViews.size(); i++) {
            mChildViews.get(i).setTagViewColor(mDefaultViewColor);
            mChildViews.get(i).setText(mTagBean.get(i).getVal_name());
            // A bean whose default flag is "1" starts selected, and any other value starts
            // unselected; a null flag throws here.
            if (mTagBean.get(i).getIs_default().equals("1")) {
                mChildViews.get(i).setTagViewColor(mClickViewColor);
                mChildViews.get(i).setIsClick(true);
            } else {
                mChildViews.get(i).setTagViewColor(mDefaultViewColor);
                mChildViews.get(i).setIsClick(false);
            }

            mChildViews.get(i).postInvalidate();
        }
    }

    @Override
    public ClickStatus onSizeTagClick(int index) {
        return null;
    }

    @Override
    public ClickStatus onColorTagClick(int index) {
        TagView tagView = mChildViews.get(index);
        if (tagView.getEnabled()) {
            tagView.playSoundEffect(SoundEffectConstants.CLICK);
            Log.e("dinglp", String.valueOf(tagView.getIsClick()));
            // Selecting a new tag first clears every enabled tag and then marks this one. With A
            // selected among A, B and C, a click on C leaves only C selected. Disabled tags keep
            // their colour.
            if (!tagView.getIsClick()) {
                for (TagView mChildView : mChildViews) {
                    if (mChildView.getEnabled()) {
                        mChildView.setTagViewColor(mDefaultViewColor);
                        mChildView.setIsClick(false);
                    }
                }
                tagView.setTagViewColor(mClickViewColor);
                tagView.setIsClick(true);
                return ClickStatus.CLICK;
            } else {
                tagView.setTagViewColor(mDefaultViewColor);
                tagView.setIsClick(false);
                return ClickStatus.UNCLICK;
            }
        } else {
            return ClickStatus.BAN;
        }
    }

    @Override
    public TagView getClickObject() {

        return null;
    }
}
