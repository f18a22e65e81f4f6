/*
 * Shows the make-up exam subjects, one row per model, each with its subject name, a selection mark
 * and its retest fee. getView reuses a recycled row's tagged ViewHolder when one exists. Otherwise
 * it inflates item_wjh_retest_subject and caches its two text views.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.WjhReTestSubjectModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 补考列表适配器
 */
public class WjhReTestAdapter extends HHBaseAdapter<WjhReTestSubjectModel> {

	public WjhReTestAdapter(Context context,
			List<WjhReTestSubjectModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_retest_subject, null);
			holder = new ViewHolder();
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_irs_name);
			holder.spendTextView = HHViewHelper.getViewByID(convertView, R.id.tv_irs_spend);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		WjhReTestSubjectModel model = getList().get(position);
		// The selection state is drawn as a left drawable on the name view: retest_subject_choose
		// when isChoose is exactly "1", and retest_subject_no otherwise, including null. Setting
		// it in both branches stops a recycled row from keeping the previous subject's mark, and
		// passing 0 for the other three sides leaves no drawable there.
		if ("1".equals(model.getIsChoose())) {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.retest_subject_choose, 0, 0, 0);
		}else {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.retest_subject_no, 0, 0, 0);
		}
		holder.nameTextView.setText(model.getCar_subject_type_name());
		// The retest fee is shown only through the formate_retest_spend pattern, so any label or
		// unit around it comes from that resource.
		String formateRetestSpend = String.format(getContext().getString(R.string.formate_retest_spend), model.getRetest_fees());
		holder.spendTextView.setText(formateRetestSpend);
		return convertView;
	}


	private class ViewHolder {
		/**
		 * 名称
		 */
		TextView nameTextView;
		/**
		 * 花费
		 */
		TextView spendTextView;

	}
}
