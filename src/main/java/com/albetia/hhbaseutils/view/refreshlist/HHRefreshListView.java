/*
 * List view with pull-to-refresh through a header whose inner content height follows the pull
 * distance. onTouchEvent tracks raw Y between events. While the list is at its top and a listener
 * is set, downward moves grow pullHeight by half the finger distance, and those events are
 * consumed. Releasing past headerHeight enters refreshing, pins the header at full height and
 * calls onRefresh; a shorter pull collapses the header. onScroll calls onLoadMore while the last
 * row is visible, and onRefreshComplete clears the refreshing state for both cases.
 */
package com.albetia.hhbaseutils.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.hhbaseutils.HHDensityUtils;

/**
 * 下拉刷新的ListView，自带一个刷新头(占一个HeaderView)。下拉超过刷新头高度后松开回调onRefresh，
 * 滚动到底部回调onLoadMore，刷新或加载结束后调用onRefreshComplete。
 */
public class HHRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新和加载更多的监听
	 */
	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 滚动到底部，加载下一页 */
		void onLoadMore();
	}

	private LinearLayout headerContentView;
	private ProgressBar headerProgressBar;
	private TextView headerTextView;
	/**
	 * 50dp in px: both the pull distance that arms a refresh and the header height while
	 * refreshing.
	 */
	private int headerHeight;
	/**
	 * Current header content height in px; 0 means collapsed.
	 */
	private float pullHeight = 0;
	/**
	 * -1 means no previous point; it is reset on up and cancel, so a move without a down starts
	 * fresh.
	 */
	private float lastY = -1;
	private boolean isRefreshing = false;
	private OnRefreshListener refreshListener;

	public HHRefreshListView(Context context) {
		this(context, null);
	}

	public HHRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = HHDensityUtils.dip2px(context, 50);
		LinearLayout headerView = new LinearLayout(context);
		// 收起时保留1px高度，使列表在顶部时第一个可见项是刷新头
		headerView.setMinimumHeight(1);
		headerContentView = new LinearLayout(context);
		headerContentView.setGravity(Gravity.CENTER);
		headerProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerContentView.addView(headerProgressBar);
		headerTextView = new TextView(context);
		headerTextView.setTextColor(0xFF888888);
		headerTextView.setPadding(headerHeight / 5, 0, 0, 0);
		headerContentView.addView(headerTextView);
		// The content starts with height 0 and is hidden; setVisibleHeight resizes it.
		headerView.addView(headerContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so the header is never reported as a clicked item.
		addHeaderView(headerView, null, false);
		setVisibleHeight(0);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新或加载结束，收起刷新头
	 */
	public void onRefreshComplete() {
		isRefreshing = false;
		pullHeight = 0;
		setVisibleHeight(0);
	}

	private void setVisibleHeight(int height) {
		// Heights of 0 or less only hide the content and keep its last layout height.
		if (height <= 0) {
			headerContentView.setVisibility(View.GONE);
			return;
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContentView.getLayoutParams();
		params.height = height;
		headerContentView.setLayoutParams(params);
		headerContentView.setVisibility(View.VISIBLE);
		if (isRefreshing) {
			headerProgressBar.setVisibility(View.VISIBLE);
			headerTextView.setText(R.string.hh_refreshing);
		} else {
			headerProgressBar.setVisibility(View.GONE);
			// With headerHeight 150px, a pull of 120 shows the pull text and a pull of 160 the
			// release text.
			headerTextView.setText(height >= headerHeight ? R.string.hh_release_to_refresh : R.string.hh_pull_to_refresh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 在顶部下拉时拉出刷新头
			if (!isRefreshing && refreshListener != null && getFirstVisiblePosition() == 0 && (pullHeight > 0 || dy > 0)) {
				// Half the finger distance: moving down 100px adds 50; moving up shrinks the
				// header but never below 0.
				pullHeight = Math.max(0, pullHeight + dy / 2);
				setVisibleHeight((int) pullHeight);
				if (pullHeight > 0) {
					// The move is consumed so the list does not scroll while the header is being
					// pulled.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!isRefreshing && pullHeight > 0) {
				// CANCEL never starts a refresh, even past the threshold.
				if (pullHeight >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					isRefreshing = true;
					pullHeight = headerHeight;
					setVisibleHeight(headerHeight);
					// Scrolls back to the header so the refreshing state stays in view.
					setSelection(0);
					refreshListener.onRefresh();
				} else {
					onRefreshComplete();
				}
				// 已经处理了下拉，不再当作点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一项可见时加载更多，是否还有下一页由监听者判断
		if (refreshListener != null && !isRefreshing && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Called on every scroll callback while the last row is visible, so the listener must
			// ignore repeats; the paged list activity does this with isLoading and hasMore.
			refreshListener.onLoadMore();
		}
	}
}
