/*
 * Drives three linked picker wheels for year, month and day, bounded by a start and an end date
 * given as yyyy-MM-dd strings. setDataInfo must run before the other methods. It parses the
 * bounds, fills the year list, and fills the month and day lists according to whether today lies
 * before, after or inside the range, then picks an initial date. A year pick rebuilds the month
 * list and passes on as a month pick, which rebuilds the day list. The current parts are kept as
 * strings and joined by getDataString.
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
 * Description: <DateSelectView><br>
 * 时间选择view<br>
 */

public class DateSelectView extends RelativeLayout implements PickerView.onSelectListener {
	/**
	 * Used to parse both bounds; the picker text itself is never zero-padded.
	 */
	public static final String DATE_FORMAT_STR = "yyyy-MM-dd";
	private Calendar nowCalendar, startCalendar, endCalendar;
	private PickerView yearView, monthView, dayView;
	/**
	 * Current picks as unpadded strings such as "3", matched by equals against the list items.
	 */
	private String yearValue, monthValue, dayValue;
	/**
	 * Months here are 1-based, matching the picker text.
	 */
	private int startYear, startMonth, startDay;
	private int endYear, endMonth, endDay;
	/**
	 * These decide whether the month and day lists are cut by both bounds at once.
	 */
	private boolean sameYear, sameMonthOfYear;
	private View rootView;

	public DateSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(R.layout.view_date_select, this);
		initViews();
	}

	/** 初始化views */
	private void initViews() {
		yearView = rootView.findViewById(R.id.yearView);
		monthView = rootView.findViewById(R.id.monthView);
		dayView = rootView.findViewById(R.id.dayView);
		yearView.setOnSelectListener(this);
		monthView.setOnSelectListener(this);
		dayView.setOnSelectListener(this);
	}

	/** 设置初始化数据 */
	public void setDataInfo(String beginTime, String endTime) {
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		nowCalendar = Calendar.getInstance();

		startCalendar.setTime(DateUtil.parse(beginTime, DATE_FORMAT_STR));
		endCalendar.setTime(DateUtil.parse(endTime, DATE_FORMAT_STR));

		startYear = startCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to match the list items.
		startMonth = startCalendar.get(Calendar.MONTH) + 1;
		startDay = startCalendar.get(Calendar.DAY_OF_MONTH);

		endYear = endCalendar.get(Calendar.YEAR);
		endMonth = endCalendar.get(Calendar.MONTH) + 1;
		endDay = endCalendar.get(Calendar.DAY_OF_MONTH);

		sameYear = (startYear == endYear);
		sameMonthOfYear = sameYear && (startMonth == endMonth);

		setYearData(startYear, endYear);
		//当前日期在起始日期以前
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
			// The selection is set explicitly because the list builders matched against picks that
			// may still be unset, which falls back to the first item.
			yearView.setSelected(startYear + "");
			monthView.setSelected(startMonth + "");
			dayView.setSelected(startDay + "");
			yearValue = startYear + "";
			monthValue = startMonth + "";
			dayValue = startDay + "";
		}
		//当前日期在结束日期以后
		else if (nowCalendar.after(endCalendar)) {
			// After the range, the lists close at the end date: months 1..endMonth (or
			// startMonth..endMonth in one year) and days 1..endDay, with the end date selected.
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
		}
		//当前日期在起始日期和结束日期中间
		else {
			// Inside the range, the day list is first sized to today's month.
			if (sameYear) {
				setMonthData(startMonth, endMonth);
			} else {
				setMonthData(1, 12);
		}
			if (sameMonthOfYear) {
				setDayData(startDay, endDay);
			} else {
				setDayData(1, nowCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
			// Today's values are stored before the cascade so that setMonthData and setDayData
			// find today's month and day in the rebuilt lists instead of falling back to the first
			// item.
			yearValue = nowCalendar.get(Calendar.YEAR) + "";
			monthValue = (nowCalendar.get(Calendar.MONTH) + 1) + "";
			dayValue = nowCalendar.get(Calendar.DAY_OF_MONTH) + "";
			// Today's year is then taken as a pick, which cuts both lists to the range.
			onSelect(yearView, yearValue);
			// Selection is reapplied after the cascade has rebuilt the month and day lists.
			yearView.setSelected(yearValue);
			monthView.setSelected(monthValue);
			dayView.setSelected(dayValue);
		}
	}

	/** 选中事件 */
	@Override
	public void onSelect(String text) { }
	/**
	 * All three wheels report here, and the view id tells which one moved.
	 */
	@Override
	public void onSelect(View view, String text) {
		int id = view.getId();
		if (id == R.id.yearView) {
			// Bounds are compared as strings, so the text must be unpadded like the picker items.
			// The month list is rebuilt here, and the month it then stands on is taken as a pick,
			// which sets monthValue and fits the day list to that month of the new year.
			if (text.equals(startYear + "")) {
				setMonthData(startMonth, sameYear ? endMonth : 12);
			} else if (text.equals(endYear + "")) {
				setMonthData(1, endMonth);
			} else {
				setMonthData(1, 12);
			}
			yearValue = text;
			onSelect(monthView, monthView.getCurrentData());
		} else if (id == R.id.monthView) {
			if (yearValue.equals(startYear + "") && text.equals(startMonth + "")) {
				// The upper bound is the month length, so in the start month the days run from
				// startDay to the month end, e.g. start 2021-02-15 gives 15..28; a range within one
				// month ends at endDay.
				int maxDayNum = getMaxDayNum(yearValue, text);
				setDayData(startDay, sameMonthOfYear ? endDay : maxDayNum);
			} else if (yearValue.equals(endYear + "") && text.equals(endMonth + "")) {
				// In the end month the days stop at endDay, e.g. end 2023-02-10 gives 1..10.
				setDayData(1, endDay);
			} else {
				setDayData(1, getMaxDayNum(yearValue, text));
			}
			// monthValue is updated only after the day list is built.
			monthValue = text;
		} else if (id == R.id.dayView) {
			dayValue = text;
		}
	}

	/** 设置年数据 */
	private void setYearData(int min, int max) {
		// For example, 2021 and 2023 give "2021", "2022", "2023".
		List<String> list = new ArrayList<String>();
		for (int i = min; i <= max; i++) {
			list.add(i + "");
		}
		yearView.setData(list);
	}

	/** 设置月数据 */
	private void setMonthData(int min, int max) {
		List<String> list = new ArrayList<String>();
		for (int i = min; i <= max; i++) {
			list.add(i + "");
		}
		monthView.setData(list);
		// The current month stays selected if it is still in the new list; otherwise index 0 is
		// used.
		int selectIndex = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(monthValue)) {
				selectIndex = i;
				break;
			}
		}
		// monthValue is not changed here; the year branch of onSelect then issues a month pick to
		// update it.
		monthView.setSelected(selectIndex);
	}

	/** 设置日数据 */
	private void setDayData(int min, int max) {
		List<String> list = new ArrayList<String>();
		for (int i = min; i <= max; i++) {
			list.add(i + "");
		}
		dayView.setData(list);
		int selectIndex = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(dayValue)) {
				selectIndex = i;
				break;
			}
		}
		// dayValue is updated here, so a day that falls out of the list becomes the first item,
		// e.g. 31 after switching to a 30-day month.
		dayValue = list.get(selectIndex);
		dayView.setSelected(selectIndex);
	}

	/** 获得天数 */
	private int getMaxDayNum(String year, String month) {
		Calendar calendar = Calendar.getInstance();
		// 先置为1号，避免切换月份时日期溢出到下个月
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, Integer.parseInt(yearValue));
		calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		// getActualMaximum counts leap years, e.g. February 2024 gives 29.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The parts are unpadded, e.g. "2021-3-5", unlike DATE_FORMAT_STR.
	 */
	public String getDataString() {
		return yearValue + "-" + monthValue + "-" + dayValue;
	}

	/**
	 * The same color goes to all three wheels.
	 */
	public void setUnSelectTextColor(int colorId) {
		yearView.setUnSelectTextColor(colorId);
		monthView.setUnSelectTextColor(colorId);
		dayView.setUnSelectTextColor(colorId);
	}

	public void setSelectTextColor(int colorId) {
		yearView.setSelectTextColor(colorId);
		monthView.setSelectTextColor(colorId);
		dayView.setSelectTextColor(colorId);
	}

}
