/*
 * Abstract base for screens that ask for a six-digit PIN on a popup keypad. putInPsw clears the
 * entry, builds the keypad and shows it under the top bar. Digit taps go through onClick to
 * addPsw, which appends the digit and fills the next circle; the delete key goes to delPsw, which
 * removes the last digit. On the sixth digit, onPswInPutComplete receives the PIN and the popup,
 * and the subclass decides what follows. The forgot key calls forgetPSw.
 */
package com.albetia.drivelearn;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * @功能： 输入密码的页面
 * 
 */
public abstract class PutInPswActivity extends HHBaseDataActivity implements
		OnClickListener {
	/**
	 * The six entry circles, filled in order as digits are typed.
	 */
	private ImageView imageView1, imageView2, imageView3, imageView4,
			imageView5, imageView6;

	/**
	 * Always equals psw.length() and stays between 0 and 6.
	 */
	private int length = 0;
	private PopupWindow popupWindow;

	private String psw = "";

	/**
	 * Clears any earlier entry each time the keypad is opened.
	 */
	protected void putInPsw() {
		psw = "";
		length = 0;
		View view = View.inflate(getPageContext(), R.layout.window_putin_psw,
				null);
		// The popup is created once and reused; its content view is replaced on every call.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view);
		}
		TextView cancelTextView = getViewByID(view, R.id.tv_putin_cancel);
		TextView textView1 = getViewByID(view, R.id.tv_psw_1);
		TextView textView2 = getViewByID(view, R.id.tv_psw_2);
		TextView textView3 = getViewByID(view, R.id.tv_psw_3);
		TextView textView4 = getViewByID(view, R.id.tv_psw_4);
		TextView textView5 = getViewByID(view, R.id.tv_psw_5);
		TextView textView6 = getViewByID(view, R.id.tv_psw_6);
		TextView textView7 = getViewByID(view, R.id.tv_psw_7);
		TextView textView8 = getViewByID(view, R.id.tv_psw_8);
		TextView textView9 = getViewByID(view, R.id.tv_psw_9);
		TextView textView0 = getViewByID(view, R.id.tv_psw_0);
		TextView findTextView = getViewByID(view, R.id.tv_psw_find);
		imageView1 = getViewByID(view, R.id.img_psw1);
		imageView2 = getViewByID(view, R.id.img_psw2);
		imageView3 = getViewByID(view, R.id.img_psw3);
		imageView4 = getViewByID(view, R.id.img_psw4);
		imageView5 = getViewByID(view, R.id.img_psw5);
		imageView6 = getViewByID(view, R.id.img_psw6);
		// Each circle is square with side (screen width - 104dp) / 6. For example, at 1080 px with
		// 104dp equal to 312 px, the side is (1080 - 312) / 6 = 128 px.
		int psw_width = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils
				.dip2px(getPageContext(), 104)) / 6;
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(psw_width,
				psw_width);
		imageView1.setLayoutParams(ll);
		imageView2.setLayoutParams(ll);
		imageView3.setLayoutParams(ll);
		imageView4.setLayoutParams(ll);
		imageView5.setLayoutParams(ll);
		imageView6.setLayoutParams(ll);
		ImageView delImageView = getViewByID(view, R.id.img_psw_del);
		cancelTextView.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		textView3.setOnClickListener(this);
		textView4.setOnClickListener(this);
		textView5.setOnClickListener(this);
		textView6.setOnClickListener(this);
		textView7.setOnClickListener(this);
		textView8.setOnClickListener(this);
		textView9.setOnClickListener(this);
		textView0.setOnClickListener(this);
		delImageView.setOnClickListener(this);
		findTextView.setOnClickListener(this);
		imageView1 = getViewByID(view, R.id.img_psw1);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置背景
		ColorDrawable colorDrawable = new ColorDrawable(R.color.background);
		popupWindow.setBackgroundDrawable(colorDrawable);
		// This later call replaces the ColorDrawable, so the empty BitmapDrawable is the
		// background in effect.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
		popupWindow.setAnimationStyle(R.style.hh_window_share_anim);
		// A tap on the popup's root view, outside the keys, closes it.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every key of the keypad routes here; digits map to addPsw with their own character.
		switch (v.getId()) {
		case R.id.tv_putin_cancel:
			popupWindow.dismiss();
			break;
		case R.id.tv_psw_find:
			forgetPSw();
			break;
		case R.id.tv_psw_1:
			addPsw("1");
			break;
		case R.id.tv_psw_2:
			addPsw("2");
			break;
		case R.id.tv_psw_3:
			addPsw("3");
			break;
		case R.id.tv_psw_4:
			addPsw("4");
			break;
		case R.id.tv_psw_5:
			addPsw("5");
			break;
		case R.id.tv_psw_6:
			addPsw("6");
			break;
		case R.id.tv_psw_7:
			addPsw("7");
			break;
		case R.id.tv_psw_8:
			addPsw("8");
			break;
		case R.id.tv_psw_9:
			addPsw("9");
			break;
		case R.id.tv_psw_0:
			addPsw("0");
			break;
		case R.id.img_psw_del:
			delPsw();
			break;
		default:
			break;
		}
	}

	/**
	 * 忘记密码
	 */
	protected abstract void forgetPSw();

	/**
	 * 删除密码数
	 */
	private void delPsw() {
		// Clears the circle at the current length, which is the last filled one, before the count
		// drops. For example, length 3 clears imageView3 and leaves length at 2.
		switch (length) {
		case 1:
			imageView1.setImageResource(R.drawable.shape_psw_bg);
			break;
		case 2:
			imageView2.setImageResource(R.drawable.shape_psw_bg);
			break;
		case 3:
			imageView3.setImageResource(R.drawable.shape_psw_bg);
			break;
		case 4:
			imageView4.setImageResource(R.drawable.shape_psw_bg);
			break;
		case 5:
			imageView5.setImageResource(R.drawable.shape_psw_bg);
			break;
		case 6:
			imageView6.setImageResource(R.drawable.shape_psw_bg);
			break;
		default:
			break;
		}
		// With nothing entered, pressing delete changes nothing and does not touch the empty
		// string.
		if (length > 0) {
			psw = psw.substring(0, psw.length() - 1);
			length--;
		}
	}

	/**
	 * 添加密码数
	 */
	private void addPsw(String num) {
		// A seventh key changes nothing, so onPswInPutComplete is called once for the six digits.
		if (length < 6) {
			// Digits are appended as text, so a leading "0" is kept.
			psw += num;
			length++;
		} else {
			return;
		}
		// The switch uses the new length, so the first digit fills imageView1.
		switch (length) {
		case 1:
			imageView1.setImageResource(R.drawable.psw_round);
			break;
		case 2:
			imageView2.setImageResource(R.drawable.psw_round);
			break;
		case 3:
			imageView3.setImageResource(R.drawable.psw_round);
			break;
		case 4:
			imageView4.setImageResource(R.drawable.psw_round);
			break;
		case 5:
			imageView5.setImageResource(R.drawable.psw_round);
			break;
		case 6:
			imageView6.setImageResource(R.drawable.psw_round);
			// The popup is handed over so the subclass can dismiss it or keep it open after
			// checking the PIN.
			onPswInPutComplete(psw, popupWindow);
			break;
		default:
			break;
		}
	}

	/**
	 * 密码输入完成，留给子类的钩子方法
	 */
	protected abstract void onPswInPutComplete(String psw,
			PopupWindow popupWindow);
}
