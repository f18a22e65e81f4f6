/*
 * Process-wide wrapper around one Baidu LocationClient built from the application context. Results
 * reach the caller's LocationListener from the client's callback, and scanSpan decides whether the
 * client stops after the first result. Only the arguments of the first getInstance call take
 * effect.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位工具类
 */
public class HHLocationUtils {
	private static HHLocationUtils instance;
	private final LocationClient locationClient;
	/** 定位间隔(毫秒)，小于1000时只定位一次 */
	private final int scanSpan;

	private HHLocationUtils(Context context, int scanSpan) {
		// The application context keeps the singleton from holding on to the caller's activity.
		this.locationClient = new LocationClient(context.getApplicationContext());
		this.scanSpan = scanSpan;
	}

	/**
	 * @param context
	 * @param scanSpan 定位间隔(毫秒)，小于1000时只定位一次
	 */
	public static synchronized HHLocationUtils getInstance(Context context, int scanSpan) {
		if (instance == null) {
			// Later calls return this instance whatever scanSpan they pass.
			instance = new HHLocationUtils(context, scanSpan);
		}
		return instance;
	}

	/**
	 * 开始定位，结果通过listener返回
	 */
	public void requestLocation(final LocationListener listener) {
		// Each call registers a further listener on the shared client before starting it.
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// With a span under 1000 ms the client stops after the first result, making the
				// request one-shot.
				if (scanSpan < 1000) {
					locationClient.stop();
				}
				listener.onGetLocation(location);
			}
		});
		locationClient.start();
	}

	/**
	 * 定位结果是否可用
	 */
	public static boolean getLocationResult(BDLocation location) {
		// Only GPS fixes count as usable; any other result type, or null, returns false.
		return location != null && location.getLocType() == BDLocation.TypeGpsLocation;
	}

	/**
	 * 定位结果的监听
	 */
	public interface LocationListener {
		void onGetLocation(BDLocation location);
	}
}
