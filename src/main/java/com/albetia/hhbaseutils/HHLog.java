/*
 * Thin wrapper that writes info-level entries to the Android log.
 */
package com.albetia.hhbaseutils;

import android.util.Log;

/**
 * 日志工具类
 */
public class HHLog {

	public static void i(String tag, String msg) {
		// Concatenation turns a null msg into the text null.
		Log.i(tag, msg + "");
	}
}
