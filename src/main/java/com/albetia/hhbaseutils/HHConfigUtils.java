/*
 * Stores a string under a key in a private SharedPreferences file named by the caller.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 配置信息(SharedPreferences)工具类
 */
public class HHConfigUtils {

	/**
	 * 保存配置信息
	 * @param context
	 * @param fileName SharedPreferences的文件名
	 * @param key
	 * @param value
	 */
	public static void setConfigInfo(Context context, String fileName, String key, String value) {
		// commit writes synchronously before returning, and its success flag is not passed back.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
