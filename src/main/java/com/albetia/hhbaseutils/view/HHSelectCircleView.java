/*
 * Draws a centred row of 6dp circular dots, each with its own oval GradientDrawable.
 * setSelectPosition recolours every dot: opaque white for the chosen index, translucent black for
 * the rest. addChild appends, so clear must be called first to rebuild the row for a different
 * page count.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHDensityUtils;

/**
 * 一排圆点，指示当前显示的是第几页
 */
public class HHSelectCircleView extends LinearLayout {
	/** 选中的圆点颜色 */
	private static final int SELECT_COLOR = 0xFFFFFFFF;
	/** 未选中的圆点颜色 */
	private static final int NORMAL_COLOR = 0x80000000;

	public HHSelectCircleView(Context context) {
		this(context, null);
	}

	public HHSelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** 移除所有圆点 */
	public void clear() {
		removeAllViews();
	}

	/**
	 * 添加圆点，第一个为选中状态
	 * 
	 * @param count 圆点个数
	 */
	public void addChild(int count) {
		int size = HHDensityUtils.dip2px(getContext(), 6);
		int margin = HHDensityUtils.dip2px(getContext(), 3);
		for (int i = 0; i < count; i++) {
			View circle = new View(getContext());
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			circle.setBackgroundDrawable(drawable);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			addView(circle, params);
		}
		// Selection always resets to the first dot, even when dots are appended to an existing
		// row.
		setSelectPosition(0);
	}

	/** 选中第position个圆点 */
	public void setSelectPosition(int position) {
		// The cast relies on every child having the GradientDrawable set in addChild; a position
		// outside 0..count-1 leaves all dots in the normal colour.
		for (int i = 0; i < getChildCount(); i++) {
			((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? SELECT_COLOR : NORMAL_COLOR);
		}
	}
}
