/*
 * Shows study-hour change records. Each StudyXModel fills an item_study_mx row with its type
 * (inside the change_type_study format), change amount, memo, resulting balance and time. Inflated
 * rows keep their five text views in a ViewHodler tag, so scrolling reuses them without new
 * lookups.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.StudyXModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class StudyMXAdapter extends HHBaseAdapter<StudyXModel>{

	public StudyMXAdapter(Context context, List<StudyXModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// A holder is built only for a freshly inflated row. All five fields are rewritten on
		// every call, so nothing from the row's previous item stays visible.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(getContext(), R.layout.item_study_mx, null);
			hodler.typeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_study_mx_type);
			hodler.changeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_study_mx_change);
			hodler.desTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_study_mx_des);
			hodler.balanceTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_study_mx_balance);
			hodler.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_study_mx_time);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		StudyXModel model = getList().get(position);
		hodler.typeTextView.setText(String.format(getContext().getString(R.string.change_type_study), model.getType_str()));
		// Change amount and balance are shown as ready-made strings from the model, with no
		// parsing or arithmetic here.
		hodler.changeTextView.setText(model.getChange_study_hour_str());
		hodler.desTextView.setText(model.getMemo());
		hodler.balanceTextView.setText(model.getUser_study_hour());
		hodler.timeTextView.setText(model.getAdd_time());
		return convertView;
	}
	
	private class ViewHodler{
		
		TextView typeTextView;
		
		TextView changeTextView;
		
		TextView desTextView;

		TextView balanceTextView;
		
		TextView timeTextView;
		
	}

}
