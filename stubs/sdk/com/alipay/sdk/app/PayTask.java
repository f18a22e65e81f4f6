// Stand-in for the Alipay SDK's PayTask: a billing stand-in whose pay() answers cancelled (resultStatus 6001) unless a test says paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean answerPaid;

	/** 仅供测试：为 true 时 pay 回答支付成功（9000） */
	public static void setAnswerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * 返回 "resultStatus={状态};memo={说明};result={}"，不弹出任何界面。
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Ignores orderInfo and shows nothing, while the real PayTask runs the Alipay payment.
		if (answerPaid) {
			return "resultStatus={9000};memo={支付成功};result={}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
