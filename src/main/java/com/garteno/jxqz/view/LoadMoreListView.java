/*
 * ListView that acts as its own scroll listener to drive two features. Reaching the end of the
 * list shows a footer with a looping loading animation and calls OnLoadMore.loadMore once, until
 * the owner calls onLoadComplete. Depending on type, scroll-state changes also hide the soft
 * keyboard and the optional layout view. In SOFT_KEYBOARD_STICK mode, scrolling also toggles the
 * stick view by direction, so stick must be set before scrolling in that mode. The context must be
 * an Activity whenever type is one of the two constants.
 */
package com.garteno.jxqz.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garteno.jxqz.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Values for type. Any other value, including the default 0, disables both keyboard hiding and
     * sticky-header handling.
     */
    public static final int SOFT_KEYBOARD = 0x1;
    public static final int SOFT_KEYBOARD_STICK = 0x2;
    /**
     * True only between the start of a touch scroll and the next fling or idle state, so onScroll
     * adjusts the header only while the finger drags.
     */
    private boolean scrollFlag = false;
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    private View stick;// 粘性头部
    private View layout;
    private int type;
    /**
     * Set when a fling starts and cleared when onScroll shows the header. When scrolling stops, it
     * decides whether the header may be hidden at the top of the list.
     */
    private boolean flag_stick = false;
    private LayoutInflater inflater;
    private View footer;
    private boolean isLoading;
    private ImageView ivLoading;// 加载中的image
    private AnimationDrawable animationDrawable;
    private OnLoadMore onLoadMore;
    private Context mContext;
    /**
     * When true, reaching the end hides the footer and requests nothing. When false, the default,
     * reaching the end triggers loading.
     */
    private boolean isEnableLoad;

    public boolean isFlag_stick() {
        return flag_stick;
    }
    public void setFlag_stick(boolean flag_stick) {
        this.flag_stick = flag_stick;
    }
    public boolean isEnableLoad() {
        return isEnableLoad;
    }

    public void setIsEnableLoad(boolean isEnableLoad) {
        this.isEnableLoad = isEnableLoad;
    }
    public View getStick() {
        return stick;
    }
    public void setStick(View stick) {
        this.stick = stick;

    }

    public View getLayout() {
        return layout;
    }

    public void setLayout(View layout) {
        this.layout = layout;
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }


    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * Shared by all constructors. It inflates the footer, starts its animation once and adds it as
     * a non-selectable footer before hiding it, so the footer exists before any adapter is set and
     * stays out of sight until loading begins.
     */
    private void init(Context context) {

        mContext = context;
        inflater = LayoutInflater.from(context);
        footer = inflater.inflate(R.layout.load_more_footer, null, false);
        ivLoading = (ImageView) footer.findViewById(R.id.iv_load);
        ivLoading.setImageResource(R.drawable.loading_animation);
        animationDrawable = ((AnimationDrawable) ivLoading.getDrawable());
        // 开始动画
        animationDrawable.start();
        addFooterView(footer, null, false);
        hideFooterView();
        setOnScrollListener(this);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end counts as reached when the visible range covers the last index, for example
        // firstVisibleItem 15 and visibleItemCount 5 with totalItemCount 20. An empty list, with a
        // total of 0, never triggers.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((lastInScreen == totalItemCount) && totalItemCount != 0) {
            // 最后一屏
            if(!isEnableLoad){
                // isLoading guards against repeated calls, since onScroll fires many times while
                // the bottom stays in view. Only onLoadComplete resets it.
                if (isLoading) {
                    // 加载中
                } else {
                    Log.i("totalItemCount", totalItemCount + "");
                    isLoading = true;
                    showFooterView();
                    // 去加载更多
                    if (onLoadMore != null) {
                        onLoadMore.loadMore();
                    }
                }
            }else{//在最后一页取消显示footer
                hideFooterView();
            }

        }

        if (type == SOFT_KEYBOARD_STICK) {

            if (scrollFlag) {// 判断是否在滚动,在滚动的时候执行
                int currentFirstVisibleItem = firstVisibleItem;
                // Compares first+1 with the previous first position, so an unchanged position also
                // shows the header. With lastVisibleItemPosition 3, first 3 gives 4>3 and shows
                // it; first 2 gives 3>3 false and 2<3, which hides it.
                int currentLastVisibleItem = firstVisibleItem + 1;
                if (currentLastVisibleItem > lastVisibleItemPosition) {
                    // 上拉事件发生,顶部停留
                    stick.setVisibility(VISIBLE);

                    flag_stick = false;
                } else if (currentFirstVisibleItem < lastVisibleItemPosition) {
                    // 下滑事件发生
                    stick.setVisibility(GONE);
                }

                lastVisibleItemPosition = currentFirstVisibleItem;
            }
        }

    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both modes hide the keyboard and the layout view on every scroll-state change, including
        // the change to idle.
        if(type==SOFT_KEYBOARD){
            hideSoft();
        }
        if (type == SOFT_KEYBOARD_STICK) {
            hideSoft();
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrollFlag = true;// 标记滑动
                    break;
                // The header is hidden only when a fling set flag_stick and the list comes to rest
                // at position 0. Every other resting position shows it, because the check on a
                // first position above 0 runs last.
                case OnScrollListener.SCROLL_STATE_IDLE:
                    scrollFlag = false;
                    if (flag_stick) {
                        if (view.getFirstVisiblePosition() == 0) {
                            stick.setVisibility(GONE);    //恢复成GONE
                        }
                    } else {
                        stick.setVisibility(VISIBLE);
                    }
                    if (view.getFirstVisiblePosition() > 0) {
                        stick.setVisibility(VISIBLE);
                    }
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:
                    scrollFlag = false;
                    flag_stick = true;
                    break;
                default:
                    break;
            }
        }
    }

    public void setLoadMoreListen(OnLoadMore onLoadMore) {
        this.onLoadMore = onLoadMore;
    }

    /**
     * The OnLoadMore owner must call this after each load, successful or not; otherwise loadMore
     * is never called again.
     */
    public void onLoadComplete() {
        hideFooterView();
        isLoading = false;
    }

    public interface OnLoadMore {
        void loadMore();
    }

    /**
     * Sets the footer to GONE and also pulls it up by its own height through negative top padding.
     * getHeight is 0 before the footer has been laid out, so the padding has no effect until then.
     */
    public void hideFooterView() {
        footer.setVisibility(View.GONE);
        footer.setPadding(0, -footer.getHeight(), 0, 0);

    }

    public void showFooterView() {
        footer.setVisibility(View.VISIBLE);
        footer.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }




    /**
     * 隐藏键盘
     */

    private void hideSoft() {
        // The Context cast requires the list to live in an Activity. If the window has no decor
        // view yet, only the layout view is hidden.
        if(layout!=null){
            layout.setVisibility(GONE);
        }
        View view = ((Activity) mContext).getWindow().peekDecorView();
        if (((Activity) mContext).getWindow().peekDecorView() != null) {
            InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
