/*
 * Covers two year-month-day dialogs over a date range. They start on today, or on the range's last
 * day when today lies past the range; they offer only the months and days inside the range; and
 * their select button hands back the chosen date. Most checks run on both dialogs at once through
 * `both`. Wheels are moved by sending picks to the dialog's date view, the way a wheel reports
 * them. `entries` reads a wheel's span by stepping through it. The second test depends on the real
 * current date and computes what to expect with `inRange`.
 */
package com.dorrirex.luck.utils.dataselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.dorrirex.luck.R;
import com.dorrirex.luck.utils.dataselect.view.PickerView;
import com.evletor.library.ui.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The year-month-day dialogs on a screen (this one and DateSelectDialog): limited to their range, preset to a
 * month, handing back the chosen date.
 */
@RunWith(RobolectricTestRunner.class)
public class DateSelectYearDialogTest {

    @Test
    public void picksADateInsideItsRange() {
        // The dialog is shown over a built activity, here `PhotoActivity`, as the screen it
        // belongs to.
        PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        DateSelectYearDialog dialog = new DateSelectYearDialog(screen, "2020-03-15", "2022-06-10");
        dialog.setDialogTitle("选择月份");
        List<String> chosen = new ArrayList<>();
        // Each date the dialog hands back is appended, so the count shows how many times the
        // listener fired.
        dialog.setDateSelectLisenter(chosen::add);
        dialog.show();

        // today is past the range, so the pickers stand on its last day
        PickerView year = dialog.findViewById(R.id.yearView);
        PickerView month = dialog.findViewById(R.id.monthView);
        PickerView day = dialog.findViewById(R.id.dayView);
        assertEquals("选择月份", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The range ends in 2022, before today, so the wheels stand on the range's last day,
        // 2022-06-10.
        assertEquals("2022 6 10", year.getCurrentData() + " " + month.getCurrentData() + " " + day.getCurrentData());

        // Setting "2021-05" moves the year and the month but keeps the day at 10, which is why the
        // chosen date is "2021-05-10".
        dialog.setCurrentDate("2021-05");
        assertEquals("2021 5", year.getCurrentData() + " " + month.getCurrentData());
        dialog.findViewById(R.id.tv_select).performClick();

        assertEquals(1, chosen.size());
        assertEquals("2021-05-10", chosen.get(0));
        assertFalse(dialog.isShowing());

        // Cancelling after showing again must close the dialog without calling the listener a
        // second time.
        dialog.show();
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertEquals(1, chosen.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void todayInsideTheRangeListsOnlyTheRangesMonthsAndDays() {
        LocalDate today = LocalDate.now();
        // today in the range's first year and month, then in its last ones
        LocalDate[][] ranges = {{today, today.plusYears(1)}, {today.minusYears(1), today.plusDays(1)}};
        for (LocalDate[] range : ranges) {
            for (Dialog dialog : both(range[0].toString(), range[1].toString())) {
                assertEquals(today.getYear() + " " + today.getMonthValue() + " " + today.getDayOfMonth(),
                        wheel(dialog, R.id.yearView).getCurrentData() + " " + wheel(dialog, R.id.monthView).getCurrentData()
                                + " " + wheel(dialog, R.id.dayView).getCurrentData());
                assertEquals(inRange(range[0], range[1], today),
                        entries(wheel(dialog, R.id.monthView)) + " " + entries(wheel(dialog, R.id.dayView)));
            }
        }
    }

    @Test
    public void aRangeWithinOneYearOrOneMonthListsNoMore() {
        for (Dialog dialog : both("2021-03-10", "2021-08-20")) {
            select(dialog, R.id.yearView, "2021");
            // A range lying within 2021 offers only months 3 to 8 for that year.
            assertEquals("3..8", entries(wheel(dialog, R.id.monthView)));
        }
        for (Dialog dialog : both("2021-02-10", "2021-02-20")) {
            select(dialog, R.id.monthView, "2");
            // A range within February 2021 offers only days 10 to 20 for that month.
            assertEquals("10..20", entries(wheel(dialog, R.id.dayView)));
        }
        Dialog preset = both("2021-03-10", "2021-08-20")[0];
        ((DateSelectYearDialog) preset).setCurrentDate("2021-05");
        // The preset month 5 lies inside 3..8, so it is kept, and the month list stays cut to the
        // range.
        assertEquals("5 3..8", wheel(preset, R.id.monthView).getCurrentData() + " " + entries(wheel(preset, R.id.monthView)));
    }

    @Test
    public void switchingTheYearRefitsMonthAndDays() {
        Dialog[] dialogs = both("2020-03-15", "2022-06-10");
        List<String> chosen = new ArrayList<>();
        ((DateSelectYearDialog) dialogs[0]).setDateSelectLisenter(chosen::add);
        ((DateSelectDialog) dialogs[1]).setDateSelectLisenter(chosen::add);
        for (Dialog dialog : dialogs) {
            // January of a middle year, then the first year, which begins on 15 March
            select(dialog, R.id.yearView, "2021");
            select(dialog, R.id.monthView, "1");
            select(dialog, R.id.yearView, "2020");
            assertEquals("3 15..31", wheel(dialog, R.id.monthView).getCurrentData() + " " + entries(wheel(dialog, R.id.dayView)));
            dialog.findViewById(R.id.tv_select).performClick();
        }
        // Both dialogs return the same date but format it differently: the year dialog pads the
        // month ("03"), the other does not ("3").
        assertEquals(Arrays.asList("2020-03-15", "2020-3-15"), chosen);
    }

    /** This dialog and DateSelectDialog over the same range, shown on a screen. */
    private static Dialog[] both(String begin, String end) {
        PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        Dialog[] dialogs = {new DateSelectYearDialog(screen, begin, end), new DateSelectDialog(screen, begin, end)};
        for (Dialog dialog : dialogs) {
            dialog.show();
        }
        return dialogs;
    }

    private static PickerView wheel(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /** A pick on a wheel, as the wheel reports it to the date view. */
    private static void select(Dialog dialog, int id, String text) {
        ((PickerView.onSelectListener) dialog.findViewById(R.id.dateSelectView)).onSelect(dialog.findViewById(id), text);
    }

    /** The wheel's entries as "first..last", read by moving it along them; it is put back where it stood. */
    private static String entries(PickerView wheel) {
        String current = wheel.getCurrentData();
        List<String> entries = new ArrayList<>();
        // Steps the wheel through index 0, 1, 2 and so on until a value repeats. Past the last
        // entry the current value no longer changes to a new one, so the loop stops with each
        // entry listed once.
        for (wheel.setSelected(0); !entries.contains(wheel.getCurrentData()); wheel.setSelected(entries.size())) {
            entries.add(wheel.getCurrentData());
        }
        // Puts the wheel back on its old value so reading the entries leaves the dialog as it was.
        wheel.setSelected(current);
        return entries.get(0) + ".." + entries.get(entries.size() - 1);
    }

    /** The months of today's year and the days of today's month that lie in start..end, as "12..12 13..31". */
    private static String inRange(LocalDate start, LocalDate end, LocalDate today) {
        // The last day of today's year and of today's month are taken as the day before the next
        // year's or month's first day.
        LocalDate yearStart = today.withDayOfYear(1), yearEnd = yearStart.plusYears(1).minusDays(1);
        LocalDate monthStart = today.withDayOfMonth(1), monthEnd = monthStart.plusMonths(1).minusDays(1);
        // Each bound is the later of the range start and the period start, or the earlier of the
        // range end and the period end. The result is the part of the range inside today's year
        // for months and inside today's month for days.
        return (start.isAfter(yearStart) ? start : yearStart).getMonthValue() + ".."
                + (end.isBefore(yearEnd) ? end : yearEnd).getMonthValue() + " "
                + (start.isAfter(monthStart) ? start : monthStart).getDayOfMonth() + ".."
                + (end.isBefore(monthEnd) ? end : monthEnd).getDayOfMonth();
    }
}
