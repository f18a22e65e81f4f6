/*
 * Binds account-flow rows to a reused layout through a view holder kept in each row's tag, so
 * views are looked up only when a row is first inflated. Each row shows the title, the amount
 * after an income marker, the description, the time and the balance after the change.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.AmountWaterModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 资金流水：标题、收支和金额、描述、时间、变动后的余额
 */
public class AmountWaterAdapter extends HHBaseAdapter<AmountWaterModel> {

	public AmountWaterAdapter(Context context, List<AmountWaterModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_amount_water_row, null);
			holder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_amount_water_title);
			holder.feesTextView = HHViewHelper.getViewByID(convertView, R.id.tv_amount_water_fees);
			holder.descTextView = HHViewHelper.getViewByID(convertView, R.id.tv_amount_water_desc);
			holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_amount_water_time);
			holder.balanceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_amount_water_balance);
			// Saving the holder as the tag lets recycled rows fetch it instead of looking up their
			// views again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AmountWaterModel model = getList().get(position);
		holder.titleTextView.setText(model.getLog_title());
		// A null income marker becomes an empty prefix, so the amount never follows the text null.
		// For example, a marker of "-" with fees 15 shows -15.
		holder.feesTextView.setText((model.getIs_income_str() == null ? "" : model.getIs_income_str()) + model.getAccount_change_fees());
		holder.descTextView.setText(model.getLog_desc());
		holder.timeTextView.setText(model.getAdd_time());
		// The balance is filled into the have_balance format string.
		holder.balanceTextView.setText(String.format(getContext().getString(R.string.have_balance), model.getAccount_balance()));
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView;
		TextView feesTextView;
		TextView descTextView;
		TextView timeTextView;
		TextView balanceTextView;
	}
}
