/*
 * Network checks based on the active network reported by ConnectivityManager: connected at all, or
 * connected over wifi.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类(需要ACCESS_NETWORK_STATE权限)
 */
public class HHNetWorkUtils {

	/**
	 * 网络是否可用
	 */
	public static boolean isNetWorkAvilable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否是wifi网络
	 */
	public static boolean isWifiEnabled(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Looks only at the active network, so a connected wifi that is not the active one is not
		// reported.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing system service is treated as having no network.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
