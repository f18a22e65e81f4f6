/*
 * Binds points-rule rows through a view holder kept in each row's tag. Each row shows the rule
 * title and the points it gives, filled into the mall_goods_points format string.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.MyPointsRuleListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 积分规则：规则和它给的积分
 */
public class MyPointsRuleListAdapter extends HHBaseAdapter<MyPointsRuleListModel> {

	public MyPointsRuleListAdapter(Context context, List<MyPointsRuleListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_points_rule_row, null);
			holder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_points_rule_title);
			holder.pointsTextView = HHViewHelper.getViewByID(convertView, R.id.tv_points_rule_points);
			// Saving the holder as the tag lets recycled rows skip the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyPointsRuleListModel model = getList().get(position);
		holder.titleTextView.setText(model.getRule_title());
		// getPoints is passed to String.format, so the format's placeholder must fit that value's
		// type.
		holder.pointsTextView.setText(String.format(getContext().getString(R.string.mall_goods_points), model.getPoints()));
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView;
		TextView pointsTextView;
	}
}
