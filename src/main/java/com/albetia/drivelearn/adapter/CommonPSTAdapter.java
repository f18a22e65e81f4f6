/*
 * Serves a fixed list of fragments to a pager and gives each page a title from a parallel array.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的 Fragment 分页，标题供 PagerSlidingTabStrip 显示
 */
public class CommonPSTAdapter extends FragmentPagerAdapter {

	/**
	 * getItem and getPageTitle use the same position in list and titles, so titles needs at least
	 * as many entries as list.
	 */
	private List<Fragment> list;
	private String[] titles;

	public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> list, String[] titles) {
		super(fm);
		this.list = list;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of a crash.
		return list == null ? 0 : list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
