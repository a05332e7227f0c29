/*
 * Opens the full-screen viewer with three image paths and position 1, the way other screens start
 * it. The index label is 1-based over the total, so position 1 shows "2/3". Moving the pager to
 * item 2 updates the label to "3/3" once the looper has delivered the page change. Tapping a page
 * view finishes the activity.
 */
package com.garteno.jxqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ShowBigPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** Pictures open full screen at the tapped one, page by swiping and close on a tap. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    @Test
    public void bigPicturesPageAndCloseOnTap() {
        // as the banners and comment lists start it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBigPicActivity.class)
                .putStringArrayListExtra("myImageList", new ArrayList<>(Arrays.asList("/img/a.png", "/img/b.png", "/img/c.png")))
                .putExtra("position", 1);
        ShowBigPicActivity big = Robolectric.buildActivity(ShowBigPicActivity.class, intent).setup().get();
        TextView index = big.findViewById(R.id.tv_big_pic_index);
        assertEquals("2/3", index.getText().toString());
        ViewPager pager = big.findViewById(R.id.vp_big_pic);
        // Passing false skips the scroll animation, so the page-change callback runs as soon as
        // the looper idles.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", index.getText().toString());
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(big.isFinishing());
    }
}
