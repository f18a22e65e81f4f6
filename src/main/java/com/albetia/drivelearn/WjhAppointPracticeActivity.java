/*
 * Shows a tab strip over a ViewPager of three WjhAppointPracticeFragment pages, each given an
 * orderType argument, with tab titles from the appoint_practice_type array. The isDriveShool extra
 * only chooses the page title, and the posi extra chooses the page shown first.
 */
package com.albetia.drivelearn;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.drivelearn.adapter.CommonPSTAdapter;
import com.albetia.drivelearn.frgment.WjhAppointPracticeFragment;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 约定教练
 */
public class WjhAppointPracticeActivity extends HHBaseActivity {
	private PagerSlidingTabStrip typePST;
	private ViewPager viewePager;
	private List<Fragment> list;
	private CommonPSTAdapter adapter;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_wjh_appoint_practice, null);
		typePST = (PagerSlidingTabStrip) getViewByID(view, R.id.pst_ap_appoint);
		viewePager = (ViewPager) getViewByID(view, R.id.vp_ap_appoint);
		return view;
	}

	@Override
	public void initValues() {
		boolean isDriveSchool = getIntent().getBooleanExtra("isDriveShool", false);
		if(isDriveSchool){
			setPageTitle(R.string.drive_school_list);
		}else{
			setPageTitle(R.string.appoint_practice);
		}
		initPST();
	}

	@Override
	public void initListeners() {
	}

	/**
	 * 初始化tabStrip
	 */
	private void initPST() {
		// 获得类型
		String[] typeArray = getResources().getStringArray(
				R.array.appoint_practice_type);
		// 给集合赋值
		list = new ArrayList<Fragment>();
		list.add(0, bundleFragment("1"));
		list.add(1, bundleFragment("2"));
		// Adding "3" at index 1 inserts it before "2", so the pages are ordered "1", "3", "2",
		// while the tab titles keep the array's own order.
		list.add(1, bundleFragment("3"));
		// 给适配器赋值
		adapter = new CommonPSTAdapter(getSupportFragmentManager(),
				getPageContext(), list, typeArray);
		// A limit equal to the page count keeps all three fragments alive while the user swipes.
		viewePager.setOffscreenPageLimit(list.size());
		viewePager.setAdapter(adapter);
		// 设置页跟页之间的间距，注意这是px
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		// 10dp converted with the current display density, e.g. 20px at density 2.
		viewePager.setPageMargin(pageMargin);
		// 初始化pagerSlidingTabStrip
		typePST.setViewPager(viewePager);
		// 文字下的底部颜色
		typePST.setUnderlineColorResource(R.color.main_base_color);
		// 设置指示下标
		typePST.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(), 2));
		// Height 0 hides the full-width underline, so only the 2dp indicator marks the selected
		// tab.
		typePST.setUnderlineHeight(0);
		typePST.setIndicatorColorResource(R.color.main_base_color);
		typePST.setTextColorResource(R.color.gray_text);
		typePST.setSelectedTextColorResource(R.color.black_text);
		typePST.setSelectedTextSize(HHDensityUtils.sp2px(getPageContext(), 16));
		typePST.setShouldExpand(true);
		// 初始整数显示第几页
		int posi = getIntent().getIntExtra("posi", 0);
		// posi defaults to 0, the first page; it indexes list order, so posi 1 shows the "3"
		// fragment.
		viewePager.setCurrentItem(posi);
	}

	/**
	 * The orderType string is passed through the arguments Bundle, which Android keeps when it
	 * re-creates the fragment.
	 */
	private Fragment bundleFragment(String orderType) {
		WjhAppointPracticeFragment fragment = new WjhAppointPracticeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("orderType", orderType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

}
