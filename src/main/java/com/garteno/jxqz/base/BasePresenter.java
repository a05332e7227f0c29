/*
 * Presenter contract with a single start method that begins its work.
 */
package com.garteno.jxqz.base;

/**
 * 所有的Presenter的base接口
 */
public interface BasePresenter {
    void start();
}
