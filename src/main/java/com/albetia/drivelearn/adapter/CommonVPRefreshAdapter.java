/*
 * Serves pages from a list that callers may change, using the state-saving pager adapter, which
 * removes fragments that leave the pager instead of keeping them attached.
 */
package com.albetia.drivelearn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 可刷新的 Fragment 分页：改动列表（增删、整体替换）后调用 notifyDataSetChanged，
 * 所有页面按列表重新生成
 */
public class CommonVPRefreshAdapter extends FragmentStatePagerAdapter {

	/**
	 * The caller's list reference is kept, so callers edit that same list before calling
	 * notifyDataSetChanged.
	 */
	private List<Fragment> list;

	public CommonVPRefreshAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * 每个旧页面都视为已不存在，notifyDataSetChanged 时全部重建
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
