/*
 * Builds 300 ms slide and fade animations for showing and hiding views. Slides are measured
 * relative to the view's own size, so 1 means one full width or height. The View overloads start a
 * fade and set the final visibility at once.
 */
package com.garteno.jxqz.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 更新相关的界面工具
 */
public class UpdateApkUtil {

    /**
     * 常用的显示/隐藏动画
     */
    public static class AnimationUtil {
        private static final long DURATION = 300;

        /**
         * 从控件下方移入到原位置
         */
        public static Animation moveToViewLocation() {
            return translate(0f, 0f, 1f, 0f);
        }

        /**
         * 从原位置移到控件下方
         */
        public static Animation moveToViewBottom() {
            // Ends one height below; the caller has to hide the view, or it returns to its place
            // when the animation is done.
            return translate(0f, 0f, 0f, 1f);
        }

        /**
         * 从原位置移到控件上方
         */
        public static Animation moveToViewTop() {
            return translate(0f, 0f, 0f, -1f);
        }

        /**
         * 从控件上方移入到原位置
         */
        public static Animation moveTopToViewLoction() {
            return translate(0f, 0f, -1f, 0f);
        }

        /**
         * 从控件右侧移入到原位置
         */
        public static Animation moveRightToViewLocation() {
            return translate(1f, 0f, 0f, 0f);
        }

        /**
         * 渐显
         */
        public static Animation alphaVisible() {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(DURATION);
            return animation;
        }

        /**
         * 渐隐
         */
        public static Animation alphaInVisible() {
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(DURATION);
            return animation;
        }

        /**
         * 渐显并设为可见
         */
        public static void alphaVisible(View view) {
            view.startAnimation(alphaVisible());
            view.setVisibility(View.VISIBLE);
        }

        /**
         * 渐隐并设为不可见
         */
        public static void alphaInVisible(View view) {
            view.startAnimation(alphaInVisible());
            // The view is hidden at once, yet a parent still draws a child that has a running
            // animation, so the fade-out stays visible until it ends.
            view.setVisibility(View.INVISIBLE);
        }

        private static Animation translate(float fromX, float toX, float fromY, float toY) {
            // RELATIVE_TO_SELF makes each value a multiple of the view's size, e.g. fromY 1 starts
            // one height below. Without fill-after, the view is drawn back at its layout position
            // once the animation ends.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                    Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
            animation.setDuration(DURATION);
            return animation;
        }
    }
}
