/*
 * Holds a lazily created shared instance whose one method closes the soft keyboard shown for an
 * edit text.
 */
package com.evletor.library.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入法
 */
public class LoginCheck {
    private static LoginCheck instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LoginCheck getInstance() {
        if (instance == null) {
            instance = new LoginCheck();
        }
        return instance;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The edit text's window token names the window the keyboard serves; flags 0 hide it
            // even when the user opened it explicitly.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
