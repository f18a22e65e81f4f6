/*
 * AdapterView that lays every adapter item out in a single row and scrolls by shifting the
 * children's left positions instead of scrolling the canvas. onMeasure creates and measures one
 * child per adapter position, keeping each child's index equal to its position. onLayout sums the
 * widths to find the scroll limit maxOffset, then places the children shifted left by
 * scrollOffset. A GestureDetector turns drags into scrollOffset changes and taps into item clicks.
 * A DataSetObserver re-runs measurement whenever the adapter's data changes.
 */
package com.albetia.drivelearn.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：adapter 的每一项从左到右排列，手指左右拖动滚动，点击一项回调 OnItemClickListener。
 * 适合项数不多的列表（每次布局都按 adapter 生成全部项）。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** 已向左滚动的距离 */
	private int scrollOffset;
	/**
	 * Largest allowed scrollOffset, recomputed on every layout; it is 0 when all items fit.
	 */
	private int maxOffset;
	private final GestureDetector gestureDetector;
	private final DataSetObserver dataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// Invalidated data drops every child, so the next measure asks the adapter for fresh
			// views without a convertView.
			removeAllViewsInLayout();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is required for GestureDetector to deliver the later
				// scroll and tap events.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which scrolls the content
				// left. The sum is clamped to 0..maxOffset: offset 50 with maxOffset 60 and a drag
				// of 30 gives 60.
				scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Child index equals adapter position, so i is passed as the position; the
						// hit rects are in this view's coordinates, the same as the event's.
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// A new adapter starts scrolled to the left and has all its children rebuilt.
		scrollOffset = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 按 adapter 取得每一项（已有的子 View 作为 convertView 复用）并测量，高度取最高的一项
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = adapter == null ? 0 : adapter.getCount();
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < count; i++) {
			// The child at the same index is offered as convertView; when the adapter returns a
			// different view, the old one is replaced at that index.
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = adapter.getView(i, old, this);
			if (child != old) {
				if (old != null) {
					removeViewInLayout(old);
				}
				LayoutParams params = child.getLayoutParams();
				addViewInLayout(child, i, params == null ? new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT) : params, true);
			}
			// Children are measured with no limit in either direction, so each takes its preferred
			// size.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		if (getChildCount() > count) {
			// Drops children beyond the current count, e.g. after the adapter shrinks from 5 items
			// to 3.
			removeViewsInLayout(count, getChildCount() - count);
		}
		int height = maxHeight + getPaddingTop() + getPaddingBottom();
		// Width follows the parent's spec; height is the tallest child plus vertical padding,
		// limited by the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int total = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// For three children 120 px wide, no padding and a view 300 px wide, total is 360 and
		// maxOffset is 60.
		maxOffset = Math.max(0, total - (right - left));
		// Re-clamps the offset in case the content shrank or the view grew since the last drag.
		scrollOffset = Math.min(scrollOffset, maxOffset);
		int x = getPaddingLeft() - scrollOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touch handling goes through the detector, and its result decides whether this view
		// keeps the gesture.
		return gestureDetector.onTouchEvent(event);
	}
}
