package com.dorrirex.luck.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evletor.library.utils.DecimalUtil;

/**
 * Keeps an amount field to two decimals: digits typed past the second decimal are dropped and a
 * leading '.' is refused.
 */
public class MoneyTextWatcher implements TextWatcher {
    private final EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting from s runs this watcher again with the shortened text.
        switch (DecimalUtil.decimalFormat(s)) {
            case 1:
                // more than two decimals: keep up to the second one
                s.delete(s.toString().indexOf('.') + 3, s.length());
                // Puts the cursor back after the edit.
                DecimalUtil.setEditTextSelection(editText);
                break;
            case 0:
                // '.' as the first character
                s.delete(0, 1);
                DecimalUtil.setEditTextSelection(editText);
                break;
            default:
                break;
        }
    }
}
