/*
 * Reads the app's version name from the package manager and swallows any exception.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 应用信息工具类
 */
public class HHAppUtils {

	/**
	 * 获取版本名称，获取失败时返回空字符串
	 */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
