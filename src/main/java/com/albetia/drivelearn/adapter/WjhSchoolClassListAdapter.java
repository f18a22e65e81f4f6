/*
 * Lists the classes of a branch school, one row per model, showing class name, application price
 * and total study hours. Rows are reused through the ViewHolder stored as the view tag. A new row
 * inflates wjh_item_school_class_list and looks up its three text views once.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.WjhSchoolClassListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 分校-班级列表适配器
 */
public class WjhSchoolClassListAdapter extends HHBaseAdapter<WjhSchoolClassListModel> {

	public WjhSchoolClassListAdapter(Context context,
			List<WjhSchoolClassListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.wjh_item_school_class_list, null);
			holder = new ViewHolder();
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_iscl_name);
			holder.priceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_iscl_price);
			holder.totalHoursTextView = HHViewHelper.getViewByID(convertView, R.id.tv_iscl_total_hours);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		WjhSchoolClassListModel model = getList().get(position);
		// Every field, even the name, goes through String.format with its own cc_ resource
		// pattern, so the labels or units around each value live in string resources rather than
		// in this code.
		String class_name = String.format(getContext().getString(R.string.cc_formate_class_name),model.getClass_name());
		holder.nameTextView.setText(class_name);
		String apply_price = String.format(getContext().getString(R.string.cc_formate_price),model.getApply_price());
		holder.priceTextView.setText(apply_price);
		String study_hour = String.format(getContext().getString(R.string.cc_formate_hour_num),model.getStudy_hour());
		holder.totalHoursTextView.setText(study_hour);
		return convertView;
	}


	private class ViewHolder {
		/**
		 * 班级名称
		 */
		TextView nameTextView;
		/**
		 * 价格
		 */
		TextView priceTextView;
		/**
		 * 总课时
		 */
		TextView totalHoursTextView;
	}
}
