/*
 * Sets the page title and sets the loading state's animated drawable and "working" text. Every
 * other hook is empty, and initView returns null.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.view.View;

import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 我的话题
 * 
 * 
 */
public class MyTopicActivity extends HHBaseDataActivity {

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.my_topic);
		HHLoadViewManager manager = getLoadViewManager();
		// The LOADING state shows the hh_loadding_anim drawable together with the R.string.working
		// text.
		manager.setLoaddingViewInfo(HHLoadState.LOADING, R.drawable.hh_loadding_anim,
				getString(R.string.working));
		return false;
	}

	@Override
	public View initView() {
		return null;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onPageLoad() {
	}

}
