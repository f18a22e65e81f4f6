/*
 * Process-wide singleton that keeps weak references to activities in the order they were added, so
 * listing an activity does not stop it from being garbage collected. closeActivity walks from the
 * newest entry to the oldest, finishing live activities and dropping entries that were collected
 * or are finishing.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理类，保存Activity的弱引用
 */
public class HHActivityUtils {
	private static HHActivityUtils instance;
	private final List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

	private HHActivityUtils() {
	}

	public static synchronized HHActivityUtils getInstance() {
		if (instance == null) {
			instance = new HHActivityUtils();
		}
		return instance;
	}

	/**
	 * 添加Activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 从最后添加的开始关闭count个还在运行的Activity，已关闭的从列表中移除
	 * @param count 关闭的个数
	 */
	public void closeActivity(int count) {
		// Walking backwards means remove(i) only shifts entries that were already visited.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			Activity activity = activityList.get(i).get();
			// With [A, B collected, C, D] and count 2: D and C are finished and removed, B is
			// removed, and A stays listed and running.
			if (activity != null && !activity.isFinishing() && count > 0) {
				activity.finish();
				count--;
			}
			// Checked after the finish call, so activities just finished here are removed too.
			if (activity == null || activity.isFinishing()) {
				activityList.remove(i);
			}
		}
	}
}
