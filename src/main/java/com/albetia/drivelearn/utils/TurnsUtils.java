/*
 * Provides lenient number parsing with caller-chosen fallbacks and fixed-decimal formatting. It
 * also supplies a text watcher that keeps an EditText's text in a money-like shape.
 */
package com.albetia.drivelearn.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * 字符串与数字的转换，转换失败时返回给定的默认值
 */
public class TurnsUtils {

	public static int getInt(String str, int defaultValue) {
		try {
			// Input is trimmed first, so " 12 " gives 12. Null, empty or non-numeric input throws
			// an exception that is caught here, and defaultValue is returned.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static float getFloat(String str, float defaultValue) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static double getDouble(String str, double defaultValue) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 保留 decimalCount 位小数
	 */
	public static String setDecimalCount(float data, int decimalCount) {
		StringBuilder pattern = new StringBuilder("0");
		for (int i = 0; i < decimalCount; i++) {
			// Builds the format pattern. A count of 2 gives "0.00", so 3.14159 formats as "3.14";
			// a count of 0 gives "0" with no point. DecimalFormat rounds half-even and uses the
			// default locale's symbols.
			pattern.append(i == 0 ? ".0" : "0");
		}
		return new DecimalFormat(pattern.toString()).format(data);
	}

	/**
	 * 金额输入框：不能以多个0开头，"." 开头时补 0，最多两位小数
	 */
	public static void zero(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each branch edits s, which runs afterTextChanged again, so one correction per
				// pass repeats until the text settles. For example, "005" becomes "05" and then
				// "5"; ".5" becomes "0.5"; and "1.234" is cut from index 4 to give "1.23".
				String text = s.toString();
				if (text.startsWith(".")) {
					s.insert(0, "0");
				} else if (text.length() > 1 && text.startsWith("0") && text.charAt(1) != '.') {
					s.delete(0, 1);
				} else if (text.contains(".") && text.length() - text.indexOf(".") > 3) {
					s.delete(text.indexOf(".") + 3, text.length());
				}
			}
		});
	}
}
