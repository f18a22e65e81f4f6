/*
 * Lists answer-skill entries by title only. The adapter handles no clicks, so opening an entry is
 * left to the list's owner.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.WjhSubjectAnswerSkillModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 答题技巧列表，每行显示标题，点击后由页面打开内容
 */
public class WjhSubjectAnswerSkillAdapter extends HHBaseAdapter<WjhSubjectAnswerSkillModel> {

	public WjhSubjectAnswerSkillAdapter(Context context, List<WjhSubjectAnswerSkillModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is, and only its title text is replaced.
			convertView = View.inflate(getContext(), R.layout.item_answer_skill_row, null);
		}
		TextView titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_answer_skill_title);
		titleTextView.setText(getList().get(position).getAnswer_method_title());
		return convertView;
	}
}
