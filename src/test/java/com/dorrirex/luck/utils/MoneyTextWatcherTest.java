/*
 * Checks that `MoneyTextWatcher`, attached to an `EditText`, trims input to at most two decimals
 * and clears a lone leading dot, while leaving whole numbers and shorter decimals untouched.
 */
package com.dorrirex.luck.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyTextWatcherTest {

    @Test
    public void keepsTwoDecimalsAndRefusesLeadingDot() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.addTextChangedListener(new MoneyTextWatcher(edit));

        edit.setText("12.3");
        assertEquals("12.3", edit.getText().toString());

        // The third decimal is cut off and the cursor lands at 5, the end of "12.34".
        edit.setText("12.345");
        assertEquals("12.34", edit.getText().toString());
        assertEquals(5, edit.getSelectionEnd());

        // Appending a digit after two decimals is undone as well, not only text set all at once.
        edit.getText().append("9");
        assertEquals("12.34", edit.getText().toString());

        // A dot with no digits before it is cleared to empty.
        edit.setText(".");
        assertEquals("", edit.getText().toString());

        edit.setText("100");
        assertEquals("100", edit.getText().toString());
    }
}
