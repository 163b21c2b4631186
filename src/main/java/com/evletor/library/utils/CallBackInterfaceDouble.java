/*
 * Callback contract through which code hands back a single double value.
 */
package com.evletor.library.utils;

/**
 * 回调方法
 */

public interface CallBackInterfaceDouble {
    void callBackMethod(double value);
}
