/*
 * View contract through which a view is handed its presenter instance.
 */
package com.garteno.jxqz.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
