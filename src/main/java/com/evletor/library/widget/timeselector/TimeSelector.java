/*
 * Wraps a Dialog holding a DatePicker and hour and minute NumberPickers. The constructor parses
 * the start and end strings into Calendars that bound the date picker. show resets the pickers to
 * the start and shows the dialog at the bottom of the screen. The confirm button builds a Calendar
 * from the picked fields and formats it for the handler. setMode hides the time pickers in YMD
 * mode and switches the output pattern. show moves the pickers to startDate on every call, so
 * setDefaultCurrentTime only takes effect when called after show.
 */
package com.evletor.library.widget.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.evletor.library.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择: a bottom dialog picking a time between startDate and endDate (both
 * "yyyy-MM-dd HH:mm"). The handler gets "yyyy-MM-dd" in MODE.YMD and "yyyy-MM-dd HH:mm" in
 * MODE.YMDHM.
 */
public class TimeSelector {

    public enum MODE {
        YMD, YMDHM
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Dialog dialog;
    private final DatePicker datePicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final Calendar startCalendar;
    private final Calendar endCalendar;
    /**
     * Defaults to YMDHM, so the handler gets date and time unless setMode(MODE.YMD) is called.
     */
    private MODE mode = MODE.YMDHM;

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        startCalendar = parse(startDate);
        endCalendar = parse(endDate);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_selector, null);
        datePicker = view.findViewById(R.id.time_date_picker);
        hourPicker = view.findViewById(R.id.time_hour_picker);
        minutePicker = view.findViewById(R.id.time_minute_picker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Only the date is bounded. The hour and minute pickers always run 0..23 and 0..59,
        // whatever the times of startDate and endDate.
        datePicker.setMinDate(startCalendar.getTimeInMillis());
        datePicker.setMaxDate(endCalendar.getTimeInMillis());

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_time_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_time_sure).setOnClickListener(v -> {
            // The dialog is dismissed before the handler is called.
            dialog.dismiss();
            handler.handle(getSelectedTime());
        });
    }

    public void setMode(MODE mode) {
        this.mode = mode;
        // In YMD mode the hour and minute are still read, but the shorter pattern leaves them out
        // of the output.
        int visibility = mode == MODE.YMD ? View.GONE : View.VISIBLE;
        hourPicker.setVisibility(visibility);
        minutePicker.setVisibility(visibility);
    }

    /**
     * Opens the picker at bottom, on startDate.
     */
    public void show() {
        select(startCalendar);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Moves the picker to now (not past endDate).
     */
    public void setDefaultCurrentTime() {
        Calendar now = Calendar.getInstance();
        // When the current time is past endDate, the end is used instead. A current time before
        // startDate is passed through unchanged.
        select(now.after(endCalendar) ? endCalendar : now);
    }

    private void select(Calendar c) {
        // Calendar.MONTH is 0-based, as DatePicker expects, so no month adjustment is needed in
        // either direction.
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(c.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(c.get(Calendar.MINUTE));
    }

    private String getSelectedTime() {
        Calendar c = Calendar.getInstance();
        // Seconds are set to 0. The milliseconds keep the value from getInstance, which neither
        // pattern shows.
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                hourPicker.getValue(), minutePicker.getValue(), 0);
        String pattern = mode == MODE.YMD ? "yyyy-MM-dd" : FORMAT;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    private static Calendar parse(String time) {
        Calendar c = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(time);
            c.setTime(date);
        } catch (ParseException e) {
            // an unreadable time stands for now
        }
        // On ParseException c still holds the current time, so an unreadable endDate makes the
        // range end now.
        return c;
    }
}
