/*
 * Replaces the list of the paged list base class with a SwipeRefreshListView built in code. It
 * gets the id hh_lv_base, so the base class lookup by that id finds it, and getPageListView
 * narrows the return type.
 */
package com.albetia.hhbaseutils.ui;

import android.view.View;

import com.albetia.drivelearn.R;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

/**
 * 分页列表Activity基类，列表为可侧滑菜单的SwipeRefreshListView，其余同HHBaseRefreshListViewActivity
 */
public abstract class HHBaseListViewActivity<T> extends HHBaseRefreshListViewActivity<T> {

	@Override
	View createListLayout() {
		SwipeRefreshListView listView = new SwipeRefreshListView(this);
		listView.setId(R.id.hh_lv_base);
		return listView;
	}

	@Override
	public SwipeRefreshListView getPageListView() {
		return (SwipeRefreshListView) super.getPageListView();
	}
}
