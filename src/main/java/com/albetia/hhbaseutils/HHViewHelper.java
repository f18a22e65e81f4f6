/*
 * Finds a child view by ID and returns it as whatever View subtype the caller assigns it to.
 */
package com.albetia.hhbaseutils;

import android.view.View;

/**
 * View相关的工具类
 */
public class HHViewHelper {

	/**
	 * 根据ID获取View，不需要强制转换
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getViewByID(View parent, int id) {
		// Because of erasure, a wrong type fails with ClassCastException at the caller's
		// assignment, not here; a missing ID returns null.
		return (T) parent.findViewById(id);
	}
}
