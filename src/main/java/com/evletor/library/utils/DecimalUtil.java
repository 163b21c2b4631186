/*
 * Helpers for a decimal input field: they classify typed text by its decimal point and move an
 * EditText cursor to the end.
 */
package com.evletor.library.utils;

import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

/**
 * 小数点后保留两位
 */

public class DecimalUtil {

    /**
     * 小数点后保留两位
     */
    public static int decimalFormat(CharSequence source) {
        // Returns 1 when more than two digits follow the first '.', 0 when the text starts with
        // '.', and -1 otherwise, including empty text. For example, "12.345" gives 1 and "12.34"
        // gives -1.
        String temp = source.toString();
        if (!StringUtil.isEmpty(temp)) {
            //找到小数点的位置
            int posDot = temp.indexOf('.');
            if (posDot > 0) {//不是第一位
                if (temp.substring(posDot).length() > 3) {//需要判断小数点后是否大于2位
                    return 1;
                }
            } else if (posDot == 0) {
                //第一位是'.'字符(屏蔽掉)
                return 0;
            }
        }
        return -1;
    }

    /**
     * editext光标获取
     */
    public static void setEditTextSelection(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

}
