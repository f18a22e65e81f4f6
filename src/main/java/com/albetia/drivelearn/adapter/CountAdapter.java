/*
 * Builds the numbered answer sheet for a set of questions, one square cell per question. Each cell
 * shows the 1-based question number and a background picked by answer_statue: current question,
 * unanswered, correct or wrong. The cell size is derived from the screen width on every bind.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.WjhSubjectQuestionModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class CountAdapter extends HHBaseAdapter<WjhSubjectQuestionModel> {
	/**
	 * Index of the question highlighted as current; only the constructor sets it.
	 */
	private int currentPosi = 0;

	public CountAdapter(Context context,
			List<WjhSubjectQuestionModel> list, int currentPosi) {
		super(context, list);
		this.currentPosi = currentPosi;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_wjh_answer_info, null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_iai_order);
			viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(
					convertView, R.id.img_iai);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		WjhSubjectQuestionModel model = getList().get(position);

		// Six square cells share the screen width minus 70dp. For example, on a 1080px-wide screen
		// at density 3, the result is (1080 - 210) / 6 = 145px per side.
		int width = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils
				.dip2px(getContext(), 70.0F)) / 6;
		viewHolder.imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));

		answer_statue(viewHolder, model, position);
		// Labels are 1-based, so position 0 shows "1".
		viewHolder.textView.setText((position + 1) + "");

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		ImageView imageView;
	}

	/**
	 * 根据答题状态决定文字颜色和图片
	 * 
	 */

	private void answer_statue(ViewHolder viewHolder,
			WjhSubjectQuestionModel model, int position) {
		// The checks are ordered. The current question wins even if it has been answered. After
		// that, an empty chosen answer means unanswered. Otherwise the choice is compared with the
		// correct answer using equals, so a match gets answer_3 and any other choice gets
		// answer_4.
		if (position == currentPosi) {
			viewHolder.textView.setTextColor(ContextCompat.getColor(
					getContext(), R.color.white));
			viewHolder.imageView
					.setImageResource(R.drawable.answer_2);
		} else if (TextUtils.isEmpty(model
				.getChooseAnswer())) {
			viewHolder.textView.setTextColor(ContextCompat.getColor(
					getContext(), R.color.gray_text));
			viewHolder.imageView
					.setImageResource(R.drawable.answer_1);
		} else if (model.getAnswer().equals(
				model.getChooseAnswer())) {
			viewHolder.textView.setTextColor(ContextCompat.getColor(
					getContext(), R.color.white));
			viewHolder.imageView
					.setImageResource(R.drawable.answer_3);
		} else {
			viewHolder.textView.setTextColor(ContextCompat.getColor(
					getContext(), R.color.white));
			viewHolder.imageView
					.setImageResource(R.drawable.answer_4);
		}
	}
}
