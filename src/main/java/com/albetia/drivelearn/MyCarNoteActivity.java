/*
 * Shows practice-record tabs, one MyCarNoteFragment per entry of NOTE_MARKS, labelled by
 * R.array.car_note_type in the same order. A local "noteChange" broadcast is passed to every
 * fragment that has a view, with the broadcast's note_mark going to refreshData. The receiver is
 * registered in initListeners and removed in onDestroy.
 */
package com.albetia.drivelearn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.albetia.drivelearn.adapter.CommonPSTAdapter;
import com.albetia.drivelearn.frgment.MyCarNoteFragment;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 练车记录：每个标签一个MyCarNoteFragment（note_mark见NOTE_MARKS）。收到本地广播"noteChange"
 * 时通知各标签，note_mark为"-1"时全部重新加载。
 */
public class MyCarNoteActivity extends HHBaseActivity {
	/** 与R.array.car_note_type一一对应：0 全部，1 待确定，2 学车中，6 已取消 */
	private static final String[] NOTE_MARKS = { "0", "1", "2", "6" };
	private PagerSlidingTabStrip typePST;
	private ViewPager viewPager;
	private List<Fragment> list;
	private NoteChangeReceiver receiver;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_appoint_practice, null);
		typePST = getViewByID(view, R.id.pst_ap_appoint);
		viewPager = getViewByID(view, R.id.vp_ap_appoint);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.car_note);
		list = new ArrayList<Fragment>();
		// Each fragment gets its mark as the "note_mark" argument; NOTE_MARKS order must match the
		// title array, or tabs show the wrong labels.
		for (String mark : NOTE_MARKS) {
			MyCarNoteFragment fragment = new MyCarNoteFragment();
			Bundle bundle = new Bundle();
			bundle.putString("note_mark", mark);
			fragment.setArguments(bundle);
			list.add(fragment);
		}
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), list,
				getResources().getStringArray(R.array.car_note_type));
		// 所有标签都保持存活，广播到来时都能刷新
		viewPager.setOffscreenPageLimit(list.size());
		// With the limit equal to the tab count, the ViewPager keeps every created tab's view, so
		// the getView check in the receiver passes for them.
		viewPager.setAdapter(adapter);
		typePST.setViewPager(viewPager);
		typePST.setUnderlineColorResource(R.color.main_base_color);
		typePST.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(), 2));
		typePST.setUnderlineHeight(0);
		typePST.setIndicatorColorResource(R.color.main_base_color);
		typePST.setTextColorResource(R.color.gray_text);
		typePST.setSelectedTextColorResource(R.color.black_text);
		typePST.setSelectedTextSize(HHDensityUtils.sp2px(getPageContext(), 16));
		typePST.setShouldExpand(true);
	}

	@Override
	public void initListeners() {
		receiver = new NoteChangeReceiver();
		LocalBroadcastManager.getInstance(getPageContext()).registerReceiver(receiver,
				new IntentFilter("noteChange"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver is null when the activity is destroyed before initListeners ran.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getPageContext()).unregisterReceiver(receiver);
		}
	}

	/**
	 * Nothing is posted to this handler.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
	}

	/**
	 * 每个标签自己判断：发出广播的标签不重新加载
	 */
	private class NoteChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String mark = intent.getStringExtra("note_mark");
			for (Fragment fragment : list) {
				// Fragments whose view does not exist yet are skipped.
				if (fragment.getView() != null) {
					((MyCarNoteFragment) fragment).refreshData(mark);
				}
			}
		}
	}
}
