/*
 * Wraps one notification id and one Notification.Builder so that a shown notification can be
 * updated in place: each change edits the builder and re-posts under the same id.
 * showDefaultNotification must be called before changeContentIntent or changeNotificationText,
 * because those two read their defaults from the notification field, and only notify fills that
 * field.
 */
package com.albetia.drivelearn.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * 下载进度通知
 */
public class MyNotification {

	private final NotificationManager manager;
	private final Notification.Builder builder;
	private final int notificationId;
	public Notification notification;

	public MyNotification(Context context, PendingIntent contentIntent, int notificationId) {
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.notificationId = notificationId;
		this.builder = new Notification.Builder(context).setContentIntent(contentIntent);
	}

	public void showDefaultNotification(int icon, String title, String text) {
		builder.setSmallIcon(icon).setTicker(text).setContentTitle(title).setContentText(text);
		// Starts with defaults 0, i.e. no default sound, vibration or light; later updates copy
		// this value forward.
		notify(0);
	}

	public void changeContentIntent(PendingIntent contentIntent) {
		builder.setContentIntent(contentIntent);
		notify(notification.defaults);
	}

	public void changeNotificationText(String text) {
		builder.setContentText(text);
		notify(notification.defaults);
	}

	public void removeNotification() {
		manager.cancel(notificationId);
	}

	/**
	 * 重建通知并显示，保留调用方设置的 defaults
	 */
	@SuppressWarnings("deprecation")
	private void notify(int defaults) {
		builder.setDefaults(defaults);
		// getNotification is the older name for build. The result is kept in the field so the next
		// update can reuse its defaults.
		notification = builder.getNotification();
		manager.notify(notificationId, notification);
	}
}
