/*
 * Hosts two AddAccountFragment pages in a ViewPager joined to a tab strip, with tab titles taken
 * from the account_type string array. The pages differ only in their account_type argument ("0" or
 * "1"), and both get isChoose when the launching intent sets it. The intent's posi extra picks the
 * page shown first. The adapterViewClick callback ends the activity with RESULT_OK when it
 * receives position 13.
 */
package com.albetia.drivelearn;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.drivelearn.adapter.CommonPSTAdapter;
import com.albetia.drivelearn.frgment.AddAccountFragment;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class AddAccountActivity extends HHBaseActivity implements AdapterViewClickListener {

	private PagerSlidingTabStrip pstTabStrip;
	private ViewPager fragementViewPager;

	private List<Fragment> fragments;
	private int position = 0;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_ad, null);
		pstTabStrip = HHViewHelper.getViewByID(view, R.id.pt_my_order);
		fragementViewPager = HHViewHelper.getViewByID(view, R.id.pt_vp_my_order);
		return view;
	}

	@Override
	public void initValues() {
		// posi defaults to 0, the first tab; it must be read before addDataToView, whose last step
		// selects this page.
		position = getIntent().getIntExtra("posi", 0);
		setPageTitle(R.string.add_account);
		addDataToView();

	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	/**
	 * 添加数据到页面
	 */
	private void addDataToView() {
		fragments = new ArrayList<>();
		// The titles array also sets the offscreen page limit, so with two titles both pages stay
		// alive when the user swipes.
		String [] types = getResources().getStringArray(R.array.account_type);
		AddAccountFragment f1 = new AddAccountFragment();
		AddAccountFragment f2 = new AddAccountFragment();
		Bundle bundle1 = new Bundle();
		Bundle bundle2 = new Bundle();
		bundle1.putString("account_type", "0");
		bundle2.putString("account_type", "1");
		// The isChoose key is written only when the intent asks for it; otherwise the bundles do
		// not contain it.
		if(getIntent().getBooleanExtra("isChoose", false)){
			bundle1.putBoolean("isChoose", true);
			bundle2.putBoolean("isChoose", true);
		}
		f1.setArguments(bundle1);
		f2.setArguments(bundle2);
		fragments.add(f1);
		fragments.add(f2);
		CommonPSTAdapter pstAdapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments,
				types);
		fragementViewPager.setOffscreenPageLimit(types.length);
		fragementViewPager.setAdapter(pstAdapter);
		// 10 dp turns into pixels by screen density, e.g. 20 px at density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		fragementViewPager.setPageMargin(pageMargin);
		pstTabStrip.setViewPager(fragementViewPager);
		pstTabStrip.setUnderlineColorResource(R.color.main_base_color);
		pstTabStrip.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(), 2));
		// A zero underline height hides the full-width line, leaving only the 2 dp indicator under
		// the selected tab.
		pstTabStrip.setUnderlineHeight(0);
		pstTabStrip.setIndicatorColorResource(R.color.main_base_color);
		pstTabStrip.setTextColorResource(R.color.gray_text);
		pstTabStrip.setSelectedTextColorResource(R.color.black_text);
		pstTabStrip.setShouldExpand(true);
		
		// Selecting the start page has to come after setAdapter, because a ViewPager with no
		// adapter ignores setCurrentItem.
		fragementViewPager.setCurrentItem(position);
	}

	@Override
	public void adapterViewClick(int pos, View v) {
		// Only position 13 closes the page; every other position is ignored.
		if(pos == 13){
			setResult(RESULT_OK);
			finish();
		}
		
	}

}
