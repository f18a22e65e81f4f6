/*
 * Builds the Activity title bar from a layout, with back, title and more views and a bottom
 * divider line. It applies the global style held in HHUiTopManager.mTopViewInfo. It makes the back
 * view close the Activity when the context is one. Getters expose the views so pages can change
 * text and add actions.
 */
package com.albetia.hhbaseutils.manager;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;

/**
 * Activity默认的标题栏：左边返回(点击关闭页面)，中间标题，右边更多
 */
public class HHDefaultTopViewManager implements HHTopViewManagerImp {
	private View topView;
	private View barLayout;
	private View lineView;
	private TextView backTextView;
	private TextView titleTextView;
	private TextView moreTextView;
	private LinearLayout moreLayout;

	public HHDefaultTopViewManager(final Context context) {
		// Inflated with no parent; the divider's layout params still come from its parent in the
		// layout, which setTopLineHeight relies on.
		topView = View.inflate(context, R.layout.hh_view_top, null);
		barLayout = topView.findViewById(R.id.hh_rl_top);
		lineView = topView.findViewById(R.id.hh_v_top_line);
		backTextView = (TextView) topView.findViewById(R.id.hh_tv_top_back);
		titleTextView = (TextView) topView.findViewById(R.id.hh_tv_top_title);
		moreTextView = (TextView) topView.findViewById(R.id.hh_tv_top_more);
		moreLayout = (LinearLayout) topView.findViewById(R.id.hh_ll_top_more);
		// 使用全局样式
		HHUiTopManager.TopViewInfo info = HHUiTopManager.mTopViewInfo;
		barLayout.setBackgroundColor(info.topBackgroundColor);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.titleSize);
		titleTextView.setTextColor(info.titleTextColor);
		// A backLeftDrawable of 0 means no icon, and the left drawable is cleared.
		backTextView.setCompoundDrawablesWithIntrinsicBounds(info.backLeftDrawable, 0, 0, 0);
		lineView.setBackgroundColor(info.topLineColor);
		setTopLineHeight(info.topLineHeight);
		// Only an Activity can be finished, so with any other context the back view gets no click
		// action.
		if (context instanceof Activity) {
			backTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) context).finish();
				}
			});
		}
	}

	/** 整个标题栏(含分割线) */
	public View getTopView() {
		return topView;
	}

	public TextView getBackTextView() {
		return backTextView;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public TextView getMoreTextView() {
		return moreTextView;
	}

	public LinearLayout getMoreLayout() {
		return moreLayout;
	}

	/**
	 * 设置标题栏背景
	 * 
	 * @param colorRes 颜色或图片资源
	 */
	public void setTopBackground(int colorRes) {
		// Replaces the global background color applied in the constructor, for this bar only.
		barLayout.setBackgroundResource(colorRes);
	}

	/**
	 * 设置底部分割线高度，0时不显示
	 * 
	 * @param height 单位px
	 */
	public void setTopLineHeight(int height) {
		ViewGroup.LayoutParams params = lineView.getLayoutParams();
		params.height = height;
		lineView.setLayoutParams(params);
		// A height of 0 or less hides the line with GONE, so it takes no space; the default height
		// of 1 px keeps it visible.
		lineView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
	}
}
