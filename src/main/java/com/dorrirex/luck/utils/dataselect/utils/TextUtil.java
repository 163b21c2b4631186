package com.dorrirex.luck.utils.dataselect.utils;

public class TextUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        // Whitespace-only text such as " " counts as not empty.
        return s == null || s.length() == 0;
    }
}
