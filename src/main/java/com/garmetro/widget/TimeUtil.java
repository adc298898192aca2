package com.garmetro.widget;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtil {

	/** The date day days from today, as yyyy-MM-dd. */
	public static String crateTimeFromNowDayByDay(int day) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
