/*
 * Shows exam appointment records in a list: room name, time added, formatted exam time, state text
 * and an optional memo line. The state text is red when deal_state is "1" and the main color
 * otherwise, and the memo line is hidden when the memo is empty.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.KNoteModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class ExamNoteAdapter extends HHBaseAdapter<KNoteModel> {

	public ExamNoteAdapter(Context context, List<KNoteModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel hodel = null;
		// A row is inflated only once; later binds reuse the views cached in its tag.
		if (convertView == null) {
			hodel = new ViewHodel();
			convertView = View.inflate(getContext(), R.layout.item_k_note, null);
			hodel.nameTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_k_note_name);
			hodel.addtimeTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_k_add_time);
			hodel.ktimeTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_k_time);
			hodel.stateTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_k_state);
			hodel.msgTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_k_msg);

			convertView.setTag(hodel);
		} else {
			hodel = (ViewHodel) convertView.getTag();
		}
		KNoteModel model = getList().get(position);
		hodel.nameTextView.setText(model.getExam_room_name());
		hodel.addtimeTextView.setText(model.getAdd_time());
		// The exam time is inserted into the start_time format string.
		hodel.ktimeTextView.setText(String.format(
				getContext().getString(R.string.start_time),
				model.getAppointment_exam_time()));
		hodel.stateTextView.setText(model.getDeal_state_str());
		// A color is set on both branches so a recycled row does not keep the previous record's
		// color.
		if (model.getDeal_state().equals("1")) {
			// 0 审核中1 已预约 2拒绝预约
			hodel.stateTextView.setTextColor(getContext().getResources()
					.getColor(R.color.red));
		} else {
			hodel.stateTextView.setTextColor(getContext().getResources()
					.getColor(R.color.main_base_color));
		}
		// Visibility is set on both branches for the same reason; a null or empty memo hides the
		// line.
		if (TextUtils.isEmpty(model.getMemo())) {
			hodel.msgTextView.setVisibility(View.GONE);
		} else {
			hodel.msgTextView.setVisibility(View.VISIBLE);
			hodel.msgTextView.setText(model.getMemo());
		}
		return convertView;
	}

	private class ViewHodel {
		TextView nameTextView, addtimeTextView, ktimeTextView, stateTextView,
				msgTextView;
	}

}
