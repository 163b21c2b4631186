/*
 * Detects repeated clicks using static state shared by all callers: the id and time of the last
 * accepted click. Every overload ends in isFastDoubleClick(int, long), with a default id of -1 and
 * a 1000 or 3000 ms window.
 */
package com.evletor.library.utils;

/**
 * 按钮工具
 */

public class ButtonUtils {
    private static long lastClickTime;
    private static long DIFF = 1000;
    private static long LONF = 3000;
    private static int lastButtonId=-1;

    /**
     * 判断按钮是否多次点击
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    /**
     * 判断按钮是否多次点击
     */
    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

    /**
     * 判断按钮是否多次点击
     */
    public static boolean isLongFastDoubleClick() {
        return isFastDoubleClick(-1, LONF);
    }

    /**
     * 判断按钮是否多次点击
     */
    public static boolean isLongFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, LONF);
    }

    /**
     * 判断两次点击的间隔，如果小于interval，则认为是多次无效点击
     */
    public static boolean isFastDoubleClick(int id, long interval) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (lastButtonId == id && lastClickTime > 0 && timeD < interval) {
            RLog.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        lastButtonId = id;
        return false;
    }

}
