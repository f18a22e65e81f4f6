/*
 * Hosts three coach-list fragments in a swipeable pager with a tab strip above it. Each fragment
 * gets an "orderType" argument of "1", "2" or "3", and the adapter pairs them by position with
 * titles from a string array resource. The "posi" intent extra chooses the starting tab.
 */
package com.albetia.drivelearn;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.drivelearn.adapter.CommonPSTAdapter;
import com.albetia.drivelearn.frgment.WjhCoachListFragment;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校教练列表
 */
public class WjhCoachListActivity extends HHBaseActivity {

	private PagerSlidingTabStrip typePST;
	private ViewPager viewePager;
	private List<Fragment> list;
	private CommonPSTAdapter adapter;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_wjh_appoint_practice, null);
		typePST = getViewByID(view, R.id.pst_ap_appoint);
		viewePager = getViewByID(view, R.id.vp_ap_appoint);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.drive_school_coach);
		initPST();
	}

	@Override
	public void initListeners() {
	}

	/**
	 * The fragment list holds order types 1, 2 and 3 at positions 0, 1 and 2, the same order as
	 * the titles in the array.
	 */
	private void initPST() {
		String[] typeArray = getResources().getStringArray(
				R.array.appoint_practice_type);
		list = new ArrayList<Fragment>();
		list.add(0, bundleFragment("1"));
		list.add(1, bundleFragment("2"));
		list.add(2, bundleFragment("3"));
		adapter = new CommonPSTAdapter(getSupportFragmentManager(),
				getPageContext(), list, typeArray);
		// An offscreen limit equal to the page count (3) keeps every fragment alive while the user
		// swipes between tabs.
		viewePager.setOffscreenPageLimit(list.size());
		viewePager.setAdapter(adapter);
		// 10dp converted to pixels for the screen density, for example 30px at density 3.0.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		viewePager.setPageMargin(pageMargin);
		typePST.setViewPager(viewePager);
		typePST.setUnderlineColorResource(R.color.main_base_color);
		typePST.setIndicatorHeight(HHDensityUtils
				.dip2px(getPageContext(), 2.0f));
		// A zero underline height hides the full-width line, leaving only the 2dp indicator under
		// the selected tab.
		typePST.setUnderlineHeight(0);
		typePST.setIndicatorColorResource(R.color.main_base_color);
		typePST.setTextColorResource(R.color.gray_text);
		typePST.setSelectedTextColorResource(R.color.black_text);
		typePST.setSelectedTextSize(HHDensityUtils.sp2px(getPageContext(),
				16.0f));
		typePST.setShouldExpand(true);
		// Defaults to the first tab; ViewPager clamps an out-of-range index to the valid pages.
		int posi = getIntent().getIntExtra("posi", 0);
		viewePager.setCurrentItem(posi);
	}

	/**
	 * The order type goes into the fragment's arguments bundle so it is kept when the system
	 * recreates the fragment.
	 */
	private Fragment bundleFragment(String orderType) {
		WjhCoachListFragment listFragment = new WjhCoachListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("orderType", orderType);
		listFragment.setArguments(bundle);
		return listFragment;
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

}
