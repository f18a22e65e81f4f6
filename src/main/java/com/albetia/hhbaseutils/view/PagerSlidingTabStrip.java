/*
 * Tab strip tied to a ViewPager. setViewPager registers a page listener and builds one TextView
 * tab per page through notifyDataSetChanged. Two positions are tracked. currentPosition and
 * currentPositionOffset follow the scroll and drive the drawn indicator and the strip's own
 * scrolling. selectedPosition follows page selection and drives text colour and size through
 * updateTabStyles. setViewPager must be called before notifyDataSetChanged, which reads pager.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;

/**
 * 与ViewPager联动的选项卡：标题取自PagerAdapter的getPageTitle，当前页下方显示指示条，
 * 底部有一条通栏的下划线，选中的标题可以使用不同的颜色和大小。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private Paint paint = new Paint();
	/**
	 * Index of the page at the left of the current scroll; currentPositionOffset is the fraction
	 * 0..1 moved toward the next page.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * Page last reported as selected; only this one gets the selected colour and size.
	 */
	private int selectedPosition = 0;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;
	private int tabTextSize;
	/**
	 * 0 means selected tabs keep tabTextSize.
	 */
	private int selectedTextSize = 0;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF333333;
	private boolean shouldExpand = false;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the container when tabs are narrower than the strip, which
		// equal-width tabs need; setWillNotDraw(false) is needed because a ViewGroup skips onDraw
		// by default.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		indicatorHeight = HHDensityUtils.dip2px(context, 3);
		underlineHeight = HHDensityUtils.dip2px(context, 1);
		tabPadding = HHDensityUtils.dip2px(context, 12);
		tabTextSize = HHDensityUtils.sp2px(context, 14);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				View tab = tabsContainer.getChildAt(position);
				if (tab != null) {
					// Keeps the moving tab edge a third of the strip from the left: tab left 300,
					// width 100, offset 0.5 and strip width 600 gives 300 + 50 - 200 = 150; values
					// below 0 are clamped by HorizontalScrollView.
					scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
				}
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				selectedPosition = position;
				updateTabStyles();
			}
		});
		// Starts from the pager's current item, so a pager that has already moved gets the right
		// tab and indicator.
		selectedPosition = pager.getCurrentItem();
		currentPosition = selectedPosition;
		notifyDataSetChanged();
	}

	/** 按ViewPager的页数重建选项卡 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// A pager without an adapter gets no tabs.
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only moves the pager; restyling follows from onPageSelected.
					pager.setCurrentItem(position);
				}
			});
			// Expanded tabs share the width equally by weight; otherwise each tab wraps its title.
			tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			boolean selected = i == selectedPosition;
			tab.setTextColor(selected ? selectedTabTextColor : tabTextColor);
			// Sizes are in px, matching setSelectedTextSize and the sp2px value from the
			// constructor.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected && selectedTextSize > 0 ? selectedTextSize : tabTextSize);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		// 通栏下划线
		paint.setColor(underlineColor);
		// The underline spans the whole tab container, not just the visible part, so it scrolls
		// with the tabs.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		// 指示条，滑动时向下一个选项卡过渡
		float left = currentTab.getLeft();
		// Without a next tab or while idle, the indicator covers exactly the current tab.
		float right = currentTab.getRight();
		View nextTab = tabsContainer.getChildAt(currentPosition + 1);
		// Current tab 0..100, next 100..250, offset 0.4: left = 0 + 0.4 × 100 = 40, right = 100 +
		// 0.4 × 150 = 160.
		if (nextTab != null && currentPositionOffset > 0f) {
			left = left + currentPositionOffset * (nextTab.getLeft() - left);
			right = right + currentPositionOffset * (nextTab.getRight() - right);
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
	}

	public void setUnderlineColorResource(int resID) {
		underlineColor = getResources().getColor(resID);
		invalidate();
	}

	public void setIndicatorColorResource(int resID) {
		indicatorColor = getResources().getColor(resID);
		invalidate();
	}

	/** 指示条高度，单位px */
	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	/** 下划线高度，单位px */
	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	public void setTextColorResource(int resID) {
		tabTextColor = getResources().getColor(resID);
		updateTabStyles();
	}

	public void setSelectedTextColorResource(int resID) {
		selectedTabTextColor = getResources().getColor(resID);
		updateTabStyles();
	}

	/** 选中标题的文字大小，单位px */
	public void setSelectedTextSize(int selectedTextSize) {
		this.selectedTextSize = selectedTextSize;
		updateTabStyles();
	}

	/** true时选项卡平分宽度 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Tabs are only rebuilt once a pager exists; otherwise the flag is used by the next
		// setViewPager.
		if (pager != null) {
			notifyDataSetChanged();
		}
	}
}
