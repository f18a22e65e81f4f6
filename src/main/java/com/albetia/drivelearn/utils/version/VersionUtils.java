package com.albetia.drivelearn.utils.version;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.SystemDataManager;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.DownloadService;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHTipUtils;

/**
 * 版本升级：向后台（checksoftversion）查询最新版本，比当前 versionCode 新时提示下载，
 * 确认后由 DownloadService 下载。
 * 返回 result：version_code 最新版本号，update_content 更新说明（均为 base64）。
 */
public class VersionUtils {

	private static VersionUtils versionUtils;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private VersionUtils() {
	}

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
				final int newCode = TurnsUtils.getInt(JsonParse.getResult(result, "result", "version_code"), 0);
				final String content = JsonParse.getResult(result, "result", "update_content");
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (code == 100 && newCode > getVersionCode(context)) {
							showUpdateDialog(context, content);
						} else if (showNoUpdate) {
							HHTipUtils.getInstance().showToast(context, code == -1 ? R.string.net_error : R.string.is_newest_version);
						}
					}
				});
			}
		}).start();
	}

	private void showUpdateDialog(final Context context, String content) {
		DialogUtils.showOptionDialog(context, context.getString(R.string.new_version, content), new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				context.startService(new Intent(context, DownloadService.class));
			}
		}, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	private int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
