package com.dorrirex.luck.utils.dataselect.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 将一定格式的String转成Date型
     *
     * @param date   日期
     * @param format 日期格式
     * @return 日期
     */
    public static Date parse(String date, String format) {
        // Returns null for empty or unparsable input, so callers must handle a null Date.
        if (TextUtil.isEmpty(date)) {
            return null;
        }
        try {
            // A new SimpleDateFormat is made per call because instances are not thread-safe. It
            // uses the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Date转String
     *
     * @param date   日期
     * @param format 日期格式
     * @return 字符串日期
     */
    public static String format(Date date, String format) {
        // A null date gives an empty string rather than an exception.
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        }
        return "";
    }

}
