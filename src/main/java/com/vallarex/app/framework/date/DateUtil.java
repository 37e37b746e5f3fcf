/*
 * Formats dates, elapsed times and weekday lists into display strings, mostly in Chinese.
 * Fixed-pattern formatting goes through shared SimpleDateFormat fields, and every method that uses
 * one is static synchronized, so two calls never use a formatter at the same time; any exception
 * there yields "". The relative-time methods take now minus the given time, fall back to a
 * fixed-pattern method past a cutoff, and otherwise pick days, hours, minutes or "刚刚" by integer
 * division. formatOpenDays and formatWeekDays run the same day-list logic on weekdayChinese, and
 * formatOpenDays appends hours through formatSeconds.
 */
package com.vallarex.app.framework.date;

import com.vallarex.app.framework.model.OpenTimeBean;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类
 */
public class DateUtil {

	/** 时间格式  */

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy/MM/dd");

	private final static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
	private final static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private final static SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


	/**
	 * 把节目的长度转成字符串， 比如 长度： 140秒 ， 变成 02:20
	 * 
	 * @param duration
	 * @return
	 */
	public static String formatSeconds(Integer duration) {
		// Minutes are not wrapped into hours, so 3725 gives "62:05"; a null duration throws on
		// unboxing.
		Integer second = duration % 60;
		Integer minute = duration / 60;
		String timeMsg = "";
		if (minute < 10) {
			timeMsg += "0" + minute;
		} else {
			timeMsg += minute;
		}
		if (second < 10) {
			timeMsg += ":0" + second;
		} else {
			timeMsg += ":" + second;
		}
		return timeMsg;
	}

	/**
	 * 将日期格式化成友好的字符串：刚刚、5分钟前、1小时前、3天前，超过30天显示yyyy-MM-dd
	 * 
	 * @param date
	 * @return
	 */
	public static String formatRelativeTime(long date) {

		String ftime = "";
		// 获取当前时间
		long time = new Date().getTime() - date;
		long day = time / (1000 * 60 * 60 * 24);

		// Example: 90 minutes ago gives day 0 and hour 1, so "1小时前". A future time makes the
		// difference negative, every quotient 0 or below, and the result "刚刚".
		if (day > 30) {
			ftime = DateUtil.formatDateMillis(date);
		} else if (day > 0) {
			ftime = (int) day + "天前";
		} else {
			long hour = time / (1000 * 60 * 60);
			if (hour > 0) {
				ftime = (int) hour + "小时前";
			} else {
				long mins = time / (1000 * 60);
				if (mins > 0) {
					ftime = (int) mins + "分钟前";
				} else {
					ftime = "刚刚";
				}
			}
		}
		return ftime;
	}

	/**
	 * 将日期格式化成友好的字符串：刚刚、5分钟前、1小时前、1天前，超过一天显示yy/MM/dd
	 * 
	 * @param date
	 * @return
	 */
	public static String formatRelativeTimeShort(long date) {

		String ftime = "";
		// 获取当前时间
		long time = new Date().getTime() - date;
		long day = time / (1000 * 60 * 60 * 24);

		// Only exactly one whole day reaches "天前": 47 hours gives day 1 and "1天前", 48 hours gives
		// day 2 and a yy/MM/dd date.
		if (day > 1) {
			ftime = DateUtil.formatShortDateMillis(date);
		} else if (day > 0) {
			ftime = (int) day + "天前";
		} else {
			long hour = time / (1000 * 60 * 60);
			if (hour > 0) {
				ftime = (int) hour + "小时前";
			} else {
				long mins = time / (1000 * 60);
				if (mins > 0) {
					ftime = (int) mins + "分钟前";
				} else {
					ftime = "刚刚";
				}
			}
		}
		return ftime;
	}


	/**
	 * 将日期格式化成友好的字符串：刚刚、5分钟前、1小时前，一天以上显示yyyy-MM-dd HH:mm
	 * 
	 * @param date
	 * @return
	 */
	public static String formatRelativeDate(Date date) {

		String ftime = "";
		// 获取当前时间
		long time = new Date().getTime() - date.getTime();
		long day = time / (1000 * 60 * 60 * 24);

		// A full day or more switches to the absolute minute format; a null date has already
		// thrown on getTime, outside any catch.
		if (day > 0) {
			ftime = DateUtil.formatDateTime(date);
		} else {
			long hour = time / (1000 * 60 * 60);
			if (hour > 0) {
				ftime = (int) hour + "小时前";
			} else {
				long mins = time / (1000 * 60);
				if (mins > 0) {
					ftime = (int) mins + "分钟前";
				} else {
					ftime = "刚刚";
				}
			}
		}
		return ftime;
	}


	/**
	 * 格式化成类似yyyy-MM-dd的形式
	 */
	public static synchronized String formatDateMillis(Long l) {
		try {
			// A null l throws on unboxing here, which the catch turns into an empty string.
			Date d = new Date(l);
			return dateFormat.format(d);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 格式化成类似MM-dd HH:mm的形式
	 */
	public static synchronized String formatMonthDayTime(Date d) {
		try {
			return monthDayTimeFormat.format(d);
		} catch (Exception e) {
			return "";
		}
	}


	/**
	 * 格式化成类似yyyy-MM-dd的形式
	 */
	public static synchronized String formatDate(Date d) {
		try {
			return dateFormat.format(d);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 格式化成类似yy/MM/dd的形式
	 */
	public static synchronized String formatShortDateMillis(Long l) {
		try {
			Date d = new Date(l);
			return shortDateFormat.format(d);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 格式化成类似yyyy-MM-dd HH:mm的形式
	 */
	public static synchronized String formatDateTime(Date date) {
		try {
			return minuteFormat.format(date);
		} catch (Exception e) {
			return "";
		}
	}

	public static synchronized String formatDateTimeSeconds(Date date) {
		try {
			return secondFormat.format(date);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 格式化营业日期
	 * @param openTimeBean
	 * @return
	 */
	public static String formatOpenDays (OpenTimeBean openTimeBean) {

		if (openTimeBean == null) {
			return "";
		}

		try {

			boolean isContinuity = true;//是否连续
			// Collections.sort orders the list getLstDays returns in place, as strings; for single
			// digits "1" to "7" this matches numeric order.
			List<String> lstDays = openTimeBean.getLstDays();
			Collections.sort(lstDays);
			// preDay starts at 0, so the days count as continuous only if they begin at 1 and rise
			// by one: ["3","1","2"] gives "周一 至 周三", while ["2","3"] fails at once and is listed
			// as "周二 周三".
			Integer preDay= 0;
			for (int i=0;i<lstDays.size();i++) {
				// 判断是否从周一起逐日连续
				if(preDay == null) {
					preDay = Integer.valueOf(lstDays.get(i));
				} else {

					if(preDay+1 != Integer.valueOf(lstDays.get(i))) {
						isContinuity = false;
						break;
					} else {
						preDay = Integer.valueOf(lstDays.get(i));
					}
					isContinuity = true;
				}
			}

			String result="";
			if(isContinuity){
				// An empty list passes as continuous and get(0) then throws, so it returns ""
				// through the catch, as do a null list and a non-numeric day.
				if(lstDays.size()>1) {
					result = "周"+weekdayChinese(Integer.valueOf(lstDays.get(0)))+" 至 周"+ weekdayChinese(Integer.valueOf(lstDays.get(lstDays.size()-1)));;
				} else {
					result = "周"+weekdayChinese(Integer.valueOf(lstDays.get(0)));
				}

			} else {
				for (int i = 0; i < lstDays.size(); i++) {
					if(i == 0) {
						result = result + "周" + weekdayChinese(Integer.valueOf(lstDays.get(0)));
					} else {
						result = result + " " + "周"+weekdayChinese(Integer.valueOf(lstDays.get(i)));
					}
				}
			}
			// Start and end times go through formatSeconds, so each is shown as minutes:seconds of
			// the stored value.
			result = result + " " + DateUtil.formatSeconds(openTimeBean.getStartTime()) +"-"+ DateUtil.formatSeconds(openTimeBean.getEndTime());
			return result;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 格式化营业日期
	 * @param lstDays
	 * @return
	 */
	public static String formatWeekDays (List<String> lstDays) {
		try {
			boolean isContinuity = true;//是否连续
			// Same continuity check and output as formatOpenDays without the times; the caller's
			// list is sorted in place.
			Collections.sort(lstDays);
			Integer preDay= 0;
			for (int i=0;i<lstDays.size();i++) {
				// 判断是否从周一起逐日连续
				if(preDay == null) {
					preDay = Integer.valueOf(lstDays.get(i));
				} else {

					if(preDay+1 != Integer.valueOf(lstDays.get(i))) {
						isContinuity = false;
						break;
					} else {
						preDay = Integer.valueOf(lstDays.get(i));
					}
					isContinuity = true;
				}
			}

			String result="";
			if(isContinuity){
				if(lstDays.size()>1) {
					result = "周"+weekdayChinese(Integer.valueOf(lstDays.get(0)))+" 至 周"+ weekdayChinese(Integer.valueOf(lstDays.get(lstDays.size()-1)));;
				} else {
					result = "周"+weekdayChinese(Integer.valueOf(lstDays.get(0)));
				}

			} else {
				for (int i = 0; i < lstDays.size(); i++) {
					if(i == 0) {
						result = result + "周" + weekdayChinese(Integer.valueOf(lstDays.get(0)));
					} else {
						result = result + " " + "周"+weekdayChinese(Integer.valueOf(lstDays.get(i)));
					}
				}
			}
			return result;
		} catch (Exception e) {
			return "";
		}
	}


	/**
	 * Parses a duration in seconds and returns a nicely formated
	 * String in the form #d #h #m or #m.
	 * @param seconds The duration in seconds
	 * @return The formatted String
	 */
	public static String formatDuration(long seconds) {
		// Example: 90061 seconds gives 1 day, 3661 left gives 1 hour, 61 gives 1 minute, so
		// "1天1小时1分钟"; lower units print even at 0, so 86400 gives "1天0小时0分钟".
		long days = seconds/(60*60*24);
		seconds %= 60*60*24;
		long hours = seconds/(60*60);
		seconds %= 60*60;
		long minutes = seconds/60;
		seconds %= 60;

		if(0<days){
			return (new StringBuilder()).append(days).append("天").append(hours).append("小时").append(minutes).append("分钟").toString();
		}else
		if(0<hours){
			return (new StringBuilder()).append(hours).append("小时").append(minutes).append("分钟").toString();
		}else
		if(0<minutes){
			return (new StringBuilder()).append(minutes).append("分钟").toString();
		}

		return (new StringBuilder()).append(seconds).append("分钟").toString();
	}

	/**
	 * 计算两个日期之间的时间差，并格式化为例如 2天3小时50分钟的格式
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String formatTimeSpan(Date startTime,Date endTime) {
		StringBuffer buffer = new StringBuffer(64);
		long times = endTime.getTime()-startTime.getTime();
		long days = times/(1000 * 60 * 60 * 24);
		if (days>0) {
			buffer.append(days+"天");
		}
		// Hours and minutes subtract the larger units already counted, so each is the remainder
		// within its day or hour. Zero parts are left out: 1 hour 30 seconds gives "1小时", and
		// under a minute, or an end before the start, gives "".
		long hours = times/(1000 * 60 * 60)-days*24;
		if (hours>0) {
			buffer.append(hours+"小时");
		}
		long minutes = times/(1000 * 60)-days*60*24-hours*60;
		if (minutes>0) {
			buffer.append(minutes+"分钟");
		}
		return buffer.toString();
	}



	/**
	 * 获取星期的中文
	 * @param day
	 * @return
	 */
	public static String weekdayChinese(int day) {
		// 1 is Monday through 7 for Sunday ("日"), unlike Calendar.DAY_OF_WEEK where Sunday is 1;
		// any other value gives "", leaving a bare "周" in the callers' output.
		if(day == 1){
			return "一";
		} else if(day == 2){
			return "二";
		} else if(day == 3){
			return "三";
		} else if(day == 4){
			return "四";
		} else if(day == 5){
			return "五";
		}else if(day == 6){
			return "六";
		}else if(day == 7){
			return "日";
		}
		return "";
	}

}
