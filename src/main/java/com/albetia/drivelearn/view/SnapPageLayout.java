/*
 * Shows one of two full-size pages at a time by stacking the children vertically and scrolling
 * this view by one view height. onInterceptTouchEvent watches each gesture and takes it over only
 * when the visible page's content is already at the edge it is being dragged past. onTouchEvent
 * then moves the scroll position within [0, height] and, on release, picks a page and starts the
 * Scroller, which computeScroll advances frame by frame. currentPage is shared by all of them, and
 * onLayout snaps back to it when no animation runs. setSnapPages must be called before touches do
 * anything.
 */
package com.albetia.drivelearn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的布局，每次显示一页：在上一页的底部继续上拉翻到下一页，在下一页的顶部继续下拉回到上一页，
 * 拖动不足一定距离时弹回。每一页由 SnapPage 提供 View 并告诉是否已滚动到顶部或底部。
 */
public class SnapPageLayout extends ViewGroup {

	/**
	 * SnapPageLayout 中的一页
	 */
	public interface SnapPage {
		/** 这一页的 View */
		View getRootView();

		/** 内容是否已滚动到顶部 */
		boolean isAtTop();

		/** 内容是否已滚动到底部 */
		boolean isAtBottom();
	}

	private SnapPage topPage;
	private SnapPage bottomPage;
	/** 当前显示的页：0 上一页，1 下一页 */
	private int currentPage = 0;
	private final Scroller scroller;
	private final int touchSlop;
	private float downY;
	private float lastY;

	public SnapPageLayout(Context context) {
		this(context, null);
	}

	public SnapPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置上下两页
	 */
	public void setSnapPages(SnapPage topPage, SnapPage bottomPage) {
		this.topPage = topPage;
		this.bottomPage = bottomPage;
		// Clearing first lets repeated calls replace the pages; child index 0 must be the top page
		// and 1 the bottom page, because onLayout places children by index.
		removeAllViews();
		addView(topPage.getRootView());
		addView(bottomPage.getRootView());
		currentPage = 0;
		// Resets to the top page's resting position to match currentPage = 0.
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is forced to exactly this view's size, whatever its own layout params,
			// so each page fills the viewport.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i occupies [i*height, (i+1)*height]; with height 800 the bottom page sits at
			// 800..1600, just below the visible area until scrollY reaches 800.
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Re-snapping only when no animation runs keeps a relayout from cutting off a settle;
		// after a size change this moves the scroll to currentPage times the new height.
		if (scroller.isFinished()) {
			scrollTo(0, currentPage * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (topPage == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downY gives the total drag for the touchSlop test; lastY lets onTouchEvent's first
			// move continue from this point once the gesture is intercepted.
			downY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, so it is negative while the finger moves up.
			float dy = ev.getY() - downY;
			lastY = ev.getY();
			// 上一页到底后上拉，或下一页到顶后下拉，由本布局接管拖动
			if (currentPage == 0 && dy < -touchSlop && topPage.isAtBottom()) {
				return true;
			}
			if (currentPage == 1 && dy > touchSlop && bottomPage.isAtTop()) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up (lastY greater than the new y) increases scrollY, and the clamp
			// stops the drag past either page; e.g. scroll 0, lastY 500, y 460 gives 40.
			int y = getScrollY() + (int) (lastY - event.getY());
			scrollTo(0, Math.max(0, Math.min(height, y)));
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 拖过五分之一页高就翻页，否则弹回
			int moved = getScrollY() - currentPage * height;
			if (currentPage == 0 && moved > height / 5) {
				currentPage = 1;
			} else if (currentPage == 1 && moved < -height / 5) {
				currentPage = 0;
			}
			// Animates from wherever the finger left off to the chosen page's resting position;
			// the distance is negative when going back up.
			scroller.startScroll(0, getScrollY(), 0, currentPage * height - getScrollY());
			// The redraw calls computeScroll, which starts pulling positions from the Scroller.
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs, and postInvalidate keeps
		// requesting frames until it ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
