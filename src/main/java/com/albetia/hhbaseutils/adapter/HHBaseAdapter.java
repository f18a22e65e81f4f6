/*
 * Base class for list adapters backed by a List: it supplies getCount, getItem and getItemId, and
 * subclasses supply getView. The adapter keeps the list reference it was given, so changes made
 * through getList followed by notifyDataSetChanged show in the view.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类，子类只需实现getView
 */
public abstract class HHBaseAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	public HHBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no items.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		// Not null-checked; the view calls it only for positions below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the ID, so IDs change when items move.
		return position;
	}
}
