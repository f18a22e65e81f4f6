/*
 * Fills each chapter row of the question bank with a chapter icon, a description and a question
 * count from the models given to the constructor. getView inflates item_wjh_subject_chapter_info
 * only when no recycled row is supplied and caches the three views in a ViewHolder tag. It rebinds
 * every view on each call.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.model.WjhSubjectChapterInfoModel;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 题库章节信息适配器
 */
public class WjhSubjectChapterInfoAdapter extends HHBaseAdapter<WjhSubjectChapterInfoModel> {

	public WjhSubjectChapterInfoAdapter(Context context,
			List<WjhSubjectChapterInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_subject_chapter_info, null);
			holder = new ViewHolder();
			holder.iconImageView = HHViewHelper.getViewByID(convertView, R.id.img_isci);
			holder.descTextView = HHViewHelper.getViewByID(convertView, R.id.tv_isci_desc);
			holder.countTextView = HHViewHelper.getViewByID(convertView, R.id.tv_isci_count);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		WjhSubjectChapterInfoModel model = getList().get(position);
		// Count and description are set exactly as the model returns them, with no format resource
		// around them, unlike most other list adapters here.
		holder.countTextView.setText(model.getQuestionCount());
		holder.descTextView.setText(model.getChapterDesc());
		// The chapter image loads through the same IMAGE_SAVE_CACHE image helper as the coach
		// avatars, with default_img as the placeholder shown for this row.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img, model.getChapterImg(), holder.iconImageView);
		return convertView;
	}


	private class ViewHolder {
		/**
		 * 图标
		 */
		ImageView iconImageView;
		/**
		 * 描述
		 */
		TextView descTextView;
		/**
		 * 题目数
		 */
		TextView countTextView;
	}
}
