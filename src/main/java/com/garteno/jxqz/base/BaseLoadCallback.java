/*
 * Callback that receives the loaded value on success or a message on failure.
 */
package com.garteno.jxqz.base;

public interface BaseLoadCallback<T> {
    void loadSuccess(T t);

    void loadFail(String mesg);
}
