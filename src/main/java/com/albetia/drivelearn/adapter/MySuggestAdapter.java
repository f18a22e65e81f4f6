/*
 * Binds each MySuggestModel in the list to an item_my_tuijian row. The head image is loaded
 * through Glide, the name, phone and enroll time go through format strings, and the state label is
 * looked up in the suggest_state string array. Rows are recycled, with their child views cached in
 * a ViewHodler kept as the view tag.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.MySuggestModel;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 我的推荐列表
 */
public class MySuggestAdapter extends HHBaseAdapter<MySuggestModel> {

	/**
	 * Labels from R.array.suggest_state, loaded once in the constructor. getView indexes this
	 * array with the numeric study state, so every state value must lie within its length.
	 */
	private String [] state ;

	public MySuggestAdapter(Context context, List<MySuggestModel> list) {
		super(context, list);
		state = context.getResources().getStringArray(R.array.suggest_state);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// A null convertView means there is no row to reuse, so one is inflated, its children are
		// looked up once and they are kept in the tag. Otherwise the cached holder is read back
		// from the tag.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(getContext(), R.layout.item_my_tuijian, null);
			hodler.headImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_suggest_head);
			hodler.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_suggest_name);
			hodler.telTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_suggest_tel);
			hodler.stateTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_suggest_state);
			hodler.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_suggest_time);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		MySuggestModel model = getList().get(position);
		// Placeholder and error both use default_head, so a missing or failing image address still
		// shows the default avatar.
		Glide.with(getContext()).load(model.getHead_image()).placeholder(R.drawable.default_head).error(R.drawable.default_head).crossFade().into(hodler.headImageView);
		hodler.nameTextView.setText(String.format(getContext().getString(R.string.suggest_name), model.getNick_name()));
		hodler.telTextView.setText(String.format(getContext().getString(R.string.suggest_tel), model.getLogin_name()));
		// Study state arrives as text, and the parsed number is used directly as an array index
		// for the label below. For example, "1" shows state[1].
		int stateInt = TurnsUtils.getInt(model.getStudy_state(), 0);
		// State 2 is shown in red, the others in the plain text colour.
		if (stateInt==2) {
			hodler.stateTextView.setTextColor(getContext().getResources().getColor(R.color.red));
		} else {
			hodler.stateTextView.setTextColor(getContext().getResources().getColor(R.color.black_text));
		}
		hodler.stateTextView.setText(state[stateInt]);
		hodler.timeTextView.setText(String.format(getContext().getString(R.string.suggest_enroll_time), model.getEnroll_time()));
		return convertView;
	}
	
	private class ViewHodler{

		ImageView headImageView;
		
		TextView nameTextView;
		
		TextView telTextView;
		
		TextView stateTextView;
		
		TextView timeTextView;
		
	}

}
