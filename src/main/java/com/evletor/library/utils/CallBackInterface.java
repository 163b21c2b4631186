/*
 * Callback contract through which code hands back a single int value.
 */
package com.evletor.library.utils;

/**
 * 回调方法
 */

public interface CallBackInterface {
    void callBackMethod(int value);
}
