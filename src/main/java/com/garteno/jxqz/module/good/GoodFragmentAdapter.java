/*
 * Supplies the three pages of the product screen to a ViewPager: product, detail and reviews.
 * Which constructor was used decides between a regular product and a flash-sale product, and only
 * the current page is resumed.
 */
package com.garteno.jxqz.module.good;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garteno.jxqz.module.good.good_base.GoodFragment;
import com.garteno.jxqz.module.good.good_detail.GoodDetailFragment;

public class GoodFragmentAdapter extends FragmentPagerAdapter {

    private String[] mTitles = new String[]{"商品", "详情", "评价"};

    private String goodId;
    private String actGoodId;
    private String ruleId;
    private String actId;

    /**
     * For a regular product the flash-sale ids stay null, and getItem relies on that to pick the
     * regular GoodFragment.
     */
    public GoodFragmentAdapter(@NonNull FragmentManager fm, String goodId) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.goodId = goodId;
    }

    public GoodFragmentAdapter(@NonNull FragmentManager fm, String actGoodId, String ruleId, String actId) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.actGoodId = actGoodId;
        this.ruleId = ruleId;
        this.actId = actId;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Page 1 always gets empty arguments. Page 2 gets goodId, which is null when the
        // flash-sale constructor was used.
        if (position == 1) return GoodDetailFragment.newInstance("", "");
        if (position == 2)
            return com.garteno.jxqz.module.good.good_comment.GoodCommentFragment.newInstance(
                    goodId, "");
        // actGoodId stays null unless the four-argument constructor set it; otherwise the three
        // flash-sale ids are passed with an empty goodId.
        if (actGoodId == null)
            return GoodFragment.newInstance(goodId, "", "", "");
        else return GoodFragment.newInstance("", actGoodId, ruleId, actId);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public int getCount() {
        return 3;
    }

}
