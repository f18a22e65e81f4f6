/*
 * Date picker popup whose whole UI is built in code: a header row with cancel and confirm texts,
 * then three equal-width wheels for year, month and day. The year and month wheels share one
 * listener that rebuilds the day wheel's adapter with the length of the selected month, so the day
 * range always fits. showAtLocation with a Date sets the wheels before showing. Clicking either
 * header text dismisses the popup; only confirm builds a Date from the three wheel indexes and
 * passes it to the listener.
 */
package com.albetia.drivelearn.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.drivelearn.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择弹窗：年、月、日三个滚轮，点“确定”把选中的日期交给 OnTimeSelectListener
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * 选择的内容
	 */
	public enum Type {
		/** 年月日 */
		YEAR_MONTH_DAY
	}

	/**
	 * 选定日期的回调
	 */
	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	/**
	 * Year wheel index 0 is START_YEAR, so year = START_YEAR + index; both bounds are inclusive,
	 * giving 111 items.
	 */
	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final TextView sureTextView;
	private OnTimeSelectListener onTimeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		// 12 dp converted to pixels for the current screen density.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.WHITE);

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
		TextView cancelTextView = new TextView(context);
		cancelTextView.setText(R.string.cancel);
		cancelTextView.setTextColor(Color.DKGRAY);
		cancelTextView.setPadding(padding, padding, padding, padding);
		cancelTextView.setOnClickListener(this);
		sureTextView = new TextView(context);
		sureTextView.setText(R.string.sure);
		sureTextView.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
		sureTextView.setPadding(padding, padding, padding, padding);
		sureTextView.setOnClickListener(this);
		topLayout.addView(cancelTextView);
		// A zero-width view with weight 1 takes all spare width, pushing the confirm text to the
		// right edge.
		topLayout.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		topLayout.addView(sureTextView);
		rootLayout.addView(topLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout wheelLayout = new LinearLayout(context);
		yearWheel = new WheelView(context);
		yearWheel.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		monthWheel = new WheelView(context);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		dayWheel = new WheelView(context);
		// 年、月变化时更新当月天数
		OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		yearWheel.addChangingListener(dayUpdater);
		monthWheel.addChangingListener(dayUpdater);
		wheelLayout.addView(yearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheelLayout.addView(monthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheelLayout.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		rootLayout.addView(wheelLayout);

		setContentView(rootLayout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a touch outside the window dismiss the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
		this.onTimeSelectListener = onTimeSelectListener;
	}

	/**
	 * 显示弹窗，滚轮先停在 date
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		// With a null date the wheels start at the current date.
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		// Years outside the wheel range are clamped by setCurrentItem; 1985 gives index -5 and
		// lands on 1990.
		yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
		// Calendar.MONTH is 0-based, matching wheel index 0 for month 1.
		monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
		// Called directly because the change listener fires only when an index actually changes,
		// and on first show the day wheel has no adapter, so setting the day would be ignored.
		updateDays();
		// DAY_OF_MONTH is 1-based while wheel indexes are 0-based.
		dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		showAtLocation(parent, gravity, x, y);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, so getActualMaximum depends only on the year and
		// month set next; February 2000 gives 29 and February 2100 gives 28.
		calendar.clear();
		calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
		// setAdapter clamps an index that no longer fits; day 31 (index 30) moving to a 30-day
		// month becomes index 29, the 30th.
		dayWheel.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	@Override
	public void onClick(View v) {
		if (v == sureTextView && onTimeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			// Clearing first makes the resulting Date midnight of the chosen day in the default
			// time zone.
			calendar.clear();
			calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(),
					dayWheel.getCurrentItem() + 1);
			onTimeSelectListener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}

	/**
	 * 从 min 到 max 的整数
	 */
	private static class NumericWheelAdapter implements WheelAdapter {

		private final int min;
		private final int max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			// Both ends inclusive, so 1..12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.valueOf(min + index);
		}

		@Override
		public int getMaximumLength() {
			// Digit count of max, which WheelView uses to size its width; 2100 gives 4.
			return String.valueOf(max).length();
		}
	}
}
