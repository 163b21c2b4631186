/*
 * A three-wheel year, month and day picker bounded by a start and end date. setDataInfo must run
 * first: it parses both bounds, fills the year wheel and picks an initial date, which is the start
 * if today is before it, the end if today is after it, and otherwise today. A year pick refills
 * the months and then runs as a month pick, which refills the days, so only dates inside the
 * bounds can be chosen. The current pick is kept as text in yearValue, monthValue and dayValue,
 * which getDataString joins.
 */
package com.dorrirex.luck.utils.dataselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorrirex.luck.R;
import com.dorrirex.luck.utils.dataselect.utils.DateUtil;
import com.dorrirex.luck.utils.dataselect.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the select listener of its own three wheels and tells them apart by view id in onSelect.
 */
public class DateSelectYearView extends RelativeLayout implements PickerView.onSelectListener {

    /**
     * Both bounds given to setDataInfo must follow this pattern, e.g. "2021-05-09".
     */
    public static final String DATE_FORMAT_STR = "yyyy-MM-dd";

    private View rootView;
    private PickerView yearView, monthView, dayView;

    private Calendar nowCalendar, startCalendar, endCalendar;
    /**
     * Months here are 1-based, unlike Calendar.MONTH, so they match the month wheel's text.
     */
    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;
    /**
     * sameMonthOfYear implies sameYear; the two decide whether the month or day lists also close
     * at the end bound.
     */
    private boolean sameYear, sameMonthOfYear;

    /**
     * setMonthData and setDayData read these values to keep the old choice when a list is rebuilt,
     * so they must be set before those calls.
     */
    private String yearValue;
    private String monthValue;
    private String dayValue;

    public DateSelectYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a non-null root the inflater attaches the layout and returns that root, so rootView
        // is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_date_year_month, this);
        initViews();
    }

    private void initViews() {
        yearView = rootView.findViewById(R.id.yearView);
        monthView = rootView.findViewById(R.id.monthView);
        dayView = rootView.findViewById(R.id.dayView);
        yearView.setOnSelectListener(this);
        monthView.setOnSelectListener(this);
        dayView.setOnSelectListener(this);
    }

    public void setDataInfo(String start, String end) {
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        nowCalendar = Calendar.getInstance();
        startCalendar.setTime(DateUtil.parse(start, DATE_FORMAT_STR));
        endCalendar.setTime(DateUtil.parse(end, DATE_FORMAT_STR));
        startYear = startCalendar.get(Calendar.YEAR);
        startMonth = startCalendar.get(Calendar.MONTH) + 1;
        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH) + 1;
        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        sameYear = startYear == endYear;
        sameMonthOfYear = sameYear && startMonth == endMonth;

        setYearData(startYear, endYear);
        // Example: start 2020-03-15, end 2022-08-10, today before the start gives months 3..12 and
        // days 15..31, and 2020/3/15 is selected.
        if (nowCalendar.before(startCalendar)) {
            if (sameYear) {
                setMonthData(startMonth, endMonth);
            } else {
                setMonthData(startMonth, 12);
            }
            if (sameMonthOfYear) {
                setDayData(startDay, endDay);
            } else {
                setDayData(startDay, startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            yearView.setSelected(startYear + "");
            monthView.setSelected(startMonth + "");
            dayView.setSelected(startDay + "");
            yearValue = startYear + "";
            monthValue = startMonth + "";
            dayValue = startDay + "";
        } else if (nowCalendar.after(endCalendar)) {
            if (sameYear) {
                setMonthData(startMonth, endMonth);
            } else {
                setMonthData(1, endMonth);
            }
            if (sameMonthOfYear) {
                setDayData(startDay, endDay);
            } else {
                setDayData(1, endDay);
            }
            yearView.setSelected(endYear + "");
            monthView.setSelected(endMonth + "");
            dayView.setSelected(endDay + "");
            yearValue = endYear + "";
            monthValue = endMonth + "";
            dayValue = endDay + "";
        } else {
            if (sameYear) {
                setMonthData(startMonth, endMonth);
            } else {
                setMonthData(1, 12);
            }
            if (sameMonthOfYear) {
                setDayData(startDay, endDay);
            } else {
                // Today's month length is only a first fill; the year pick below refits the days.
                setDayData(1, nowCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            yearValue = nowCalendar.get(Calendar.YEAR) + "";
            monthValue = (nowCalendar.get(Calendar.MONTH) + 1) + "";
            dayValue = nowCalendar.get(Calendar.DAY_OF_MONTH) + "";
            // Today's year is then taken as a pick, which cuts both lists to the range.
            onSelect(yearView, yearValue);
            yearView.setSelected(yearValue);
            monthView.setSelected(monthValue);
            dayView.setSelected(dayValue);
        }
    }

    @Override
    public void onSelect(View view, String text) {
        int id = view.getId();
        if (id == R.id.yearView) {
            if (text.equals(startYear + "")) {
                // For the start year, months begin at startMonth and end at endMonth only if the
                // range lies within one year.
                setMonthData(startMonth, sameYear ? endMonth : 12);
            } else if (text.equals(endYear + "")) {
                // In the end year, months stop at endMonth.
                setMonthData(1, endMonth);
            } else {
                setMonthData(1, 12);
            }
            yearValue = text;
            // setMonthData has just kept the previous month if it is still listed, or moved to the
            // first entry, so the value is read back from the view and taken as a pick, which fits
            // the day column to that month of the new year.
            monthValue = monthView.getCurrentData();
            onSelect(monthView, monthValue);
        } else if (id == R.id.monthView) {
            // Only the start month of the start year begins at startDay; every other month begins
            // at 1. A range within one month also ends at endDay.
            if (yearValue.equals(startYear + "") && text.equals(startMonth + "")) {
                int day = getMaxDayNum(yearValue, text);
                setDayData(startDay, sameMonthOfYear ? endDay : day);
            } else if (yearValue.equals(endYear + "") && text.equals(endMonth + "")) {
                setDayData(1, endDay);
            } else {
                setDayData(1, getMaxDayNum(yearValue, text));
            }
            monthValue = text;
            // setDayData has already updated dayValue to a listed day, so reading it back from the
            // view keeps both in step.
            dayValue = dayView.getCurrentData();
        } else if (id == R.id.dayView) {
            dayValue = text;
        }
    }

    /**
     * The other listener callback is left empty; all wheel picks arrive through the view-based one
     * above.
     */
    @Override
    public void onSelect(String text) {

    }

    /**
     * Lists every year from start to end inclusive and sets no selection.
     */
    private void setYearData(int start, int end) {
        List<String> data = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            data.add(i + "");
        }
        yearView.setData(data);
    }

    private void setMonthData(int start, int end) {
        final List<String> data = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            data.add(i + "");
        }
        monthView.setData(data);
        // If monthValue is null or not listed, position 0 is selected; monthValue itself is left
        // unchanged, and callers set it.
        int selectPosition = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(monthValue)) {
                selectPosition = i;
                break;
            }
        }
        monthView.setSelected(selectPosition);
    }

    private void setDayData(int begin, int end) {
        List<String> data = new ArrayList<>();
        for (int i = begin; i <= end; i++) {
            data.add(i + "");
        }
        dayView.setData(data);
        int selectPosition = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(dayValue)) {
                selectPosition = i;
                break;
            }
        }
        // Unlike setMonthData, this updates dayValue: a 31 kept from March falls back to the first
        // entry, 1, in a 30-day month.
        dayValue = data.get(selectPosition);
        dayView.setSelected(selectPosition);
    }

    /**
     * 获取某年某月的最大天数
     *
     * @param year
     * @param month
     * @return 一个月的最大天数
     */
    private int getMaxDayNum(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 first, so that today's 29th-31st does not roll a shorter month into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The year comes from the yearValue field, which each caller sets before calling.
        calendar.set(Calendar.YEAR, Integer.parseInt(yearValue));
        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        // Example: yearValue "2024" and month "2" give 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public String getDataString() {
        // Only the month gets a leading zero; year 2023, month 3, day 5 gives "2023-03-5".
        if (Integer.parseInt(monthValue) > 9) {
            return yearValue + "-" + monthValue + "-" + dayValue;
        } else {
            return yearValue + "-0" + monthValue + "-" + dayValue;
        }
    }

    /**
     * Applies the same color to all three wheels; the selected-color setter below works the same
     * way.
     */
    public void setUnSelectTextColor(int unSelectTextColor) {
        yearView.setUnSelectTextColor(unSelectTextColor);
        monthView.setUnSelectTextColor(unSelectTextColor);
        dayView.setUnSelectTextColor(unSelectTextColor);
    }

    public void setSelectTextColor(int selectTextColor) {
        yearView.setSelectTextColor(selectTextColor);
        monthView.setSelectTextColor(selectTextColor);
        dayView.setSelectTextColor(selectTextColor);
    }

    /**
     * 默认值
     *
     * @param dateStr yyyy-MM
     */
    public void setDefaultDate(String dateStr) {
        // Expects at least "yyyy-MM", otherwise indexing dates[1] throws.
        String[] dates = dateStr.split("-");
        // Relies on the bounds from setDataInfo; e.g. "2021-07" selects 2021 and refits the month
        // list for that year.
        yearView.setSelected(dates[0]);
        if (dates[0].equals(startYear + "")) {
            setMonthData(startMonth, sameYear ? endMonth : 12);
        } else if (dates[0].equals(endYear + "")) {
            setMonthData(1, endMonth);
        } else {
            setMonthData(1, 12);
        }
        yearValue = dates[0];
        // The month wheel lists "1".."12"; the month is then taken as a pick on the wheel, which
        // sets monthValue and fits the day column to that month.
        monthView.setSelected(Integer.parseInt(dates[1]) + "");
        onSelect(monthView, monthView.getCurrentData());
    }

}
