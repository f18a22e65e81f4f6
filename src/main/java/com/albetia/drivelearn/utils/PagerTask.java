/*
 * Runnable that advances a ViewPager on the main looper every three seconds and reschedules itself
 * on each run until cancelTask removes it.
 */
package com.albetia.drivelearn.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

/**
 * 广告轮播：每隔一段时间把 ViewPager 翻到下一页，最后一页之后回到第一页
 */
public class PagerTask implements Runnable {

	/** 翻页间隔 */
	private static final long DELAY = 3000;
	private final int pageCount;
	private final ViewPager viewPager;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PagerTask(int pageCount, ViewPager viewPager) {
		this.pageCount = pageCount;
		this.viewPager = viewPager;
	}

	public void startChange() {
		// Clears any pending post first, so repeated calls never stack several timers; with one
		// page or none, nothing is scheduled.
		handler.removeCallbacks(this);
		if (pageCount > 1) {
			handler.postDelayed(this, DELAY);
		}
	}

	public void cancelTask() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		// Wraps round to the start: with 3 pages, page 2 goes to page 0.
		viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount);
		handler.postDelayed(this, DELAY);
	}
}
