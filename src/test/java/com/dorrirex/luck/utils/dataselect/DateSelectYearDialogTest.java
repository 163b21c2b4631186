package com.dorrirex.luck.utils.dataselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.dorrirex.luck.R;
import com.dorrirex.luck.utils.dataselect.view.PickerView;
import com.evletor.library.ui.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The year-month-day dialog on a screen: limited to its range, preset to a month, handing back the chosen date. */
@RunWith(RobolectricTestRunner.class)
public class DateSelectYearDialogTest {

    @Test
    public void picksADateInsideItsRange() {
        PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        DateSelectYearDialog dialog = new DateSelectYearDialog(screen, "2020-03-15", "2022-06-10");
        dialog.setDialogTitle("选择月份");
        List<String> chosen = new ArrayList<>();
        dialog.setDateSelectLisenter(chosen::add);
        dialog.show();

        // today is past the range, so the pickers stand on its last day
        PickerView year = dialog.findViewById(R.id.yearView);
        PickerView month = dialog.findViewById(R.id.monthView);
        PickerView day = dialog.findViewById(R.id.dayView);
        assertEquals("选择月份", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2022 6 10", year.getCurrentData() + " " + month.getCurrentData() + " " + day.getCurrentData());

        dialog.setCurrentDate("2021-05");
        assertEquals("2021 5", year.getCurrentData() + " " + month.getCurrentData());
        dialog.findViewById(R.id.tv_select).performClick();

        assertEquals(1, chosen.size());
        assertEquals("2021-05-10", chosen.get(0));
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertEquals(1, chosen.size());
        assertFalse(dialog.isShowing());
    }
}
