/*
 * Auto-scrolling image banner that sends taps on a page to another screen. One of the init methods
 * must run first. It stores the context, the image URLs and, optionally, a target class and advert
 * bean per page. It then builds pages with NetWorkImageHolderView, sets the two indicator
 * drawables and turns pages every 5000 ms. A tap either opens ShowBigPicActivity with the full
 * image list or passes that position's class and bean to goToNextActivity.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MessageFromWebActivity;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;
import com.garteno.jxqz.view.NetWorkImageHolderView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 广告条轮播
 */
public class MyBanner extends ConvenientBanner implements OnItemClickListener {

    private Context context;
    /**
     * Parallel to imgList and skinfoAdvertListBeen by position; a null entry marks a page whose
     * advert has no link.
     */
    private List<Class<?>> cls;
    /**
     * Passed on through putStringArrayListExtra, which needs an ArrayList, so callers of the
     * list-taking init methods must supply one.
     */
    private List<String> imgList;
    private List<SkinfoAdvertListBean> skinfoAdvertListBeen;


    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onItemClick(int position) {
        // Taken when only initGoodImg has run, since it sets neither list; every page then opens
        // the picture viewer with all images.
        if (cls == null || skinfoAdvertListBeen == null) {
            Intent intent = new Intent(context, ShowBigPicActivity.class);
            intent.putStringArrayListExtra("myImageList", (ArrayList<String>) imgList);
            context.startActivity(intent);
            return;
        }

        // position indexes cls and skinfoAdvertListBeen directly. If they are shorter than
        // imgList, get throws and the catch shows a toast instead.
        try {
            //由特殊情况 此处需要添加try catch
            goToNextActivity(cls.get(position), skinfoAdvertListBeen.get(position));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "您好像点了一个假的轮播图", Toast.LENGTH_LONG).show();
        }

    }

    NetWorkImageHolderView imageHolderView;

    /**
     * cls, skinfoAdvertListBeen and imgList must line up by position, since a tapped page index is
     * used on all three.
     */
    public void initImg(final Context context, List<Class<?>> cls, List<SkinfoAdvertListBean> skinfoAdvertListBeen, List<String> imgList) {
        this.context = context;
        this.cls = cls;
        this.skinfoAdvertListBeen = skinfoAdvertListBeen;
        this.imgList = imgList;

        this
                .setPages(new CBViewHolderCreator() {
                    @Override
                    public NetWorkImageHolderView createHolder() {
                        // Returns the shared imageHolderView when it is set, otherwise a new
                        // holder for each page.
                        if (imageHolderView == null)
                            return new NetWorkImageHolderView();
                        return imageHolderView;
                    }
                }, imgList)
                //设置两个点图片作为翻页指示器，不设置则没有指示器
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .startTurning(5000);
        this.setOnItemClickListener(this);
    }

    /**
     * Sets only context and imgList. cls and skinfoAdvertListBeen keep any values from an earlier
     * initImg, and those decide the branch taken in onItemClick.
     */
    public void initGoodImg(final Context context, List<String> imgList) {
        this.context = context;
        this.imgList = imgList;
        this
                .setPages(new CBViewHolderCreator() {
                    @Override
                    public NetWorkImageHolderView createHolder() {
                        if (imageHolderView == null)
                            return new NetWorkImageHolderView();
                        return imageHolderView;
                    }
                }, imgList)
                //设置两个点图片作为翻页指示器，不设置则没有指示器
                .setPageIndicator(new int[]{R.drawable.good_banner_white, R.drawable.good_banner_red})
                .startTurning(5000);
        this.setOnItemClickListener(this);
    }


    /**
     * Derives the other lists from the beans. A bean with an empty link URL gets a null class, so
     * tapping its page does nothing. Every other bean gets MessageFromWebActivity, and each image
     * path becomes a page image.
     */
    public void initImg(final Context context, List<SkinfoAdvertListBean> skinfoAdvertListBeen) {
        List<Class<?>> cls = new ArrayList<>();
        for (int i = 0; i < skinfoAdvertListBeen.size(); i++) {
            if (skinfoAdvertListBeen.get(i).getLink_url().equals("")) {
                cls.add(null);
            } else {
                cls.add(MessageFromWebActivity.class);
            }
        }

        List<String> imgList = new ArrayList<>();
        for (int i = 0; i < skinfoAdvertListBeen.size(); i++) {
            imgList.add(skinfoAdvertListBeen.get(i).getImg_path());
        }
        this.context = context;
        this.cls = cls;
        this.skinfoAdvertListBeen = skinfoAdvertListBeen;
        this.imgList = imgList;
        this
                .setPages(new CBViewHolderCreator() {
                    @Override
                    public NetWorkImageHolderView createHolder() {
                        if (imageHolderView == null)
                            return new NetWorkImageHolderView();
                        return imageHolderView;
                    }
                }, imgList)
                //设置两个点图片作为翻页指示器，不设置则没有指示器
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator_1, R.drawable.ic_page_indicator_focused_1})
                .startTurning(5000);
        this.setOnItemClickListener(this);
    }

    /**
     * Does nothing when either argument is null; cls is only null-checked and never picks the
     * screen. Link types 0 to 3 go to JumpUtils.smartJump with the type, URL and title. Any other
     * type opens the picture viewer with all banner images.
     */
    public void goToNextActivity(Class<?> cls, SkinfoAdvertListBean skinfoAdvertListBean) {
        if (cls != null
                && skinfoAdvertListBean != null) {

            switch (skinfoAdvertListBean.getLink_type()) {
                case "0":
                case "1":
                case "2":
                case "3":
                    JumpUtils.smartJump(context, skinfoAdvertListBean.getLink_type(), skinfoAdvertListBean.getLink_url(), skinfoAdvertListBean.getTitle());
                    break;
                default:
                    Intent intent = new Intent(context, ShowBigPicActivity.class);
                    intent.putStringArrayListExtra("myImageList", (ArrayList<String>) imgList);
                    context.startActivity(intent);
                    break;
            }

        }
    }
}
