/*
 * Serves a fixed list of fragments to a pager, with no page titles.
 */
package com.albetia.drivelearn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 分页，页面固定不变
 */
public class CommonVPAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public CommonVPAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		// A null list means no pages.
		return list == null ? 0 : list.size();
	}
}
