/*
 * Builds an image carousel inside this RelativeLayout. An initImage overload creates or reuses a
 * ViewPager, wraps each image URL or drawable in an ImageView, adds one indicator dot per real
 * image to a caller-supplied group, installs an adapter, jumps to a start page and attaches page
 * and touch listeners. The looping adapter reports Integer.MAX_VALUE pages and maps each position
 * onto viewList by modulo, while a second adapter pages a finite list of zoomable images with a
 * text page counter. Two images are doubled to four views, and thisNum records that case so dot
 * updates, counter text and click targets fold positions back onto the real images. A background
 * AutoRoll thread advances the pager every five seconds through a Handler; touches pause it and a
 * finger lift starts a new one, while clicks open a screen chosen from SkinfoAdvertListBean link
 * data, or a full-screen viewer when no context was given.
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
import com.garteno.jxqz.activity.CommunityDetailsActivity;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ListToDigitGroup;

import java.util.ArrayList;
import java.util.List;

public class SeckillViewPager extends RelativeLayout {
    /**
     * Current looping adapter; replaced on every setAdapter call.
     */
    private CarouselPagerAdapter adapter;
    private ViewPager viewPager;      // 广告栏ViewPager
    /**
     * Runnable behind the current auto-advance thread; stopThread only clears its flag, and
     * startThread overwrites this field with a new instance.
     */
    private AutoRoll autoRoll;// 自动轮询的线程
    /**
     * Page views shared by reference with whichever adapter is installed; rebuilt by each
     * initImage.
     */
    private List<View> viewList; // 页面集合
    /**
     * Array length matches viewList, so with doubled or single images it has more slots than dots
     * actually created, and the extra slots stay null.
     */
    private ImageView[] pointView; // 点集合
    private TextView number;//页码显示
    /**
     * Two drawable ids: index 0 marks the current dot and index 1 every other dot.
     */
    private int[] mPointPic;//点标识图集合
    /**
     * The caller's images before any doubling; this is the list handed to the full-screen viewer.
     */
    private String[] myImagePic;//图片集合
    /**
     * 2 when two images were doubled to four, 1 for a single image, 0 or a leftover value
     * otherwise; read by the listeners and click handlers.
     */
    private int thisNum;//判断数组是否为一张还是两张
    /**
     * May be null; while the pager is dragged it is disabled so its refresh gesture cannot start.
     */
    private SwipeRefreshLayout swipe;

    /**
     * Stops auto-advance, releases dot and page views, then empties and drops the refresh layout;
     * afterwards viewList and pointView are null, so another initImage must run before the
     * carousel is used again.
     */
    public void onDestory() {
        stopThread();
        if (this.pointView != null && this.pointView.length > 0)
            for (ImageView iv : this.pointView) {
                // Null slots in pointView throw NullPointerException here; the catch logs it and
                // cleanup continues with the next dot.
                try {
                    iv.destroyDrawingCache();
                    iv.clearAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        if (this.viewList != null && this.viewList.size() > 0)
            for (View iv : this.viewList) {
                iv.destroyDrawingCache();
                iv.clearAnimation();
            }
        if (this.swipe != null) {
            this.swipe.clearAnimation();
            // This detaches the refresh layout's own children from the screen, not just the
            // carousel.
            this.swipe.removeAllViews();
            this.swipe = null;
        }
        this.viewList = null;
        this.pointView = null;
    }

    public SeckillViewPager(Context context) {
        this(context, null);
    }

    public SeckillViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No children are created here; the ViewPager is added later by initImage.
     */
    public SeckillViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // 判断Viewpager的滑动，更新指示点
    private ViewPager.OnPageChangeListener onChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {

        }

        // Fires repeatedly while a drag or settle is in progress, with position being the first
        // visible page, so dots follow the finger rather than waiting for a selection.
        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
            // Doubled images are the views A,B,A,B, so even residues of position % 4 highlight dot
            // 0 and odd residues dot 1; e.g. position 2001 gives residue 1, dot 0 gets
            // mPointPic[1] and dot 1 keeps mPointPic[0].
            if (thisNum == 2) {
                for (int i = 0; i < 2; i++) {
                    pointView[0].setBackgroundResource(mPointPic[0]);
                    pointView[1].setBackgroundResource(mPointPic[0]);
                    int p = position % 4;
                    if (p == 1) {
                        pointView[0].setBackgroundResource(mPointPic[1]);
                    } else if (p == 2) {
                        pointView[1].setBackgroundResource(mPointPic[1]);
                    } else if (p == 3) {
                        pointView[0].setBackgroundResource(mPointPic[1]);
                    } else {
                        pointView[1].setBackgroundResource(mPointPic[1]);
                    }
                }
            } else if (thisNum == 1) {
                // A single image has only one dot, which stays highlighted.
                pointView[0].setBackgroundResource(mPointPic[0]);

            } else {
                // The dot at position % length gets mPointPic[0] and every other dot mPointPic[1];
                // e.g. three images at position 1502 highlight dot 2.
                for (int i = 0; i < pointView.length; i++) {
                    pointView[position % pointView.length].setBackgroundResource(mPointPic[0]);
                    if (position % pointView.length != i) {
                        pointView[i].setBackgroundResource(mPointPic[1]);
                    }
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    //判断触屏事件
    private OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // A press pauses auto-advance so the page does not change under the finger.
                case MotionEvent.ACTION_DOWN:
                    stopThread();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (swipe != null) {
                        swipe.setEnabled(false);
                    }
                    stopThread();
                    break;
                // Lifting the finger re-enables refresh and starts a fresh AutoRoll, so the first
                // automatic step comes five seconds after release.
                case MotionEvent.ACTION_UP:
                    if (swipe != null) {
                        swipe.setEnabled(true);
                    }
                    startThread();
                    break;
                // Cancel re-enables refresh but does not restart auto-advance; that waits for a
                // later ACTION_UP or an explicit startThread.
                case MotionEvent.ACTION_CANCEL: {
                    if (swipe != null) {
                        swipe.setEnabled(true);
                    }
                }
                break;
                default:
                    break;
            }

            return false;
        }
    };
    // 判断Viewpager的滑动，更新页码文字
    private ViewPager.OnPageChangeListener TextOnChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {

        }

        // Writes "current/total" into number on each scroll callback; the loops repeat the same
        // setText once per slot, so only pointView's length matters here.
        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
                // The total is the slot count minus 2 (four doubled slots give 2), and residues of
                // position % length map 0 to 1, 1 to 2, 2 to 1 and 3 to 2.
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
                    for (ImageView imageView : pointView) {
                        // Page number is position % length + 1; e.g. five images at position 7
                        // show "3/5".
                        number.setText(String.valueOf((position % pointView.length) + 1) + "/" + pointView.length);
                    }
                }

            }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    /**
     * Null until an overload that creates a pager has run.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    //加载viewpager所需要的view，动态添加到activity上 url 网络传值
    public void initImage(ViewGroup group, String[] imagePic, int[] resId, Context context) { // 引用ViewPager
        // A fresh ViewPager filling this layout is added; dots go into group, which needs to be a
        // LinearLayout because they carry LinearLayout params.
        viewPager = new ViewPager(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        addView(viewPager, layoutParams);
        mPointPic = resId;
        viewList = new ArrayList<>();
        String[] imageRess = null;
        // With only two views, pages p-1 and p+1 would map to the same view, which instantiateItem
        // would detach from one slot to place it in the other; four views keep the current page's
        // neighbours distinct.
        if (imagePic.length == 2) {
            thisNum = 2;
            imageRess = new String[4];
            imageRess[0] = imagePic[0];
            imageRess[1] = imagePic[1];
            imageRess[2] = imagePic[0];
            imageRess[3] = imagePic[1];
            myImagePic = imagePic;
        } else if (imagePic.length == 1) {
            thisNum = 1;
            imageRess = new String[1];
            imageRess[0] = imagePic[0];
            myImagePic = imagePic;
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(imageRess[0], imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);

        } else {
            imageRess = imagePic;
            myImagePic = imagePic;
        }
        for (String url : imageRess) {
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(url, imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);

        }
        // Sized to viewList, e.g. 4 for two doubled images although only 2 dots are created below.
        pointView = new ImageView[viewList.size()];
        // Dot size and margins are raw pixels: 17 by 17 with 5 on each side.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(17, 17);
        mParams.setMargins(5, 0, 5, 0);
        if (thisNum == 2) {
            // viewList.size() - 2 yields two dots for the four doubled views; the first starts
            // highlighted.
            for (int i = 0; i < viewList.size() - 2; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(mParams);
                pointView[i] = imageView;
                if (i == 0) {
                    pointView[i].setBackgroundResource(mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(mPointPic[1]);
                }
                group.addView(pointView[i]);
            }
        } else if (thisNum == 1) {

            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(mParams);
            pointView[0] = imageView;
            pointView[0].setBackgroundResource(mPointPic[0]);
            group.addView(pointView[0]);

        } else {
            for (int i = 0; i < viewList.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(mParams);
                pointView[i] = imageView;
                if (i == 0) {
                    pointView[i].setBackgroundResource(mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(mPointPic[1]);
                }
                group.addView(pointView[i]);
            }
        }
        // The adapter must be installed before setCurrentItem, since ViewPager ignores a
        // current-item request while it has no adapter. Auto-advance is not started here; it
        // begins on the first ACTION_UP or a caller's startThread.
        setAdapter();

        setCurrentItem();
        addOnPageChangeListener();
        setOnTouchListener();

    }

    //加载viewpager所需要的view，动态添加到activity上 id

    public void initImage(ViewGroup group, int[] imagePic, int[] resId) {
        // Reuses the existing viewPager field without creating one, so an earlier overload must
        // have built it; thisNum is only assigned for two images and otherwise keeps its earlier
        // value.
        mPointPic = resId;
        viewList = new ArrayList<>();
        int[] imageRess;
        if (imagePic.length == 2) {
            thisNum = 2;
            imageRess = new int[4];
            imageRess[0] = imagePic[0];
            imageRess[1] = imagePic[1];
            imageRess[2] = imagePic[0];
            imageRess[3] = imagePic[1];
        } else {
            imageRess = imagePic;
        }

        for (int anImageRess : imageRess) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(anImageRess);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }
        pointView = new ImageView[viewList.size()];
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(17, 17);
        mParams.setMargins(5, 0, 5, 0);
        if (thisNum == 2) {
            for (int i = 0; i < viewList.size() - 2; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(mParams);
                pointView[i] = imageView;
                if (i == 0) {
                    pointView[i].setBackgroundResource(mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(mPointPic[1]);
                }
                group.addView(pointView[i]);
            }
        } else {
            for (int i = 0; i < viewList.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(mParams);
                pointView[i] = imageView;
                if (i == 0) {
                    pointView[i].setBackgroundResource(mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(mPointPic[1]);
                }
                group.addView(pointView[i]);
            }
        }
        setAdapter();

        setCurrentItem();
        addOnPageChangeListener();
        setOnTouchListener();
    }

    public void initImage(ViewGroup group, int[] imagePic, int[] resId, Context context, Class<?> cls,
                          SkinfoAdvertListBean key, SkinfoAdvertListBean[] values) {
        // No doubling and no thisNum change here; the pager is the existing one and clicks resolve
        // against values by page index.
        mPointPic = resId;
        viewList = new ArrayList<>();
        for (int anImagePic : imagePic) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(anImagePic);
            viewList.add(imageView);
        }
        pointView = new ImageView[viewList.size()];
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(17, 17);
        mParams.setMargins(5, 0, 5, 0);
        for (int i = 0; i < viewList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(mParams);
            pointView[i] = imageView;
            if (i == 0) {
                pointView[i].setBackgroundResource(mPointPic[0]);
            } else {
                pointView[i].setBackgroundResource(mPointPic[1]);
            }
            group.addView(pointView[i]);
        }
        setAdapter(context, cls, key, values);

        setCurrentItem();
        addOnPageChangeListener();
        setOnTouchListener();

    }

    public void initImage(ViewGroup group, String[] imagePic, int[] resId, Context context, List<Class<?>> cls,
                          List<SkinfoAdvertListBean> key, List<SkinfoAdvertListBean> values) {
        // Clears this layout and the dot group and stops any running auto-advance before
        // rebuilding, so repeated calls replace the carousel rather than stacking it.
        removeAllViews();
        group.removeAllViews();
        if (autoRoll != null) {
            stopThread();

        }
        viewPager = new ViewPager(context);
        LayoutParams layoutParams = new LayoutParams(
                ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        addView(viewPager, layoutParams);
        mPointPic = resId;
        viewList = new ArrayList<>();
        String[] imageRess;
        // Reset so doubled or single-image state from an earlier build does not carry over.
        thisNum = 0;
        if (imagePic.length == 2) {
            thisNum = 2;
            imageRess = new String[4];
            imageRess[0] = imagePic[0];
            imageRess[1] = imagePic[1];
            imageRess[2] = imagePic[0];
            imageRess[3] = imagePic[1];
        } else if (imagePic.length == 1) {
            thisNum = 1;
            imageRess = new String[1];
            imageRess[0] = imagePic[0];
            myImagePic = imagePic;
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(imageRess[0], imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);

        } else {
            imageRess = imagePic;
            myImagePic = imagePic;
        }
        for (String anImageRess : imageRess) {
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(anImageRess, imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }
        pointView = new ImageView[viewList.size()];
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(17, 17);
        mParams.setMargins(5, 0, 5, 0);
        if (thisNum == 2) {
            for (int i = 0; i < viewList.size() - 2; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(mParams);
                pointView[i] = imageView;
                if (i == 0) {
                    pointView[i].setBackgroundResource(mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(mPointPic[1]);
                }
                group.addView(pointView[i]);
            }
        } else if (thisNum == 1) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(mParams);
            pointView[0] = imageView;
            pointView[0].setBackgroundResource(mPointPic[0]);
            group.addView(pointView[0]);

        } else {
            for (int i = 0; i < viewList.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(mParams);
                pointView[i] = imageView;
                if (i == 0) {
                    pointView[i].setBackgroundResource(mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(mPointPic[1]);
                }
                group.addView(pointView[i]);
            }
        }
        // Each page's click target comes from the three parallel lists, indexed by the real image.
        setAdapter(context, cls, key, values);
        setCurrentItem();
        addOnPageChangeListener();
        setOnTouchListener();


    }

    public void initImage(ViewGroup group, String[] imagePic, int[] resId, Context context, List<Class<?>> cls,
                          List<SkinfoAdvertListBean> key, List<SkinfoAdvertListBean> values, SwipeRefreshLayout refresh) {

        // Dots are cleared even when context is null and the pager below is kept.
        group.removeAllViews();
        if (autoRoll != null) {
            stopThread();

        }
        // With a null context the existing ViewPager is kept, so an earlier call must have created
        // it.
        if (context != null) {
            removeAllViews();
            viewPager = new ViewPager(context);
            LayoutParams layoutParams = new LayoutParams(
                    ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            addView(viewPager, layoutParams);
        }
        // The touch listener checks this for null before toggling it.
        swipe = refresh;
        mPointPic = resId;
        viewList = new ArrayList<>();
        String[] imageRess;
        thisNum = 0;
        if (imagePic.length == 2) {
            thisNum = 2;
            imageRess = new String[4];
            imageRess[0] = imagePic[0];
            imageRess[1] = imagePic[1];
            imageRess[2] = imagePic[0];
            imageRess[3] = imagePic[1];
        } else if (imagePic.length == 1) {
            thisNum = 1;
            imageRess = new String[1];
            imageRess[0] = imagePic[0];
            myImagePic = imagePic;
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(imageRess[0], imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);

        } else {
            imageRess = imagePic;
            myImagePic = imagePic;
        }
        for (String anImageRess : imageRess) {
            ImageView imageView = new ImageView(getContext());
            ImageLoader.displayImage(anImageRess, imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(imageView);
        }
        pointView = new ImageView[viewList.size()];
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(17, 17);
        mParams.setMargins(5, 0, 5, 0);
        if (thisNum == 2) {
            for (int i = 0; i < viewList.size() - 2; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(mParams);
                pointView[i] = imageView;
                if (i == 0) {
                    pointView[i].setBackgroundResource(mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(mPointPic[1]);
                }
                group.addView(pointView[i]);
            }
        } else if (thisNum == 1) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(mParams);
            pointView[0] = imageView;
            pointView[0].setBackgroundResource(mPointPic[0]);
            group.addView(pointView[0]);

        } else {
            for (int i = 0; i < viewList.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(mParams);
                pointView[i] = imageView;
                if (i == 0) {
                    pointView[i].setBackgroundResource(mPointPic[0]);
                } else {
                    pointView[i].setBackgroundResource(mPointPic[1]);
                }
                group.addView(pointView[i]);
            }
        }
        setAdapter(context, cls, key, values);
        setCurrentItem();
        addOnPageChangeListener();
        setOnTouchListener();


    }

    public void initImage(TextView number, String[] imagePic, Context context) { // 引用ViewPager
        // Zoomable images with MATRIX scaling, a finite adapter and a text counter replace the
        // dots; pointView is filled with nulls and only its length is read. thisNum is not set
        // here, and no touch listener or auto-advance is attached.
        viewPager = new ViewPager(context);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        addView(viewPager, mParams);
        this.number = number;
        viewList = new ArrayList<>();
        myImagePic = imagePic;
        for (String aImageRess : imagePic) {
            ZoomImageTwoView imageView = new ZoomImageTwoView(getContext());
            ImageLoader.displayImage(aImageRess, imageView);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            viewList.add(imageView);
        }
        pointView = new ImageView[viewList.size()];
        setNoRoundAdapter();
        addOnPageChangeListener(number);
    }

    public void setNoRoundAdapter() {
        // This adapter has no context or click lists, so a tap goes to the branch that finishes
        // the hosting ShowBigPicActivity.
        NoCarouselPagerAdapter adapter = new NoCarouselPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
    }

    public void setAdapter() { // Viewpager适配器，做代码业务
        // No click data: context stays null, so a tap opens ShowBigPicActivity with myImagePic.
        adapter = new CarouselPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
    }


    public void setAdapter(Context context, List<Class<?>> cls, List<SkinfoAdvertListBean> key, List<SkinfoAdvertListBean> values) { // Viewpager适配器，做代码业务
        adapter = new CarouselPagerAdapter(viewList, context, cls, key, values);
        viewPager.setAdapter(adapter);
    }

    public void setAdapter(Context context, Class<?> cls, SkinfoAdvertListBean key, SkinfoAdvertListBean[] values) { // Viewpager适配器，做代码业务
        adapter = new CarouselPagerAdapter(viewList, context, cls, key, values);
        viewPager.setAdapter(adapter);
    }

    /**
     * Pages viewList exactly once; getCount equals its size, so position % size is just position.
     */
    public class NoCarouselPagerAdapter extends PagerAdapter {
        private List<View> viewList;
        private Context context;
        private Class<?> goToActivity;
        private String key;
        private String[] values;
        private List<Class<?>> activityList;
        private List<String> keyList;
        private List<String> valuesList;

        public NoCarouselPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        public NoCarouselPagerAdapter(List<View> viewList, Context context, Class<?> cls, String key, String[] values) {
            this.viewList = viewList;
            this.context = context;
            this.goToActivity = cls;
            this.key = key;
            this.values = values;
        }

        public NoCarouselPagerAdapter(List<View> viewList, Context context, List<Class<?>> cls, List<String> key,
                                      List<String> values) {
            this.viewList = viewList;
            this.context = context;
            this.activityList = cls;
            this.keyList = key;
            this.valuesList = values;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        /**
         * Views are left attached; instantiateItem detaches a view before adding it again.
         */
        @Override
        public void destroyItem(ViewGroup group, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup group, int position) {
            View view = viewList.get(position % viewList.size());
            if (view.getParent() != null) {
                group.removeView(view);
            }
            // Each instantiation installs a new listener bound to this position.
            view.setOnClickListener(new ViewPagerListener(position, context));
            group.addView(view);
            return view;
        }

        public class ViewPagerListener implements OnClickListener {
            private int position;
            private Context mContext;

            public ViewPagerListener(int position, Context mContext) {
                this.position = position;
                this.mContext = mContext;
            }

            @Override
            public void onClick(View arg0) {
                // Lists take priority; without them a non-null context picks from values, and with
                // neither the host must be a ShowBigPicActivity, since getContext() is cast to it.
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
                        goToNextActivity(activityList.get(position % 4), keyList.get(position % 4),
                                valuesList.get(position % 4));
                    } else {
                        goToNextActivity(activityList.get(position % viewList.size()),
                                keyList.get(position % viewList.size()), valuesList.get(position % viewList.size()));
                    }
                } else {
                    if (mContext != null) {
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
        }

        // 跳转页面
        public void goToNextActivity(Class<?> cls, String key, String value) {

            // A null class skips navigation; otherwise the value travels as one string extra under
            // key.
            if (cls != null) {
                context.startActivity(new Intent(context, cls).putExtra(key, value));
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


    /**
     * Looping adapter: an effectively endless page count mapped onto viewList by modulo.
     */
    public class CarouselPagerAdapter extends PagerAdapter {
        private List<View> viewList;
        private Context context;
        private Class<?> goToActivity;
        private SkinfoAdvertListBean key;
        private SkinfoAdvertListBean[] values;
        private List<Class<?>> activityList;
        private List<SkinfoAdvertListBean> keyList;
        private List<SkinfoAdvertListBean> valuesList;

        public CarouselPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        public CarouselPagerAdapter(List<View> viewList, Context context, Class<?> cls, SkinfoAdvertListBean key,
                                    SkinfoAdvertListBean[] values) {
            this.viewList = viewList;
            this.context = context;
            this.goToActivity = cls;
            this.key = key;
            this.values = values;
        }

        public CarouselPagerAdapter(List<View> viewList, Context context, List<Class<?>> cls, List<SkinfoAdvertListBean> key,
                                    List<SkinfoAdvertListBean> values) {
            this.viewList = viewList;
            this.context = context;
            this.activityList = cls;
            this.keyList = key;
            this.valuesList = values;
        }

        @Override
        public int getCount() {
            // The huge count lets the user swipe in either direction for as long as needed;
            // setCurrentItem starts at size * 500 to leave room on the left.
            return Integer.MAX_VALUE;
        }

        /**
         * Pages leaving the offscreen window stay attached; instantiateItem handles reuse.
         */
        @Override
        public void destroyItem(ViewGroup group, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup group, int position) {
            // e.g. four views at position 2003 give view 3.
            View view = viewList.get(position % viewList.size());
            // A view can have only one parent, and addView throws IllegalStateException for a view
            // that still has one, so it is removed from the pager before being added at its new
            // position.
            if (view.getParent() != null) {
                group.removeView(view);
            }
            // The listener keeps the raw adapter position; onClick reduces it.
            view.setOnClickListener(new ViewPagerListener(position, context));
            group.addView(view);
            return view;
        }

        public class ViewPagerListener implements OnClickListener {
            private int position;
            private Context mContext;

            public ViewPagerListener(int position, Context mContext) {
                this.position = position;
                this.mContext = mContext;
            }

            @Override
            public void onClick(View arg0) {
                // Per-page lists are used whenever activityList is non-empty.
                if (activityList != null && activityList.size() > 0) {
                    // Four doubled pages map to two items: residues 0 and 2 open item 0, and
                    // residues 1 and 3 open item 1.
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
                        // The three lists need an entry for every real image, or get() throws
                        // IndexOutOfBoundsException.
                        int index = thisNum == 1 ? 0 : position % viewList.size();
                        // A single image has two views, so position % 2 could be 1; forcing 0
                        // keeps the lookup inside the one list entry.
                        goToNextActivity(activityList.get(index),
                                keyList.get(index), valuesList.get(index));
                    }
                } else {
                    // Without lists, a non-null context picks from values: with doubled images
                    // residues 1 and 3 use values[0] and residues 0 and 2 use values[1]; otherwise
                    // values[position % size].
                    if (mContext != null) {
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
                        // No context: the tap opens the full-screen viewer with the original
                        // images; the helper's result is cast to ArrayList, so it must return one.
                        Intent intent = new Intent(arg0.getContext(), ShowBigPicActivity.class);
                        intent.putStringArrayListExtra("myImageList", (ArrayList<String>) ListToDigitGroup.digitGroupToList(myImagePic));
                        arg0.getContext().startActivity(intent);
                    }
                }
            }
        }

        // 跳转页面
        public void goToNextActivity(Class<?> cls, SkinfoAdvertListBean key, SkinfoAdvertListBean values) {
            // The target depends on the bean's link_type: "0" opens cls with the ad's fields, "1"
            // parses link_url into an in-app screen, and any other value starts nothing.
            if (cls != null) {
                if ("0".equals(values.getLink_type())) {    //0：跳转至广告文章接口
                    Intent intent = new Intent(context, cls);
                    intent.putExtra("TITLE", values.getTitle());
                    intent.putExtra("IMG_PATH", values.getImg_path());
                    intent.putExtra("LINK_URL", values.getLink_url());
                    intent.putExtra("TYPE", values.getType());
                    intent.putExtra("from", 1000);
                    context.startActivity(intent);
                } else if ("1".equals(values.getLink_type())) {    //1：跳转至广告本地资源接口
                    // type is characters 4 up to the first '&', and data is what follows the five
                    // characters starting at that '&'; e.g. "abc:goods&key=17" gives type "goods"
                    // and data "17". A link_url without '&' makes indexOf return -1 and substring
                    // throw.
                    String url = values.getLink_url();
                    // 从 link_url 中取出跳转类型和对象 id
                    String type = url.substring(4, url.indexOf("&"));
                    String url1 = url.substring(url.indexOf("&"), url.length());
                    String data = url1.substring(5, url1.length());
                    // The types are distinct strings, so at most one branch starts an activity;
                    // cls is not used on this path, though it must be non-null to reach it.
                    if (type.equals("article")) {
                        Intent intent = new Intent(getContext(), InformationParticularsAllActivity.class);
                        intent.putExtra("content_id", data);
                        intent.putExtra("subtitle", values.getTitle());
                        getContext().startActivity(intent);
                    }
                    if (type.equals("bbs")) {
                        // Only this branch uses the adapter's context; the others use the view's
                        // context.
                        ABAppUtil.moveTo(context, InvitationDetailActivity.class, "invitationId", data);
                    }
                    if (type.equals("community")) {
                        ABAppUtil.moveTo(getContext(), CommunityDetailsActivity.class, "store_id", data);
                    }
                    if (type.equals("goods")) {
                        ABAppUtil.moveTo(getContext(), NewGoodActivity.class, "ID", data);
                    }
                    if (type.equals("activity")) {
                        Intent intent = new Intent(getContext(), ActivityDetailsActivity.class);
                        intent.putExtra("content_id", data);
                        getContext().startActivity(intent);
                    }
                }
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * 设置view 将其转化为bitmap
     */
    private Bitmap getBitmapFromView(View view, int width, int height) {
        // Measures the view at exactly width by height and lays it out at the origin, so draw()
        // has a size even if the view was never attached.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        // Enables anti-aliasing and bitmap filtering for everything drawn, smoothing scaled
        // images.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        view.draw(canvas);
        return bitmap;
    }

    public void startThread() {
        // Each call starts a new thread; the previous AutoRoll stops only if stopThread ran first,
        // since this field is overwritten. Must run on a thread with a Looper, normally the UI
        // thread, because AutoRoll's Handler binds to the caller's looper.
        autoRoll = new AutoRoll(viewPager);
        autoRoll.setIsLooping(true);
        new Thread(autoRoll).start();
    }


    public void setCurrentItem() {
        // An exact multiple of the list size shows the first image with many pages to its left;
        // e.g. 3 views give item 1500, and 1500 % 3 = 0.
        viewPager.setCurrentItem(viewList.size() * 500);
    }

    public void stopThread() {
        // Only clears the flag; the thread exits after its current sleep and posts nothing more,
        // because run() checks the flag again after waking.
        if (autoRoll != null) {
            autoRoll.setIsLooping(false);
        }
    }

    /**
     * The loop runs on a worker thread but moves the pager through a Handler, so the page change
     * happens on the handler's thread.
     */
    public class AutoRoll implements Handler.Callback, Runnable {

        private ViewPager viewPager; // 要轮询的ViewPager
        private Handler handler;
        private boolean isLooping;

        public AutoRoll(ViewPager viewPager) { // 初始化Thread，传入ViewPager对象
            this.viewPager = viewPager;
            // Created on the thread that called startThread, which receives handleMessage.
            handler = new Handler(this);
        }

        @Override
        public void run() { // Thread要执行的操作，不断向handler发送消息
            while (isLooping()) {
                // Sleeps 5000 ms between steps; the recheck after waking keeps a stop issued
                // during the sleep from causing one more advance.
                SystemClock.sleep(5 * 1000);
                if (isLooping()) {
                    handler.sendEmptyMessage(0);
                }

            }
        }

        @Override
        public boolean handleMessage(Message msg) { // 消息处理，当ViewPager不断显示下一张图片
            // Moves one page right; the looping adapter's huge count leaves a next page in
            // practice.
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

    public void addOnPageChangeListener() {
        // Does nothing before a pager exists.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(onChangeListener);
        }
    }

    public void addOnPageChangeListener(TextView number) {
        if (viewPager != null) {
            // The listener writes to the number field set by initImage, not to this argument.
            viewPager.addOnPageChangeListener(TextOnChangeListener);
        }
    }

    public void setOnTouchListener() {
        // The listener returns false, so the pager's own swipe handling still runs.
        if (viewPager != null) {
            viewPager.setOnTouchListener(onTouchListener);
        }
    }

}
