/*
 * Runs an Alipay PayTask on a new thread and posts its raw result string to the caller's Handler
 * as a message whose what is ALIPAY_RESULT. isSuccess then parses such a string for its
 * resultStatus field.
 */
package com.albetia.drivelearn.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付封装
 *
 */
public class AlipayTools {

	public static final int ALIPAY_RESULT = 10000;

	/**
	 * 支付宝支付方法
	 * 
	 * @param activity
	 * @param handler
	 * @param orderInfo
	 */
	public static void pay(final Activity activity, final Handler handler, final String orderInfo) {
		Thread payThread = new Thread() {
			@Override
			public void run() {

				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				msg.what = ALIPAY_RESULT;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		payThread.start();
	}

	public static boolean isSuccess(String result) {
		Log.i("wu", "result is ==" + result);
		if (TextUtils.isEmpty(result)) {
			return false;
		}
		// Example: "resultStatus={9000};memo={}" splits into fields, the value after = is
		// "{9000}", and substring drops its first and last characters to give "9000". Without a
		// resultStatus field, code stays empty and the result is false.
		String[] infos = result.split(";");
		String code = "";
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].startsWith("resultStatus=")) {
				String info = infos[i].split("=")[1];
				code = info.substring(1, info.length() - 1);
				break;
			}
		}
		if (code.equals("9000")) {
			return true;
		}
		return false;
	}
}
