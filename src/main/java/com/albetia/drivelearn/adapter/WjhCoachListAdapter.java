/*
 * Binds each coach record from the list given to the constructor into one row of a coach list.
 * getView reuses a recycled row when the list view supplies one, and otherwise inflates
 * item_wjh_coach_list and caches its seven child views in a ViewHolder stored as the row's tag.
 * Every call then fills each view of the holder from the model at that position, so no value from
 * a previously shown coach survives reuse.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.model.WjhCoachModel;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 教练列表适配器
 */
public class WjhCoachListAdapter extends HHBaseAdapter<WjhCoachModel> {

	public WjhCoachListAdapter(Context context,
			List<WjhCoachModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row gets a new holder. A recycled row must already carry the
		// holder set as its tag here, because the else branch casts the tag straight back without
		// checking.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_coach_list, null);
			holder = new ViewHolder();
			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_icl);
			holder.goldImageView = HHViewHelper.getViewByID(convertView, R.id.img_icl_gold);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_icl_name);
			holder.scoreTextView = HHViewHelper.getViewByID(convertView, R.id.tv_icl_score);
			holder.carTypeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_icl_car_type);
			holder.appointNumTextView = HHViewHelper.getViewByID(convertView, R.id.tv_icl_appoint_num);
			holder.teachAgeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_icl_teach_age);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		WjhCoachModel model = getList().get(position);
		// The avatar loads through the shared image helper with default_img as the placeholder
		// resource and the model's URL as the source.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img, model.getHead_image(), holder.imageView);
		holder.nameTextView.setText(model.getNick_name());
		String formateCarType = String.format(getContext().getString(R.string.formate_car_type),model.getCar_type_name());
		holder.carTypeTextView.setText(formateCarType);
		String formateAppointNum = String.format(getContext().getString(R.string.formate_appoint_num), model.getAppointment_count());
		// Only the appointment-count text goes through Html.fromHtml, so any HTML markup in that
		// format resource is rendered as styled text. The other formatted values are set as plain
		// strings.
		holder.appointNumTextView.setText(Html.fromHtml(formateAppointNum));
		String formateTeachAge = String.format(getContext().getString(R.string.formate_teach_age), model.getEducate_age());
		holder.teachAgeTextView.setText(formateTeachAge);
		// The gold-medal icon shows only when the flag is exactly the string "1". Any other value,
		// including null, hides it with GONE so it takes no space. Both branches are needed
		// because a recycled row may still show the icon from an earlier coach.
		if ("1".equals(model.getIs_gold_medal())) {
			holder.goldImageView.setVisibility(View.VISIBLE);
		}else {
			holder.goldImageView.setVisibility(View.GONE);
		}
		String formateScore =  String.format(getContext().getString(R.string.formate_score), model.getAvg_scores());
		holder.scoreTextView.setText(formateScore);
		return convertView;
	}


	/**
	 * Keeps the row's child views so the getViewByID lookups run once per inflated row rather than
	 * on every bind.
	 */
	private class ViewHolder {
		/**
		 * 头像
		 */
		ImageView imageView;
		/**
		 * 金牌教练标识
		 */
		ImageView goldImageView;
		/**
		 * 姓名
		 */
		TextView nameTextView;
		/**
		 * 评分
		 */
		TextView scoreTextView;
		/**
		 * 驾照类型
		 */
		TextView carTypeTextView;
		/**
		 * 约学人数
		 */
		TextView appointNumTextView;
		/**
		 * 教龄
		 */
		TextView teachAgeTextView;
	}
}
