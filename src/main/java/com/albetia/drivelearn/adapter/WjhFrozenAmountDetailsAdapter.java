/*
 * Fills each row of a frozen-amount detail list from the models given to the constructor: time,
 * transaction state, student nickname and changed amount. getView inflates item_wjh_frozen_amount
 * and caches its four text views in a ViewHolder tag only when no recycled row is passed in.
 * Otherwise it reads the holder back from the tag and rebinds all four views.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.WjhFrozenAmountDetailsModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 冻结金额明细适配器
 */
public class WjhFrozenAmountDetailsAdapter extends HHBaseAdapter<WjhFrozenAmountDetailsModel> {

	public WjhFrozenAmountDetailsAdapter(Context context,
			List<WjhFrozenAmountDetailsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_frozen_amount, null);
			holder = new ViewHolder();
			holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ifa_time);
			holder.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ifa_state);
			holder.nickNameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ifa_nick_name);
			holder.changeAmountTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ifa_change_amount);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		WjhFrozenAmountDetailsModel model = getList().get(position);
		// Time, state text and nickname are shown exactly as the model returns them, with no
		// parsing or formatting in this adapter.
		holder.timeTextView.setText(model.getAdd_time());
		holder.stateTextView.setText(model.getIs_trans_form_str());
		holder.nickNameTextView.setText(model.getNick_name());
		// The change fee goes into the shared formate_price resource, the same pattern the
		// hours-package adapter uses for prices, so both lists show amounts in one style.
		String formatePrice = String.format(getContext().getString(R.string.formate_price), model.getChange_fees());
		holder.changeAmountTextView.setText(formatePrice);
		return convertView;
	}


	private class ViewHolder {
		/**
		 * 时间
		 */
		TextView timeTextView;
		/**
		 * 交易状态
		 */
		TextView stateTextView;
		/**
		 * 学员姓名
		 */
		TextView nickNameTextView;
		/**
		 * 交易金额
		 */
		TextView changeAmountTextView;
	}
}
