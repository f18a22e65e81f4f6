/*
 * Stores login data as strings in one private SharedPreferences file and decides from the saved
 * user id whether someone is logged in. Writes use commit, so they finish before the call returns
 * and block the calling thread meanwhile.
 */
package com.albetia.drivelearn.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.albetia.drivelearn.model.LoginModel;

/**
 * 登录用户信息，保存在 SharedPreferences 中。没有保存过的键读出 ""。
 */
public class UserInfoUtils {

	private static final String FILE_NAME = "user_info";
	/** 退出登录时清除的键；client_id 和定位 la、lo 属于设备，保留 */
	private static final String[] USER_KEYS = { "user_id", "login_name", "nick_name", "head_image",
			"qr_code_url", "is_pay_pass_word", "is_third_user", "is_push", "test_account", "test_pwd" };

	private static SharedPreferences getPreferences(Context context) {
		// Always goes through the application context, so any Context, including a short-lived
		// Activity, reaches the same preferences.
		return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 当前登录用户的 id，未登录为 ""
	 */
	public static String getUserID(Context context) {
		return getUserInfo(context, "user_id");
	}

	public static String getUserInfo(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void saveUserInfo(Context context, String key, String value) {
		// Null values are stored as "", the same value an unsaved key reads as, so callers never
		// read back null.
		getPreferences(context).edit().putString(key, value == null ? "" : value).commit();
	}

	/**
	 * 登录、注册成功后保存用户信息
	 */
	public static void saveUserInfo(Context context, LoginModel model) {
		if (model == null) {
			return;
		}
		// Only these four keys are written here; the other keys in USER_KEYS keep whatever values
		// they had.
		saveUserInfo(context, "user_id", model.getUser_id());
		saveUserInfo(context, "login_name", model.getLogin_name());
		saveUserInfo(context, "nick_name", model.getNick_name());
		saveUserInfo(context, "head_image", model.getHead_image());
	}

	/**
	 * 退出登录
	 */
	public static void resetUserInfo(Context context) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Removes only the listed keys, in a single edit; every other key in the file survives
		// logout.
		for (String key : USER_KEYS) {
			editor.remove(key);
		}
		editor.commit();
	}

	public static boolean isLogin(Context context) {
		String userId = getUserID(context);
		// Both "" and "0" count as logged out.
		return !TextUtils.isEmpty(userId) && !"0".equals(userId);
	}
}
