/*
 * Wheel view that draws adapter items in rows centred on currentItem, with two divider lines
 * framing the middle row and the middle item in a darker colour. Drag distance builds up in
 * scrollOffset; each time it passes half a row, the current item moves by one and the offset is
 * pulled back by one row. As a result currentItem and the listeners change during the drag, not on
 * release, and release only drops the leftover offset. setAdapter keeps currentItem within the new
 * item count.
 */
package com.albetia.drivelearn.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直排列 WheelAdapter 的各项，中间一行为当前项；上下拖动切换，松手后停在最近的一项。
 * 当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	/** 可见的行数 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int TEXT_COLOR = Color.GRAY;
	private static final int CURRENT_TEXT_COLOR = Color.BLACK;

	private WheelAdapter adapter;
	private int currentItem = 0;
	/** 拖动中当前项偏离中间行的距离 */
	private float scrollOffset = 0;
	private float lastY;
	private final int itemHeight;
	private final Paint textPaint;
	private final Paint linePaint;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		// Each row is twice the text size; 18 sp at density 2 gives 36 px text and 72 px rows.
		itemHeight = (int) (textSize * 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// When the new adapter has fewer items, the selection moves to the last item and listeners
		// are notified through setCurrentItem.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		// A layout pass is needed because the measured width depends on the adapter's
		// getMaximumLength.
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no items the call is ignored and currentItem keeps its old value.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Out-of-range indexes are clamped; -5 becomes 0.
		index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
		// Listeners are notified only when the index actually changes.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		// Width is the width of one digit times (max length + 2), leaving one digit of margin on
		// each side; it is never narrower than four digits.
		int width = (int) (textPaint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
		// Tall enough for VISIBLE_ITEMS rows.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		// ascent is negative, so this is the shift from a row's vertical centre to its baseline
		// that centres the text on it.
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
		// Runs from -3 to 3, one row beyond the five visible on each side, so text sliding in
		// during a drag (offset up to half a row) is already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			textPaint.setColor(i == 0 ? CURRENT_TEXT_COLOR : TEXT_COLOR);
			// Row i is centred at centerY + i*itemHeight and shifted by the current drag offset.
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, centerY + i * itemHeight + scrollOffset + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps ancestors such as SnapPageLayout from taking over this gesture, so vertical
			// drags turn the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger down makes the offset positive, which brings earlier items toward
			// the middle.
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// 偏离超过半行就换到相邻的一项
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At the first or last item the loops stop, so this clamp limits overscroll to half a
			// row.
			scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The nearest item is already current, so release only discards the fractional offset.
			scrollOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
