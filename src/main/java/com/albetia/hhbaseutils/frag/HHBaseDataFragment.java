/*
 * Fragment base class for pages that load data before showing content. initPage puts a load view
 * over the content area and shows LOADING. Then, unless initOnCreate takes over, it calls reload,
 * which calls the subclass's onPageLoad. The subclass reports the outcome through changeLoadState.
 * The first SUCCESS builds the content once, and FAILED or NODATA leave a tap-to-reload prompt.
 */
package com.albetia.hhbaseutils.frag;

import android.view.View;

import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 需要加载数据的Fragment基类。内容在第一次changeLoadState(SUCCESS)时才构建(initView、
 * initValues、initListeners，只执行一次)，其它状态显示加载视图，失败或没有数据时点击重新加载。
 */
public abstract class HHBaseDataFragment extends HHBaseFragment {
	/**
	 * Created in initPage and used by every changeLoadState, so changeLoadState must not be called
	 * before onCreateView has run.
	 */
	private HHLoadViewManager loadViewManager;
	/**
	 * Guards content creation so that a second SUCCESS, for example after a reload, does not add
	 * the content view again.
	 */
	private boolean isContentCreated = false;

	/**
	 * 持有工具类实例，注册监听等
	 * 
	 * @return false时基类显示加载中并调用onPageLoad，true时由子类自己处理加载
	 */
	public abstract boolean initOnCreate();

	/**
	 * 页面中的数据加载工作，该方法运行在UI线程中，不要进行数据请求一类的耗时操作
	 */
	public abstract void onPageLoad();

	@Override
	void initPage() {
		// The load view is added on top of the content layout; its click listener fires only in
		// FAILED or NODATA, and starts a new load.
		loadViewManager = new HHLoadViewManager(getActivity(), getContentLayout(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});
		// Set directly on the manager, not through changeLoadState, so subclass overrides that
		// react to LOADING are not triggered here.
		loadViewManager.changeLoadState(HHLoadState.LOADING);
		if (!initOnCreate()) {
			// Replaces the base class initPage, so initView, initValues and initListeners are not
			// called at creation; they wait for the first SUCCESS.
			reload();
		}
	}

	/** 显示加载中并加载数据 */
	void reload() {
		changeLoadState(HHLoadState.LOADING);
		onPageLoad();
	}

	/**
	 * 改变加载状态，第一次SUCCESS时构建页面内容
	 */
	public void changeLoadState(HHLoadState state) {
		// Content is built before the load view is hidden, so the page never shows an empty area
		// between the two.
		if (state == HHLoadState.SUCCESS && !isContentCreated) {
			isContentCreated = true;
			setPageContent(initView());
			initValues();
			initListeners();
		}
		loadViewManager.changeLoadState(state);
	}

	public void setPageTitle(int resID) {
		// Uses the fragment's own title bar, whose back button is hidden.
		getTopViewManager().getTitleTextView().setText(resID);
	}

	/** 当前可用的标题栏管理者，默认为HHFragDefaulTopManager */
	public HHTopViewManagerImp getAvalibleTopManager() {
		return getTopViewManager();
	}
}
