/*
 * Shows a list of plain strings, one per row, for a popup. A row position maps directly to the
 * index of its string.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 底部弹窗中的选项，每行一段文字
 */
public class PopupWindowAdapter extends HHBaseAdapter<String> {

	public PopupWindowAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_popup_window_row, null);
		}
		// Looked up on every bind because no holder is kept, while the row view itself is reused.
		TextView textView = HHViewHelper.getViewByID(convertView, R.id.tv_popup_window_text);
		textView.setText(getList().get(position));
		return convertView;
	}
}
