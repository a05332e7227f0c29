package com.garteno.jxqz.view;

import android.graphics.drawable.Drawable;

/**
 * Package-private contract for a star rating view. Drawables can be given either as resource ids
 * or as Drawable objects, and each pair sets the same star state. Padding is applied to each side
 * of every star, so adjacent stars sit twice the padding apart. For example, 4 px of padding gives
 * an 8 px gap.
 */
interface SimpleRatingBar {

    /**
     * Set the number of stars to be displayed
     *
     * @param numStars The number of stars to be displayed
     */
    void setNumStars(int numStars);

    /**
     * Get the number of stars to be displayed.
     *
     * @return The number of stars to be displayed.
     */
    int getNumStars();

    /**
     * Set the rating to start with when the view is first displayed.
     *
     * @param rating The rating to start with.
     */
    void setRating(float rating);

    /**
     * Get the rating that is currently selected.
     */
    float getRating();

    /**
     * Set the padding to be added on each side of every star. Use pixels.
     *
     * @param starPadding The padding on each side of every star in pixels.
     */
    void setStarPadding(int starPadding);

    /**
     * Get the padding applied to each side of every star in using {@link #setStarPadding(int)}.
     *
     * @return The padding set on each side of every star, in pixels.
     */
    int getStarPadding();

    /**
     * Set the drawable resource id to be used for the unfilled stars.
     *
     * @param drawableRes The drawable res id to be used as unfilled stars.
     */
    void setEmptyDrawableRes(int drawableRes);

    /**
     * Set the drawable to be used for the unfilled stars.
     *
     * @param drawable The drawable to be used as unfilled stars.
     */
    void setEmptyDrawable(Drawable drawable);

    /**
     * Set the drawable resource id to be used for the filled stars.
     *
     * @param drawableRes The drawable res id to be used as filled stars.
     */
    void setFilledDrawableRes(int drawableRes);

    /**
     * Set the drawable to be used for the filled stars.
     *
     * @param drawable The drawable to be used as filled stars.
     */
    void setFilledDrawable(Drawable drawable);
}
