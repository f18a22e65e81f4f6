/*
 * Bare Android service that keeps no state and offers no binding; it only asks the system to
 * recreate it after it is killed, and leaves all push work to other classes.
 */
package com.albetia.drivelearn.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务，在 DriveLearnApplication 中交给 PushManager.initialize。
 * 推送连接由 SDK 维护，这里只提供服务本身；消息由 GeTuiIntentService 处理。
 */
public class GeTuiPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
