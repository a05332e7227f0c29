/*
 * Shows a full-screen, swipeable gallery of the image strings passed in the "myImageList" extra,
 * with a counter such as "3/5". The pager adapter builds one ImageView per page when the pager
 * asks for it and removes it when the pager discards it. Tapping any image closes the screen. The
 * page listener and the final showIndex call both set the counter from the shared images list.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 全屏看图：左右滑动浏览 "myImageList" 里的图片（可选 "position" 指定从第几张开始），点击图片关闭。
 */
public class ShowBigPicActivity extends BaseActivity {

    private ArrayList<String> images;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_pic);
        images = getIntent().getStringArrayListExtra("myImageList");
        // A missing extra becomes an empty list, so getCount returns 0 and showIndex leaves the
        // counter blank instead of failing on null.
        if (images == null) {
            images = new ArrayList<>();
        }
        tvIndex = findViewById(R.id.tv_big_pic_index);
        ViewPager viewPager = findViewById(R.id.vp_big_pic);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowBigPicActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                ImageLoader.displayImage(images.get(position), imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // Position 0 is already current, so it needs no call. An out-of-range value, such as 5
        // with five images, is ignored and the first page stays shown.
        if (position > 0 && position < images.size()) {
            viewPager.setCurrentItem(position);
        }
        // Sets the counter once for the start page, whether or not a page change was reported.
        // With 5 images and position 2 it reads "3/5".
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        tvIndex.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
