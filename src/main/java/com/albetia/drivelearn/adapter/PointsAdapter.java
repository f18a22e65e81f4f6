/*
 * Fills each item_point row with one PointsModel: its type text, point change, time added and
 * remaining balance, with the balance wrapped in the points_have format string. Rows are recycled
 * through the convertView tag, which holds a ViewHolder with the four text views found when the
 * row was inflated.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.PointsModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 学车积分列表
 */
public class PointsAdapter extends HHBaseAdapter<PointsModel> {

	public PointsAdapter(Context context, List<PointsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child lookups happen only when a new row is inflated. Reused rows take the holder back
		// from the tag set below, so the tag must be set right after inflation.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_point, null);
			holder.titleTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_points_title);
			holder.changeTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_points_chnage);
			holder.timeTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_points_time);
			holder.haveTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_points_have);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		PointsModel model = getList().get(position);
		holder.titleTextView.setText(model.getType_str());
		holder.changeTextView.setText(model.getChange_point());
		holder.timeTextView.setText(model.getAdd_time());
		holder.haveTextView.setText(String.format(
				getContext().getString(R.string.points_have),
				model.getUser_point()));
		return convertView;
	}

	private class ViewHolder {

		TextView titleTextView;

		TextView changeTextView;

		TextView timeTextView;

		TextView haveTextView;

	}

}
