/*
 * Converts between epoch milliseconds, Date objects and formatted strings, splits a millisecond
 * span into day, hour, minute and second parts, and tests whether dates fall on today, yesterday
 * or the same week. Formatters create a new SimpleDateFormat on every call, so they share no state
 * and use the device's default time zone and locale. myTimeStr is the exception: it applies a
 * fixed +8 hour offset itself. getDayFul, geHMS and geHMS1 treat their argument as a length of
 * time rather than a point in time.
 */
package com.garmetro.utils;

import android.text.format.DateFormat;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateUtil {
	/**
	 * date format
	 */
	public static final String YEAR = "yyyy";
	public static final String MONTH = "MM";
	public static final String DAY = "dd";
	public static final String HOUR = "HH";
	public static final String MINUTE = "mm";
	public static final String SEC = "ss";
	public static final String DATE = "yyyy-MM-dd";
	public static final String DATE1 = "yyyy/MM/dd";
	public static final String TIME = "HH:mm:ss";
	public static final String TIME1 = "HH:mm";
	public static final String DATETIME = "yyyy-MM-dd HH:mm:ss";
	public static final String DATECHINESE = "yyyy年MM月dd日";
	public static final String DATETIMECHINESE = "yyyy年MM月dd日 HH时mm分ss秒";
	public static final String SIMPLEDATECHINESE = "MM月dd日";
	/**
	 * 获取 格式：yy年MM月dd日
	 * @param time
	 * @return
	 */
	public static String getDate(long time){
		// "yy" gives a two-digit year; the long is boxed because SimpleDateFormat.format takes an
		// Object and accepts a Number as epoch milliseconds.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yy年MM月dd日");
		String date=simpleDateFormat.format(Long.valueOf(time));
		return date;
	}
	/**
	 * 格式：yyyy-MM-dd
	 * @param time
	 * @return
	 */
	public static String getDate1(long time){
		// Android's DateFormat.format returns a CharSequence, hence the cast; the output has the
		// same shape as getCurrentDate, which isToday relies on.
		String str=(String) DateFormat.format("yyyy-MM-dd", time);
		return str;
	}

	/**
	 * 获取 格式：yyyy.MM.dd HH:mm
	 * @param time
	 * @return
	 */
	public static String getDate2(long time){
		String str=(String) DateFormat.format("yyyy.MM.dd HH:mm", time);
		return str;
	}
	/**
	 * 获取 格式：hh:mm（12小时制）
	 * @param time
	 * @return
	 */
	public static String getTime(long time){
		// "hh" is 12-hour with no AM/PM marker, so 09:30 and 21:30 both become "09:30".
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("hh:mm");
		String strTime=simpleDateFormat.format(Long.valueOf(time));
		return strTime;
	}
	/**
	 * 获取 格式：yyyy年MM月dd日 hh:mm（12小时制）
	 * @param time
	 * @return
	 */
	public static String getDateTime(long time){
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy年MM月dd日 hh:mm");
		String strTime=simpleDateFormat.format(Long.valueOf(time));
		return strTime;
	}
	/**
	 * 获取 格式：yyyy-MM-dd HH:mm:ss
	 * @param time
	 * @return
	 */
	public static String getDateTime1(long time){
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strTime=simpleDateFormat.format(Long.valueOf(time));
		return strTime;
	}
	/**
	 * rfc格式时间（星期, 日 英文月份 年 时:分:秒）转换为yyyy/M/dd-HH:mm格式
	 * @param date rfc格式时间
	 * @return 返回的标准时间形式 yyyy/M/dd-HH:mm
	 */
	public static String rfcNormalDate(String date){
		// Splits on whitespace or a colon, so the tokens are weekday, day, month name, year, hour,
		// minute, second and zone. Seconds and zone are dropped. The month becomes an unpadded
		// number, so "Mar" gives 3, while the day keeps its padding, e.g. "05". Input with fewer
		// than six tokens throws ArrayIndexOutOfBoundsException.
		String[] strs = date.split("\\s+|:");
		return strs[3]+"/"+enNumberMonth(strs[2])+"/"+strs[1]+"-"+strs[4]+":"+strs[5];
	}
	/**
	 * 根据英文月份返回对应的月份阿拉伯数字代码
	 * @param str
	 * @return
	 */
	private static int enNumberMonth(String str){
		// Matches three-letter English abbreviations ignoring case and returns 1 to 12; any other
		// text gives 0.
		String[] strs  = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		for(int i = 0;i<strs.length;i++){
			if(strs[i].equalsIgnoreCase(str)){
				return i+1;
			}
		}
		return 0;
	}

	/**
	 * 根据毫秒数（按东八区）返回年数、小时、分数、秒数；月数和几号固定为1
	 * @param msc
	 * @return
	 */
	public static Map<String, Object> myTimeStr(long msc){
		long second = msc/1000;
		// Shifts by 28,800 seconds (8 hours), so the fields come out in UTC+8 whatever the device
		// zone is.
		second += 60*60*8;
		int seconds = (int)(second%60);
		int minutes = (int)((second/60)%60);
		int hours = (int)((second/60/60)%24);
		// Whole days since the epoch on the shifted clock, using truncating integer division.
		int days = (int)((second/60/60)/24);
		// 估算起始年份，不会超过实际年份
		int year = 1970 + days/366;
		int month = 1;
		int day = 1;
		while(true){
			// 从1970年到当年年初的天数
			int daysBefore = (year-1970)*365;
			// Leap days before the year: multiples of 4, minus multiples of 100, plus multiples of
			// 400 in 1..year-1, less those in 1..1969. For year 1973 this is 493-492=1, so
			// daysBefore is 365*3+1=1096.
			daysBefore += (year-1)/4-(1970-1)/4;
			daysBefore -= (year-1)/100-(1970-1)/100;
			daysBefore += (year-1)/400-(1970-1)/400;
			// 剩余的天数
			int leftDays = days - daysBefore;
			// 判断这一年是否是闰年
			boolean leap = (year%4==0 && year%100!=0)||(year%400==0);
			// 剩余天数不足一年即为所在年份
			if((!leap&&leftDays<365)||(leap&&leftDays<366)){
				break;
			}
			// Example: days=800 starts at 1970+800/366=1972. daysBefore is 730, so leftDays is 70,
			// which is under 366 for leap 1972, and 1972 is returned after one pass.
			year += 1;
		}
		// Values are boxed Integers; month and day are always 1.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("year", year);
		map.put("month", month);
		map.put("day", day);
		map.put("hour", hours);
		map.put("minute", minutes);
		map.put("second", seconds);
		return map;
	}

	/**
	 * 计算自1970年以来的天数，返回空的map
	 * @param msc
	 * @return
	 */
	public static Map<String, Object> myTimeDays(long msc){
		Map<String, Object> map = new HashMap<String, Object>();
		int days = (int)(msc/86400000L);
		return map;
	}

	/**
	 * 根据毫秒数返回指定格式的时间字符串
	 * @param msc
	 * @param p
	 * @return
	 */
	public static String getStringfromDate(long msc,String p){
		Date d = getDates(msc);
		// Pattern p is applied in the default zone; an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(p);
		return sdf.format(d);
	}

	/**
	 * 根据毫秒数获取Data类对象
	 * @param msc
	 * @return
	 */
	private static Date getDates(long msc){
		Date d = new Date(msc);
		return d;
	}

	/**
	 * 将日期字符串转换为毫秒数。java毫秒数指从1970年1月1日以来的毫秒数
	 * @param datestr 日期字符串
	 * @param format 日期格式
	 * @return
	 */
	public static long getLongFromStr(String datestr,String format){
		long ltime=0L;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// On a ParseException the stack trace is printed and 0 is returned, the same value as
			// the epoch itself.
			ltime = sdf.parse(datestr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ltime;
	}

	/**
	 * Same yyyy-MM-dd form and default zone as getDate1, so isToday can compare the strings
	 * directly.
	 */
	public static String getCurrentDate() {
		Date dt = new Date();
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
		return matter1.format(dt);
	}
	public static String getCurrentHM() {
		Date dt = new Date();
		SimpleDateFormat matter1 = new SimpleDateFormat("HH:mm");
		return matter1.format(dt);
	}
	public static String getCurrentHM1() {
		Date dt = new Date();
		// 12-hour clock with no AM/PM marker, like getTime.
		SimpleDateFormat mat = new SimpleDateFormat("hh:mm");
		return mat.format(dt);
	}
	public static String getHMx(long dt) {
		SimpleDateFormat mat = new SimpleDateFormat("hh:mm");
		return mat.format(dt);
	}
	public static String getHMd(long dt) {
		SimpleDateFormat mat = new SimpleDateFormat("HH:mm");
		return mat.format(dt);
	}
	public static String getMonthFromsecneds(long dt) {
		// Takes epoch milliseconds and returns the two-digit month "01" to "12".
		return new SimpleDateFormat("MM").format(dt);
	}
	public static String getMonthFromsecnedsCh(long dt) {
		String month= new SimpleDateFormat("MM").format(dt);
		String [] moth={"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
		// parseInt drops the leading zero, e.g. "03" becomes 3, which selects moth[2]. Because
		// "MM" always gives 1 to 12, one entry always matches.
		for(int i=1;i<13;i++){
			if(Integer.parseInt(month)==i){
				month=moth[i-1];
				break;
			}
		}
		return month;
	}
	public static String getDay(long dt) {
		return new SimpleDateFormat("dd").format(dt);
	}
	/**
	 * 多少天前
	 * @param dt
	 * @return
	 */
	public static long getDayFul(long dt) {
		// Whole days by truncating division, e.g. 90,000,000 ms gives 1; negative spans truncate
		// toward zero.
		return (dt/1000/60/60/24);
	}

	public static long geMinittFul(long dt) {
		return (dt/1000/60);
	}
	public static long geHourtFul(long dt) {
		return (dt/1000/60/60);
	}
	
	/**
	 * 判断是否是今天
	 * @return
	 */
	public static boolean isToday(long times){
		String str1=getCurrentDate();
		String str2=getDate1(times);
		// Both sides are yyyy-MM-dd strings in the default zone, so any time on the same calendar
		// day matches.
		return str1.equals(str2)?true:false;
	}
	/**
	 * 判断是否是昨天
	 * @return
	 */
	public static boolean isYesterday(long times){
		String str2=getDate1(times);
		Format format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// Steps one calendar day back from now; Calendar rolls over month and year boundaries.
		c.add(Calendar.DATE,-1);
		String str1=format.format(c.getTime());
		return str1.equals(str2)?true:false;
	}
	public static long geMinit1(long dt) {
		/**
		 * 获取前分钟
		 */
		long second = (dt-geHourtFul(dt)*60*60*1000)/1000;
		long minit = second/60;
		return minit;
	}
	
	public static Map<String, Object> geHMS(long dt) {
		/**
		 * 获取前小时
		 */
		long days = dt/1000/60/60/24;
		long second = dt-days*24*60*60*1000;
		long hours = second/1000/60/60;
		long second1 = second-hours*60*60*1000;
		long minit = second1/1000/60;
		long seconds = (second1-minit*60*1000)/1000;
		
		String string1 = String.valueOf(days);
		String string2 = String.valueOf(hours);
		String string3 = String.valueOf(minit);
		String string4 = String.valueOf(seconds);
		// Pads one-digit values to two digits; longer values, such as 100 or more days, are kept
		// as they are.
		if(string1.length()==1){
			string1="0"+string1;
		}
		if(string2.length()==1){
			string2="0"+string2;
		}
		if(string3.length()==1){
			string3="0"+string3;
		}
		if(string4.length()==1){
			string4="0"+string4;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("day", string1);
		map.put("hour", string2);
		map.put("minit", string3);
		map.put("seconds", string4);
		return  map;
	}
	public static Map<String, Object> geHMS1(long dt) {
		/**
		 * 获取前小时
		 */
		long hours = dt/1000/60/60;
		long second = dt-hours*60*60*1000;
		long minit = second/1000/60;
		long seconds = (second-minit*60*1000)/1000;
		String string2 = String.valueOf(hours);
		String string3 = String.valueOf(minit);
		String string4 = String.valueOf(seconds);
		if(string2.length()==1){
			string2="0"+string2;
		}
		if(string3.length()==1){
			string3="0"+string3;
		}
		if(string4.length()==1){
			string4="0"+string4;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("hour", string2);
		map.put("minit", string3);
		map.put("seconds", string4);
		return  map;
	}
	/**
	 * 获取当前日期，以及后几天的日期
	 * @param
	 */
	public static String afterNDay(int  n){
		Calendar calendar = Calendar.getInstance();
		Date date=new Date();
		calendar.setTime(date);
		// n may be negative for earlier days; Calendar carries across month and year ends.
		calendar.add(Calendar.DATE,n);
		date=calendar.getTime();
		Format dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	 	String s=dateFormat.format(date);
		return s;
	}

	/**
	 * 判断两个日期是否是同一周
	 * @param dateCurr 当前时间
	 * @param dateLast 对比时间
	 * @return
	 */
	public static boolean isSameWeekDates(Date dateCurr, Date dateLast) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(dateCurr);
		cal2.setTime(dateLast);
		// Week numbers come from Calendar.WEEK_OF_YEAR under the default locale's week rules.
		// Matching numbers in the same year count as the same week. When the years differ by one
		// and the earlier date is in December, matching numbers also count.
		int subYear = cal1.get(Calendar.YEAR)-cal2.get(Calendar.YEAR);
		if (0 == subYear) {
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
				return true;
		} else if (1 == subYear && Calendar.DECEMBER == cal2.get(Calendar.MONTH)) {
			// 如果12月的最后一周横跨来年第一周的话则最后一周即算做来年的第一周
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
				return true;
		} else if (-1 == subYear && Calendar.DECEMBER == cal1.get(Calendar.MONTH)) {
			// Mirror of the previous branch with the dates swapped, so argument order does not
			// affect the result.
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
				return true;
		}
		return false;
	}

	/**
	 * 判断是否是同年同周
	 * data1 :yyyy-mm-dd
	 * data2 :yyyy-mm-dd
	 **/
	public static boolean isSameDate(String strDate1,String strDate2) {
		Date dateCurr = null;
		Date dateLast = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//小写的mm表示的是分钟

		try {
			dateCurr = sdf.parse(strDate1);
			dateLast = sdf.parse(strDate2);
		} catch (Exception e) {
			e.printStackTrace();
		}


		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(dateCurr);
		cal2.setTime(dateLast);
		// Applies the same week rule as isSameWeekDates to the two strings parsed as midnight in
		// the default zone.
		int subYear = cal1.get(Calendar.YEAR)-cal2.get(Calendar.YEAR);

		Boolean isDAte=false;
		if (0 == subYear) {
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
				isDAte=true;
		} else if (1 == subYear && Calendar.DECEMBER == cal2.get(Calendar.MONTH)) {
			// 如果12月的最后一周横跨来年第一周的话则最后一周即算做来年的第一周
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
				isDAte=true;
		} else if (-1 == subYear && Calendar.DECEMBER == cal1.get(Calendar.MONTH)) {
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
				isDAte=true;
		}
		return isDAte;
	}
	

	
}
