package com.dorrirex.luck.jpush;

import java.util.regex.Pattern;

/**
 * Checks used by the push receiver and the alias setter.
 */
public class ExampleUtil {
    /**
     * A valid tag or alias: letters, digits, '_', Chinese characters and @!#$&*+=.|
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    /**
     * True for null, "" or whitespace only.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Null is invalid, and so is the empty string, because the pattern needs at least one
     * character.
     */
    public static boolean isValidTagAndAlias(String s) {
        return s != null && TAG_ALIAS.matcher(s).matches();
    }
}
