/*
 * Builds confirmation dialogs that all share the dialog_capture_tip layout: a message, a title
 * view, a sure button, a cancel button and a divider between the buttons. Each method inflates
 * that layout into a new Dialog, sets the window width to the screen width minus dip2px of 30,
 * fills in the texts, wires both buttons to the caller's OnOptionDialogClickListener and shows the
 * dialog at once. No button handler dismisses the dialog, so closing it is up to the listener,
 * which receives the dialog and the clicked TextView. The methods differ only in which texts,
 * colours, sizes and visibility flags they apply.
 */
package com.albetia.drivelearn.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;

/**
 * 弹窗工具类
 *
 */
public class DialogUtils {

	/**
	 * 显示选择弹窗
	 * 
	 * @param context
	 *            上下文环境
	 * @param msg
	 *            弹窗中的提示信息
	 * @param sureListener
	 *            确认按钮的点击事件
	 * @param cancelListener
	 *            取消按钮的点击事件
	 * @param showAll
	 *            是否显示两个按钮，true显示，false只显示确认按钮
	 */
	public static void showOptionDialog(Context context, String msg, final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll) {
		// Each call builds a fresh Dialog in the albetia_dialog style; the views are looked up in
		// the inflated tree before it is attached with setContentView.
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView msgTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_msg);
		TextView cancelTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);

		// getAttributes returns the window's layout params, and setAttributes is needed for the
		// new width to take effect. With a 1080 px screen and dip2px returning 90 for 30, the
		// dialog is 990 px wide.
		LayoutParams attributes = dialog.getWindow().getAttributes();
		// 设置宽度
		attributes.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(attributes);

		msgTextView.setText(msg);

		cancelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null listener leaves the button with no effect; the dialog is not dismissed
				// here, so the listener must close it through the Dialog it receives.
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});

		// The divider and the cancel button are hidden together when showAll is false, leaving
		// only the sure button; otherwise the divider is looked up but left as the layout shows
		// it.
		View lineView = (View) HHViewHelper.getViewByID(view, R.id.view);

		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
		}
		dialog.show();
	}

	/**
	 * 显示选择弹窗
	 * 
	 * @param context
	 *            上下文环境
	 * @param msg
	 *            弹窗中的提示信息
	 * @param sureListener
	 *            确认按钮的点击事件
	 * @param cancelListener
	 *            取消按钮的点击事件
	 * @param showAll
	 *            是否显示两个按钮，true显示，false只显示确认按钮
	 */
	public static void showOptionDialog(Context context, String title, String msg,
			final OnOptionDialogClickListener sureListener, final OnOptionDialogClickListener cancelListener,
			boolean showAll) {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView titleText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_title);
		TextView msgTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_msg);
		TextView contentText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_msg_height);
		TextView cancelTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);

		LayoutParams attributes = dialog.getWindow().getAttributes();
		// 设置宽度
		attributes.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(attributes);
		// A non-empty title moves the message into tv_dialog_msg_height and hides tv_dialog_msg.
		// With a null or empty title, the title view is not touched and keeps whatever text the
		// layout gives it.
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
			contentText.setText(msg);
			contentText.setVisibility(View.VISIBLE);
			msgTextView.setVisibility(View.GONE);
		} else {
			contentText.setVisibility(View.GONE);
			msgTextView.setVisibility(View.VISIBLE);
			msgTextView.setText(msg);
		}
		// Same wiring as the first overload: the listener gets the dialog and the button and must
		// dismiss the dialog itself.
		cancelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});

		View lineView = (View) HHViewHelper.getViewByID(view, R.id.view);

		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
		}
		dialog.show();
	}

	/**
	 * 显示选择弹窗
	 * 
	 * @param context
	 *            上下文环境
	 * @param msg
	 *            弹窗中的提示信息
	 * @param sureListener
	 *            确认按钮的点击事件
	 * @param cancelListener
	 *            取消按钮的点击事件
	 * @param showAll
	 *            是否显示两个按钮，true显示，false只显示确认按钮
	 */
	public static void showOptionDialog(Context context, String msg, String hint, String hint_sure,
			final OnOptionDialogClickListener sureListener, final OnOptionDialogClickListener cancelListener,
			boolean showAll) {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView msgTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_msg);
		TextView hintTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_title);
		TextView cancelTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		// The back key and touches outside the window cannot close this dialog, so it stays until
		// a listener dismisses it; with showAll false only the sure listener can.
		dialog.setCancelable(false);

		LayoutParams attributes = dialog.getWindow().getAttributes();
		// 设置宽度
		attributes.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(attributes);

		msgTextView.setText(msg);
		// hint is written into the title view and hint_sure replaces the sure button label; the
		// cancel label keeps the layout's text.
		hintTextView.setText(hint);
		sureTextView.setText(hint_sure);

		cancelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});

		View lineView = (View) HHViewHelper.getViewByID(view, R.id.view);

		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
		}
		dialog.show();
	}

	/**
	 * 显示选择弹窗
	 * 
	 * @param context
	 *            上下文环境
	 * @param msg
	 *            弹窗中的提示信息
	 * @param sureListener
	 *            确认按钮的点击事件
	 * @param cancelListener
	 *            取消按钮的点击事件
	 */
	public static void showSubmitTestDialog(Context context, String msg, final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener) {
		// Unlike the other methods, this one never hides the cancel button or the divider, so both
		// buttons always show.
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView msgTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_msg);
		TextView cancelTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);

		LayoutParams attributes = dialog.getWindow().getAttributes();
		// 设置宽度
		attributes.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(attributes);

		msgTextView.setText(msg);
		// Padding is dip2px of 20 on the left, top and right and half of it at the bottom; if
		// dip2px returns 60, that is 60, 60, 60 and 30.
		int pad = HHDensityUtils.dip2px(context, 20);
		msgTextView.setPadding(pad, pad, pad, pad / 2);
		// Colours and labels come from fixed resources: the sure button carries submit_test and
		// the cancel button continue_answer.
		sureTextView.setTextColor(ContextCompat.getColor(context, R.color.main_base_color));
		sureTextView.setText(R.string.submit_test);
		cancelTextView.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
		cancelTextView.setText(R.string.continue_answer);
		cancelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});

		dialog.show();
	}

	/**
	 * 显示选择弹窗
	 *
	 * @param context
	 *            上下文环境
	 * @param msg
	 *            弹窗中的提示信息
	 * @param sureListener
	 *            确认按钮的点击事件
	 * @param cancelListener
	 *            取消按钮的点击事件
	 * @param showAll
	 *            是否显示两个按钮，true显示，false只显示确认按钮
	 */
	public static void showOptionDialog(Context context, String msg, final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll, boolean hint, String left,
			String right, int leftColor, int rightColor) {
		// The caller supplies both button labels and colour resource ids, and chooses whether the
		// title view and the cancel button show.
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView msgTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_msg);
		TextView cancelTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
		TextView hintTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_title);
		dialog.setContentView(view);
		// When hint is true the title view stays visible, but nothing here sets its text, so it
		// shows the layout's own text.
		if (!hint) {
			hintTextView.setVisibility(View.GONE);
		}
		LayoutParams attributes = dialog.getWindow().getAttributes();
		// 设置宽度
		attributes.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(attributes);

		msgTextView.setText(msg);
		// The single-argument setTextSize takes scaled pixels, so the message is 25sp whatever
		// size the layout sets.
		msgTextView.setTextSize(25);
		int pad = HHDensityUtils.dip2px(context, 20);
		msgTextView.setPadding(pad, pad, pad, pad / 2);
		// left and leftColor go to the sure button, which triggers sureListener; right and
		// rightColor go to the cancel button. Both colours are resource ids passed to getColor,
		// not ARGB values.
		sureTextView.setTextColor(context.getResources().getColor(leftColor));
		sureTextView.setText(left);
		cancelTextView.setTextColor(context.getResources().getColor(rightColor));
		cancelTextView.setText(right);
		cancelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});
		View lineView = (View) HHViewHelper.getViewByID(view, R.id.view);

		// With showAll false, the cancel button, including the right label set above, is hidden
		// along with the divider.
		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
		}
		dialog.show();
	}
}
