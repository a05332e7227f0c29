/*
 * Delays a subclass's first data load until its view is ready and it is visible to the user, then
 * runs onLazyLoad once.
 */
package com.garteno.jxqz.base;

import android.os.Bundle;

public abstract class BaseLazyFragment extends BaseFragment {
    private boolean isParepared;// 标识witget是否初始化完毕
    private boolean isLazyLoaded;// 标识fragment是否被加载过

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isParepared = true;// Fragment的View加载完毕
        lazeLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazeLoad();
    }

    // 懒加载
    private void lazeLoad() {
        // Both triggers call this method, so onLazyLoad runs once, whichever of them comes last.
        if (this.getUserVisibleHint() && isParepared && !isLazyLoaded) {
            onLazyLoad();
            isLazyLoaded = true;
        }
    }

    // 实现Fragment数据的缓加载
    public abstract void onLazyLoad();

}
