/*
 * A callback that passes a photo's path whenever the chosen photo changes.
 */
package com.garteno.jxqz.listener;

public interface IOnPhotoChangeListener {
    public void onPhotoChange(String path);
}
