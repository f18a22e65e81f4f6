/*
 * Collection page: initOnCreate sets the title and sets up the loading-state view. The other hooks
 * do nothing, and initView returns no content view.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.view.View;

import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 功能：我的收藏<br/>
 */
public class MyCollectActivity extends HHBaseDataActivity {

	/**
	 * {@inheritDoc}
	 * Activity中的数据加载工作<br>
	 * 该方法运行在UI线程中，不要进行数据请求一类的耗时操作。
	 */
	@Override
	public void onPageLoad() {
		
	}

	@Override
	public boolean initOnCreate() {
		
		setPageTitle(R.string.my_collection);
		
		HHLoadViewManager manager = getLoadViewManager();
		
		// For the LOADING state, the loading view shows the hh_loadding_anim drawable with the
		// working text.
		manager.setLoaddingViewInfo(HHLoadState.LOADING, R.drawable.hh_loadding_anim, getString(R.string.working));
		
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
	public void processHandlerMsg(Message msg) {
		
	}


	

}
