/*
 * Variant of the refresh-list fragment whose list is a bare SwipeRefreshListView instead of the
 * inflated layout. It creates the view in code with the list ID, and everything else is inherited
 * from HHBaseRefreshListViewFragement.
 */
package com.albetia.hhbaseutils.frag;

import android.view.View;

import com.albetia.drivelearn.R;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

/**
 * 分页列表Fragment基类，列表为可侧滑菜单的SwipeRefreshListView，其余同HHBaseRefreshListViewFragement
 */
public abstract class HHBaseListViewFragement<T> extends HHBaseRefreshListViewFragement<T> {

	@Override
	View createListLayout() {
		SwipeRefreshListView listView = new SwipeRefreshListView(getActivity());
		// initOnCreate looks up hh_lv_base in the returned view; findViewById also matches the
		// view itself, so the list is found even though it is the root.
		listView.setId(R.id.hh_lv_base);
		return listView;
	}

	@Override
	public SwipeRefreshListView getPageListView() {
		// Safe only because createListLayout above always creates a SwipeRefreshListView.
		return (SwipeRefreshListView) super.getPageListView();
	}
}
