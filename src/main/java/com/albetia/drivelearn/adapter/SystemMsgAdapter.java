/*
 * Lists system messages. Each SystemMsgModel fills an item_system_msg_list row with its time, its
 * title and a state label taken from the system_msg_state string array. Row children are found
 * once per inflated view and cached in a ViewHodler held as the view tag.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.SystemMsgModel;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMsgAdapter extends HHBaseAdapter<SystemMsgModel> {

	/**
	 * Read once when the adapter is built and indexed by the message state number in getView.
	 */
	private String[] states;

	public SystemMsgAdapter(Context context, List<SystemMsgModel> list) {
		super(context, list);
		states = context.getResources().getStringArray(R.array.system_msg_state);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(getContext(),
					R.layout.item_system_msg_list, null);
			hodler.timeTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_sys_msg_time);
			hodler.stateTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_sys_msg_state);
			hodler.desTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_sys_msg_des);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		SystemMsgModel model = getList().get(position);
		hodler.timeTextView.setText(model.getAdd_time());
		hodler.desTextView.setText(model.getTitle());
		// The state text is parsed to a number and used as a direct array index, so each state
		// must fall within states. For example, "1" shows states[1].
		int stateInt = TurnsUtils.getInt(model.getState(), 0);
		hodler.stateTextView.setText(states[stateInt]);
		return convertView;
	}

	private class ViewHodler {

		TextView timeTextView;

		TextView stateTextView;

		TextView desTextView;

	}

}
