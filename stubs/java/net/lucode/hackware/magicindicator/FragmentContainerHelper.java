// Stand-in for net.lucode.hackware.magicindicator (hackware1993 MagicIndicator, JitPack only, not served by Maven):
// drives a MagicIndicator without a ViewPager: each handlePageSelected animates the indicator from the
// last index to the new one over the set duration and interpolator.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

/**
 * Drives one indicator only and always animates; the library's helper can attach several
 * indicators and also offers handlePageSelected(index, false) to jump without animation.
 */
public class FragmentContainerHelper {
    private final MagicIndicator mMagicIndicator;
    private int mLastSelectedIndex;
    private int mDuration = 150;
    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private ValueAnimator mScrollAnimator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void handlePageSelected(final int selectedIndex) {
        if (mLastSelectedIndex == selectedIndex) {
            return;
        }
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mMagicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        mMagicIndicator.onPageSelected(selectedIndex);
        ValueAnimator animator = ValueAnimator.ofFloat(mLastSelectedIndex, selectedIndex);
        animator.setDuration(mDuration);
        animator.setInterpolator(mInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                int position = (int) Math.floor(value);
                mMagicIndicator.onPageScrolled(position, value - position, 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMagicIndicator.onPageScrolled(selectedIndex, 0f, 0);
                mMagicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            }
        });
        mScrollAnimator = animator;
        mLastSelectedIndex = selectedIndex;
        animator.start();
    }
}
