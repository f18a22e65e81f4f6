/*
 * Validates mobile-number text with a regex and formats dates with a pattern in the default
 * locale.
 */
package com.albetia.hhbaseutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化和格式校验工具类
 */
public class HHFormatUtils {

	/**
	 * 是否是手机号(1开头的11位数字)
	 */
	public static boolean isMobile(String str) {
		// matches requires the whole string to fit: 13800000000 passes, while 12345678901 fails on
		// its second digit.
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/**
	 * 把时间按格式转换成字符串
	 * @param date 时间
	 * @param format 格式，例如yyyy-MM-dd
	 */
	public static String convertToString(Date date, String format) {
		// A new formatter per call, since SimpleDateFormat is not safe to share across threads.
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}
}
