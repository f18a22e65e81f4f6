/*
 * Switches between two AmountWaterFragment instances, marked "0" and "1", inside one FrameLayout
 * when the user taps one of two header layouts. showFragment adds a fragment the first time it is
 * picked and calls its onResume directly on later picks, then shows the picked one and hides the
 * other in one transaction. The first fragment is shown during initValues.
 */
package com.albetia.drivelearn;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.drivelearn.frgment.AmountWaterFragment;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AmountWaterActivity extends HHBaseActivity implements View.OnClickListener {

	private LinearLayout incomeLayout;
	private LinearLayout jiaoLayout;
	private FrameLayout layout;
	private FragmentManager manager;
	private List<Fragment> list;
	/**
	 * 当前是否点击的是中心
	 */
	private boolean isCenter;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_amount_water, null);
		incomeLayout = getViewByID(view, R.id.ll_water_incomde);
		jiaoLayout = getViewByID(view, R.id.ll_water_j_note);
		layout = getViewByID(view, R.id.fl_water_layout);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.ammount_water);
		manager = getSupportFragmentManager();
		list = new ArrayList<>();
		AmountWaterFragment f1 = new AmountWaterFragment();
		AmountWaterFragment f2 = new AmountWaterFragment();

		Bundle b1 = new Bundle();
		b1.putString("mark", "0");
		Bundle b2 = new Bundle();
		b2.putString("mark", "1");
		f1.setArguments(b1);
		f2.setArguments(b2);

		list.add(f1);
		list.add(f2);
		showFragment(0);
	}

	@Override
	public void initListeners() {
		incomeLayout.setOnClickListener(this);
		jiaoLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_water_incomde:
			showFragment(0);
			break;
		case R.id.ll_water_j_note:
			showFragment(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	/**
	 * posi must be 0 or 1; any other value makes list.get throw. Example: the first
	 * showFragment(1) adds the second fragment, shows it and hides the first.
	 */
	private void showFragment(int posi) {
		FragmentTransaction ft = manager.beginTransaction();
		// An added fragment is not added again, since adding the same fragment twice throws; its
		// onResume is called instead.
		if (list.get(posi).isAdded()) {
			list.get(posi).onResume();
		} else {
			ft.add(R.id.fl_water_layout, list.get(posi));
		}
		for (int i = 0; i < list.size(); i++) {
			if (posi == i) {
				if (list.get(i) != null)
					ft.show(list.get(i));
			} else {
				if (list.get(i) != null)
					ft.hide(list.get(i));
			}
		}
		ft.commit();
	}
}
