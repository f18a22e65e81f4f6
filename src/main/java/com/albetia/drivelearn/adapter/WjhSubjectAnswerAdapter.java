/*
 * Renders the answer options of a question-bank question, one TextView per option, choosing the
 * left icon and text colour from an integer state held in the model. getView reuses rows through a
 * tagged ViewHolder and then switches on getIconResourceId to pick one of fourteen icon and colour
 * pairs. Finally it shows the answer text without its first character.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.WjhSubjectAnswerModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 题库（做题）答案适配器
 */
public class WjhSubjectAnswerAdapter extends HHBaseAdapter<WjhSubjectAnswerModel> {

	public WjhSubjectAnswerAdapter(Context context,
			List<WjhSubjectAnswerModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_subject_answer, null);
			holder = new ViewHolder();
			holder.answerTextView = HHViewHelper.getViewByID(convertView, R.id.tv_isa_answer);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		WjhSubjectAnswerModel model = getList().get(position);
		// States 0–3 use the plain A–D icons in black_little_text, 4 and 5 the answer_true and
		// answer_false icons in main_base_color and red, 6–9 the A–D "yes" icons in red, and 10–13
		// the A–D "choose" icons in black_little_text. A value outside 0–13 matches no case, so a
		// recycled row keeps the icon and colour it had before.
		switch (model.getIconResourceId()) {
		case 0:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_a, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			break;
		case 1:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_b, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			break;
		case 2:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_c, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			break;
		case 3:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_d, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			break;
		case 4:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_true, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
			break;
		case 5:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_false, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
			break;
		case 6:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_a_yes, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
			break;
		case 7:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_b_yes, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
			break;
		case 8:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_c_yes, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
			break;
		case 9:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_d_yes, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
			break;
		case 10:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_a_choose, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			break;
		case 11:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_b_choose, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			break;
		case 12:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_c_choose, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			break;
		case 13:
			holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_d_choose, 0, 0, 0);
			holder.answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			break;
		}
		// This reads the same model already fetched above.
		String answer = getList().get(position).getAnswer();
		// substring(1) drops the first character, so an answer string "Xabc" shows as "abc". The
		// answer must be non-null with at least one character: an empty string makes substring(1)
		// throw StringIndexOutOfBoundsException.
		holder.answerTextView.setText(answer.substring(1));
		return convertView;
	}


	private class ViewHolder {
		/**
		 * 答案
		 */
		TextView answerTextView;
	}
}
