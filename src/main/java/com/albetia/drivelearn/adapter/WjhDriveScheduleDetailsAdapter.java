/*
 * Binds drive-schedule detail rows, each showing a name and a time. A view holder is cached in
 * each row's tag, and rows are inflated only when the list offers no view to reuse.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.WjhDriveScheduleDetailsModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 学车进度详情：进度名称和时间
 */
public class WjhDriveScheduleDetailsAdapter extends HHBaseAdapter<WjhDriveScheduleDetailsModel> {

	public WjhDriveScheduleDetailsAdapter(Context context, List<WjhDriveScheduleDetailsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_drive_schedule_row, null);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_drive_schedule_name);
			holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_drive_schedule_time);
			// The holder travels with the view, so a recycled row already has its text views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WjhDriveScheduleDetailsModel model = getList().get(position);
		holder.nameTextView.setText(model.getSchedule_name());
		// add_time is shown as received, without formatting.
		holder.timeTextView.setText(model.getAdd_time());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		TextView timeTextView;
	}
}
