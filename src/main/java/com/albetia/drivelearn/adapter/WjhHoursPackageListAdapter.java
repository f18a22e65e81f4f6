/*
 * Renders each hours-package row (thumbnail, title, bonus hours, price, stock and a special-offer
 * badge) and wires the row's buy button. getView reuses rows through a tagged ViewHolder and
 * attaches a fresh MyClickListener carrying the row position on every bind. On click, the listener
 * sends a logged-out user to LoginActivity and shows a toast to a user whose stored is_third_user
 * value is "1". Any other user gets WjhHoursPackageBuyActivity with the selected model as the
 * "model" extra.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.drivelearn.LoginActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.WjhHoursPackageBuyActivity;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.model.WjhHoursPackageModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 课时包列表适配器
 */
public class WjhHoursPackageListAdapter extends HHBaseAdapter<WjhHoursPackageModel> {

	public WjhHoursPackageListAdapter(Context context,
			List<WjhHoursPackageModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_hours_package_list, null);
			holder = new ViewHolder();
			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_ihpl);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ihpl_title);
			holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ihpl_content);
			holder.priceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ihpl_price);
			holder.buyTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ihpl_buy);
			holder.teImageView = HHViewHelper.getViewByID(convertView, R.id.img_ihpl_te);
			holder.cunTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ihpl_cun);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		WjhHoursPackageModel model = getList().get(position);
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img_5_4, model.getThumb_img(), holder.imageView);
		holder.nameTextView.setText(model.getPackage_title());
		String give_study_hour = String.format(getContext().getString(R.string.formate_give_hours),model.getGive_study_hour());
		holder.contentTextView.setText(give_study_hour);
		String formatePrice = String.format(getContext().getString(R.string.formate_price),model.getPrice());
		holder.priceTextView.setText(formatePrice);
		String formateCun = String.format(getContext().getString(R.string.formate_cun), model.getStock_num());
		holder.cunTextView.setText(formateCun);
		// A new listener is set on every bind rather than only at inflation. Setting it once would
		// leave a recycled row's button acting on the position it was first created for.
		holder.buyTextView.setOnClickListener(new MyClickListener(position));
		// Here equals is called on the model's own value, so getIs_special must not return null.
		// The same precondition holds for getGive_study_hour below.
		if (model.getIs_special().equals("1")) {
			holder.teImageView.setVisibility(View.VISIBLE);
		}else{
			holder.teImageView.setVisibility(View.GONE);
		}
		// When the bonus hours are exactly "0", the text is hidden with INVISIBLE, so it keeps its
		// space in the layout instead of collapsing as GONE would. The formatted text is still set
		// above in either case.
		if (model.getGive_study_hour().equals("0")) {
			holder.contentTextView.setVisibility(View.INVISIBLE);
		}else {
			holder.contentTextView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	private class ViewHolder {
		/**
		 * 图片
		 */
		ImageView imageView;
		/**
		 * 课时包标题
		 */
		TextView nameTextView;
		/**
		 * 赠送课时
		 */
		TextView contentTextView;
		/**
		 * 价格
		 */
		TextView priceTextView;
		/**
		 * 购买
		 */
		TextView buyTextView;
		/**
		 * 特价标识图片
		 */
		ImageView teImageView;
		/**
		 * 库存
		 */
		TextView cunTextView;
	}

	/**
	 * 购买按钮点击监听
	 */
	private class MyClickListener implements View.OnClickListener {
		/**
		 * The position captured at bind time, used in onClick to look up the model in the
		 * adapter's list when the click happens.
		 */
		private int posi;
		public MyClickListener(int posi) {
			this.posi = posi;
		}
		@Override
		public void onClick(View v) {
			Intent intent = null;
			// Only a click on tv_ihpl_buy does anything; any other view carrying this listener
			// falls through to the empty default.
			switch (v.getId()) {
			case R.id.tv_ihpl_buy:
				if (!UserInfoUtils.isLogin(getContext())) {
					intent = new Intent(getContext(), LoginActivity.class);
					getContext().startActivity(intent);
				} else {
					// is_third_user is read from the stored user info, and only the exact value
					// "1" blocks buying.
					if ("1".equals(UserInfoUtils.getUserInfo(getContext(),"is_third_user"))) {
						HHTipUtils.getInstance().showToast(getContext(),R.string.not_yiyou_user_can_not_buy);
					} else {
						intent = new Intent(getContext(),WjhHoursPackageBuyActivity.class);
						// The model is cast to Serializable for the extra, so the buy screen reads
						// it under the key "model". The cast throws ClassCastException at run time
						// if the model type does not implement Serializable.
						intent.putExtra("model", (Serializable)getList().get(posi));
						getContext().startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
