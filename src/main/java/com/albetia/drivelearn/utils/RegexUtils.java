/*
 * Static checks that a whole string matches a mobile-number pattern or a 15-digit or 18-digit
 * ID-number layout; every check goes through isMatch.
 */
package com.albetia.drivelearn.utils;

import java.util.regex.Pattern;

/**
 * 手机号、身份证号格式校验
 */
public class RegexUtils {

	/** 手机号：1 开头的 11 位数字，第二位 3-9 */
	private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
	private static final String REGEX_ID_CARD15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
	private static final String REGEX_ID_CARD18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$";

	public static boolean isMobileExact(CharSequence input) {
		return isMatch(REGEX_MOBILE_EXACT, input);
	}

	public static boolean isIDCard15(CharSequence input) {
		return isMatch(REGEX_ID_CARD15, input);
	}

	public static boolean isIDCard18(CharSequence input) {
		return isMatch(REGEX_ID_CARD18, input);
	}

	public static boolean isMatch(String regex, CharSequence input) {
		// Null and empty inputs return false before the regex runs. Pattern.matches compiles the
		// pattern on every call and requires the entire input to match, so leading or trailing
		// spaces fail.
		return input != null && input.length() > 0 && Pattern.matches(regex, input);
	}
}
