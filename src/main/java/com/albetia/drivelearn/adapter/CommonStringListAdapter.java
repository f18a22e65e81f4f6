/*
 * Shows any list whose items implement CommonStringImp as one line of text per row, taken from
 * getName.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.imp.CommonStringImp;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 只显示名称（CommonStringImp.getName）的列表，如考试时间、考场
 */
public class CommonStringListAdapter extends HHBaseAdapter<CommonStringImp> {

	@SuppressWarnings("unchecked")
	public CommonStringListAdapter(Context context, List<? extends CommonStringImp> list) {
		// The wildcard list is cast to List<CommonStringImp>. getView only reads items through
		// that interface, which every element implements.
		super(context, (List<CommonStringImp>) list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_common_string_row, null);
		}
		// Looked up on every bind because no holder is kept.
		TextView nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_common_string_name);
		nameTextView.setText(getList().get(position).getName());
		return convertView;
	}
}
