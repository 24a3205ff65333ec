/*
 * Turns the gap between two timestamps into a coarse relative label.
 */
package com.master.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 两个同一格式的时间之差，以"刚刚"、"n分钟前"、"n小时前"、"n天前"表示；无法解析时原样返回startTime
	 */
	public static String dateDiff(String startTime, String endTime, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		long diff;
		try {
			diff = sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();
		} catch (ParseException e) {
			return startTime;
		}
		// Integer division rounds down: 119 minutes gives "1小时前", and a negative gap, where
		// endTime is earlier, gives "刚刚".
		long minutes = diff / (60 * 1000);
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return minutes / (24 * 60) + "天前";
	}
}
