/*
 * Shows a screen-wide popup, 200 dp tall, with two study options. Choosing one calls the hosting
 * context's adapterViewClick with 1 or 2 and a null view, then closes the window. A click on the
 * root view outside the options also closes it.
 */
package com.albetia.drivelearn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;

/**
 * 用于选择学习类型的PopuWindow
 * 
 *
 */
public class ShowStudyPopupWindow extends PopupWindow  implements View.OnClickListener{

	private AdapterViewClickListener clickListener;
	private TextView studyone, studytwo;

	public ShowStudyPopupWindow(Context context) {
		super(context);
		// The context must implement AdapterViewClickListener, or this cast throws
		// ClassCastException.
		clickListener = (AdapterViewClickListener) context;
		int width = HHScreenUtils.getScreenWidth(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.activity_popuwindow_choose_study, null);
		studyone = (TextView) HHViewHelper.getViewByID(view, R.id.tv_choose_study_one);
		studytwo = (TextView) HHViewHelper.getViewByID(view, R.id.tv_choose_study_two);
		studyone.setOnClickListener(this);
		studytwo.setOnClickListener(this);
		this.setContentView(view);
		this.setWidth(width);
		this.setHeight(HHDensityUtils.dip2px(context, 200));
		this.setFocusable(true);
		this.setAnimationStyle(R.style.window_select_anim);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
		this.setBackgroundDrawable(dw);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// This listener is set only on the two option views, so other ids never arrive here.
		switch (v.getId()) {
		case R.id.tv_choose_study_one:
			clickListener.adapterViewClick(1, null);
			dismiss();
			break;
		case R.id.tv_choose_study_two:
			clickListener.adapterViewClick(2, null);
			dismiss();
			break;
		}
	}
}
