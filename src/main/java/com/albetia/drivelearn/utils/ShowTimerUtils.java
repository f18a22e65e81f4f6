/*
 * A lazily created shared instance runs a 120-second countdown on a send-code TextView. Each tick
 * disables the view and shows the remaining seconds, and when it finishes the send text returns
 * and the view becomes clickable again.
 */
package com.albetia.drivelearn.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.albetia.drivelearn.R;

/**
 * 获取验证码的工具类
 *
 */
public class ShowTimerUtils {
	
	private static ShowTimerUtils timerUtils;
	private CountDownTimer countDownTimer;
	
	public static ShowTimerUtils getInstence(){
		if (timerUtils == null) {
			timerUtils = new ShowTimerUtils();
		}
		return timerUtils;
	}
	
	/**
	 * 显示120秒倒计时，倒计时期间控件不可点击
	 * @param view
	 * @param context
	 */
	public void showTimer(final TextView view, final Context context){
		// The timer runs for 120000 ms with 1000 ms ticks; integer division truncates, so 119500
		// ms shows 119. Only the newest timer is stored for cancelTimer.
		countDownTimer = new CountDownTimer(120000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				view.setClickable(false);
				view.setText(String.format(context.getString(R.string.get_code_latter), millisUntilFinished / 1000));
			}
			
			@Override
			public void onFinish() {
				view.setText(R.string.user_send_code);
				view.setClickable(true);
			}
		}.start();
	}
	
	/**
	 * 取消计时器
	 */
	public void cancelTimer(){
		// Stays null until showTimer has run once.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	
}
