// Stand-in for the Baidu location SDK's LocationClient: a device stand-in whose fix is the system properties baidu.location.latitude/longitude.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() 之后在主线程回调一次定位结果：两个系统属性都是数字时为 TypeGpsLocation，
 * 否则为 TypeCriteriaException（经纬度为0）。stop() 之后不再回调。
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	/**
	 * The context is ignored here, while the real client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = readFix();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation readFix() {
		try {
			double la = Double.parseDouble(System.getProperty("baidu.location.latitude"));
			double lo = Double.parseDouble(System.getProperty("baidu.location.longitude"));
			return new BDLocation(BDLocation.TypeGpsLocation, la, lo);
		} catch (NullPointerException | NumberFormatException e) {
			return new BDLocation(BDLocation.TypeCriteriaException, 0, 0);
		}
	}
}
