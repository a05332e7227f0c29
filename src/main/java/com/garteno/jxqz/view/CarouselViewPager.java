/*
 * Shows a row of images in a ViewPager that scrolls endlessly, with indicator dots, optional
 * auto-advance and tap navigation. Most initImage overloads follow the same sequence: build one
 * ImageView per image into viewList, build matching dots into pointView, install an adapter, jump
 * to a page far from zero, then attach the page and touch listeners. The field thisNum marks the
 * one-image (1) and two-image (2) cases, and the listeners and click handlers read it to map a
 * pager position back to a real image. AutoRoll sleeps on a worker thread and posts to a Handler,
 * which advances one page every five seconds; touching the pager stops it and lifting the finger
 * restarts it. The TextView overload instead uses a finite adapter and a page counter.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.activity.CommodityInformationActivity;
import com.garteno.jxqz.activity.CommunityDetailsActivity;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.http.bean.FirstLunBoChild;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ListToDigitGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于轮播图片的Viewpager自定义控件
 */
public class CarouselViewPager extends RelativeLayout {
    /**
     * Created and added as a full-size child by the String overloads; the int[] overloads work on
     * whatever pager is already here.
     */
    private ViewPager viewPager;
    /**
     * One view per carousel page; adapters index it by position modulo its size.
     */
    private List<View> viewList;//用来放轮播图的图片
    /**
     * Only the endless adapter is kept here, so onDestory can release it; the finite adapter from
     * setNoRoundAdapter is not stored.
     */
    private CarouselPagerAdapter adapter;
    /**
     * Replaced by a new instance on every startThread; stopThread only clears its loop flag.
     */
    private AutoRoll autoRoll;
    /**
     * Indicator dots, sized like viewList; in the one- and two-image cases only the first one or
     * two slots are filled.
     */
    private ImageView[] pointView; //轮播图下方的点
    /**
     * Two drawable ids: index 0 marks the current dot and index 1 every other dot, as set up in
     * initImage and kept by onChangeListener.
     */
    private int[] mPointPic;
    /**
     * 0 for the general case, 1 when a single image was given, 2 when two images were doubled to
     * four pages.
     */
    private int thisNum;//访问pic时用于判断是一张图片还是二张图片
    /**
     * Disabled while a drag is in progress so the pull-to-refresh gesture does not take over a
     * horizontal swipe.
     */
    private SwipeRefreshLayout swipe;//轮播的时候刷新不能滑动
    /**
     * The caller's image array before any doubling; the fallback tap handler passes it to
     * ShowBigPicActivity.
     */
    private String[] myImagePic;//展示的图片集合
    /**
     * Page counter label, only set by the TextView overload of initImage.
     */
    private TextView number;
    /**
     * Recolours the dots on every scroll callback rather than on selection, so the highlight
     * follows the page while it is being dragged.
     */
    private ViewPager.OnPageChangeListener onChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Two images are shown as pages image0, image1, image0, image1, so position % 4 is the
            // slot in that cycle. Example: position 2001 gives 1, the page shows image 1, dot 0 is
            // set to the inactive drawable and dot 1 stays active.
            if (thisNum == 2) {
                for (int i = 0; i < 2; i++) {
                    pointView[0].setBackgroundResource(mPointPic[0]);
                    pointView[1].setBackgroundResource(mPointPic[0]);
                    // Both dots were just reset to the active drawable, so each case turns exactly
                    // one dot back to inactive and leaves the other highlighted.
                    switch (position % 4) {
                        case 1:
                            pointView[0].setBackgroundResource(mPointPic[1]);
                            break;
                        case 2:
                            pointView[1].setBackgroundResource(mPointPic[1]);
                            break;
                        case 3:
                            pointView[0].setBackgroundResource(mPointPic[1]);
                            break;
                        default:
                            pointView[1].setBackgroundResource(mPointPic[1]);
                            break;
                    }
                }
            } else if (thisNum == 1) {
                // With one image the only dot always stays active.
                pointView[0].setBackgroundResource(mPointPic[0]);
            } else {
                // General case: pointView has one dot per page, so position % length is the
                // current image. Example: three images at position 1501 gives 1, so dot 1 gets
                // mPointPic[0] and dots 0 and 2 get mPointPic[1].
                for (int i = 0; i < pointView.length; i++) {
                    pointView[position % pointView.length].setBackgroundResource(mPointPic[0]);
                    if (position % pointView.length != i) {
                        pointView[i].setBackgroundResource(mPointPic[1]);
                    }
                }
            }
        }


        // Dot updates happen in onPageScrolled, so selection and state changes need no handling.
        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * ViewPager点击时触发的事件
     */
    private OnTouchListener onTouchListener = new OnTouchListener() {
        // Stops auto-rolling as soon as the finger goes down and restarts it on release; returning
        // false lets the ViewPager still handle the gesture itself.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_CANCEL re-enables refresh but does not call startThread, so auto-rolling
            // stays off until the next ACTION_UP.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopThread();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (swipe != null) {
                        swipe.setEnabled(false);
                    }
                    // 停止自动滑动
                    stopThread();
                    break;
                case MotionEvent.ACTION_UP:
                    if (swipe != null) {
                        swipe.setEnabled(true);
                    }
                    // 开始自动滑动
                    startThread();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (swipe != null) {
                        swipe.setEnabled(true);
                    }
                    break;
            }
            return false;
        }
    };
    /**
     * Updates the "current/total" counter in number as the product detail pager scrolls.
     */
    private ViewPager.OnPageChangeListener TextOnChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // In the two-image case the counter cycles 1, 2, 1, 2 over position % length + 1 and
            // divides by length - 2. Example: with four dot slots, position 2 shows "1/2".
            if (thisNum == 2) {
                for (ImageView imageView : pointView) {
                    if ((position % pointView.length) + 1 == 1) {
                        number.setText("1/" + (pointView.length - 2));
                    } else if ((position % pointView.length) + 1 == 2) {
                        number.setText("2/" + (pointView.length - 2));
                    } else if ((position % pointView.length) + 1 == 3) {
                        number.setText("1/" + (pointView.length - 2));
                    } else {
                        number.setText("2/" + (pointView.length - 2));
                    }
                }
            } else {
                // The finite adapter keeps position below length, so position % length is the page
                // itself. Example: five images at position 2 shows "3/5".
                for (ImageView imageView : pointView) {
                    number.setText((position % pointView.length) + 1 + "/" + pointView.length);
                }
            }
        }


        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds an empty layout; nothing is shown until an initImage overload runs.
     */
    public CarouselViewPager(Context context) {
        this(context, null);
    }

    /**
     * Delegates to the three-argument constructor with no default style.
     */
    public CarouselViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No attributes are read; the pager and its contents are created later by initImage.
     */
    public CarouselViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until an overload that creates the pager has run.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Loads images by URL with no tap targets; the adapter is built without a context, so a tap
     * falls through to the ShowBigPicActivity branch. It does not remove previous children or dots
     * first.
     */
    public void initImage(ViewGroup pointVG, String[] imageViews, final int[] mPointPic, Context context) {
        viewPager = new ViewPager(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(viewPager, lp);
        this.mPointPic = mPointPic;
        viewList = new ArrayList<View>();
        // Two images are expanded to four pages so the current page and both neighbours, which
        // ViewPager keeps attached, each get a distinct View; the adapter reuses views by position
        // modulo size.
        if (imageViews.length == 2) {
            thisNum = 2;
            String[] imageUrls2 = {imageViews[0], imageViews[1], imageViews[0], imageViews[1]};
            myImagePic = imageViews;
            imageViews = imageUrls2;
        } else if (imageViews.length == 1) {
            // A single image is loaded into two views (one here, one in the loop below), so
            // neighbouring pages map to different View objects.
            thisNum = 1;
            String[] imageUrls2 = {imageViews[0]};
            myImagePic = imageViews;
            imageViews = imageUrls2;
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(imageViews[0], imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        } else {
            myImagePic = imageViews;
        }
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(imageViews[i], imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }
        // Sized to the view count, which is 4 for two images and 2 for one image, even though
        // fewer dots are created below.
        pointView = new ImageView[viewList.size()];
        // LinearLayout.LayoutParams takes pixels, so each dot is 17×17 px with 5 px on each side,
        // independent of screen density.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(17,
                17);
        lParams.setMargins(5, 0, 5, 0);
        // Only two dots are built for the four doubled pages, one per real image; dot 0 starts
        // active.
        if (thisNum == 2) {
            for (int i = 0; i < viewList.size() - 2; i++) {
                ImageView imagepoint = new ImageView(getContext());
                imagepoint.setLayoutParams(lParams);
                pointView[i] = imagepoint;
                if (i == 0) {
                    pointView[i].setBackgroundResource(this.mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(this.mPointPic[1]);
                }
                pointVG.addView(pointView[i]);
            }
        } else if (thisNum == 1) {
            ImageView imagepoint = new ImageView(getContext());
            imagepoint.setLayoutParams(lParams);
            pointView[0] = imagepoint;
            pointView[0].setBackgroundResource(this.mPointPic[0]);
            pointVG.addView(pointView[0]);
        } else {
            for (int i = 0; i < viewList.size(); i++) {
                ImageView imagepoint = new ImageView(getContext());
                imagepoint.setLayoutParams(lParams);
                pointView[i] = imagepoint;
                if (i == 0) {
                    pointView[i].setBackgroundResource(this.mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(this.mPointPic[1]);
                }
                pointVG.addView(pointView[i]);
            }
        }
        // The adapter must be set before setCurrentItem, because ViewPager ignores the jump while
        // it has no adapter.
        setAdapter();
        setCurrentItem();
        addOnPageChangeListener();
        setOnTouchListener();
    }

    /**
     * 参数：图片id数组，小红点id数组
     **/
    public void initImage(ViewGroup pointVG, int[] imageViews, int[] mPointPic) {
        // Expects viewPager to exist already, since this overload does not create or add one.
        // thisNum is only ever set to 2 here, so any earlier value otherwise remains.
        this.mPointPic = mPointPic;
        viewList = new ArrayList<View>();
        if (imageViews.length == 2) {
            thisNum = 2;
            int[] imageUrls2 = {imageViews[0], imageViews[1], imageViews[0], imageViews[1]};
            imageViews = imageUrls2;
        }
        // Resource ids are loaded directly; a single id yields a single view with no special
        // handling.
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(imageViews[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }
        pointView = new ImageView[viewList.size()];
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(17,
                17);
        lParams.setMargins(5, 0, 5, 0);
        // Two ids were doubled to four views, so two dots are built and slots 2 and 3 stay null.
        if (thisNum == 2) {
            for (int i = 0; i < viewList.size() - 2; i++) {
                ImageView imagepoint = new ImageView(getContext());
                imagepoint.setLayoutParams(lParams);
                pointView[i] = imagepoint;
                if (i == 0) {
                    pointView[i].setBackgroundResource(this.mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(this.mPointPic[1]);
                }
                pointVG.addView(pointView[i]);
            }
        } else {
            for (int i = 0; i < viewList.size(); i++) {
                ImageView imagepoint = new ImageView(getContext());
                imagepoint.setLayoutParams(lParams);
                pointView[i] = imagepoint;
                if (i == 0) {
                    pointView[i].setBackgroundResource(this.mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(this.mPointPic[1]);
                }
                pointVG.addView(pointView[i]);
            }
        }
        // Same ordering as the URL overload: adapter, then the initial jump, then listeners.
        setAdapter();
        setCurrentItem();
        addOnPageChangeListener();
        setOnTouchListener();
    }

    /**
     * 图片轮播时，同时实现点击事件
     * 参数：图片id数组，小红点id数组，适配器所处环境以及新环境
     */
    public void initImage(ViewGroup pointVG, int[] imageViews, int[] mPointPic, Context context,
                          Class<?> goToActivity, FirstLunBoChild key, FirstLunBoChild[] values) {
        // Tap targets come from one activity class plus a values array indexed by image; images
        // are neither doubled nor special-cased, and thisNum is left as it was.
        this.mPointPic = mPointPic;
        viewList = new ArrayList<View>();
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(imageViews[i]);
            viewList.add(imageView);
        }
        pointView = new ImageView[viewList.size()];
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(17,
                17);
        lParams.setMargins(5, 0, 5, 0);
        // One dot per view, first one active.
        for (int i = 0; i < viewList.size(); i++) {
            ImageView imagepoint = new ImageView(getContext());
            imagepoint.setLayoutParams(lParams);
            pointView[i] = imagepoint;
            if (i == 0) {
                pointView[i].setBackgroundResource(mPointPic[0]);
            } else {
                pointView[i].setBackgroundResource(mPointPic[1]);
            }
            pointVG.addView(pointView[i]);
        }
        // The adapter stores the context, class, key and values for ViewPagerListener to use on
        // tap.
        setAdapter(context, goToActivity, key, values);
        setCurrentItem();
        addOnPageChangeListener();
        setOnTouchListener();
    }

    /**
     * 图片轮播时，同时实现点击事件
     * 参数：图片地址数组，小红点id数组，适配器所处环境以及新环境
     */
    public void initImage(ViewGroup pointVG, String[] imageViews, final int[] mPointPic, Context context,
                          List<Class<?>> activityList, List<FirstLunBoChild> keyList, List<FirstLunBoChild> valuesList, SwipeRefreshLayout swipe) {
        //清除view
        removeAllViews();
        //清除poingViewGroup
        pointVG.removeAllViews();
        //先停止线程
        if (autoRoll != null) {
            // The old AutoRoll's flag is cleared so its worker thread exits after its current
            // sleep instead of advancing the discarded pager.
            stopThread();
        }
        // A fresh pager replaces the one removed above; all old pages, dots and listeners go with
        // it.
        viewPager = new ViewPager(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(viewPager, lp);
        // Kept so the touch listener can disable refresh during drags.
        this.swipe = swipe;
        // Reset first so a value from a previous call does not affect the image count handling
        // below.
        thisNum = 0;
        this.mPointPic = mPointPic;
        viewList = new ArrayList<View>();
        // In the two-image branch myImagePic is not reassigned, so it keeps whatever it held
        // before.
        if (imageViews.length == 2) {
            thisNum = 2;
            String[] imageUrls2 = {imageViews[0], imageViews[1], imageViews[0], imageViews[1]};
            imageViews = imageUrls2;
        } else if (imageViews.length == 1) {
            thisNum = 1;
            String[] imageUrls2 = {imageViews[0]};
            myImagePic = imageViews;
            imageViews = imageUrls2;
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(imageViews[0], imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        } else {
            myImagePic = imageViews;
        }
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(imageViews[i], imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }
        pointView = new ImageView[viewList.size()];
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(17,
                17);
        lParams.setMargins(5, 0, 5, 0);
        // Dot creation matches the URL overload without click targets: two dots for the doubled
        // case, one for a single image, else one per view.
        if (thisNum == 2) {
            for (int i = 0; i < viewList.size() - 2; i++) {
                ImageView imagepoint = new ImageView(getContext());
                imagepoint.setLayoutParams(lParams);
                pointView[i] = imagepoint;
                if (i == 0) {
                    pointView[i].setBackgroundResource(this.mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(this.mPointPic[1]);
                }
                pointVG.addView(pointView[i]);
            }
        } else if (thisNum == 1) {
            ImageView imagepoint = new ImageView(getContext());
            imagepoint.setLayoutParams(lParams);
            pointView[0] = imagepoint;
            pointView[0].setBackgroundResource(this.mPointPic[0]);
            pointVG.addView(pointView[0]);
        } else {
            for (int i = 0; i < viewList.size(); i++) {
                ImageView imagepoint = new ImageView(getContext());
                imagepoint.setLayoutParams(lParams);
                pointView[i] = imagepoint;
                if (i == 0) {
                    pointView[i].setBackgroundResource(this.mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(this.mPointPic[1]);
                }
                pointVG.addView(pointView[i]);
            }
        }
        // Taps are resolved through the three parallel lists, indexed by real image.
        setAdapter(context, activityList, keyList, valuesList);
        setCurrentItem();
        addOnPageChangeListener();
        setOnTouchListener();
    }

    /**
     * 图片轮播时，同时实现点击事件
     * 参数：图片地址数组，小红点id数组，适配器所处环境以及新环境
     */
    public void initImage(ViewGroup pointVG, String[] imageViews, final int[] mPointPic, Context context,
                          List<Class<?>> activityList, List<FirstLunBoChild> keyList, List<FirstLunBoChild> valuesList) {
        //清除view
        removeAllViews();
        //清除poingViewGroup
        pointVG.removeAllViews();
        //先停止线程
        if (autoRoll != null) {
            // Stops the old auto-roll loop before its pager is replaced.
            stopThread();
        }
        // Reset before counting images so the branches below start from the general case.
        thisNum = 0;
        viewPager = new ViewPager(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(viewPager, lp);
        this.mPointPic = mPointPic;
        viewList = new ArrayList<View>();
        // Same doubling and single-image handling as the overload that also takes a
        // SwipeRefreshLayout; without that argument swipe keeps its previous value.
        if (imageViews.length == 2) {
            thisNum = 2;
            String[] imageUrls2 = {imageViews[0], imageViews[1], imageViews[0], imageViews[1]};
            imageViews = imageUrls2;
        } else if (imageViews.length == 1) {
            thisNum = 1;
            String[] imageUrls2 = {imageViews[0]};
            myImagePic = imageViews;
            imageViews = imageUrls2;
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(imageViews[0], imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        } else {
            myImagePic = imageViews;
        }
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(imageViews[i], imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }
        pointView = new ImageView[viewList.size()];
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(17,
                17);
        lParams.setMargins(5, 0, 5, 0);
        // Dots are rebuilt into pointVG, which was emptied above.
        if (thisNum == 2) {
            for (int i = 0; i < viewList.size() - 2; i++) {
                ImageView imagepoint = new ImageView(getContext());
                imagepoint.setLayoutParams(lParams);
                pointView[i] = imagepoint;
                if (i == 0) {
                    pointView[i].setBackgroundResource(this.mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(this.mPointPic[1]);
                }
                pointVG.addView(pointView[i]);
            }
        } else if (thisNum == 1) {
            ImageView imagepoint = new ImageView(getContext());
            imagepoint.setLayoutParams(lParams);
            pointView[0] = imagepoint;
            pointView[0].setBackgroundResource(this.mPointPic[0]);
            pointVG.addView(pointView[0]);
        } else {
            for (int i = 0; i < viewList.size(); i++) {
                ImageView imagepoint = new ImageView(getContext());
                imagepoint.setLayoutParams(lParams);
                pointView[i] = imagepoint;
                if (i == 0) {
                    pointView[i].setBackgroundResource(this.mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(this.mPointPic[1]);
                }
                pointVG.addView(pointView[i]);
            }
        }
        // Taps are routed through activityList, keyList and valuesList.
        setAdapter(context, activityList, keyList, valuesList);
        setCurrentItem();
        addOnPageChangeListener();
        setOnTouchListener();
    }

    /**
     * 不向界面添加指示小点的轮播图
     */
    public void initImage(String[] imageViews, final int[] mPointPic, Context context,
                          List<Class<?>> activityList, List<FirstLunBoChild> keyList, List<FirstLunBoChild> valuesList) {
        //清除view
        removeAllViews();
        //先停止线程
        if (autoRoll != null) {
            // Stops the previous worker loop before the pager it drives is discarded.
            stopThread();
        }
        // Cleared so the two-image or one-image branch alone decides thisNum.
        thisNum = 0;
        viewPager = new ViewPager(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(viewPager, lp);
        this.mPointPic = mPointPic;
        viewList = new ArrayList<View>();
        if (imageViews.length == 2) {
            thisNum = 2;
            String[] imageUrls2 = {imageViews[0], imageViews[1], imageViews[0], imageViews[1]};
            imageViews = imageUrls2;
        } else if (imageViews.length == 1) {
            thisNum = 1;
            String[] imageUrls2 = {imageViews[0]};
            myImagePic = imageViews;
            imageViews = imageUrls2;
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(imageViews[0], imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        } else {
            myImagePic = imageViews;
        }
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(imageViews[i], imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }
        pointView = new ImageView[viewList.size()];
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(17,
                17);
        lParams.setMargins(5, 0, 5, 0);
        // Dots are still created and coloured so onChangeListener can index pointView, but none is
        // added to a layout, so nothing is shown.
        if (thisNum == 2) {
            for (int i = 0; i < viewList.size() - 2; i++) {
                ImageView imagepoint = new ImageView(getContext());
                imagepoint.setLayoutParams(lParams);
                pointView[i] = imagepoint;
                if (i == 0) {
                    pointView[i].setBackgroundResource(this.mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(this.mPointPic[1]);
                }
            }
        } else if (thisNum == 1) {
            ImageView imagepoint = new ImageView(getContext());
            imagepoint.setLayoutParams(lParams);
            pointView[0] = imagepoint;
            pointView[0].setBackgroundResource(this.mPointPic[0]);
        } else {
            for (int i = 0; i < viewList.size(); i++) {
                ImageView imagepoint = new ImageView(getContext());
                imagepoint.setLayoutParams(lParams);
                pointView[i] = imagepoint;
                if (i == 0) {
                    pointView[i].setBackgroundResource(this.mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(this.mPointPic[1]);
                }
            }
        }
        // Tap routing is the same as the list-based overloads.
        setAdapter(context, activityList, keyList, valuesList);
        setCurrentItem();
        addOnPageChangeListener();
        setOnTouchListener();
    }

    /**
     * 商品详情轮播图专用适配器
     * 参数:要显示的图片，序号显示，适配上下文
     */
    public void initImage(TextView tv, String[] imageViews, Context context) {
        // Product detail mode: the pager is finite, starts at page 0 because setCurrentItem is not
        // called, and is not auto-rolled here.
        viewPager = new ViewPager(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(viewPager, lp);
        // Read by TextOnChangeListener to show the page counter.
        this.number = tv;
        viewList = new ArrayList<View>();
        myImagePic = imageViews;
        for (int i = 0; i < imageViews.length; i++) {
            // MATRIX scale type leaves the image transform to the view itself instead of fitting
            // or cropping it.
            ZoomImageTwoView imageView = new ZoomImageTwoView(getContext());
            ImageLoader.displayImage(imageViews[i], imageView);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            viewList.add(imageView);
        }
        // Every slot stays null; TextOnChangeListener only reads the array's length as the page
        // total.
        pointView = new ImageView[viewList.size()];
        setNoRoundAdapter();
        addOnPageChangeListener(tv);

    }

    /**
     * Uses the one-argument constructor, so context and lists stay null and a tap finishes the
     * hosting activity.
     */
    public void setNoRoundAdapter() {
        NoCarouselPagerAdapter nia = new NoCarouselPagerAdapter(viewList);
        viewPager.setAdapter(nia);
    }

    /**
     * No context is given, so taps open ShowBigPicActivity with myImagePic.
     */
    public void setAdapter() {
        adapter = new CarouselPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
    }

    /**
     * Shares viewList with the adapter; the adapter's onDestory clears this same list.
     */
    public void setAdapter(Context context, List<Class<?>> activityList, List<FirstLunBoChild> keyList, List<FirstLunBoChild> valuesList) {
        adapter = new CarouselPagerAdapter(viewList, context, activityList, keyList, valuesList);
        viewPager.setAdapter(adapter);
    }

    /**
     * Single-target adapter; values must have at least as many entries as viewList.
     */
    public void setAdapter(Context context, Class<?> goToActivity, FirstLunBoChild key, FirstLunBoChild[] values) {
        adapter = new CarouselPagerAdapter(viewList, context, goToActivity, key, values);
        viewPager.setAdapter(adapter);
    }

/**==========================    以上都是对setAdapter相关内容的重载  ===========================*/


    private Bitmap getBitmapFromView(View view, int width, int height) {
        // The view is measured and laid out at exactly width × height so it has a size to draw at;
        // without layout a fresh view would draw nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap pic = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pic);// 初始化画布绘制的图像到icon上
        canvas.drawColor(Color.TRANSPARENT);
        // Clears no flags and forces anti-aliasing and bitmap filtering on every paint used while
        // drawing the view.
        PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(filter);
        view.draw(canvas);
        return pic;
    }

    /** 开始自动滑动 */
    public void startThread() {
        // Must run on a thread with a Looper (normally the UI thread), since AutoRoll creates its
        // Handler there. Call stopThread first; otherwise the previous loop keeps running and is
        // no longer reachable through autoRoll.
        autoRoll = new AutoRoll(viewPager);
        autoRoll.setIsLooping(true);
        new Thread(autoRoll).start();
    }

    /** 初始化viewPager */
    public void setCurrentItem() {
        // Starts far from zero so the user can swipe backwards, and at a multiple of the view
        // count so the first real image shows. Example: three images give page 1500, and 1500 % 3
        // = 0.
        viewPager.setCurrentItem((viewList.size()) * 500);
    }

    /**
     * 停止自动滑动
     */
    public void stopThread() {
        // Only clears the flag; the worker thread sees it after its current sleep, so stopping can
        // take up to five seconds to end the thread, though no further page is advanced.
        if (autoRoll != null) {
            autoRoll.setIsLooping(false);
        }
    }

    /**
     * viewPager动态更换小红点效果
     */
    public void addOnPageChangeListener() {
        // Each call adds the listener again; the String overloads avoid duplicates by creating a
        // new pager each time.
        viewPager.addOnPageChangeListener(onChangeListener);
    }

    /**
     * viewPager动态更换商品详情的页码
     *
     * @param tv 显示商品详情的页码控件
     */
    public void addOnPageChangeListener(TextView tv) {
        // The counter is written to the number field set by the TextView overload of initImage.
        viewPager.addOnPageChangeListener(TextOnChangeListener);
    }

    public void setOnTouchListener() {
        // Replaces any previous touch listener on this pager.
        viewPager.setOnTouchListener(onTouchListener);

    }

    /** 停止轮播并释放图片与适配器 */
    public void onDestory() {
        // Stops the loop before onDestory drops the handler, because run() calls the handler while
        // its flag is still set.
        if (autoRoll != null) {
            stopThread();
            autoRoll.onDestory();
        }
        if (adapter != null) {
            // The adapter holds the same viewList, so clearing it there also empties this view's
            // list before the check below.
            adapter.onDestory();
        }
        if (pointView != null && pointView.length > 0) {
            for (ImageView point : pointView) {
                if (point != null) {
                    point.destroyDrawingCache();
                }
            }
        }
        if (viewList != null && viewList.size() > 0) {
            for (View view : viewList) {
                view.destroyDrawingCache();
            }
            viewList.clear();
        }
    }

    /** 自动Roll类 */
    public class AutoRoll implements Handler.Callback, Runnable {
        /**
         * Written by stopThread and startThread, read by the worker loop.
         */
        private boolean isLooping;
        private ViewPager viewPager;
        private Handler handler;

        public AutoRoll(ViewPager viewPager) {
            this.viewPager = viewPager;
            // Handler(Callback) binds to the Looper of the constructing thread, so handleMessage,
            // and with it the ViewPager update, runs on that thread rather than on the worker.
            handler = new Handler(this);
        }

        /**
         * Afterwards handleMessage ignores any message still queued because handler is null; call
         * it only after setIsLooping(false).
         */
        public void onDestory() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler = null;
            }
        }

        @Override
        public void run() {
            // Sleeps five seconds per cycle and checks the flag again after waking, so a stop
            // during the sleep sends no message.
            while (isLooping()) {
                SystemClock.sleep(5 * 1000);
                if (isLooping()) {
                    handler.sendEmptyMessage(0);
                }
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            // A null handler means onDestory already ran, so queued messages no longer move the
            // pager.
            if (handler == null) {
                return true;
            }
            // Advances one page; the endless adapter's count is Integer.MAX_VALUE, so no wrap back
            // to zero is needed.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            return true;
        }

        public boolean isLooping() {
            return isLooping;
        }

        public void setIsLooping(boolean isLooping) {
            this.isLooping = isLooping;
        }

    }

    /**
     * 无限轮播的viewPager适配器
     */
    public class CarouselPagerAdapter extends PagerAdapter {
        /**
         * The same list object the outer view filled, not a copy.
         */
        private List<View> viewList;
        private Context context;
        private List<Class<?>> activityList;
        private List<FirstLunBoChild> keyList;
        private List<FirstLunBoChild> valuesList;
        /**
         * Used only by the single-target constructor.
         */
        private Class<?> goToActivity;//轮播图点击跳转的页面，可为空
        private FirstLunBoChild key;//传值得key
        private FirstLunBoChild[] values;//数据类型，活动抽象轮播图跳转携带的value,为FirstLunBoChild的valuse包含link_type和link_url

        /**
         * No context or targets, so taps reach the ShowBigPicActivity fallback.
         */
        public CarouselPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        /**
         * Single-target mode: one destination class, with values chosen by image index.
         */
        public CarouselPagerAdapter(List<View> viewList, Context context, Class<?> goToActivity,
                                    FirstLunBoChild key, FirstLunBoChild[] values) {
            this.viewList = viewList;
            this.context = context;
            this.goToActivity = goToActivity;
            this.key = key;
            this.values = values;
        }

        /**
         * 功能：clear static view
         */
        public void onDestory() {
            // Clears the caller's lists as well, since only references were stored.
            context = null;
            if (goToActivity != null) {
                goToActivity = null;
            }
            if (viewList != null && viewList.size() > 0) {
                for (View view : viewList) {
                    view.destroyDrawingCache();
                }
                viewList.clear();
            }
            if (activityList != null && activityList.size() > 0) {
                activityList.clear();
                activityList = null;
            }
            if (keyList != null && keyList.size() > 0) {
                keyList.clear();
                keyList = null;
            }
            if (values != null && values.length > 0) {
                values = null;
            }
            if (valuesList != null && valuesList.size() > 0) {
                valuesList.clear();
            }
        }

        /**
         * 参数:展示的图片，适配应用的上下文，点击后跳转的新页面（可空），要传值的keyList，要传的值valuesList
         */
        public CarouselPagerAdapter(List<View> viewList, Context context, List<Class<?>> activityList,
                                    List<FirstLunBoChild> keyList, List<FirstLunBoChild> valuesList) {
            // Multi-target mode: the three lists are parallel and indexed by real image.
            this.viewList = viewList;
            this.context = context;
            this.activityList = activityList;
            this.keyList = keyList;
            this.valuesList = valuesList;
        }

        @Override
        public int getCount() {
            // A practically unbounded count makes the pager endless; every position is mapped back
            // to a view modulo viewList.size().
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, as instantiateItem returns them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each View serves every position congruent to it modulo the list size, so a view
            // still in the container is removed first; addView throws IllegalStateException for a
            // child that already has a parent.
            View v = viewList.get(position % viewList.size());
            if (v.getParent() != null) {
                container.removeView(v);
            }
            // A new listener per instantiation captures this pager position, which onClick maps
            // back to an image.
            v.setOnClickListener(new ViewPagerListener(position, context));
            container.addView(v);
            return v;
        }

        /**
         * Views are left in the container and are detached only when instantiateItem reuses them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        /**
         * 功能：点击viewPager展示的viewList里的内容后执行的操作
         */
        public class ViewPagerListener implements OnClickListener {
            /**
             * The pager position, not the list index; onClick reduces it.
             */
            private int position;//点击的viewList中的某一个
            private Context mContext;

            /**
             * 参数：要点击的viewList的position和上下文
             */
            public ViewPagerListener(int position, Context mContext) {
                this.position = position;
                this.mContext = mContext;
            }

            @Override
            public void onClick(View v) {
                // Non-empty activityList takes priority, then the single-target fields when a
                // context was given, else the full-size picture viewer.
                if (activityList != null && activityList.size() > 0) {
                    // Mirrors the doubled page order image0, image1, image0, image1. Example:
                    // position 2001 gives 2001 % 4 = 1, so entry 1 is used.
                    if (thisNum == 2) {
                        if (position % 4 == 1) {
                            goToNextActivity(activityList.get(1), keyList.get(1), valuesList.get(1));
                        } else if (position % 4 == 2) {
                            goToNextActivity(activityList.get(0), keyList.get(0), valuesList.get(0));
                        } else if (position % 4 == 3) {
                            goToNextActivity(activityList.get(1), keyList.get(1), valuesList.get(1));
                        } else {
                            goToNextActivity(activityList.get(0), keyList.get(0), valuesList.get(0));
                        }
                    } else {
                        // activityList, keyList and valuesList must be parallel, with an entry for
                        // every real image.
                        int index = thisNum == 1 ? 0 : position % viewList.size();
                        // One image uses index 0 although it fills two views. Example: five images
                        // at position 2503 give 2503 % 5 = 3.
                        goToNextActivity(activityList.get(index),
                                keyList.get(index), valuesList.get(index));
                    }
                } else if (mContext != null) {
                    // Single-target mode uses the same two-image mapping, but to pick an entry
                    // from values.
                    if (thisNum == 2) {
                        if (position % 4 == 1) {
                            goToNextActivity(goToActivity, key, values[0]);
                        } else if (position % 4 == 2) {
                            goToNextActivity(goToActivity, key, values[1]);
                        } else if (position % 4 == 3) {
                            goToNextActivity(goToActivity, key, values[0]);
                        } else {
                            goToNextActivity(goToActivity, key, values[1]);
                        }
                    } else {
                        // values must have an entry for every view, or indexing throws
                        // ArrayIndexOutOfBoundsException.
                        goToNextActivity(goToActivity, key, values[position % viewList.size()]);
                    }
                } else {
                    // The extra carries every original image URL; the cast succeeds only if
                    // ListToDigitGroup returns an ArrayList.
                    Intent mIntent = new Intent(v.getContext(), ShowBigPicActivity.class);
                    mIntent.putStringArrayListExtra("myImageList", (ArrayList<String>) ListToDigitGroup.digitGroupToList(myImagePic));
                    v.getContext().startActivity(mIntent);
                }


            }
        }

        /**
         * 功能：按轮播数据的link_type跳转到对应页面
         */
        public void goToNextActivity(Class<?> nextActivity, FirstLunBoChild key, FirstLunBoChild value) {
            // A null class does nothing, as does any link_type other than "0" or "1"; value must
            // not be null.
            if (nextActivity != null) {
                // Type "0" opens nextActivity itself, passing title, image path, link URL, type
                // and a fixed "from" value of 1000.
                if ("0".equals(value.getLink_type())) {//以原生url呈现的新活动
                    Intent intent = new Intent(context, nextActivity);
                    intent.putExtra("TITLE", value.getTitle());
                    intent.putExtra("IMG_PATH", value.getImg_path());
                    intent.putExtra("LINK_URL", value.getLink_url());
                    intent.putExtra("TYPE", value.getType());
                    intent.putExtra("from", 1000);
                    context.startActivity(intent);
                } else if ("1".equals(value.getLink_type())) { //以APP格式化，跳转到对应对应模块
                    // The name is read from index 4 up to the first "&", and the id is everything
                    // from 5 characters past that "&". Example: "abcdgoods&wxyz17" gives name
                    // "goods" and id "17". A URL without "&" makes indexOf return -1 and substring
                    // throw StringIndexOutOfBoundsException.
                    String url = value.getLink_url();
                    String beanName = url.substring(4, url.indexOf("&"));
                    String BeanId = url.substring(url.indexOf("&"), url.length());
                    String id = BeanId.substring(5, BeanId.length());
                    // The names are distinct, so at most one branch runs; an unknown name opens
                    // nothing.
                    if (beanName.equals("article")) {//咨询详情
                        Intent intent = new Intent(getContext(), InformationParticularsAllActivity.class);
                        intent.putExtra("content_id", id);
                        intent.putExtra("subtitle", value.getTitle());
                        getContext().startActivity(intent);
                    }
                    if (beanName.equals("bbs")) {//帖子详情
                        // This branch starts from the adapter's stored context, while the others
                        // use the view's own context.
                        ABAppUtil.moveTo(context, InvitationDetailActivity.class, "invitationId", id);
                    }
                    if (beanName.equals("community")) {//社区详情
                        ABAppUtil.moveTo(getContext(), CommunityDetailsActivity.class, "store_id", id);
                    }
                    if (beanName.equals("goods")) {//商品详情
                        ABAppUtil.moveTo(getContext(), CommodityInformationActivity.class, "ID", id);
                    }
                    if (beanName.equals("activity")) {//活动详情
                        Intent intent = new Intent(getContext(), ActivityDetailsActivity.class);
                        intent.putExtra("content_id", id);
                        getContext().startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 没有无线轮播模式的适配器，用在商品详情界面轮播
     */
    public class NoCarouselPagerAdapter extends PagerAdapter {
        /**
         * Finite counterpart to CarouselPagerAdapter: one page per view, no wrap-around.
         */
        private List<View> viewList;
        private Context context;
        private List<Class<?>> activityList;
        private List<String> keyList;
        private List<String> valuesList;
        private Class<?> goToActivity;//轮播图点击跳转的页面，可为空
        private String key;//传值得key
        private String[] values;//活动抽象轮播图跳转携带的value


        /**
         * Used by setNoRoundAdapter; with context and lists null, a tap finishes the hosting
         * activity.
         */
        public NoCarouselPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        /**
         * 参数:展示的图片，适配应用的上下文，点击后跳转的新页面（可空），要传值的keyList，要传的值valuesList
         */
        public NoCarouselPagerAdapter(List<View> viewList, Context context, List<Class<?>> activityList,
                                      List<String> keyList, List<String> valuesList) {
            // Multi-target mode with String keys and values, parallel to activityList.
            this.viewList = viewList;
            this.context = context;
            this.activityList = activityList;
            this.keyList = keyList;
            this.valuesList = valuesList;
        }

        /**
         * 功能：单图片适配器
         * 参数：展示的view，准备跳转的新的activity，传值的key，传值的values
         */
        public NoCarouselPagerAdapter(List<View> inflate, Context context, Class<?> goToActivity, String key, String[] values) {
            // Single-target mode: one class and key, with values indexed by page.
            this.viewList = inflate;
            this.context = context;
            this.goToActivity = goToActivity;
            this.key = key;
            this.values = values;
        }

        @Override
        public int getCount() {
            // An empty list gives zero pages, so instantiateItem is never called.
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position is always below the count here, so the modulo leaves it unchanged.
            View v = viewList.get(position % viewList.size());
            if (v.getParent() != null) {
                container.removeView(v);
            }
            // The listener keeps the page index for onClick.
            v.setOnClickListener(new ViewPagerListener(position, context));
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * 功能：点击viewPager展示的viewList里的内容后执行的操作
         */
        public class ViewPagerListener implements OnClickListener {
            /**
             * Page index, equal to the list index for this finite adapter.
             */
            private int position;
            private Context mContext;

            /**
             * mContext is null when the adapter came from the one-argument constructor.
             */
            public ViewPagerListener(int position, Context mContext) {
                this.position = position;
                this.mContext = mContext;

            }

            @Override
            public void onClick(View v) {
                // With no lists and no context, as from setNoRoundAdapter, a tap finishes the
                // hosting activity, which must be a ShowBigPicActivity or the cast throws
                // ClassCastException.
                if (activityList != null && activityList.size() > 0) {
                    if (thisNum == 2) {
                        if (position % 4 == 1) {
                            goToNextActivity(activityList.get(0), keyList.get(0), valuesList.get(0));
                        } else if (position % 4 == 2) {
                            goToNextActivity(activityList.get(1), keyList.get(1), valuesList.get(1));
                        } else if (position % 4 == 3) {
                            goToNextActivity(activityList.get(0), keyList.get(0), valuesList.get(0));
                        } else {
                            goToNextActivity(activityList.get(1), keyList.get(1), valuesList.get(1));
                        }
                        goToNextActivity(activityList.get(position % 4), keyList.get(position % 4), valuesList.get(position % 4));
                    } else {
                        // The three lists are parallel and need an entry for every page.
                        goToNextActivity(activityList.get(position % viewList.size()),
                                keyList.get(position % viewList.size()), valuesList.get(position % viewList.size()));
                    }
                } else if (mContext != null) {
                    // values must have at least as many entries as there are pages.
                    if (thisNum == 2) {
                        if (position % 4 == 1) {
                            goToNextActivity(goToActivity, key, values[0]);
                        } else if (position % 4 == 2) {
                            goToNextActivity(goToActivity, key, values[1]);
                        } else if (position % 4 == 3) {
                            goToNextActivity(goToActivity, key, values[0]);
                        } else {
                            goToNextActivity(goToActivity, key, values[1]);
                        }
                    } else {
                        goToNextActivity(goToActivity, key, values[position % viewList.size()]);
                    }
                } else {
                    ((ShowBigPicActivity) getContext()).finish();
                }


            }
        }

        /**
         * 功能：跳转到新的activity的方法
         * 参数：要跳转到的新的activity，需要传的key，value
         */
        public void goToNextActivity(Class<?> nextActivity, String key, String value) {
            // Passes a single String extra under key; a null class does nothing.
            if (nextActivity != null) {
                Intent intent = new Intent(context, nextActivity).putExtra(key, value);
                context.startActivity(intent);
            }
        }
    }
}
