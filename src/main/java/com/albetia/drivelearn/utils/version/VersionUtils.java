/*
 * Runs the version check and the APK download on new background threads, and hands each result
 * back through a main-looper Handler before touching the UI. updateNewVersion fetches and parses
 * the reply and compares the server's code with the installed versionCode. It then shows either a
 * confirm dialog or, if asked, a toast. Confirming starts downloadApk, which shows a
 * non-cancelable progress dialog until the download ends, then opens the saved file with an
 * install intent.
 */
package com.albetia.drivelearn.utils.version;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.SystemDataManager;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDownLoadHelper;
import com.albetia.hhbaseutils.HHTipUtils;

import java.io.File;

/**
 * 版本升级：向后台（checksoftversion）查询最新版本，比当前 versionCode 新时提示下载，
 * 确认后从 download_url 下载到 ConstantParam.APK_DOWNLOAD_PATH 并交给系统安装。
 * 返回 result：version_code 最新版本号，update_content 更新说明，download_url 下载地址（均为 base64）。
 */
public class VersionUtils {

	private static VersionUtils versionUtils;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private VersionUtils() {
	}

	/**
	 * Lazily creates one shared instance; callers reach it only through this method.
	 */
	public static VersionUtils getInstence() {
		if (versionUtils == null) {
			versionUtils = new VersionUtils();
		}
		return versionUtils;
	}

	/**
	 * @param showNoUpdate 没有新版本或查询失败时是否提示（启动时的自动检查不提示）
	 */
	public void updateNewVersion(final Context context, final boolean showNoUpdate) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SystemDataManager.checkVersion();
				final int code = JsonParse.getResponceCode(result);
				// An absent or unparseable version_code becomes 0, which is never newer than an
				// installed versionCode of 0 or more.
				final int newCode = TurnsUtils.getInt(JsonParse.getResult(result, "result", "version_code"), 0);
				final String content = JsonParse.getResult(result, "result", "update_content");
				final String url = JsonParse.getResult(result, "result", "download_url");
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Shows the dialog only when the reply code is 100 and the server code is
						// higher. For example, installed 12 and server 13 shows it, while
						// installed 13 and server 13 falls through to the toast branch.
						if (code == 100 && newCode > getVersionCode(context)) {
							showUpdateDialog(context, content, url);
						} else if (showNoUpdate) {
							// Reply code -1 shows the network error text; every other case without
							// an update says the app is already the newest version.
							HHTipUtils.getInstance().showToast(context, code == -1 ? R.string.net_error : R.string.is_newest_version);
						}
					}
				});
			}
		}).start();
	}

	private void showUpdateDialog(final Context context, String content, final String url) {
		// The server's update text is formatted into the new_version string. Only the first
		// listener downloads; the second just closes the dialog.
		DialogUtils.showOptionDialog(context, context.getString(R.string.new_version, content), new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				downloadApk(context, url);
			}
		}, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 下载新版本，完成后交给系统安装
	 */
	private void downloadApk(final Context context, final String url) {
		HHTipUtils.getInstance().showProgressDialog(context, R.string.downloading, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				final boolean isSuccess = HHDownLoadHelper.download(url, ConstantParam.APK_DOWNLOAD_PATH);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// The progress dialog is dismissed before either outcome, so it never
						// stays up after a failed download.
						HHTipUtils.getInstance().dismissProgressDialog();
						if (isSuccess) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Opens the saved file with the package-archive MIME type so the
							// system installer handles it; this path must match the one the
							// download wrote to.
							intent.setDataAndType(Uri.fromFile(new File(ConstantParam.APK_DOWNLOAD_PATH)),
									"application/vnd.android.package-archive");
							context.startActivity(intent);
						} else {
							HHTipUtils.getInstance().showToast(context, R.string.version_down_fa);
						}
					}
				});
			}
		}).start();
	}

	private int getVersionCode(Context context) {
		try {
			// A NameNotFoundException yields 0, so any positive server code then looks newer.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
