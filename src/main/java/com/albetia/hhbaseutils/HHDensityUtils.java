/*
 * Converts dp values with the display density, and sp values with scaledDensity (which follows the
 * user's font scale), into whole pixels.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 尺寸单位转换工具类
 */
public class HHDensityUtils {

	/** dip转换成px */
	public static int dip2px(Context context, float dipValue) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel; 3 dp at
		// density 1.5 is 4.5, which becomes 5.
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** sp转换成px */
	public static int sp2px(Context context, float spValue) {
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
