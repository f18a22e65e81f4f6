/*
 * Keeps one shared helper that shows short Toasts and at most one progress dialog at a time.
 * getInstance lazily creates the single instance. Every showProgressDialog first closes the dialog
 * it holds, so a caller can open a new one without tracking the old. Calls must come from the UI
 * thread, because they create and show views.
 */
package com.albetia.hhbaseutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类，显示Toast和一个全局的进度对话框，需在UI线程中调用
 */
public class HHTipUtils {
	private static HHTipUtils instance;
	private ProgressDialog progressDialog;

	private HHTipUtils() {
	}

	/**
	 * synchronized, so two threads calling at once cannot create two instances.
	 */
	public static synchronized HHTipUtils getInstance() {
		if (instance == null) {
			instance = new HHTipUtils();
		}
		return instance;
	}

	public void showToast(Context context, int resID) {
		showToast(context, context.getString(resID));
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(Context context, int resID) {
		// Dialogs shown this way can be cancelled with the back key.
		showProgressDialog(context, resID, true);
	}

	/**
	 * 显示进度对话框，之前显示的对话框会被关闭
	 * @param context
	 * @param resID 提示文字
	 * @param cancelable 是否可以取消
	 */
	public void showProgressDialog(Context context, int resID, boolean cancelable) {
		// Closing first keeps one dialog on screen; the field is overwritten next, so an older
		// dialog would otherwise be left showing with no reference to close it.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(resID));
		progressDialog.setCancelable(cancelable);
		// Touches outside never cancel the dialog, even when cancelable is true.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 关闭进度对话框，没有显示的对话框时不做任何操作
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later call never acts on a stale
		// dialog.
		progressDialog = null;
	}
}
