package com.evletor.library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null, "" or only whitespace
     */
    public static boolean isBlank(String str) {
        // trim drops every char up to ' ', so control characters also count as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * null or ""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A number with an integral value is shown without its decimals ("12.0" and "12.00" give
     * "12"); any other number, and text that is no number, is returned as it is.
     */
    public static String getIsInteger(String num) {
        try {
            // Surrounding spaces are trimmed before parsing. A null num throws
            // NullPointerException, which is not caught.
            BigDecimal value = new BigDecimal(num.trim());
            // Zero is tested on its own, so "0.00" gives "0". "12.50" has scale 1 after stripping,
            // so it is returned as it is.
            if (value.signum() == 0 || value.stripTrailingZeros().scale() <= 0) {
                // The value is integral, so setScale(0) needs no rounding. toPlainString avoids
                // exponent notation: "1E+3" gives "1000".
                return value.setScale(0).toPlainString();
            }
        } catch (NumberFormatException e) {
            // not a number
        }
        return num;
    }

    /**
     * The comma-separated parts of str (e.g. several picture urls), empty parts left out; an empty
     * list for null or "".
     */
    public static List<String> getSplit(String str) {
        ArrayList<String> list = new ArrayList<>();
        if (isBlank(str)) {
            return list;
        }
        // Empty and blank parts are dropped: "a,,b, " gives [a, b].
        for (String s : str.split(",")) {
            if (!isBlank(s)) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /**
     * 当前时间, in the given pattern
     */
    public static String getTimeItem(String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. A bad
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Shows text with the drawable as an inline icon before it, as high as the text and centred on
     * it.
     */
    public static void setTextAddDrawable(Context context, TextView textView, int drawableRes, String text) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // getTextSize is in px, so the icon matches the text's rendered height.
        int height = (int) textView.getTextSize();
        // The width keeps the aspect ratio: a 40×20 drawable with 30 px text becomes 60×30.
        // Without an intrinsic size, the icon is square.
        int width = drawable.getIntrinsicHeight() > 0
                ? drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight() : height;
        drawable.setBounds(0, 0, width, height);
        // The first space is replaced by the image span (0..1) and the second is the gap before
        // the text. Null text shows only the icon.
        SpannableString spannable = new SpannableString("  " + (text == null ? "" : text));
        spannable.setSpan(new CenterAlignImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
