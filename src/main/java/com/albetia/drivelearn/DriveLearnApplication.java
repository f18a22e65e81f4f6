/*
 * Sets the shared title bar style in every process start, then does the heavier setup only in the
 * process that is first in the running process list. That setup initialises the map SDK, the crash
 * handler and the push SDK, and starts a location request. Fixed default coordinates are written
 * under "la" and "lo" first, and a valid location fix later overwrites them under the same keys.
 */
package com.albetia.drivelearn;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.receiver.GeTuiIntentService;
import com.albetia.drivelearn.receiver.GeTuiPushService;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHCrashHandler;
import com.albetia.hhbaseutils.HHLocationUtils;
import com.albetia.hhbaseutils.manager.HHUiTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.ui.HHApplication;
import com.igexin.sdk.PushManager;

import java.util.Map;

public class DriveLearnApplication extends HHApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		// These are static fields, so the values apply app-wide to whatever reads
		// HHUiTopManager.mTopViewInfo.
		HHUiTopManager.mTopViewInfo.titleSize = 18;
		HHUiTopManager.mTopViewInfo.titleTextColor = ContextCompat.getColor(getBaseContext(), R.color.black_text);
		HHUiTopManager.mTopViewInfo.backLeftDrawable = R.drawable.base_back_gray;
		HHUiTopManager.mTopViewInfo.topLineColor = getResources().getColor(R.color.background);
		HHUiTopManager.mTopViewInfo.topLineHeight = 1;

		// 仅当当前进程是运行进程列表中的第一个时才进行初始化
		int myPid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Application.onCreate runs once in each process of the app, so this check keeps the SDK
		// and location setup from repeating in the app's other processes.
		int pid = mActivityManager.getRunningAppProcesses().get(0).pid;
		if (pid == myPid) {
			// 在此处进行一系列普通初始化
			SDKInitializer.initialize(getApplicationContext());
			HHCrashHandler.getInstance().init(getApplicationContext(), "61", ConstantParam.IMAGE_SAVE_CACHE);
			// 初始化推送SDK
			PushManager.getInstance().initialize(getApplicationContext(), GeTuiPushService.class);
			PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiIntentService.class);
			SDKInitializer.initialize(getApplicationContext());
			// Default strings saved before the location request, so readers of "la" and "lo" have
			// values before any fix arrives.
			UserInfoUtils.saveUserInfo(getApplicationContext(), "la", "34.803833");
			UserInfoUtils.saveUserInfo(getApplicationContext(), "lo", "114.308049");
			HHLocationUtils.getInstance(getApplicationContext(), 500)
					.requestLocation(new HHLocationUtils.LocationListener() {

						@Override
						public void onGetLocation(BDLocation bdLocation) {
							// Only a fix accepted by getLocationResult is saved, as strings built
							// by concatenation; otherwise the earlier values stay.
							if (HHLocationUtils.getLocationResult(bdLocation)) {
								double la = bdLocation.getLatitude();
								double lo = bdLocation.getLongitude();
								UserInfoUtils.saveUserInfo(getApplicationContext(), "la", la + "");
								UserInfoUtils.saveUserInfo(getApplicationContext(), "lo", lo + "");
							}
						}
					});
		}
	}

	@Override
	protected Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo() {
		return null;
	}

	@Override
	protected int getAppAcentColor() {
		return ContextCompat.getColor(getBaseContext(), R.color.white);
	}
}
